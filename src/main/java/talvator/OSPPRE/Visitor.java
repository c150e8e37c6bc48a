/*
 * Callback interface whose implementations receive each ShapeNode passed to visit.
 */
package talvator.OSPPRE;

public interface Visitor {

    public void visit(ShapeNode shapeNode);
}
