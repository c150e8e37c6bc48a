package talvator.OSPPRE;

/**
 * Computes a new point from a point and the context it is processed in.
 */
public interface Operation {

    Coordinate apply(ProcessingContext context, Coordinate input);
}
