package talvator.OSPPRE;

/**
 * The box a network spans, grown as parts are added to the network.
 */
final class NetworkBuilder {

    private BoundingBox box;

    NetworkBuilder(BoundingBox box) {
        this.box = box;
    }

    /**
     * Grows the box to hold the given one too.
     */
    void setRoot(BoundingBox other) {
        box = box == null ? other : new BoundingBox(
                new Coordinate(Math.min(box.getMinX(), other.getMinX()), Math.min(box.getMinY(), other.getMinY())),
                new Coordinate(Math.max(box.getMaxX(), other.getMaxX()), Math.max(box.getMaxY(), other.getMaxY())));
    }
}
