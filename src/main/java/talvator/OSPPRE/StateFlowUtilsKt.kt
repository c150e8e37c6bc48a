/*
 * Extension helpers that build StateFlows from other flows and keep derived state in sync with its
 * source. The combineStateFlows helpers merge two to five StateFlows through a transform and wait
 * on the calling thread for the first combined value. bindLens and bindFocus each start two
 * collectors in the given scope: one pushes source changes into a derived MutableStateFlow, and
 * the other writes derived changes back through set. scanStateFlow folds events into state, and
 * mapState computes a read-only view on each read. All launched work belongs to the caller's
 * scope.
 */
package talvator.OSPPRE

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.stateIn

// Blocks until the flow has produced its first value, then shares it as a StateFlow on the default dispatcher.
@Throws(InterruptedException::class)
fun <A> Flow<A>.toStateFlow(ctx: CoroutineScope): StateFlow<A> = runBlocking { stateIn(ctx + Dispatchers.Default) }

/**
 * The inputs are StateFlows, so each already has a value; combine emits as soon as every input has
 * delivered one, and the runBlocking inside toStateFlow holds the caller until then.
 */
@Throws(InterruptedException::class)
fun <A, B, C> CoroutineScope.combineStateFlows2(
    flow1: StateFlow<A>,
    flow2: StateFlow<B>,
    transform: suspend (A, B) -> C
): StateFlow<C> = combine(flow1, flow2, transform).toStateFlow(this)

@Throws(InterruptedException::class)
fun <A, B, C, D> CoroutineScope.combineStateFlows3(
    flow1: StateFlow<A>,
    flow2: StateFlow<B>,
    flow3: StateFlow<C>,
    transform: suspend (A, B, C) -> D
): StateFlow<D> = combine(flow1, flow2, flow3, transform).toStateFlow(this)

@Throws(InterruptedException::class)
fun <A, B, C, D, E> CoroutineScope.combineStateFlows4(
    flow1: StateFlow<A>,
    flow2: StateFlow<B>,
    flow3: StateFlow<C>,
    flow4: StateFlow<D>,
    transform: suspend (A, B, C, D) -> E
): StateFlow<E> = combine(flow1, flow2, flow3, flow4, transform).toStateFlow(this)

@Throws(InterruptedException::class)
fun <A, B, C, D, E, F> CoroutineScope.combineStateFlows5(
    flow1: StateFlow<A>,
    flow2: StateFlow<B>,
    flow3: StateFlow<C>,
    flow4: StateFlow<D>,
    flow5: StateFlow<E>,
    transform: suspend (A, B, C, D, E) -> F
): StateFlow<F> = combine(flow1, flow2, flow3, flow4, flow5, transform).toStateFlow(this)


// Two-way binding: changes of the source update the focused part, changes of the part are written back.
fun <A, B> MutableStateFlow<A>.bindLens(ctx: CoroutineScope, lens: Lens<A, A, B, B>): MutableStateFlow<B> {
    // The target is seeded from the current source value, so readers see a part before either
    // collector has started.
    val target = MutableStateFlow(lens.get(value))
    ctx.launch {
        collect { v ->
            val l = lens.get(v)
            // The equality checks break the feedback loop: a write-back reaches the source, the
            // source collector recomputes the same part, and nothing is re-emitted.
            if (l != target.value) {
                target.emit(l)
            }
        }
    }
    ctx.launch {
        // collectLatest drops a write-back still in progress when a newer part value arrives.
        target.collectLatest { v ->
            val p = lens.set(value, v)
            if (p != value) {
                emit(p)
            }
        }
    }
    return target
}

// Like bindLens, but the focused part may be absent; then the fallback is used and source changes are ignored.
fun <A, B, C> MutableStateFlow<A>.bindFocus(
    ctx: CoroutineScope,
    focus: Focus<A, A, C, B>,
    focusView: (C) -> B,
    fallback: C
): MutableStateFlow<C> {
    // A null source value or an absent focus both lead to the fallback.
    val target = MutableStateFlow(value?.let { focus.getOrNull(it) } ?: fallback)
    ctx.launch {
        collect { v ->
            val f = focus.getOrNull(v)
            // Absent parts are skipped, so the target keeps its last value while the focus is
            // missing.
            if (f != target.value && f != null) {
                target.emit(f)
            }
        }
    }
    ctx.launch {
        target.collectLatest { v ->
            val p = focus.set(value, focusView(v))
            if (p != value) {
                emit(p)
            }
        }
    }
    return target
}

fun <A, B> CoroutineScope.scanStateFlow(
    initial: A,
    events: Flow<B>,
    update: (B, A) -> A
): StateFlow<A> {
    val state = MutableStateFlow(initial)
    // A single collector applies the updates one after another; for example, initial 0 with events
    // 1 and 2 and a summing update gives 1, then 3.
    this.launch(Dispatchers.Default) {
        events.collect { e ->
            state.value = update(e, state.value)
        }
    }
    return state
}

// Launches a coroutine that suspends forever and runs the action once it is cancelled.
fun CoroutineScope.awaitCancellation(
    context: CoroutineContext = coroutineContext,
    action: (Throwable?) -> Unit
) {
    launch(context) {
        // The continuation is never resumed, so only cancellation ends the coroutine; the action
        // receives the cancellation cause.
        suspendCancellableCoroutine<Unit> { continuation ->
            continuation.invokeOnCancellation { action(it) }
        }
    }
}

fun <A, B> StateFlow<A>.mapState(f: (A) -> B): StateFlow<B> {
    val source = this
    // Nothing is cached: f runs for every upstream value per collector and on every read of value.
    val mapped = object : Flow<B> {
        override suspend fun collect(collector: FlowCollector<B>): Unit =
            source.collect { collector.emit(f(it)) }
    }
    return object : StateFlow<B> {
        override val replayCache: List<B>
            get() = source.replayCache.map { f(it) }
        override val value: B
            get() = f(source.value)

        /**
         * Collecting a StateFlow never completes normally, so the cast is not reached on normal
         * completion.
         */
        override suspend fun collect(collector: FlowCollector<B>): Nothing = mapped.collect(collector) as Nothing
    }
}

/**
 * The receiver is returned unchanged; for a cold flow, the trace collector runs the upstream a
 * separate time.
 */
fun <A> Flow<A>.onEachFlow(scope: CoroutineScope, trace: (A) -> Unit): Flow<A> {
    scope.launch {
        this@onEachFlow.collect { trace(it) }
    }
    return this
}

fun <A> SharedFlow<A>.onEachShared(scope: CoroutineScope, trace: (A) -> Unit): SharedFlow<A> {
    scope.launch {
        this@onEachShared.collect { trace(it) }
    }
    return this
}

fun <A> StateFlow<A>.onEachState(scope: CoroutineScope, trace: (A) -> Unit): StateFlow<A> {
    scope.launch {
        this@onEachState.collect { trace(it) }
    }
    return this
}

/**
 * The getter exposes a view built from the whole and its part, and the setter writes a plain B
 * through the original lens.
 */
fun <A, B, C> Lens<A, A, B, B>.lensWithView(view: (A, B) -> C): Lens<A, A, C, B> =
    Lens.create({ view(it, this.get(it)) }, { a, b -> this.set(a, b) })

// Emits (previous, current) pairs, starting from (initial, current value).
fun <T> StateFlow<T>.pairwiseFlow(initial: T): Flow<Pair<T, T>> =
    scan(initial to value) { accumulator, value -> accumulator.second to value }

/**
 * The mutable flow is handed out under the read-only type, so callers get a value that does not
 * change.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <A> stateOf(value: A): StateFlow<A> = MutableStateFlow(value)
