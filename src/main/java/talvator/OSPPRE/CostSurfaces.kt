/*
 * Builds lazy views over rasters. Each function wraps one or two sources in an anonymous object
 * whose valueAt reads the sources on demand, so no cell data is copied and every read runs through
 * the whole chain of wrappers. The two-input combinators first call checkSameDimensions, then take
 * width, height and contains from the second raster only. Some views forward close to their source
 * and others do nothing, so a source behind a no-op close stays open until it is closed directly.
 */
package talvator.OSPPRE

/**
 * Keeps the source's geometry, projection and nodata value unchanged and passes both the point and
 * its source value to f, so f can vary by position. f runs again on every read, with no caching.
 */
fun <A, C, C1> Raster<A, C>.mapRaster(f: (A, C) -> C1): Raster<A, C1> =
    object : Raster<A, C1> {
        override val width = this@mapRaster.width
        override val height = this@mapRaster.height
        override val cellWidth = this@mapRaster.cellWidth
        override val cellHeight = this@mapRaster.cellHeight
        override val origin = this@mapRaster.origin
        override val projection = this@mapRaster.projection

        override fun close() = this@mapRaster.close()
        override val nodataValue = this@mapRaster.nodataValue

        override fun valueAt(point: A): C1 {
            val pointValue = this@mapRaster.valueAt(point)
            return f(point, pointValue)
        }

        override fun contains(point: A): Boolean {
            return this@mapRaster.contains(point)
        }
    }

/**
 * Unlike mapRaster, the result carries only width and height, and its close does nothing, so
 * closing the view leaves the source open.
 */
fun <A, C, C1> IndexedRaster<A, C>.adaptIndexedRaster(f: (A, C) -> C1): IndexedRaster<A, C1> =
    object : IndexedRaster<A, C1> {
        override val width = this@adaptIndexedRaster.width
        override val height = this@adaptIndexedRaster.height

        override fun close() {}

        override fun contains(point: A): Boolean = this@adaptIndexedRaster.contains(point)

        override fun valueAt(point: A): C1 =
            f(point, this@adaptIndexedRaster.valueAt(point))
    }

/**
 * Forwards to reindexPoints: the reindexing maps each incoming point back to a source point on
 * every valueAt and contains call.
 */
fun <A1, A, C> IndexedRaster<A, C>.adaptPoints(reindexing: (A1) -> A): IndexedRaster<A1, C> =
    reindexPoints(reindexing)

/**
 * Forwards to mapValues: unlike adaptIndexedRaster, f sees only the value and not the point, and
 * the resulting view forwards close to the source.
 */
fun <A, C, C1> IndexedRaster<A, C>.adaptValues(f: (C) -> C1): IndexedRaster<A, C1> =
    mapValues(f)

/**
 * A cell is true only where both inputs are true, and && skips reading other when this raster's
 * value is false. contains and dimensions come from other alone, which checkSameDimensions has
 * already matched in size.
 */
fun IndexedRaster<GridPoint<Int>, Boolean>.intersect(
    other: IndexedRaster<GridPoint<Int>, Boolean>
): IndexedRaster<GridPoint<Int>, Boolean> {
    checkSameDimensions(this, other)
    return object : IndexedRaster<GridPoint<Int>, Boolean> {
        override fun contains(point: GridPoint<Int>): Boolean {
            return other.contains(point)
        }

        override fun valueAt(point: GridPoint<Int>): Boolean {
            return this@intersect.valueAt(point) && other.valueAt(point)
        }

        override val height: Int
            get() = other.height

        override val width: Int
            get() = other.width

        override fun close() {
            // No-op, does not keep rasters open
        }
    }
}

/**
 * The directions list is stored as given, and valueAt ignores its direction argument, so every
 * direction at a point yields the source's value there.
 */
internal fun <A, C> IndexedRaster<GridPoint<A>, C>.asDirectedSurface(
    directions: List<GridPoint<A>>
): DirectedSurface<A, C> = object : DirectedSurface<A, C> {
    override val directions: List<GridPoint<A>> = directions
    override val width: Int = this@asDirectedSurface.width
    override val height: Int = this@asDirectedSurface.height
    override fun contains(point: GridPoint<A>): Boolean = this@asDirectedSurface.contains(point)

    override fun valueAt(point: GridPoint<A>, direction: GridPoint<A>): C? = this@asDirectedSurface.valueAt(point)

    override fun close() { this@asDirectedSurface.close() }
}

/**
 * Width is checked before height, so for a 10x5 raster against a 10x6 one the X check passes and
 * the Y message reports 5 and 6. Equal sizes return without effect.
 */
fun <A, B> checkSameDimensions(first: IndexedRaster<A, B>, other: IndexedRaster<A, B>) {
    if (first.width != other.width)
        throw IllegalArgumentException("Costsurfaces must have the same X-dimension. (One was ${first.width}, other was ${other.width})")
    if (first.height != other.height)
        throw IllegalArgumentException("Costsurfaces must have the same Y-dimension. (One was ${first.height}, other was ${other.height})")
}

/**
 * intersect, union and sumSurfaces follow this same pattern with a fixed op. op gets this raster's
 * value first and other's second, both read on every call, so a non-commutative op such as
 * subtraction gives this minus other.
 */
fun <P, A, B, C> IndexedRaster<P, A>.combine(
    other: IndexedRaster<P, B>,
    op: (A, B) -> C
): IndexedRaster<P, C> {
    checkSameDimensions(this, other)
    return object : IndexedRaster<P, C> {
        // Width and height are getters, read from other on each access rather than captured at
        // construction.
        override val width: Int get() = other.width

        override val height: Int get() = other.height

        override fun close() {
            // No-op, does not keep rasters open
        }

        override fun valueAt(point: P): C = op(this@combine.valueAt(point), other.valueAt(point))

        override fun contains(point: P): Boolean = other.contains(point)
    }
}

@Deprecated("Use adaptPoints")
fun <A1, A, C> IndexedRaster<A, C>.reindexPoints(f: (A1) -> A): IndexedRaster<A1, C> =
    object : IndexedRaster<A1, C> {
        // Width and height are copied once here, when the view is built, unlike the getters in
        // combine.
        override val width: Int = this@reindexPoints.width
        override val height: Int = this@reindexPoints.height

        override fun close() {
            // No-op, does not keep rasters open
        }

        // f converts the incoming point to the source's point type before each lookup.
        override fun valueAt(point: A1): C = this@reindexPoints.valueAt(f(point))

        override fun contains(point: A1): Boolean = this@reindexPoints.contains(f(point))
    }

@Deprecated("Use adaptValues")
fun <A, C, C1> IndexedRaster<A, C>.mapValues(f: (C) -> C1): IndexedRaster<A, C1> =
    object : IndexedRaster<A, C1> {
        override val width: Int = this@mapValues.width
        override val height = this@mapValues.height

        override fun close() {
            this@mapValues.close()
        }

        override fun valueAt(point: A) = f.invoke(this@mapValues.valueAt(point))
        override fun contains(point: A): Boolean = this@mapValues.contains(point)
    }

/**
 * A cell is true where either input is true, and || skips reading other when this raster is
 * already true.
 */
fun IndexedRaster<GridPoint<Int>, Boolean>.union(
    other: IndexedRaster<GridPoint<Int>, Boolean>
): IndexedRaster<GridPoint<Int>, Boolean> {
    checkSameDimensions(this, other)
    return object : IndexedRaster<GridPoint<Int>, Boolean> {
        override fun contains(point: GridPoint<Int>): Boolean {
            return other.contains(point)
        }

        override fun valueAt(point: GridPoint<Int>): Boolean {
            return this@union.valueAt(point) || other.valueAt(point)
        }

        override val height: Int
            get() = other.height

        override val width: Int
            get() = other.width

        override fun close() {
            // No-op, indexedRasters are not open
        }
    }
}

/**
 * Adds the two values cell by cell: for example, 1.5 and 2.25 give 3.75. contains follows other
 * only.
 */
fun IndexedRaster<GridPoint<Int>, Double>.sumSurfaces(
    other: IndexedRaster<GridPoint<Int>, Double>
): IndexedRaster<GridPoint<Int>, Double> {
    checkSameDimensions(this, other)
    return object : IndexedRaster<GridPoint<Int>, Double> {
        override fun contains(point: GridPoint<Int>): Boolean {
            return other.contains(point)
        }

        override fun valueAt(point: GridPoint<Int>): Double {
            return this@sumSurfaces.valueAt(point) + other.valueAt(point)
        }

        override val height: Int
            get() = other.height

        override val width: Int
            get() = other.width

        override fun close() {
            // No-op, indexedRasters are not open
        }
    }
}

/**
 * Reads fall through to other wherever this raster lacks the point: if only other contains p,
 * valueAt(p) returns other's value. All geometry, projection, bounding box and nodata value come
 * from this raster, and close leaves other open.
 */
fun <A, C> Raster<A, C>.overlay(other: Raster<A, C>): Raster<A, C> = (object : Raster<A, C> {
    override fun valueAt(point: A): C {
        return if (this@overlay.contains(point)) this@overlay.valueAt(point) else other.valueAt(point)
    }

    // The infix or on Boolean does not short-circuit, so both rasters' contains run on every call.
    override fun contains(point: A): Boolean =
        this@overlay.contains(point) or other.contains(point)

    override val width: Int get() = this@overlay.width
    override val height: Int  get() = this@overlay.height
    override val cellWidth: Double get() = this@overlay.cellWidth
    override val cellHeight: Double get() = this@overlay.cellHeight
    override val origin: GridPoint<Double> get() = this@overlay.origin
    override val projection: CoordinateSystem2 get() = this@overlay.projection
    override val boundingBox: BoundingBox2 get() = this@overlay.boundingBox

    override fun close() {
        this@overlay.close()
    }

    override val nodataValue: Double? get() = this@overlay.nodataValue
})

/**
 * Like asDirectedSurface, but valueAt takes only a point and returns the source value as
 * non-nullable C. The given directions list is stored unchanged.
 */
internal fun <A, C> IndexedRaster<GridPoint<A>, C>.asDirectedView(
    directions: List<GridPoint<A>>
): DirectedSurfaceView<A, C> = object : DirectedSurfaceView<A, C> {
    override val directions: List<GridPoint<A>> = directions
    override val width: Int = this@asDirectedView.width
    override val height: Int = this@asDirectedView.height
    override fun contains(point: GridPoint<A>): Boolean = this@asDirectedView.contains(point)
    override fun valueAt(point: GridPoint<A>): C = this@asDirectedView.valueAt(point)
    override fun close() { this@asDirectedView.close() }
}
