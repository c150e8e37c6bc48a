package talvator.OSPPRE

/**
 * A growable byte buffer that is both a source and a sink: okio's Buffer.
 */
typealias Buffer = okio.Buffer
