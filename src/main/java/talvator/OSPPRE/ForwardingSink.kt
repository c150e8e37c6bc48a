/*
 * Forwards each Sink call unchanged to the wrapped delegate, so a subclass overrides only the
 * calls it wants to intercept and can call super to keep forwarding the rest.
 */
package talvator.OSPPRE

import java.io.IOException

abstract class ForwardingSink(
    @get:JvmName("delegate")
    val delegate: Sink
) : Sink {

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) = delegate.write(source, byteCount)

    @Throws(IOException::class)
    override fun flush() = delegate.flush()

    override fun timeout() = delegate.timeout()

    @Throws(IOException::class)
    override fun close() = delegate.close()

    /**
     * Uses the runtime subclass name, so a subclass Foo wrapping d prints Foo(d).
     */
    override fun toString() = "${javaClass.simpleName}($delegate)"

    /**
     * The getter is already named delegate on the JVM, so this function needs a different JVM name
     * to avoid a signature clash.
     */
    @JvmName("-deprecated_delegate")
    @Deprecated(
        message = "moved to val",
        replaceWith = ReplaceWith(expression = "delegate"),
        level = DeprecationLevel.ERROR
    )
    fun delegate(): Sink = delegate
}
