package talvator.OSPPRE;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * A vector of data elements, all of the type of its template element.
 */
public abstract class DataVector implements Cloneable {

    private DataElement template;

    protected DataVector(DataElement template) {
        this.template = template;
    }

    /**
     * The element whose type every element of the vector has.
     */
    public final DataElement getTemplate() {
        return template;
    }

    /**
     * The elements from startIndex to endIndex (both included), every step-th one.
     */
    public abstract DataVector subVector(int startIndex, int endIndex, int step);

    public abstract void read(DataInputStream in, ReadContext context, ProgressMonitor monitor)
            throws IOException, EOFException, DataException;

    public abstract void write(DataOutputStream out) throws IOException;

    public abstract void printElements(PrintWriter out, String header);

    public abstract void printElement(PrintWriter out, int index);

    /**
     * The array holding the elements.
     */
    public abstract Object getArray();

    public abstract void setArray(Object array);

    /**
     * Makes room for the given number of elements.
     */
    public abstract void allocate(int count);

    public abstract int size();

    public abstract String getTypeName();

    /**
     * A copy of the vector with a copy of its template.
     */
    @Override
    public Object clone() {
        try {
            DataVector copy = (DataVector) super.clone();
            copy.template = (DataElement) template.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
