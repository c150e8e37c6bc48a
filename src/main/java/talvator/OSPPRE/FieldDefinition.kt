/*
 * Gives field specifications a readable toString with their name and default value.
 */
package talvator.OSPPRE

import talvator.OSPPRE.FieldSpec as FieldInfo

abstract class FieldDefinition<Target, Type> : FieldInfo<Target, Type> {
    override fun toString(): String = "The field ${getName()} (default value is ${defaultValue()})"
}
