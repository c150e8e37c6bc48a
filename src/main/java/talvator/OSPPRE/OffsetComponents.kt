package talvator.OSPPRE

/**
 * A UTC offset as a sign and magnitudes; null means not set yet.
 */
interface OffsetComponents {
    var isNegative: Boolean?
    var totalHoursAbs: Int?
    var minutesOfHour: Int?
    var secondsOfMinute: Int?
}
