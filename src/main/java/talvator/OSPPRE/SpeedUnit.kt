package talvator.OSPPRE

/**
 * A unit of speed: its label and the conversions between a number in the unit and [T].
 */
interface SpeedUnit<T> {
    val unitString: String
    val toSpeed: (Double) -> T
    val fromSpeed: (T) -> Double
}
