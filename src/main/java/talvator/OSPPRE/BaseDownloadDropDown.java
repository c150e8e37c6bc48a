package talvator.OSPPRE;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bbn.landsar.geospatial.BoundingBox;
import com.galdetix.android.drawing.DrawingToolsMapComponent;
import com.galdetix.android.drawing.mapItems.b;
import com.galdetix.android.dropdown.DropDownReceiver;
import com.galdetix.android.editableShapes.Rectangle;
import com.galdetix.android.maps.be;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the data cache download drop-downs. The user draws the area to download on the map; the
 * rectangle drawn comes back to accept, which makes it the selected area. Subclasses show their
 * state and run the download.
 */
public abstract class BaseDownloadDropDown extends DropDownReceiver implements ResultCallback<b> {

    private static final int BOUNDS_COLOR = Color.parseColor("#FF4BECD2");

    protected final String TAG = getClass().getSimpleName();
    protected final Context context;
    protected final MapView mapView;

    /** The bounds drawing in progress, or null. */
    protected BoundsSelector boundsSelector;
    protected DownloadState state = DownloadState.STARTED;
    /** The selected area, or null while none is selected. */
    protected BoundingBox request;
    /** The uid of the rectangle drawn for the selected area. */
    protected String boundingBoxId;
    /** The id of the drawn bounds, as a download task is given it. */
    protected String listener;
    /** Shapes this drop-down put on the map. */
    protected final List<be> drawnItems = new ArrayList<>();

    protected BaseDownloadDropDown(final MapView mapView, final Context context) {
        super(mapView);
        this.mapView = mapView;
        this.context = context;
    }

    /** Shows the state: status text, buttons and bounds. */
    abstract void setState(DownloadState newState);

    /** Stops the running download and removes what it wrote. */
    abstract void cancelDownload();

    /** The drop-down's layout. */
    abstract View getView();

    /** The state the inputs are in; subclasses give it as currentState or computeState. */
    DownloadState currentState() {
        return computeState();
    }

    /** Ready once an area is selected. */
    DownloadState computeState() {
        return request != null ? DownloadState.READY_TO_DOWNLOAD : DownloadState.STARTED;
    }

    /** The drawn rectangle becomes the selected area. */
    @Override
    public void accept(final b shape) {
        boundsSelector = null;
        drawnItems.add(shape);
        boundingBoxId = shape.getUID();
        listener = boundingBoxId;
        double north = -90, south = 90, east = -180, west = 180;
        for (GeoPoint p : shape.getPoints()) {
            north = Math.max(north, p.getLatitude());
            south = Math.min(south, p.getLatitude());
            east = Math.max(east, p.getLongitude());
            west = Math.min(west, p.getLongitude());
        }
        setSelectedBounds(new BoundingBox(north, south, east, west));
        setState(currentState());
    }

    /** Selects the area; null clears the selection. */
    protected void setSelectedBounds(final BoundingBox bounds) {
        request = bounds;
    }

    /** Same as setSelectedBounds. */
    protected void setCacheBounds(final BoundingBox bounds) {
        setSelectedBounds(bounds);
    }

    /** Draws the area's outline on the map; nothing for null. */
    protected void refreshBounds(final BoundingBox bounds) {
        if (bounds == null) {
            return;
        }
        final b.a builder = new b.a(DrawingToolsMapComponent.a(), Rectangle.Builder.Mode.THREE_POINTS);
        builder.setFirstPoint(new GeoPointMetaData(new GeoPoint(bounds.getSouthLatDeg(), bounds.getWestLonDeg())));
        builder.setSecondPoint(new GeoPointMetaData(new GeoPoint(bounds.getSouthLatDeg(), bounds.getEastLonDeg())));
        builder.setThirdPoint(new GeoPointMetaData(new GeoPoint(bounds.getNorthLatDeg(), bounds.getEastLonDeg())));
        final b outline = builder.a();
        outline.setFillColor(Color.TRANSPARENT);
        outline.setStrokeColor(BOUNDS_COLOR);
        DrawingToolsMapComponent.a().d(outline);
        drawnItems.add(outline);
    }

    /** Same as refreshBounds. */
    protected void showBounds(final BoundingBox bounds) {
        refreshBounds(bounds);
    }

    /** Stops a bounds drawing in progress and takes the drawn shapes off the map. */
    protected void clearBounds() {
        if (boundsSelector != null) {
            boundsSelector.cancel();
            boundsSelector = null;
        }
        for (be item : drawnItems) {
            item.removeFromGroup();
        }
        drawnItems.clear();
    }

    /** Stops a bounds drawing in progress and the download. */
    protected void requestCancel() {
        if (boundsSelector != null) {
            boundsSelector.cancel();
            boundsSelector = null;
        }
        cancelDownload();
    }

    /** Called as the plug-in stops: a running download is cancelled and the shapes removed. */
    public void cleanup() {
        if (DownloadState.DOWNLOADING.equals(state)) {
            cancelDownload();
        }
        clearBounds();
    }

    /** Deletes the file, or the directory with all it holds. */
    public static boolean deleteRecursively(final File file) {
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /** Same as deleteRecursively. */
    protected boolean deleteCacheFiles(final File file) {
        return deleteRecursively(file);
    }

    /** Same as deleteRecursively, for a cache whose files cannot be read. */
    public static boolean deleteCorruptedCache(final File cacheDirectory) {
        return deleteRecursively(cacheDirectory);
    }

    /** A cache is a directory holding at least one file. */
    public static boolean isValidCacheDirectory(final File directory) {
        final String[] names = directory.list();
        return directory.isDirectory() && names != null && names.length > 0;
    }

    /** Same as isValidCacheDirectory. */
    public static boolean checkCacheDirectory(final File directory) {
        return isValidCacheDirectory(directory);
    }

    @Override
    protected void disposeImpl() {
        cleanup();
    }
}
