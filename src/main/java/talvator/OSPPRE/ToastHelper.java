package talvator.OSPPRE;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.galdetix.android.maps.MapView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Shows short messages to the user over the map, and tells the log which screen is open.
 * Messages may come from any thread; they are shown on the main thread.
 */
public final class ToastHelper {
    private static final String TAG = "ToastHelper";
    private static Toast current;

    private ToastHelper() {
    }

    /** Shows the message as a long toast on the map view's context. */
    public static void showToast(final String message) {
        final MapView mapView = MapView.getMapView();
        if (mapView == null) {
            Log.w(TAG, "No map view for message: " + message);
            return;
        }
        final Context context = mapView.getContext();
        Runnable show = () -> {
            current = Toast.makeText(context, message, Toast.LENGTH_LONG);
            current.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else new Handler(Looper.getMainLooper()).post(show);
    }

    public static void show(String message) { showToast(message); }

    public static void showMessage(String message) { showToast(message); }

    /** Shows the message and logs it as an error. */
    public static void showError(String message) {
        Log.e(TAG, message);
        showToast(message);
    }

    /** Logs the message for developers; the user sees nothing. */
    public static void showDebug(String message) { Log.d(TAG, message); }

    /** Hides the message shown last, if any; name says which screen asks. */
    public static void dismiss(String name) {
        Log.d(TAG, "dismiss from " + name);
        final Toast toast = current;
        if (toast != null) new Handler(Looper.getMainLooper()).post(toast::cancel);
    }

    /** Logs that the named screen is now shown. */
    public static void logScreen(String screen) { Log.d(TAG, "Screen: " + screen); }

    public static void setTag(String screen) { logScreen(screen); }
    public static void setLogTag(String screen) { logScreen(screen); }
    public static void setActiveDropDown(String screen) { logScreen(screen); }
    public static void logEntry(String screen) { logScreen(screen); }
    public static void logScreenName(String screen) { logScreen(screen); }
    public static void showScreenName(String screen) { logScreen(screen); }
    public static void trackScreen(String screen) { logScreen(screen); }
    public static void trackView(String screen) { logScreen(screen); }

    /** The device's callsign, recorded as the creator of requests. */
    public static String getCreatorName() { return MapView.getMapView().getDeviceCallsign(); }

    /** The number with at most two decimals. */
    public static String formatNumber(double number) { return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(number); }

    private static DisplayMetrics metrics() { return MapView.getMapView().getContext().getResources().getDisplayMetrics(); }

    public static float getXdpi() { return metrics().xdpi; }
    public static float getYdpi() { return metrics().ydpi; }
    public static float getDensity() { return metrics().density; }
    public static int getPixelWidth() { return metrics().widthPixels; }
    public static int getPixelHeight() { return metrics().heightPixels; }

    /** While on, taps on the map go to the drawing tool rather than selecting map items. */
    public static void disableOverlayInteraction(boolean on, MapView mapView) {
        mapView.getMapTouchController().d(on);
    }
}
