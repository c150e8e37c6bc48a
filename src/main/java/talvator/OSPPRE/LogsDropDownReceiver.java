package talvator.OSPPRE;

import android.content.Context;

import com.galdetix.android.maps.MapView;

/**
 * The logs screen under the name the settings open it by; LogsDropDown is the screen.
 */
public class LogsDropDownReceiver extends LogsDropDown {

    public static final String SHOW_LOGS_INTENT = SHOW_LOGS_ACTION;

    public LogsDropDownReceiver(final MapView mapView, final Context context) {
        super(mapView, context);
    }
}
