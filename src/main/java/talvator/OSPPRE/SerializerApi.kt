package talvator.OSPPRE

/** Marks a serializer meant for use by generated code and formats. */
@MustBeDocumented
annotation class SerializerApi
