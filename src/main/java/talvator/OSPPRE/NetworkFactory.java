package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * Makes the vertices of a network and the box they span.
 */
final class NetworkFactory {

    private NetworkFactory() {
    }

    /**
     * Starts the box from the vertices (Coordinates); null when there are none.
     */
    static NetworkBuilder createBuilder(Collection vertices) {
        List<ShapeNode> points = new ArrayList<>();
        for (Object vertex : vertices) {
            points.add(new PointNode((Coordinate) vertex));
        }
        return new NetworkBuilder(new GroupNode(points).getBounds());
    }

    /**
     * The shape's points, each once, in order.
     */
    static Collection createNetwork(ShapeNode network) {
        return new ArrayList<>(new TreeSet<>(Arrays.asList(network.getCoordinates())));
    }
}
