/*
 * A Sink that discards written bytes by skipping them in the source; flush and close do nothing.
 */
package talvator.OSPPRE

private class NullSink : Sink {
    override fun write(source: Buffer, byteCount: Long) {
        source.skip(byteCount)
    }

    override fun flush() {}

    override fun close() {}

    override fun timeout(): Timeout = Timeout.NONE
}
