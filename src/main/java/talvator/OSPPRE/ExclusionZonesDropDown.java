/*
 * Runs the map drop-down where the user draws circles for zones the lost personnel know to avoid.
 * A SHOW_RECEIVER_ACTION broadcast clears earlier circles, shows the layout, starts drawing and
 * records the intent. That intent is reused for later broadcasts. collectExclusionZones turns each
 * circle into an ExclusionZone on the model's search request and broadcasts KNOWN_ZONES_ACTION.
 * The back button undoes the drawing and broadcasts the action now on top of the back stack.
 * onReceive must run first, because the other steps rely on the intent it stores.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.galdetix.android.drawing.mapItems.DrawingCircle;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.Constants;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExclusionZonesDropDown extends BaseExclusionZonesDropDown {

    private static final String TAG = "talvator.OSPPRE.tj";

    public static final String SHOW_RECEIVER_ACTION = ExclusionZonesDropDown.class.getName() + ".SHOW_EXCLUSION_ZONES_RECEIVER";

    private static final String directionsText =
        "Enter any 'known' exclusion zones. Press 'confirm' to finish";

    public ExclusionZonesDropDown(final MapView mapView, final Context context) {
        super(mapView, context);
        this.pluginContext = context;

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // When this returns early, layoutView is null and neither zoneColor nor mapView is set by
        // this constructor, so later calls that use the layout would fail.
        if (inflater == null) {
            Log.e(TAG, "Unable to inflate layout; layout inflater was null");
            layoutView = null;
            return;
        }

        layoutView = inflater.inflate(R.layout.exclusion_zones, mapView, false);
        zoneColor = Color.RED;
        this.mapView = mapView;
    }

    /**
     * The dropdown screen for known zones shows its own directions.
     */
    private void updateDirections() {
        TextView directions = (TextView) layoutView.findViewById(R.id.directions);
        directions.setText("Known exclusion zones are areas that the lost personnel know to avoid. " + instructions);
    }

    /**
     * Turns the drawn circles into known exclusion zones and hands them on.
     */
    @Override
    protected void collectExclusionZones() {
        // Drawing stops first, so the list of circles cannot change while it is being turned into
        // zones.
        stopDrawing();

        List<ExclusionZone> exclusionZones = new ArrayList<>();
        for (DrawingCircle c : circles) {
            LatLonGeo location = LatLonGeo.fromDeg(c.getCenter().get().getLatitude(),
                    c.getCenter().get().getLongitude(), c.getCenter().get().getAltitude());
            // The zone starts without a time window and is replaced below only when both a start
            // and an end time exist for its key.
            ExclusionZone zone = new ExclusionZone(location, c.getRadius(), false);
            // times are keyed by the center rounded to two decimals
            String zoneKey = (double)Math.round(location.getLatDeg() * 100)/100 + ","
                    + (double)Math.round(location.getLonDeg() * 100)/100;
            // For example, a center at 42.3567, -71.0589 rounds to 4236/100 and -7106/100, giving
            // the key "42.36,-71.06". Any center that rounds to the same key shares its times.
            Date startTime = startTimes.get(zoneKey);
            Date endTime = endTimes.get(zoneKey);
            if (startTime != null && endTime != null) {
                zone = new ExclusionZone(location, c.getRadius(), false, startTime, endTime);
            }
            exclusionZones.add(zone);

            // The drawn circle is removed from the model's zone items once its zone exists, but it
            // stays in the circles list.
            model.removeZoneItem(c.getUID());
        }
        model.getSearchRequest().setExclusionZones(exclusionZones);

        // currentIntent is the intent stored by onReceive, so it must have been received before
        // zones can be collected.
        currentIntent.setAction(ExclusionZoneDropDown2.KNOWN_ZONES_ACTION);
        currentIntent.putExtra("type", Constants.EXCLUSION_ZONE_TYPE.KNOWN_EXCLUSION_ZONE);
        AtakBroadcast.getInstance().sendBroadcast(currentIntent);
    }

    @Override
    protected boolean onBackButtonPressed() {
        // Drawing and the timer stop before anything is cleared, so no new circle or update
        // arrives while the state is being reset.
        stopDrawing();
        timer.cancel();
        // remove exclusion zones in model
        model.clearExclusionZones();

        for (DrawingCircle c : circles) {
            MapItemRemover.remove(mapView, c.getUID());
        }
        startTimes.clear();
        endTimes.clear();

        ((TableLayout)layoutView.findViewById(R.id.exclusionZonesTable)).removeAllViews();
        circles.clear();

        // The current screen is popped first, so top() then names the screen that was showing
        // before this one, and broadcasting it returns there.
        OsppreDropDownManager.getInstance().removeFromBackStack();
        currentIntent.setAction(OsppreDropDownManager.getInstance().top());
        AtakBroadcast.getInstance().sendBroadcast(currentIntent);

        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
        } else if (intent.getAction().equals(SHOW_RECEIVER_ACTION)) {
            ToastHelper.show(ExclusionZonesDropDown.class.getSimpleName());
            // This check keeps repeated show broadcasts from pushing the same action onto the back
            // stack twice.
            if (!OsppreDropDownManager.getInstance().top().equals(SHOW_RECEIVER_ACTION)) {
                OsppreDropDownManager.getInstance().addToBackStack(SHOW_RECEIVER_ACTION);
            }
            currentIntent = intent;

            // remove any created exclusion zones
            for (DrawingCircle c : circles) {
                MapItemRemover.remove(mapView, c.getUID());
            }
            circles.clear();

            showDropDown(layoutView, 0.5, 1.0, 1.0, 0.5, false);
            startDrawing();
            updateDirections();
            Button backButton = (Button) layoutView.findViewById(R.id.backButton);
            // A new listener is set on every show; it replaces the old one rather than adding
            // another.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackButtonPressed();
                }
            });
        } else {
            Log.e(TAG, "Unknown intent action: '" + intent.getAction() + "'");
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
