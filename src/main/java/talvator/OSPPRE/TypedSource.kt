/*
 * Pairs a serializer with a source strategy for the same type T.
 */
package talvator.OSPPRE

interface TypedSource<T> {
    val serializer: Serializer<T>
    val strategy: SourceStrategy<T>
}
