/*
 * Gives instance-method access to the map view returned by the static MapView.getMapView(), so
 * callers such as MapPointPuller reach its dispatcher, controllers, layers and points through one
 * object. It keeps no state, and each method looks the map view up again at call time.
 */
package com.galdetix.android.landsar.utils;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import talvator.OSPPRE.MapItemRemover;
import talvator.OSPPRE.ToastHelper;

import com.galdetix.android.drawing.mapItems.c;
import com.galdetix.android.maps.MapEventDispatcher;
import com.galdetix.android.maps.MapTouchController;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.RootMapGroup;
import com.galdetix.android.maps.ak;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;
import com.galdetix.map.GaldeTixController;
import com.galdetix.map.MapRenderer3;
import com.galdetix.map.layer.Layer;

import java.util.List;

public class MapViewWrapper {

    public c createDrawingShape(ak itemGroup, String uid){
        return new c(MapView.getMapView(), itemGroup, uid);
    }

    /**
     * Removal goes through MapItemRemover by uid, not through a shape object from
     * createDrawingShape.
     */
    public void deleteShape(String uid){
        MapItemRemover.removeItem(MapView.getMapView(), uid);
    }

    public void disableOverlayInteraction(boolean isOn){
        ToastHelper.disableOverlayInteraction(isOn, MapView.getMapView());
    }

    /**
     * The cast assumes the map view is an Android View.
     */
    public Context getContext(){
        return ((View)MapView.getMapView()).getContext();
    }

    public double getDisplayDpi(){
        return MapView.getMapView().getDisplayDpi();
    }

    public List<Layer> getLayers(MapView.RenderStack stack){
        return MapView.getMapView().getLayers(stack);
    }

    @Deprecated
    public GaldeTixController getMapController(){
        return MapView.getMapView().getMapController();
    }

    public MapEventDispatcher getMapEventDispatcher(){
        return MapView.getMapView().getMapEventDispatcher();
    }

    public MapTouchController getMapTouchController(){
        return MapView.getMapView().getMapTouchController();
    }

    public GeoPointMetaData getPoint() {
        return MapView.getMapView().getPoint();
    }

    public MapRenderer3 getRenderer3(){
        return MapView.getMapView().getRenderer3();
    }

    public RootMapGroup getRootGroup() {
        return MapView.getMapView().getRootGroup();
    }

    /**
     * Passes the point's x and y to the map view; MapPointPuller calls this to turn event points
     * into the GeoPointMetaData it reports.
     */
    public GeoPointMetaData inverseWithElevation(PointF point){
        return MapView.getMapView().a(point.x, point.y);
    }
}
