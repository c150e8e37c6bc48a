package talvator.OSPPRE;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Gives the date format symbols, and with them the time zone names, of a locale.
 */
final class jg {

    private jg() {
    }

    static DateFormatSymbols f(Locale locale) {
        return DateFormatSymbols.getInstance(locale);
    }
}
