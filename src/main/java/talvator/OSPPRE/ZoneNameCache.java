/*
 * Implements Joda-Time's NameProvider by building localized time-zone names from DateFormatSymbols
 * zone strings and caching them per locale and zone ID. The first lookup for a locale and zone
 * finds that zone's row in the English symbols and in the requested locale. It then stores {short,
 * long} name pairs taken from the locale's row, and later lookups only read the cache.
 * standardCache keys the pairs by English short name and dstCache by a Boolean daylight flag. Both
 * lookup methods are synchronized on the instance because they create and fill these shared maps.
 */
package talvator.OSPPRE;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTimeUtils;
import org.joda.time.tz.NameProvider;

public class ZoneNameCache implements NameProvider {
    /**
     * Nested maps: locale, then zone ID, then the English short name, leading to a String[] pair
     * {short, long} in the requested locale.
     */
    private HashMap<Locale, Map<String, Map<String, Object>>> standardCache = this.createMap();
    /**
     * Same shape as standardCache, but the innermost key is a Boolean: FALSE for standard names
     * and TRUE for daylight names.
     */
    private HashMap<Locale, Map<String, Map<Boolean, Object>>> dstCache = this.createMap();

    public ZoneNameCache() {
    }

    private synchronized String[] lookupZoneNames(Locale locale, String timezone, String key) {
        if (locale != null && timezone != null && key != null) {
            String[] enNames = null;
            Map localeMap = (Map)this.standardCache.get(locale);
            if (localeMap == null) {
                localeMap = this.createMap();
                this.standardCache.put(locale, localeMap);
            }

            // The zone's inner map is stored before it is filled. If no row matches in either
            // locale, an empty map stays cached, the zone is not searched again and every key
            // returns null.
            Map names = (Map)localeMap.get(timezone);
            String[] timezoneNames;
            if (names == null) {
                names = this.createMap();
                localeMap.put(timezone, names);
                // Rows of getZoneStrings are {ID, long standard, short standard, long daylight,
                // short daylight}; only rows with at least five entries and a matching ID are
                // used.
                String[][] zoneStrings = DateTimeUtils.getDateFormatSymbols(Locale.ENGLISH).getZoneStrings();
                int count = zoneStrings.length;

                int i;
                for(i = 0; i < count; ++i) {
                    String[] zone = zoneStrings[i];
                    if (zone != null && zone.length >= 5 && timezone.equals(zone[0])) {
                        enNames = zone;
                        break;
                    }
                }

                timezoneNames = null;
                zoneStrings = DateTimeUtils.getDateFormatSymbols(locale).getZoneStrings();
                count = zoneStrings.length;

                for(i = 0; i < count; ++i) {
                    String[] zone = zoneStrings[i];
                    if (zone != null && zone.length >= 5 && timezone.equals(zone[0])) {
                        timezoneNames = zone;
                        break;
                    }
                }

                // Keys come from the English short names and values from the requested locale, so
                // callers look up by the English abbreviation. When the standard and daylight
                // short names are equal, say both "XYZ", the daylight pair goes under "XYZ-Summer"
                // so it does not overwrite the standard one.
                if (enNames != null && timezoneNames != null) {
                    names.put(enNames[2], new String[]{timezoneNames[2], timezoneNames[1]});
                    if (enNames[2].equals(enNames[4])) {
                        names.put(enNames[4] + "-Summer", new String[]{timezoneNames[4], timezoneNames[3]});
                    } else {
                        names.put(enNames[4], new String[]{timezoneNames[4], timezoneNames[3]});
                    }
                }
            }

            timezoneNames = (String[])names.get(key);
            return timezoneNames;
        } else {
            return null;
        }
    }

    private synchronized String[] lookupZoneNamesForDst(Locale locale, String timezone, String key, boolean useDaylightTime) {
        if (locale != null && timezone != null && key != null) {
            String[] enNames = null;
            // Strips an "Etc/" prefix, so "Etc/GMT" is matched and cached as "GMT".
            if (timezone.startsWith("Etc/")) {
                timezone = timezone.substring(4);
            }

            Map localeMap = (Map)this.dstCache.get(locale);
            if (localeMap == null) {
                localeMap = this.createMap();
                this.dstCache.put(locale, localeMap);
            }

            Map names = (Map)localeMap.get(timezone);
            String[] timezoneNames;
            if (names == null) {
                names = this.createMap();
                localeMap.put(timezone, names);
                String[][] zoneStrings = DateTimeUtils.getDateFormatSymbols(Locale.ENGLISH).getZoneStrings();
                int count = zoneStrings.length;

                int i;
                for(i = 0; i < count; ++i) {
                    String[] zone = zoneStrings[i];
                    if (zone != null && zone.length >= 5 && timezone.equals(zone[0])) {
                        enNames = zone;
                        break;
                    }
                }

                timezoneNames = null;
                zoneStrings = DateTimeUtils.getDateFormatSymbols(locale).getZoneStrings();
                count = zoneStrings.length;

                for(i = 0; i < count; ++i) {
                    String[] zone = zoneStrings[i];
                    if (zone != null && zone.length >= 5 && timezone.equals(zone[0])) {
                        timezoneNames = zone;
                        break;
                    }
                }

                if (enNames != null && timezoneNames != null) {
                    // FALSE takes the locale's entries {2, 1}, TRUE takes {4, 3}.
                    names.put(Boolean.FALSE, new String[]{timezoneNames[2], timezoneNames[1]});
                    names.put(Boolean.TRUE, new String[]{timezoneNames[4], timezoneNames[3]});
                }
            }

            // Autoboxes useDaylightTime to match the Boolean keys stored above.
            timezoneNames = (String[])names.get(useDaylightTime);
            return timezoneNames;
        } else {
            return null;
        }
    }

    @Override
    public String getName(Locale locale, String timezone, String key) {
        String[] names = this.lookupZoneNames(locale, timezone, key);
        // getName returns element 1 and getShortName element 0 of the cached pair; both return null
        // when nothing is cached for the key.
        return names == null ? null : names[1];
    }

    @Override
    public String getShortName(Locale locale, String timezone, String key) {
        String[] names = this.lookupZoneNames(locale, timezone, key);
        return names == null ? null : names[0];
    }

    public String getLongNameForDst(Locale locale, String timezone, String key, boolean useDaylightTime) {
        String[] names = this.lookupZoneNamesForDst(locale, timezone, key, useDaylightTime);
        return names == null ? null : names[1];
    }

    public String getShortNameForDst(Locale locale, String timezone, String key, boolean useDaylightTime) {
        String[] names = this.lookupZoneNamesForDst(locale, timezone, key, useDaylightTime);
        return names == null ? null : names[0];
    }

    /**
     * Returns a raw HashMap with initial capacity 7, so one helper can fill every level of the
     * nested caches.
     */
    private HashMap createMap() {
        return new HashMap(7);
    }
}
