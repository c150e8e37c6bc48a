package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galdetix.android.dropdown.DropDownReceiver;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.maps.MapView;

import java.text.DateFormat;
import java.util.Date;

/**
 * Base of the drop-downs of a search's steps. It keeps the intent that opened the step and shows
 * the search's time in the layout's header.
 */
public abstract class BaseDropDown extends DropDownReceiver {

    /**
     * The intent that opened the drop-down. Subclasses keep it under one of these names.
     */
    protected Intent actionIntent;
    protected Intent lastIntent;
    protected Intent currentIntent;
    protected Intent receivedIntent;

    protected BaseDropDown(final MapView mapView, final Context context) {
        super(mapView);
    }

    /**
     * Writes "Search time: " and the search's date and time into the view's header.
     */
    protected void setupHeader(final View view, final Context context, final long searchTime) {
        final TextView header = view.findViewById(R.id.header);
        header.setText("Search time: " + DateFormat.getDateTimeInstance().format(new Date(searchTime)));
    }

    /** Same as setupHeader. */
    protected void setupView(final View view, final Context context, final long searchTime) {
        setupHeader(view, context, searchTime);
    }

    /** Same as setupHeader. */
    protected void initTimeView(final View view, final Context context, final long searchTime) {
        setupHeader(view, context, searchTime);
    }

    /** Same as setupHeader. */
    protected void showSearchTime(final View view, final Context context, final long searchTime) {
        setupHeader(view, context, searchTime);
    }

    @Override
    protected void disposeImpl() {
    }

    /** Sends the opening intent, with its extras, under the next step's action. */
    protected void showNext(final String action) {
        currentIntent.setAction(action);
        AtakBroadcast.getInstance().sendBroadcast(currentIntent);
    }
}
