package talvator.OSPPRE;

import java.util.Date;

/**
 * Converts Date values to milliseconds.
 */
final class DateTimeConverter extends Y implements Sx, dS {

    @Override
    public Class<?> j() {
        return Date.class;
    }

    @Override
    public long k(Object valueObject, Z7 options) {
        // Anything other than a Date throws ClassCastException, and null throws
        // NullPointerException.
        Date date = (Date) valueObject;
        return date.getTime();

    }

    /**
     * A default instance of this converter.
     */
    static final DateTimeConverter INSTANCE = new DateTimeConverter();

    protected DateTimeConverter() {

    }

}
