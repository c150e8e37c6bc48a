/*
 * Lets the user draw circles on the map, either by tapping a center and then a point on the rim or
 * by entering a center and radius by hand, and hands each finished circle to the callback.
 * startCreation must run first: it makes the working DrawingCircle and starts the location puller,
 * which then calls onPointPulled or onCirclePulled. onPointPulled uses radiusPending to send the
 * first tap to placeCenter and the next one to setRadiusFromPoint. A circle is kept only if its
 * disk lies wholly inside the bounding box. In multi mode a fresh circle is started after each
 * one; otherwise pulling stops.
 */
package talvator.OSPPRE;

import android.graphics.Color;

import com.galdetix.android.drawing.mapItems.DrawingCircle;
import com.galdetix.android.landsar.utils.CircleCoordinateLocationPuller;
import com.galdetix.android.landsar.utils.MapPointPuller;
import com.galdetix.android.landsar.utils.MapViewWrapper;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.log.Log;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.GeographicDisk;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.intelReports.AbstractIntelReport;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class CircleCreator implements ShapeCreator, CircleCoordinateLocationPuller.ICircleLocationPullerCallback {
    private static final String RADIUS_PROMPT = "Circle radius: Tap Map To Place.";
    public static final String CENTER_PROMPT = "Center point: Tap Map To Place. Long Press to Manually Enter Coordinates.";
    /**
     * Every instance, copies included, adds itself here under a lock in its constructor; this
     * class never removes entries.
     */
    public static final Set<CircleCreator> INSTANCES = new HashSet<>();
    private static final double STROKE_WEIGHT = 2;
    private static final int STROKE_STYLE = 15;
    private static final String LOG_TAG = CircleCreator.class.getSimpleName();

    /**
     * The circle being built. It is null before startCreation and after a non-multi circle
     * completes, and onPointPulled ignores taps while it is null.
     */
    private DrawingCircle circle;
    private com.galdetix.android.maps.ar centerMarker;
    private final CircleCoordinateLocationPuller locationPuller;
    private final MapViewWrapper mapView;
    private final ResultCallback<com.galdetix.android.maps.be> callback;
    private final int strokeColor;
    /**
     * Fill alpha out of 255, so the fill is about a fifth opaque.
     */
    private final int fillAlpha = 50;
    private final com.galdetix.android.maps.ak drawingGroup;
    /**
     * When true, creation goes on with a new circle after each one finishes instead of stopping.
     */
    private boolean multi = false;
    private String label;
    /**
     * Set once a center is placed and cleared by reset or by a rejected radius; it is only read
     * through isCentered.
     */
    private boolean centerPlaced = false;
    /**
     * Routes onPointPulled: false sends the tap to placeCenter, and true treats it as the rim
     * point.
     */
    private boolean radiusPending = false;
    private final BoundingBox boundingBox;

    public CircleCreator(MapViewWrapper mapView, com.galdetix.android.maps.ak drawingGroup, int strokeColor, ResultCallback<com.galdetix.android.maps.be> callback, boolean multi, BoundingBox boundingBox, String label) {
        // When the five-argument constructor is called directly, label stays null and multi stays
        // false.
        this(mapView, drawingGroup, strokeColor, callback, boundingBox);
        this.multi = multi;
        this.label = label;
    }

    public CircleCreator(MapViewWrapper mapView, com.galdetix.android.maps.ak drawingGroup, int strokeColor, ResultCallback<com.galdetix.android.maps.be> callback,
                         BoundingBox boundingBox) {
        this.mapView = mapView;
        this.drawingGroup = drawingGroup;
        this.strokeColor = strokeColor;
        this.callback = callback;
        this.boundingBox = boundingBox;
        // The puller reports taps and manual entries back to this instance through the callback
        // interface.
        locationPuller = new CircleCoordinateLocationPuller(this, "");
        synchronized (INSTANCES) {
            INSTANCES.add(this);
        }
    }

    /**
     * The copy shares the map, group, color, callback, mode, box and label, but starts with no
     * circle or center and joins INSTANCES as a separate entry.
     */
    public CircleCreator copy() {
        return new CircleCreator(this.mapView, this.drawingGroup, this.strokeColor, this.callback, this.multi, this.boundingBox, this.label);
    }

    public boolean isCentered() {
        return centerPlaced;
    }

    private void persistCircle() {
        circle.setTitle(label);
        // Example: strokeColor 0x80FF0000 gives stroke 0xFFFF0000, because the source alpha is
        // replaced by 255, and fill 0x32FF0000, because 50 is 0x32.
        circle.setStrokeColor(Color.argb(255, Color.red(strokeColor), Color.green(strokeColor), Color.blue(strokeColor)));
        circle.setFillColor(Color.argb(fillAlpha, Color.red(strokeColor), Color.green(strokeColor), Color.blue(strokeColor)));
        circle.setStrokeWeight(STROKE_WEIGHT);
        circle.setStyle(STROKE_STYLE);
        drawingGroup.d(circle);
        circle.persist(mapView.getMapEventDispatcher(), null, getClass());
    }

    // True when every vertex of the disk's approximating polygon lies inside the box
    private boolean isInsideBox(GeoPoint center, double radius, BoundingBox boundingBox) {
        LatLonGeo centerPoint = LatLonGeo.fromDeg(center.getLatitude(), center.getLongitude(), center.getAltitude());
        GeographicDisk geographicDisk = new GeographicDisk(centerPoint, radius);
        return AbstractIntelReport.percentPointsInsideBox(geographicDisk.getApproximatingPolygon(), boundingBox) == 1;
    }

    private void placeCenter(GeoPoint center) {
        if (center == null) {
            Log.e(LOG_TAG, "Point argument cannot be null");
            return;
        }
        centerPlaced = true;
        // An earlier marker is removed first, so placing the center again leaves only one marker.
        if (centerMarker != null) centerMarker.removeFromGroup();
        centerMarker = new com.galdetix.android.maps.ar(center, UUID.randomUUID().toString());
        centerMarker.setType("u-d-p");
        centerMarker.setVisible(true);
        centerMarker.setMetaInteger("color", -1);
        centerMarker.setMetaBoolean("nevercot", true);
        drawingGroup.d(centerMarker);
        // The circle gets its center now so that setRadiusFromPoint can measure from
        // circle.getCenter().
        circle.setCenterPoint(new GeoPointMetaData(center));
        ((MapPointPuller) locationPuller).setInstructionsToDisplay(RADIUS_PROMPT);
        // Coordinate pulling is switched off while the rim point is awaited; both the rejected and
        // the accepted branches of setRadiusFromPoint turn it back on.
        locationPuller.setCoordinatePulling(false);
    }

    private void createCircle(GeoPoint center, double radius) {
        // A circle outside the box only shows a toast and leaves all state as it was, so the user
        // can enter values again.
        if (!isInsideBox(center, radius, boundingBox))
            ToastHelper.show( "Circle must lie within bounding box");
        else {
            circle.setCenterPoint(new GeoPointMetaData(center));
            circle.setRadius(radius);
            persistCircle();
            callback.accept(circle);
            // reset clears the circle. In the non-multi branch later taps are then ignored, while
            // multi makes a replacement at once.
            reset();
            if (!multi) {
                locationPuller.stopPullingPoints();
                Log.d(LOG_TAG, "onCreate: enabling overlay selectability");
                mapView.disableOverlayInteraction(false);
            } else {
                circle = new DrawingCircle(MapView.getMapView());
                ((MapPointPuller) locationPuller).setInstructionsToDisplay(CENTER_PROMPT);
            }
        }
    }

    private void setRadiusFromPoint(GeoPoint point) {
        GeoPointMetaData center = circle.getCenter();
        if (center == null || point == null)
            Log.e(LOG_TAG, "Cannot enter a radius without first entering a center point");
        else {
            // The radius is the distance from the stored center to the tapped point. Tapping the
            // center itself gives 0, which hits the second warning and leaves radiusPending true,
            // so the next tap is again read as a rim point.
            double radius = center.get().distanceTo(point);
            // maximum geodesic radius of Earth, in meters
            if (radius >= 1.00188E07)
                ToastHelper.show( "Warning: Radius exceeds maximum geodesic radius of Earth");
            else if (radius <= 0)
                ToastHelper.show( "Warning: Radius must be greater than 0");
            else if (!isInsideBox(center.get(), radius, boundingBox)) {
                // A disk that reaches outside the box discards the center and returns to center
                // entry, but keeps the same circle object so the next tap places a new center.
                ToastHelper.show( "Circle must lie within bounding box");
                radiusPending = false;
                centerPlaced = false;
                if (centerMarker != null) centerMarker.removeFromGroup();
                ((MapPointPuller) locationPuller).setInstructionsToDisplay(CENTER_PROMPT);
                locationPuller.setCoordinatePulling(true);
            } else {
                circle.setRadius(radius);
                persistCircle();
                callback.accept(circle);
                // radiusPending is cleared here because reset does not touch it.
                radiusPending = false;
                reset();
                locationPuller.setCoordinatePulling(true);
                if (!multi) {
                    locationPuller.stopPullingPoints();
                    Log.d(LOG_TAG, "onCreate: enabling overlay selectability");
                    mapView.disableOverlayInteraction(false);
                } else {
                    circle = new DrawingCircle(MapView.getMapView());
                    ((MapPointPuller) locationPuller).setInstructionsToDisplay(CENTER_PROMPT);
                }
            }
        }
    }

    /**
     * Leaves radiusPending and the puller as they are; callers adjust those themselves.
     */
    private void reset() {
        if (centerMarker != null) centerMarker.removeFromGroup();
        centerMarker = null;
        circle = null;
        centerPlaced = false;
    }

    @Override
    public void startCreation() {
        Log.d(LOG_TAG, "onCreate: disabling overlay selectability");
        // Overlay interaction stays disabled until a non-multi circle completes.
        mapView.disableOverlayInteraction(true);
        Log.d(LOG_TAG, "Trying to start");
        Log.d("CircleCreator Creation Tool", "Group name: " + drawingGroup.g());
        circle = new DrawingCircle(MapView.getMapView());

        mapView.getMapTouchController().d(true);
        ((MapPointPuller) locationPuller).setInstructionsToDisplay(CENTER_PROMPT);
        locationPuller.startPullingPoints();
    }

    @Override
    public void cancel() {
        Log.e(LOG_TAG, "Canceling shape creation");
        reset();
        // Clears both flags and the circle, so later points are ignored until startCreation runs
        // again.
        radiusPending = false;
        locationPuller.stopPullingPoints();
    }

    @Override
    public void onPointPulled(GeoPoint point) {
        if (circle != null) {
            if (!radiusPending) {
                placeCenter(point);
                radiusPending = true;
            } else {
                Log.d(LOG_TAG, "onMapEvent: radius was created");
                setRadiusFromPoint(point);
            }
        }
    }

    @Override
    public void onCirclePulled(GeoPoint center, double radius) {
        // Manual entry skips the two-tap flow and goes straight to the box check and save in
        // createCircle.
        createCircle(center, radius);
    }
}
