/*
 * Annotates a file with a list of classes, kept in class files only.
 */
package talvator.OSPPRE

import kotlin.reflect.KClass

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FILE)
public annotation class ForClasses(val forClasses: Array<KClass<*>>)
