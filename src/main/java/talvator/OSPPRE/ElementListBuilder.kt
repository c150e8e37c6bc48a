/*
 * Collects JSON elements in insertion order and wraps them in a JsonArrayPayload when build is
 * called.
 */
package talvator.OSPPRE

@ElementListMarker public class ElementListBuilder @PublishedApi internal constructor() {
    private val elements = mutableListOf<JsonElement>()

    public fun add(element : JsonElement) : Boolean {
        elements += element
        return true
    }

    @PublishedApi internal fun build() : JsonArrayPayload =
        JsonArrayPayload(elements,)
}
