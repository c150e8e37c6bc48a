/*
 * Wraps one call to GeotoolsRasterParser.evaluatePixelDouble as a Callable so that a pixel can be
 * evaluated on an executor. The constructor captures every argument, and call passes them
 * unchanged and in the same order, returning the parser's result.
 */
package talvator.OSPPRE;

import com.bbn.landsar.geospatial.raster_parser.PixelInterpretor;
import com.briletec.osppre.graphics.raster_parser.GeotoolsRasterParser;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.geotools.coverage.grid.GridCoordinates2D;
import org.geotools.coverage.grid.GridCoverage2D;

/**
 * Evaluates one pixel of a coverage as doubles into its cell of numbers, as a pool task.
 */
public class GeotiffDoubleTask implements Callable<Boolean> {
    /**
     * The constructor stores these array and counter references without copying, so any write the
     * parser makes to numbers, counterCoverageProblem or bandValuesDouble lands in the caller's
     * objects.
     */
    private final Number[][] numbers;
    private final int loc1;
    private final int loc0;
    private final PixelInterpretor pixelInterpretor;
    private final GridCoordinates2D coord;
    private final GridCoverage2D coverage;
    private final AtomicInteger counterCoverageProblem;
    private final Number defaultOutsideCoverageValue;
    private final double[] bandValuesDouble;

    public GeotiffDoubleTask(Number[][] numbers, int loc1, int loc0, PixelInterpretor pixelInterpretor, GridCoordinates2D coord,
            GridCoverage2D coverage, AtomicInteger counterCoverageProblem, Number defaultOutsideCoverageValue, double[] bandValuesDouble) {
        this.numbers = numbers;
        this.loc1 = loc1;
        this.loc0 = loc0;
        this.pixelInterpretor = pixelInterpretor;
        this.coord = coord;
        this.coverage = coverage;
        this.counterCoverageProblem = counterCoverageProblem;
        this.defaultOutsideCoverageValue = defaultOutsideCoverageValue;
        this.bandValuesDouble = bandValuesDouble;
    }

    @Override
    public Boolean call() {
        return GeotoolsRasterParser.evaluatePixelDouble(numbers, loc1, loc0, pixelInterpretor, coord, coverage,
                counterCoverageProblem, defaultOutsideCoverageValue, bandValuesDouble);
    }
}
