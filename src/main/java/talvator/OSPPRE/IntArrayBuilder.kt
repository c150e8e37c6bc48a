/*
 * Accumulates ints in a growable array and builds a copy trimmed to the appended count.
 */
package talvator.OSPPRE

@PublishedApi
internal class IntArrayBuilder(bufferWithData: IntArray) : ArrayBuilder<IntArray>() {
  private var data: IntArray = bufferWithData
  /**
   * count starts at the initial buffer's length, so that data counts as already appended.
   */
  private var count: Int = bufferWithData.size

  init {
    ensureCapacity(requiredCapacity = 10)
  }

  override fun ensureCapacity(requiredCapacity: Int) {
    if (data.size < requiredCapacity) {
      // Capacity at least doubles; a request for 11 on a 10-slot array yields 20.
      data = data.copyOf(newSize = requiredCapacity.coerceAtLeast(minimumValue = data.size * 2))
    }
  }

  fun append(c: Int) {
    ensureCapacity()
    data[count++] = c
  }

  override fun size(): Int = count

  override fun build(): IntArray = data.copyOf(newSize = size())
}
