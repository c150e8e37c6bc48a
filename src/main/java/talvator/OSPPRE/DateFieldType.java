package talvator.OSPPRE;

/**
 * Another name for {@link FieldType}; its static methods give Joda-Time's standard field types.
 */
public abstract class DateFieldType extends FieldType {

    private static final long serialVersionUID = 1L;

    protected DateFieldType(String name) {
        super(name);
    }
}
