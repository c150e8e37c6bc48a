/* Stand-in for the netCDF-Java 5 API (not served on Maven Central; edu.ucar:cdm 4.5.5 is), handing on to 4.5.5. */
package ucar.nc2.util;

/** A value, or the error message telling why there is none. */
public class Optional<T> {
    private final T value;
    private final String errMessage;

    private Optional(T value, String errMessage) {
        this.value = value;
        this.errMessage = errMessage;
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(value, null);
    }

    public static <T> Optional<T> empty(String errMessage) {
        return new Optional<>(null, errMessage);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null)
            throw new IllegalStateException(errMessage);
        return value;
    }
}
