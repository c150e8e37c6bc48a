package talvator.OSPPRE;

/**
 * Told the shape the user drew; the same as ResultCallback, under the name the drawing screens use.
 */
public interface ShapeCreatedListener<T> extends ResultCallback<T> {
}
