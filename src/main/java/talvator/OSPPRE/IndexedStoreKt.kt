/*
 * Builds IndexedFlow views that pair a StateFlow of values with key lookup (find) and value-to-key
 * lookup (getIndex), from collections, maps, pairs, ScopedMap or KeyedStore, plus adapters that
 * transform values or keys using a function and its inverse. Collection and map views create a
 * fresh MutableStateFlow snapshot on each flow read, so they emit no later changes; ScopedMap and
 * KeyedStore views return the store's values flow.
 */
package talvator.OSPPRE

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * g must undo f, because getIndex turns a B back into an A before asking the source, while find
 * and flow apply f to what the source holds.
 */
fun <X, A, B> mapIndexed(b: IndexedFlow<X, A>, f: (A) -> B, g: (B) -> A): IndexedFlow<X, B> = object : IndexedFlow<X, B> {
    override val flow: StateFlow<List<B>>
        get() = b.flow.let { source -> MappedStateFlow(MappedFlow(source, f), source, f) }

    override fun find(index: X): B? = b.find(index)?.let(f)

    override fun getIndex(value: B): X = b.getIndex(g(value))
}

fun <X, Y, A> remapKeys(c: IndexedFlow<X, A>, f: (X) -> Y, g: (Y) -> X): IndexedFlow<Y, A> = object : IndexedFlow<Y, A> {
    // The source flow is read once here, unlike mapIndexed, which rereads it on every access.
    private val cachedFlow = c.flow

    override val flow: StateFlow<List<A>>
        get() = cachedFlow

    // Incoming keys go through g and outgoing keys through f; with f = toString and g = toInt,
    // find("3") looks up 3 in the source and getIndex returns "3".
    override fun find(index: Y): A? = c.find(index = g(index))

    override fun getIndex(value: A): Y = f(c.getIndex(value = value))
}

fun <X, A> valuesOf(ue: IndexedFlow<X, A>): List<A> = ue.flow.value

fun <X, A> scopedMapOf(scope: CoroutineScope, vararg entries: Pair<X, A>): ScopedMap<X, A> {
    return ScopedMap(mutableMapOf(*entries), scope)
}

fun <X, A> scopedMapFrom(map: Map<X, A>, scope: CoroutineScope): ScopedMap<X, A> =
    ScopedMap(map.toMutableMap(), scope)

fun <X, A: Indexable<X>> indexedListIn(list: List<A>, scope: CoroutineScope): KeyedStore<X, A> {
    return list.associateBy(Indexable<X>::index).toMutableMap().let { map ->
        ScopedMap(map, scope).asIndexedBy { it.index } }
}

fun <X, A: Indexable<X>> indexedOf(collection: Collection<A>): IndexedFlow<X, A> {
    val b = collection.associateBy { it.index }
    return object : IndexedFlow<X, A> {
        override fun getIndex(value: A): X = value.index

        override val flow: StateFlow<List<A>> get() = MutableStateFlow(b.values.toList())

        override fun find(index: X): A? = b[index]
    }
}

fun <X, A: Indexable<X>> indexedListOf(vararg args: A): IndexedFlow<X, A> = indexedOf(args.toList())

fun <X, A> indexedBy(collection: Collection<A>, by: (A) -> X): IndexedFlow<X, A> {
    // toMap keeps the last pair per key, and getIndex derives a key with by without checking that
    // the value is present.
    val b = collection.map { by(it) to it }.toMap()
    return object : IndexedFlow<X, A> {
        override val flow: StateFlow<List<A>> get() = MutableStateFlow(b.values.toList())

        override fun find(index: X): A? = b[index]

        override fun getIndex(value: A): X = by(value)
    }
}

fun <X, A: Indexable<X>> fromIndexedMap(b: Map<X, A>): IndexedFlow<X, A> {
    return object : IndexedFlow<X, A> {
        override fun getIndex(value: A): X = value.index

        override val flow: StateFlow<List<A>> get() = MutableStateFlow(b.values.toList())

        override fun find(index: X): A? = b[index]
    }
}

// A value's index is its pair's key; values not found fall back to the first pair's key.
fun <X, A> fromPairs(b: Collection<Pair<X, A>>): IndexedFlow<X, A> {
    val map = b.toMap()
    // With pairs (1,"a") and (2,"a"), getIndex("a") gives 2 because associate keeps the last pair,
    // while find(1) still gives "a"; b.first() throws on an empty collection, but only once a
    // lookup misses.
    val keysByValue = b.associate { it.second to it.first }
    return fromMapBy(map) { keysByValue[it] ?: b.first().first }
}

fun <X, A> fromMapBy(b: Map<X, A>, by: (A) -> X): IndexedFlow<X, A> {
    return object : IndexedFlow<X, A> {
        override val flow: StateFlow<List<A>> get() = MutableStateFlow(b.values.toList())

        override fun find(index: X): A? = b[index]

        override fun getIndex(value: A): X = by(value)
    }
}

fun <X, A> ScopedMap<X, A>.asIndexedBy(by: (A) -> X): KeyedStore<X, A> {
    // The store shares this map and scope; only keyOf is supplied here.
    return object : KeyedStore<X, A>(map, scope) {
        override fun keyOf(value: A): X = by(value)
    }
}

fun <X, A> fromKeyedStore(b: KeyedStore<X, A>): IndexedFlow<X, A> {
    return object : IndexedFlow<X, A> {
        override val flow: StateFlow<List<A>>
            get() = b.values
        override fun find(index: X): A? = b[index]

        override fun getIndex(value: A): X = b.keyOf(value)
    }
}

fun <X, A> fromScopedMap(b: ScopedMap<X, A>, by: (A) -> X): IndexedFlow<X, A> {
    return object : IndexedFlow<X, A> {
        override val flow: StateFlow<List<A>>
            get() = b.values
        override fun find(index: X): A? = b[index]

        override fun getIndex(value: A): X = by(value)
    }
}
