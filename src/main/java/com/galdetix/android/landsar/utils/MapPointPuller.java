/*
 * Turns map taps into GeoPoints for a callback. startPullingPoints passes the instructions text to
 * sh and passes this listener to the map event dispatcher under three event names;
 * stopPullingPoints makes the matching teardown calls. isListeningToMap keeps either one from
 * running twice in a row. Each delivered point comes from the event's point through
 * MapViewWrapper.inverseWithElevation.
 */
package com.galdetix.android.landsar.utils;

import atak.core.sh;

import com.galdetix.android.maps.MapEvent;
import com.galdetix.android.maps.MapEventDispatcher;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

public class MapPointPuller implements MapEventDispatcher.MapEventDispatchListener {

    private boolean isListeningToMap = false;
    private boolean clickBlocked = false;
    /**
     * The text is kept while not listening, so the next startPullingPoints call uses the latest
     * value.
     */
    private String instructionsToDisplay;

    protected final MapViewWrapper mapViewWrapper;
    protected final IMapPointPullerCallback mapPointPullerCallback;

    public MapPointPuller(IMapPointPullerCallback mapPointPullerCallback, String startingInstructions)
    {
        this.mapPointPullerCallback = mapPointPullerCallback;
        this.instructionsToDisplay = startingInstructions;

        this.mapViewWrapper = new MapViewWrapper();
    }

    @Override
    public void onMapEvent(MapEvent mapEvent) {
        // A confirmed click yields at most one point per preceding map_click, because map_click
        // clears the block and the first confirmed click sets it. For example, click then
        // confirmed then confirmed delivers one point, and a new click allows the next.
        switch (mapEvent.a()) {
            case "map_click":
                clickBlocked = false;
                break;

            case "map_confirmed_click":
                if (!clickBlocked) {
                    clickBlocked = true;
                    GeoPointMetaData gpmd = mapViewWrapper.inverseWithElevation(mapEvent.d());
                    mapPointPullerCallback.onPointPulled(gpmd.get());
                }
                break;

            // Item clicks bypass the block and always deliver a point, without setting the block.
            case "item_click":
                GeoPointMetaData gpmd = mapViewWrapper.inverseWithElevation(mapEvent.d());
                mapPointPullerCallback.onPointPulled(gpmd.get());
                break;
        }
    }

    public void setInstructionsToDisplay(String instructions)
    {
        this.instructionsToDisplay = instructions;

        // While not listening, the text is only stored for the next start.
        if(isListeningToMap)
        {
            sh.b().a(instructionsToDisplay);
        }
    }

    public void startPullingPoints()
    {
        if(!isListeningToMap) {
            sh.b().a(instructionsToDisplay);
            MapEventDispatcher mapEventDispatcher = mapViewWrapper.getMapEventDispatcher();
            mapEventDispatcher.a();
            mapEventDispatcher.a("map_click");
            mapEventDispatcher.c("map_click", this);
            mapEventDispatcher.a("map_confirmed_click");
            mapEventDispatcher.c("map_confirmed_click", this);
            mapEventDispatcher.a("item_click");
            mapEventDispatcher.c("item_click", this);

            isListeningToMap = true;
        }
    }

    public void stopPullingPoints()
    {
        if(isListeningToMap) {
            isListeningToMap = false;
            sh.b().e();
            mapViewWrapper.getMapEventDispatcher().b();
        }
    }

    public interface IMapPointPullerCallback {
        void onPointPulled(GeoPoint point);
    }
}
