package talvator.OSPPRE;

import android.content.Context;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.galdetix.android.drawing.mapItems.DrawingCircle;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.MapViewWrapper;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.be;
import com.galdetix.coremap.log.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

/**
 * Base of the screens where circular exclusion zones are drawn on the map for the instance being
 * created. Each circle drawn is kept in circles and listed in the layout's zones table; Confirm
 * hands them to collectExclusionZones, Cancel drops the instance.
 */
public abstract class BaseExclusionZonesDropDown extends AbstractDropDown {

    protected Context pluginContext;
    protected View layoutView;
    protected MapView mapView;
    protected int zoneColor;
    /** How to draw a zone, shown under the screen's directions. */
    protected String instructions = CircleCreator.CENTER_PROMPT;
    protected final List<DrawingCircle> circles = new ArrayList<>();
    /** Start and end times of zones, keyed by the zone's center rounded to two decimals. */
    protected final Map<String, Date> startTimes = new HashMap<>();
    protected final Map<String, Date> endTimes = new HashMap<>();
    /** For work the screen schedules while it is open; cancelled when the screen is left. */
    protected Timer timer = new Timer(true);
    /** The instance being created. */
    protected LostPersonInputSettings model;

    private CircleCreator drawTool;

    protected BaseExclusionZonesDropDown(final MapView mapView, final Context context) {
        super(mapView);
        this.mapView = mapView;
        this.pluginContext = context;
    }

    /** Turns the drawn circles into exclusion zones and moves on. */
    protected abstract void collectExclusionZones();

    /**
     * Loads the instance being created and starts drawing circles inside its bounding box; binds
     * Confirm and Cancel.
     */
    protected void startDrawing() {
        try {
            loadLostPersonInstance();
        } catch (Exception e) {
            Log.e(getLogTag(), "Unable to retrieve lost person instance", e);
        }
        model = lostPersonInstance;
        if (model == null) {
            Log.e(getLogTag(), "No lost person instance to draw exclusion zones for");
            return;
        }
        ((TableLayout) layoutView.findViewById(R.id.exclusionZonesTable)).removeAllViews();
        circles.clear();
        timer.cancel();
        timer = new Timer(true);
        drawTool = new CircleCreator(new MapViewWrapper(), mapView.getRootGroup().c("Drawing Objects"),
                zoneColor, this::onCircleDrawn, true, model.getInputs().getBoundingBox(), "Exclusion Zone");
        drawTool.startCreation();
        layoutView.findViewById(R.id.confirmButton).setOnClickListener(v -> collectExclusionZones());
        layoutView.findViewById(R.id.cancelButton).setOnClickListener(v -> {
            stopDrawing();
            discardChanges();
        });
    }

    /** Stops drawing circles. */
    protected void stopDrawing() {
        if (drawTool != null) {
            drawTool.cancel();
            drawTool = null;
        }
    }

    private void onCircleDrawn(final be shape) {
        final DrawingCircle circle = (DrawingCircle) shape;
        circles.add(circle);
        model.addKnownExclusionZone(circle.getUID());
        final TextView row = new TextView(pluginContext);
        row.setText(String.format(Locale.getDefault(), "%.5f, %.5f  radius %.0f m",
                circle.getCenter().get().getLatitude(), circle.getCenter().get().getLongitude(),
                circle.getRadius()));
        ((TableLayout) layoutView.findViewById(R.id.exclusionZonesTable)).addView(row);
    }

    @Override
    public void onDropDownClose() {
        stopDrawing();
        timer.cancel();
    }
}
