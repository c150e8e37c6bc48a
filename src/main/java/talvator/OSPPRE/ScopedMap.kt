package talvator.OSPPRE

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A map whose values are also offered as a StateFlow; [scope] is where its users run. */
open class ScopedMap<X, A>(val map: MutableMap<X, A>, val scope: CoroutineScope) {
    private val state = MutableStateFlow(map.values.toList())

    val values: StateFlow<List<A>> get() = state

    operator fun get(key: X): A? = map[key]
}
