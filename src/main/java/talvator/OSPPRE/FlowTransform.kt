package talvator.OSPPRE

/**
 * A computation that ends with a value A or early with an outcome R; fold runs it.
 */
interface FlowTransform<out R, out A> {
    suspend fun <B> fold(recover: (R) -> B, transform: (A) -> B): B
}
