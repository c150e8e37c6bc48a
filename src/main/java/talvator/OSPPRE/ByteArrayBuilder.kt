package talvator.OSPPRE

/** Grows a ByteArray as elements are appended; build gives the elements appended so far. */
@PublishedApi
internal class ByteArrayBuilder(bufferWithData: ByteArray) : ArrayBuilder<ByteArray>() {
  private var data: ByteArray = bufferWithData
  private var count: Int = bufferWithData.size

  init {
    ensureCapacity(requiredCapacity = 10)
  }

  override fun ensureCapacity(requiredCapacity: Int) {
    if (data.size < requiredCapacity) {
      data = data.copyOf(newSize = requiredCapacity.coerceAtLeast(minimumValue = data.size * 2))
    }
  }

  fun append(c: Byte) {
    ensureCapacity()
    data[count++] = c
  }

  override fun size(): Int = count

  override fun build(): ByteArray = data.copyOf(newSize = size())
}
