/*
 * Repeatable class annotation naming a table and column, kept in class files.
 */
package talvator.OSPPRE

import kotlin.jvm.JvmRepeatable

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
@JvmRepeatable(TableColumn.Container::class)
public annotation class TableColumn(val columnName: String, val tableName: String) {
    /**
     * Holds repeated TableColumn entries on the JVM.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.CLASS)
    annotation class Container(val value: Array<TableColumn>)
}
