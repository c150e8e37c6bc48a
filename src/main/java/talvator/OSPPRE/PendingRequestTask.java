package talvator.OSPPRE;

import com.bbn.landsar.geospatial.BoundingBox;
import com.galdetix.android.landsar.utils.MapPointPuller;
import com.galdetix.android.landsar.utils.MapViewWrapper;
import com.galdetix.android.landsar.utils.ShapeUtils;
import com.galdetix.android.maps.MapGroup;
import com.galdetix.android.maps.MapItem;
import com.galdetix.android.maps.ak;
import com.galdetix.android.maps.am;
import com.galdetix.android.maps.ar;
import com.galdetix.coremap.maps.coords.GeoPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Lets the user place point markers (last known points, rendezvous points) by tapping the map
 * inside the bounding box. The markers join the group, in the colour and under the label given.
 */
public class PendingRequestTask implements MapPointPuller.IMapPointPullerCallback {
    /** The tasks waiting for taps, so the main panel can cancel them all. */
    public static final List<PendingRequestTask> instances = Collections.synchronizedList(new ArrayList<>());

    private final MapViewWrapper mapView;
    private final ak group;
    private final BoundingBox boundingBox;
    private final int color;
    private final String label;
    private final MapPointPuller puller;
    private final List<am> placed = new ArrayList<>();

    public PendingRequestTask(MapViewWrapper mapView, MapGroup group, String hint, BoundingBox boundingBox, int color, String label) {
        this.mapView = mapView;
        this.group = (ak) group;
        this.boundingBox = boundingBox;
        this.color = color;
        this.label = label;
        this.puller = new MapPointPuller(this, hint);
    }

    public void start() {
        instances.add(this);
        mapView.disableOverlayInteraction(true);
        puller.startPullingPoints();
    }

    /** A tap inside the bounding box places a marker; one outside only tells the user. */
    @Override
    public void onPointPulled(GeoPoint point) {
        if (!boundingBox.contains(ShapeUtils.convertGeoPointToLatLonGeo(point))) {
            ToastHelper.showToast(label + " must lie within bounding box");
            return;
        }
        ar marker = new ar(point, UUID.randomUUID().toString());
        marker.setTitle(label + " " + (placed.size() + 1));
        marker.setMetaInteger("color", color);
        group.d(marker);
        placed.add(marker);
    }

    /** Stops listening; the markers placed stay on the map. */
    public void finish() {
        stop();
        instances.remove(this);
    }

    public void complete() { finish(); }

    /** Stops listening and takes the markers placed off the map; it stays in instances until the caller clears them. */
    public void cancel() {
        stop();
        for (am item : placed) item.removeFromGroup();
        placed.clear();
    }

    private void stop() {
        puller.stopPullingPoints();
        mapView.disableOverlayInteraction(false);
    }

    public Collection<am> getPlacedItems() { return new ArrayList<>(placed); }

    public Iterable<MapItem> getItems() { return new ArrayList<MapItem>(placed); }
}
