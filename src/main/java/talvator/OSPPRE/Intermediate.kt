package talvator.OSPPRE

/** The date fields a format part may write or read. */
interface DateFields

/** The time fields a format part may write or read. */
interface TimeFields

/** The fields of a value while it is written or read: its date and time fields and its comment. */
class Intermediate : DateFields, TimeFields {
    var comment: String? = null
}

object IntermediateDefaults {
    /** An intermediate with no field set. */
    fun create(): Intermediate = Intermediate()
}
