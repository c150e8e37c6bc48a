package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

/**
 * Code-point tables for CodePointUtil, built from java.lang.Character: the simple case fold of
 * the first 1024 code points, and stepped ranges {low, high, stride} above Latin-1 of the printable
 * code points (split by plane: the rest of the basic plane, plane 1, plane 2, plane 3, the planes
 * above) and of the upper-case ones.
 */
final class CodePointTables {
    static final char[] CASE_FOLD = new char[1024];
    static final int[][] PRINTABLE_BASIC_PLANE = ranges(0x100, 0xFFFF, CodePointTables::printable);
    static final int[][] PRINTABLE_PLANE_1 = ranges(0x10000, 0x1FFFF, CodePointTables::printable);
    static final int[][] PRINTABLE_PLANE_2 = ranges(0x20000, 0x2FFFF, CodePointTables::printable);
    static final int[][] PRINTABLE_PLANE_3 = ranges(0x30000, 0x3FFFF, CodePointTables::printable);
    static final int[][] PRINTABLE_PLANES_ABOVE = ranges(0x40000, CodePointUtil.MAX_CODE_POINT, CodePointTables::printable);
    static final int[][] UPPER_CASE = ranges(0x100, CodePointUtil.MAX_CODE_POINT, Character::isUpperCase);

    static {
        for (int ch = 0; ch < CASE_FOLD.length; ch++) {
            int folded = SimpleCaseMapping.toLowerCase(ch);
            CASE_FOLD[ch] = folded != ch ? (char) folded : Character.MIN_VALUE;
        }
    }

    private static boolean printable(int ch) {
        switch (Character.getType(ch)) {
            case Character.CONTROL: case Character.FORMAT: case Character.SURROGATE: case Character.PRIVATE_USE:
            case Character.UNASSIGNED: case Character.LINE_SEPARATOR: case Character.PARAGRAPH_SEPARATOR:
            case Character.SPACE_SEPARATOR:
                return false;
            default:
                return true;
        }
    }

    /** The matching code points of [from, to] as sorted runs with a stride of 1 or 2. */
    private static int[][] ranges(int from, int to, IntPredicate matches) {
        List<int[]> ranges = new ArrayList<>();
        int[] run = null;
        for (int ch = from; ch <= to; ch++) {
            if (!matches.test(ch)) continue;
            if (run != null && run[1] == run[0] && ch - run[1] <= 2) {
                run[2] = ch - run[1];
                run[1] = ch;
            } else if (run != null && ch - run[1] == run[2]) {
                run[1] = ch;
            } else {
                run = new int[] { ch, ch, 1 };
                ranges.add(run);
            }
        }
        return ranges.toArray(new int[0][]);
    }

    private CodePointTables() {
    }
}
