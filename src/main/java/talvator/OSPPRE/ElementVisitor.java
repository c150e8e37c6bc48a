package talvator.OSPPRE;

/**
 * The visitor a {@link ShapeVisitor} hands each element on to.
 */
public interface ElementVisitor {
}
