package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An area: the inside of its shell less the inside of its holes.
 */
public class PolygonNode extends ShapeNode {

    private final RingNode shell;
    private final List<RingNode> holes;

    public PolygonNode(RingNode shell, List<RingNode> holes) {
        this.shell = shell;
        this.holes = holes;
    }

    public RingNode getShell() {
        return shell;
    }

    public List<RingNode> getHoles() {
        return holes;
    }

    /**
     * The shell's points, then each hole's.
     */
    @Override
    public Coordinate[] getCoordinates() {
        List<Coordinate> points = new ArrayList<>(Arrays.asList(shell.getCoordinates()));
        for (RingNode hole : holes) {
            points.addAll(Arrays.asList(hole.getCoordinates()));
        }
        return points.toArray(new Coordinate[0]);
    }

    @Override
    public BoundingBox getBounds() {
        return shell.getBounds();
    }
}
