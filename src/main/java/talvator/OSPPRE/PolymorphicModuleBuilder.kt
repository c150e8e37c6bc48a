package talvator.OSPPRE

import kotlin.reflect.KClass

/** Registers the polymorphic serializers of [baseClass]: the base's own, when it is given. */
class PolymorphicModuleBuilder<Base : Any> @PublishedApi internal constructor(
    private val baseClass: KClass<Base>,
    private val baseSerializer: KSerializer<Base>? = null
) {
    @PublishedApi
    internal fun buildTo(builder: SerializersModuleBuilder) {
        if (baseSerializer != null) builder.polymorphic(baseClass, baseClass, baseSerializer)
    }
}
