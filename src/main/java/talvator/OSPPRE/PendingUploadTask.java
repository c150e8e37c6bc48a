package talvator.OSPPRE;

import com.bbn.landsar.geospatial.BoundingBox;
import com.galdetix.android.drawing.mapItems.c;
import com.galdetix.android.landsar.utils.MapPointPuller;
import com.galdetix.android.landsar.utils.MapViewWrapper;
import com.galdetix.android.landsar.utils.ShapeUtils;
import com.galdetix.android.maps.ak;
import com.galdetix.android.maps.be;
import com.galdetix.coremap.maps.coords.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Lets the user draw a polygon inside the bounding box: each tap adds a vertex, and a tap back on
 * the first vertex (after at least three) closes it. The polygon joins the group and goes to
 * the callback.
 */
public class PendingUploadTask implements MapPointPuller.IMapPointPullerCallback {
    /** The tasks waiting for taps, so the main panel can cancel them all. */
    public static final List<PendingUploadTask> instances = Collections.synchronizedList(new ArrayList<>());
    /** How near the first vertex, in screen pixels, a tap closes the polygon. */
    private static final double CLOSE_PIXELS = 20;

    private final MapViewWrapper mapView;
    private final ak group;
    private final int color;
    private final ResultCallback<be> callback;
    private final BoundingBox boundingBox;
    private final MapPointPuller puller;
    private final List<GeoPoint> vertices = new ArrayList<>();
    private c polygon;
    private boolean inProgress;

    /** multi: drawing goes on after each polygon; the caller starts the next task itself. */
    public PendingUploadTask(MapViewWrapper mapView, ak group, int color, ResultCallback<be> callback, boolean multi, BoundingBox boundingBox) {
        this.mapView = mapView;
        this.group = group;
        this.color = color;
        this.callback = callback;
        this.boundingBox = boundingBox;
        this.puller = new MapPointPuller(this, "Tap the map to add vertices; tap the first vertex to close");
    }

    public void start() {
        instances.add(this);
        mapView.disableOverlayInteraction(true);
        puller.startPullingPoints();
    }

    @Override
    public void onPointPulled(GeoPoint point) {
        if (vertices.size() >= 3 && point.distanceTo(vertices.get(0)) <= CLOSE_PIXELS * mapView.getRenderer3().getResolution()) {
            stop();
            instances.remove(this);
            callback.accept(polygon);
            return;
        }
        if (!boundingBox.contains(ShapeUtils.convertGeoPointToLatLonGeo(point))) {
            ToastHelper.showToast("Shape must lie within bounding box");
            return;
        }
        vertices.add(point);
        inProgress = true;
        if (polygon == null) {
            polygon = mapView.createDrawingShape(group, UUID.randomUUID().toString());
            polygon.setStrokeColor(color);
            group.d(polygon);
        }
        polygon.setPoints(vertices.toArray(new GeoPoint[0]));
    }

    /** Stops listening and takes a polygon not yet closed off the map; it stays in instances until the caller clears them. */
    public void cancel() {
        stop();
        if (polygon != null) polygon.removeFromGroup();
        polygon = null;
        vertices.clear();
    }

    /** Whether a polygon has vertices but is not closed yet. */
    public boolean isInProgress() { return inProgress; }

    private void stop() {
        inProgress = false;
        puller.stopPullingPoints();
        mapView.disableOverlayInteraction(false);
    }
}
