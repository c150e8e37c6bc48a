/*
 * Supplies zero, addition and subtraction on Double for code written against AdditiveGroup.
 */
package talvator.OSPPRE

object DoubleOps : AdditiveGroup<Double> {
    override val ZERO: Double = 0.0
    override fun add(a: Double, b: Double): Double = a + b
    override fun subtract(a: Double, b: Double): Double { return a - b }
}
