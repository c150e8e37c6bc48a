package talvator.OSPPRE

import kotlinx.coroutines.flow.StateFlow

/** Values of A, each under its own index X, with their list as a StateFlow. */
interface IndexedFlow<X, A> {
    val flow: StateFlow<List<A>>

    /** The value under [index], or null when there is none. */
    fun find(index: X): A?

    fun getIndex(value: A): X
}
