/*
 * Adapts java.util.Date to Joda-Time's converter interfaces, so an instant is read as the Date's
 * epoch milliseconds.
 */
package talvator.OSPPRE;

import java.util.Date;

import org.joda.time.Chronology;
import org.joda.time.convert.AbstractConverter;
import org.joda.time.convert.InstantConverter;
import org.joda.time.convert.PartialConverter;

/**
 * Converts Date values to milliseconds.
 */
final class DateTimeConverter extends AbstractConverter implements InstantConverter, PartialConverter {

    @Override
    public Class<?> getSupportedType() {
        return Date.class;
    }

    @Override
    public long getInstantMillis(Object valueObject, Chronology chronology) {
        // Any value that is not a Date fails this cast with a ClassCastException, and the
        // chronology argument is not used.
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
