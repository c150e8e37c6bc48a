package talvator.OSPPRE

/**
 * A stream of bytes to write to: okio's Sink.
 */
typealias Sink = okio.Sink
