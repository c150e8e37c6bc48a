/*
 * Describes a list-like element type under the fixed serial name kotlin.collections.ArrayList.
 */
package talvator.OSPPRE

class ArrayListDescriptor(elementDesc: SerialDescriptor) : ListLikeDescriptor(elementDesc) {
    override val serialName: String get() = "kotlin.collections.ArrayList"
}
