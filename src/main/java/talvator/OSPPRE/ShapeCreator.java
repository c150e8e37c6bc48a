package talvator.OSPPRE;

import java.util.List;

/**
 * A tool that lets the user draw one kind of shape on the map.
 */
public interface ShapeCreator {
    /** Starts listening for the map taps that make the shape. */
    void startCreation();

    /** Stops listening and drops a shape half entered. */
    void cancel();

    /** True once the shape's first point (a circle's center) is placed. */
    boolean isCentered();

    default void start() { startCreation(); }

    /** True while a shape is half entered. */
    default boolean isDrawing() { return isCentered(); }

    /** One shape made of the given parts, as the outlines of a drawn text are. */
    default ShapeNode combine(List<ShapeNode> parts) { return new GroupNode(parts); }
}
