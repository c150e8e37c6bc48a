package talvator.OSPPRE

import kotlin.coroutines.cancellation.CancellationException

/** Base of the cancellations used to end a computation early. */
abstract class CancellationBase(message: String?) : CancellationException(message)
