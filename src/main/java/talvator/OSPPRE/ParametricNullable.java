package talvator.OSPPRE;

import java.lang.annotation.Documented;

/**
 * Marks a value that is nullable exactly when its type argument is.
 */
@Documented
public @interface ParametricNullable {
}
