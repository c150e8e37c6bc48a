package talvator.OSPPRE

/** The kinds of primitive serial values; kotlinx.serialization serves them. */
typealias PrimitiveKinds = kotlinx.serialization.descriptors.PrimitiveKind
