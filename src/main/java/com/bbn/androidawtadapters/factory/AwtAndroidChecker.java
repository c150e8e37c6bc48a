/*
 * Decides whether the code is running on Android by reading system properties: the Java vendor URL
 * first, then an HTTP agent string that mentions Dalvik.
 */
package com.bbn.androidawtadapters.factory;

public class AwtAndroidChecker {
    public static boolean isInAndroid() {
        final Object url1 = System.getProperties().get("java.vendor.url");
        if (url1 != null && url1.equals("http://www.android.com")) {
            return true;
        }
        final Object agent = System.getProperties().get("http.agent");
        // matches must cover the whole string, so the pattern needs .* on both sides to find
        // Dalvik anywhere in the agent.
        return agent != null &&
                agent instanceof String &&
                ((String) agent).matches(".*[Dd]alvik.*");
    }
}
