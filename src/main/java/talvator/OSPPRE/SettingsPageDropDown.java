package talvator.OSPPRE;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.galdetix.android.dropdown.DropDownReceiver;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;

/**
 * Base of the pages opened from the settings (about, logs): a page opens on top of the back stack
 * and goes back to the screen it was opened from.
 */
public abstract class SettingsPageDropDown extends DropDownReceiver {

    protected SettingsPageDropDown(final MapView mapView) {
        super(mapView);
    }

    /**
     * Shows the page for an intent of its action, putting the action on the back stack. False, with
     * a log, for another action.
     */
    protected boolean showPage(final String tag, final String action, final Intent intent, final View layoutView) {
        if (!action.equals(intent.getAction())) {
            Log.e(tag, "Unknown intent action: '" + intent.getAction() + "'");
            return false;
        }
        if (!OsppreDropDownManager.getInstance().top().equals(action)) {
            OsppreDropDownManager.getInstance().addToBackStack(action);
        }
        showDropDown(layoutView, HALF_WIDTH, FULL_HEIGHT, FULL_WIDTH, HALF_HEIGHT, false);
        return true;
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
