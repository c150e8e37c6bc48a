package talvator.OSPPRE;

import android.content.Context;

import com.galdetix.android.maps.MapView;

/**
 * The main panel under the name the map component registers it by; ButtonAction is the panel.
 */
public class LostPersonInstanceReceiver extends ButtonAction {

    /** Shows the main panel with the current instance. */
    public static final String SHOW_INSTANCE_ACTION = SHOW_MAIN_RECEIVER_ACTION;

    public LostPersonInstanceReceiver(final MapView mapView, final Context context) {
        super(mapView, context);
    }
}
