package talvator.OSPPRE

/** One field of a [Target] with values of [Type]: its name and the value it has when none is set. */
interface FieldSpec<Target, Type> {
    fun getName(): String

    fun defaultValue(): Type?
}
