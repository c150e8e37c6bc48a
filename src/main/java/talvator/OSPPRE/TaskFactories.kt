package talvator.OSPPRE

/**
 * A task that runs [block] with its input and progress listener.
 */
fun <A, B> Task(block: suspend (A, ProgressListener) -> B): Task<A, B> =
    Task.fromFunction { listener, input -> block(input, listener) }

/** Reports that the whole of the work is done. */
fun ProgressListener.complete() = onProgress(Fraction.One)
