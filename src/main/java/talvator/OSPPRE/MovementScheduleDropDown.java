/*
 * Shows a map drop-down where the user picks a continuous, day or night movement schedule for a
 * lost person scenario. A broadcast carrying the show action loads the saved inputs, opens the
 * panel, zooms the map and wires the back, cancel and confirm buttons. Confirming writes the
 * choice onto the loaded inputs and saves. After a Yes, it re-broadcasts the same intent with the
 * processing action. Cancelling asks before calling the inherited discard.
 */
package talvator.OSPPRE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.landsar.utils.ZoomUtils;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.log.Log;
import com.briletec.osppre.api.ScenarioInputs;

/**
 * The class passes itself as the last argument to showDropDown in onReceive, as the listener of
 * the implemented interface.
 */
public class MovementScheduleDropDown extends LostPersonDropDownBase implements com.galdetix.android.dropdown.a.b {
    /**
     * Also returned by getTag, so log lines and the drop-down tag share one value.
     */
    private static final String logTag = "GL";
    private static final String propertiesFile = "com.galdetix.android.landsar.properties";
    /**
     * Built from the fully qualified class name, so the action string is specific to this class.
     * onReceive reacts only to it and pushes it onto the drop-down back stack.
     */
    public static final String showReceiverAction = MovementScheduleDropDown.class.getName() + ".SHOW_MOVEMENT_SCHEDULE_RECEIVER";
    /** The land cover entry is done: the movement schedule comes next. */
    public static final String SHOW_PLUGIN = showReceiverAction;
    private final Context appContext;
    private Context receiverContext;
    private final View rootView;
    private MapView mapView;

    public MovementScheduleDropDown(final MapView mapView, final Context context) {
        super(mapView);

        appContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is available, the error is logged, the view is left null and construction
        // stops here.
        if (inflater == null) {
            Log.e(logTag, "Unable to inflate layout; layout inflater was null");
            rootView = null;
            return;
        }
        // Inflated with mapView as the parent for layout parameters, but not attached to it
        // (false).
        rootView = inflater.inflate(R.layout.movement_schedule_layout, mapView, false);
        this.mapView = mapView;
    }


    /**
     * Back handling is handed to the inherited onBackButtonPressed.
     */
    private void onBackClicked(View view) {
        Log.d(logTag, "onClick: 1");
        onBackButtonPressed();
    }


    /**
     * Asks before discarding: Yes runs discard(), while No only closes the dialog and leaves the
     * panel as it is.
     */
    private void showDiscardDialog(View view) {
        new AlertDialog.Builder(mapView.getContext())
                .setTitle("Discard LPI?")
                .setMessage("All changes will be lost.")
                .setPositiveButton("Yes",
                        (dialog, which) -> onDiscardConfirmed(dialog,which))
                .setNegativeButton("No",
                        (dialog, which) -> dismissDiscardDialog(dialog,which))
                .show();
    }

    /**
     * Reuses the intent that opened the panel and replaces only its action, so its extras go out
     * unchanged; the dialog arguments are ignored. The broadcast goes through the static map
     * view's context, not the instance field.
     */
    private static void broadcastMoveSchedule(Intent intent, DialogInterface dialog, int which) {
        intent.setAction(ModelReceiverRegistry.PROCESS_LPI_ACTION);
        MapView.getMapView().getContext().sendBroadcast(intent);
    }


    /**
     * Maps the checked radio button to a schedule value on the loaded inputs, saves, then asks for
     * confirmation before processing.
     */
    private void onConfirmClicked(Intent intent, View view) {
        try {
            RadioGroup group = rootView.findViewById(R.id.movementScheduleRadioGroup);
            int selection = group.getCheckedRadioButtonId();
            // A value of -1 means no button in the group is checked; the method then returns
            // without saving or showing the dialog.
            if (selection == -1) {
                Log.e(logTag, "Didn't select anything yet");
                ToastHelper.showToast("Please select a movement schedule");
                return;
            }
            else if (selection == R.id.msContinuous) {
                inputSettings.getInputs().setMoveSchedule(ScenarioInputs.MovementScheduleEnum.CONTINUOUS);
            }
            else if (selection == R.id.msDay) {
                inputSettings.getInputs().setMoveSchedule(ScenarioInputs.MovementScheduleEnum.DAY);
            }
            else if (selection == R.id.msNight) {
                inputSettings.getInputs().setMoveSchedule(ScenarioInputs.MovementScheduleEnum.NIGHT);
            }
            else {
                // An unknown id is only logged, so the schedule keeps its previous value; the flow
                // still saves and asks for confirmation.
                Log.e(logTag, "Unrecognized selection: " + group.getCheckedRadioButtonId());
            }
            // Saving runs before the dialog appears, so it happens whether the user later answers
            // Yes or No.
            this.save();
            Log.d(logTag, "onReceive: pressed");
            new AlertDialog.Builder(mapView.getContext())
                    .setTitle("Process LPI?")
                    .setMessage("Information cannot be modified past this point.")
                    .setPositiveButton(
                            rootView.getContext().getResources().getText(R.string.yes_option),
                            (dialog, where) -> broadcastMoveSchedule(intent,dialog,where))
                    .setNegativeButton(
                            rootView.getContext().getResources().getText(R.string.no_option),
                            (dialog, where) -> dismissProcessDialog(dialog,where))
                    .show();
        } catch (Exception e) {
            // Any exception in this handler is logged and swallowed, so a failure leaves the panel
            // open and nothing is broadcast.
            Log.e(logTag, "Caught Exception:", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        receiverContext = context;
        // A broadcast without an action is ignored; checking this first keeps the equals call
        // below from failing on null.
        if (intent.getAction() == null) {
            Log.w(logTag, "Doing nothing, because intent action was null");
            return;
        }
        if (intent.getAction().equals(showReceiverAction)) {
            ToastHelper.logEntry(MovementScheduleDropDown.class.getSimpleName());

            // Pushes the action only when it is not already on top, so repeated show broadcasts
            // don't stack duplicate entries.
            if (!OsppreDropDownManager.getInstance().top().equals(showReceiverAction)) {
                OsppreDropDownManager.getInstance().addToBackStack(showReceiverAction);
            }

            // Kept in the inherited intent field; the confirm listener captures this same intent
            // for the later processing broadcast.
            this.intent = intent;
            showDropDown(rootView, 0.5, 1.0, 1.0,
                    0.5, false, this);
            // Loading runs after the panel is shown. On failure the user is told and the method
            // returns before any button is wired.
            try{
                this.load();
            }catch (Exception e){
                Log.e(logTag, "Unable to retrieve lost person instance from manager", e);
                ToastHelper.showToast("ERROR: Unable to retrieve lost person instance data");
                return;
            }
            // load() can complete and still leave inputSettings null; this case is reported the
            // same way.
            if(inputSettings == null) {
                Log.e(logTag, "Unable to retrieve lost person instance from manager. Wrapper Null");
                ToastHelper.showToast("ERROR: Unable to retrieve lost person instance data. Wrapper Null");
                return;
            }
            // The zoom reads the loaded inputs, which is why it runs only after both load checks
            // pass.
            ZoomUtils.zoomToCenter(inputSettings.getInputs(), 5000);

            // back button
            ImageButton backButton = rootView.findViewById(R.id.backButton);
            // Listeners are set again on every show broadcast; each setOnClickListener call
            // replaces the previous one, so handlers do not pile up.
            backButton.setOnClickListener(view -> onBackClicked(view));

            Button cancelButton = rootView.findViewById(R.id.cancelButton);
            cancelButton.setOnClickListener(view -> showDiscardDialog(view));

            // process button
            Button processButton = rootView.findViewById(R.id.confirmButton);
            // Captures this broadcast's intent, which is later re-sent with the processing action.
            processButton.setOnClickListener(view -> onConfirmClicked(intent,view));

        } else {
            // Any other action is only logged.
            Log.e(logTag, "Unknown intent action: '" + intent.getAction() + "'");
        }
    }


    /**
     * Runs the inherited discard() when the user confirms; the dialog and button index are not
     * needed.
     */
    private void onDiscardConfirmed(DialogInterface di, int i) {
        discard();
    }


    private static void dismissDiscardDialog(DialogInterface di, int i) {
        di.dismiss();
    }

    /**
     * Answering No to processing only closes the dialog; by then save() has already run.
     */
    private static void dismissProcessDialog(DialogInterface di, int i) {
        di.dismiss();
    }

    /**
     * Returns the log tag as this drop-down's tag.
     */
    @Override
    public String getTag() {
        return logTag;
    }
}
