package talvator.OSPPRE

/**
 * Marks a value class that is written in serialized form; it carries no serializer of its own.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Serializable2
