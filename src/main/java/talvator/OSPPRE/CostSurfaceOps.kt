package talvator.OSPPRE

/**
 * Check whether two surfaces are compatible for assymetric combination
 * @param first The first DirectedSurface
 * @param other The DirectedSurface to check
 */
fun <A, B> checkCompatible(first: DirectedSurface<A, B>, other: DirectedSurface<A, B>): Unit{
    require(first.width == other.width) {
        "Costsurface X-dimensions must be the same to combine (One was ${first.width}, other was ${other.width})"
    }
    require(first.height == other.height) {
        "Costsurface Y-dimensions must be the same to combine (One was ${first.height}, other was ${other.height})"
    }
    // List equality compares element by element, so the same directions in a different order are
    // rejected.
    require(first.points == other.points) {
        "Costsurface directions must be the same to combine. (One was ${first.points}, other was ${other.points})"
    }
}

/**
 * Combine two surfaces of possibly different types using a binary operation. The resulting surface   applies the op-operation to the costs of the two surfaces in succession
 * @param C1 The cost type of the first surface
 * @param C2 The cost type of the second surface
 * @param C3 The cost type of the resulting surface
 * @receiver The first surface
 * @param other The second surface
 * @param op The op to apply
 * @return A new surface whose cost field, at any given point, is the result of [op]ing the cost from each of the source surfaces
 */
fun <A, C1, C2, C3> DirectedSurface<A, C1>.combine(
    other: DirectedSurface<A, C2>,
    op: (C1, C2) -> C3
): DirectedSurface<A, C3> {
    // Shapes are checked once, when the surface is built, so a mismatch fails here rather than at
    // the first cost lookup.
    checkCompatible(this, other)
    return object : DirectedSurface<A, C3> {
        // Shape and points can come from the receiver alone, because the check above requires both
        // to match.
        override val points: List<GridPoint<A>> = this@combine.points

        override val width: Int = this@combine.width

        override val height: Int = this@combine.height

        // The receiver is closed first, then the other; the combined surface owns both sources.
        override fun close() {
            this@combine.close()
            other.close()
        }

        override fun cost(point: GridPoint<A>, direction: GridPoint<A>): C3 =
            op(this@combine.cost(point, direction), other.cost(point, direction))

        // Only the receiver decides membership; the other surface is never asked.
        override fun contains(point: GridPoint<A>): Boolean = this@combine.contains(point)
    }
}

/**
 * Check whether a point is inside a raster dataset
 */
fun GridPoint<Int>.isInBounds(ds: RasterInfo): Boolean {
    // Inclusive upper bounds of size minus one: with a width of 100, valid x runs from 0 to 99.
    return x <= (ds.width - 1) && y <= (ds.height - 1) && x >= 0 && y >= 0
}

/**
 * Map each point in the costsurface to another value. This function keeps the [A] type, but maps the values to
 * a new type [C2]
 */
fun <A, C1, C2> DirectedSurface<A, C1>.map(
    f: (C1) -> C2
): DirectedSurface<A, C2> = object : DirectedSurface<A, C2> {

    override val points: List<GridPoint<A>> = this@map.points

    override val width: Int = this@map.width

    override val height: Int = this@map.height

    override fun close() {
        this@map.close()
    }

    // f runs on every lookup; results are never stored.
    override fun cost(point: GridPoint<A>, direction: GridPoint<A>): C2 =
        f(this@map.cost(point, direction))

    override fun contains(point: GridPoint<A>): Boolean = this@map.contains(point)
}

/**
 * Map the coordinate type of the costsurface into another one [B], using two mapping function:
 * [fTo] for mapping from [A] to [B], and [fFrom] for the inverse mapping
 */
fun <A, B, C> DirectedSurface<A, C>.remap(
    fTo: (A) -> B,
    fFrom: (B) -> A
): DirectedSurface<B, C> = object : DirectedSurface<B, C> {
    // Points are converted with fTo once, when the surface is built, while lookups convert back
    // with fFrom on each call.
    override val points: List<GridPoint<B>> = this@remap.points.map{ transform(it, fTo) }

    override val width: Int = this@remap.width

    override val height: Int = this@remap.height

    override fun close() {
        this@remap.close()
    }

    // fFrom must undo fTo, or a point taken from the points list may not map back to the same
    // source cell.
    override fun contains(point: GridPoint<B>): Boolean =
        this@remap.contains(transform(point, fFrom))

    override fun cost(point: GridPoint<B>, direction: GridPoint<B>): C =
        this@remap.cost(transform(point, fFrom), transform(direction, fFrom))
}

/**
 * Add two cost surfaces. That is, at every evaluated cost, take the sum of the values from the two surfaces.
 */
fun <A> DirectedSurface<A, Double>.add(
    other: DirectedSurface<A, Double>
): DirectedSurface<A, Double> = combine(other) { a, b -> a + b }

/**
 * Pair up two costsurfaces with the same shape. This allows for several searches to run in parallel with blocking.
 * That is, one surface may block the progress on the other if its barriers are situated along admissible paths.
 * This means there is (in theory) less computation involved in solving one search space than to run the two separately against different start points.
 * @param x The first surface to pair
 * @param y The second surface to pair
 * @param C The cost type of [x]
 * @param K The cost type of [y]
 * @return A search space with cost type [Pair] of [C] and [K]s yielding a result when both [x] and [y] gave a result, and a barrier otherwise.
 */
fun <A, C, K> pair(
    x: DirectedSurface<A, C>,
    y: DirectedSurface<A, K>
): DirectedSurface<A, Pair<C, K>> {
    return object : DirectedSurface<A, Pair<C, K>> {

        /**
         * Width and points come from x and height from y; the shapes of x and y are never
         * compared.
         */
        override val points: List<GridPoint<A>> = x.points

        override val width: Int = x.width

        override val height: Int = y.height

        override fun close() {
            x.close()
            y.close()
        }

        /**
         * A point belongs to the pair only if both surfaces contain it.
         */
        override fun contains(point: GridPoint<A>): Boolean =
            x.contains(point) && y.contains(point)

        /**
         * Both costs are always computed, x first, even if one of them would act as a barrier.
         */
        override fun cost(point: GridPoint<A>, direction: GridPoint<A>): Pair<C, K> =
            x.cost(point, direction) to y.cost(point, direction)
    }
}



/**
 * Add two cost surfaces. That is, at every evaluated cost, take the sum of the values from the two surfaces.
 */
fun <A> DirectedSurface<A, Double>.sum(
    other: DirectedSurface<A, Double>
): DirectedSurface<A, Double> = combine(other) { a, b -> a + b }

/**
 * Scale the values in a surface by a given factor
 * @receiver The surface to scale
 * @param factor The factor to scale the values by
 */
fun <A> DirectedSurface<A, Double>.scaleBy(factor: Double): DirectedSurface<A, Double> =
    map { it * factor }

/**
 * Scale the values in a surface by a given factor
 * @param factor The factor to scale the values by
 * @param other The surface to scale
 */
fun <A> scale(factor: Double, other: DirectedSurface<A, Double>): DirectedSurface<A, Double> =
    other.map { factor * it }

/**
 * Multiply the values of two cost surfaces pairwise
 * @receiver The first surface to multiply
 * @param other The second surface to multiply
 */
fun <A> DirectedSurface<A, Double>.product(
    other: DirectedSurface<A, Double>
): DirectedSurface<A, Double> = combine(other) { a, b -> a * b }

/**
 * Multiply the values of two cost surfaces pairwise
 * @receiver The first surface to multiply
 * @param other The second surface to multiply
 */
fun <A> DirectedSurface<A, Double>.multiply(
    other: DirectedSurface<A, Double>
): DirectedSurface<A, Double> = combine(other) { a, b -> a * b }
