package talvator.OSPPRE

/**
 * An abstract buffer for elements of an array.
 *
 * Every [ArrayBuilder] has a number of elements, available via [ArrayBuilder.size]
 * and can grow as needed with [ArrayBuilder.ensureCapacity] call.
 */
@PublishedApi
internal abstract class ArrayBuilder<Array> {
    /**
     * Finalizes state of the array builder and return constructed array.
     */
    abstract fun build(): Array

    /**
     * Increases the capacity of this array builder if necessary
     * to ensure that it can hold at least the number of elements
     * _by the specified minimum capacity argument_.
     */
    abstract fun ensureCapacity(requiredCapacity: Int = size() + 1)
    /**
     * Counts held elements, not capacity; ensureCapacity defaults to this plus one, so one more
     * element fits.
     */
    abstract fun size(): Int
}
