package talvator.OSPPRE

/**
 * A unit a quantity of type [T] can be shown in: its label and the conversions to and from a
 * plain number in that unit.
 */
interface UnitSystem<T> {
    val unitString: String
    val fromDouble: (Double) -> T
    val toDouble: (T) -> Double
}
