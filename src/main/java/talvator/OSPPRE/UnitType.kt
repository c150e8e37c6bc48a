package talvator.OSPPRE

/**
 * A unit a quantity of type [T] can be shown in: its label, making a value from a number in the
 * unit, and reading the number back.
 */
interface UnitType<T> {
    val unitString: String
    val fromValue: (Double) -> T
    val toValue: T.() -> Double
}
