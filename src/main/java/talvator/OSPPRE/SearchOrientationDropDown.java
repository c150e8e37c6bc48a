/*
 * Shows a drop-down where the user picks whether a search's orientation is constrained or free,
 * and writes that choice into the search's parameters. A broadcast carrying
 * ACTION_SHOW_SEARCH_ORIENTATION and a "searchUUID" extra reaches onReceive, which shows the
 * inflated layout, records the action on the back stack, looks up the search inputs by UUID and
 * wires the cancel, confirm and back buttons. Confirming reads the radio group and passes the
 * choice to applyOrientation, which rebroadcasts the saved intent under another action. A confirm
 * relies on onReceive having run first, since both the saved intent and the search inputs come
 * from it.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.briletec.osppre.search.SearchInputs;

import java.util.UUID;

public class SearchOrientationDropDown extends BaseDropDown {

    private static final String TAG = "O10";

    /**
     * Built from the class's simple name; onReceive acts only on this action and logs any other.
     */
    public static final String ACTION_SHOW_SEARCH_ORIENTATION = SearchOrientationDropDown.class.getSimpleName() + ".SHOW_SEARCH_ORIENTATION_RECEIVER";

    private Context context;
    private View layoutView;

    public SearchOrientationDropDown(final MapView mapView, final Context pluginContext) {
        super(mapView, pluginContext);
        context = pluginContext;

        final LayoutInflater inflater = (LayoutInflater) pluginContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            Log.e(TAG, "Unable to inflate layout; layout inflater was null");
            // With a null view, the findViewById calls on it in onReceive throw, and its catch
            // block logs the exception.
            layoutView = null;
            return;
        }

        layoutView = inflater.inflate(R.layout.search_orientation, mapView, false);
    }

    /**
     * Applies the selected orientation option to the search inputs.
     */
    private void onConfirmClicked(SearchInputs inputs, View v) {
        RadioGroup radioGroup = (RadioGroup) layoutView.findViewById(R.id.orientationRadioGroup);
        int selection = radioGroup.getCheckedRadioButtonId();
        // RadioGroup reports -1 when no button is checked; nothing is applied and the drop-down
        // stays open.
        if (selection == -1) {
            Log.e(TAG, "Didn't select anything yet");
        }
        else if (selection == R.id.constrained) {
            // The constrained button maps to true and the free button to false.
            applyOrientation(true, inputs);
        }
        else if (selection == R.id.free) {
            applyOrientation(false, inputs);
        }
        else {
            Log.e(TAG, "Unrecognized selection: " + radioGroup.getCheckedRadioButtonId());
        }
    }

    private void applyOrientation(boolean orientation, SearchInputs searchInputs) {
        searchInputs.getSearchParameters().setOrientationConstrained(orientation);
        // Reuses the intent saved in onReceive, so its extras, such as searchUUID, go out with the
        // new action.
        actionIntent.setAction(SearchIntents.ACTION_SHOW_SEARCH_ORIENTATION);
        AtakBroadcast.getInstance().sendBroadcast(actionIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
            return;
        }
        final String action = intent.getAction();
        if (action.equals(ACTION_SHOW_SEARCH_ORIENTATION)) {
            try {
                showDropDown(layoutView, 0.5, 1.0, 1.0, 0.5, false);
                
                // Pushes the action only when it is not already on top, so showing this drop-down
                // again adds no duplicate back-stack entry.
                if (!OsppreDropDownManager.getInstance().top().equals(ACTION_SHOW_SEARCH_ORIENTATION)) {
                    OsppreDropDownManager.getInstance().addToBackStack(ACTION_SHOW_SEARCH_ORIENTATION);
                }

                // Kept for applyOrientation, which rebroadcasts this same intent.
                actionIntent = intent;

                // A missing or malformed searchUUID extra makes this throw after the drop-down is
                // already shown; the catch below logs it.
                UUID searchUUID = UUID.fromString(intent.getStringExtra("searchUUID"));
                SearchInputs searchInputs = CreationRequestManager.getInstance().getRequest(searchUUID).getSearchInputs();

                setupView(layoutView, this.context, searchInputs.getTime());

                ((Button) layoutView.findViewById(R.id.cancelButton)).setOnClickListener(new CancelClickListener(LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION, context));

                ((Button) layoutView.findViewById(R.id.confirmButton)).setOnClickListener(v -> onConfirmClicked(searchInputs, v));

                ((Button) layoutView.findViewById(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackButtonPressed();
                    }
                });
            }
            catch (Exception e) {
                // Any failure in the steps above is logged here and not rethrown.
                Log.e(TAG, "Caught exception", e);
            }
        }
        else {
            Log.e(TAG, "Unknown intent action: '" + intent.getAction() + "'");
        }
    }
}
