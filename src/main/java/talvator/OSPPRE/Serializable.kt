package talvator.OSPPRE

import kotlin.reflect.KClass

/**
 * Marks a class whose serializer is written by hand: the companion's `serializer()`, or the one
 * named in [with]. The serialization compiler plug-in generates nothing for it.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Serializable(val with: KClass<out KSerializer<*>> = KSerializer::class)
