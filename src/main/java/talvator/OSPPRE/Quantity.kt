/*
 * Quantity exposes its number through a visitor: subclasses implement accept, and value() passes
 * in a visitor that converts the supplied NumericType and value to a Double. Comparison, equality
 * and hashing use only that Double, so instances of different subclasses with equal values are
 * equal.
 */
package talvator.OSPPRE

@Serializable(with = UnitValueSerializer::class)
abstract class Quantity {
    interface Visitor<R> {
        fun <V, A> visit(type: NumericType<V, A>, value: V): R
    }

    fun compareValue(other: Quantity)  = value().compareTo(other.value())

    fun value() : Double {
        class ValueExtractor : Visitor<Double> {
            override fun <V , A > visit(type: NumericType<V , A >, value: V): Double = type.toDouble(value)
        }

        val v = ValueExtractor()

        return accept(v)
    }

    override fun equals(other: Any?): Boolean = other is Quantity && value().equals(other.value())

    override fun hashCode(): Int = value().hashCode()

    abstract fun <R> accept(visitor: Visitor<R>): R

    companion object {
        fun serializer(): KSerializer<Quantity> = UnitValueSerializer
    }
}
