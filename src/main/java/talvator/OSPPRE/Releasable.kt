package talvator.OSPPRE

/**
 * Something that holds resources until closed: Java's AutoCloseable.
 */
typealias Releasable = AutoCloseable
