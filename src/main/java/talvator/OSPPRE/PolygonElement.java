package talvator.OSPPRE;

/**
 * A polygon item, known by its uid and type, and by the class of map item that shows it.
 */
public class PolygonElement {

    protected final String uid;
    protected final String type;
    protected final String mapItemClass;

    public PolygonElement(String type) {
        this(null, type);
    }

    public PolygonElement(String uid, String type) {
        this(uid, type, null);
    }

    public PolygonElement(String uid, String type, String mapItemClass) {
        this.uid = uid;
        this.type = type;
        this.mapItemClass = mapItemClass;
    }
}
