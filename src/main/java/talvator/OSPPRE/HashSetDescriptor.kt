/*
 * Collection descriptor for hash sets, reporting the HashSet serial name.
 */
package talvator.OSPPRE

/**
 * Serialization for [HashSet]
 */
class HashSetDescriptor(elementDesc: SerialDescriptor) : CollectionDescriptor(elementDesc) {
    override fun serialName(): String = "kotlin.collections.HashSet"
}
