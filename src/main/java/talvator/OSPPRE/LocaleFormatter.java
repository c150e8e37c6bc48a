/*
 * Declares two methods that each turn a locale, version and mssInfo string into text.
 */
package talvator.OSPPRE;

import java.util.Locale;

public interface LocaleFormatter {
    String formatPrimary(Locale locale, String version, String mssInfo);
    String formatSecondary(Locale locale, String version, String mssInfo);
}
