package talvator.OSPPRE

/** Grows a CharArray as elements are appended; build gives the elements appended so far. */
@PublishedApi
internal class CharArrayBuilder(bufferWithData: CharArray) : ArrayBuilder<CharArray>() {
  private var data: CharArray = bufferWithData
  private var count: Int = bufferWithData.size

  init {
    ensureCapacity(requiredCapacity = 10)
  }

  override fun ensureCapacity(requiredCapacity: Int) {
    if (data.size < requiredCapacity) {
      data = data.copyOf(newSize = requiredCapacity.coerceAtLeast(minimumValue = data.size * 2))
    }
  }

  fun append(c: Char) {
    ensureCapacity()
    data[count++] = c
  }

  override fun size(): Int = count

  override fun build(): CharArray = data.copyOf(newSize = size())
}
