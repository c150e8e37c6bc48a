/*
 * Runs the map drop-down step in which the user draws polygon exclusion zones and then moves on to
 * the next step of the workflow. onReceive handles the show action: it loads the lost person
 * instance, zooms the map, starts a drawing tool and wires the cancel, confirm and back buttons.
 * Each finished shape comes back through accept, which stores it in drawnShapes and starts a fresh
 * tool for the next shape. Confirming turns every drawn shape's vertices into a
 * PolygonalExclusionZone on the instance inputs. Closing the drop-down before completion removes
 * the drawn shapes from the map instead.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galdetix.android.dropdown.DropDownReceiver;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.Constants;
import com.galdetix.android.landsar.utils.MapViewWrapper;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.landsar.utils.ZoomUtils;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.bbn.landsar.geospatial.PolygonalExclusionZone;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Receives finished map items through the ResultCallback interface. It shares its lost person
 * instance, completed flag and currentIntent with AbstractDropDown.
 */
public class ExclusionZoneDropDown extends AbstractDropDown implements ResultCallback<com.galdetix.android.maps.be> {

    /**
     * Also returned by getIdentifier, so the same string serves both as the log tag and as this
     * drop-down's identifier.
     */
    private static final String TAG = "Fj";

    /**
     * onReceive acts only on this action, and it is also the entry pushed onto the drop-down back
     * stack.
     */
    public static final String SHOW_RECEIVER_ACTION = ExclusionZoneDropDown.class.getName() + ".SHOW_POLYGON_EXCLUSION_ZONES_RECEIVER";

    /**
     * Passed to every PendingUploadTask that is created, so all drawn exclusion shapes use this
     * colour.
     */
    private static final int SHAPE_COLOR = Color.RED;
    private static final String VERTEX_HINT =
            "Tap a location to place a vertex of the shape.\n" +
            "Tap the first point to close the shape.";
    /**
     * Appended to both the known and the discovered directions text.
     */
    private static final String FINISH_HINT = "Draw polygon exclusion zones, if any. Press 'Next' to finish.";

    private View rootView;
    /**
     * Shared by createLabel and createEditText, which then replace it with TableRow parameters of
     * the same size.
     */
    private final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private Context context;
    private MapView mapView;
    /**
     * Looked up by name in onReceive and handed to each drawing tool, so that new shapes are
     * placed in this group.
     */
    private com.galdetix.android.maps.ak drawingGroup;
    /**
     * Holds the tool for the shape currently being drawn and is replaced after each finished
     * shape. It stays null until onReceive runs, and saveExclusionZones checks it to refuse saving
     * while a shape is half drawn.
     */
    private PendingUploadTask drawTool;
    /**
     * Holds the start dates keyed by a zone's coordinate string. createZoneRow also uses the map's
     * size to pick a row's background shade.
     */
    private Map<String, Date> startDates = new HashMap<>();
    private Map<String, Date> endDates = new HashMap<>();
    private HintBar hintBar;
    /**
     * Holds the last formatted pick and is written by both the start and the end confirm handlers.
     */
    private String selectedTime;
    /**
     * Holds the shapes drawn since the drop-down was last shown. onReceive clears it, and so does
     * a close that happens before completion.
     */
    List<com.galdetix.android.drawing.mapItems.c> drawnShapes = new ArrayList<>();

    public ExclusionZoneDropDown(final MapView view, final Context context) {
        super(view);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater, rootView stays null and mapView is never assigned, so any later use of
        // either fails.
        if (inflater == null) {
            Log.e(TAG, "Unable to inflate layout; layout inflater was null");
            rootView = null;
        } else {
            // Inflates without attaching to the map view; showDropDown in onReceive is what
            // displays it.
            rootView = inflater.inflate(R.layout.exclusion_zones, view, false);
            this.mapView = view;
        }
    }

    /**
     * Builds a black text view that spans the width of its table row.
     */
    private TextView createLabel(String labelText, boolean isHeader) {
        TextView label = new TextView(context);
        label.setText(labelText);
        label.setLayoutParams(rowParams);
        label.setTextColor(Color.BLACK);
        label.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return label;
    }

    @Override
    public String getIdentifier() {
        return TAG;
    }

    /**
     * Builds the dialog from the map view's context. Yes runs discard; No only dismisses the
     * dialog.
     */
    private void confirmDiscard(View v) {
        new AlertDialog.Builder(this.getMapView().getContext())
                .setTitle("Discard LPI?")
                .setMessage("All changes will be lost.")
                .setPositiveButton("Yes", (dialogInterface, i) -> onDiscardConfirmed(dialogInterface, i))
                .setNegativeButton("No", (dialogInterface, i) -> onDiscardCancelled(dialogInterface, i))
                .show();
    }

    /**
     * Handles the confirm button as onReceive binds it, and is also reached when no date has been
     * edited.
     */
    private void saveExclusionZones(View v) {
        // Returns before anything changes, so a partly entered polygon is neither lost nor saved.
        if (this.drawTool.isInProgress()) {
            ToastHelper.showToast("Please finish entering shape");
            return;
        }

        // Stops drawing and marks the step done before anything is stored, so onDropDownClose no
        // longer removes the shapes.
        stopDrawing();
        markComplete();

        // Appends to the zones already on the inputs. A null list becomes a new list, which is
        // stored back on the inputs below.
        List<PolygonalExclusionZone> polyExclnZones = this.lostPersonInstance.getInputs().getPolyExclnZones();
        if (polyExclnZones == null) {
            polyExclnZones = new ArrayList<>();
        }

        // Unwrap shape coordinates
        for (com.galdetix.android.drawing.mapItems.c shape : drawnShapes) {
            // Copies each vertex as degrees plus altitude; for example, a shape with four points
            // becomes a four-point zone. The shape's UID is also recorded on the instance.
            List<LatLonGeo> geoPoints = new ArrayList<>();
            for (GeoPoint point : shape.getPoints()) {
                geoPoints.add(LatLonGeo.fromDeg(point.getLatitude(), point.getLongitude(), point.getAltitude()));
            }
            PolygonalExclusionZone exclusionZone = new PolygonalExclusionZone(geoPoints);
            polyExclnZones.add(exclusionZone);
            this.lostPersonInstance.addPolyExclusionZone(shape.getUID());
        }

        this.lostPersonInstance.getInputs().setPolyExclnZones(polyExclnZones);

        // The instance's land-cover flag chooses the next step: the land cover entry when it is
        // set, the movement schedule otherwise.
        if (this.lostPersonInstance.isLandcoverMetadataEnabled()) {
            showNext(LandCoverEntryDropDown.ACTION);
        } else {
            showNext(MovementScheduleDropDown.showReceiverAction);
        }
    }

    /**
     * Shows the vertex hint and sets the directions text for discovered zones. Like
     * showKnownDirections, it sets hintBar, which stopDrawing later hides.
     */
    private void showDiscoveredDirections() {
        this.hintBar = HintBar.getInstance();
        this.hintBar.show(VERTEX_HINT);

        TextView directions = rootView.findViewById(R.id.directions);
        directions.setText("Discovered exclusion zones are areas that the lost personnel may encounter. " +
                FINISH_HINT);
    }

    /**
     * Called from onReceive, so hintBar is set before stopDrawing can run.
     */
    private void showKnownDirections() {
        this.hintBar = HintBar.getInstance();
        this.hintBar.show(VERTEX_HINT);

        TextView directions = rootView.findViewById(R.id.directions);
        directions.setText("Exclusion zones are areas that the lost personnel know to avoid.\n" +
                FINISH_HINT);
    }

    /**
     * Hides hintBar, so it must run after one of the show-directions methods has set it.
     */
    private void stopDrawing() {
        mapView.getMapEventDispatcher().c();
        mapView.getMapEventDispatcher().b();
        mapView.getMapTouchController().e(false);
        mapView.getMapTouchController().d(false);
        this.hintBar.hide();
    }

    private void onDiscardCancelled(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void onDiscardConfirmed(DialogInterface dialogInterface, int i) {
        discard();
    }

    private void onBackClicked(View v) {
        this.onBackButtonPressed();
    }

    /**
     * Builds a white field with black 16sp text, padded 5 dp on the left, that spans the row.
     */
    private EditText createEditText(String text) {
        EditText editText = new EditText(context);
        editText.setLayoutParams(rowParams);
        editText.setBackgroundColor(Color.WHITE);
        editText.setTextColor(Color.BLACK);
        editText.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setPadding(dpToPixels(5), 0, 0, 0);
        editText.setText(text);
        editText.setTextSize(16);
        return editText;
    }

    /**
     * Builds one table row for a zone keyed by zoneLatLonCord, showing the rounded coordinate plus
     * start and end cells. Each cell has a date field and an Edit button, and both buttons share
     * the layout's date and time pickers and its confirm button.
     */
    public TableRow createZoneRow(String zoneLatLonCord, String roundedZoneLatLonCoord){

        TableRow zoneRow = new TableRow(context);
        // The label carries no weight, while the start and end cells carry 2 each, which fills the
        // sum of 4.
        zoneRow.setWeightSum(4);

        // Fetched once here; each Edit click rebinds its listener and so replaces the
        // saveExclusionZones listener set in onReceive.
        Button confirmButton = rootView.findViewById(R.id.confirmButton);

        // Alternates the shade by how many start dates are stored: 0 or 2 entries give the lighter
        // colour, 1 gives the darker one.
        if (startDates.size() % 2 == 0) {
            zoneRow.setBackgroundColor(Color.parseColor("#eceef6"));
        } else {
            zoneRow.setBackgroundColor(Color.parseColor("#cfd5ea"));
        }
        TableRow.LayoutParams zoneLabelParams = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout zoneLabel = new LinearLayout(context);
        zoneLabel.setLayoutParams(zoneLabelParams);
        zoneLabel.setPadding(dpToPixels(10), dpToPixels(5), dpToPixels(5), dpToPixels(5));
        zoneLabel.addView(createLabel(roundedZoneLatLonCoord, false));
        zoneRow.addView(zoneLabel);

        // Weight 2, reused for the end cell so that both date cells get equal width.
        TableRow.LayoutParams startRelevantDateParams = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                2f);
        LinearLayout layoutStartRelevantDate = new LinearLayout(context);
        layoutStartRelevantDate.setLayoutParams(startRelevantDateParams);
        layoutStartRelevantDate.setPadding(dpToPixels(5), dpToPixels(5), dpToPixels(5), dpToPixels(5));

        // Weight 1, shared by the start field, both button layouts and the end field.
        TableRow.LayoutParams startRelevantDateLabelParams = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f);
        LinearLayout startRelevantDateLabel = new LinearLayout(context);
        startRelevantDateLabel.setLayoutParams(startRelevantDateLabelParams);
        startRelevantDateLabel.setPadding(dpToPixels(5), 0, 0, 0);
        // "Static" appears when no start date is stored. A stored date is shown through
        // Date.toString, not in the format used after a pick.
        EditText editText = createEditText("Static");
        //Add an edit text label for the static date
        startRelevantDateLabel.addView(startDates.get(zoneLatLonCord) != null ?
                createEditText(startDates.get(zoneLatLonCord).toString()):editText);

        // Create button layout
        LinearLayout startButtonLayout = new LinearLayout(context);
        startButtonLayout.setLayoutParams(startRelevantDateLabelParams);
        startButtonLayout.setPadding(dpToPixels(5), 0, 0, 0);

        // Create the first button
        Button startRelevantDateButton = new Button(context);
        startRelevantDateButton.setText("Edit");
        startRelevantDateButton.setBackgroundColor(Color.parseColor("#585858"));
        startRelevantDateButton.setTextColor(Color.parseColor("#FFFFFF"));
        startRelevantDateButton.setPadding(dpToPixels(4), dpToPixels(2), // left, top
                dpToPixels(4), dpToPixels(2)); // right, bottom
        // Swaps the zone list for the pickers and rebinds confirm to read the picked start date.
        startRelevantDateButton.setOnClickListener(v-> {
            DatePicker datePicker = rootView.findViewById(R.id.date_picker);
            TimePicker timePicker = rootView.findViewById(R.id.time_picker);
            TextView subheader = rootView.findViewById(R.id.subheader);
            TextView directions = rootView.findViewById(R.id.directions);
            ScrollView subLayout = rootView.findViewById(R.id.scrollSettings);

            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.VISIBLE);
            subheader.setVisibility(View.GONE);
            directions.setVisibility(View.GONE);
            subLayout.setVisibility(View.GONE);

            confirmButton.setOnClickListener(view -> {
                // Reads the pickers only while both are visible. Once they are hidden again,
                // pressing confirm does nothing under this listener.
                if((datePicker.getVisibility() != View.GONE && timePicker.getVisibility() != View.GONE)) {
                    // Retrieve the selected date
                    int pickedYear = datePicker.getYear();
                    // DatePicker months are zero-based, as the Date constructor expects, so no
                    // shift is needed.
                    int pickedMonth = datePicker.getMonth();
                    int pickedDay = datePicker.getDayOfMonth();

                    // Retrieve the selected time
                    int pickedHour = timePicker.getHour();
                    int pickedMinutes = timePicker.getMinute();

                    // Create a Date object with the selected date and time (Date counts years from 1900)
                    Date pickedDate = new Date(pickedYear - 1900, pickedMonth, pickedDay, pickedHour, pickedMinutes);

                    // Produces text such as year-month-day, hours:minutes and then a zone
                    // abbreviation.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm z", Locale.getDefault());

                    // The Date is built in the device's default zone, and only its display uses
                    // the instance's zone. For example, picking 14:30 on a UTC device when the
                    // instance zone is UTC+2 shows 16:30.
                    dateFormat.setTimeZone(TimeZone.getTimeZone(this.lostPersonInstance.getInputs().getTimezone().getID()));
                    selectedTime = dateFormat.format(pickedDate);

                    //add an edit text label for the date
                    EditText pickedDateText = createEditText(selectedTime);

                    //set the start relevant date to the picked date
                    startDates.put(zoneLatLonCord, pickedDate);

                    // Clear the existing views and add the new parameter edit text (potentially)
                    startRelevantDateLabel.removeAllViews();
                    startRelevantDateLabel.addView(pickedDateText);

                    // Restores the zone list view so that the next Edit click can swap it again.
                    datePicker.setVisibility(View.GONE);
                    timePicker.setVisibility(View.GONE);
                    subheader.setVisibility(View.VISIBLE);
                    directions.setVisibility(View.VISIBLE);
                    subLayout.setVisibility(View.VISIBLE);
                }
            });
        });

        startButtonLayout.addView(startRelevantDateButton);
        //add the layout start date components to the start date layout
        layoutStartRelevantDate.addView(startRelevantDateLabel);
        layoutStartRelevantDate.addView(startButtonLayout);
        //add the start relevant date params to the zone
        zoneRow.addView(layoutStartRelevantDate);

        // Create the end layout which will hold all the components
        LinearLayout endLayout = new LinearLayout(context);
        endLayout.setLayoutParams(startRelevantDateParams);
        endLayout.setPadding(dpToPixels(5), dpToPixels(5), dpToPixels(5), dpToPixels(5));

        // Create a layout for the edit text and button
        LinearLayout layoutEndDateTime = new LinearLayout(context);
        layoutEndDateTime.setLayoutParams(startRelevantDateLabelParams);
        layoutEndDateTime.setPadding(dpToPixels(5), 0, 0, 0);

        //add an edit text label for the date
        EditText editTextLabelEnd = createEditText("Static");

        layoutEndDateTime.addView(endDates.get(zoneLatLonCord) != null ?
                createEditText(endDates.get(zoneLatLonCord).toString()):editTextLabelEnd);

        // Create button layout
        LinearLayout endButtonLayout = new LinearLayout(context);
        endButtonLayout.setLayoutParams(startRelevantDateLabelParams);
        endButtonLayout.setPadding(dpToPixels(5), 0, 0, 0);

        // Create the second button
        Button endDateButton = new Button(context);
        endDateButton.setText("Edit");
        endDateButton.setBackgroundColor(Color.parseColor("#585858"));
        endDateButton.setTextColor(Color.parseColor("#FFFFFF"));
        endDateButton.setPadding(dpToPixels(4), dpToPixels(2), // left, top
                dpToPixels(4), dpToPixels(2)); // right, bottom
        // Works like the start Edit button, except that this confirm listener also saves the zones
        // and moves on when the pickers are hidden.
        endDateButton.setOnClickListener(v-> {
            DatePicker datePicker = rootView.findViewById(R.id.date_picker);
            TimePicker timePicker = rootView.findViewById(R.id.time_picker);
            TextView subheader = rootView.findViewById(R.id.subheader);
            TextView directions = rootView.findViewById(R.id.directions);
            ScrollView subLayout = rootView.findViewById(R.id.scrollSettings);

            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.VISIBLE);
            subheader.setVisibility(View.GONE);
            directions.setVisibility(View.GONE);
            subLayout.setVisibility(View.GONE);

            confirmButton.setOnClickListener(view -> {
                // With the pickers visible, this stores the picked end date; otherwise the else
                // branch finishes the step.
                if((datePicker.getVisibility() != View.GONE && timePicker.getVisibility() != View.GONE)) {
                    // Retrieve the selected date
                    int pickedYear = datePicker.getYear();
                    int pickedMonth = datePicker.getMonth();
                    int pickedDay = datePicker.getDayOfMonth();

                // Retrieve the selected time
                int pickedHour = timePicker.getHour();
                int pickedMinutes = timePicker.getMinute();

                // Create a Date object with the selected date and time (Date counts years from 1900)
                Date pickedDate = new Date(pickedYear - 1900, pickedMonth, pickedDay, pickedHour, pickedMinutes);

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm z", Locale.getDefault());

                dateFormat.setTimeZone(TimeZone.getTimeZone(this.lostPersonInstance.getInputs().getTimezone().getID()));
                selectedTime = dateFormat.format(pickedDate);

                //add an edit text label for the date
                EditText pickedEndText = createEditText(selectedTime);

                //set the end date to the picked date
                endDates.put(zoneLatLonCord, pickedDate);

                datePicker.setVisibility(View.GONE);
                timePicker.setVisibility(View.GONE);
                subheader.setVisibility(View.VISIBLE);
                directions.setVisibility(View.VISIBLE);
                subLayout.setVisibility(View.VISIBLE);

                // Clear the existing views and add the new parameter edit text
                Log.d(TAG, "Added " + pickedEndText + " to end layout: " + selectedTime);
                // Clears the cell before adding the field, so it always holds exactly one field.
                layoutEndDateTime.removeAllViews();
                layoutEndDateTime.addView(pickedEndText);
            } else {
                    // With the pickers hidden, confirm ends drawing, marks the step complete and
                    // appends one zone per drawn shape, from its vertices, to the instance's zone
                    // list, as saving does. It then forwards to the known-zones drop-down.
                    stopDrawing();
                    // Marks the step complete, so that the following close keeps the shapes on the
                    // map.
                    markComplete();

                    // Same conversion as in saveExclusionZones: the existing list, or a new one
                    // when it is null, gains one zone per drawn shape.
                    List<PolygonalExclusionZone> polygonalesExclusionZones = this.lostPersonInstance.getInputs().getPolyExclnZones();
                    if (polygonalesExclusionZones == null) {
                        polygonalesExclusionZones = new ArrayList<>();
                    }

                    for (com.galdetix.android.drawing.mapItems.c shape : drawnShapes) {
                        List<LatLonGeo> gzCoords = new ArrayList<>();
                        for (GeoPoint point : shape.getPoints()) {
                            gzCoords.add(LatLonGeo.fromDeg(point.getLatitude(), point.getLongitude(), point.getAltitude()));
                        }
                        polygonalesExclusionZones.add(new PolygonalExclusionZone(gzCoords));
                        this.lostPersonInstance.addPolyExclusionZone(shape.getUID());
                    }

                    this.lostPersonInstance.getInputs().setPolyExclnZones(polygonalesExclusionZones);

                    // Changes the intent stored by onReceive in place instead of creating a new
                    // one, setting the known-zones action and type extra.
                    currentIntent.setAction(ExclusionZoneDropDown2.KNOWN_ZONES_ACTION);
                    currentIntent.putExtra("type", Constants.EXCLUSION_ZONE_TYPE.KNOWN_EXCLUSION_ZONE);
                    AtakBroadcast.a().a(currentIntent);
                }
            });
        });
        endButtonLayout.addView(endDateButton);
        //add the end date components to the end date layout
        endLayout.addView(layoutEndDateTime);
        endLayout.addView(endButtonLayout);
        //add the end date layout to the zone
        zoneRow.addView(endLayout);

        return zoneRow;
    }

    /**
     * Only items of the drawing shape type are kept, and any other item is ignored. After each
     * stored shape a new tool starts, limited to the instance's bounding box, so several polygons
     * can be drawn in turn.
     */
    @Override
    public void accept(com.galdetix.android.maps.be item) {
        if (item instanceof com.galdetix.android.drawing.mapItems.c) {
            com.galdetix.android.drawing.mapItems.c shape = (com.galdetix.android.drawing.mapItems.c) item;
            Log.d(TAG, "Created a new shape with UUID " + item.getUID());
            drawnShapes.add(shape);
            this.drawTool = new PendingUploadTask(
                    new MapViewWrapper(),
                    this.drawingGroup,
                    SHAPE_COLOR,
                    this,
                    true,
                    this.lostPersonInstance.getInputs().getBoundingBox());
            this.drawTool.start();
        }
    }

    @Override
    public void onDropDownClose() {
        // drawTool is null when onReceive never got past loading the instance.
        if (this.drawTool != null) {
            this.drawTool.cancel();
        }
        // An unfinished step removes its shapes from the map and clears the instance's zone
        // entries; a completed one keeps them.
        if (!this.completed) {
            for (com.galdetix.android.drawing.mapItems.c shape : drawnShapes) {
                MapItemRemover.remove(this.mapView, shape.getUID());
            }
            drawnShapes.clear();
            // The instance can be null when loading it failed in onReceive.
            if (this.lostPersonInstance != null) {
                this.lostPersonInstance.clearPolyExclusionZones();
            }
        }
        super.onDropDownClose();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
        } else if (intent.getAction().equals(SHOW_RECEIVER_ACTION)) {
            ToastHelper.logScreen(ExclusionZoneDropDown.class.getSimpleName());
            // Pushes the action only when it is not already on top, so showing the drop-down again
            // does not stack duplicates.
            if (!OsppreDropDownManager.getInstance().top().equals(SHOW_RECEIVER_ACTION)) {
                OsppreDropDownManager.getInstance().addToBackStack(SHOW_RECEIVER_ACTION);
            }
            currentIntent = intent;

            // Only forgets earlier shapes; it does not remove them from the map.
            drawnShapes.clear();

            showDropDown(rootView, HALF_WIDTH, FULL_HEIGHT, FULL_WIDTH, HALF_HEIGHT, false);

            // Whether loading throws or yields null, the method returns before any tool or button
            // is set up, leaving the drop-down shown with no handlers.
            try {
                loadLostPersonInstance();
            } catch (Exception e) {
                Log.e(TAG, "Unable to retrieve lost person instance from manager", e);
                ToastHelper.showToast("ERROR: Unable to retrieve lost person instance data");
                return;
            }
            if (this.lostPersonInstance == null) {
                Log.e(TAG, "Unable to retrieve lost person instance from manager");
                ToastHelper.showToast("ERROR: Unable to retrieve lost person instance data");
                return;
            }
            ZoomUtils.zoomToCenter(this.lostPersonInstance.getInputs(), 5000);

            // Drawing tools place new shapes in this group.
            this.drawingGroup = this.mapView.getRootGroup().c("Drawing Objects");
            this.drawTool = new PendingUploadTask(
                    new MapViewWrapper(),
                    this.drawingGroup,
                    SHAPE_COLOR,
                    this,
                    true,
                    this.lostPersonInstance.getInputs().getBoundingBox());
            // Drawing starts before the buttons are bound, and showKnownDirections then sets the
            // hintBar that stopDrawing needs.
            this.drawTool.start();
            showKnownDirections();
            ((Button) rootView.findViewById(R.id.cancelButton)).setOnClickListener(this::confirmDiscard);
            ((Button) rootView.findViewById(R.id.confirmButton)).setOnClickListener(this::saveExclusionZones);
            ((Button) rootView.findViewById(R.id.backButton)).setOnClickListener(this::onBackClicked);
        } else {
            // Actions other than the show action are only logged.
            Log.e(TAG, "Unknown intent action: '" + intent.getAction() + "'");
        }
    }

    /**
     * Converts a dp value to pixels using the display density.
     * @param px Value in dp to convert
     * @return int pixels
     */
    private int dpToPixels(int px) {
        // Truncates toward zero: 5 dp at density 2.0 gives 10 px, and at density 1.5 gives 7 px
        // rather than 7.5.
        return (int)(px * context.getResources().getDisplayMetrics().density);
    }
}
