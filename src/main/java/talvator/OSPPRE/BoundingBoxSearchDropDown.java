/*
 * Drives a rectangle-drawing search step: when an intent with SHOW_COMPLETED_SEARCH_ACTION
 * arrives, onReceive keeps that intent, pushes the action onto the dropdown back stack and starts
 * a BoundsSelector, which later calls accept with the drawn shape. accept orders the two corners
 * into north/south/east/west, copies the drawn points into the static polygonPoints, stores the
 * shape UID on the creation request named by the intent's searchUUID, and rebroadcasts the same
 * intent as the confirm action. currentIntent and shapeTool are shared between these steps, so
 * onBackButtonPressed relies on onReceive having created shapeTool first.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.MapViewWrapper;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.log.Log;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Dropdown for searching a user-defined rectangular search area
 * 
 */
public class BoundingBoxSearchDropDown extends DropDownReceiverBase implements
        ShapeCreatedListener<com.galdetix.android.drawing.mapItems.b> {

    private static final String TAG = BoundingBoxSearchDropDown.class
            .getSimpleName();

    /**
     * Evaluates to "BoundingBoxSearchDropDown.SHOW_COMPLETED_SEARCH_RECEIVER". onReceive matches
     * on it, and it is also the entry pushed onto the back stack.
     */
    public static final String SHOW_COMPLETED_SEARCH_ACTION = BoundingBoxSearchDropDown.class
            .getSimpleName()
            + ".SHOW_COMPLETED_SEARCH_RECEIVER";

    private final View searchView;
    private MapView mapView;
    private Context context;
    private BoundsSelector shapeTool;
    /**
     * Static, so it holds the points of the latest accepted shape for any reader. Each accept
     * replaces it with a new list.
     */
    public static List<LatLonGeo> polygonPoints;

    public BoundingBoxSearchDropDown(final MapView mapView, final Context context) {
        super(mapView, context);
        this.mapView = mapView;
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater the view stays null and currentIntent is cleared, so a later back
        // press broadcasts nothing.
        if (inflater == null) {
            Log.e(TAG, "Unable to inflate layout; layout inflater was null");
            searchView = null;
            currentIntent = null;
        } else {
            searchView = inflater.inflate(
                    R.layout.search_bounding_box, mapView, false);
        }
    }

    @Override
    protected boolean onBackButtonPressed() {
        // The entry is popped before top() is read, so the rebroadcast intent carries the action
        // of the dropdown beneath this one.
        OsppreDropDownManager.getInstance().removeFromBackStack();
        shapeTool.cancel();
        if (currentIntent != null) {
            currentIntent
                    .setAction(OsppreDropDownManager.getInstance()
                            .top());
            AtakBroadcast.getInstance().a(currentIntent);
        }
        // Returning true reports the back press as handled, whether or not anything was broadcast.
        return true;
    }

    @Override
    public void onReceive(
            final Context context,
            final Intent intent) {

        // Without this check, a null action would throw on the equals calls below.
        if (intent.getAction() == null) {
            android.util.Log.w(TAG, "Doing nothing, because intent action was null");
            return;
        }

        if (intent.getAction().equals(SHOW_COMPLETED_SEARCH_ACTION)) {

            currentIntent = intent;

            // This prevents a duplicate back-stack entry when the same action arrives while this
            // dropdown is already on top.
            if (!OsppreDropDownManager.getInstance().top()
                    .equals(SHOW_COMPLETED_SEARCH_ACTION)) {

                OsppreDropDownManager.getInstance().addToBackStack(
                        SHOW_COMPLETED_SEARCH_ACTION);
            }

            // Start the shape tool; accept() is called once the shape is drawn
            shapeTool = new BoundsSelector(
                    new MapViewWrapper(), this, "Completed Search");
            shapeTool.start();
        } else if (intent.getAction().equals(
                "com.android.arrowmaker.BACK_PRESS_NOT_HANDLED")) {
            // An unhandled back press is only taken over when this dropdown is topmost.
            if (OsppreDropDownManager.getInstance().top()
                    .equals(SHOW_COMPLETED_SEARCH_ACTION)) {
                android.util.Log.i(TAG, "Handling back press.");
                onBackButtonPressed();
            } else {
                android.util.Log.v(TAG, "Ignoring inapplicable back button press");
            }
        }
    }

    @Override
    public void accept(com.galdetix.android.drawing.mapItems.b shape) {


        BoundingBox boundingBox = new BoundingBox();

        GeoPoint first = shapeTool.getFirstPoint();
        GeoPoint second = shapeTool.getSecondPoint();

        String uid = shape.getUID();


        if (first != null && second != null) {

            // For example, corner latitudes 10 and 12 give north 12 and south 10, whichever corner
            // was touched first. Longitudes are sorted the same way below.
            if (first.getLatitude() > second.getLatitude()){
                boundingBox.setNorthLatDeg(first.getLatitude());

                boundingBox.setSouthLatDeg(second.getLatitude());
            } else {
                boundingBox.setNorthLatDeg(second.getLatitude());

                boundingBox.setSouthLatDeg(first.getLatitude());
            }

            if (first.getLongitude() > second.getLongitude()){
                boundingBox.setEastLonDeg(first.getLongitude());

                boundingBox.setWestLonDeg(second.getLongitude());
            } else {
                boundingBox.setEastLonDeg(second.getLongitude());

                boundingBox.setWestLonDeg(first.getLongitude());
            }


            android.util.Log.d(TAG, "onTouch: first: lat: " + first.getLatitude());
            android.util.Log.d(TAG, "onTouch: first: long: " + first.getLongitude());

            android.util.Log.d(TAG, "onTouch: second: lat: " + second.getLatitude());
            android.util.Log.d(TAG, "onTouch: second: long: " + second.getLongitude());


            // The received intent is reused, so its extras, including searchUUID, travel on to the
            // confirm dropdown.
            currentIntent.setAction(
                    SearchConfirmDropDown.showConfirmAction);
            android.util.Log.d(TAG,
                    "onShapeCreated: " + shapeTool);
            polygonPoints = new ArrayList<>();
            for (GeoPoint gp : shapeTool.getPoints()) {
                polygonPoints.add(LatLonGeo.fromDeg(gp.getLatitude(),
                        gp.getLongitude()));
            }
            // The intent must carry a searchUUID extra in UUID text form. UUID.fromString throws
            // otherwise.
            UUID uuid = UUID.fromString(currentIntent.getStringExtra(
                    "searchUUID"));
            // This links the drawn shape to the pending creation request, so later steps can find
            // the shape by its UID.
            CreationRequestManager.getInstance()
                    .find(uuid)
                    .setShapeUid(uid);

            AtakBroadcast.getInstance().a(currentIntent);
            return;
        }
        // This is reached only when a corner point is null, and in that case nothing is broadcast.
        android.util.Log.e(TAG, "Rectangle dimensions cannot be null");
    }
}
