package talvator.OSPPRE

/**
 * A deadline for an I/O operation: okio's Timeout.
 */
typealias Timeout = okio.Timeout
