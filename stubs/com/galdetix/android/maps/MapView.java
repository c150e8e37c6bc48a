// Stand-in for the map host's map view: the host's root view (drop-downs show inside it), with its map groups, event dispatcher and camera; the host comes up with it, taking package downloads.
package com.galdetix.android.maps;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galdetix.android.missionpackage.http.MissionPackageQuery;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;
import com.galdetix.map.GaldeTixController;
import com.galdetix.map.MapRenderer3;
import com.galdetix.map.layer.Layer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class MapView extends ViewGroup {
    private static final double METERS_PER_DEGREE = 111320;
    private static MapView instance;

    /** The host's layer stacks. */
    public enum RenderStack { MAP_LAYERS, RASTER_OVERLAYS, VECTOR_OVERLAYS, WIDGETS }

    private final String deviceCallsign;
    private final RootMapGroup rootGroup = new RootMapGroup();
    private final MapEventDispatcher dispatcher = new MapEventDispatcher();
    private final MapTouchController touchController = new MapTouchController();
    private final MapRenderer3 renderer = new MapRenderer3();
    private final GaldeTixController controller = new GaldeTixController();
    private final Map<RenderStack, List<Layer>> layers = new EnumMap<>(RenderStack.class);

    public MapView(Context context, String deviceCallsign) {
        super(context);
        this.deviceCallsign = deviceCallsign;
        for (RenderStack stack : RenderStack.values()) layers.put(stack, new ArrayList<>());
        instance = this;
        MissionPackageQuery.takeDownloads();
    }

    /** The host's map view: the last one made. */
    public static MapView getMapView() { return instance; }

    public String getDeviceCallsign() { return deviceCallsign; }

    public double getDisplayDpi() { return getResources().getDisplayMetrics().densityDpi; }

    public List<Layer> getLayers(RenderStack stack) { return layers.get(stack); }

    @Deprecated
    public GaldeTixController getMapController() { return controller; }

    public MapEventDispatcher getMapEventDispatcher() { return dispatcher; }

    public MapTouchController getMapTouchController() { return touchController; }

    /** The point at the center of the map. */
    public GeoPointMetaData getPoint() { return new GeoPointMetaData(renderer.getFocus()); }

    public MapRenderer3 getRenderer3() { return renderer; }

    public RootMapGroup getRootGroup() { return rootGroup; }

    /** The map point under the screen point x, y (plate carrée around the focus at the renderer's resolution). */
    public GeoPointMetaData a(float x, float y) {
        GeoPoint focus = renderer.getFocus();
        double res = renderer.getResolution();
        double lat = focus.getLatitude() - (y - getHeight() / 2.0) * res / METERS_PER_DEGREE;
        double lon = focus.getLongitude()
                + (x - getWidth() / 2.0) * res / (METERS_PER_DEGREE * Math.cos(Math.toRadians(focus.getLatitude())));
        return new GeoPointMetaData(new GeoPoint(lat, lon));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, r - l, b - t);
        }
    }
}
