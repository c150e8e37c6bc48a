package talvator.OSPPRE

import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.CLASS
import kotlin.annotation.AnnotationTarget.PROPERTY

/**
 * Attaches a name to a class or property
 */
@Target(PROPERTY, CLASS)
@Retention(RUNTIME)
annotation class Named(val value: String)
