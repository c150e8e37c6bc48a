package talvator.OSPPRE

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** Collects this flow in [ctx] and re-emits every value into [outFlow] from its own coroutine. */
fun <A> Flow<A>.collectInto(ctx: CoroutineScope, outFlow: MutableSharedFlow<A>) {
  ctx.launch(Dispatchers.Default) {
    this@collectInto.collect(
      object : FlowCollector<A> {
        override suspend fun emit(value: A) {
          // Each value is emitted from the collecting coroutine, in order, suspending until
          // outFlow accepts it.
          outFlow.emit(value)
        }
      }
    )
  }
}
