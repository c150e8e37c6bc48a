package talvator.OSPPRE

/** A [ListLikeDescriptor] whose serial name comes from [serialName]. */
abstract class CollectionDescriptor(elementDesc: SerialDescriptor) : ListLikeDescriptor(elementDesc) {
    abstract fun serialName(): String

    override val serialName: String get() = serialName()
}
