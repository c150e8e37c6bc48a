/*
 * Receives each source list, maps every element with transform, and forwards the new list
 * downstream to the wrapped collector.
 */
package talvator.OSPPRE

import kotlinx.coroutines.flow.FlowCollector

class MappedListCollector<A, B>(
    private val collector: FlowCollector<List<B>>,
    private val transform: (A) -> B
) : FlowCollector<List<A>> {
    override suspend fun emit(value: List<A>) {
        val mappedValues = value.map(transform)
        collector.emit(mappedValues)
    }
}
