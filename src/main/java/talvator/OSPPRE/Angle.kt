/*
 * Angle stores a single degree value and converts it to and from radians, slope, tangent and grade
 * percent, doing the scaled conversions in decimal arithmetic through fromScaled and the divide
 * calls. A NaN passes through every conversion as NaN: fromScaled stores it directly, and guardNaN
 * short-circuits the outgoing conversions. Arithmetic, ordering, equality and hashing all use the
 * raw, unnormalized degree value. AngleSerializer encodes that value as one double element and
 * rebuilds it on decode.
 */
package talvator.OSPPRE

import kotlin.jvm.JvmStatic
import kotlin.math.atan

@Serializable
class Angle private constructor(private val inDegrees : Double) : Comparable<Angle>
{
    val degrees : Double
        get() = inDegrees

    /**
     * Returns NaN without running block when the stored degrees are NaN, so NaN never reaches the
     * decimal conversions in toRadians and toSlope.
     */
    private fun guardNaN(block: () -> Double): Double
    {
        if (inDegrees.isNaN()) {
            return Double.NaN
        }
        return block()
    }

    operator fun plus(other : Angle) : Angle
    {
        return Angle(this.degrees + other.degrees)
    }

    operator fun minus(other : Angle) : Angle
    {
        return Angle(this.inDegrees - other.inDegrees)
    }

    /** Compares the raw degree values; the angles are not normalized. */
    override fun compareTo(other : Angle) : Int = inDegrees.compareTo(other.inDegrees)

    companion object
    {
        fun fromRadians(radians : Double) : Angle = fromScaled(radians, Fraction.FACTORY.unitScale())

        fun fromSlope(slope: Double) : Angle = fromScaled(slope, slopeScale)

        // atan returns radians, which are multiplied by 57.2958, so tangent 1.0 gives about
        // 45.0.
        fun fromTangent(tangent: Double) : Angle = fromScaled(atan(tangent), degreesPerRadian)

        // The percentage is divided by 100 before atan, so 100 percent gives atan(1.0), about
        // 0.785 radians, or about 45 degrees.
        fun fromGradePercent(gradePercent: Double) : Angle = fromScaled(atan(gradePercent / 100.0), degreesPerRadian)

        fun fromDegrees(degrees : Double) : Angle = Angle(degrees)

        // NaN is stored as is instead of going through the decimal multiply; any other value is
        // multiplied by scale in decimal and turned back into a double.
        private fun fromScaled(value: Double, scale: Fraction): Angle
        {
            if (value.isNaN())
            {
                return Angle(value)
            }
            return Angle(DecimalFactory.of(value).multiply(scale).toDouble())
        }

        fun serializer(): KSerializer<Angle> = AngleSerializer

        private val degreesPerRadian = DecimalFactory.of(57.2958)

        // (5.625/100)
        private val slopeScale = DecimalFactory.of(0.05625)

        @JvmStatic
        fun writeSelf(self: Angle, output: CompositeEncoder, serialDesc: SerialDescriptor)
        {
            output.encodeDoubleElement(serialDesc, 0, self.inDegrees)
        }
    }

    /**
     * Goes through radians: 45 degrees gives about 0.785 radians, whose tangent of about 1.0
     * becomes about 100 percent.
     */
    fun gradePercent() = guardNaN {
        val radians = toRadians()
        100 * Math.tan(radians)
    }

    fun toRadians() = guardNaN {
        val dVal = DecimalFactory.of(degrees)
        dVal.divide(degreesPerRadian).toDouble()
    }

    operator fun component1() : Double = inDegrees

    fun withDegrees(degrees: Double = this.degrees) : Angle = Angle(degrees)

    override fun equals(other: Any?): Boolean
    {
        if (this === other)
        {
            return true
        }

        if (other !is Angle)
        {
            return false
        }

        // Double.compareTo makes NaN equal to NaN and 0.0 unequal to -0.0, which matches compareTo
        // and the Double-based hashCode.
        return this.degrees.compareTo(other.degrees) == 0
    }

    override fun hashCode() : Int
    {
        return inDegrees.hashCode()
    }

    /**
     * Divides the degrees by slopeScale, so 5.625 degrees gives 100.0.
     */
    fun toSlope() : Double = guardNaN {
        val dVal = DecimalFactory.of(degrees)
        dVal.divide(slopeScale).toDouble()
    }

    fun tangent() : Double = guardNaN {
        Math.tan(toRadians())
    }

    object AngleSerializer : GeneratedSerializer<Angle> {
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.partech.units.quantity.Angle", this, 1).apply {
            addElement("inDegrees", false)
        }

        override fun serialize(encoder: Encoder, value: Angle) {
            encoder.beginStructure(descriptor).apply {
                Angle.writeSelf(value, this, descriptor)
                this.endStructure(descriptor)
            }
        }

        override fun deserialize(decoder: Decoder): Angle {
            var inDegrees = 0.0
            decoder.beginStructure(descriptor).let {
                var input = it
                var seen1 = 0
                // A sequential decoder yields element 0 directly; otherwise elements are read by
                // index until -1, and any index other than 0 throws.
                if (input.decodeSequentially()) {
                    inDegrees = input.decodeDoubleElement(descriptor, 0)
                    seen1 = seen1 or 1
                } else {
                    var loop = true
                    while (loop) {
                        when (val i = input.decodeElementIndex(descriptor)) {
                            -1 -> loop = false
                            0 -> {
                                inDegrees = input.decodeDoubleElement(descriptor, 0)
                                seen1 = seen1 or 1
                            }
                            else -> throw  UnknownFieldException(i)
                        }
                    }
                }
                input.endStructure(descriptor)
                // Bit 1 of seen1 records that inDegrees was read; if it is unset, decoding fails
                // instead of returning an angle of 0.0.
                if (1 and seen1 != 1) SerialHelpers.throwMissingFieldException(seen1, 1, descriptor)
            }
            return Angle(inDegrees)
        }

        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            DoubleSerializers)
    }

    override fun toString() : String = "Angle(inDegrees=$inDegrees)"
}
