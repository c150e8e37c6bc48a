/*
 * Shows a drop-down layers menu whose checkboxes turn map layers on and off for the current lost
 * person instance. The constructor inflates the menu view once. On the show action, onReceive adds
 * the action to the shared drop-down back stack and displays the view. It then enables or disables
 * the checkboxes, depending on whether any instance state exists. Each enabled checkbox is ticked
 * from its persisted visibility and wired to one shared LayerCheckListener, which turns the box
 * label into a layer key, persists the choice and shows or hides the matching map layers. Legend
 * buttons open dialogs filled by two list adapters, and back pops the stack and broadcasts the new
 * top action.
 */
package talvator.OSPPRE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.android.dropdown.DropDownReceiver;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.LayerSettingsPersistenceManager;
import com.galdetix.android.landsar.state.SearchLayersPersistenceManager;
import com.galdetix.android.landsar.state.SettingsManager;
import com.galdetix.android.landsar.utils.LayerUtils;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.landsar.utils.TimeUtils;
import com.galdetix.android.maps.MapView;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.LandCoverMetaDataItem;
import com.bbn.landsar.motionmodel.MaritimeMotionModelPlugin;
import com.bbn.landsar.motionmodel.MotionModelPlugin;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.graphics.ElevationLegendData;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every show reuses the same inflated view, so checkbox states carry over from one show to the
 * next until initCheckBox sets them again.
 */
public class LayersMenuReceiver extends DropDownReceiver {

    /**
     * Context given at construction; it is used for inflation and string resources, and also by
     * the inner adapters when they inflate rows, separately from the context onReceive is handed.
     */
    private final Context context;
    /**
     * Inflated once in the constructor; it stays null if the system returned no layout inflater.
     */
    private final View layersView;
    /**
     * Replaced on each show that has instance data; initCheckBox reads its label map, so it must
     * be assigned before any initCheckBox call.
     */
    private LayerCheckListener checkListener;
    private static final String TAG = "XC";

    /**
     * Opens this menu and is also the entry pushed onto the drop-down back stack; built from the
     * simple class name, it reads "LayersMenuReceiver.SHOW_LAYERS_RECEIVER".
     */
    public static final String SHOW_LAYERS_ACTION = LayersMenuReceiver.class.getSimpleName() + ".SHOW_LAYERS_RECEIVER";

    /**************************** CONSTRUCTOR*****************************/

    public LayersMenuReceiver(final MapView mapView,
                              final Context context) {
        super(mapView);
        this.context = context;
        Log.d(TAG, "Listening for events");

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            Log.e(TAG, "Unable to inflate layout; layout inflater was null");
            layersView = null;
            return;
        }
        // Inflated against the map view for layout parameters but left unattached, so it can be
        // handed to showDropDown later.
        layersView = inflater.inflate(R.layout.layers_menu_layout,
                mapView, false);
    }

    /**************************** PUBLIC METHODS *****************************/

    @Override
    protected boolean onBackButtonPressed() {
        // Removes this menu from the shared back stack and broadcasts whatever action is now on
        // top, so a receiver listening for it can show its drop-down; returning true marks the
        // back press as handled.
        Intent intent = new Intent();
        OsppreDropDownManager.getInstance().removeFromBackStack();
        // The pop must come before this read, so that top() returns the entry below this menu
        // rather than this menu itself.
        intent.setAction(OsppreDropDownManager.getInstance().top());

        AtakBroadcast.getInstance().sendBroadcast(intent);
        return true;
    }

    @Override
    protected void disposeImpl() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Only SHOW_LAYERS_ACTION is handled; a null action logs a warning and any other action
        // does nothing.
        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
            return;
        }

        if (intent.getAction().equals(SHOW_LAYERS_ACTION)) {
            // Skips the push when this menu is already on top, so repeated show intents don't
            // stack duplicate entries that would each need a back press.
            if (!OsppreDropDownManager.getInstance().top().equals(SHOW_LAYERS_ACTION)) {
                OsppreDropDownManager.getInstance().addToBackStack(SHOW_LAYERS_ACTION);
            }

            // The drop-down is shown before the instance checks below, so it still opens when
            // those checks return early.
            showDropDown(layersView, 0.5, 1.0, 1.0, 0.5, false);

            // Read on every show, so a change to this setting takes effect the next time the menu
            // opens; it only decides whether the completed-searches row appears.
            Boolean searchLayerVisibility = SettingsManager.getInstance().getBooleanProperty("useOSPPREServer", false);

            final CheckBox bounding_box_checkbox = layersView.findViewById(R.id.checkbox_BoundingBox);
            final CheckBox intel_report_checkBox = layersView.findViewById(R.id.checkbox_IntelReports);

            // Elevation
            final CheckBox elevation_checkbox = layersView.findViewById(R.id.checkbox_Elevation);
            final ImageButton elevation_legend_button = layersView.findViewById(R.id.elevation_legend_button);
            // Landcover
            final CheckBox landcover_checkbox = layersView.findViewById(R.id.checkbox_Landcover);
            final ImageButton landcover_legend_button = layersView.findViewById(R.id.landcover_legend_button);

            final CheckBox movement_model_checkBox = layersView.findViewById(R.id.checkbox_MovementModelInfo);
            final CheckBox sample_paths_checkBox = layersView.findViewById(R.id.checkbox_Paths);
            final CheckBox completed_searches_checkBox = layersView.findViewById(R.id.checkbox_Searches);
            final CheckBox distribution_checkBox = layersView.findViewById(R.id.checkbox_Distribution);

            final CheckBox drift_checkBox = layersView.findViewById(R.id.currents_checkbox);

            // With no instance state, every layer checkbox is disabled and both legend buttons are
            // hidden, but the checked state and row visibility from any earlier show are left as
            // they were.
            if (LostPersonInstanceState.getState().size() == 0) {
                Logger2.notifyUser("No lost person data to display");
                bounding_box_checkbox.setEnabled(false);
                intel_report_checkBox.setEnabled(false);

                elevation_checkbox.setEnabled(false);
                landcover_checkbox.setEnabled(false);
                movement_model_checkBox.setEnabled(false);
                sample_paths_checkBox.setEnabled(false);
                completed_searches_checkBox.setEnabled(false);
                distribution_checkBox.setEnabled(false);
                drift_checkBox.setEnabled(false);

                // Hide the legend buttons
                elevation_legend_button.setVisibility(View.GONE);
                landcover_legend_button.setVisibility(View.GONE);
            } else {
                // Keys are the localized checkbox labels and values are the layer keys used for
                // persistence. Both initCheckBox and the listener look up by checkbox text, so a
                // box whose text differs from its string resource gets null. For example, the box
                // whose text equals the currents_layer string maps to "Currents".
                final Map<String, String> mappings = FrozenMap.builder()
                        .put(this.context.getResources().getString(R.string.bounding_box_layer), "BoundingBox")
                        .put(this.context.getResources().getString(R.string.intel_report_layer), "IntelReports")
                        .put(this.context.getResources().getString(R.string.sample_paths_layer), "Paths")
                        .put(this.context.getResources().getString(R.string.elevation_layer), "Elevation")
                        .put(this.context.getResources().getString(R.string.land_cover_layer), "Landcover")
                        .put(this.context.getResources().getString(R.string.movement_model_layer), "MovementModelInfo")
                        .put(this.context.getResources().getString(R.string.calculated_completed_searches_layer), "Search")
                        .put(this.context.getResources().getString(R.string.distribution_layer), "distribution")
                        .put(this.context.getResources().getString(R.string.currents_layer), "Currents")
                        .build();

                // Plugins keyed by model; the value returned by the instance's getTheModel picks
                // between the maritime and the default layer sets further down.
                OsppreManagerPlugin manager = OsppreManagerPlugin.getInstance(context);
                Map<String, MotionModelPlugin> plugins = manager.getMotionModelPlugins();

                // Update selections based on current layers.

                LostPersonInstanceInfo instance = LostPersonInstanceState.getState().getCurrentInstance();

                if (instance == null) {
                    Log.e(TAG, "No lost person instance info");
                    // Returning here also skips the back-button wiring at the end of this method
                    // for this show.
                    return;
                }

                LostPersonInfo lostPersonInfo = instance.getLostPersonInfo();

                if (lostPersonInfo == null) {
                    Log.e(TAG, "No lost person info");
                    return;
                }


                // A new listener for each show, built around the mappings above; the map is the
                // only thing it holds.
                checkListener = new LayerCheckListener(mappings);
                // Enables again the boxes that an earlier show with no instance data may have
                // disabled, since layersView is reused.
                bounding_box_checkbox.setEnabled(true);
                intel_report_checkBox.setEnabled(true);
                elevation_checkbox.setEnabled(true);
                landcover_checkbox.setEnabled(true);
                movement_model_checkBox.setEnabled(true);
                sample_paths_checkBox.setEnabled(true);
                completed_searches_checkBox.setEnabled(true);
                distribution_checkBox.setEnabled(true);
                drift_checkBox.setEnabled(true);
                // Set up the checkboxes.
                initCheckBox(bounding_box_checkbox);
                initCheckBox(intel_report_checkBox);
                initCheckBox(movement_model_checkBox);
                initCheckBox(sample_paths_checkBox);
                initCheckBox(distribution_checkBox);

                // Only show the searches layer when the OSPPRE server is used
                if (searchLayerVisibility) {
                    // Checked from settings and given the listener only when the server setting is
                    // on; otherwise the row is hidden and its box is not set up again.
                    initCheckBox(completed_searches_checkBox);
                    layersView.findViewById(R.id.searches_region).setVisibility(View.VISIBLE);
                } else {
                    layersView.findViewById(R.id.searches_region).setVisibility(View.GONE);
                }
                // A model value with no plugin gives null, and null is not a
                // MaritimeMotionModelPlugin, so that case falls to the elevation and land cover
                // branch.
                MotionModelPlugin plugin = plugins.get(lostPersonInfo.getTheModel());
                if (plugin instanceof MaritimeMotionModelPlugin) {
                    layersView.findViewById(R.id.elevation_region).setVisibility(View.GONE);
                    layersView.findViewById(R.id.landcover_region).setVisibility(View.GONE);
                    //Maritime uses Current Layers instead of elevation and landcover
                    initCheckBox(drift_checkBox);
                    layersView.findViewById(R.id.currents_region).setVisibility(View.VISIBLE);

                } else {//defaults to elevation and landcover
                    initCheckBox(elevation_checkbox);
                    // The lambda captures this show's lostPersonInfo, so the legend reflects the
                    // instance that was current when the menu opened, not when the button is
                    // pressed.
                    elevation_legend_button.setOnClickListener(view -> onElevationLegendClick(lostPersonInfo, context, view));
                    elevation_legend_button.setVisibility(View.VISIBLE);
                    layersView.findViewById(R.id.elevation_region).setVisibility(View.VISIBLE);

                    initCheckBox(landcover_checkbox);
                    landcover_legend_button.setOnClickListener(view -> onLandcoverLegendClick(lostPersonInfo, context, view));
                    landcover_legend_button.setVisibility(View.VISIBLE);
                    layersView.findViewById(R.id.landcover_region).setVisibility(View.VISIBLE);

                    layersView.findViewById(R.id.currents_region).setVisibility(View.GONE);
                }
            }


            // Initialize the back button for the layers menu
            final ImageButton backButton = layersView.findViewById(R.id.backButton);
            // Wired again on each show that gets this far.
            backButton.setOnClickListener(view -> onBackClicked(view));
        }

    } //end on receive

    /**
     * Shows the elevation legend built from the instance's elevation list; a null list only logs a
     * warning, and no dialog appears.
     */
    private void onElevationLegendClick(LostPersonInfo lostPersonInfo2, Context context, View view) {
        List<ElevationLegendData> elevationMetadata = lostPersonInfo2.getElevationInformation();
        if (elevationMetadata == null) {
            Log.w(TAG, "elevation metadata was null");
            return;
        }
        showElevationLegend(context, elevationMetadata);
    }

    /**
     * Turns the land cover metadata into its item list for the adapter; null metadata logs a
     * warning and shows nothing.
     */
    private void onLandcoverLegendClick(LostPersonInfo lostPersonInfo, Context context, View view) {
        LandCoverMetaData landcoverMetadata = lostPersonInfo.getLandcoverMetadata();
        if (landcoverMetadata == null) {
            Log.w(TAG, "landcover metadata was null");
            return;
        }

        List<LandCoverMetaDataItem> landCoverMetaDataItems = landcoverMetadata.getMetaDataItemsAsList();

        showLandcoverLegend(context, landCoverMetaDataItems);
    }


    /**
     * Ticks the box from the persisted visibility of the layer whose key matches the box's text,
     * then attaches the shared listener; a label missing from the map passes null to isVisible.
     */
    private void initCheckBox(CheckBox checkBox) {
        String key = checkBox.getText().toString();
        String val = checkListener.getLayerMap().get(key);
        checkBox.setChecked(LayerSettingsPersistenceManager.getInstance().isVisible(val));
        checkBox.setOnClickListener(checkListener);
    }

    /**
     * Builds and shows a dialog with one row per elevation band, closed by its neutral button. The
     * builder takes the map view's context, while inflation uses the stored receiver context.
     */
    private void showElevationLegend(Context context, List<ElevationLegendData> elevationMetadata) {
        // Create the alert dialog
        final LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View elevationLegendDialog = inflater.inflate(R.layout.elevation_list_view,
                MapView.getMapView(), false);

        AlertDialog elevationLegendAlertDialog = new AlertDialog.Builder(((View) getMapView()).getContext())
                .setView(elevationLegendDialog)
                .setTitle("Elevation Legend")
                .setNeutralButton(this.context.getResources().getText(R.string.close_option), LayersMenuReceiver::dismissOnNeutral)
                .create();
        // Populate the contents of the dialog with the appropriate list view
        final ListView elevationLegendLv = elevationLegendDialog.findViewById(R.id.elevation_legend_lv);
        // Customize the list view with an adapter so we can control contents and layout of each entry
        ElevationLegendAdapter adapter = new ElevationLegendAdapter(context, R.layout.elevation_list_item, elevationMetadata);
        // Rows are produced on demand by ElevationLegendAdapter.getView, indexing the list passed
        // in.
        elevationLegendLv.setAdapter(adapter);
        // Show the dialog
        elevationLegendAlertDialog.show();
    }

    /**
     * Same dialog pattern as the elevation legend, with one row per land cover item and its own
     * dismiss handler.
     */
    private void showLandcoverLegend(Context context, List<LandCoverMetaDataItem> landCoverMetaDataItems) {
        // Create the alert dialog
        final LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View landcoverLegendDialog = inflater.inflate(R.layout.landcover_list_view,
                MapView.getMapView(), false);

        AlertDialog landcoverLegendAlertDialog = new AlertDialog.Builder(((View) getMapView()).getContext())
                .setView(landcoverLegendDialog)
                .setTitle("Landcover Legend")
                .setNeutralButton(this.context.getResources().getText(R.string.close_option), LayersMenuReceiver::dismissLandcoverDialog)
                .create();
        // Populate the contents of the dialog with the appropriate list view
        final ListView LandcoverLegendLv = landcoverLegendDialog.findViewById(R.id.landcover_legend_lv);
        // Customize the list view with an adapter so we can control contents and layout of each entry
        LandcoverLegendAdapter adapter = new LandcoverLegendAdapter(context, R.layout.landcover_list_item, landCoverMetaDataItems);
        LandcoverLegendLv.setAdapter(adapter);
        // Show the dialog
        landcoverLegendAlertDialog.show();
    }

    /**
     * Renders each land cover item as a text label beside a colour swatch; as an inner class it
     * inflates rows with the outer receiver's context.
     */
    private class LandcoverLegendAdapter extends ArrayAdapter<LandCoverMetaDataItem> {

        /**
         * The same list that was handed to the superclass; getView indexes it directly by
         * position.
         */
        private final List<LandCoverMetaDataItem> items;

        /**
         * Constructor
         *
         * @param context  The current context.
         * @param resource The resource ID for a layout file containing a TextView to use when instantiating views.
         * @param items    The objects to represent in the ListView.
         */
        public LandcoverLegendAdapter(@NonNull Context context, int resource, List<LandCoverMetaDataItem> items) {
            super(context, resource, items);
            this.items = items;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Reuses the row the list passes in and inflates a new one only when none is given.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.landcover_list_item, parent, false);
            }
            ImageView landcoverLegendImage = convertView.findViewById(R.id.landcover_legend_image);
            TextView landcoverLegendText = convertView.findViewById(R.id.landcover_legend_text);

            // Retrieve data item
            LandCoverMetaDataItem dataItem = items.get(position);
            // Joins the short description and the code, for example "Forest (41)" for description
            // Forest and code 41.
            landcoverLegendText.setText(dataItem.getShortDescription() + " (" + dataItem.getLcCode() + ")");
            // Needs at least three entries, read as red, green and blue, each in 0 to 255 so that
            // it formats to exactly two hex digits; for example {34, 139, 34} becomes "#228b22".
            int[] dataColors = dataItem.getRgbColor();
            int red = dataColors[0];
            int green = dataColors[1];
            int blue = dataColors[2];
            String hex = String.format("#%02x%02x%02x", red, green, blue);
            // A six-digit "#rrggbb" string parses to a fully opaque colour.
            int backColor = Color.parseColor(hex);
            landcoverLegendImage.setBackgroundColor(backColor);

            return convertView;
        }
    }


    /**
     * Renders each elevation band as a metre range beside a colour swatch, using the outer
     * receiver's context for inflation.
     */
    private class ElevationLegendAdapter extends ArrayAdapter<ElevationLegendData> {

        private final List<ElevationLegendData> items;

        /**
         * Constructor
         *
         * @param context  The current context.
         * @param resource The resource ID for a layout file containing a TextView to use when instantiating views.
         * @param items    The objects to represent in the ListView.
         */
        public ElevationLegendAdapter(@NonNull Context context, int resource, List<ElevationLegendData> items) {
            super(context, resource, items);
            this.items = items;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                // Inflates a new row only when the list supplies none to reuse.
                convertView = inflater.inflate(R.layout.elevation_list_item, parent, false);
            }
            ImageView elevationLegendImage = convertView.findViewById(R.id.elevation_legend_image);
            TextView elevationLegendText = convertView.findViewById(R.id.elevation_legend_text);

            // Retrieve data item
            ElevationLegendData dataItem = items.get(position);
            // Reads, for example, "100m - 200m" when the minimum and maximum print as 100 and 200.
            elevationLegendText.setText(dataItem.getMin() + "m - " + dataItem.getMax() + "m");
            // getHex must return a string Color.parseColor accepts, such as "#rrggbb"; otherwise
            // parseColor throws IllegalArgumentException.
            elevationLegendImage.setBackgroundColor(Color.parseColor(dataItem.getHex()));

            return convertView;
        }
    }

    /*************************** PRIVATE METHODS ***************************/

    private static void dismissOnNeutral(DialogInterface dialogInterface, int i) {
        // Neutral-button handler for the elevation dialog; the button index is ignored.
        dialogInterface.dismiss();
    }

    private static void dismissLandcoverDialog(DialogInterface dialogInterface, int i) {
        // Neutral-button handler for the land cover dialog; the button index is ignored.
        dialogInterface.dismiss();
    }

    private void onBackClicked(View view) {
        // Sends the on-screen back arrow through onBackButtonPressed, so both share the
        // pop-and-broadcast behaviour.
        onBackButtonPressed();
    }

    /**
     * A static nested listener shared by all the checkboxes of one show; it finds the layer from
     * the clicked box's text through its label map and keeps no reference to the receiver.
     */
    private static final class LayerCheckListener implements View.OnClickListener {
        private final Map<String, String> mMap;

        private LayerCheckListener(Map<String, String> map) {
                this.mMap = map;
        }

        @Override
        public void onClick(View view) {
            // The cast holds because initCheckBox is the only place this listener is attached, and
            // it attaches it only to checkboxes.
            CheckBox cb = (CheckBox) view;
            final String label = cb.getText().toString();
            Log.d(TAG, "Selected visibility layer: " + label);

            // Persist the layer setting
            LayerSettingsPersistenceManager.getInstance().setLayerSetting(mMap.get(label), cb.isChecked());

            // get instance id to store layer name with to save
            LostPersonInstanceInfo instanceId = LostPersonInstanceState.getState().getCurrentInstance();
            //this is the new name that depends on the lpi ID
            String layerName = LayerSettingsPersistenceManager.getInstance().getLayerNameForUUID(instanceId.getUUID(), mMap.get(label));
            // Persistence above uses the plain layer key, but map visibility uses a per-instance
            // name built from the current instance's UUID and that key; the current instance is
            // read again on each click rather than captured when the menu opened.
            LayerUtils.setVisible(layerName, cb.isChecked());

            //need to handle generating and removing search layers and distribution layers
            if (mMap.get(label).contentEquals("Search")) {

                // Ticking shows the current instance's searches whose start falls in the hour
                // after the slider time, compared as epoch milliseconds (a slider at 10:00 gives
                // 10:00 to 11:00). Unticking hides every search returned by getAllSearches. Layer
                // names are "Search-" followed by the search UUID.
                if (cb.isChecked()) {
                    Date sliderTime = SearchLayersPersistenceManager.getInstance().getSliderTime(); // gets current start time
                    // With no slider time, no search layer is shown, although the Search setting
                    // was already persisted as visible above.
                    if (sliderTime != null) {
                    Date endTime = TimeUtils.getTimePlusOneHour(sliderTime); // adds one hour to that start time

                    // get all searches with the start time after the slider time and before the next hour from the slider time
                    List<UUID> searches = new java.util.ArrayList<>(SearchLayersPersistenceManager.getInstance().getSearchesInRange(sliderTime.getTime(), endTime.getTime(), LostPersonInstanceState.getState().getCurrentInstance().getUUID()));
                    // Loops over a new list copied from the manager's result.
                    for (UUID uuid : searches) {
                            LayerUtils.setVisible("Search-" + uuid, true);
                    }
                    }
                } else {
                    List<UUID> searchUuids = new java.util.ArrayList<>(SearchLayersPersistenceManager.getInstance().getAllSearches());
                    for (UUID uuid : searchUuids) {
                        LayerUtils.setVisible("Search-" + uuid, false);
                    }
                }
            } else if (mMap.get(label).contentEquals("distribution")) {

                // Ticking makes one distribution layer visible, chosen from the slider time by
                // findImageForTime; unticking hides all distribution layers.
                if (cb.isChecked()) {
                    //Get the distribution time closest to the slider and send it to the method
                    Date sliderTime = SearchLayersPersistenceManager.getInstance().getSliderTime(); // gets current start time
                    if (sliderTime != null) {
                        String distributionUuid = LostPersonInstanceState.getState().getCurrentInstance().findImageForTime(sliderTime); // distribution layer for the slider time
                        LayerSettingsPersistenceManager.getInstance().setVisibleDistributionLayer(distributionUuid);
                    }
                } else {
                    //need this to hide everything
                    LayerSettingsPersistenceManager.getInstance().hideDistributionLayers();
                }

            } else if (mMap.get(label).contentEquals("Currents")) {
                // Ticking lets the persistence manager pick the currents layers for the slider
                // time and for the current instance's UUID as a string; unticking hides all
                // currents layers of the current instance.
                if (cb.isChecked()) {
                    Date sliderTime = SearchLayersPersistenceManager.getInstance().getSliderTime(); // gets current start time

                    if (sliderTime != null) {
                        LayerSettingsPersistenceManager.getInstance().toggleCurrentsLayersBasedOnSlider(sliderTime.getTime(), String.valueOf(LostPersonInstanceState.getState().getCurrentInstance().getUUID()));
                    }
                } else {
                    LayerSettingsPersistenceManager.getInstance().hideAllCurrentsLayers(LostPersonInstanceState.getState().getCurrentInstance());
                }
            }

        }

        /**
         * Exposes the label-to-key map so that initCheckBox resolves labels exactly as clicks do.
         */
        public Map<String, String> getLayerMap() {
            return mMap;
        }
    }

}
