package talvator.OSPPRE;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A variable holding a vector of values of one type, with its attributes.
 */
public abstract class We extends Z3 {

    /** The attributes by name. */
    protected Hashtable<String, l3> attributes = new Hashtable<>();
    /** The values. */
    protected nW vector;

    public We(String name) {
        super(name);
    }

    /**
     * The attribute names.
     */
    public Enumeration D() {
        return attributes.keys();
    }

    /**
     * The attribute of that name, or null.
     */
    public l3 C(String name) {
        return attributes.get(name);
    }

    /**
     * The values.
     */
    public nW z0() {
        return vector;
    }
}
