package talvator.OSPPRE

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/** Declares the [names] associated with the annotated property. */
@ExperimentalApi
@Target(AnnotationTarget.PROPERTY)
@NamedValuesMarker
@Retention(AnnotationRetention.RUNTIME)
public annotation class NamedValues(val names: Array<String>)
