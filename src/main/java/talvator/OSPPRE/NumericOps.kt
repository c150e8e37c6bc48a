package talvator.OSPPRE

/** Generic trait detailing the capabilities of a Numeric Type. */
interface NumericOps<V> {
  fun add(a: V, b: V): V

  fun subtract(a: V, b: V): V

  fun multiply(a: V, b: V): V

  fun fromDouble(d: Double): V

  fun toDouble(value: V): Double

  fun min(a: V, b: V): V

  fun max(a: V, b: V): V

  fun one(): V

  fun zero(): V
}
