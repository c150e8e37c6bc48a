package talvator.OSPPRE

/**
 * Returns an [Iterable] of child serial descriptors of the receiver descriptor.
 */
@ExperimentalApi
public val SerialDescriptor.elementDescriptors: Iterable<SerialDescriptor>
  get() = object : Iterable<SerialDescriptor> {

    override fun iterator(): Iterator<SerialDescriptor> {
      // Each iterator() call starts a fresh pass from the first element.
      return ElementIterator(this@elementDescriptors)
    }
  }

/**
 * Returns an [Iterable] of child serial descriptor name of the receiver descriptor.
 */
@ExperimentalApi
public val SerialDescriptor.elementNames: Iterable<String>
  get() = object : Iterable<String> {

    override fun iterator(): Iterator<String> {
      return NameIterator(this@elementNames)
    }
  }

private class ElementIterator(
  private val descriptor: SerialDescriptor
) : Iterator<SerialDescriptor> {
  /**
   * The count runs down from elementsCount, and next turns it back into an ascending index.
   */
  private var elementsLeft = descriptor.elementsCount
  override fun hasNext() = elementsLeft > 0

  override fun next(): SerialDescriptor {
    // The index is read before the decrement, so with elementsCount = 3 successive calls pass 0, 1 and 2.
    return descriptor.getElementDescriptor(descriptor.elementsCount - (elementsLeft--))
  }
}

private class NameIterator(
  private val descriptor: SerialDescriptor
) : Iterator<String> {
  private var elementsLeft = descriptor.elementsCount
  override fun hasNext() = elementsLeft > 0

  override fun next(): String {
    // Indexing works the same as in ElementIterator, giving names from index 0 up to elementsCount - 1.
    return descriptor.getElementName(descriptor.elementsCount - (elementsLeft--))
  }

}
