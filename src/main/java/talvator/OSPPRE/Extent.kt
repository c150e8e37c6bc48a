package talvator.OSPPRE

/**
 * An area given by its bounding box.
 */
interface Extent {
    val boundingBox: BoundingBox2
}
