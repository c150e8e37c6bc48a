/*
 * Maps per-instance layer names, keeps per-layer visibility flags in the "MyVariables" shared
 * preferences of the map view's activity, and applies them to the map through LayerUtils.
 * toggleLayersBasedOnSettings is the main path. It picks the distribution layer for the search
 * slider's time, sets the search layers, sets each fixed per-UUID layer from its flag, and finally
 * shows the currents layer chosen for slider time 0. Currents layers are keyed by start time in a
 * sorted map. The last distribution layer shown is remembered.
 */
package com.galdetix.android.landsar.state;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.galdetix.android.landsar.utils.LayerUtils;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.log.Log;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class LayerSettingsPersistenceManager {
    private static LayerSettingsPersistenceManager instance;

    private final static String TAG = LayerSettingsPersistenceManager.class.getName();

    /**
     * Name last passed to setVisibleDistributionLayer; it is null until that method is first
     * called.
     */
    private String visibleDistributionLayer;

    /**
     * The single instance is created on the first call.
     */
    public static LayerSettingsPersistenceManager getInstance() {
        if (instance == null) {
            instance = new LayerSettingsPersistenceManager();
        }
        return instance;
    }

    private LayerSettingsPersistenceManager() {
    }

    /**
     * Returns "<kind>-<uuid>", with ".kmz" added for Elevation and Landcover; for example, "Paths"
     * gives "Paths-" followed by the UUID. An unknown kind returns null.
     */
    public String getLayerNameForUUID(UUID uuid, String layername) {
        switch (layername) {
            case "MovementModelInfo":
                return "MovementModelInfo-"+uuid.toString();
            case "Paths":
                return "Paths-"+uuid.toString();
            case "BoundingBox":
                return "BoundingBox-"+uuid.toString();
            case "Elevation":
                return "Elevation-"+uuid.toString() + ".kmz";
            case "IntelReports":
                return "IntelReports-"+uuid.toString();
            case "Landcover":
                return "Landcover-"+uuid.toString()+".kmz";
            case "LKP":
                return "LKP-"+uuid.toString();
            case "Currents":
                return "Currents-"+uuid.toString();
            case "distribution":
                return "distribution-"+uuid.toString();
            case "Search":
                return "Search-"+uuid.toString();
        }
        return null;
    }

    /**
     * Currents, Elevation and Landcover default to hidden and the other known layers default to
     * shown. An unknown name returns true without reading preferences.
     */
    public boolean getLayerSetting(String settingName) {
        // The map view's context is cast to an Activity so its shared preferences can be opened in
        // private mode (0).
        Activity activity = (Activity) ((View) MapView.getMapView()).getContext();
        SharedPreferences sharedPreferences = activity.getSharedPreferences("MyVariables", 0);

        switch (settingName) {
            case "Currents":
                return sharedPreferences.getBoolean("Currents", false);
            case "Elevation":
                return sharedPreferences.getBoolean("Elevation", false);
            case "Landcover":
                return sharedPreferences.getBoolean("Landcover", false);
            case  "BoundingBox":
                return sharedPreferences.getBoolean("BoundingBox", true);
            case  "Paths":
                return sharedPreferences.getBoolean("Paths", true);
            case  "MovementModelInfo":
                return sharedPreferences.getBoolean("MovementModelInfo", true);
            case "LKP":
                return sharedPreferences.getBoolean("LKP", true);
            case "IntelReports":
                return sharedPreferences.getBoolean("IntelReports", true);
            case "distribution":
                return sharedPreferences.getBoolean("distribution", true);
            case "Search":
                return sharedPreferences.getBoolean("Search", true);
        }
        return true;
    }

    /**
     * When no instance is known for the UUID, the currents names come from
     * LayerUtils.generateCurrentNames; otherwise they come from the instance's currents map. A
     * malformed UUID string makes fromString throw.
     */
    public void hideAllCurrentsLayers(String uuid) {
        LostPersonInstanceInfo lpii = LostPersonInstanceState.getState().getInstance(UUID.fromString(uuid));
        if(lpii == null){
            for(String currentsName : LayerUtils.generateCurrentNames(uuid)){
                LayerUtils.setVisible(currentsName, false);
            }
        }else {
            hideAllCurrentsLayers(lpii);
        }
    }


    public void hideDistributionLayers() {
        Collection<String> distributionLayerNames = LostPersonInstanceState.getState().getCurrentInstance().findAllTimeLayerNames();
        // A null name collection from the current instance means there is nothing to hide.
        if (distributionLayerNames == null) {
            return;
        }
        for(String name : distributionLayerNames){
            LayerUtils.setVisible(name, false);
        }
    }

    public boolean isVisible(String layername) {
        return getLayerSetting(layername);
    }

    /**
     * Writes under the same file and key that getLayerSetting reads; apply stores the change
     * asynchronously.
     */
    public void setLayerSetting(String layername, boolean isVisible) {
        Activity activity = (Activity) ((View) MapView.getMapView()).getContext();
        SharedPreferences sharedPreferences = activity.getSharedPreferences("MyVariables", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(layername, isVisible);
        editor.apply();
    }

    /**
     * Every distribution layer is hidden before the new one is shown, so at most that one stays
     * visible.
     */
    public void setVisibleDistributionLayer(String newLayer) {
        this.visibleDistributionLayer = newLayer;
        hideDistributionLayers();
        LayerUtils.setVisible(visibleDistributionLayer, true);
        Log.d(TAG, "Displaying layer " + visibleDistributionLayer);
    }

    public void toggleCurrentsLayersBasedOnSlider(Long time, String uuid) {
        toggleCurrentsLayersBasedOnSlider(time, uuid, false);
    }

    public void toggleLayersBasedOnSettings(UUID uuid){
        toggleLayersBasedOnSettings(uuid, false);
    }

    /**
     * When currents are switched off, passing hideAll as true returns without touching the map;
     * passing false hides every currents layer for the UUID.
     */
    public void toggleCurrentsLayersBasedOnSlider(Long time, String uuid, boolean hideAll) {
        boolean visibility = LayerSettingsPersistenceManager.getInstance().getLayerSetting("Currents");
        if (!visibility) {
            if(!hideAll) {
                hideAllCurrentsLayers(uuid);
            }
            return;
        }
        android.util.Log.d(TAG, "toggleCurrentsLayersBasedOnSlider: " + uuid);
        LostPersonInstanceInfo currentInstance = LostPersonInstanceState.getState().getInstance(UUID.fromString(uuid));

        if(currentInstance == null){
            android.util.Log.w(TAG, "lost person instance info is null for " + uuid);
            return;
        }

        TreeMap<Long, String> currentsMap = currentInstance.getCurrentsMap();
        if (currentsMap == null || currentsMap.isEmpty()) {
            return;
        }

        // the earliest layer is shown unless a later one starts at or before the slider time
        String shownLayer = removeExtension(currentsMap.entrySet().iterator().next().getValue());

        // For keys 100, 200 and 300 and time 250, the loop picks the 200 layer and stops at 300;
        // for time 50, the first layer stays chosen.
        for (Map.Entry<Long, String> entry : currentsMap.entrySet()) {
            android.util.Log.d(TAG, "toggleCurrentsLayersBasedOnSlider: " + entry.getKey() + " " + time);
            if (entry.getKey() > time) {
                break;
            }
            shownLayer = removeExtension(entry.getValue());
        }
        // All currents layers are hidden first, so only the chosen one ends up visible.
        for (Map.Entry<Long, String> entry : currentsMap.entrySet()) {
            String layername = removeExtension(entry.getValue());
            LayerUtils.setVisible(layername, false);
        }
        LayerUtils.setVisible(shownLayer, true);
    }

    /**
     * Passing currentsOnly as true skips only the distribution and search steps; the per-UUID
     * layers and the currents layer are still applied.
     */
    public void toggleLayersBasedOnSettings(UUID uuid, boolean currentsOnly) {

        if(!currentsOnly){
            boolean visibility = LayerSettingsPersistenceManager.getInstance().getLayerSetting("distribution");
            LostPersonInstanceInfo currentInstance = LostPersonInstanceState.getState().getCurrentInstance();
            if(visibility) {
                // The slider time comes from the search-layer manager, and findImageForTime maps
                // it to a distribution layer name; a null name leaves the map unchanged.
                Date date = SearchLayersPersistenceManager.getInstance().getSliderTime();

                if (date == null || currentInstance == null) {
                    Log.w(TAG, "Date (" + date + "), LPII (" + currentInstance + "), or both are null");
                } else {
                    String timeLayerName = currentInstance.findImageForTime(date);
                    if (timeLayerName != null) {
                        setVisibleDistributionLayer(timeLayerName);
                    }
                }
            } else if (currentInstance != null) {
                hideDistributionLayers();
            }

            // search layers
            visibility = LayerSettingsPersistenceManager.getInstance().getLayerSetting("Search");
            Collection<UUID> searchLayerNames =
                    SearchLayersPersistenceManager.getInstance().getAllSearches();
            for (UUID name : searchLayerNames) {
                // Search layer names use the same "Search-" plus UUID form that
                // getLayerNameForUUID builds.
                LayerUtils.setVisible("Search-" + name, visibility);
            }
        }

        String name;
        // bounding box
        boolean visibility = LayerSettingsPersistenceManager.getInstance().getLayerSetting("BoundingBox");
        name = LayerSettingsPersistenceManager.getInstance().getLayerNameForUUID(uuid, "BoundingBox");
        LayerUtils.setVisible(name, visibility);

        // paths
        visibility = LayerSettingsPersistenceManager.getInstance().getLayerSetting("Paths");
        name = LayerSettingsPersistenceManager.getInstance().getLayerNameForUUID(uuid, "Paths");
        android.util.Log.d(TAG, "toggleLayersBasedOnSettings: pathsWAS = "+visibility);
        LayerUtils.setVisible(name, visibility);

        // landcover
        visibility = LayerSettingsPersistenceManager.getInstance().getLayerSetting("Landcover");
        name = LayerSettingsPersistenceManager.getInstance().getLayerNameForUUID(uuid, "Landcover");
        LayerUtils.setVisible(name, visibility);

        // elevation
        visibility = LayerSettingsPersistenceManager.getInstance().getLayerSetting("Elevation");
        name = LayerSettingsPersistenceManager.getInstance().getLayerNameForUUID(uuid, "Elevation");
        LayerUtils.setVisible(name, visibility);

        // intel reports
        visibility = LayerSettingsPersistenceManager.getInstance().getLayerSetting("IntelReports");
        name = LayerSettingsPersistenceManager.getInstance().getLayerNameForUUID(uuid, "IntelReports");
        LayerUtils.setVisible(name, visibility);
        // movement model info
        visibility = LayerSettingsPersistenceManager.getInstance().getLayerSetting("MovementModelInfo");
        name = LayerSettingsPersistenceManager.getInstance().getLayerNameForUUID(uuid, "MovementModelInfo");
        LayerUtils.setVisible(name, visibility);

        // lkp
        visibility = LayerSettingsPersistenceManager.getInstance().getLayerSetting("LKP");
        name = LayerSettingsPersistenceManager.getInstance().getLayerNameForUUID(uuid, "LKP");
        LayerUtils.setVisible(name, visibility);

        // With time 0, the shown currents layer is the last one whose key is at or below 0, or
        // otherwise the earliest one.
        toggleCurrentsLayersBasedOnSlider(0L, uuid.toString());
    }

    public void hideAllCurrentsLayers(LostPersonInstanceInfo currentInstance) {
        if (currentInstance == null) {
            return;
        }
        TreeMap<Long, String> currentsMap = currentInstance.getCurrentsMap();
        if (currentsMap == null || currentsMap.isEmpty()) {
            return;
        }
        for (Map.Entry<Long, String> entry : currentsMap.entrySet()) {
            // Strips the extension the same way removeExtension does; a value with no '.' makes
            // substring throw.
            String layername = entry.getValue().substring(0, entry.getValue().lastIndexOf('.'));
            LayerUtils.setVisible(layername, false);
        }

    }

    /**
     * Drops everything from the last '.', for example "Currents-x.kml" becomes "Currents-x"; a
     * name without a '.' throws StringIndexOutOfBoundsException.
     */
    private String removeExtension(String kmlName) {
        return kmlName.substring(0, kmlName.lastIndexOf('.'));
    }

    public String getVisibleDistributionLayer() {
        return visibleDistributionLayer;
    }
}
