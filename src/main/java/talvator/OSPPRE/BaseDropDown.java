package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galdetix.android.dropdown.DropDownReceiver;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.briletec.osppre.search.SearchInputs;

import java.text.DateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.function.Consumer;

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

    /**
     * Opens a search's step for an intent of the step's action: keeps the intent (so that the next
     * step's broadcast carries its searchUUID extra on), shows the layout with the search's time in
     * its header, and joins its back, cancel and confirm buttons. Gives the search's inputs, or null
     * when the step was not opened.
     */
    protected SearchInputs showSearchStep(final String tag, final String action, final Intent intent,
            final View layoutView, final Context context, final Consumer<SearchInputs> onConfirm) {
        if (intent.getAction() == null) {
            Log.w(tag, "Doing nothing, because intent action was null");
        } else if (intent.getAction().equals(action)) {
            try {
                currentIntent = intent;
                showDropDown(layoutView, HALF_WIDTH, FULL_HEIGHT, FULL_WIDTH, HALF_HEIGHT, false);
                if (!OsppreDropDownManager.getInstance().top().equals(action)) {
                    OsppreDropDownManager.getInstance().addToBackStack(action);
                }

                UUID searchUUID = UUID.fromString(intent.getStringExtra("searchUUID"));
                SearchInputs searchInputs = CreationRequestManager.getInstance().getRequest(searchUUID).getSearchInputs();
                setupHeader(layoutView, context, searchInputs.getTime());

                layoutView.findViewById(R.id.backButton).setOnClickListener(v -> onBackButtonPressed());
                layoutView.findViewById(R.id.cancelButton).setOnClickListener(
                        new CancelClickListener(LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION, context));
                layoutView.findViewById(R.id.confirmButton).setOnClickListener(v -> onConfirm.accept(searchInputs));
                return searchInputs;
            } catch (Exception e) {
                Log.e(tag, "Caught exception", e);
            }
        } else {
            Log.e(tag, "Unknown intent action: '" + intent.getAction() + "'");
        }
        return null;
    }

    /** Sends the opening intent, with its extras, under the next step's action. */
    protected void showNext(final String action) {
        currentIntent.setAction(action);
        AtakBroadcast.getInstance().sendBroadcast(currentIntent);
    }
}
