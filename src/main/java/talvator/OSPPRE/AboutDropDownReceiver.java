package talvator.OSPPRE;

import android.content.Context;

import com.galdetix.android.maps.MapView;

/**
 * The about screen under the name the settings open it by; AboutDropDown is the screen.
 */
public class AboutDropDownReceiver extends AboutDropDown {

    public static final String SHOW_ABOUT_INTENT = SHOW_ABOUT_ACTION;

    public AboutDropDownReceiver(final MapView mapView, final Context context) {
        super(mapView, context);
    }
}
