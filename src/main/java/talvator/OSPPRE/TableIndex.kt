package talvator.OSPPRE

/**
 * Declares an index on a table; used inside [TableEntity.indices].
 */
@Target(allowedTargets = [])
@Retention(AnnotationRetention.BINARY)
annotation class TableIndex
