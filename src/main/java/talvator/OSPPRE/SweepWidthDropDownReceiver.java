/*
 * Shows a drop-down where the user picks a manual or automatic sweep width for a search, then
 * forwards that choice as an intent. For the selectSweepWidthReceiver action, onReceive pushes
 * this screen onto the back stack, finds the search inputs by the searchUUID extra, resets the
 * layout to the radio choice and wires its buttons. The radio listener stores the checked id in a
 * field that the confirm listener reads. Auto forwards the received intent under
 * AUTO_SWEEP_WIDTH_ACTION; manual reveals three fields and swaps in a listener that saves them
 * into the search parameters and forwards the intent onward.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.log.Log;
import com.briletec.osppre.search.SearchGenerationParameters;
import com.briletec.osppre.search.SearchInputs;

import java.util.UUID;

public class SweepWidthDropDownReceiver extends DropDownReceiverBase {
    /**
     * Id of the checked radio button: 0 until the listener first fires, and kept across showings
     * because the receiver is reused, so confirming with nothing chosen ends in the
     * unrecognized-selection branch.
     */
    private int selectedSweepWidthId;

    /**
     * Action this receiver reacts to, also used as its back-stack entry; it evaluates to
     * "SweepWidthDropDownReceiver.SELECT_SWEEP_WIDTH_RECEIVER".
     */
    public static final String selectSweepWidthReceiver = SweepWidthDropDownReceiver.class.getSimpleName() + ".SELECT_SWEEP_WIDTH_RECEIVER";

    private static final String logTag = SweepWidthDropDownReceiver.class.getSimpleName();
    private final Context context;
    /**
     * Inflated once and reused for every showing; null when no inflater was available, and
     * onReceive then fails inside its try block and only logs.
     */
    private final View layoutView;

    public SweepWidthDropDownReceiver(final MapView mapView, final Context context) {
        super(mapView, context);
        this.context = context;

        Log.d(logTag, "Listening for events");

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            Log.e(logTag, "Unable to inflate layout; layout inflater was null");
            layoutView = null;
        } else {
            // Passing mapView with attachToRoot false gives the view its layout parameters without
            // adding it; showDropDown displays it later.
            layoutView = inflater.inflate(R.layout.search_sweep_width, mapView, false);
        }
    }

    private void onSweepWidthChecked(RadioGroup sweepWidthRadioGroup, int checkedId) {
        Log.d(logTag, "Checked id: " + checkedId);
        selectedSweepWidthId = checkedId;

        Log.d(logTag, "Result: " + selectedSweepWidthId);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        super.intent = intent;

        // A null action returns early, and an action other than selectSweepWidthReceiver falls
        // through and is ignored.
        if (intent.getAction() == null) {
            Log.w(logTag, "Doing nothing, because intent action was null");
            return;
        }

        else if (intent.getAction().equals(selectSweepWidthReceiver)) {
            try {
                OsppreDropDownManager ddManager = OsppreDropDownManager.getInstance();
                // Pushes the entry only when it is not already on top, so repeated broadcasts
                // don't stack duplicates.
                if (!ddManager.top().equals(selectSweepWidthReceiver)) {
                    ddManager.addToBackStack(selectSweepWidthReceiver);
                }

                showDropDown(layoutView, HALF_WIDTH, FULL_HEIGHT, FULL_WIDTH, HALF_HEIGHT, false);

                // A missing or malformed searchUUID extra makes UUID.fromString throw; the catch
                // below logs it and the rest of the wiring is skipped.
                UUID searchUUID = UUID.fromString(intent.getStringExtra("searchUUID"));
                SearchInputs searchInputs = CreationRequestManager.getInstance().findRequest(searchUUID).getSearchInputs();
                updateTime(layoutView, this.context, searchInputs.getTime());

                intent.getStringExtra("select_search_type");

                TextView sweep_width = layoutView.findViewById(R.id.sweep_width);
                EditText sweep_width_val = layoutView.findViewById(R.id.sweep_width_val);
                TextView timeOnStationPrompt = layoutView.findViewById(R.id.time_on_station_prompt);
                EditText timeOnStation = layoutView.findViewById(R.id.time_on_station);
                TextView speedPrompt = layoutView.findViewById(R.id.speed_prompt);
                EditText speed = layoutView.findViewById(R.id.speed);

                // The manual fields are hidden on each showing, because an earlier manual choice
                // left them visible in this reused layout.
                sweep_width.setVisibility(View.GONE);
                sweep_width_val.setVisibility(View.GONE);
                timeOnStationPrompt.setVisibility(View.GONE);
                timeOnStation.setVisibility(View.GONE);
                speedPrompt.setVisibility(View.GONE);
                speed.setVisibility(View.GONE);

                RadioGroup radioGroup = layoutView.findViewById(R.id.sweep_width_radioGroup);
                radioGroup.setVisibility(View.VISIBLE);
                radioGroup.setOnCheckedChangeListener((myRadioGroup, myCheckedId) -> SweepWidthDropDownReceiver.this.onSweepWidthChecked(myRadioGroup, myCheckedId));

                Button back = layoutView.findViewById(R.id.backButton);
                back.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        onBackButtonPressed();
                    }
                });

                Button confirmButton = layoutView.findViewById(R.id.confirmButton);
                // A fresh listener per showing captures this request's inputs and intent, and
                // replaces any SearchParametersClickListener left on the button by an earlier
                // manual choice.
                confirmButton.setOnClickListener(new SweepWidthConfirmClickListener(searchInputs, radioGroup, intent));

                View cancel = layoutView.findViewById(R.id.cancelButton);
                cancel.setOnClickListener(new ActionClickListener(ButtonAction.SHOW_MAIN_RECEIVER_ACTION, this.context));

            } catch (Exception e) {
                Log.e(logTag, "Caught exception", e);
            }
        }
    }

    /**
     * Second stage of the manual path: reads the three fields, stores them in the search
     * parameters and forwards the intent.
     */
    private class SearchParametersClickListener implements View.OnClickListener {
        private SearchInputs searchInputs;
        private Intent intent;

        private SearchParametersClickListener(SearchInputs searchInputs, Intent intent) {
            this.searchInputs = searchInputs;
            this.intent = intent;
        }

        @Override
        public void onClick(View v) {
            try {
                EditText sweepWidthVal = layoutView.findViewById(R.id.sweep_width_val);
                EditText timeOnStation = layoutView.findViewById(R.id.time_on_station);
                EditText speed = layoutView.findViewById(R.id.speed);

                SearchGenerationParameters searchGenParams;
                // Existing parameters are updated in place so values set elsewhere are kept; a new
                // object is made only when none exist.
                if (searchInputs.getSearchParameters() != null) {
                    searchGenParams = searchInputs.getSearchParameters();
                } else {
                    searchGenParams = new SearchGenerationParameters();
                }
                // Double.parseDouble throws on an empty or non-numeric field, and the catch turns
                // that into a toast; when the parameters object already existed, values set before
                // the failing field stay on it.
                searchGenParams.setSweepWidthKm(UnitConverter.toKm(Double.parseDouble(sweepWidthVal.getText().toString())));
                searchGenParams.setTimeOnStationHrs(Double.parseDouble(timeOnStation.getText().toString()));
                // Sweep width and speed pass through UnitConverter.toKm, while time on station is
                // stored as entered.
                searchGenParams.setSpeedKmPerHr(UnitConverter.toKm(Double.parseDouble(speed.getText().toString())));


                searchInputs.setSearchParameters(searchGenParams);


                // The same intent is reused with its action rewritten, so its extras, such as
                // searchUUID, travel on.
                intent.setAction(SearchOptionsReceiver.SHOW_SEARCH_OTHER_OPTIONS_ACTION);

                AtakBroadcast.a().a(intent);
            } catch (Exception e) {
                Log.e(logTag, "Caught an exception", e);
                ToastHelper.showToast(  "Fields were not filled in correctly.");
            }
        }
    }

    private class SweepWidthConfirmClickListener implements View.OnClickListener {
        private SearchInputs searchInputs;
        private RadioGroup sweepWidthRadioGroup;
        private Intent intent;

        private SweepWidthConfirmClickListener(SearchInputs searchInputs, RadioGroup sweepWidthRadioGroup, Intent intent) {
            this.searchInputs = searchInputs;
            this.sweepWidthRadioGroup = sweepWidthRadioGroup;
            this.intent = intent;
        }

        @Override
        public void onClick(View v) {
            try {
                // Manual: swaps the radio choice for the entry fields and points the confirm
                // button at SearchParametersClickListener, so the next press saves the values.
                if (selectedSweepWidthId == R.id.manual_sweep_width) {
                    Log.d(logTag, "selected manual sweep width");
                    sweepWidthRadioGroup.setVisibility(View.GONE);


                    TextView sweep_width = layoutView.findViewById(R.id.sweep_width);
                    EditText sweep_width_val = layoutView.findViewById(R.id.sweep_width_val);
                    TextView timeOnStationPrompt = layoutView.findViewById(R.id.time_on_station_prompt);
                    EditText timeOnStation = layoutView.findViewById(R.id.time_on_station);
                    TextView speedPrompt = layoutView.findViewById(R.id.speed_prompt);
                    EditText speed = layoutView.findViewById(R.id.speed);

                    sweep_width.setVisibility(View.VISIBLE);
                    sweep_width_val.setVisibility(View.VISIBLE);
                    timeOnStationPrompt.setVisibility(View.VISIBLE);
                    timeOnStation.setVisibility(View.VISIBLE);
                    speedPrompt.setVisibility(View.VISIBLE);
                    speed.setVisibility(View.VISIBLE);

                    Button confirmButton = layoutView.findViewById(R.id.confirmButton);
                    confirmButton.setOnClickListener(new SearchParametersClickListener(searchInputs, intent));
                } else if (selectedSweepWidthId == R.id.auto_sweep_width) {
                    Log.d(logTag, "selected auto sweep width");
                    // Auto: forwards the received intent, extras unchanged, under the auto sweep
                    // width action.
                    intent.setAction(SearchIntents2.AUTO_SWEEP_WIDTH_ACTION);

                    AtakBroadcast.a().a(intent);
                } else {
                    // Reached when nothing has been checked yet; the screen stays as it is.
                    Log.e(logTag, "Unrecognized selection: " + selectedSweepWidthId);
                }
            } catch (Exception e) {
                Log.e(logTag, "Caught an exception", e);
                ToastHelper.showToast(  "Runtime error. Please contact development team");
            }
        }
    }

}
