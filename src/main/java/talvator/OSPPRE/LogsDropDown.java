package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetix.android.dropdown.DropDownReceiver;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.bbn.landsar.utils.StatusUpdateMessage;

/**
 * The status messages of the lost person instances being created or run, one line each, opened
 * from the settings.
 */
public class LogsDropDown extends DropDownReceiver {

    private static final String TAG = "LogsDropDown";

    public static final String SHOW_LOGS_ACTION = LogsDropDown.class.getSimpleName() + ".SHOW_LOGS_RECEIVER";

    private final Context context;
    private final View layoutView;

    public LogsDropDown(final MapView mapView, final Context context) {
        super(mapView);
        this.context = context;
        layoutView = LayoutInflater.from(context).inflate(R.layout.logs, mapView, false);
        layoutView.findViewById(R.id.backButton).setOnClickListener(v -> onBackButtonPressed());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SHOW_LOGS_ACTION.equals(intent.getAction())) {
            if (!OsppreDropDownManager.getInstance().top().equals(SHOW_LOGS_ACTION)) {
                OsppreDropDownManager.getInstance().addToBackStack(SHOW_LOGS_ACTION);
            }
            final LinearLayout list = layoutView.findViewById(R.id.logs_list);
            list.removeAllViews();
            for (LostPersonInputSettings request : RequestManager.getInstance().getAll()) {
                for (StatusUpdateMessage message : request.getStatusMessages()) {
                    final TextView line = new TextView(this.context);
                    line.setText(request.getName() + ": " + message.getSummary());
                    list.addView(line);
                }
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
