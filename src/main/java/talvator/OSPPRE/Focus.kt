package talvator.OSPPRE

/**
 * Like a [Lens], but the part may be absent: getOrNull gives null then.
 */
interface Focus<S, T, A, B> {
    fun getOrNull(source: S): A?
    fun set(source: S, focus: B): T
}
