package talvator.OSPPRE;

import com.bbn.landsar.geospatial.BoundingBox;
import com.galdetix.android.drawing.DrawingToolsMapComponent;
import com.galdetix.android.drawing.mapItems.b;
import com.galdetix.android.editableShapes.Rectangle;
import com.galdetix.android.landsar.utils.MapPointPuller;
import com.galdetix.android.landsar.utils.MapViewWrapper;
import com.galdetix.android.landsar.utils.ShapeUtils;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user draw a north-up rectangle on the map with two taps, at opposite corners. The
 * rectangle is drawn in the host's drawing group, named by the label, and handed to the listener.
 */
public class BoundsSelector implements MapPointPuller.IMapPointPullerCallback {
    /** The selectors waiting for taps, so the main panel can cancel them all. */
    public static final List<BoundsSelector> instances = Collections.synchronizedList(new ArrayList<>());

    private final MapViewWrapper mapView;
    private final ResultCallback<b> listener;
    private final String label;
    private final MapPointPuller puller;
    private GeoPoint firstPoint;
    private GeoPoint secondPoint;
    private b shape;

    public BoundsSelector(MapViewWrapper mapView, ResultCallback<b> listener, String label) {
        this.mapView = mapView;
        this.listener = listener;
        this.label = label;
        this.puller = new MapPointPuller(this, "Tap one corner of the " + label);
    }

    /** Waits for the two corners; a rectangle drawn by an earlier start is taken off the map. */
    public void start() {
        removeShape();
        firstPoint = null;
        secondPoint = null;
        puller.setInstructionsToDisplay("Tap one corner of the " + label);
        if (!instances.contains(this)) instances.add(this);
        mapView.disableOverlayInteraction(true);
        puller.startPullingPoints();
    }

    public void begin() { start(); }

    /** Stops waiting for taps; a rectangle already drawn stays on the map. It stays in instances until the caller clears them. */
    public void cancel() {
        puller.stopPullingPoints();
        mapView.disableOverlayInteraction(false);
    }

    @Override
    public void onPointPulled(GeoPoint point) {
        if (firstPoint == null) {
            firstPoint = point;
            puller.setInstructionsToDisplay("Tap the opposite corner of the " + label);
            return;
        }
        secondPoint = point;
        cancel();
        instances.remove(this);
        draw();
        listener.accept(shape);
    }

    /**
     * Shrinks (or grows) the rectangle with corners a and b about its center to the area in
     * square kilometres, and draws it in place of the one drawn before.
     */
    public void resizeToArea(GeoPoint a, GeoPoint b, double areaSqKm) {
        BoundingBox box = ShapeUtils.createBoundingBoxFromTwoPoints(a, b);
        double scale = Math.sqrt(areaSqKm * 1e6 / box.calcApproximateAreaMetersSq());
        double midLat = (box.getNorthLatDeg() + box.getSouthLatDeg()) / 2;
        double midLon = (box.getEastLonDeg() + box.getWestLonDeg()) / 2;
        double halfLat = (box.getNorthLatDeg() - box.getSouthLatDeg()) / 2 * scale;
        double halfLon = (box.getEastLonDeg() - box.getWestLonDeg()) / 2 * scale;
        firstPoint = new GeoPoint(midLat - halfLat, midLon - halfLon);
        secondPoint = new GeoPoint(midLat + halfLat, midLon + halfLon);
        removeShape();
        draw();
    }

    public GeoPoint getFirstPoint() { return firstPoint; }

    public GeoPoint getSecondPoint() { return secondPoint; }

    /** The corners of the rectangle drawn, clockwise from its top left (north-west) one; none before it is drawn. */
    public Iterable<GeoPoint> getPoints() { return shape == null ? Collections.emptyList() : Arrays.asList(shape.getPoints()); }

    private void draw() {
        double south = Math.min(firstPoint.getLatitude(), secondPoint.getLatitude());
        double north = Math.max(firstPoint.getLatitude(), secondPoint.getLatitude());
        double west = Math.min(firstPoint.getLongitude(), secondPoint.getLongitude());
        double east = Math.max(firstPoint.getLongitude(), secondPoint.getLongitude());
        b.a builder = new b.a(DrawingToolsMapComponent.a(), Rectangle.Builder.Mode.THREE_POINTS);
        builder.setFirstPoint(new GeoPointMetaData(new GeoPoint(north, west)));
        builder.setSecondPoint(new GeoPointMetaData(new GeoPoint(north, east)));
        builder.setThirdPoint(new GeoPointMetaData(new GeoPoint(south, east)));
        shape = builder.a();
        shape.setTitle(label);
        DrawingToolsMapComponent.a().d(shape);
    }

    private void removeShape() {
        if (shape != null) shape.removeFromGroup();
        shape = null;
    }
}
