package talvator.OSPPRE

/**
 * Long arithmetic that throws [ArithmeticException] on overflow instead of wrapping.
 */
object LongArithmetic {
    fun add(a: Long, b: Long): Long = Math.addExact(a, b)

    fun multiply(a: Long, b: Long): Long = Math.multiplyExact(a, b)
}
