package talvator.OSPPRE

import java.util.HexFormat

/** Bytes as hex text (two digits a byte) and back. */
object HexCodec {
    /** The hex text of [bytes], in lower-case digits if [lowerCase], else upper-case. */
    fun encode(bytes: ByteArray, lowerCase: Boolean): String =
        (if (lowerCase) HexFormat.of() else HexFormat.of().withUpperCase()).formatHex(bytes)

    /** The bytes of [hex]; either case is read. */
    fun decode(hex: String): ByteArray = HexFormat.of().parseHex(hex)
}
