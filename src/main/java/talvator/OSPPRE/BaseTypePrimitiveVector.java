package talvator.OSPPRE;

/**
 * Values that are variables themselves, such as structures.
 */
public abstract class BaseTypePrimitiveVector extends PrimitiveVector {

    protected BaseTypePrimitiveVector(BaseType template) {
        super(template);
    }
}
