/*
 * Extension functions that wrap raster sources in anonymous delegating objects. withSurface
 * borrows grid geometry from a surface, cached memoizes lookups, zip and mapResult transform
 * values, and union and intersect combine boolean rasters cell by cell. Every wrapper reads its
 * sources only when get is called. The two-source combinators call checkSameDimensions before
 * building the wrapper, and each takes containment from its second source.
 */
package talvator.OSPPRE

/**
 * Gives this function the grid geometry of the given surface.
 *
 * @param surface The surface providing the grid geometry.
 * @return The function, with the geometry of [surface].
 */
public fun <A : Any, C : Any, D : GridSpec> TileGrid<A, C>.withSurface(surface: D): RasterSource<A, C> = object : TileGrid<A, C> by this, RasterSource<A, C>, GridSpec by surface {
	// Only the surface is closed here, and only when it is a CloseableResource.
	override fun close() {
		(surface as? CloseableResource)?.close()
	}
}

/**
 * Caches the results of the given function, so that values are only computed once.
 *
 * @param cache The cache to use.
 * @return The function, memoized.
 */
public fun <K : Any, V : Any> RasterSource<K, V>.cached(cache: MutableMap<K, V> = mutableMapOf()): RasterSource<K, V> = object : RasterSource<K, V> by this {
	// getOrPut computes a value only on a miss. The default map is new for each call, while a map
	// passed in keeps its entries across wrappers.
	override fun get(key: K): V = cache.getOrPut(key) { this@cached[key] }
}

public fun <P: Any, A : Any, B : Any, C : Any> RasterSource<P, A>.zip(second: RasterSource<P, B>, op: (A, B) -> C): RasterSource<P, C> {
	checkSameDimensions(this, second)
	// All grid geometry comes from second; the receiver supplies only values.
	return object : RasterSource<P, C>, GridSpec by second {

		// Each get reads both sources at the same key, passing the receiver's value to op first.
		override fun get(key: P): C = op(this@zip[key], second[key])
		override fun contains(point: P): Boolean = second.contains(point)
		override fun close() {
			this@zip.close()
			second.close()
		}
	}
}

public fun <K : Any, V, R> RasterSource<K, V>.mapResult(transform: (V) -> R): RasterSource<K, R> = object : RasterSource<K, R> {
	override fun get(key: K): R = transform(this@mapResult[key])
	// These are read once when the wrapper is created, so later changes in the source are not
	// seen. noData is passed through without transform.
	override val noData: Double? = this@mapResult.noData
	override fun close() = this@mapResult.close()
	override fun contains(point: K): Boolean = this@mapResult.contains(point)
	override val origin = this@mapResult.origin
	override val height = this@mapResult.height
	override val width = this@mapResult.width
	override val cellWidth = this@mapResult.cellWidth
	override val cellHeight = this@mapResult.cellHeight
	override val projection = this@mapResult.projection

	// transform runs on every get, with no caching.
	override fun toString(): String = "${this@mapResult}.omap($transform)"
}

public infix fun RasterSource<Vec2<Int>, Boolean>.union(second: RasterSource<Vec2<Int>, Boolean>): RasterSource<Vec2<Int>, Boolean>  {
	checkSameDimensions(this, second)
	return object : RasterSource<Vec2<Int>, Boolean> {
		override fun get(point: Vec2<Int>): Boolean {
			// Short-circuits, so second is not read where the receiver is true.
			return this@union[point] || second[point]
		}

		override fun contains(point: Vec2<Int>): Boolean = second.contains(point)

		// Size and containment come from second, and all other geometry and noData from the
		// receiver; close closes only the receiver.
		override val height: Int get() = second.height
		override val width: Int get() = second.width
		override val projection get() = this@union.projection
		override val origin get() = this@union.origin
		override val cellWidth get() = this@union.cellWidth
		override val cellHeight get() = this@union.cellHeight
		override val boundingBox get() = this@union.boundingBox
		override val noData: Double? get() = this@union.noData
		override fun close() = this@union.close()

	}
}
public infix fun RasterSource<Vec2<Int>, Boolean>.intersect(second: RasterSource<Vec2<Int>, Boolean>): RasterSource<Vec2<Int>, Boolean> {
	checkSameDimensions(this, second)
	return object : RasterSource<Vec2<Int>, Boolean> {
		// Short-circuits, so second is not read where the receiver is false; geometry is split the
		// same way as in union.
		override fun get(point: Vec2<Int>): Boolean = this@intersect[point] && second[point]
		override fun contains(point: Vec2<Int>): Boolean  = second.contains(point)

		override val height: Int get() = second.height
		override val width: Int get() = second.width
		override val projection get() = this@intersect.projection
		override val origin get() = this@intersect.origin
		override val cellWidth get() = this@intersect.cellWidth
		override val cellHeight get() = this@intersect.cellHeight
		override val boundingBox get() = this@intersect.boundingBox
		override val noData: Double? get() = this@intersect.noData
		override fun close() = this@intersect.close()

	}
}
