package talvator.OSPPRE

/**
 * Marks a class as a database table.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class TableEntity(

    /**
     * The list of index definitions for this entity.
     */
    val indices: Array<TableIndex> = [],

    /**
     * Whether the superclass' indices should be inherited or not.
     */
    val inheritSuperIndices: Boolean = false,

    /**
     * The table name; empty when not set.
     */
    val tableName: String = "",

    /**
     * List of column names to exclude from the entity's persistable fields.
     */
    val ignoredColumns: Array<String> = [],

    /**
     * List of foreign key constraints on this entity.
     */
    val foreignKeys: Array<TableForeignKey> = [],

    /**
     * List of primary key column names.
     */
    val primaryKeys: Array<String> = []
)
