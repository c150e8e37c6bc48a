package talvator.OSPPRE;

import java.io.PrintWriter;

/**
 * A dimension of an array: its size and an optional name.
 */
public class ue extends qe {

    private final int size;

    public ue(int size, String name) {
        super(name);
        this.size = size;
    }

    public int r() {
        return size;
    }

    /**
     * Writes the dimension as a constraint expression selects it whole: [0:1:size-1].
     */
    public void v(PrintWriter writer) {
        writer.print("[0:1:" + (size - 1) + "]");
    }
}
