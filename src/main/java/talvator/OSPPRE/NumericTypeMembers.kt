/*
 * Extension properties on RasterWriter.TypeRegistry, each returning the RasterWriter cell-type
 * object of the same name, so the types can be reached through the registry.
 */
package talvator.OSPPRE

/**
 * The cell types of [RasterWriter], reachable as `NumericType.ByteType` and so on.
 */

val RasterWriter.TypeRegistry.BooleanType: RasterWriter.BooleanType get() = RasterWriter.BooleanType
val RasterWriter.TypeRegistry.ByteType: RasterWriter.ByteType get() = RasterWriter.ByteType
val RasterWriter.TypeRegistry.UShortType: RasterWriter.UShortType get() = RasterWriter.UShortType
val RasterWriter.TypeRegistry.ShortType: RasterWriter.ShortType get() = RasterWriter.ShortType
val RasterWriter.TypeRegistry.IntType: RasterWriter.IntType get() = RasterWriter.IntType
val RasterWriter.TypeRegistry.FloatType: RasterWriter.FloatType get() = RasterWriter.FloatType
/**
 * Each property is typed as its object's own type rather than plain RasterWriter, so callers keep
 * that object's specific members.
 */
val RasterWriter.TypeRegistry.DoubleType: RasterWriter.DoubleType get() = RasterWriter.DoubleType
