package talvator.OSPPRE

/** Marks a slot that no value has been written to yet. */
object NotSet
