package talvator.OSPPRE

import kotlin.reflect.KClass

/**
 * Runs the action on a fresh builder, then builds once; the builder is not reachable afterwards.
 */
public inline fun buildModule(builderAction: (SerializersModuleBuilder).() -> Unit): SerializersModule {
    val builder = SerializersModuleBuilder()
    builderAction.invoke(builder)
    return builder.build()
}

public inline fun <reified T : Any> SerializersModuleBuilder.registerDefault(serializer: KSerializer<T>) {
    // The class key comes from the reified T at the call site, so it is the static type there, not
    // a runtime subclass.
    contextual(T::class, serializer)
}

public inline fun <Base : Any> SerializersModuleBuilder.polymorphic(
    baseClass: KClass<Base>,
    baseSerializer: KSerializer<Base>? = null,
    builderAction: (PolymorphicModuleBuilder<Base>).() -> Unit = {}
) {
    val builder = PolymorphicModuleBuilder(baseClass, baseSerializer)
    builder.builderAction()
    // Registrations are copied into this module only after builderAction has finished.
    builder.buildTo(this)
}

/**
 * Creates a serializers module that contains the given [serializer] for the type [T].
 */
public inline fun <reified T : Any> serializersModuleOf(serializer: KSerializer<T>): SerializersModule {
    return serializersModuleOf(T::class, serializer)
}

/**
 * Creates a serializers module that contains the given [serializer] for [kClass].
 */
public fun <T : Any> serializersModuleOf(kClass: KClass<T>, serializer: KSerializer<T>): SerializersModule =
    buildModule { contextual(kClass, serializer) }
