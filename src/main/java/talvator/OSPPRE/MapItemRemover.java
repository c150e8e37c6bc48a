package talvator.OSPPRE;

import com.galdetix.android.maps.MapItem;
import com.galdetix.android.maps.MapView;

import java.util.List;

/**
 * Takes map items off the map by uid.
 */
public final class MapItemRemover {
    private MapItemRemover() {
    }

    /** Removes the item with the uid from whichever group holds it; a null or unknown uid does nothing. */
    public static void removeItem(MapView mapView, String uid) {
        if (uid == null) return;
        MapItem item = mapView.getRootGroup().deepFindUID(uid);
        if (item != null) item.removeFromGroup();
    }

    public static void remove(MapView mapView, String uid) { removeItem(mapView, uid); }

    /** Removes each entry: a uid string or the map item itself. */
    public static void removeItems(MapView mapView, List<?> items) {
        if (items == null) return;
        for (Object o : items) {
            if (o instanceof MapItem) ((MapItem) o).removeFromGroup();
            else if (o != null) removeItem(mapView, o.toString());
        }
    }
}
