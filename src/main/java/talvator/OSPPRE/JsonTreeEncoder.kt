/*
 * Serializes values into a JsonElement tree rather than text. Each element write pushes the
 * element's name onto a tag stack, and the primitive write pops it, so every value lands in the
 * current node under its name. beginStructure opens a child encoder whose finished node
 * endStructure hands to a consumer. That consumer puts the node under the parent's tag, or passes
 * it to the top consumer when no tag is pending. The subclasses differ mainly in how putElement
 * stores a keyed element.
 */
package talvator.OSPPRE

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.StructureKind

/**
 * Encodes values into a tree of [JsonElement]s. Each value is put under a tag, the name of the
 * element it belongs to; a structure gets an encoder of its own, whose result goes under the tag
 * of the structure, or to [nodeConsumer] when it is the top value.
 */
@OptIn(ExperimentalSerializationApi::class)
abstract class JsonTreeEncoder(
    val json: JsonFormat,
    protected val nodeConsumer: (JsonElement) -> Unit
) : Encoder, CompositeEncoder {

    protected val configuration: JsonConfiguration = json.configuration

    override val serializersModule: kotlinx.serialization.modules.SerializersModule
        get() = json.serializersModule

    /**
     * Names of elements started but not yet written. Each push from an element method is matched
     * by one pop when its value is written.
     */
    private val tags = ArrayList<String>()

    /** Puts [element] under [key] in the element being built. */
    protected abstract fun putElement(key: String, element: JsonElement)

    /** The element built so far. */
    abstract fun currentElement(): JsonElement

    /**
     * With no pending tag, the value is a top-level primitive and goes under primitiveTag.
     */
    private fun popTag(): String = if (tags.isEmpty()) primitiveTag else tags.removeAt(tags.size - 1)

    private fun put(value: String, isString: Boolean) = putElement(popTag(), JsonPrimitive(value, isString))

    /** Puts [element] as it is, under the tag of the value being written. */
    fun encodeJsonElement(element: JsonElement) = putElement(popTag(), element)

    override fun encodeNull() = put("null", false)
    override fun encodeBoolean(value: Boolean) = put(value.toString(), false)
    override fun encodeByte(value: Byte) = put(value.toString(), false)
    override fun encodeShort(value: Short) = put(value.toString(), false)
    override fun encodeInt(value: Int) = put(value.toString(), false)
    override fun encodeLong(value: Long) = put(value.toString(), false)
    override fun encodeFloat(value: Float) = put(value.toString(), false)
    override fun encodeDouble(value: Double) = put(value.toString(), false)
    override fun encodeChar(value: Char) = put(value.toString(), true)
    override fun encodeString(value: String) = put(value, true)
    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) = put(enumDescriptor.getElementName(index), true)

    // The value of an inline class goes under the tag of the class itself.
    override fun encodeInline(descriptor: SerialDescriptor): Encoder = this

    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder {
        // A pending tag means this structure is an element of the current node. The tag is popped
        // now and bound into the consumer, so the child's result goes under it. With no pending
        // tag, the structure is the top value and its result goes to nodeConsumer.
        val consumer: (JsonElement) -> Unit =
            if (tags.isEmpty()) nodeConsumer else popTag().let { tag -> { node -> putElement(tag, node) } }
        return when (descriptor.kind) {
            // A polymorphic value is built as an array of its elements in the order they are
            // written, like a list.
            StructureKind.LIST, is PolymorphicKind -> ListEncoder(json, consumer)
            StructureKind.MAP -> MapEncoder(json, consumer)
            else -> ObjectEncoder(json, consumer)
        }
    }

    /**
     * This runs on the child encoder returned by beginStructure, so nodeConsumer here is the
     * consumer bound there. The finished node reaches the parent only once all its elements are
     * in.
     */
    override fun endStructure(descriptor: SerialDescriptor) {
        nodeConsumer(currentElement())
    }

    /**
     * Writing field "age" as 30 pushes "age", then encodeInt pops it and puts JsonPrimitive("30",
     * false) under "age".
     */
    private fun <T> element(descriptor: SerialDescriptor, index: Int, value: T, encode: (T) -> Unit) {
        tags.add(descriptor.getElementName(index))
        encode(value)
    }

    override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) = element(descriptor, index, value, ::encodeBoolean)
    override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) = element(descriptor, index, value, ::encodeByte)
    override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) = element(descriptor, index, value, ::encodeShort)
    override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) = element(descriptor, index, value, ::encodeInt)
    override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) = element(descriptor, index, value, ::encodeLong)
    override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) = element(descriptor, index, value, ::encodeFloat)
    override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) = element(descriptor, index, value, ::encodeDouble)
    override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) = element(descriptor, index, value, ::encodeChar)
    override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) = element(descriptor, index, value, ::encodeString)

    /**
     * The tag is pushed and this encoder is returned, so the inline value's own encode call pops
     * it.
     */
    override fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): Encoder {
        tags.add(descriptor.getElementName(index))
        return this
    }

    override fun <T> encodeSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<T>, value: T) {
        tags.add(descriptor.getElementName(index))
        encodeSerializableValue(serializer, value)
    }

    override fun <T : Any> encodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<T>, value: T?) {
        tags.add(descriptor.getElementName(index))
        encodeNullableSerializableValue(serializer, value)
    }
}

/** Builds a [JsonObject]: each element under its name, in the order they come. */
private class ObjectEncoder(json: JsonFormat, nodeConsumer: (JsonElement) -> Unit) : JsonTreeEncoder(json, nodeConsumer) {
    private val elements: MutableMap<String, JsonElement> = LinkedHashMap()

    /**
     * With explicitNulls off, a null element is skipped before its tag is pushed. The property is
     * then absent rather than null, and the tag stack stays balanced.
     */
    override fun <T : Any> encodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<T>, value: T?) {
        if (value != null || configuration.explicitNulls) super.encodeNullableSerializableElement(descriptor, index, serializer, value)
    }

    override fun putElement(key: String, element: JsonElement) {
        elements[key] = element
    }

    override fun currentElement(): JsonElement = JsonObject(elements)
}

/** Builds a [JsonArray]: elements in the order they come. */
private class ListEncoder(json: JsonFormat, nodeConsumer: (JsonElement) -> Unit) : JsonTreeEncoder(json, nodeConsumer) {
    private val elements = ArrayList<JsonElement>()

    /**
     * The key is ignored, and elements keep the order they were written in.
     */
    override fun putElement(key: String, element: JsonElement) {
        elements.add(element)
    }

    override fun currentElement(): JsonElement = JsonArray(elements)
}

/** Builds a [JsonObject] from a map: elements come as key, value, key, value... */
private class MapEncoder(json: JsonFormat, nodeConsumer: (JsonElement) -> Unit) : JsonTreeEncoder(json, nodeConsumer) {
    private val elements: MutableMap<String, JsonElement> = LinkedHashMap()
    private var key: String? = null

    /**
     * Map entries come as alternating elements, so this toggles: a key element is saved by its
     * content, and the next element is stored under it. For {"a": 1}, the key sets key to "a",
     * then 1 is stored under "a" and key is reset to null. A key that is not a primitive throws
     * from content.
     */
    override fun putElement(key: String, element: JsonElement) {
        val mapKey = this.key
        if (mapKey == null) {
            this.key = element.content
        } else {
            elements[mapKey] = element
            this.key = null
        }
    }

    override fun currentElement(): JsonElement = JsonObject(elements)
}
