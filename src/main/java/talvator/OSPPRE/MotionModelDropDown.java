/*
 * Runs the motion-model step of the lost person instance (LPI) flow as a broadcast receiver. A
 * show action opens the drop down and asks for plugin models while none have loaded. A set-models
 * action turns JSON metadata into extra radio buttons, recorded in pluggableModels by button id.
 * An error action opens the drop down anyway. After a set-models or error action, the confirm
 * button gets one of two handlers, chosen by whether any plugin models are known. Confirming
 * writes the chosen model and options into the inherited lostPersonInstance and opens the next
 * drop down for that model.
 */
package talvator.OSPPRE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.GeospatialInputsNavigationUtils;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.log.Log;
import com.bbn.landsar.motionmodel.GeospatialInputDescriptions;
import com.bbn.landsar.motionmodel.MotionModelAttributeDescription;
import com.bbn.landsar.motionmodel.MotionModelPluginMetadata;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.api.OsppreObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A drop down for displaying available motion models.
 *
 */
public class MotionModelDropDown extends AbstractDropDown {


    /**
     * The fully qualified class name, used as the log tag and returned by getTag.
     */
    public static final String TAG = MotionModelDropDown.class.getName();

    /**
     * Each action string appends its suffix to the class name with no separator. onReceive
     * dispatches on exact equality with these strings, and SHOW_RECEIVER_ACTION is also the key
     * pushed onto the OsppreDropDownManager back stack.
     */
    public static final String SHOW_RECEIVER_ACTION = MotionModelDropDown.class.getName() + "SHOW_MOTION_MODEL_RECEIVER";
    public static final String SET_MODELS_ACTION = MotionModelDropDown.class.getName() + "SET_PLUGGABLE_MOTION_MODELS";
    public static final String ERROR_SET_MODELS_ACTION = MotionModelDropDown.class.getName() + "ERROR_SETTING_PLUGGABLE_MOTION_MODELS";

    // Maps the radio button ids to the metadata of the pluggable motion models
    Map<Integer, MotionModelPluginMetadata> pluggableModels = new ConcurrentHashMap<>();

    /**
     * Stays null when no layout inflater was available; every later findViewById call assumes the
     * layout was inflated.
     */
    private final View dropDownView;
    private final MapView mapView;
    private final Context context;
    /**
     * Set true only after a parse that does not throw, and reset when parsing fails; while it is
     * false, each show action asks ModelReceiverRegistry for the models again.
     */
    private boolean modelsLoaded = false;

    /**
     * A shared Jackson mapper that turns the "motion_models" JSON extra into an array of plugin
     * metadata.
     */
    private static final ObjectMapper objectMapper = OsppreObjectMapper.getInstance();

    /**
     * Creates the drop down and inflates its layout.
     *
     * @param mapView
     * @param context
     */
    public MotionModelDropDown(final MapView mapView, final Context context) {
        super(mapView);
        this.mapView = mapView;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // When the system service returns null, the constructor logs and leaves dropDownView null
        // instead of throwing.
        if (inflater == null) {
            Log.e(TAG, "Unable to inflate layout; layout inflater was null");
            this.dropDownView = null;
            return;
        }

        // Passing false inflates with mapView's layout parameters but does not attach the view;
        // showDropDown places it later.
        dropDownView = inflater.inflate(R.layout.motion_model_layout, mapView, false);
    }

    /**
     * Parses metadata into relevant fields and adds them to the drop down as
     * radio buttons, also stored in {@code pluggableModels}.
     *
     * @param intent the intent containing the metadata in a field called
     *               "motion_models"
     * @return a List of values for the "name" field of each
     * {@link MotionModelPluginMetadata} object, or null if an error occurred.
     */
    private List<String> loadMotionModels(Intent intent) {
        try {
            Log.d(TAG, "set pluggable motion model names!");
            // Any exception from reading this extra, parsing it or building the buttons lands in
            // the catch below, which shows an error toast, clears modelsLoaded and returns null.
            String motionModels = intent.getStringExtra("motion_models");
            MotionModelPluginMetadata[] pluginMetadata = objectMapper.readValue(motionModels, MotionModelPluginMetadata[].class);

            List<String> pluginNames = new ArrayList<>();
            // Retrieve the RadioGroup
            RadioGroup radioGroup = dropDownView.findViewById(R.id.motionModelRadioGroup);
            // Generated ids start at the group's current child count, so the buttons already in
            // the layout are counted. With 3 existing children and 2 new plugins, ids 3 and 4 are
            // assigned.
            int baseId = radioGroup.getChildCount();
            // Dynamically create RadioButtons
            for (int i = 0; i < pluginMetadata.length; i++) {
                MotionModelPluginMetadata metadata = pluginMetadata[i];
                String modelName = metadata.getName();
                // A repeated set-models broadcast carries the full list again, so names already
                // present in pluggableModels are skipped and no duplicate button appears; only the
                // name is compared.
                if (isModelLoaded(modelName)) {
                    Log.d(TAG, "Skipping " + modelName);
                    continue;
                }

                // The id uses the array index i, not the number of buttons added. If entry 0 was
                // skipped and entry 1 is new, entry 1 still gets baseId + 1.
                int radioButtonId = baseId + i;
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(modelName);
                radioButton.setId(radioButtonId);
                radioButton.setTextColor(context.getResources().getColor(R.color.lighter_gray));

                radioGroup.addView(radioButton);

                // The generated id is the key that the checked-change listener and the confirm
                // handler use to find a plugin's metadata.
                pluggableModels.put(radioButtonId, metadata);
                pluginNames.add(modelName);

                Log.d(TAG, "Add radio button with text: " + modelName + ", id: " + radioButtonId);
            }

            // Each load replaces any earlier listener. This one listener covers both the built-in
            // buttons and the plugin buttons.
            radioGroup.setOnCheckedChangeListener((rg, checkedId) -> {
                Log.d(TAG, "radio button changed: " + checkedId + " " + rg);
                MotionModelPluginMetadata selectedPlugin = pluggableModels.get(checkedId);
                // Built-in model buttons are not in pluggableModels, so choosing one puts the
                // checkbox back to enabled and checked.
                if (selectedPlugin == null) {
                    enableStayOutOfWaterBox();
                    Log.d(TAG, "Not setting stay out of water checkbox for model with id = " + checkedId);
                    return;
                }
                // if the model doesn't support staying out of water, then lock (and disable) this option
                CheckBox stayOutOfWaterButton = dropDownView.findViewById(R.id.stay_out_of_water);
                // The checkbox follows the plugin's flag: it is forced off and locked when the
                // model lacks the feature, and enabled and checked otherwise.
                if (!selectedPlugin.isStayOutOfWaterEnabled()) {
                    // uncheck and disable the checkbox
                    stayOutOfWaterButton.setChecked(false);
                    stayOutOfWaterButton.setEnabled(false);
                } else {
                    // put it back to default enabled state
                    stayOutOfWaterButton.setEnabled(true);
                    stayOutOfWaterButton.setChecked(true);
                }
            });

            // Also set when the array is empty or every entry was skipped, so an empty result
            // still counts as loaded and stops further requests.
            modelsLoaded = true;
            return pluginNames;
        } catch (Exception e) {
            Log.e(TAG, "Unable to parse motion model plugins from server", e);
            ToastHelper.showError("Unable to retrieve motion model plugins from server");
            modelsLoaded = false;
            return null;
        }
    }

    /**
     * Checks whether a pluggable model with the given name is already in {@code pluggableModels}.
     */
    private boolean isModelLoaded(String modelName) {
        // A linear scan over the map's values, comparing names null-safely.
        for (MotionModelPluginMetadata loaded : pluggableModels.values()) {
            if (Objects.equals(loaded.getName(), modelName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Method to show the motion model drop down.
     */
    private void showMotionModelDropDown() {

        ToastHelper.showDebug(MotionModelDropDown.class.getSimpleName());
        Log.d(TAG, "Motion model on receive with the correct action");

        // The action is pushed only when it is not already on top, so showing the drop down again
        // (for example after an error broadcast) does not stack duplicates.
        if (!OsppreDropDownManager.getInstance().top().equals(SHOW_RECEIVER_ACTION)) {
            OsppreDropDownManager.getInstance().addToBackStack(SHOW_RECEIVER_ACTION);
        }

        // The view is shown before the LPI is loaded, so it stays visible even when loading fails
        // below.
        super.showDropDown(dropDownView, 0.5, 1.0, 1.0,
                0.5,
                false, this);

        // loadLostPersonInstance fills super.lostPersonInstance. Both a thrown exception and a
        // null result return early, before the back and cancel listeners are bound.
        try {
            super.loadLostPersonInstance();
        } catch (Exception e) {
            Log.e(TAG, "Unable to retrieve lost person instance from manager", e);
            ToastHelper.showError("ERROR: Unable to retrieve lost person instance data");
            return;
        }
        if (super.lostPersonInstance == null) {
            Log.e(TAG, "Unable to retrieve lost person instance from manager");
            ToastHelper.showError("ERROR: Unable to retrieve lost person instance data");
            return;
        }
        // back button
        ImageButton backBtn = this.dropDownView.findViewById(R.id.backButton);
        backBtn.setOnClickListener((view) -> onBackClicked(view));

        Button cancelBtn = this.dropDownView.findViewById(R.id.cancelButton);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog is built on the map view's context; only "Yes" discards
                // the LPI.
                new AlertDialog.Builder(MotionModelDropDown.this.getMapView().getContext())
                        .setTitle("Discard LPI?")
                        .setMessage("All changes will be lost.")
                        .setPositiveButton("Yes", (dialog, which) -> onDiscardConfirmed(dialog, which))
                        .setNegativeButton("No", (dialog, which) -> onDiscardCancelled(dialog, which))
                        .show();
            }

            private void onDiscardConfirmed(DialogInterface dialog, int which) {
                MotionModelDropDown.this.discardLostPersonInstance();
            }

            private void onDiscardCancelled(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Helper method for handling clicks on the back button.
     *
     * @param theBtn the button that got clicked
     */
    private void onBackClicked(View theBtn) {
        Log.d(TAG, "onClick: 111");
        // delegate
        this.onBackButtonPressed();
    }

    /**
     * Handle clicks on the confirm button when pluggable models are available.
     *
     * @param pluggables
     */
    private void onConfirmClicked(Map pluggables, View theBtn) {
        // The stay-out-of-water flag is written before the selection is checked, so it is stored
        // even when nothing is chosen.
        CheckBox csstComputationButton = dropDownView.findViewById(R.id.stay_out_of_water);
        Log.d(TAG, "Stay out of water: " + csstComputationButton.isChecked());
        super.lostPersonInstance.getMotionModelConfig().setStayOutOfWater(csstComputationButton.isChecked());

        RadioGroup radioGroup2 = dropDownView.findViewById(R.id.motionModelRadioGroup);
        int checkedId = radioGroup2.getCheckedRadioButtonId();
        // RadioGroup reports -1 when no button is checked. Generated plugin ids are zero or more,
        // so -1 also never matches the pluggables lookup below.
        if (checkedId == -1) {
            Log.e(TAG, "Didn't select anything yet");
        }
        // default options
        else if (checkedId == R.id.mmLostHikerNoDest) {
            super.closeCurrentDropDown();
            super.lostPersonInstance.getMotionModelConfig().setTheModel("LOST_HIKER");
            super.lostPersonInstance.setLandcoverEnabled(true);
            super.showDropDownForAction(ExclusionZoneDropDown.SHOW_RECEIVER_ACTION);
        } else if (checkedId == R.id.mmLostHikerDest) {
            super.closeCurrentDropDown();
            super.lostPersonInstance.getMotionModelConfig().setTheModel("RENDEZVOUS");
            super.lostPersonInstance.setLandcoverEnabled(true);
            super.showDropDownForAction(RendezvousPointsReceiver.SHOW_RENDEZVOUS_POINTS_ACTION);
        } else if (checkedId == R.id.mmLongTermUnknownDest) {
            super.closeCurrentDropDown();
            super.lostPersonInstance.getMotionModelConfig().setTheModel("FLEEING_NO_INFO");
            super.lostPersonInstance.setLandcoverEnabled(true);
            super.showDropDownForAction(GoalOrientedParamsDropDown.SHOW_GOAL_ORIENTED_PARAMS_ACTION);
        } else {
            Log.i(TAG, "Default option not selected: " + radioGroup2.getCheckedRadioButtonId());
        }

        // pluggables
        if (pluggables.containsKey(checkedId)) {
            super.closeCurrentDropDown();

            // intercept clicks on pluggable models
            MotionModelPluginMetadata selected = (MotionModelPluginMetadata) pluggables.get(checkedId);
            Log.i(TAG, "Selected: " + selected.getName());
            super.lostPersonInstance.getMotionModelConfig().setTheModel(selected.getName());
            // The plugin's parameter and geospatial descriptions are copied into arrays and stored
            // on the LPI, along with its water and land-cover flags.
            MotionModelAttributeDescription[] pluginDescriptions = selected.getMotionModelParameters()
                    .toArray(new MotionModelAttributeDescription[0]);
            GeospatialInputDescriptions[] spatialInputs = selected.getMotionModelGeospatialDescriptions()
                    .toArray(new GeospatialInputDescriptions[0]);
            // save in the LPI
            super.lostPersonInstance.setMotionModelAttributes(pluginDescriptions);
            super.lostPersonInstance.setGeospatialInputDescriptions(spatialInputs);
            super.lostPersonInstance.setStayOutOfWaterEnabled(selected.isStayOutOfWaterEnabled());
            super.lostPersonInstance.setLandcoverEnabled(selected.isLandcoverMetadataEnabled());

            // there are other parameters to read
            if (pluginDescriptions.length > 0) {
                super.showDropDownForAction(PluginParametersDropDown.SHOW_RECEIVER_ACTION);
            }
            // if there are no other regular parameters and there are geospatial parameters, then start reading and processing them
            else if (super.lostPersonInstance.getGeospatialInputs().size() > 0) {
                // Uses the intent saved by the last show action in onReceive.
                GeospatialInputsNavigationUtils.sendGeoIntent(super.lostPersonInstance, super.currentIntent);
            }
            // all else has failed: check if we want land cover data
            else if (selected.isLandcoverMetadataEnabled()) {
                super.showDropDownForAction(LandCoverEntryDropDown.ACTION);
            }
            // and finally move to the schedule UI
            else {
                super.showDropDownForAction(MovementScheduleDropDown.showReceiverAction);
            }
        }
    }

    /**
     * Handle the edge case of not getting any pluggable models from the server.
     *
     * @param theBtn
     */
    private void onConfirmWithoutModels(View theBtn) {

        CheckBox csstComputationButton = dropDownView.findViewById(R.id.stay_out_of_water);
        Log.d(TAG, "Stay out of water: " + csstComputationButton.isChecked());
        super.lostPersonInstance.getMotionModelConfig().setStayOutOfWater(csstComputationButton.isChecked());

        // Without plugin models, land cover is always enabled, and this happens before the
        // selection is checked.
        super.lostPersonInstance.setLandcoverEnabled(true);

        RadioGroup radioGroup2 = dropDownView.findViewById(R.id.motionModelRadioGroup);
        int checkedId = radioGroup2.getCheckedRadioButtonId();
        if (checkedId == -1) {
            Log.e(TAG, "Didn't select anything yet");
        }
        // default options
        else if (checkedId == R.id.mmLostHikerNoDest) {
            super.closeCurrentDropDown();
            super.lostPersonInstance.getMotionModelConfig().setTheModel("LOST_HIKER");
            super.showDropDownForAction(ExclusionZoneDropDown.SHOW_RECEIVER_ACTION);
        } else if (checkedId == R.id.mmLostHikerDest) {
            super.closeCurrentDropDown();
            super.lostPersonInstance.getMotionModelConfig().setTheModel("RENDEZVOUS");
            super.showDropDownForAction(RendezvousPointsReceiver.SHOW_RENDEZVOUS_POINTS_ACTION);
        } else if (checkedId == R.id.mmLongTermUnknownDest) {
            super.closeCurrentDropDown();
            super.lostPersonInstance.getMotionModelConfig().setTheModel("FLEEING_NO_INFO");
            super.showDropDownForAction(GoalOrientedParamsDropDown.SHOW_GOAL_ORIENTED_PARAMS_ACTION);
        }
        else {
            Log.e(TAG, "Unrecognized selection: " + radioGroup2.getCheckedRadioButtonId());
        }
    }

    /**
     * Enable and check the "stay out of water" checkbox.
     */
    private void enableStayOutOfWaterBox() {
        // The checkbox's default state, restored whenever a built-in model is selected.
        CheckBox stayOutOfWaterButton = (CheckBox) dropDownView.findViewById(R.id.stay_out_of_water);
        stayOutOfWaterButton.setEnabled(true);
        stayOutOfWaterButton.setChecked(true);
    }

    /**
     * If there are pluggable models recognized, then bind the onClick handler to the confirm button.
     *
     * @param pluggables the mapping of buttons to data
     */
    private void bindConfirmButton(Map<Integer, MotionModelPluginMetadata> pluggables) {
        // The lambda keeps a reference to the map passed in. onReceive passes pluggableModels
        // itself, so later additions are visible to the handler.
        this.dropDownView.findViewById(R.id.confirmButton).setOnClickListener(v -> onConfirmClicked(pluggables, v));
    }

    /**
     * If there are no pluggable models, then bind the onClick handler to the confirm button.
     */
    private void bindConfirmButtonWithoutModels() {
        this.dropDownView.findViewById(R.id.confirmButton).setOnClickListener(v -> onConfirmWithoutModels(v));
    }

    @Override
    protected boolean onBackButtonPressed() {
        Log.d(TAG, "Back button pressed");
        // The base class's back handling runs first, then the LPI's own handleBack; this method
        // always returns true.
        super.onBackButtonPressed();
        super.lostPersonInstance.handleBack();
        return true;
    }


    /**
     * Show the motion model list or load the pluggable motion models.
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // A broadcast without an action is ignored before any string comparison.
        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
            return;
        }

        if (intent.getAction().equals(SHOW_RECEIVER_ACTION)) {
            // Saved so the geospatial step started from the confirm handler can reuse it.
            super.currentIntent = intent;
            this.showMotionModelDropDown();
            // if the models aren't already loaded, then try again to retrieve
            if (!modelsLoaded) {
                ModelReceiverRegistry.requestMotionModels();
            }

        } else if (intent.getAction().equals(SET_MODELS_ACTION)) {
            // The returned list is ignored. The size check below counts every model in
            // pluggableModels, including models kept from earlier loads when this parse failed.
            this.loadMotionModels(intent);
            if (pluggableModels.size() > 0 ) {
                this.bindConfirmButton(pluggableModels);
            } else {
                this.bindConfirmButtonWithoutModels();
            }

        }
        else if (intent.getAction().equals(ERROR_SET_MODELS_ACTION)) {
            // On an error broadcast the drop down is still shown, and the confirm button falls
            // back to the built-in-only handler if no plugins were ever loaded.
            this.showMotionModelDropDown();
            if (pluggableModels.size() > 0) {
                this.bindConfirmButton(pluggableModels);
            } else {
                this.bindConfirmButtonWithoutModels();
            }
        } else {
            // Any other action is logged and otherwise ignored.
            Log.e(TAG, "Unknown intent action: '" + intent.getAction() + "'");
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
