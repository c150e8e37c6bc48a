package talvator.OSPPRE

/**
 * The time-of-day fields being parsed or formatted; null means not set yet.
 */
interface TimeFieldHolder {
    var hour: Int?
    var minute: Int?
    var second: Int?
    var nanosecond: Int?
}
