package talvator.OSPPRE;

/**
 * Marks a member left out of a Kotlin-translated (J2kt) build, such as the serialization ones.
 */
public @interface J2ktIncompatible {
}
