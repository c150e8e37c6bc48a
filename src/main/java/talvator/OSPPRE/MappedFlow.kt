/*
 * Turns each list the source emits into a list of transformed elements, collecting the source
 * through MappedListCollector.
 */
package talvator.OSPPRE

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow<A, B>(
    private val source: Flow<List<A>>,
    private val transform: (A) -> B
) : Flow<List<B>> {
    override suspend fun collect(collector: FlowCollector<List<B>>) {
        source.collect(MappedListCollector(collector, transform))
    }
}
