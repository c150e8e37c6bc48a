package talvator.OSPPRE

import kotlinx.serialization.descriptors.PrimitiveKind

/** Kinds of primitive values, by the names the serializers use. */
object ValueKind {
    val CharKind: PrimitiveKinds = PrimitiveKind.CHAR
}
