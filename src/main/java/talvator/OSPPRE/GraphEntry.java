package talvator.OSPPRE;

/**
 * A point of an overlay's inputs, labelled by which inputs cover it.
 */
public class GraphEntry {

    private final Coordinate coordinate;
    private final Part owner;
    private final int kind;
    private final boolean excluded;
    private final boolean hidden;

    GraphEntry(Coordinate coordinate, Part owner, int kind, boolean excluded, boolean hidden) {
        this.coordinate = coordinate;
        this.owner = owner;
        this.kind = kind;
        this.excluded = excluded;
        this.hidden = hidden;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    /**
     * The input part the point belongs to.
     */
    public Part getOwner() {
        return owner;
    }

    /**
     * Which inputs cover the point: 1 the first, 2 the second, 3 both.
     */
    public int getKind() {
        return kind;
    }

    /**
     * Whether an earlier entry has the same point.
     */
    public boolean isExcluded() {
        return excluded;
    }

    /**
     * Whether a line or area of the overlay's result runs through the point of a line or area.
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * A part of an overlay input: a point, a line or an area.
     */
    public static class Part {

        private final int level;

        Part(int level) {
            this.level = level;
        }

        /**
         * The part's dimension: 0 for a point, 1 for a line, 2 for an area.
         */
        public int getLevel() {
            return level;
        }
    }
}
