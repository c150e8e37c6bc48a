/*
 * Passes bytes from an underlying stream through until the marker sequence has been read, marker
 * included, and then reports end of stream. fillBuffer pulls bytes one at a time into a 4096-byte
 * buffer and tracks how far the marker has matched. read drains that buffer and refills it only
 * while the marker is still unseen. Once the marker is found, the bytes left in the buffer are
 * served and every later read returns -1. skip and available work only on buffered bytes and never
 * touch the underlying stream.
 */
package talvator.OSPPRE;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataSectionInputStream extends FilterInputStream {

    // "\nData:\n"; reading stops once this marker has been read
    private byte[] marker = new byte[] { 10, 68,  97, 116,  97,  58,  10 };

    private byte[] buffer = new byte[4096];
    private int readPos = 0;
    private int bufferCount = 0;
    private boolean markerFound = false;
    private int markerMatchIndex = 0;

    public DataSectionInputStream(InputStream in) {
        super(in);
    }

    private void fillBuffer() throws IOException {
        readPos = 0;
        // Filling stops at end of input, when the buffer is full, or right after the last marker
        // byte; bufferCount ends as the number of bytes stored.
        for (bufferCount = 0; bufferCount < buffer.length; bufferCount++) {
            int charRead = in.read();
            if (charRead == -1) {
                // EOF.
                break;
            }
            buffer[bufferCount] = (byte)charRead;

            if ((byte)charRead == marker[markerMatchIndex]) {
                markerMatchIndex++;
                if (markerMatchIndex == marker.length) {
                    markerFound = true;
                    // The break skips the loop's own increment, so this counts the final marker
                    // byte that was just stored.
                    bufferCount++;
                    break;
                }
            } else if ((byte)charRead == marker[0]) {
                markerMatchIndex = 1;
            } else {
                markerMatchIndex = 0;
            }
        }
    }

    @Override
    public int read() throws IOException {
        // After the marker is found no refill happens, so an empty buffer means end of stream from
        // then on.
        if (bufferCount == 0 && !markerFound) {
            fillBuffer();
        }
        if (bufferCount == 0) {
            return -1;
        }
        bufferCount--;
        // Masking gives 0 to 255, so a stored byte of -1 is never mistaken for end of stream.
        return buffer[readPos++] & 0xFF;
    }

    /* (non-Javadoc)
     * @see java.io.FilterInputStream#skip(long)
     */
    @Override
    public long skip(long n) {
        if (n <= 0) {
            return 0;
        }
        // Only buffered bytes can be skipped; for example, with 10 buffered and n of 25, 10 is
        // returned and the buffer is emptied.
        if (bufferCount >= n) {
            bufferCount -= n;
            readPos += n;
            return n;
        }
        int rval = bufferCount;
        bufferCount = 0;
        return rval;
    }

    /* (non-Javadoc)
     * @see java.io.FilterInputStream#read(byte[], int, int)
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Delegates to the single-byte read, so all marker handling lives in one place.
        if (len <= 0) return 0;
        int c = read();
        if (c == -1) {
            return -1;
        }

        b[off] = (byte)c;

        int i = 1;
        for (; i < len ; i++) {
            try {
                c = read();
                if (c == -1) {
                    break;
                }
                b[off + i] = (byte)c;
            } catch (IOException ee) {
                // An IOException after at least one byte has been copied ends the loop, and the
                // count so far is returned instead of the exception.
                break;
            }
        }
        return i;
    }

    /* (non-Javadoc)
     * @see java.io.FilterInputStream#available()
     */
    @Override
    public int available() {
        return bufferCount;
    }

    /* (non-Javadoc)
     * @see java.io.FilterInputStream#markSupported()
     */
    @Override
    public boolean markSupported() {
        return false;
    }
}
