package talvator.OSPPRE

// Short accessors on a descriptor, as the element iterators call them.

/** The number of elements. */
fun SerialDescriptor.d(): Int = elementsCount

/** The name of element [index]. */
fun SerialDescriptor.e(index: Int): String = getElementName(index)

/** The descriptor of element [index]. */
fun SerialDescriptor.g(index: Int): SerialDescriptor = getElementDescriptor(index)

/** Decodes a Char. */
fun Decoder.w(): Char = decodeChar()

/** The names of the elements, in element order. */
fun SerialDescriptor.elementNames(): List<String> = List(elementsCount) { getElementName(it) }

/** The names of the elements, as a set. */
fun SerialDescriptor.serialNames(): Set<String> = elementNames().toSet()
