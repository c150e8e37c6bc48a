package talvator.OSPPRE;

import java.lang.reflect.Modifier;

/**
 * Checks on the kind of a class.
 */
final class ClassChecks {

    private ClassChecks() {
    }

    /**
     * Whether the class is anonymous or declared inside a method.
     */
    static boolean isAnonymousOrLocal(Class<?> clazz) {
        return clazz.isAnonymousClass() || clazz.isLocalClass();
    }

    /**
     * Whether the class is declared static.
     */
    static boolean isStatic(Class<?> clazz) {
        return Modifier.isStatic(clazz.getModifiers());
    }
}
