/*
 * Manages the map layers of one lost-person instance, identified by an id string or UUID. Names
 * are built from KmzItems prefixes plus the id: landcover and elevation names carry .kmz and go to
 * GrgLayerManager, and the rest, including generated currents names, go to VectorLayerManager.
 * deleteAllLayers also removes matching files from the overlays folder, while hideAllLayers only
 * turns visibility off.
 */
package com.galdetix.android.landsar.utils;

import android.os.Environment;

import talvator.OSPPRE.ModelReceiverRegistry;

import com.galdetix.android.landsar.state.LayerSettingsPersistenceManager;
import com.galdetix.android.landsar.state.SettingsManager;
import com.galdetix.android.landsar.utils.layers.GrgLayerManager;
import com.galdetix.android.landsar.utils.layers.VectorLayerManager;
import com.galdetix.map.layer.feature.g;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class LayerUtils {

    /**
     * This one formatter is shared by every caller of getXmlDateFormat. It uses the default locale
     * and default time zone, unlike the per-instance formatter in LostPersonInstanceInfo, which is
     * set to the lost person's time zone.
     */
    private static SimpleDateFormat xmlDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
            Locale.getDefault());

    /**
     * matter is the instance id, and the names below follow the same pattern that hideAllLayers
     * builds from a UUID.
     */
    public static void deleteAllLayers(String matter) {
        GrgLayerManager grgLayerManager = GrgLayerManager.getInstance();
        VectorLayerManager vectorLayerManager = VectorLayerManager.getInstance();

        String landcover = KmzItems.LANDCOVER + '-' + matter + ".kmz";
        String elevation = KmzItems.ELEVATION + '-' + matter + ".kmz";
        String movementModelInfo = KmzItems.MOVEMENT_MODEL_INFO + '-' + matter;
        String boundingBox = KmzItems.BOUNDING_BOX + '-' + matter;
        String intelReports = KmzItems.INTEL_REPORTS + '-' + matter;
        // The searches name uses the PATHS prefix and the locations name uses the SEARCHES prefix,
        // giving "Paths-<id>" and "Search-<id>".
        String searches = KmzItems.PATHS + '-' + matter;
        String locations = KmzItems.SEARCHES + '-' + matter;
        String lastKnownPosition = KmzItems.LKP + '-' + matter;
        String currents = KmzItems.CURRENTS + '-' + matter;

        Set<String> currentNames = generateCurrentNames(matter);

        grgLayerManager.deleteFeatureSet(landcover);
        grgLayerManager.deleteFeatureSet(elevation);
        vectorLayerManager.deleteFeatureSet(movementModelInfo);
        vectorLayerManager.deleteFeatureSet(lastKnownPosition);
        vectorLayerManager.deleteFeatureSet(boundingBox);
        vectorLayerManager.deleteFeatureSet(intelReports);
        vectorLayerManager.deleteFeatureSet(searches);
        vectorLayerManager.deleteFeatureSet(locations);

        for(String s : currentNames)
        {
            vectorLayerManager.deleteFeatureSet(s);
        }

        //get a reference to the overlays folder
        File overlaysDir = NewFileFactory.newFile(Environment.getExternalStorageDirectory().getPath() + "/atak/overlays/");
        // Overlay files live under atak/overlays on external storage. A missing folder or a null
        // listing leaves the files in place, but the feature sets above have already been deleted.
        if (overlaysDir.exists()) {
            //get a list of everything in the overlays directory
            File[] fileListing = overlaysDir.listFiles();

            //if we found some stuff...
            if (fileListing != null) {
                // Matching is by name prefix, and each file is deleted at most once. Landcover and
                // elevation have no branch here, so only their feature sets are removed. The
                // "Currents-<id>" prefix also matches every generated "Currents-<id>currentsN"
                // file.
                for (File f : fileListing) {
                    //delete the files that belong to this instance
                    if (f.getName().startsWith(currents) && f.exists()) {
                        f.delete();
                    } else if (f.getName().startsWith(movementModelInfo) && f.exists()) {
                        f.delete();
                    } else if (f.getName().startsWith(boundingBox) && f.exists()) {
                        f.delete();
                    } else if (f.getName().startsWith(intelReports) && f.exists()) {
                        f.delete();
                    } else if (f.getName().startsWith(searches) && f.exists()) {
                        f.delete();
                    } else if (f.getName().startsWith(lastKnownPosition) && f.exists()) {
                        f.delete();
                    } else if (f.getName().startsWith(locations) && f.exists()) {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * Builds the names of an instance's currents layers as "Currents-", then the id, then
     * "currents", then an index.
     */
    public static Set<String> generateCurrentNames(String matter)
    {
        Set<String> currentNames = new HashSet<>();
        // The count is the currentDataDays setting (or the registry default) times 13, rounded up;
        // with 2.5 days, ceil(32.5) gives 33.
        int totalNumNames = (int)Math.ceil(SettingsManager.getInstance().getFloatProperty("currentDataDays",
                ModelReceiverRegistry.DEFAULT_CURRENT_DATA_DAYS.floatValue()) * 13);
        // The bound is inclusive, so 33 yields indices 0 through 33, which is 34 names; a setting
        // of 0 still yields the single name ending in currents0.
        for(int i = 0; i <= totalNumNames; i++) {
            currentNames.add(KmzItems.CURRENTS + '-' + matter + "currents" + i);
        }

        return currentNames;
    }

    /**
     * Returns GrgLayerManager's names with VectorLayerManager's names appended to that same list,
     * so a name held by both managers appears twice.
     */
    public static List<String> getAllLayerNames() throws g
    {
        GrgLayerManager grgLayerManager = GrgLayerManager.getInstance();
        VectorLayerManager vectorLayerManager = VectorLayerManager.getInstance();
        List<String> listOfLayers = grgLayerManager.getLayerNames();
        listOfLayers.addAll(vectorLayerManager.getLayerNames());
        return listOfLayers;
    }

    public static void hideAllLayers(UUID newInstanceUUID){
        if (newInstanceUUID == null) return;

        GrgLayerManager grgLayerManager = GrgLayerManager.getInstance();
        VectorLayerManager vectorLayerManager = VectorLayerManager.getInstance();

        String ml = KmzItems.LANDCOVER + '-' + newInstanceUUID.toString() + ".kmz";
        String ev = KmzItems.ELEVATION + '-' + newInstanceUUID.toString() + ".kmz";
        String mlinf = KmzItems.MOVEMENT_MODEL_INFO + '-' + newInstanceUUID.toString();
        String bb = KmzItems.BOUNDING_BOX + '-' + newInstanceUUID.toString();
        String ir = KmzItems.INTEL_REPORTS + '-' + newInstanceUUID.toString();
        String sea = KmzItems.PATHS + '-' + newInstanceUUID.toString();
        String loca = KmzItems.SEARCHES + '-' + newInstanceUUID.toString();
        String lastKnownPosition = KmzItems.LKP + '-' + newInstanceUUID.toString();


        Set<String> currentNames = generateCurrentNames(newInstanceUUID.toString());

        grgLayerManager.toggleFeatureSet(ml, false);
        grgLayerManager.toggleFeatureSet(ev, false);
        // Time-step image layers and the currents layers known to LayerSettingsPersistenceManager
        // are hidden only when LostPersonInstanceState knows this instance. The fixed-name layers
        // below are hidden either way.
        LostPersonInstanceInfo lostPersonInstanceInfo = LostPersonInstanceState.getState().getInstance(newInstanceUUID);
        if(lostPersonInstanceInfo != null) {
            for (String timeImageLayerName : lostPersonInstanceInfo.getTimeImageMap().values()) {
                grgLayerManager.toggleFeatureSet(timeImageLayerName, false);
            }

            LayerSettingsPersistenceManager.getInstance().hideAllCurrentsLayers(lostPersonInstanceInfo);
        }
        vectorLayerManager.toggleFeatureSet(mlinf, false);
        vectorLayerManager.toggleFeatureSet(lastKnownPosition, false);
        vectorLayerManager.toggleFeatureSet(bb, false);
        vectorLayerManager.toggleFeatureSet(ir, false);
        vectorLayerManager.toggleFeatureSet(sea, false);
        vectorLayerManager.toggleFeatureSet(loca, false);

        // The generated currents names are hidden even for an unknown instance, with the count
        // based on the present currentDataDays setting.
        for(String s : currentNames)
        {
            vectorLayerManager.toggleFeatureSet(s, false);
        }
    }

    /**
     * Any name that VectorLayerManager does not report as a vector layer is looked up in
     * GrgLayerManager, including names that neither manager holds.
     */
    public static boolean isVisible(String featureSetName) throws g {
        VectorLayerManager vectorLayerManager = VectorLayerManager.getInstance();
        GrgLayerManager grgLayerManager = GrgLayerManager.getInstance();

        boolean isVector = vectorLayerManager.isVectorLayer(featureSetName);
        return isVector ? vectorLayerManager.isVisible(featureSetName) : grgLayerManager.isVisible(featureSetName);
    }

    /**
     * Applies the same state through both managers without checking which one owns the name.
     */
    public static void setVisible(String featureSetName, boolean visible) {
        VectorLayerManager vectorLayerManager = VectorLayerManager.getInstance();
        GrgLayerManager grgLayerManager = GrgLayerManager.getInstance();

        vectorLayerManager.toggleFeatureSet(featureSetName, visible);
        grgLayerManager.toggleFeatureSet(featureSetName, visible);
    }

    /**
     * Returns the shared formatter itself, so any change a caller makes to it affects all later
     * users.
     */
    public static SimpleDateFormat getXmlDateFormat() {
        return xmlDateFormat;
    }
}
