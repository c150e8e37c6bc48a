/*
 * Builds the SerializationException thrown when a polymorphic lookup finds nothing, naming the
 * base class by its simple name.
 */
package talvator.OSPPRE

import kotlin.reflect.KClass
import kotlinx.serialization.SerializationException

/** Throws the errors of polymorphic lookups. */
object SerializationErrors {
    /**
     * A null name means the input had no class discriminator.
     */
    fun throwSubtypeNotRegistered(subClassName: String?, baseClass: KClass<*>): Nothing {
        val scope = "in the polymorphic scope of '${baseClass.simpleName}'"
        throw SerializationException(
            if (subClassName == null) "Class discriminator was missing and no default serializers were registered $scope."
            else "Serializer for subclass '$subClassName' is not found $scope."
        )
    }

    /**
     * Falls back to the class's toString when it has no simple name.
     */
    fun throwSubtypeNotRegistered(subClass: KClass<*>, baseClass: KClass<*>): Nothing =
        throwSubtypeNotRegistered(subClass.simpleName ?: "$subClass", baseClass)
}
