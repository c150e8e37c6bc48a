package talvator.OSPPRE;

/**
 * Has no members; its subclasses, such as LineGeometry, hold the shape.
 */
public class Geometry2 {

}
