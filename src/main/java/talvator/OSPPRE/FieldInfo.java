package talvator.OSPPRE;

import java.lang.reflect.Field;

/**
 * The field a SkipStrategy is asked about.
 */
public final class FieldInfo {
    private final Field field;

    public FieldInfo(Field field) {
        this.field = field;
    }
}
