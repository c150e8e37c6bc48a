/*
 * Implements, once per raster storage type, one set of operations: cell arithmetic through
 * NumericOps, conversion to and from Double, single-pixel reads, building flat pixel arrays,
 * writing those arrays to a band, and burning a constant into band 1 along a vector layer. Each
 * nested object fixes V, the type arithmetic runs in, and A, the primitive array its pixels are
 * stored in. To fill a region, a caller picks one object, calls createArray and hands the result
 * to writeBlock; to sample a cell, it calls getValueAt. The companion object lists the types and
 * turns tagged text into a value of a chosen type. The objects hold no mutable state, and they
 * reach GDAL only through the dataset, band, layer and rasterizer they are given.
 */
package talvator.OSPPRE

// Numeric types for raster math.
//
// Instead of doing all math in Double (which loses precision for integer types),
// we dispatch arithmetic to the actual numeric type at runtime.
// Each subtype knows its GDAL type code, how to read pixels
// from a band, and how to write arrays back to GDAL datasets.

sealed interface RasterWriter<V, A> : NumericOps<V> {

    /**
     * Wraps this numeric type in a [Board].
     */
    fun wrapper(): Board<V> = NumericBoard(this)

    /**
     * Burn [value] into band 1 of [dataset] wherever [layer] has features.
     * @param dataset The dataset to rasterize into
     * @param layer The layer to rasterize
     * @param allTouched Burn every pixel touched by a feature
     * @return The result code of the rasterizer
     */
    fun rasterizeValue(dataset: GeoTiffDataset, layer: VectorLayer, value: V, allTouched: Boolean): Int

    /**
     * Read a value from a single pixel in a band.
     */
    fun RasterBand.getValueAt(point: GridPoint<Int>): V

    /**
     * Create a 1D array of the given size filled by applying [builder] to each index.
     */
    fun createArray(size: Int, builder: (Int) -> V): A

    /**
     * Write a pixel array back to this band, then flush [outDs].
     */
    fun RasterBand.writeBlock(
        outDs: GeoTiffDataset, array: A,
        xOff: Int, yOff: Int, xSize: Int, ySize: Int
    )

    /**
     * The GDAL type code for this numeric type
     * (Byte=1, UInt16=2, Int16=3, Int32=5, Float32=6, Float64=7).
     */
    fun getTypeCode(): Int

    /**
     * Each type supplies its own division. BooleanType throws NotImplementedError. The byte, short
     * and int types truncate toward zero and throw ArithmeticException on a zero divisor. The
     * float and double types return Infinity or NaN instead of throwing.
     */
    fun divide(a: V, b: V): V

    /** The smaller by [toDouble]. */
    override fun min(a: V, b: V): V = if (toDouble(a) <= toDouble(b)) a else b

    /**
     * Stores truth values in a byte band. createArray writes true as 255, rasterizing burns 1, and
     * reads treat any non-zero byte as true, so both markings read back as true. add is OR,
     * multiply is AND, zero is false and one is true.
     */
    object BooleanType : RasterWriter<Boolean, ByteArray> {
        override fun getTypeCode() = 1 /* Byte */

        /**
         * Maps each index through builder. For example, size 3 with results true, false, true
         * gives the bytes 255, 0, 255, which are -1, 0, -1 in the signed Kotlin array.
         */
        override fun createArray(size: Int, builder: (Int) -> Boolean): ByteArray =
            ByteArray(size) { if (builder(it)) 255.toByte() else 0 }

        override fun rasterizeValue(
            dataset: GeoTiffDataset,
            layer: VectorLayer,
            value: Boolean,
            allTouched: Boolean
        ): Int {
            // The list starts empty, so the rasterizer's default pixel selection applies. Only
            // allTouched adds ALL_TOUCHED=TRUE, which also burns every cell a feature touches.
            val options = mutableListOf<String>()
            if (allTouched) options.add("ALL_TOUCHED=TRUE")
            // Targets band 1 only and passes the burn value as a one-element double array, because
            // the rasterizer takes doubles whatever the band type. Here true becomes 1.0 and false
            // becomes 0.0, and the rasterizer's int result is returned unchanged.
            return DriverRegistry.instance.rasterize(
                dataset,
                intArrayOf(1),
                layer,
                doubleArrayOf(if (value) 1.0 else 0.0),
                options
            )
        }

        override fun RasterBand.getValueAt(point: GridPoint<Int>): Boolean {
            // Reads a 1 by 1 window at column point.x and row point.y, so buf holds exactly one
            // byte.
            val buf = BandReader.readBytes(this, point.x, point.y, 1, 1)
            return buf[0] != 0u.toByte()
        }

        override fun RasterBand.writeBlock(
            outDs: GeoTiffDataset, array: ByteArray,
            xOff: Int, yOff: Int, xSize: Int, ySize: Int
        ) {
            // The arguments go in the order ySize, xOff, xSize, yOff, array, which differs from
            // this method's own parameter order; keep that order when editing any of the
            // writeBlock bodies.
            writeBytes(ySize, xOff, xSize, yOff, array)
            // Flushing after every block pushes the written cells out of the dataset's cache
            // before the call returns, so each block write also costs one flush.
            outDs.flushCache()
        }

        /**
         * These helpers mirror the band conventions: any non-zero byte, including the 1 that
         * rasterizing burns, is true, and true is written as 255.
         */
        fun byteToBoolean(value: Byte): Boolean = value != 0.toByte()
        fun booleanToByte(value: Boolean): Byte = if (value) 255.toByte() else 0

        override fun multiply(a: Boolean, b: Boolean): Boolean = a && b
        override fun add(a: Boolean, b: Boolean): Boolean = a || b

        /**
         * Division and subtraction have no Boolean form here and throw NotImplementedError, so
         * generic code must not apply them to this type.
         */
        override fun divide(a: Boolean, b: Boolean): Boolean =
            throw NotImplementedError()
        override fun subtract(a: Boolean, b: Boolean): Boolean =
            throw NotImplementedError()
        /**
         * max is the same as add, the OR of the two values.
         */
        override fun max(a: Boolean, b: Boolean): Boolean =
            a || b
        override fun zero(): Boolean = false
        override fun one(): Boolean = true
        /**
         * true maps to 1.0, the value rasterizeValue burns, not the 255 that createArray writes.
         * fromDouble treats any non-zero input, NaN included, as true.
         */
        override fun toDouble(v: Boolean): Double = if (v) 1.0 else 0.0
        override fun fromDouble(d: Double): Boolean = d != 0.0

        override fun toString(): String = "NumericType.Boolean"
    }

    /**
     * Treats each byte as unsigned, 0 to 255, for max and for Double conversion. add, subtract,
     * multiply and divide use Kotlin's signed byte arithmetic and keep only the low 8 bits of the
     * result.
     */
    object ByteType : RasterWriter<Byte, ByteArray> {
        override fun getTypeCode() = 1  /* Byte */

        override fun createArray(size: Int, builder: (Int) -> Byte): ByteArray =
            ByteArray(size) { builder(it) }

        override fun rasterizeValue(
            dataset: GeoTiffDataset,
            layer: VectorLayer,
            value: Byte,
            allTouched: Boolean
        ): Int {
            val options = mutableListOf<String>()
            if (allTouched) options.add("ALL_TOUCHED=TRUE")
            return DriverRegistry.instance.rasterize(
                dataset, intArrayOf(1), layer, doubleArrayOf(value.toDouble()), options
            )
        }

        override fun RasterBand.getValueAt(point: GridPoint<Int>): Byte {
            val buf = BandReader.readBytes(this, point.x, point.y, 1, 1)
            return buf[0].toUByte().toByte()
        }

        override fun RasterBand.writeBlock(
            outDs: GeoTiffDataset, array: ByteArray,
            xOff: Int, yOff: Int, xSize: Int, ySize: Int
        ) {
            writeBytes(ySize, xOff, xSize, yOff, array)
            outDs.flushCache()
        }

        /**
         * The sum is computed in Int and cut to its low 8 bits, so it wraps: 200 plus 100 (stored
         * as -56 and 100) gives 44, which is 300 - 256.
         */
        override fun add(a: Byte, b: Byte): Byte =
            (a + b).toByte()
        /**
         * The product wraps the same way: 16 times 16 is 256, which keeps only its low byte, 0.
         */
        override fun multiply(a: Byte, b: Byte): Byte =
            (a * b).toByte()
        override fun divide(a: Byte, b: Byte): Byte =
            (a / b).toByte()
        override fun subtract(a: Byte, b: Byte): Byte =
            (a - b).toByte()
        /**
         * Byte.toUInt sign-extends, and that keeps unsigned byte order. For example, 200 (stored
         * as -56) becomes 4294967240 and beats 100. toByte then cuts the winner back to its low 8
         * bits.
         */
        override fun max(a: Byte, b: Byte): Byte =
            maxOf(a.toUInt(), b.toUInt()).toByte()
        override fun zero(): Byte = 0
        /**
         * one is the largest unsigned byte, 255, which is stored as -1.
         */
        override fun one(): Byte = UByte.MAX_VALUE.toByte()
        /**
         * Reads the bits as unsigned, so a stored -1 gives 255.0.
         */
        override fun toDouble(v: Byte): Double = v.toUByte().toDouble()
        /**
         * Clamps to 0 to 255 and drops the fraction: -3.0 gives 0, 300.0 gives 255 and 12.7 gives
         * 12. NaN fails both comparisons, and Kotlin's toUInt turns it into 0.
         */
        override fun fromDouble(d: Double): Byte {
            return when {
                d < 0.0 -> 0
                d >= UByte.MAX_VALUE.toDouble() -> UByte.MAX_VALUE.toByte()
                else -> d.toUInt().toUByte().toByte()
            }
        }

        override fun toString(): String = "NumericType.Byte"
    }

    /**
     * Holds the list of type objects and the text parsers for tagged literals. parse accepts only
     * the five types that have a branch in its when.
     */
    companion object TypeRegistry {
        /**
         * The out projections let objects with different V and A share one list, but a method that
         * takes a V cannot be called through an element without a cast.
         */
        val ALL_TYPES: List<RasterWriter<out Comparable<*>, out Any>> = listOf(
            ByteType, ShortType, UShortType, IntType, FloatType, DoubleType,
            BooleanType, FuzzyBooleanType,
        )

        /**
         * Builds a parser for text of the form tag(value). The literal tag is matched first, then
         * '(' and the value; keepLeft drops the closing ')', so the value is the result. For
         * example, intParser reads WrappedInt(42) as 42.
         */
        fun <A> wrapParser(tag: String, valueParser: Parser2<out A>): Parser2<A> {
            val combinators = Parser2.combinators
            return combinators.flatMap(combinators.literal(tag)) {
                combinators.keepLeft(
                    combinators.andThen(combinators.character('('), valueParser),
                    combinators.character(')')
                )
            }
        }
        fun intParser(): Parser2<Int> = wrapParser("WrappedInt", Parser2.combinators.getIntParser())
        fun byteParser(): Parser2<Byte> {
            val combinators = Parser2.combinators
            // toByte keeps the low 8 bits of the parsed Int, so WrappedByte(300) yields 44.
            return wrapParser("WrappedByte", combinators.map(combinators.getIntParser()) {
                it.toByte()
            })
        }
        fun floatParser(): Parser2<Float> {
            val combinators = Parser2.combinators
            // Parses a double and narrows it to Float, so digits beyond Float precision are lost.
            return wrapParser("WrappedFloat", combinators.map(
                combinators.getDoubleParser()) {
                it.toFloat()
            })
        }
        fun booleanParser(): Parser2<Boolean> {
            val combinators = Parser2.combinators
            return wrapParser("WrappedBoolean", combinators.map(BooleanParsers.booleanParser(combinators)) {
                it
            })
        }
        fun fuzzyBooleanParser(): Parser2<Float> {
            val combinators = Parser2.combinators
            // The text shape is the same as floatParser's, only with the WrappedFuzzyBoolean tag.
            // There is no range check, so values outside 0 to 1 are accepted.
            return wrapParser("WrappedFuzzyBoolean", combinators.map(combinators.getDoubleParser()) {
                it.toFloat()
            })
        }
        /**
         * Picks a parser by comparing clazz with the type objects, runs it on input, and returns
         * the value, or null when getOrNull reports a failed parse. Any other type, ShortType and
         * DoubleType included, throws IllegalStateException. The unchecked cast to V matches
         * because each branch's parser yields the V of the object it is chosen for.
         */
        @Suppress("UNCHECKED_CAST")
        fun <V, A> parse(clazz: RasterWriter<V, A>, input: String): V? {
            return when (clazz) {
                IntType -> intParser()
                ByteType -> byteParser()
                FloatType -> floatParser()
                BooleanType -> booleanParser()
                FuzzyBooleanType -> fuzzyBooleanParser()
                else -> throw IllegalStateException("Impossible branch (got $clazz)")
            }.parse(input).getOrNull() as V?
        }
    }

    /**
     * Does arithmetic in UShort and stores values in a ShortArray by bit pattern, so 65535 sits in
     * the array as -1.
     */
    object UShortType : RasterWriter<UShort, ShortArray> {
        override fun getTypeCode() = 2 /* UInt16 */

        override fun createArray(size: Int, builder: (Int) -> UShort): ShortArray =
            ShortArray(size) { builder(it).toShort() }

        override fun rasterizeValue(
            dataset: GeoTiffDataset,
            layer: VectorLayer,
            value: UShort,
            allTouched: Boolean
        ): Int {
            val options = mutableListOf<String>()
            if (allTouched) options.add("ALL_TOUCHED=TRUE")
            // Converting through Int makes the burned double 0 to 65535 rather than a signed
            // reading of the bits.
            return DriverRegistry.instance.rasterize(
                dataset, intArrayOf(1), layer, doubleArrayOf(value.toInt().toDouble()), options
            )
        }

        override fun RasterBand.getValueAt(point: GridPoint<Int>): UShort {
            val buf = BandReader.readShorts(this, point.x, point.y, 1, 1)
            // buf holds the raw 16 bits, and toUShort reads them as 0 to 65535, undoing the
            // bit-pattern storage of createArray.
            return buf[0].toUShort()
        }

        override fun RasterBand.writeBlock(
            outDs: GeoTiffDataset, array: ShortArray,
            xOff: Int, yOff: Int, xSize: Int, ySize: Int
        ) {
            writeShorts(ySize, xOff, xSize, yOff, array)
            outDs.flushCache()
        }

        // Addition and multiplication saturate at 65535, subtraction at 0
        override fun add(a: UShort, b: UShort): UShort =
            minOf(65535u, a.toUInt() + b.toUInt()).toUShort()
        /**
         * Widening to UInt cannot overflow here. The largest product, 65535 * 65535 = 4294836225,
         * is below 2^32, so minOf sees the true product before clamping it to 65535.
         */
        override fun multiply(a: UShort, b: UShort): UShort =
            minOf(65535u, a.toUInt() * b.toUInt()).toUShort()
        /**
         * Division truncates, so 7 / 2 gives 3, and a zero divisor throws ArithmeticException.
         */
        override fun divide(a: UShort, b: UShort): UShort =
            (a.toUInt() / b.toUInt()).toUShort()
        /**
         * The difference is computed in Int, so a negative result such as 3 - 5 = -2 is clamped to
         * 0 before the conversion back.
         */
        override fun subtract(a: UShort, b: UShort): UShort =
            maxOf(0, a.toInt() - b.toInt()).toUShort()
        override fun max(a: UShort, b: UShort): UShort =
            maxOf(a.toUInt(), b.toUInt()).toUShort()
        override fun zero(): UShort = 0u
        /**
         * one is UShort.MAX_VALUE, 65535, the largest value of the type.
         */
        override fun one(): UShort = UShort.MAX_VALUE
        override fun toDouble(v: UShort): Double = v.toDouble()
        /**
         * Kotlin's toUInt drops the fraction and sends negative values and NaN to 0.
         */
        override fun fromDouble(d: Double): UShort =
            d.toUInt().toUShort()

        override fun toString(): String = "NumericType.UInt16"
    }
    /**
     * Does arithmetic in Half and stores values in a ShortArray. createArray converts each value
     * with toInt before toShort, so only the integer part of each value is written.
     */
    object Int16Type : RasterWriter<Half, ShortArray> {
        override fun getTypeCode() = 0

        override fun createArray(size: Int, builder: (Int) -> Half): ShortArray =
            ShortArray(size) { builder(it).toInt().toShort() }

        override fun rasterizeValue(
            dataset: GeoTiffDataset,
            layer: VectorLayer,
            value: Half,
            allTouched: Boolean
        ): Int {
            val options = mutableListOf<String>()
            if (allTouched) options.add("ALL_TOUCHED=TRUE")
            return DriverRegistry.instance.rasterize(
                dataset,
                intArrayOf(1),
                layer,
                doubleArrayOf(value.toDouble()),
                options
            )
        }

        override fun RasterBand.getValueAt(point: GridPoint<Int>): Half {
            val buf = BandReader.readShorts(this, point.x, point.y, 1, 1)
            // The stored 16 bits are passed as a UShort to the Half constructor rather than
            // converted by value.
            return Half(buf[0].toUShort())
        }

        override fun RasterBand.writeBlock(
            outDs: GeoTiffDataset, array: ShortArray,
            xOff: Int, yOff: Int, xSize: Int, ySize: Int
        ) {
            writeShorts(ySize, xOff, xSize, yOff, array)
            outDs.flushCache()
        }

        override fun add(a: Half, b: Half): Half = a + b
        override fun multiply(a: Half, b: Half): Half = a * b
        override fun divide(a: Half, b: Half): Half = a / b
        override fun subtract(a: Half, b: Half): Half = a - b
        /**
         * Compares the two values through Double and returns a on ties.
         */
        override fun max(a: Half, b: Half): Half = if (a.toDouble() >= b.toDouble()) a else b
        override fun zero(): Half = 0.0f.toHalf()
        override fun one(): Half = Half.MAX_VALUE
        override fun toDouble(v: Half): Double = v.toDouble()
        override fun fromDouble(d: Double): Half = d.toFloat().toHalf()

        override fun toString(): String = "NumericType.Int16"
    }
    /**
     * Signed 16-bit values. Arithmetic is done in Int and cut back to 16 bits, so it wraps: 32767
     * + 1 gives -32768.
     */
    object ShortType : RasterWriter<Short, ShortArray> {
        override fun getTypeCode() = 3 /* Int16 */

        override fun createArray(size: Int, builder: (Int) -> Short): ShortArray =
            ShortArray(size) { builder(it) }

        override fun rasterizeValue(
            dataset: GeoTiffDataset,
            layer: VectorLayer,
            value: Short,
            allTouched: Boolean
        ): Int {
            val options = mutableListOf<String>()
            if (allTouched) options.add("ALL_TOUCHED=TRUE")
            return DriverRegistry.instance.rasterize(
                dataset, intArrayOf(1), layer, doubleArrayOf(value.toDouble()), options
            )
        }

        override fun RasterBand.getValueAt(point: GridPoint<Int>): Short {
            val buf = BandReader.readShorts(this, point.x, point.y, 1, 1)
            return buf[0]
        }

        override fun RasterBand.writeBlock(
            outDs: GeoTiffDataset, array: ShortArray,
            xOff: Int, yOff: Int, xSize: Int, ySize: Int
        ) {
            writeShorts(ySize, xOff, xSize, yOff, array)
            outDs.flushCache()
        }

        override fun add(a: Short, b: Short): Short = (a + b).toShort()
        override fun multiply(a: Short, b: Short): Short = (a * b).toShort()
        override fun divide(a: Short, b: Short): Short = (a / b).toShort()
        override fun subtract(a: Short, b: Short): Short = (a - b).toShort()
        override fun max(a: Short, b: Short): Short = maxOf(a, b)
        override fun zero(): Short = 0
        override fun one(): Short = Short.MAX_VALUE
        override fun toDouble(v: Short): Double = v.toDouble()
        /**
         * toInt drops the fraction toward zero, so -2.9 gives -2, and toShort then keeps the low
         * 16 bits.
         */
        override fun fromDouble(d: Double): Short = d.toInt().toShort()

        override fun toString(): String = "NumericType.Int16"
    }
    /**
     * Uses plain Int arithmetic, which wraps on overflow (Int.MAX_VALUE + 1 gives Int.MIN_VALUE)
     * and truncates in division.
     */
    object IntType : RasterWriter<Int, IntArray> {
        override fun getTypeCode() = 5 /* Int32 */

        override fun createArray(size: Int, builder: (Int) -> Int): IntArray =
            IntArray(size) { builder(it) }

        override fun rasterizeValue(
            dataset: GeoTiffDataset,
            layer: VectorLayer,
            value: Int,
            allTouched: Boolean
        ): Int {
            val options = mutableListOf<String>()
            if (allTouched) options.add("ALL_TOUCHED=TRUE")
            return DriverRegistry.instance.rasterize(
                dataset, intArrayOf(1), layer, doubleArrayOf(value.toDouble()), options
            )
        }

        override fun RasterBand.getValueAt(point: GridPoint<Int>): Int {
            val buf = BandReader.readInts(this, point.x, point.y, 1, 1)
            return buf[0]
        }

        override fun RasterBand.writeBlock(
            outDs: GeoTiffDataset, array: IntArray,
            xOff: Int, yOff: Int, xSize: Int, ySize: Int
        ) {
            writeInts(ySize, xOff, xSize, yOff, array)
            outDs.flushCache()
        }

        override fun add(a: Int, b: Int): Int = a + b
        override fun multiply(a: Int, b: Int): Int = a * b
        override fun divide(a: Int, b: Int): Int = a / b
        override fun subtract(a: Int, b: Int): Int = a - b
        override fun max(a: Int, b: Int): Int = maxOf(a, b)
        override fun zero(): Int = 0
        override fun one(): Int = Int.MAX_VALUE
        override fun toDouble(v: Int): Double = v.toDouble()
        /**
         * toInt drops the fraction toward zero, maps NaN to 0 and clamps values outside the Int
         * range, so 3e10 gives 2147483647.
         */
        override fun fromDouble(d: Double): Int = d.toInt()

        override fun toString(): String = "NumericType.Int32"
    }

    /**
     * Float32 storage with IEEE arithmetic, so dividing by zero gives Infinity or NaN instead of
     * throwing.
     */
    object FloatType : RasterWriter<Float, FloatArray> {
        override fun getTypeCode() = 6 /* Float32 */

        override fun createArray(size: Int, builder: (Int) -> Float): FloatArray =
            FloatArray(size) { builder(it) }

        override fun rasterizeValue(
            dataset: GeoTiffDataset,
            layer: VectorLayer,
            value: Float,
            allTouched: Boolean
        ): Int {
            val options = mutableListOf<String>()
            if (allTouched) options.add("ALL_TOUCHED=TRUE")
            return DriverRegistry.instance.rasterize(
                dataset, intArrayOf(1), layer, doubleArrayOf(value.toDouble()), options
            )
        }

        override fun RasterBand.getValueAt(point: GridPoint<Int>): Float {
            val buf = BandReader.readFloats(this, point.x, point.y, 1, 1)
            return buf[0]
        }

        override fun RasterBand.writeBlock(
            outDs: GeoTiffDataset, array: FloatArray,
            xOff: Int, yOff: Int, xSize: Int, ySize: Int
        ) {
            writeFloats(ySize, xOff, xSize, yOff, array)
            outDs.flushCache()
        }

        override fun add(a: Float, b: Float): Float = a + b
        override fun multiply(a: Float, b: Float): Float = a * b
        override fun divide(a: Float, b: Float): Float = a / b
        override fun subtract(a: Float, b: Float): Float = a - b
        override fun max(a: Float, b: Float): Float = maxOf(a, b)
        override fun zero(): Float = 0f
        /**
         * one is Float.MAX_VALUE. FuzzyBooleanType shares this storage but uses 1 instead.
         */
        override fun one(): Float = Float.MAX_VALUE
        override fun toDouble(v: Float): Double = v.toDouble()
        override fun fromDouble(d: Double): Float = d.toFloat()

        override fun toString(): String = "NumericType.Float32"
    }

    /**
     * Has the same Float32 storage, reads, writes and arithmetic as FloatType. It differs only in
     * one() returning 1 and in its toString name.
     */
    object FuzzyBooleanType : RasterWriter<Float, FloatArray> {
        override fun getTypeCode() = 6 /* Float32 */

        override fun createArray(size: Int, builder: (Int) -> Float): FloatArray =
            FloatArray(size) { builder(it) }

        override fun rasterizeValue(
            dataset: GeoTiffDataset,
            layer: VectorLayer,
            value: Float,
            allTouched: Boolean
        ): Int {
            val options = mutableListOf<String>()
            if (allTouched) options.add("ALL_TOUCHED=TRUE")
            return DriverRegistry.instance.rasterize(
                dataset, intArrayOf(1), layer, doubleArrayOf(value.toDouble()), options
            )
        }

        override fun RasterBand.getValueAt(point: GridPoint<Int>): Float {
            val buf = BandReader.readFloats(this, point.x, point.y, 1, 1)
            return buf[0]
        }

        override fun RasterBand.writeBlock(
            outDs: GeoTiffDataset, array: FloatArray,
            xOff: Int, yOff: Int, xSize: Int, ySize: Int
        ) {
            writeFloats(ySize, xOff, xSize, yOff, array)
            outDs.flushCache()
        }

        override fun add(a: Float, b: Float): Float = a + b
        override fun multiply(a: Float, b: Float): Float = a * b
        override fun divide(a: Float, b: Float): Float = a / b
        override fun subtract(a: Float, b: Float): Float = a - b
        override fun max(a: Float, b: Float): Float = maxOf(a, b)
        override fun zero(): Float = 0f
        override fun one(): Float = 1f
        override fun toDouble(v: Float): Double = v.toDouble()
        override fun fromDouble(d: Double): Float = d.toFloat()

        override fun toString(): String = "NumericType.FuzzyBoolean"
    }

    object DoubleType : RasterWriter<Double, DoubleArray> {
        override fun getTypeCode() = 7 /* Float64 */

        override fun createArray(size: Int, builder: (Int) -> Double): DoubleArray =
            DoubleArray(size) { builder(it) }

        override fun rasterizeValue(
            dataset: GeoTiffDataset,
            layer: VectorLayer,
            value: Double,
            allTouched: Boolean
        ): Int {
            val options = mutableListOf<String>()
            if (allTouched) options.add("ALL_TOUCHED=TRUE")
            // The value is already a Double, so it is burned as is, with no conversion.
            return DriverRegistry.instance.rasterize(
                dataset, intArrayOf(1), layer, doubleArrayOf(value), options
            )
        }

        override fun RasterBand.getValueAt(point: GridPoint<Int>): Double {
            val buf = BandReader.readDoubles(this, point.x, point.y, 1, 1)
            return buf[0]
        }

        override fun RasterBand.writeBlock(
            outDs: GeoTiffDataset, array: DoubleArray,
            xOff: Int, yOff: Int, xSize: Int, ySize: Int
        ) {
            writeDoubles(ySize, xOff, xSize, yOff, array)
            outDs.flushCache()
        }

        override fun add(a: Double, b: Double): Double = a + b
        override fun multiply(a: Double, b: Double): Double = a * b
        override fun divide(a: Double, b: Double): Double = a / b
        override fun subtract(a: Double, b: Double): Double = a - b
        override fun max(a: Double, b: Double): Double = maxOf(a, b)
        override fun zero(): Double = 0.0
        /**
         * one is Double.MAX_VALUE, the largest finite double.
         */
        override fun one(): Double = Double.MAX_VALUE
        override fun toDouble(v: Double): Double = v
        override fun fromDouble(d: Double): Double = d

        override fun toString(): String = "NumericType.Float64"
    }

}
