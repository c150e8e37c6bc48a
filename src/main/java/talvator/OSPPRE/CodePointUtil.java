/*
 * Classifies Unicode code points as printable or upper case and maps them to a simple case form.
 * Code points up to 255 are answered inline or by a linear scan, and higher ones by a binary
 * search over CodePointTables arrays of {low, high, stride} ranges. Case mapping reads the
 * CASE_FOLD array first and falls back to SimpleCaseMapping.
 */
package talvator.OSPPRE;

class CodePointUtil {
    static final int ASCII_DEL = 127;

    static final int LATIN1_MAX = 255;

    static final int ASCII_A = 65;

    static final int MAX_CODE_POINT = 0x10FFFF;

    static final int SUPPLEMENTARY_LIMIT = 0x1044F;

    // Each range is {low, high, stride}; c matches if it lies in a range on its stride.
    private static boolean inSteppedRange(int[][] ranges, int c) {
        // Latin-1 code points take a linear scan that assumes the ranges are sorted by low bound:
        // the first range whose high reaches c decides, and c below that range's low means no
        // match.
        if (c <= LATIN1_MAX) {
            for (int[] range : ranges) {
                if (c > range[1]) continue;
                if (c < range[0]) return false;
                return (c - range[0]) % range[2] == 0;
            }
            return false;
        }
        // Higher code points skip the search when they are below the first low bound. Example with
        // a range {0x100, 0x17F, 2}: 0x102 passes the stride test and 0x103 fails it.
        return (ranges.length > 0 && c >= ranges[0][0] && binarySearchRange(ranges, c));
    }

    /**
     * Binary search over the half-open index window [low, n) of sorted, non-overlapping ranges;
     * the range that holds ch still applies its stride test.
     */
    private static boolean binarySearchRange(int[][] ranges, int ch) {
        int n = ranges.length;
        int low = 0;
        while (low < n) {
            int middle = (low + n) / 2;
            int[] range = ranges[middle];
            if (ch >= range[0] && ch <= range[1]) {
                return (ch - range[0]) % range[2] == 0;
            } else if (ch < range[0]) {
                n = middle;
            } else {
                low = middle + 1;
            }
        }
        return false;
    }

    static boolean isPrintable(int ch) {
        if (ch <= LATIN1_MAX) {
            // Accepts 0x20 to 0x7E and 0xA1 to 0xFF, except 0xAD.
            return (ch >= 0x20 && ch < ASCII_DEL) ||
                    ch >= 0xa1 && ch != 0xad;
        }
        return inSteppedRange(CodePointTables.PRINTABLE_BASIC_PLANE, ch) ||
                inSteppedRange(CodePointTables.PRINTABLE_PLANE_1, ch) ||
                inSteppedRange(CodePointTables.PRINTABLE_PLANE_2, ch) ||
                inSteppedRange(CodePointTables.PRINTABLE_PLANE_3, ch) ||
                inSteppedRange(CodePointTables.PRINTABLE_PLANES_ABOVE, ch);
    }

    static boolean isUpperCase(int ch) {
        if (ch <= LATIN1_MAX) {
            return Character.isUpperCase((char) ch);
        }
        return inSteppedRange(CodePointTables.UPPER_CASE, ch);
    }

    static int toSimpleCase(int ch) {
        int mapChar = ch;
        // A zero table entry means no mapping; then the first of SimpleCaseMapping.toLowerCase,
        // SimpleCaseMapping.toLowerCaseOfUpperCase that changes ch wins, else ch is returned
        // unchanged.
        if (ch < CodePointTables.CASE_FOLD.length && CodePointTables.CASE_FOLD[ch] != Character.MIN_VALUE) {
            mapChar = CodePointTables.CASE_FOLD[ch];
        } else {
            int value = SimpleCaseMapping.toLowerCase(ch);
            if (value != ch) {
                mapChar = value;
            } else {
                value = SimpleCaseMapping.toLowerCaseOfUpperCase(ch);
                if (value != ch) {
                    mapChar = value;
                }
            }
        }
        return mapChar;
    }

    private CodePointUtil() {
    }
}
