package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galdetix.android.dropdown.DropDownReceiver;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;

/**
 * The plug-in's name, version and build, opened from the settings.
 */
public class AboutDropDown extends DropDownReceiver {

    private static final String TAG = "AboutDropDown";

    public static final String SHOW_ABOUT_ACTION = AboutDropDown.class.getSimpleName() + ".SHOW_ABOUT_RECEIVER";

    private final View layoutView;

    public AboutDropDown(final MapView mapView, final Context context) {
        super(mapView);
        layoutView = LayoutInflater.from(context).inflate(R.layout.about, mapView, false);
        ((TextView) layoutView.findViewById(R.id.pluginVersionText)).setText(BuildConfig.VERSION_NAME);
        ((TextView) layoutView.findViewById(R.id.buildVersionText)).setText(String.valueOf(BuildConfig.VERSION_CODE));
        ((TextView) layoutView.findViewById(R.id.pluginDescription)).setText(R.string.app_name);
        layoutView.findViewById(R.id.backButton).setOnClickListener(v -> onBackButtonPressed());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SHOW_ABOUT_ACTION.equals(intent.getAction())) {
            if (!OsppreDropDownManager.getInstance().top().equals(SHOW_ABOUT_ACTION)) {
                OsppreDropDownManager.getInstance().addToBackStack(SHOW_ABOUT_ACTION);
            }
            showDropDown(layoutView, HALF_WIDTH, FULL_HEIGHT, FULL_WIDTH, HALF_HEIGHT, false);
        } else {
            Log.e(TAG, "Unknown intent action: '" + intent.getAction() + "'");
        }
    }

    /** Closes and opens the screen it was opened from (the main panel when none). */
    @Override
    protected boolean onBackButtonPressed() {
        closeDropDown();
        OsppreDropDownManager.getInstance().removeFromBackStack();
        final String previous = OsppreDropDownManager.getInstance().top();
        AtakBroadcast.getInstance().sendBroadcast(new Intent(
                previous.isEmpty() ? LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION : previous));
        return true;
    }

    @Override
    protected void disposeImpl() {
    }
}
