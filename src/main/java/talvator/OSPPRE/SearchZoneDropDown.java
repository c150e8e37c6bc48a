/*
 * Drives a three-step dropdown for entering a search's zones on the map: a takeoff circle, then a
 * yes/no prompt on reusing it as the landing zone, then, on no, any number of landing circles.
 * onReceive dispatches on the action of each incoming intent; it shows the dropdown, pushes the
 * action on the back stack, looks up the search request from the searchUUID extra and starts a
 * CircleCreator with this object as its callback. accept receives each finished circle and,
 * depending on the action of lastIntent, records the takeoff disk and moves to the prompt, or
 * collects a landing circle and restarts drawing. Steps advance by setting a new action on an
 * intent and handing it to AtakBroadcast. Confirming writes the zones and the shape UIDs into the
 * search request and moves on to the zones-complete action.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdetix.android.drawing.DrawingToolsMapComponent;
import com.galdetix.android.drawing.mapItems.DrawingCircle;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.landsar.utils.MapViewWrapper;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.landsar.utils.ShapeUtils;
import com.galdetix.android.landsar.utils.ZoomUtils;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.ak;
import com.galdetix.android.maps.be;
import com.galdetix.coremap.log.Log;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.bbn.landsar.geospatial.GeographicDisk;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.search.SearchInputs;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Class to handle the UI for displaying the Search Zone dropdown
 */
public class SearchZoneDropDown extends BaseDropDown implements ResultCallback<be> {
    private static final String LOG_TAG = SearchZoneDropDown.class.getSimpleName();
    /**
     * Opaque green as an ARGB int, used for landing-zone circles.
     */
    private static final int GREEN_COLOR = 0xFF00FF00;
    private static final String LANDING_PROMPT = "Enter safe landing zones. Press 'confirm' to finish";
    private static final String DIRECTIONS_TEXT = "Press once to enter the center of a landing zone, and again to enter the radius. When you're done entering landing zones, press 'Confirm'.";
    /**
     * The step actions are built from the class's simple name, for example
     * "SearchZoneDropDown.ENTER_TAKEOFF", so renaming the class changes the action strings.
     */
    public static final String TAKEOFF_ACTION = SearchZoneDropDown.class.getSimpleName() + ".ENTER_TAKEOFF";
    public static final String REUSE_TAKEOFF_PROMPT_ACTION = SearchZoneDropDown.class.getSimpleName() + ".REUSE_TAKEOFF_PROMPT";
    public static final String LANDING_ACTION = SearchZoneDropDown.class.getSimpleName() + ".ENTER_LANDING";
    /**
     * Sent once the zones are complete, either from a yes on the reuse prompt or from the landing
     * confirm button.
     */
    private static final String NEXT_ACTION = SearchIntents.ZONES_COMPLETE_ACTION;
    private Context context;
    private View rootView;
    private MapView mapView;
    private CircleCreator drawTool;
    /**
     * Holds only circles drawn in the landing step; the takeoff circle is never added here, so
     * confirm turns exactly these into end zones.
     */
    private List<DrawingCircle> circles = new ArrayList<>();
    /**
     * Holds the UID of every circle accepted, the takeoff circle's included; this list is what
     * gets stored on the search request as its shape UIDs.
     */
    private List<String> circleUids = new ArrayList<>();
    /**
     * Assigned only in the takeoff step; the reuse prompt and the landing confirm use it, so they
     * depend on the takeoff step having run first.
     */
    private SearchRequestWrapper searchEntry;
    private SearchInputs searchInputs;
    /**
     * Assigned only by showLandingInstructions; endDrawingSession hides it, so that method must
     * have run first.
     */
    private HintBar hintBar;

    /**
     * Constructor for the SearchZoneDropDown
     * @param mapView the mapView to use for drawing into
     * @param context the Android context of the current session
     */
    public SearchZoneDropDown(final MapView mapView, final Context context) {
        super(mapView, context);
        this.context = context;

        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater, the constructor stops early, leaving rootView null and mapView
        // unset.
        if(li == null) {
            Log.e(LOG_TAG, "Unable to inflate layout; layout inflater was null");
            this.rootView = null;
            return;
        }

        this.mapView = mapView;
        // Inflated with mapView as the parent for layout parameters but not attached to it;
        // showDropDown displays it later.
        this.rootView = li.inflate(
                R.layout.drone_search, mapView, false);

    }

    /**
     * Method to set up UI prompts for landing zones
     */
    private void showLandingInstructions() {
        // Stored in the field so that endDrawingSession can hide this hint after confirm.
        hintBar = HintBar.getInstance();
        hintBar.showHint(LANDING_PROMPT);

        TextView directionsBox = rootView.findViewById(R.id.directions);
        directionsBox.setText(DIRECTIONS_TEXT);

    }

    /**
     * Private method to end the current drawing session
     */
    private void endDrawingSession() {
        // Calls into the map event dispatcher and the touch controller, then hides hintBar; that
        // field is set only by showLandingInstructions, so the landing step must have run.
        mapView.getMapEventDispatcher().c();
        mapView.getMapEventDispatcher().b();
        mapView.getMapTouchController().d(false);
        hintBar.hide();
    }

    /**
     * Method to get the user's choice on reusing the takeoff zone
     * @param group - the radio group in the ui for the reuse prompt
     * @param intent - the intent
     * @param view - the UI view
     */
    private void onTakeoffReuseChoice(RadioGroup group, Intent intent, View view) {
        switch (group.getCheckedRadioButtonId()) {
            // RadioGroup returns -1 when nothing is checked; the prompt simply stays open.
            case -1:
                Log.e(LOG_TAG, "Didn't select anything yet");
                break;
            case R.id.yes:
                // On yes, the takeoff disk also becomes a landing zone, circleUids goes onto the
                // request loaded by the takeoff step, and the flow skips straight to the complete
                // action.
                this.searchInputs.addEndZone(this.searchInputs.getStart());
                this.searchEntry.setShapeUids(this.circleUids);
                intent.setAction(SearchZoneDropDown.NEXT_ACTION);
                AtakBroadcast.a()
                        .a(intent);
                break;
            case R.id.no:
                // On no, the same intent is sent again as the landing action, so its searchUUID
                // extra carries over.
                intent.setAction(SearchZoneDropDown.LANDING_ACTION);
                AtakBroadcast.a()
                        .a(intent);
                break;
            default:
                Log.e(LOG_TAG, "Unrecognized selection: " + group.getCheckedRadioButtonId());
        }
    }

    /**
     * Method to handle when the back button is pressed
     * @param intent the intent
     * @param view - the UI view
     */
    private void onBackPressed(Intent intent, View view) {
        // on back button pressed
        Log.v(LOG_TAG, "Back button pressed");
        // Cancels the active landing tool and removes each landing circle from the map and from
        // circleUids, leaving the takeoff UID in place. It then returns to the reuse prompt with
        // the same intent and extras.
        drawTool.cancel();
        for(DrawingCircle curCircle : circles) {
            MapItemRemover.removeItem(this.mapView, curCircle.getUID());
            circleUids.remove(curCircle.getUID());
        }
        circles.clear();
        intent.setAction(REUSE_TAKEOFF_PROMPT_ACTION);
        AtakBroadcast.a()
                .a(intent);
    }

    /**
     * Method to receive an intent
     * @param context - the context to use for this action
     * @param intent - the intent to be received
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d(LOG_TAG, "received intent: " + intent);
        // An intent without an action is ignored and does not replace lastIntent.
        if(intent.getAction() == null) {
            Log.w(LOG_TAG, "Doing nothing, because intent action was null");
            return;
        }

        // Stored before any branch runs, so that accept and the confirm listener can read and
        // resend the current step's intent.
        super.lastIntent = intent;

        LostPersonInstanceInfo curInstance = LostPersonInstanceState.getState().getCurrentInstance();
        // Every step needs a current lost-person instance, both for zooming and for the bounding
        // box that limits drawing.
        if(curInstance == null) {
            Log.e(LOG_TAG, "No current lost person, but trying to enter a search!");
            return;
        }
        try {
            // Takeoff step: hide the yes/no group, show the directions, look up the request, and
            // start a circle tool limited to the instance's bounding box.
            if (intent.getAction().equals(TAKEOFF_ACTION)){
                if(!this.isVisible()) {
                    this.showDropDown(rootView,
                            0.5, 1.0, 1.0, 0.5, false);
                }

                // The action is pushed only when it is not already on top, so delivering the same
                // step twice does not stack duplicates.
                if(!OsppreDropDownManager.getInstance().top().equals(TAKEOFF_ACTION)) {
                    OsppreDropDownManager.getInstance().addToBackStack(TAKEOFF_ACTION);
                }

                // A missing or malformed searchUUID extra makes UUID.fromString throw; the catch
                // below logs it after the dropdown has already been shown.
                UUID searchId = UUID.fromString(intent.getStringExtra("searchUUID"));
                this.searchEntry = CreationRequestManager.getInstance()
                        .getRequest(searchId);
                this.searchInputs = this.searchEntry.getSearchInputs();
                setupHeader(this.rootView, this.context, this.searchInputs.getTime());
                RadioGroup takeoffReuseRadioGroup = rootView.findViewById(R.id.yesNoRadioGroup);
                takeoffReuseRadioGroup.setVisibility(View.GONE);

                ZoomUtils.zoomToCenter(curInstance);

                TextView directionsBox = rootView.findViewById(R.id.directions);
                directionsBox.setVisibility(View.VISIBLE);
                directionsBox.setText(R.string.please_enter_takeoff_zone_instruction);

                HintBar hintBar = HintBar.getInstance();
                hintBar.showHint("Please select a takeoff zone. Center point: Tap Map To Place. Long Press to Manually Enter Coordinates.");
                // This object is the tool's callback, so the finished takeoff circle arrives in
                // accept while lastIntent still carries the takeoff action.
                this.drawTool = new CircleCreator(
                        new MapViewWrapper(),
                        DrawingToolsMapComponent.a(),
                        -1, this, false, curInstance.getBoundingBox(), "Takeoff Zone");
                this.drawTool.start();

                Button cancelButton = rootView.findViewById(R.id.cancelButton);
                cancelButton.setOnClickListener(new CancelClickListener(LostPersonInstanceReceiver.SHOW_INSTANCE_ACTION, context) {

                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        getDrawTool(SearchZoneDropDown.this).cancel();
                        for (String curCircle : getCircleUids(SearchZoneDropDown.this)) {
                            MapItemRemover.removeItem(getMapView(SearchZoneDropDown.this),
                                    curCircle);
                        }
                        getCircleUids(SearchZoneDropDown.this).clear();
                    }
                });

                Button backButton = rootView.findViewById(R.id.backButton);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackButtonPressed();
                    }
                });

            } else if (REUSE_TAKEOFF_PROMPT_ACTION.equals(intent.getAction())) {
                // Reuse prompt: hide the directions, show the yes/no group and wire confirm to
                // onTakeoffReuseChoice. Only searchInputs is reloaded here; searchEntry keeps its
                // value from the takeoff step.
                if (!this.isVisible()) {
                    this.showDropDown(rootView,
                            0.5, 1.0, 1.0, 0.5, false);
                }

                if(!OsppreDropDownManager.getInstance().top().equals(REUSE_TAKEOFF_PROMPT_ACTION)) {
                    OsppreDropDownManager.getInstance().addToBackStack(REUSE_TAKEOFF_PROMPT_ACTION);
                }

                UUID searchId = UUID.fromString(intent.getStringExtra("searchUUID"));
                this.searchInputs = CreationRequestManager.getInstance()
                        .getRequest(searchId).getSearchInputs();
                setupHeader(this.rootView, this.context, this.searchInputs.getTime());
                TextView directionsBox = rootView.findViewById(R.id.directions);
                directionsBox.setVisibility(View.GONE);

                final RadioGroup takeoffReuseRadioGroup = rootView.findViewById(R.id.yesNoRadioGroup);
                takeoffReuseRadioGroup.setVisibility(View.VISIBLE);

                TextView yesNoPrompt = rootView.findViewById(R.id.yesNoPrompt);
                yesNoPrompt.setText(R.string.starting_zone_as_landing_zone_prompt);

                rootView.requestLayout();

                // The lambda captures this intent, so the choice handler resends it with a new
                // action and with its extras intact.
                final View.OnClickListener confirmListener = (view) -> onTakeoffReuseChoice(takeoffReuseRadioGroup, intent, view);

                Button confirmButton = rootView.findViewById(R.id.confirmButton);
                confirmButton.setOnClickListener(confirmListener);

            } else if(LANDING_ACTION.equals(intent.getAction())) {
                // Landing step: circles left from an earlier landing pass are removed from the map
                // and the list is cleared before a new tool starts; this branch does not touch
                // circleUids.
                if(!this.isVisible()) {
                    this.showDropDown(rootView,
                            0.5, 1.0, 1.0, 0.5, false);
                }

                if(!OsppreDropDownManager.getInstance().top().equals(LANDING_ACTION)) {
                    OsppreDropDownManager.getInstance().addToBackStack(LANDING_ACTION);
                }

                UUID searchId = UUID.fromString(intent.getStringExtra("searchUUID"));
                this.searchInputs = CreationRequestManager.getInstance()
                        .getRequest(searchId).getSearchInputs();
                setupHeader(rootView, this.context, searchInputs.getTime());
                for(DrawingCircle curCircle : this.circles) {
                    MapItemRemover.removeItem(mapView, curCircle.getUID());
                }
                this.circles.clear();
                final RadioGroup takeoffReuseRadioGroup = rootView.findViewById(R.id.yesNoRadioGroup);
                takeoffReuseRadioGroup.setVisibility(View.GONE);
                showLandingInstructions();

                ak drawingObjs = mapView.getRootGroup()
                        .c("Drawing Objects");
                ZoomUtils.zoomToCenter(curInstance);
                // The landing tool uses GREEN_COLOR and true where the takeoff tool used -1 and
                // false; each finished circle comes back through accept.
                this.drawTool = new CircleCreator(new MapViewWrapper(),
                        drawingObjs, GREEN_COLOR, this, true, curInstance.getBoundingBox(), "Landing Zone");
                this.drawTool.start();

                View.OnClickListener backListener = (view) -> onBackPressed(intent, view);

                Button backButton = rootView.findViewById(R.id.backButton);
                backButton.setOnClickListener(backListener);

                Button confirmButton = rootView.findViewById(R.id.confirmButton);
                // confirmListener is a field, so the same listener instance is attached each time
                // the landing step is entered.
                confirmButton.setOnClickListener(this.confirmListener);

            } else {
                // Unknown actions still fall through to the cancel-button setup below.
                Log.e(LOG_TAG, "Unknown intent action: '" + intent.getAction() + "'");
            }

            // This is set for every action after the branches and replaces any cancel listener set
            // above. It removes every recorded circle UID from the map, clears both lists and
            // cancels the tool when one exists; drawTool stays null until a takeoff or landing
            // step creates it.
            Button cancelButton = rootView.findViewById(R.id.cancelButton);
            cancelButton.setOnClickListener(new CancelClickListener(LostPersonInstanceReceiver.SHOW_INSTANCE_ACTION, context) {

                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    for (String curCircle : getCircleUids(SearchZoneDropDown.this)) {
                        MapItemRemover.removeItem(getMapView(SearchZoneDropDown.this),
                                curCircle);
                    }
                    getCircleUids(SearchZoneDropDown.this).clear();
                    getCircles(SearchZoneDropDown.this).clear();
                    if(getDrawTool(SearchZoneDropDown.this) != null) {
                        getDrawTool(SearchZoneDropDown.this).cancel();
                    }
                }
            });

        } catch (Exception e) {
            // Any exception from a step is only logged, so the dropdown can stay partly updated.
            Log.e(LOG_TAG, "Caught exception", e);
        }
    }

    /**
     * An instance field initialiser runs during construction, before the constructor body, so the
     * listener already exists when the landing step attaches it.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // on confirm button pressed
            if(getDrawTool(SearchZoneDropDown.this).isDrawing()) {
                ToastHelper.showToast(
                        "Please finish entering shape");
            } else {
                endDrawingSession();
                // Each landing circle becomes a disk built from its center, converted by
                // ShapeUtils, and its radius; with no landing circles, setEndZones receives an
                // empty list.
                List<GeographicDisk> discs  = new ArrayList<>();
                for (DrawingCircle curCircle : getCircles(SearchZoneDropDown.this)) {
                    // Getting the center point of the shape.
                    GeoPoint currentPoint = curCircle.getCenterPoint();
                    Log.d(LOG_TAG, "discListener: The center point is: " + currentPoint);

                    LatLonGeo convertedPoint = ShapeUtils.convertGeoPointToLatLonGeo(currentPoint);
                    Log.d(LOG_TAG, "discListener: The center point after conversion is: "
                            + convertedPoint.getLatDeg() + ", " + convertedPoint.getLonDeg() + ", " + convertedPoint.getAltitude());

                    discs.add(new GeographicDisk(convertedPoint, curCircle.getRadius()));
                }
                getSearchInputs(SearchZoneDropDown.this).setEndZones(discs);
                getSearchEntry(SearchZoneDropDown.this).setShapeUids(getCircleUids(SearchZoneDropDown.this));
                // lastIntent is the landing intent at this point, so resending it with NEXT_ACTION
                // keeps its searchUUID extra.
                lastIntent.setAction(getNextAction());
                AtakBroadcast.a()
                        .a(lastIntent);
            }
        }
    };

    /**
     * Static accessors that take an explicit instance; the anonymous listeners call them with
     * SearchZoneDropDown.this to reach this object's state.
     */
    static CircleCreator getDrawTool(SearchZoneDropDown searchZoneDropDown) {
        return searchZoneDropDown.drawTool;
    }

    static List<DrawingCircle> getCircles(SearchZoneDropDown searchZoneDropDown) {
        return searchZoneDropDown.circles;
    }

    static MapView getMapView(SearchZoneDropDown searchZoneDropDown) {
        return searchZoneDropDown.mapView;
    }

    static SearchInputs getSearchInputs(SearchZoneDropDown searchZoneDropDown) {
        return searchZoneDropDown.searchInputs;
    }

    static SearchRequestWrapper getSearchEntry(SearchZoneDropDown searchZoneDropDown) {
        return searchZoneDropDown.searchEntry;
    }

    static List<String> getCircleUids(SearchZoneDropDown searchZoneDropDown) {
        return searchZoneDropDown.circleUids;
    }

    /**
     * Ends the drawing session from a static context; it has the same hintBar precondition as
     * endDrawingSession.
     */
    static void finishDrawing(SearchZoneDropDown searchZoneDropDown) {
        searchZoneDropDown.endDrawingSession();
    }

    static String getNextAction() {
        return SearchZoneDropDown.NEXT_ACTION;
    }

    static String getLogTag() {
        return SearchZoneDropDown.LOG_TAG;
    }

    @Override
    public void accept(be shape) {
        // Shapes other than DrawingCircle are ignored without any log entry.
        if(shape instanceof DrawingCircle) {
            DrawingCircle circleShape = (DrawingCircle)shape;
            Log.d(LOG_TAG, "Created a new shape with UUID " + circleShape.getUID());
            // The UID is recorded before the step is decided, so both takeoff and landing circles
            // end up in circleUids.
            this.circleUids.add(circleShape.getUID());

            // Getting the center point of the shape.
            GeoPoint currentPoint = circleShape.getCenterPoint();
            Log.d(LOG_TAG, "onShapeCreated: The center point is: " + currentPoint);

            LatLonGeo convertedPoint = ShapeUtils.convertGeoPointToLatLonGeo(currentPoint);
            Log.d(LOG_TAG, "onShapeCreated: The center point after conversion is: "
                    + convertedPoint.getLatDeg() + ", " + convertedPoint.getLonDeg() + ", " + convertedPoint.getAltitude());


            // In the takeoff step, the circle becomes the start disk, and lastIntent is sent again
            // with the reuse-prompt action.
            if(TAKEOFF_ACTION.equals(super.lastIntent.getAction())) {
                this.searchInputs.setStart(new GeographicDisk(convertedPoint, circleShape.getRadius()));

                super.lastIntent.setAction(REUSE_TAKEOFF_PROMPT_ACTION);
                AtakBroadcast.a()
                        .a(super.lastIntent);
            } else if(LANDING_ACTION.equals(super.lastIntent.getAction())) {
                this.circles.add(circleShape);
                // A fresh copy of the tool is started after each landing circle, so the user can
                // keep adding zones until confirm.
                this.drawTool = this.drawTool.copy();

                this.drawTool.start();
            } else {
                // Reached when a circle arrives under any other action, such as the reuse prompt.
                Log.e(LOG_TAG, "Unsure what to do with shape: '" + shape + "'. Last intent=" + super.lastIntent.getAction());
            }
        }
    }
}
