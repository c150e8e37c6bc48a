/*
 * Adapts Message values to a Codec whose intermediate form is a MessageBuilder, and delegates
 * encoding to the Format<Element> passed in.
 */
package talvator.OSPPRE

import talvator.OSPPRE.Structure as TypedSource

/**
 * An [ObjectFormat] for [Message] values that converts through a [MessageBuilder].
 */

class MessageCodec(private val actualFormat: Format<Element>): Codec<Message, MessageBuilder>() {
    companion object {
        /**
         * Runs the configuration block on a new Builder over an empty StructureBuilder, then wraps
         * the built format in a MessageCodec.
         */
        inline fun create(block: MessageFormat.Builder.() -> Unit): ObjectFormat<Message> =
            MessageCodec(Builder(StructureBuilder()).also(block).build())
    }
    override fun fromIntermediate(intermediate: MessageBuilder): Message = intermediate.toMessage()

    override fun newIntermediate(): MessageBuilder = createMessageBuilder()

    override val format: Format<Element>
        get() = actualFormat

    /**
     * Copies the value into a newly created MessageBuilder by appending it.
     */
    override fun toIntermediate(value: Message): MessageBuilder = MessageBuilder().also { it.append(value) }
    class Builder(override val actualBuilder: StructureBuilder<Element>): BuilderScope<Element, Builder>, ValueScope {
        /**
         * Each new instance gets its own empty StructureBuilder, so instances do not share added
         * structures.
         */
        override fun newInstance(): Builder = Builder(StructureBuilder())

        override fun addStructure(structure: TypedSource<in Element>) {
            actualBuilder.add(structure)
        }
    }
}
