/*
 * Flattens a map entry's OneOrMany value into a plain list: the single item, the items as given,
 * or the head followed by the tail.
 */
package talvator.OSPPRE

private object EntryListMapper : (Map.Entry<*, OneOrMany>) -> List<*> {
  override fun invoke(
    it: Map.Entry<*, OneOrMany>
  ): List<*> {
    val list = when (val value = it.value) {
      is OneOrMany.One -> listOf(value.item)
      is OneOrMany.Many -> value.items as List<*>
      is OneOrMany.NonEmpty -> {
        listOf(value.head) + (value.tail as List<*>)
      }
    }
    return list
  }
}
