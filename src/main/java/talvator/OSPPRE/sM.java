package talvator.OSPPRE;

import java.util.Locale;

/**
 * Gives the names of a time zone in a locale, looked up by zone id and name key.
 */
public interface sM {

    /**
     * Returns the long name, or null when unknown.
     */
    String a(Locale locale, String timezone, String key);

    /**
     * Returns the short name, or null when unknown.
     */
    String b(Locale locale, String timezone, String key);
}
