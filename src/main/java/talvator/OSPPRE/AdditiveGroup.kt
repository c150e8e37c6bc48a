package talvator.OSPPRE

/**
 * Values with an identity [ZERO], addition and subtraction.
 */
interface AdditiveGroup<T> {
    val ZERO: T
    fun add(a: T, b: T): T
    fun subtract(a: T, b: T): T
}
