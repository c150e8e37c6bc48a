/*
 * Abstracts a source that reads into a caller-supplied byte array and may throw IOException.
 */
package talvator.OSPPRE;

import java.io.IOException;

public interface ByteReader {

    public void read(byte[] b)
            throws IOException;
}
