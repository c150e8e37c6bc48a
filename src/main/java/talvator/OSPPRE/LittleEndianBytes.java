package talvator.OSPPRE;

/**
 * Reads little-endian integers from byte arrays.
 */
final class LittleEndianBytes {

    private LittleEndianBytes() {
    }

    /**
     * The 8 bytes at offset as a little-endian long.
     */
    static long load64(byte[] input, int offset) {
        long result = 0;
        for (int i = 7; i >= 0; i--) {
            result = (result << 8) | (input[offset + i] & 0xffL);
        }
        return result;
    }

    /**
     * The 4 bytes at offset as a little-endian int.
     */
    static int load32(byte[] input, int offset) {
        return (input[offset] & 0xff)
                | ((input[offset + 1] & 0xff) << 8)
                | ((input[offset + 2] & 0xff) << 16)
                | ((input[offset + 3] & 0xff) << 24);
    }
}
