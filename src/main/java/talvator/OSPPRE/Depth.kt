/*
 * Depth holds a length in meters as a serializable, comparable value, built through the companion
 * rather than the private constructor. Distance.fromLength and createChecked turn a Distance into
 * a Depth. MeterUnit and FeetUnit adapt Depth to UnitType by pairing a unit string with
 * conversions in and out.
 */
package talvator.OSPPRE

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.partech.units.quantity.Depth")
data class Depth private constructor(
  val inMeters: Double
) : Comparable<Depth> {

  companion object {
    /**
     * Declared inside the companion, so this extension is only visible where the companion's
     * members are in scope.
     */
    fun Distance.fromLength(): Depth {
      return createChecked(inMeters)
    }
    private val footFactor = 0.3048.toDecimal()
    private val yardFactor = 0.9144.toDecimal()
    // Rejects NaN and normalises the meter value through the decimal type
    private fun createChecked(meters: Double): Depth {
      require(!meters.isNaN()) { "Input cannot be NaN" }
      return Depth(meters.toDecimal().toDoubleValue())
    }
    class MeterUnit : UnitType<Depth> {
      override val unitString: String = "m"
      override val fromValue: (Double) -> Depth = { Distance.fromMeters(it).fromLength() }
      override val toValue: Depth.() -> Double = Depth::inMeters
    }
    val meterUnit: UnitType<Depth> = MeterUnit()
    class FeetUnit : UnitType<Depth> {
      override val unitString: String = "ft"
      override val fromValue: (Double) -> Depth = { Distance.fromFeet(it).fromLength() }
      override val toValue: Depth.() -> Double = Depth::inFeet
    }
    val feetUnit: UnitType<Depth> = FeetUnit()
  }
  /**
   * Divides in the decimal type; for example, 3.048 m divided by 0.3048 gives 10 ft.
   */
  val inFeet: Double
    get() = inMeters.toDecimal().divide(footFactor).toDoubleValue()
  val inYards: Double
    get() = inMeters.toDecimal().divide(yardFactor).toDoubleValue()
  /**
   * Ordering depends only on the meter value.
   */
  override fun compareTo(other: Depth): Int {
    return inMeters.compareTo(other.inMeters)
  }

}
