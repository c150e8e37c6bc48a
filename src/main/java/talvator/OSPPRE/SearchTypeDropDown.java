/*
 * Shows the search-type selection panel when its show action is broadcast, and turns the user's
 * choice into the next broadcast. onReceive keeps the dropdown back stack free of a duplicate top
 * entry, shows the inflated view and wires the back, confirm and cancel buttons. Confirming reads
 * the radio group. The land and completed choices go to the search time screen with a
 * select_search_type extra. The ocean choice first creates a search from the current lost person
 * instance and the timeline's slider time, then passes that search's UUID to the search options
 * screen.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.SearchLayersPersistenceManager;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.briletec.osppre.search.SearchGenerationParameters;
import com.briletec.osppre.search.SearchInputs;

import java.util.Date;
import java.util.UUID;

/**
 * Dropdown Receiver for Search Type Layout.
 */

public class SearchTypeDropDown extends BaseDropDown {
    public final static String SHOW_ACTION = SearchTypeDropDown.class.getSimpleName()
            + ".SHOW_SEARCH_TYPE_RECEIVER";
    private static final String TAG = SearchTypeDropDown.class.getSimpleName();

    /**
     * Kept from construction and passed to the cancel listener, instead of the context handed to
     * onReceive.
     */
    private final Context context;
    private final View view;

    /**
     * Dropdown Receiver constructor.
     *
     * @param context The pluginContext
     */
    public SearchTypeDropDown(final MapView mapView, final Context context) {
        super(mapView, context);
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            // Inflated once with attachToRoot false, so the same view and its buttons are reused
            // every time the dropdown is shown.
            view = layoutInflater.inflate(R.layout.select_search_type, mapView, false);
        } else {
            Log.e(TAG, "Unable to inflate layout, layout inflater was null");
            view = null;
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Recorded before the action check, so even an intent without an action becomes the last
        // one seen.
        super.lastIntent = intent;
        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
            return;
        }
        final String action = intent.getAction();
        // Show the drop-down
        if (action.equals(SHOW_ACTION)) {
            // Skips the push when this dropdown is already on top, so showing it again does not
            // stack duplicate entries.
            if (!OsppreDropDownManager.getInstance().top().equals(SHOW_ACTION)) {
                OsppreDropDownManager.getInstance().addToBackStack(SHOW_ACTION);
            }

            showDropDown(view, 0.5, 1.0, 1.0,
                    0.5, false);

            // Display previous screen's drop down
            ImageButton backButton = view.findViewById(R.id.backButton);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackButtonPressed();
                }
            });

            // Listen to confirm button, when it is pressed, go to the next drop down
            Button confirmButton = view.findViewById(R.id.confirmButton);
            // Listeners are set again on each show, replacing earlier ones on the same reused
            // buttons.
            confirmButton.setOnClickListener(v -> confirmSelection(v));

            View cancelButton = view.findViewById(R.id.cancelButton);
            cancelButton.setOnClickListener(new CancelClickListener(LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION, this.context));
        }
    }

    private void confirmSelection(View v) {
        RadioGroup radioGroup = view.findViewById(R.id.search_type_radioGroup);
        Intent i = new Intent();
        // The default target for the land and completed choices; the ocean branch overrides it
        // below.
        i.setAction(SearchTimeDropDown.SHOW_SEARCH_TIME_ACTION);
        // -1 means no radio button is checked, and in that case nothing is broadcast.
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            Log.e(TAG, "Didn't select anything yet");
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.completed_search) {
            i.putExtra("select_search_type", "completed_search");
            AtakBroadcast.a().a(i);
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.new_land_search) {
            i.putExtra("select_search_type", "new_search");
            AtakBroadcast.a().a(i);
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.new_ocean_search) {
            i.putExtra("select_search_type", "new_search_ocean");

            //Create Search
            String name = LostPersonInstanceState.getState().getCurrentInstance().getLostPersonInfo().getName();
            // The current time is used only when the timeline has no slider time; when the slider
            // sits at an earlier moment, the new search takes that time instead.
            long timeMillis = System.currentTimeMillis();
            Date sliderTime = SearchLayersPersistenceManager.getInstance().getSliderTime();
            if (sliderTime != null) {
                timeMillis = sliderTime.getTime();
            } else {
                ToastHelper.show("Unable to fetch timeline date val");
            }

            SearchInputs si = new SearchInputs();
            si.setLpiId(LostPersonInstanceState.getState().getCurrentInstance().getUUID());
            // A new random request id is made on each confirm, so every ocean confirmation creates
            // a separate search.
            si.setRequestId(UUID.randomUUID());
            si.setName(name);
            si.setTime(timeMillis);
            SearchGenerationParameters parms = new SearchGenerationParameters();
            // No generation values are taken from the panel; the three below are fixed at zero.
            parms.setSweepWidthKm(0.0);
            parms.setTimeOnStationHrs(0.0);
            parms.setSpeedKmPerHr(0.0);
            si.setSearchParameters(parms);
            SearchManager searchManager = SearchManager.getInstance();
            UUID uuid = searchManager.createSearch(si);

            // Only the created search's UUID, as text, is passed on; the intent still carries the
            // select_search_type extra set above.
            i.putExtra("searchUUID", uuid.toString());
            i.setAction(SearchOptionsReceiver.SHOW_SEARCH_OTHER_OPTIONS_ACTION);
            AtakBroadcast.a().a(i);
        } else {

            // Any other checked id is only logged, and no broadcast is sent.
            Log.e(TAG, "Unrecognized selection: " + radioGroup.getCheckedRadioButtonId());
        }
    }

}
