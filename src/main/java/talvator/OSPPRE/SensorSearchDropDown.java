/*
 * Shows a sensor-choice panel for one search request and forwards the choice to the next step.
 * onReceive acts only on ACTION_SHOW_SEARCH_SENSOR: it shows the inflated view, pushes that action
 * onto the back stack, and loads the SearchRequest named by the intent's searchUUID extra. It then
 * shows only the radio buttons that fit the request's platform and wires the confirm button. On
 * confirm, the checked button is mapped to a SearchSensorEnum and stored in the request's inputs,
 * and the saved intent is re-sent under an action chosen by platform.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.briletec.osppre.search.SearchInputs;
import com.briletec.osppre.search.SearchPlatformEnum;
import com.briletec.osppre.search.SearchSensorEnum;

import java.util.UUID;

public class SensorSearchDropDown extends BaseDropDown {

    private static final String TAG = "a20";
    /**
     * Built from the simple class name plus a fixed suffix; onReceive acts only on this exact
     * action, which also serves as this drop-down's back-stack key.
     */
    public static final String ACTION_SHOW_SEARCH_SENSOR =
            SensorSearchDropDown.class.getSimpleName() + ".SHOW_SEARCH_SENSOR_RECEIVER";

    private Context context;

    private View view;

    public SensorSearchDropDown(final MapView mapView, final Context context) {
        super(mapView, context);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater == null) {
            Log.e(TAG, "Unable to inflate layout; layout inflater was null");
            // With no inflater the view stays null, so onReceive fails inside its try block and
            // the exception is only logged.
            this.view = null;
        } else {
            this.view = inflater.inflate(R.layout.search_sensor, mapView, false);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked first because action.equals below would throw on a null action.
        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
            return;
        }

        String action = intent.getAction();
        if (action.equals(ACTION_SHOW_SEARCH_SENSOR)) {
            try {
                // Saved in the base-class field so dispatchSensorSelection can later re-send this
                // same intent, with extras such as searchUUID, under a new action.
                currentIntent = intent;

                showDropDown(view, 0.5, 1.0, 1.0, 0.5, false);

                if (!OsppreDropDownManager.getInstance().top().equals(ACTION_SHOW_SEARCH_SENSOR)) {
                    // add ourselves to the back stack unless we are already on top of it
                    OsppreDropDownManager.getInstance().addToBackStack(ACTION_SHOW_SEARCH_SENSOR);
                }

                // These steps run after the panel is already shown: a missing or malformed
                // searchUUID makes UUID.fromString throw, the catch logs it, and the buttons below
                // are not wired for this intent.
                String searchUUIDString = intent.getStringExtra("searchUUID");
                UUID searchUUID = UUID.fromString(searchUUIDString);
                SearchRequest searchRequest =
                        CreationRequestManager.getInstance().getSearchRequest(searchUUID);

                SearchInputs searchInput = searchRequest.getSearchInputs();
                super.initTimeView(view, this.context, searchInput.getTime());

                Button cancelButton = this.view.findViewById(R.id.cancelButton);
                cancelButton.setOnClickListener(new CancelClickListener(
                        ButtonAction.SHOW_MAIN_RECEIVER_ACTION, context));

                RadioButton flir = view.findViewById(R.id.flir);
                RadioButton camera = view.findViewById(R.id.camera);
                RadioButton nightVision = view.findViewById(R.id.nightVision);
                RadioButton visual = view.findViewById(R.id.visual);

                // The view is reused across intents, so each branch sets all four buttons
                // explicitly instead of relying on earlier state; a UAV request, for example,
                // falls to the last branch and shows only FLIR and camera.
                SearchPlatformEnum platform = searchInput.getSweepWidthInputs().getPlatform();
                if (platform.equals(SearchPlatformEnum.FOOT)) {
                    // only show NV and visual
                    flir.setVisibility(View.GONE);
                    camera.setVisibility(View.GONE);
                    nightVision.setVisibility(View.VISIBLE);
                    visual.setVisibility(View.VISIBLE);
                } else if (SearchPlatformEnum.HELICOPTER.equals(platform)) {
                    camera.setVisibility(View.GONE);
                    // still show FLIR, NV, and Visual
                    nightVision.setVisibility(View.VISIBLE);
                    visual.setVisibility(View.VISIBLE);
                    flir.setVisibility(View.VISIBLE);
                } else {
                    nightVision.setVisibility(View.GONE);
                    visual.setVisibility(View.GONE);
                    camera.setVisibility(View.VISIBLE);
                    flir.setVisibility(View.VISIBLE);
                }

                Button confirmButton = this.view.findViewById(R.id.confirmButton);
                // setOnClickListener replaces the previous listener, so after each successful
                // receive the confirm button acts on that intent's inputs.
                confirmButton.setOnClickListener(
                        buttonView -> applySelectedSensor(searchInput, buttonView));
            } catch (Exception e) {
                Log.e(TAG, "Caught exception", e);
            }
        } else {
            Log.e(TAG, "Unknown intent action: '" + intent.getAction() + "'");
        }
    }

    /**
     * Get the user-selected sensor
     */
    private void applySelectedSensor(SearchInputs searchInputs, View ignore) {
        RadioGroup sensorRadioGroup = this.view.findViewById(R.id.sensorRadioGroup);
        int selectedId = sensorRadioGroup.getCheckedRadioButtonId();

        // RadioGroup reports -1 when no button is checked; in that case nothing is stored or
        // broadcast.
        if (selectedId == -1) {
            Log.e(TAG, "Didn't select anything yet");
        } else if (selectedId == R.id.visual) {
            Log.d(TAG, "Selected visual");
            this.dispatchSensorSelection(SearchSensorEnum.VISUAL, searchInputs);
        } else if (selectedId == R.id.nightVision) {
            Log.d(TAG, "Selected night vision");
            this.dispatchSensorSelection(SearchSensorEnum.NIGHTVISION, searchInputs);
        } else if (selectedId == R.id.flir) {
            Log.d(TAG, "Selected FLIR");
            this.dispatchSensorSelection(SearchSensorEnum.FLIR, searchInputs);
        } else if (selectedId == R.id.camera) {
            Log.d(TAG, "Selected Camera");
            this.dispatchSensorSelection(SearchSensorEnum.CAMERA, searchInputs);
        } else {
            Log.e(TAG, "Unrecognized selection: " + sensorRadioGroup.getCheckedRadioButtonId());
        }
    }

    private void dispatchSensorSelection(SearchSensorEnum sensorSelected, SearchInputs searchInputs) {
        // The sensor is written before the platform switch, so it stays on the shared inputs even
        // when the default branch returns without broadcasting.
        searchInputs.getSweepWidthInputs().setSensor(sensorSelected);

        // Worked case: a UAV request with camera checked stores CAMERA, sets the action to
        // SearchZoneDropDown.TAKEOFF_ACTION, and re-broadcasts the intent that opened this panel.
        switch (searchInputs.getSweepWidthInputs().getPlatform()) {
            case FOOT: {
                super.currentIntent.setAction(FootPlatformAction.ACTION_SHOW);
                break;
            }
            case HELICOPTER: {
                super.currentIntent.setAction(SearchOrientationDropDown.ACTION_SHOW_SEARCH_ORIENTATION);
                break;
            }
            case UAV: {
                super.currentIntent.setAction(SearchZoneDropDown.TAKEOFF_ACTION);
                break;
            }
            default: {
                Log.e(TAG, "Unrecognized search platform");
                return;
            }
        }

        AtakBroadcast.getInstance().a(super.currentIntent);
    }
}
