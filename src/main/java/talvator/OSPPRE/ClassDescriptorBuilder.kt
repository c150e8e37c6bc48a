package talvator.OSPPRE

/**
 * Builder of a serial descriptor that represents the structure of some serializable class.
 */
class ClassDescriptorBuilder(@PublishedApi internal val serialName: String) {
    /** Whether the described type is nullable. */
    @ExperimentalApi
    var isNullable: Boolean = false

    /** The list of class annotations. */
    @ExperimentalApi
    var annotations: List<Annotation> = emptyList()

    /**
     * These four lists run in parallel: entry i in each one describes the same element, in the
     * order it was added.
     */
    @PublishedApi internal val elementNames: MutableList<String> = ArrayList()
    private val elementNameSet: MutableSet<String> = HashSet()
    @PublishedApi internal val elementDescriptors: MutableList<SerialDescriptor> = ArrayList()
    @PublishedApi internal val elementAnnotations: MutableList<List<Annotation>> = ArrayList()
    @PublishedApi internal val elementOptionals: MutableList<Boolean> = ArrayList()

    /** Adds an element to the current descriptor with its [elementName] and [descriptor] */
    fun element(
        elementName: String, descriptor: SerialDescriptor, annotations: List<Annotation> = emptyList(),
        isOptional: Boolean = false
    ) {
        // A duplicate name throws before any list is changed, so the lists always stay the same
        // length.
        require(elementNameSet.add(elementName)) { "Element with name '$elementName' is already registered" }
        elementNames += elementName
        elementDescriptors += descriptor
        elementAnnotations += annotations
        elementOptionals += isOptional
    }
}
