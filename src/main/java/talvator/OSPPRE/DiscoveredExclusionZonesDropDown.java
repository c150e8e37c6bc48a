/*
 * A drop-down in which the user draws circles on the map as discovered exclusion zones. onReceive
 * opens it and starts drawing. collectExclusionZones appends each circle to the model's exclusion
 * zones with its flag set to false and records its UID as unknown. The circles list and drawing
 * state come from the base class, and the list is cleared when the drop-down opens, after
 * collection and on back. Collection then rebroadcasts the intent that opened the drop-down under
 * ExclusionZoneDropDown2's discovered-zones action, while back removes the drawn circles from the
 * map instead.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.galdetix.android.drawing.mapItems.DrawingCircle;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.ArrayList;
import java.util.List;

/**
 * The "discovered" exclusion zones: circles the lost person does not know of in advance and avoids
 * once reaching them. They are added to the known ones; map items to use as discovered zones
 * come next.
 */
public class DiscoveredExclusionZonesDropDown extends BaseExclusionZonesDropDown {

    private static final String TAG = "DiscoveredExclusionZonesDropDown";

    public static final String SHOW_RECEIVER_ACTION = DiscoveredExclusionZonesDropDown.class.getName() + ".SHOW_DISCOVERED_EXCLUSION_ZONES_RECEIVER";

    public DiscoveredExclusionZonesDropDown(final MapView mapView, final Context context) {
        super(mapView, context);
        layoutView = LayoutInflater.from(context).inflate(R.layout.exclusion_zones, mapView, false);
        zoneColor = Color.YELLOW;
    }

    @Override
    protected void collectExclusionZones() {
        stopDrawing();
        // The list is copied so that zones already in the inputs stay, and null inputs start an
        // empty list. The whole list is set back afterwards.
        final List<ExclusionZone> zones = model.getInputs().getExclusionZones() == null
                ? new ArrayList<>() : new ArrayList<>(model.getInputs().getExclusionZones());
        for (DrawingCircle c : circles) {
            zones.add(new ExclusionZone(LatLonGeo.fromDeg(c.getCenter().get().getLatitude(),
                    c.getCenter().get().getLongitude(), c.getCenter().get().getAltitude()), c.getRadius(), false));
            // Drawn circles are kept as known zones; these are discovered ones.
            model.removeKnownExclusionZone(c.getUID());
            model.addUnknownExclusionZone(c.getUID());
        }
        model.getInputs().setExclusionZones(zones);
        circles.clear();
        // currentIntent is the intent saved by onReceive, so the drop-down must have been shown
        // first; its extras travel on under the new action.
        currentIntent.setAction(ExclusionZoneDropDown2.DISCOVERED_ZONES_ACTION);
        AtakBroadcast.getInstance().sendBroadcast(currentIntent);
    }

    /** Drops the circles drawn here and goes back a step. */
    @Override
    protected boolean onBackButtonPressed() {
        stopDrawing();
        for (DrawingCircle c : circles) {
            model.removeKnownExclusionZone(c.getUID());
            MapItemRemover.remove(mapView, c.getUID());
        }
        circles.clear();
        return super.onBackButtonPressed();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
        } else if (intent.getAction().equals(SHOW_RECEIVER_ACTION)) {
            // The action is pushed onto the back stack only when it is not already on top, so
            // reopening does not stack duplicates.
            if (!OsppreDropDownManager.getInstance().top().equals(SHOW_RECEIVER_ACTION)) {
                OsppreDropDownManager.getInstance().addToBackStack(SHOW_RECEIVER_ACTION);
            }
            currentIntent = intent;
            circles.clear();
            showDropDown(layoutView, HALF_WIDTH, FULL_HEIGHT, FULL_WIDTH, HALF_HEIGHT, false);
            startDrawing();
            ((TextView) layoutView.findViewById(R.id.directions)).setText(
                    "Discovered exclusion zones are areas the lost person avoids once reaching them. " + instructions);
            // The on-screen back button runs the same cleanup as the system back press.
            layoutView.findViewById(R.id.backButton).setOnClickListener(v -> onBackButtonPressed());
        } else {
            Log.e(TAG, "Unknown intent action: '" + intent.getAction() + "'");
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
