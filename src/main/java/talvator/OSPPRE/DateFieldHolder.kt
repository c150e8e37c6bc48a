package talvator.OSPPRE

/**
 * The date fields being parsed or formatted; null means not set yet.
 */
interface DateFieldHolder {
    var year: Int?
    var monthNumber: Int?
    var dayOfMonth: Int?
}
