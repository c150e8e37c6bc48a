package talvator.OSPPRE;

import android.util.Log;

/**
 * Log lines that may also be shown to the user.
 */
public final class Logger2 {
    private static final String TAG = "Logger2";

    private Logger2() {
    }

    /** Logs the message and hands it back. */
    public static String log(String message) {
        Log.i(TAG, message);
        return message;
    }

    /** Logs the message and shows it to the user. */
    public static void notifyUser(String message) {
        log(message);
        ToastHelper.showToast(message);
    }

    public static void showMessage(String message) { notifyUser(message); }

    /** The name the user is known by on the network: the device callsign. */
    public static String getUserName() { return ToastHelper.getCreatorName(); }

    /** The text trimmed, for a table cell. */
    public static String formatForDisplay(String text) { return text.trim(); }
}
