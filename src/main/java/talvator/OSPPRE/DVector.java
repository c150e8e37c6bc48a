package talvator.OSPPRE;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A variable holding a vector of values of one type, with its attributes.
 */
public abstract class DVector extends BaseType {

    /** The attributes by name. */
    protected Hashtable<String, DapAttribute> attributes = new Hashtable<>();
    /** The values. */
    protected PrimitiveVector vector;

    public DVector(String name) {
        super(name);
    }

    /**
     * The attribute names.
     */
    public Enumeration getAttributeNames() {
        return attributes.keys();
    }

    /**
     * The attribute of that name, or null.
     */
    public DapAttribute getAttribute(String name) {
        return attributes.get(name);
    }

    /**
     * The values.
     */
    public PrimitiveVector getPrimitiveVector() {
        return vector;
    }
}
