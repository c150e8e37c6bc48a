package talvator.OSPPRE;

/**
 * Holds a value for the left side and one for the right side.
 */
public interface LeftRightValues {

    int getLeftValue();

    void setLeftValue(int leftValue);

    int getRightValue();

    void setRightValue(int rightValue);
}
