package talvator.OSPPRE

/**
 * One value, a list of values, or a head value followed by the rest.
 */
sealed class OneOrMany {
    data class One(val item: Any?) : OneOrMany()
    data class Many(val items: List<Any?>) : OneOrMany()
    data class NonEmpty(val head: Any?, val tail: List<Any?>) : OneOrMany()
}
