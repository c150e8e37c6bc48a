/*
 * Drop-down screen where the user places last-known points on the map. On its show action,
 * onReceive records the screen on the back stack, opens the panel, loads the lost-person settings,
 * zooms to the inputs, starts a PendingRequestTask that places points in the "Drawing Objects"
 * group, and wires the panel buttons. Confirm needs at least one PointMapItem in that group. It
 * then commits, rebuilds the settings' inputs as a point scenario from the placed items, and moves
 * on to the motion model screen. Cancel asks before discarding. Closing the drop-down cancels any
 * placer still running, and a back-press broadcast is acted on only while this screen is on top.
 */
package talvator.OSPPRE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.galdetix.android.dropdown.DropDown;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.MapViewWrapper;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.landsar.utils.ShapeUtils;
import com.galdetix.android.landsar.utils.ZoomUtils;
import com.galdetix.android.maps.MapGroup;
import com.galdetix.android.maps.MapItem;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.PointMapItem;
import com.galdetix.coremap.log.Log;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.LostPersonInputs;
import com.briletec.osppre.api.ScenarioInputs;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DrawPointReceiver extends LostPersonDropDownBase
        implements DropDown.OnStateListener {

    private final MapView mapView;
    private final View layoutView;
    /**
     * Created on each show action and set to null once createPointScenario completes it, so code
     * that uses it must allow for null.
     */
    private PendingRequestTask pointPlacer;
    /**
     * Looked up again on every show; onConfirm checks this group's items, while
     * createPointScenario reads the placer's items.
     */
    private MapGroup drawingGroup;

    public static final String ACTION_SHOW_DRAW_POINT =
            DrawPointReceiver.class.getSimpleName() + ".SHOW_DRAW_POINT_RECEIVER";
    private static final String TAG = DrawPointReceiver.class.getSimpleName();
    private static final String hintText = "Tap Map To Place. Long Press to Manually Enter Coordinates.";

    public DrawPointReceiver(final MapView mapView, final Context pluginContext) {
        super(mapView);
        this.mapView = mapView;

        LayoutInflater inflater =
                (LayoutInflater) pluginContext.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        // A missing inflater is only logged, and layoutView stays null.
        if (inflater == null) {
            Log.e(TAG, "Unable to inflate layout; layout inflater was null");
            layoutView = null;
        } else {
            layoutView = inflater.inflate(R.layout.draw_points,
                    mapView, false);
        }
    }

    /**
     * Static because declining only closes the dialog and touches no screen state.
     */
    private static void onDiscardCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        discard();
    }

    @Override
    public void onDropDownClose() {
        super.onDropDownClose();
        // The placer is null before the first show and after a confirm, so only one that is still
        // running is cancelled.
        if (pointPlacer != null) {
            pointPlacer.cancel();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked first so the equals calls below never run on a null action.
        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
            return;
        }

        if (intent.getAction().equals(ACTION_SHOW_DRAW_POINT)) {
            ToastHelper.logScreen(DrawPointReceiver.class.getSimpleName());
            this.intent = intent;
            // Pushes the screen only when it is not already on top, so showing it again does not
            // stack duplicate entries.
            if (!OsppreDropDownManager.getInstance().top().equals(ACTION_SHOW_DRAW_POINT)) {
                OsppreDropDownManager.getInstance().addToBackStack(ACTION_SHOW_DRAW_POINT);
            }

            // The panel opens before the inputs load, so if loading fails it stays open with only
            // a toast and no placer or button handlers.
            showDropDown(layoutView, HALF_WIDTH, FULL_HEIGHT, FULL_WIDTH,
                    HALF_HEIGHT, false, this);

            try {
              loadInputs();
            } catch (Exception e) {
                Log.e(TAG, "Unable to retrieve lost person instance from manager", e);
                ToastHelper.showToast("ERROR: Unable to retrieve lost person instance data");
                return;
            }

            // Settings can be null even when loadInputs throws nothing; both cases stop before a
            // placer is started.
            if (settings == null) {
                Log.e(TAG, "Unable to retrieve lost person instance from manager");
                ToastHelper.showToast("ERROR: Unable to retrieve lost person instance data");
                return;
            }

            //zoom into center
            ZoomUtils.zoomToCenter(this.settings.getInputs(), 5000);
            drawingGroup = mapView.getRootGroup().findMapGroup("Drawing Objects");
            // The placer is limited to the inputs' bounding box and draws in the given color with
            // the "Point LKP" label.
            pointPlacer = new PendingRequestTask(new MapViewWrapper(), drawingGroup, hintText,
                    this.settings.getInputs().getBoundingBox(),
                    Color.parseColor("#2ffacf"), "Point LKP");
            pointPlacer.start();

            // Handlers are set again on every show, replacing the previous ones on the same views.
            layoutView.findViewById(R.id.confirmButton)
                    .setOnClickListener((v) -> onConfirm(v));
            layoutView.findViewById(R.id.cancelButton)
                    .setOnClickListener((v) -> this.onCancel(v));
            layoutView.findViewById(R.id.backButton)
                    .setOnClickListener((v) -> this.onBack(v));

        } else if (intent.getAction().equals("com.android.arrowmaker.BACK_PRESS_NOT_HANDLED")) {
            // The back broadcast is not meant for one screen, so it is handled only when this
            // screen is top of the drop-down back stack.
            if (OsppreDropDownManager.getInstance().top().equals(DrawPointReceiver.ACTION_SHOW_DRAW_POINT)) {
                Log.i(TAG, "Handling back press.");
                this.onBackButtonPressed();
            } else {
                Log.v(TAG, "Ignoring inapplicable back button press");
            }

        } else {
            Log.e(TAG, "Unknown intent action: '" + intent.getAction() + "'");
        }
    }

    private void onBack(final View view) {
        onBackButtonPressed();
    }

    private void onConfirm(final View view) {
        boolean containsShape = false;
        // Any PointMapItem in the group is enough; the loop does not stop early but the result is
        // the same.
        for (MapItem mapItem : drawingGroup.getItems()) {
            if (mapItem instanceof PointMapItem) containsShape = true;
        }
        if (!containsShape) {
            ToastHelper.showToast("You must enter at least one LKP");
        } else {
            // The order matters: commit runs first, then createPointScenario uses the placer and
            // clears it, then the next screen is shown.
            commit();
            createPointScenario();
            showScreen(MotionModelDropDown.SHOW_RECEIVER_ACTION);
        }
    }

    private void onCancel(final View view) {
        new AlertDialog.Builder(mapView.getContext())
                .setTitle("Discard LPI?")
                .setMessage("All changes will be lost.")
                .setPositiveButton("Yes", (di, i) -> this.onDiscardConfirmed(di, i))
                .setNegativeButton("No", (di, i) -> onDiscardCancelled(di, i))
                .show();
    }

    /**
     * Converts each PointMapItem held by the placer to a LatLonGeo and records its UID as an LKP
     * in the settings. It then replaces the settings' inputs with a point-scenario copy of the
     * current inputs. Items that are not points are ignored.
     */
    private void createPointScenario() {
        LostPersonInputs inputs = settings.getInputs();
        List<LatLonGeo> points = new ArrayList<>();
        for (MapItem mapItem : pointPlacer.getItems()) {
            if (mapItem instanceof PointMapItem) {
                GeoPoint point = ((PointMapItem) mapItem).getPoint();
                Log.d(TAG, "createShape: The " + mapItem.getUID() + " point is: " + point);
                // Convert to a LatLonGeo point, which is the form in which the lastKnownPoint needs to be.
                LatLonGeo atakPoint = ShapeUtils.convertGeoPointToLatLonGeo(point);
                Log.d(TAG, "createShape: The " + mapItem.getUID() + " point after conversion is: " + atakPoint.getLatDeg() + ", " + atakPoint.getLonDeg() + ", " + atakPoint.getAltitude());
                points.add(atakPoint);
                // Add the UID of the object to the settings
                settings.addLkp(mapItem.getUID());
            }
        }
        // Every field except the point list is copied from the current inputs, one argument is
        // passed as null, and a fresh random UUID is generated on each confirm.
        LostPersonInputs pointInputs = new ScenarioInputs.PointScenarioInputs(
                inputs.getStartTime(), inputs.getSearchInterval(),
                points, inputs.getTheModel(), inputs.getRendezvousPoints(),
                inputs.getExclusionZones(), inputs.getPolyExclnZones(),
                inputs.getMoveSchedule(), inputs.getBoundingBox(), inputs.getIpp(), null,
                inputs.getTimezone(), inputs.getStayOutOfWater(), inputs.getLandcoverMetadata(),
                UUID.randomUUID());
        // Name and request id are set after construction because the constructor does not take
        // them.
        pointInputs.setName(inputs.getName());
        pointInputs.setRequestId(inputs.getRequestId());
        settings.setInputs(pointInputs);
        // Clearing the reference after completion stops onDropDownClose from cancelling a placer
        // that has already finished.
        pointPlacer.complete();
        pointPlacer = null;
    }

    @Override
    public String getIdentifier() {
        return TAG;
    }
}
