package talvator.OSPPRE

/**
 * Declares a foreign key constraint on a table; used inside [TableEntity.foreignKeys].
 */
@Target(allowedTargets = [])
@Retention(AnnotationRetention.BINARY)
annotation class TableForeignKey
