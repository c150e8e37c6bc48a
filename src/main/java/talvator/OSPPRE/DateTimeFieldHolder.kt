package talvator.OSPPRE

/**
 * Both the date and the time-of-day fields.
 */
interface DateTimeFieldHolder : DateFieldHolder, TimeFieldHolder
