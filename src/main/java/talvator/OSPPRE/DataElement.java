package talvator.OSPPRE;

import java.io.PrintWriter;

/**
 * A typed element of remote data, which may belong to a parent element.
 */
public abstract class DataElement implements Cloneable {

    private DataElement parent;

    public DataElement getParent() {
        return parent;
    }

    public void setParent(DataElement parent) {
        this.parent = parent;
    }

    /**
     * Writes the element's value, after the header; printType adds its type.
     */
    public abstract void printValue(PrintWriter out, String header, boolean printType);

    /**
     * A copy of the element with the same parent.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
