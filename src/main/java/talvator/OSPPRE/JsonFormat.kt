package talvator.OSPPRE

import kotlinx.serialization.modules.EmptySerializersModule

/** The JSON format: its settings and the serializers it looks up at run time. */
class JsonFormat(
    val configuration: JsonConfiguration = JsonConfiguration(),
    val serializersModule: kotlinx.serialization.modules.SerializersModule = EmptySerializersModule()
)
