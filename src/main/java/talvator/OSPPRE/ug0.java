package talvator.OSPPRE;

import java.io.BufferedReader;
import java.io.IOException;

import org.locationtech.jts.geom.Geometry;

/**
 * Reads one record from a reader.
 */
public interface ug0 {

    /**
     * Reads the next record; the reader is left just after it.
     */
    Geometry t(BufferedReader reader) throws IOException, PR;
}
