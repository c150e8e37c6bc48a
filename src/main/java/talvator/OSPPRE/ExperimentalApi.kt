package talvator.OSPPRE

/** Marks an API that may still change. */
@MustBeDocumented
annotation class ExperimentalApi
