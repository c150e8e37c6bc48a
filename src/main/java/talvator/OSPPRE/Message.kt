package talvator.OSPPRE

/** A text message, the value a [MessageCodec] writes and reads. */
class Message(val text: String)

/** What the parts of a message format write and read: the text of the message. */
interface Element {
    var text: String?
}

/** A message while it is written or read. */
class MessageBuilder : Element {
    override var text: String? = null

    /** Adds the text of [message] to the end. */
    fun append(message: Message) {
        text = (text ?: "") + message.text
    }

    fun toMessage(): Message = Message(text ?: "")
}

/** A builder with no text yet. */
fun createMessageBuilder(): MessageBuilder = MessageBuilder()

interface MessageFormat {
    /** Builds a message format part by part. */
    interface Builder {
        fun addStructure(structure: Structure<in Element>)
    }
}

/** A builder of a message format. */
interface ValueScope : MessageFormat.Builder

/** A builder of a format of [T] values over [actualBuilder]; [Self] is the builder's own type. */
interface BuilderScope<T, Self> {
    val actualBuilder: StructureBuilder<T>

    /** A builder of the same kind with no parts. */
    fun newInstance(): Self

    /** The format of the parts added so far. */
    fun build(): Format<T> = actualBuilder.build()
}
