/*
 * Presents a mapped list flow as a StateFlow: value and replayCache are recomputed from the replay
 * StateFlow by applying transform on each read, while collection delegates to the mapped flow.
 */
package talvator.OSPPRE

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class MappedStateFlow<A, B>(
    private val mappedFlow: Flow<List<B>>,
    private val replay: StateFlow<List<A>>,
    private val transform: (A) -> B
) : StateFlow<List<B>> {
    private val copy: Flow<List<B>> get() = mappedFlow
    override val replayCache: List<List<B>>
        get() = replay.replayCache.map { it.map(transform) }
    /**
     * Nothing is cached, so every read maps the whole list again.
     */
    override val value: List<B>
        get() = replay.value.map(transform)

    // The mapped state flow never completes, so the cast is not reached.
    override suspend fun collect(collector: FlowCollector<List<B>>): Nothing =
        copy.collect(collector) as Nothing
}
