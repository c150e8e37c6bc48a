package talvator.OSPPRE;

import android.content.Context;

import com.galdetix.android.maps.MapView;

/**
 * The plug-in motion model's attributes under the name the motion model step sends them by;
 * CustomMotionModelAttrsDropDown is the screen.
 */
public class PluginParametersDropDown extends CustomMotionModelAttrsDropDown {

    public static final String SHOW_RECEIVER_ACTION = SHOW_ACTION;

    public PluginParametersDropDown(final MapView mapView, final Context context) {
        super(mapView, context);
    }
}
