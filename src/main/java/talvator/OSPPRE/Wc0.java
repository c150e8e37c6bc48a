package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

/**
 * Code-point tables for CodePointUtil, built from java.lang.Character: the simple case fold of
 * the first 1024 code points, and stepped ranges {low, high, stride} above Latin-1 of the printable
 * code points (split by plane: I the rest of the basic plane, J plane 1, K plane 2, E plane 3, F the
 * planes above) and of the upper-case ones (D1).
 */
final class Wc0 {
    static final char[] a = new char[1024];
    static final int[][] I = ranges(0x100, 0xFFFF, Wc0::printable);
    static final int[][] J = ranges(0x10000, 0x1FFFF, Wc0::printable);
    static final int[][] K = ranges(0x20000, 0x2FFFF, Wc0::printable);
    static final int[][] E = ranges(0x30000, 0x3FFFF, Wc0::printable);
    static final int[][] F = ranges(0x40000, CodePointUtil.MAX_CODE_POINT, Wc0::printable);
    static final int[][] D1 = ranges(0x100, CodePointUtil.MAX_CODE_POINT, Character::isUpperCase);

    static {
        for (int ch = 0; ch < a.length; ch++) {
            int folded = R7.a(ch);
            a[ch] = folded != ch ? (char) folded : Character.MIN_VALUE;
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

    private Wc0() {
    }
}
