package talvator.OSPPRE

import kotlinx.coroutines.CoroutineScope

/** A [ScopedMap] whose values know their key. */
abstract class KeyedStore<X, A>(map: MutableMap<X, A>, scope: CoroutineScope) : ScopedMap<X, A>(map, scope) {
    abstract fun keyOf(value: A): X
}
