package talvator.OSPPRE

/** A moment on the UTC time line, written in ISO-8601 form; the JDK's Instant. */
typealias Timestamp = java.time.Instant
