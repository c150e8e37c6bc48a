// Stand-in for the map host's log facade: hands each message on to android.util.Log.
package com.galdetix.coremap.log;

public final class Log {
    private Log() {}

    public static void d(String tag, String msg) { android.util.Log.d(tag, msg); }
    public static void i(String tag, String msg) { android.util.Log.i(tag, msg); }
    public static void v(String tag, String msg) { android.util.Log.v(tag, msg); }
    public static void w(String tag, String msg) { android.util.Log.w(tag, msg); }
    public static void w(String tag, String msg, Throwable t) { android.util.Log.w(tag, msg, t); }
    public static void e(String tag, String msg) { android.util.Log.e(tag, msg); }
    public static void e(String tag, String msg, Throwable t) { android.util.Log.e(tag, msg, t); }
}
