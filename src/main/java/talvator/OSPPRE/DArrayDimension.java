package talvator.OSPPRE;

import java.io.PrintWriter;

/**
 * A dimension of an array: its size and an optional name.
 */
public class DArrayDimension extends DAPNode {

    private final int size;

    public DArrayDimension(int size, String name) {
        super(name);
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    /**
     * Writes the dimension as a constraint expression selects it whole: [0:1:size-1].
     */
    public void printConstraint(PrintWriter writer) {
        writer.print("[0:1:" + (size - 1) + "]");
    }
}
