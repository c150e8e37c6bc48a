/*
 * Holds a true-north angle in degrees and converts it to and from mils through Fraction arithmetic
 * with MILS_PER_DEGREE. The two UnitSystem objects let callers turn a plain Double into a Bearing
 * and back in either unit.
 */
package talvator.OSPPRE

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.partech.units.quantity.Bearing")
data class Bearing private constructor(
    val inDegreesTrue: Double
) : Comparable<Bearing> {

    fun toMils(): Double = inDegreesTrue.toFraction().times(MILS_PER_DEGREE).toDouble()

    /**
     * Degrees are added as they are, with no reduction into any range.
     */
    operator fun plus(other: Bearing): Bearing = Bearing(this.inDegreesTrue + other.inDegreesTrue)

    override fun compareTo(other: Bearing): Int = inDegreesTrue.compareTo(other.inDegreesTrue)

    operator fun minus(other: Bearing): Bearing = Bearing(this.inDegreesTrue - other.inDegreesTrue)

    companion object {

        val TRUE_DEGREES: UnitSystem<Bearing> = object : UnitSystem<Bearing> {
            override val unitString: String = "° TRUE"
            override val fromDouble: (Double) -> Bearing = { x -> fromDegrees(x) }
            override val toDouble: (Bearing) -> Double = { x -> x.inDegreesTrue }
        }

        val MILS: UnitSystem<Bearing> = object : UnitSystem<Bearing> {
            override val unitString: String = "mils TRUE"
            override val fromDouble: (Double) -> Bearing = { x -> fromMils(x) }
            override val toDouble: (Bearing) -> Double = { x -> x.toMils() }
        }

        fun fromDegrees(d: Double): Bearing = Bearing(d)

        // Reverses toMils by dividing by MILS_PER_DEGREE in Fraction arithmetic, then converting
        // back to Double.
        fun fromMils(d: Double): Bearing = fromDegrees(Fraction.of(d).div(MILS_PER_DEGREE).toDouble())
    }
}
