/*
 * A PolygonElement that also stores a left int and a right int through the LeftRightValues
 * accessors. Both start at 0, and the three constructors only pass their arguments on to the
 * parent class.
 */
package talvator.OSPPRE;

public class LabelledItem extends PolygonElement implements LeftRightValues {

    private final static long DELAY_MS = 200;
    private int leftValue;
    private int rightValue;

    public LabelledItem(String type) {
        super(type);
    }

    public LabelledItem(String uid, String type) {
        super(uid, type);
    }

    public LabelledItem(String uid, String type, String mapItemClass) {
        super(uid, type, mapItemClass);
    }

    @Override
    public int getLeftValue() {
        return leftValue;
    }

    @Override
    public void setLeftValue(int leftValue) {
        this.leftValue = leftValue;
    }

    @Override
    public int getRightValue() {
        return rightValue;
    }

    @Override
    public void setRightValue(int rightValue) {
        this.rightValue = rightValue;
    }
}
