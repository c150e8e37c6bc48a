package talvator.OSPPRE

/**
 * Something that holds a resource until closed: Java's AutoCloseable.
 */
typealias CloseableResource = AutoCloseable
