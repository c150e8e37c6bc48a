package talvator.OSPPRE

import java.util.concurrent.LinkedBlockingQueue

/**
 * The queue of tiles between the producer that reads them and the consumer that writes them.
 * Safe to use from several threads.
 */
class TileQueue<T> {
    private val queue = LinkedBlockingQueue<T>()

    /** Adds [item] at the tail. */
    fun put(item: T) = queue.put(item)

    /** The same as [put]. */
    fun add(item: T) = queue.put(item)

    /** The same as [put]. */
    fun push(item: T) = queue.put(item)

    /** Removes the head, waiting for one when the queue is empty. */
    fun take(): T = queue.take()

    /** Removes the head; the caller first makes sure the queue is not empty. */
    fun poll(): T = queue.remove()

    fun size(): Int = queue.size

    fun isEmpty(): Boolean = queue.isEmpty()

    /** The same as [size]. */
    val size: Int
        get() = queue.size

    /** The same as [isEmpty]. */
    @get:JvmName("getIsEmpty")
    val isEmpty: Boolean
        get() = queue.isEmpty()

    /** Removes and gives the head, waiting for one; the same as [take]. */
    val take: T
        get() = queue.take()
}
