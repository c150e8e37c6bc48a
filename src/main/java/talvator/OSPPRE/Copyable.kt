package talvator.OSPPRE

/**
 * A value that can make an independent copy of itself.
 */
interface Copyable<T> {
    fun copy(): T
}
