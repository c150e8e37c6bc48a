/*
 * Shows an Android drop-down form where the user enters goal-oriented movement parameters for the
 * current lost-person instance. onReceive answers the show action: it displays the inflated
 * layout, records the action on the back stack, loads the lost-person instance and wires the
 * cancel, back and confirm buttons. Confirming checks that all five fields are non-empty and parse
 * as doubles, builds a MovementModelParameters, calls finishStep, stores the parameters on the
 * instance's movement model and moves to the land-cover step.
 */
package talvator.OSPPRE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.galdetix.android.landsar.R;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.log.Log;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;

public class GoalOrientedParamsDropDown extends BaseLpiDropDown {
    private final static String TAG = GoalOrientedParamsDropDown.class.getSimpleName();
    private final View layoutView;
    private Context context;

    /**
     * The action string is built from DropDownActions' simple name, not this class's.
     */
    public static final String SHOW_GOAL_ORIENTED_PARAMS_ACTION = DropDownActions.class.getSimpleName() + ".SHOW_GOAL_ORIENTED_PARAMS";

    public GoalOrientedParamsDropDown(MapView mapView, Context context) {
        super(mapView);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If the inflater is missing, layoutView stays null and context is never set.
        if (inflater == null) {
            Log.e(TAG, "Unable to inflate layout; layout inflater was null");
            layoutView = null;
            return;
        }
        this.layoutView = inflater.inflate(R.layout.goal_oriented_params, mapView, false);
        this.context = context;

    }
    @Override
    public void onReceive(Context context, Intent intent){
        // Other intents are ignored; only a matching action does anything.
        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
            return;
        }
        if (intent.getAction().equals(SHOW_GOAL_ORIENTED_PARAMS_ACTION)) {
            talvator.OSPPRE.ToastHelper.setTag(talvator.OSPPRE.GoalOrientedParamsDropDown.class.getSimpleName());
            showDropDown(layoutView, 0.5, 1, 1, 0.5, false, this);
            // Adds the action only if it is not already on top, so re-showing the form does not
            // stack duplicate entries.
            if (!com.galdetix.android.landsar.utils.OsppreDropDownManager.getInstance().top().equals(SHOW_GOAL_ORIENTED_PARAMS_ACTION)) {
                com.galdetix.android.landsar.utils.OsppreDropDownManager.getInstance().addToBackStack(SHOW_GOAL_ORIENTED_PARAMS_ACTION);
            }

            // The base class reads this intent when loading the lost-person instance.
            super.intent = intent;

            // A failed load or a null instance shows a toast and returns before any button is
            // wired, so the buttons keep whatever listeners they had before.
            try {
                super.loadLostPersonInstance();
            } catch (Exception e) {
                Log.e(TAG, "Unable to retrieve lost person instance from manager", e);
                talvator.OSPPRE.ToastHelper.show("ERROR: Unable too retrieve lost person instance data");
                return;
            }
            if (super.lostPersonInstance== null) {
                Log.e(TAG, "Unable to retrieve lost person instance from manager");
                talvator.OSPPRE.ToastHelper.show("ERROR: Unable to retrieve lost person instance data");
                return;
            }
            ((Button) layoutView.findViewById(R.id.cancelButton)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog gets its context from the map view rather than the stored
                            // context field.
                            new AlertDialog.Builder(getMapView().getContext())
                                    .setTitle("Discard LPI?")
                                    .setMessage("All changes will be lost.")
                                    .setPositiveButton("Yes", (dialog, which) -> confirmDiscard(dialog, which))
                                    .setNegativeButton("No", (dialog, which) -> cancelDiscard(dialog, which))
                                    .show();
                        }

                        // Yes discards all changes; No only dismisses the dialog.
                        private void confirmDiscard(DialogInterface dialog, int which) {
                            discardChanges();
                        }

                        private void cancelDiscard(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );

            ((ImageButton) layoutView.findViewById(R.id.backButton)).setOnClickListener(
                    (View view) -> onBackClicked(view)
            );

            ((Button) layoutView.findViewById(R.id.confirmButton)).setOnClickListener(
                    (View view) -> onConfirmClicked(view)
            );

        }
    }


    /**
     * Each field is checked in order, and the first empty one shows its own toast and stops, so at
     * most one message appears per click.
     */
    private void onConfirmClicked(View view) {
        EditText maxLegLengthInput = layoutView.findViewById(R.id.enter_leg_length);
        if (maxLegLengthInput.getText().length() == 0) {
            ToastHelper.show("You must enter a maximum leg length");
            return;
        }
        EditText awarenessRadiusInput = layoutView.findViewById(R.id.enter_awareness_radius);
        if (awarenessRadiusInput.getText().length() == 0) {
            ToastHelper.show("You must enter an awareness radius");
            return;
        }
        EditText moveRadiusInput = layoutView.findViewById(R.id.enter_move_radius);
        if (moveRadiusInput.getText().length() == 0) {
            ToastHelper.show("You must enter a move radius");
            return;
        }
        EditText minTurnAngleInput = layoutView.findViewById(R.id.enter_min_turn_angle);
        if (minTurnAngleInput.getText().length() == 0) {
            ToastHelper.show("You must enter a min turn angle");
            return;
        }
        EditText maxTurnAngleInput = layoutView.findViewById(R.id.enter_max_turn_angle);
        if (maxTurnAngleInput.getText().length() == 0) {
            ToastHelper.show("You must enter a max turn angle");
            return;
        }
        MovementModelParameters movementModelParameters = new MovementModelParameters();

        // If any field fails to parse, nothing is stored; for example "12a" in the move-radius
        // field aborts the whole confirm.
        try {
            movementModelParameters.setMaxLegLength(Double.parseDouble(maxLegLengthInput.getText().toString()));
            movementModelParameters.setAwarenessR(Double.parseDouble(awarenessRadiusInput.getText().toString()));
            movementModelParameters.setMoveR(Double.parseDouble(moveRadiusInput.getText().toString()));
            movementModelParameters.setMinTurnDeg(Double.parseDouble(minTurnAngleInput.getText().toString()));
            movementModelParameters.setMaxTurnDeg(Double.parseDouble(maxTurnAngleInput.getText().toString()));
        } catch (NumberFormatException e) {
            Log.e(TAG, "Unable to parse goal-oriented parameters", e);
            ToastHelper.show("You must enter valid numbers");
            return;
        }
        // finishStep runs once the parameters are built, before they are stored.
        finishStep();

        // The parameters are written only after every field has parsed.
        lostPersonInstance.getMovementModel().setGoalOrientedParams(movementModelParameters);

        // Moves on to the land-cover entry step once the parameters are saved.
        navigateTo(LandCoverEntryDropDown.ACTION);
    }

    /**
     * Back navigation is left to the base class.
     */
    private void onBackClicked(View view){
        super.onBackButtonPressed();
    }

    /**
     * Returns the class's simple name, the same value as the logging tag.
     */
    @Override
    public String getName() {
        return TAG;
    }


}
