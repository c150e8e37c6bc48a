/*
 * JsonWriter forwards primitive values to a JsonOutput: byte, short, int and long go through
 * appendNumber, while booleans, doubles and floats are written as their toString text through
 * appendString. The active flag is only stored and toggled here, and none of the write methods
 * consult it. Subclasses can override the open write methods and the empty beginObject and
 * endObject hooks.
 */
package talvator.OSPPRE

import kotlin.jvm.JvmField

public open class JsonWriter(@JvmField public val output: JsonOutput) {
    private var active = true

    fun isActive() = active

    protected fun setActive(value: Boolean) {
        this.active = value
    }

    open fun activate() {
        active = true
    }

    open fun deactivate() {
        active = false
    }

    open fun writeBoolean(v: Boolean) {
        output.appendString(v.toString())
    }

    open fun writeByte(v: Byte) {
        output.appendNumber(v.toInt())
    }

    fun writeChar(v: Char) {
        output.appendChar(v)
    }

    open fun writeDouble(v: Double) {
        output.appendString(v.toString())
    }

    open fun writeFloat(v: Float) {
        output.appendString(v.toString())
    }

    open fun writeInt(v: Int) {
        output.appendNumber(v)
    }

    open fun writeLong(v: Long) {
        output.appendNumber(v)
    }

    open fun writeShort(v: Short) {
        output.appendNumber(v.toInt())
    }

    fun writeString(v: String) {
        output.appendString(v)
    }

    fun writeRaw(value: String) {
        output.appendRaw(value)
    }

    open fun beginObject() {}

    open fun endObject() {}
}
