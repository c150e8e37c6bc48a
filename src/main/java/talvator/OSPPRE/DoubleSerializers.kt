package talvator.OSPPRE

import kotlinx.serialization.builtins.serializer

/**
 * The serializer of a Double element.
 */
val DoubleSerializers: KSerializer<Double> = Double.serializer()
