package talvator.OSPPRE

/** Marks an API meant for use inside the serialization code only. */
@MustBeDocumented
annotation class InternalApi
