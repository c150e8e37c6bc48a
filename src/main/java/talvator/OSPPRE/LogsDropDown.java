/*
 * Shows a settings page listing the status messages of every request that RequestManager holds,
 * one line per message. The constructor builds the page once and wires its back button. Each
 * matching broadcast rebuilds the list from scratch.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetix.android.landsar.R;
import com.galdetix.android.maps.MapView;
import com.bbn.landsar.utils.StatusUpdateMessage;

/**
 * The status messages of the lost person instances being created or run, one line each, opened
 * from the settings.
 */
public class LogsDropDown extends SettingsPageDropDown {

    private static final String TAG = "LogsDropDown";

    /**
     * Resolves to "LogsDropDown.SHOW_LOGS_RECEIVER", also in subclasses, because the class is
     * named directly.
     */
    public static final String SHOW_LOGS_ACTION = LogsDropDown.class.getSimpleName() + ".SHOW_LOGS_RECEIVER";

    private final Context context;
    private final View layoutView;

    public LogsDropDown(final MapView mapView, final Context context) {
        super(mapView);
        this.context = context;
        // Inflated against mapView for layout parameters but not attached, since showPage receives
        // it.
        layoutView = LayoutInflater.from(context).inflate(R.layout.logs, mapView, false);
        layoutView.findViewById(R.id.backButton).setOnClickListener(v -> onBackButtonPressed());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (showPage(TAG, SHOW_LOGS_ACTION, intent, layoutView)) {
            final LinearLayout list = layoutView.findViewById(R.id.logs_list);
            // Cleared first so that showing the page again does not repeat earlier lines.
            list.removeAllViews();
            for (LostPersonInputSettings request : RequestManager.getInstance().getAll()) {
                for (StatusUpdateMessage message : request.getStatusMessages()) {
                    // Uses the context from the constructor, because the parameter of the same
                    // name shadows the field.
                    final TextView line = new TextView(this.context);
                    // A request named Alpha with two messages gives two lines, each "Alpha: "
                    // followed by one message summary.
                    line.setText(request.getName() + ": " + message.getSummary());
                    list.addView(line);
                }
            }
        }
    }
}
