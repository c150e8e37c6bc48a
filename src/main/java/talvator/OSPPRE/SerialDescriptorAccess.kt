package talvator.OSPPRE

// The element names of a descriptor, as the generated enum descriptor compares them.

/** The names of the elements, in element order. */
fun SerialDescriptor.elementNames(): List<String> = List(elementsCount) { getElementName(it) }

/** The names of the elements, as a set. */
fun SerialDescriptor.serialNames(): Set<String> = elementNames().toSet()
