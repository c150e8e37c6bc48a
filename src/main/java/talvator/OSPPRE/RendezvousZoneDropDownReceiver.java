/*
 * Shows a drop-down that lists the neutral and hostile items lying inside the stored inputs'
 * bounding box, each with a checkbox that selects its point as a rendezvous point. onReceive
 * restores the inputs, takes their bounding box and calls loadMarkers. loadMarkers gathers items
 * for three forces in parallel and builds one row per candidate; when nothing lies in the box, it
 * moves straight on to the next screen. Checkbox changes keep rendezvousPoints and markersByPoint
 * in step. Confirm merges the selections into the stored inputs, while back removes them again and
 * clears both collections.
 */
package talvator.OSPPRE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetix.android.drawing.mapItems.DrawingCircle;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.GeospatialInputsNavigationUtils;
import com.galdetix.android.landsar.utils.OsppreContextResolver;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.landsar.utils.ShapeUtils;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.log.Log;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Passes itself to showDropDown as the callback argument.
 */
public class RendezvousZoneDropDownReceiver extends AbstractDropDown implements ResultCallback<DrawingCircle>{
    private static final String logTag = "bJ";
    /**
     * Intent action this receiver answers to, also used as its back-stack entry; it is built from
     * the fully qualified class name.
     */
    public static final String receiverAction = RendezvousZoneDropDownReceiver.class.getName() + ".SHOW_MAP_ITEM_RENDEZVOUS_ZONES_RECEIVER";
    private static final String DIRECTIONS_TEXT = "The following markers were found in the specified bounding box. Check any you wish to add as a rendezvous point.";
    /**
     * Set from the stored inputs in onReceive before loadMarkers runs; collectMarkersInBox tests
     * every item against it.
     */
    private BoundingBox boundingBox;
    private final View rootView;
    private final LayoutInflater inflater;
    private FrameLayout mapItemsFrame;
    private LinearLayout itemListLayout;
    /**
     * Reset to 0 by loadMarkers; addMarkerRow uses it as the next row's view id and to alternate
     * row shading.
     */
    private int rowIndex;
    /**
     * Maps each selected point, after conversion to LatLonGeo, to the item it came from; kept in
     * step with rendezvousPoints.
     */
    private HashMap<LatLonGeo, com.galdetix.android.maps.ar> markersByPoint;
    private MapView mapView;
    private ArrayList<com.galdetix.android.maps.ar> friendlyMarkers;
    private ArrayList<com.galdetix.android.maps.ar> hostileMarkers;
    private ArrayList<com.galdetix.android.maps.ar> neutralMarkers;
    private com.galdetix.android.maps.ak drawingGroup;
    /**
     * Points selected in the current session, in the order their boxes were checked; confirm
     * merges them into the stored inputs and back removes them.
     */
    private List<LatLonGeo> rendezvousPoints;

    /**
     * Parsed once when the class loads; each row's swatch takes the colour for its force.
     */
    private static final int hostileColor = Color.parseColor("#D97676");
    private static final int friendlyColor = Color.parseColor("#7ACFEB");
    private static final int neutralColor = Color.parseColor("#AAFFAA");

    public RendezvousZoneDropDownReceiver(MapView mapView) {
        super(mapView);
        this.mapView = mapView;
        Context pluginContext = OsppreContextResolver.getInstance().getPluginContext();

        inflater = (LayoutInflater) pluginContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater there is no layout, so the constructor returns early, leaving
        // rootView, mapItemsFrame, rendezvousPoints and markersByPoint null.
        if (inflater == null) {
            Log.e(logTag,"Unable to inflate rowLayout; rowLayout inflater was null");
            rootView = null;
            return;
        }
        // Reuses the exclusion-zone list layout and replaces only its sub-header text for this
        // screen.
        rootView = inflater.inflate(R.layout.map_item_exclusion_zones, mapView, false);
        TextView subHeader = rootView.findViewById(R.id.subheader);
        subHeader.setText(pluginContext.getString(R.string.rendezvous_points_select));
        mapItemsFrame = rootView.findViewById(R.id.map_items_framelayout);
        rendezvousPoints = new ArrayList<>();
        markersByPoint = new HashMap<>();
    }

    /**
     * Yes runs cancel() through onCancelPressed; No only closes the dialog and keeps the current
     * selections.
     */
    private void showDiscardDialog(final View v) {
        new AlertDialog.Builder(((View) this.getMapView()).getContext())
            .setTitle("Discard LPI?")
            .setMessage("All changes will be lost.")
            .setPositiveButton("Yes", (dialogInterface, i) -> onCancelPressed(dialogInterface, i))
            .setNegativeButton("No", (dialogInterface, i) -> onDiscardDeclined(dialogInterface, i))
            .show();
    }
    /**
     * Rebuilds the list from scratch on each call: new force lists, an emptied frame and a fresh
     * vertical container that addMarkerRow fills.
     */
    private void loadMarkers() {
        friendlyMarkers = new ArrayList<>();
        hostileMarkers = new ArrayList<>();
        neutralMarkers = new ArrayList<>();
        mapItemsFrame.removeAllViews();
        itemListLayout = new LinearLayout(OsppreContextResolver.getInstance().getPluginContext());

        // Initialize the params
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemListLayout.setLayoutParams(parentParams);

        // Set orientation to vertical
        itemListLayout.setOrientation(LinearLayout.VERTICAL);
        mapItemsFrame.addView(itemListLayout);

        // Each of the three collectors writes only to its own force list, so no list is shared
        // between tasks.
        ExecutorService pool = Executors.newCachedThreadPool();
        rowIndex = 0;
        class MarkerCollector implements Runnable{
            private String forceType;
            MarkerCollector(String forceType) {
                this.forceType = forceType;
            }

            @Override
            public void run() {
                // Reads two groups per force, first under "User Objects" and then under "Cursor on
                // Target", each followed by the force label; an IOException leaves that force's
                // list with whatever was added before it.
                com.galdetix.android.maps.ak user, cot;
                switch(forceType) {
                    case "hostile":
                        try{
                            user = mapView.getRootGroup().c("User Objects").c("Hostile");
                            hostileMarkers.addAll(collectMarkersInBox(user));
                            cot = mapView.getRootGroup().c("Cursor on Target").c("Hostile");
                            hostileMarkers.addAll(collectMarkersInBox(cot));
                        } catch (IOException e){
                            e.printStackTrace();
                        }
                        break;
                    case "friendly":
                        try {
                            user = mapView.getRootGroup().c("User Objects").c("Friendly");
                            friendlyMarkers.addAll(collectMarkersInBox(user));
                            cot = mapView.getRootGroup().c("Cursor on Target").c("Friendly");
                            friendlyMarkers.addAll(collectMarkersInBox(cot));
                        } catch (IOException e){
                            e.printStackTrace();
                        }
                        break;
                    case "neutral":
                        try {
                            user = mapView.getRootGroup().c("User Objects").c("Neutral");
                            neutralMarkers.addAll(collectMarkersInBox(user));
                            cot = mapView.getRootGroup().c("Cursor on Target").c("Neutral");
                            neutralMarkers.addAll(collectMarkersInBox(cot));
                        } catch (IOException e){
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
        pool.execute(new MarkerCollector("hostile"));
        pool.execute(new MarkerCollector("neutral"));
        pool.execute(new MarkerCollector("friendly"));
        // shutdown accepts no further tasks, and awaitTermination blocks this thread until all
        // three collectors end, so the lists are complete before rows are built below.
        pool.shutdown();
        try {
            pool.awaitTermination(Long.MAX_VALUE, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and continues with whatever the lists hold at that
            // point.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }

        // Friendly markers are collected but not listed as candidates
        neutralMarkers.stream().forEach((marker) ->
                addMarkerRow(marker, "neutral"));
        // Neutral rows come first, then hostile, which fixes the order of row ids and shading.
        hostileMarkers.stream().forEach((marker) ->
                addMarkerRow(marker, "hostile"));

        // Friendly items count here even though no row is shown for them, so a box holding only
        // friendly items leaves an empty list on screen instead of moving on.
        if (friendlyMarkers.isEmpty() && neutralMarkers.isEmpty() && hostileMarkers.isEmpty()) {
            // With nothing found, the inputs are saved and this screen is popped. A non-empty
            // geospatial stack then sends the geo intent; a null stack or an empty geospatial
            // input set opens exclusion zones; otherwise land cover entry opens.
            saveChanges();
            OsppreDropDownManager.getInstance().removeFromBackStack();
            if (inputSettings.getGeospatialStack() != null && inputSettings.getGeospatialStack().size() > 0)
                GeospatialInputsNavigationUtils.sendGeoIntent(inputSettings, intent);
            else if (inputSettings.getGeospatialStack() == null || inputSettings.getGeospatialInputSet().isEmpty())
                navigateTo(ExclusionZonesDropDown.SHOW_RECEIVER_ACTION);
            else navigateTo(LandCoverEntryDropDown.ACTION);
        }
    }

    /**
     * Recomputes the LatLonGeo key from the item's point, so removal depends on the conversion
     * giving a key equal to the one stored by drawRendezvousPoint; List.remove drops only the
     * first equal entry.
     */
    private void removeRendezvousPoint(com.galdetix.android.maps.ar marker) {
        GeoPoint geoPoint = marker.getPoint();
        Log.d(logTag, "removeRendezvousPointAtMarker: The " + marker.getUID() + " point is: " + geoPoint);

        LatLonGeo latLonGeo = ShapeUtils.convertGeoPointToLatLonGeo(geoPoint);
        Log.d(logTag, "removeRendezvousPointAtMarker: The " + marker.getUID() + " point after conversion is: " + latLonGeo.getLatDeg() + ", " + latLonGeo.getLonDeg() + ", " + latLonGeo.getAltitude());
        rendezvousPoints.remove(latLonGeo);
        markersByPoint.remove(latLonGeo);
    }

    /**
     * The type string picks the swatch colour and is shown as the row's type text; an unknown type
     * leaves the swatch uncoloured.
     */
    private void addMarkerRow(com.galdetix.android.maps.ar marker, String type) {
        View drawingRow = inflater.inflate(R.layout.exclusion_zone_map_item, mapView, false);
        // The id is taken before the increment and the shade after it. The first row gets id 0 and
        // rowIndex becomes 1, which is odd, so med_dark_gray; the second gets id 1 and med_gray.
        drawingRow.setId(rowIndex);

        rowIndex++;
        final Context pluginContext = OsppreContextResolver.getInstance().getPluginContext();
        int rowColor = pluginContext.getColor( rowIndex%2 != 0 ? R.color.med_dark_gray : R.color.med_gray);

        TextView mapItemNameView = drawingRow.findViewById(R.id.map_item_name);
        mapItemNameView.setBackgroundColor(rowColor);
        LinearLayout typeLayout = drawingRow.findViewById(R.id.map_item_type_layout);
        typeLayout.setBackgroundColor(rowColor);
        TextView mapItemTypeView = drawingRow.findViewById(R.id.map_item_type);
        ImageView mapItemMarkerView = drawingRow.findViewById(R.id.map_item_marker);
        switch (type) {
            case "friendly":
                mapItemMarkerView.setBackgroundColor(friendlyColor);
                break;
            case "hostile":
                mapItemMarkerView.setBackgroundColor(hostileColor);
                break;
            case "neutral":
                mapItemMarkerView.setBackgroundColor(neutralColor);
                break;
            default: break;
        }
        mapItemNameView.setText(marker.getTitle());
        mapItemTypeView.setText(type);
        LinearLayout exclusionsInfoLayout = drawingRow.findViewById(R.id.map_item_exclusion_info);
        exclusionsInfoLayout.setBackgroundColor(rowColor);
        EditText inputBox = drawingRow.findViewById(R.id.exclusion_zone_map_item_edit_text);
        // The reused layout's text box and edit button are hidden; only the checkbox and its
        // yes/no label are used on this screen.
        inputBox.setVisibility(View.INVISIBLE);
        CheckBox excludeEntireBox = drawingRow.findViewById(R.id.exclude_box);
        Button editButton = drawingRow.findViewById(R.id.edit_map_item_radius);
        TextView valLabel = drawingRow.findViewById(R.id.exclusion_zone_map_item_label);
        inputBox.setText("");
        excludeEntireBox.setChecked(false);
        // Checking adds the item's point to the selections and unchecking removes it. The inner
        // setChecked calls pass the state the box already has, and CompoundButton notifies its
        // listener only on a change, so they do not re-enter this method.
        excludeEntireBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (excludeEntireBox.isChecked()) {
                    excludeEntireBox.setChecked(true);
                    drawRendezvousPoint(marker);
                    valLabel.setText(R.string.yes_option);
                } else {
                    inputBox.setText("");
                    excludeEntireBox.setChecked(false);
                    removeRendezvousPoint(marker);
                    editButton.setVisibility(View.INVISIBLE);
                    inputBox.setVisibility(View.INVISIBLE);
                    valLabel.setText(R.string.no_option);
                }
            }
        });
        // GONE here, while unchecking sets INVISIBLE, so after the first uncheck the hidden button
        // keeps its space in the row.
        editButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemListLayout.addView(drawingRow, rowParams);
    }


    private void setDirectionsText() {
        TextView directionTextView = rootView.findViewById(R.id.directions);

        directionTextView.setText(DIRECTIONS_TEXT);
    }

    /**
     * Stores the root group's c("Drawing Objects") result in drawingGroup, then adds the converted
     * point to rendezvousPoints and markersByPoint. Two items at the same point share one map key,
     * so the later replaces the earlier while the list holds the point twice.
     */
    private void drawRendezvousPoint(com.galdetix.android.maps.ar marker) {
        drawingGroup = mapView.getRootGroup().c("Drawing Objects");
        GeoPoint geoPoint = marker.getPoint();
        Log.d(logTag, "drawRendezvousPointAtMarker: The " + marker.getUID() + " point is: " + geoPoint);

        LatLonGeo latLonGeo = ShapeUtils.convertGeoPointToLatLonGeo(geoPoint);
        Log.d(logTag, "drawRendezvousPointAtMarker: The " + marker.getUID() + " point after conversion is: " + latLonGeo.getLatDeg() + ", " + latLonGeo.getLonDeg() + ", " + latLonGeo.getAltitude());
        rendezvousPoints.add(latLonGeo);
        markersByPoint.put(latLonGeo, marker);
    }



    /**
     * Keeps only the ar entries of group.j() whose point, after UnitConverter.convert, lies inside
     * boundingBox, and skips all other entries. The raw double cast only sets the element type for
     * the loop.
     */
    private ArrayList<com.galdetix.android.maps.ar> collectMarkersInBox(com.galdetix.android.maps.ak group) throws IOException {
        ArrayList<com.galdetix.android.maps.ar> markers = new ArrayList<>();
        for (com.galdetix.android.maps.am marker : (Collection<com.galdetix.android.maps.am>) (Collection) group.j()) {
            if (!(marker instanceof com.galdetix.android.maps.ar)) {
                continue;
            }

            com.galdetix.android.maps.ar mapMarker = (com.galdetix.android.maps.ar) marker;
            if (boundingBox.contains(UnitConverter.convert(mapMarker.getPoint()))) {
                markers.add(mapMarker);
            }
        }
        return markers;
    }

    /**
     * Saves first, then appends each session point not already in the stored list, comparing by
     * equals; a null stored list starts empty. For stored [A] and session [A, B], the result is
     * [A, B].
     */
    private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveChanges();
            List<LatLonGeo> confirmedRendPts = inputSettings.getInputs().getRendezvousPoints();

            if (confirmedRendPts == null) {
                confirmedRendPts = new ArrayList<>();
            }
            LatLonGeo rendPt;
            for (Iterator<LatLonGeo> iterator = rendezvousPoints.iterator(); iterator.hasNext(); ) {
                // Add the selected points to the confirmedRendPts list, but don't add duplicates
                rendPt = iterator.next();
                if (!confirmedRendPts.contains(rendPt)) {
                    confirmedRendPts.add(rendPt);
                }
            }
            inputSettings.getInputs().setRendezvousPoints(confirmedRendPts);

            // Same three-way navigation as the empty-box case in loadMarkers, but without popping
            // the back stack first.
            if (inputSettings.getGeospatialStack() != null && inputSettings.getGeospatialStack().size() > 0)
                GeospatialInputsNavigationUtils.sendGeoIntent(inputSettings, intent);
            else if (inputSettings.getGeospatialStack() == null || inputSettings.getGeospatialInputSet().isEmpty())
                navigateTo(ExclusionZonesDropDown.SHOW_RECEIVER_ACTION);
            else navigateTo(LandCoverEntryDropDown.ACTION);
        }
    };

    private void onCancelPressed(DialogInterface dialog, int i) {
        Log.v(logTag, "Cancel button pressed");
        cancel();
    }

    /**
     * Closes the dialog only; the selections made so far stay in place.
     */
    private static void onDiscardDeclined(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    @Override
    protected boolean onBackButtonPressed() {
        // Undoes this session's selections in the stored inputs: with stored [A, B] and session
        // [B, C], B is removed and the stored list becomes [A]. A null stored list is left as it
        // is.
        List<LatLonGeo> confirmedRendPts = super.inputSettings.getInputs().getRendezvousPoints();
        if (confirmedRendPts != null) {

            for (Iterator<LatLonGeo> iterator = rendezvousPoints.iterator(); iterator.hasNext();) {
                LatLonGeo rendPt = iterator.next();
                if (confirmedRendPts.contains(rendPt))
                    confirmedRendPts.remove(rendPt);
            }
            super.inputSettings.getInputs().setRendezvousPoints(confirmedRendPts);
        }
        // Cleared in both cases so a later visit starts with no selections, before the base class
        // handles the back navigation.
        rendezvousPoints.clear();
        markersByPoint.clear();
        return super.onBackButtonPressed();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Broadcasts without an action are ignored, as are all actions other than receiverAction.
        if (action == null) {
            Log.w(logTag, "Doing nothing, because intent action was null");
            return;
        }

        if (action.equals(receiverAction)) {
            ToastHelper.setLogTag(RendezvousZoneDropDownReceiver.class.getSimpleName());
            // Pushed only when not already on top, so a repeated broadcast does not stack this
            // screen twice.
            if (!OsppreDropDownManager.getInstance().top().equals(receiverAction))
                OsppreDropDownManager.getInstance().addToBackStack(receiverAction);
            // Kept for the geo intent sent on confirm or when the box is empty.
            this.intent = intent;

            // The drop-down is shown before the inputs are restored, so on either failure below it
            // stays open with no rows loaded.
            showDropDown(rootView, HALF_WIDTH, FULL_HEIGHT, FULL_WIDTH,
                    HALF_HEIGHT, false, this);
            try {
                restoreInputs();
            } catch (Exception e) {
                Log.e(logTag, "Unable to retrieve lost person instance from manager", e);
                ToastHelper.showError("ERROR: Unable to retrieve lost person instance data");
                return;
            }
            LostPersonInputSettings inputSettings = super.inputSettings;
            if (inputSettings == null) {
                Log.e(logTag, "Unable to retrieve lost person instance from manager");
                ToastHelper.showError("ERROR: Unable to retrieve lost person instance data");
                return;
            }

            // Must be set before loadMarkers, which filters every item against it.
            boundingBox = inputSettings.getInputs().getBoundingBox();
            setDirectionsText();
            loadMarkers();

            // Listeners are set on each receive; setOnClickListener replaces the previous one, so
            // they do not pile up.
            Button cancelButton = rootView.findViewById(R.id.cancelButton);
            cancelButton.setOnClickListener(v -> showDiscardDialog(v));
            Button confirmButton = rootView.findViewById(R.id.confirmButton);
            confirmButton.setOnClickListener(confirmClickListener);
            ImageButton backButton = rootView.findViewById(R.id.backButton);
            backButton.setOnClickListener(v -> onBackButtonClicked(v));
        }
    }

    /**
     * The boolean result of onBackButtonPressed is not used here.
     */
    private void onBackButtonClicked(View v) {
        onBackButtonPressed();
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    @Override
    public void accept(DrawingCircle drawingCircle) {

    }
}
