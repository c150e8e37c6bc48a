/*
 * Shows a settings page with the plug-in's version name, build code and app name. The view is
 * inflated and filled once in the constructor, and onReceive passes that same view on each time an
 * intent opens the page.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galdetix.android.landsar.R;
import com.galdetix.android.maps.MapView;

/**
 * The plug-in's name, version and build, opened from the settings.
 */
public class AboutDropDown extends SettingsPageDropDown {

    private static final String TAG = "AboutDropDown";

    /**
     * Built from the class's simple name, so renaming the class changes the action string that
     * AboutDropDownReceiver republishes.
     */
    public static final String SHOW_ABOUT_ACTION = AboutDropDown.class.getSimpleName() + ".SHOW_ABOUT_RECEIVER";

    private final View layoutView;

    public AboutDropDown(final MapView mapView, final Context context) {
        super(mapView);
        // The map view supplies layout parameters, but attachToRoot is false, so the view is not
        // added to it here.
        layoutView = LayoutInflater.from(context).inflate(R.layout.about, mapView, false);
        ((TextView) layoutView.findViewById(R.id.pluginVersionText)).setText(BuildConfig.VERSION_NAME);
        ((TextView) layoutView.findViewById(R.id.buildVersionText)).setText(String.valueOf(BuildConfig.VERSION_CODE));
        ((TextView) layoutView.findViewById(R.id.pluginDescription)).setText(R.string.app_name);
        layoutView.findViewById(R.id.backButton).setOnClickListener(v -> onBackButtonPressed());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showPage(TAG, SHOW_ABOUT_ACTION, intent, layoutView);
    }
}
