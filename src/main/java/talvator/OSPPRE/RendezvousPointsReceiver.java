/*
 * Runs a map drop-down pane where the user places rendezvous points for the current lost person
 * instance. onReceive shows the pane, loads the instance, zooms to its inputs and starts a
 * PendingRequestTask that collects placements on the map. Confirm then refuses, moves on without
 * saving, or saves the placed points; cancel and back lead to discard or back navigation. The
 * pendingRequest field is the shared state: it stays non-null only while placement is unconfirmed,
 * and onDropDownClose relies on that.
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
import android.widget.Button;
import android.widget.ImageButton;

import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.GeospatialInputsNavigationUtils;
import com.galdetix.android.landsar.utils.MapViewWrapper;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.landsar.utils.ShapeUtils;
import com.galdetix.android.landsar.utils.ZoomUtils;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.ak;
import com.galdetix.android.maps.am;
import com.galdetix.android.maps.ar;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.bbn.landsar.motionmodel.GeospatialInputDescriptions;
import com.bbn.landsar.motionmodel.UserEnteredGeospatialData;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.ArrayList;
import java.util.List;

public class RendezvousPointsReceiver extends AbstractDropDown implements com.galdetix.android.dropdown.a.b {
    private static final String TAG = "Lj";

    public static final String SHOW_RENDEZVOUS_POINTS_ACTION =
            RendezvousPointsReceiver.class.getName() + ".SHOW_RENDEZVOUS_POINTS_RECEIVER";
    private static final String PLACE_HINT_TEXT = "Tap Map To Place. Long Press to Manually Enter Coordinates.";

    private MapView mapView;

    private View dropDownView;

    private PendingRequestTask pendingRequest;

    /**
     * If no inflater service is available, this logs and returns, leaving dropDownView null.
     */
    public RendezvousPointsReceiver(final MapView mapView, final Context context) {
        super(mapView);
        this.mapView = mapView;

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            Log.e(TAG, "Unable to inflate layout; layout inflater was null");
            return;
        }

        this.dropDownView = inflater.inflate(R.layout.rendezvous_points, mapView, false);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The null check has to come first because getAction().equals() below would throw on a
        // null action.
        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
            return;
        }

        if (intent.getAction().equals(SHOW_RENDEZVOUS_POINTS_ACTION)) {
            ToastHelper.showScreenName(RendezvousPointsReceiver.class.getSimpleName());

            // The action is pushed only when it is not already on top, so repeated intents for
            // this pane add no duplicate back-stack entries.
            if (!OsppreDropDownManager.getInstance().top().equals(SHOW_RENDEZVOUS_POINTS_ACTION)) {
                OsppreDropDownManager.getInstance().addToBackStack(SHOW_RENDEZVOUS_POINTS_ACTION);
            }

            this.showDropDown(dropDownView, 0.5, 1, 1, 0.5, false, this);
            this.currentIntent = intent;
            // Both a thrown exception and a null result stop here, before any PendingRequestTask
            // is created.
            try {
                loadLpi();
            } catch (Exception e) {
                Log.e(TAG, "Unable to retrieve lost person instance from manager", e);
                ToastHelper.showToast("ERROR: Unable to retrieve lost person instance data");
                return;
            }

            if (this.lpi == null) {
                Log.e(TAG, "Unable to retrieve lost person instance from manager");
                ToastHelper.showToast("ERROR: Unable to retrieve lost person instance data");
                return;
            }

            ZoomUtils.zoomToCenter(this.lpi.getInputs(), 5000);

            final ak drawingGroup = mapView.getRootGroup().c("Drawing Objects");

            // A task left over from an earlier showing of this pane is cancelled first, so only
            // one placement task listens at a time.
            if (pendingRequest != null) {
                pendingRequest.cancel();
            }
            pendingRequest = new PendingRequestTask(new MapViewWrapper(), drawingGroup, PLACE_HINT_TEXT,
                    this.lpi.getInputs().getBoundingBox(),
                    Color.GREEN, "Rendezvous Point");
            pendingRequest.start();

            // Listeners are set again on every receipt; setOnClickListener replaces the earlier
            // one, so the confirm lambda captures the latest intent.
            Button cancelButton = dropDownView.findViewById(R.id.cancelButton);
            cancelButton.setOnClickListener((view) -> confirmDiscard(view));

            Button okButton = dropDownView.findViewById(R.id.confirmButton);
            okButton.setOnClickListener((view) -> confirmRendezvousPoints(intent, view));

            final ImageButton backButton = dropDownView.findViewById(R.id.backButton);
            backButton.setOnClickListener((view) -> onBackClicked(view));
        }
    }

    private void onDiscardConfirmed(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        discardLpi();
    }

    private static void onDiscardCancelled(DialogInterface dialog, @SuppressWarnings("unused") int which) {
        dialog.dismiss();
    }

    private void confirmDiscard(@SuppressWarnings("unused") View view) {
        // Yes discards the instance through discardLpi; No only closes the dialog and leaves the
        // placement task untouched.
        new AlertDialog.Builder(mapView.getContext())
                .setTitle("Discard LPI?")
                .setMessage("All changes will be lost.")
                .setPositiveButton("Yes", (dialog, which) -> onDiscardConfirmed(dialog, which))
                .setNegativeButton("No", (dialog, which) -> onDiscardCancelled(dialog, which))
                .show();
    }

    /**
     * Picks one of three outcomes. Example: with zero placed items, no stored points and goal
     * points required, only a toast is shown and placement keeps running. With zero placed but
     * stored points present, it moves on without saving. With one or more placed, those are saved.
     */
    private void confirmRendezvousPoints(Intent intent, View view) {
        boolean rendezvousPointsListIsEmpty =
                lpi.getRendezvousPoints() == null || lpi.getRendezvousPoints().isEmpty();

        boolean goalLocationIsNeeded = true; // default true, overwritten by the goal points input's required flag
        if (lpi.getGeospatialInputSet() != null) {
            // If several GOAL_POINTS descriptions exist, the last one iterated decides.
            for (GeospatialInputDescriptions description : lpi.getGeospatialInputSet()) {
                if (description.getGeospatialDataType().equals(
                        UserEnteredGeospatialData.GeospatialDataType.GOAL_POINTS)) {
                    goalLocationIsNeeded = description.isRequired();
                }
            }
        }
        if (pendingRequest.getPlacedItems().size() < 1 && rendezvousPointsListIsEmpty && goalLocationIsNeeded) {
            ToastHelper.showToast("You must enter at least one rendezvous point");
        }

        // No additional rendezvous points entered, update & move to next pane
        else if (pendingRequest.getPlacedItems().size() < 1) {
            // There is nothing new to save, so listening stops and the task is finished and
            // dropped before navigating.
            stopMapListening();

            pendingRequest.finish();
            pendingRequest = null;

            // Finish inputs per current LPI if any not completed
            if (lpi.getGeospatialStack() != null && lpi.getGeospatialStack().size() > 0) {
                // The order of preference is remaining geospatial stack entries, then the general
                // geospatial input pane, then the default pane.
                GeospatialInputsNavigationUtils.sendGeoIntent(lpi, intent);
            } else if(lpi.getGeospatialInputSet() != null && !lpi.getGeospatialInputSet().isEmpty()) {
                navigateTo(GeospatialInputReceiver.ACTION);
            } else {
                navigateTo(DefaultPaneReceiver.SHOW_RECEIVER_ACTION);
            }
        }

        // Enough additional rendezvous points entered; process & move on
        else {
            stopMapListening();

            // finish() runs before getPlacedItems() is read in the loop below.
            pendingRequest.finish();

            // Save rendezvous point locations to this LPI's inputs
            List<LatLonGeo> rendezvousPoints =  new ArrayList<>();
            // convert each rendezvous point in pendingRequest to a LatLonGeo item
            for (final am pend : pendingRequest.getPlacedItems()) {
                // Only placed items of type ar are converted and recorded; other items are
                // skipped.
                if (pend instanceof ar) {
                    ar marker = (ar) pend;
                    GeoPoint gp = marker.getPoint();
                    Log.d(TAG,"onReceive: The " + pend.getUID() + " rendezvous point is: " + gp);
                    LatLonGeo latlon = ShapeUtils.convertGeoPointToLatLonGeo(gp);
                    Log.d(TAG, "onReceive: The " + pend.getUID() + " rendezvous point after conversion is: "
                            + latlon.getLatDeg() + ", " + latlon.getLonDeg() + ", " + latlon.getAltitude());
                    rendezvousPoints.add(latlon);
                    // Each marker is recorded twice: its location goes into the list for the
                    // inputs, and its UID is added to the instance.
                    lpi.addRendezvousPoint(marker.getUID());
                }
            }
            lpi.getInputs().setRendezvousPoints(rendezvousPoints);
            // The field is cleared after saving so that the later drop-down close keeps the saved
            // points instead of cancelling and clearing them.
            pendingRequest = null;

            navigateTo(SettingsReceiver.SHOW_SETTINGS_RECEIVER_ACTION);
        }
    }

    @Override
    public void onDropDownClose() {
        super.onDropDownClose();

        // A non-null pendingRequest means the pane closed without a successful confirm, so the
        // task is cancelled and the instance's rendezvous points are cleared.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            lpi.clearRendezvousPoints();
        }
    }

    private void onBackClicked(@SuppressWarnings("unused") View view) {
        onBackButtonPressed();
    }
}
