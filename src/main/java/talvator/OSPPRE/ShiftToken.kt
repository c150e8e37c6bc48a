package talvator.OSPPRE

/** Tells one running scope from another; compared by identity. */
@Suppress("DEPRECATION")
typealias ShiftToken = Token
