/*
 * Builds mission package manifests for a lost person instance and broadcasts intents that select
 * or announce an instance. createMissionPackage collects files from ATAK's grg and overlays
 * folders, falling back to the instance's own folder under DATA_PACAKGE_FILES_LOCATION. It hands
 * individual files to loadFile and loadJsonFile, and each added entry carries a "localpath"
 * parameter that points at the file on disk. performSelectLPIIntent hides the old instance's
 * currents layers, applies layer settings, updates MissionPackageManager's request id, zooms and
 * clears the search layer cache before it broadcasts.
 */
package com.galdetix.android.landsar.utils;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import atak.core.mv;

import talvator.OSPPRE.ButtonAction;
import talvator.OSPPRE.Logger2;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.state.LayerSettingsPersistenceManager;
import com.galdetix.android.landsar.state.SearchLayersPersistenceManager;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.missionpackage.file.MissionPackageContent;
import com.galdetix.android.missionpackage.file.MissionPackageManifest;
import com.galdetix.android.missionpackage.file.NameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MissionPackageUtils {

    /**
     * Both paths are resolved once, from external storage, when the class loads; this one ends
     * with a separator so a UUID can be appended directly.
     */
    public static final String DATA_PACAKGE_FILES_LOCATION = Environment.getExternalStorageDirectory() + "/atak/tools/datapackage/files/";
    public static final String ATAK_PATH = Environment.getExternalStorageDirectory() + File.separator + "atak";
    private static final String SEARCH_SCENARIO_FOLDER_NAME = "SearchScenario";
    private static final String DOT_JSON = ".json";
    public static final String SENT_FROM_USER = "sentFromUser";
    public static final String AREA_DATA_ID = "areaDataId";

    /**
     * Returns null when the instance's folder under DATA_PACAKGE_FILES_LOCATION does not exist;
     * otherwise it returns the manifest with every file found.
     */
    public static MissionPackageManifest createMissionPackage(LostPersonInstanceInfo lostPersonInstance) {

        String missionPackage = lostPersonInstance.getUUID().toString();

        MissionPackageManifest manifest = mv.a(
                missionPackage,
                true,
                false,
                "NEW_OSPPRE_MISSION_PACKAGE_INTENT"
                );

        File missionPackageFolder = new File(DATA_PACAKGE_FILES_LOCATION+lostPersonInstance.getUUID());
        if(!missionPackageFolder.exists()){
            Log.e(TAG, "createMissionPackage: mission package folder does not exist for lpi: "+lostPersonInstance.getUUID());
            return null;
        }

        String uuid = lostPersonInstance.getUUID().toString();

        // Each time-image value is a file name looked up first in atak/grg, then in the instance's
        // SearchScenario subfolder; the entry is always named SearchScenario/<name>, whichever
        // location supplied it.
        List<String> timeStrings = new ArrayList<>(lostPersonInstance.getTimeImageMap().values());
        for (String time : timeStrings) {

            File distributionFile = new File(ATAK_PATH + File.separator + "grg" + File.separator + time);

            // The fallback path is used without an existence check, so an entry is added for every
            // value in the map.
            if (!distributionFile.exists()) {
                distributionFile = new File(missionPackageFolder.getPath() + File.separator + SEARCH_SCENARIO_FOLDER_NAME + File.separator + time);
            }

            Log.d(TAG, "distributionFile: "+distributionFile.getName());
            MissionPackageContent content = new MissionPackageContent(SEARCH_SCENARIO_FOLDER_NAME + File.separator+ distributionFile.getName());
            content.setParameter(new NameValuePair("localpath", distributionFile.getAbsolutePath()));
            manifest.addContent(content);
        }

        // This flag becomes true only when the currents map has at least one value, and it decides
        // whether currents.json is packaged.
        boolean currentsLoaded = false;
        for (String current : lostPersonInstance.getCurrentsMap().values()) {

            File currentsFile = new File(ATAK_PATH + File.separator + "overlays" + File.separator + current);

            if (!currentsFile.exists()) {
                currentsFile = new File(missionPackageFolder.getPath() + File.separator + SEARCH_SCENARIO_FOLDER_NAME + File.separator + current);
            }

            Log.d(TAG, "currentsFile: "+currentsFile.getName());
            // Currents entries sit at the package root under their bare file name, unlike the
            // distribution files, which go under SearchScenario.
            MissionPackageContent content = new MissionPackageContent(currentsFile.getName());
            content.setParameter(new NameValuePair("localpath", currentsFile.getAbsolutePath()));
            manifest.addContent(content);
            currentsLoaded = true;
        }


        // Each JSON file is added only if it exists in the instance folder; a missing one is
        // skipped with no error.
        loadJsonFile(manifest, "searches", missionPackageFolder);
        if (currentsLoaded) {
            loadJsonFile(manifest, "currents", missionPackageFolder);
        }
        loadJsonFile(manifest, "timeKmzMapping", missionPackageFolder);
        loadJsonFile(manifest, "lostPersonInstances", missionPackageFolder);

        // For an instance UUID U, BoundingBox is looked up as atak/overlays/BoundingBox-U.kml,
        // then as <instance folder>/BoundingBox-U/BoundingBox-U.kml.
        loadFile(manifest, uuid, "BoundingBox", true, true, missionPackageFolder);
        loadFile(manifest, uuid, "Elevation", false, false, missionPackageFolder);
        loadFile(manifest, uuid,  "Landcover", false, false, missionPackageFolder);
        loadFile(manifest, uuid,  "LKP", true, false, missionPackageFolder);
        loadFile(manifest, uuid,  "Paths", true, true, missionPackageFolder);
        loadFile(manifest, uuid,  "MovementModelInfo", true, false, missionPackageFolder);

        // requestId is set to the instance UUID here, while performSelectLPIIntent stores the
        // instance name as MissionPackageManager's request id.
        manifest.getConfiguration().setParameter(new NameValuePair("uid", uuid));
        manifest.getConfiguration().setParameter(new NameValuePair("lpiName", lostPersonInstance.getName()));
        manifest.getConfiguration().setParameter(new NameValuePair("onReceiveImport", "true"));
        // This action string is the same literal passed when the manifest was created.
        manifest.getConfiguration().setParameter(new NameValuePair("onReceiveAction", "NEW_OSPPRE_MISSION_PACKAGE_INTENT"));
        manifest.getConfiguration().setParameter(new NameValuePair("requestId", uuid));
        manifest.getConfiguration().setParameter(new NameValuePair("callsign", MapView.getMapView().getDeviceCallsign()));
        manifest.getConfiguration().setParameter(new NameValuePair("sentFromUser", "true"));
        manifest.getConfiguration().setParameter(new NameValuePair("areaDataId",lostPersonInstance.getLostPersonInfo().getAreaDataid().toString()));

        String areaDataFolderName = "AreaData-" + lostPersonInstance.getLostPersonInfo().getAreaDataid();
        // Every entry of atak/com.galdetix.android.landsar/AreaData/AreaData-<id> is added under
        // the same AreaData/AreaData-<id>/ prefix inside the package.
        File areaDataFolder = new File(ATAK_PATH + File.separator + "com.galdetix.android.landsar" + File.separator + "AreaData" + File.separator + areaDataFolderName);

        if (areaDataFolder.exists()){
            for (File file : areaDataFolder.listFiles()){
                MissionPackageContent content = new MissionPackageContent("AreaData" + File.separator + areaDataFolderName + File.separator + file.getName());
                content.setParameter(new NameValuePair("localpath", file.getAbsolutePath()));
                manifest.addContent(content);
            }
        }

        return manifest;
    }

    private static void loadFile(MissionPackageManifest mpm, String uuid, String fileName, boolean overlay, boolean isKml, File missionFolder) {
        String folder = overlay ? "overlays" : "grg";
        String suffix = isKml ? ".kml" : ".kmz";
        String file = fileName + "-" + uuid + suffix;
        File f = new File(ATAK_PATH + File.separator + folder + File.separator + file);

        if (!f.exists()) {
            // The fallback expects the file inside a subfolder of the instance folder that is
            // named like the file minus its suffix.
            f = new File(missionFolder.getPath() + File.separator + fileName + "-" + uuid + File.separator + file);
            Log.d(TAG, "loadFile: "+f.getAbsolutePath());
        }

        // Unlike the distribution and currents loops, an entry is added only when one of the two
        // paths actually exists.
        if (f.exists()) {
            MissionPackageContent content = new MissionPackageContent(fileName + "-" + uuid + File.separator + f.getName());
            content.setParameter(new NameValuePair("localpath", f.getAbsolutePath()));
            mpm.addContent(content);
        }
    }

    /**
     * For "searches", this reads <instance folder>/searches/searches.json and names the entry
     * searches/searches.json.
     */
    private static void loadJsonFile(MissionPackageManifest mpm, String fileName, File missionPackageFolder) {
        File file = new File(missionPackageFolder.getPath() + File.separator + fileName + File.separator + fileName + DOT_JSON);
        if (!file.exists()) {
            return;
        }
        MissionPackageContent content = new MissionPackageContent(fileName + File.separator + fileName + DOT_JSON);
        content.setParameter(new NameValuePair("localpath", file.getAbsolutePath()));
        mpm.addContent(content);
    }


    /**
     * UUID.fromString throws IllegalArgumentException on a malformed id before anything is
     * broadcast; the caller's intent is reused with its action replaced.
     */
    public static void performHideProgressBarAndSelectLPI(String lostPersonInstanceInfoUUID, Intent srcIntent) {

        Log.d(TAG, "performUpdateTimeline: ");
        LostPersonInstanceState.getState().setCurrentInstance(UUID.fromString(lostPersonInstanceInfoUUID));
        srcIntent.setAction(ButtonAction.HIDE_PROGRESS_BAR_FOR_INSTANCE_LOAD_ACTION);
        srcIntent.putExtra("uid", lostPersonInstanceInfoUUID);
        // A fresh random intentUUID gives each broadcast a distinct id even when uid repeats.
        srcIntent.putExtra("intentUUID", UUID.randomUUID().toString());
        AtakBroadcast.a().a(srcIntent);

        // The Paths layer setting is switched on only after the broadcast has been sent.
        LayerSettingsPersistenceManager.getInstance().setLayerSetting("Paths", true);
    }

    /**
     * This sends the same action as performSelectLPIIntent but with downloaded set to true, which
     * lets receivers tell a downloaded instance from a local selection.
     */
    public static void performNewLPIIntent(String newLpiDownloadedName, String newLpiDownloadedUUID) {
        Log.d(TAG, "called perform new LPI intent for lpiUUID "+newLpiDownloadedUUID);
        Intent intent = new Intent();
        intent.setAction(ButtonAction.SELECT_LPI_DIALOG_ACTION);
        intent.putExtra("uid", newLpiDownloadedUUID);
        intent.putExtra("lpiName", newLpiDownloadedName);
        intent.putExtra("downloaded", true);
        AtakBroadcast.a().a(intent);
    }

    /**
     * When this is called we need to:
     *
     * 1. Hide the currents layers of the previously selected LPI, if any
     * 2. Toggle the layers of the new LPI based on the LayerSettingsPersistenceManager settings
     * 3. Zoom to the center of the new LPI
     * 4. Clear out the SearchLayersPersistenceManager cache
     * @param newSelectedLostPersonInstanceInfo
     * @param oldLPII
     */
    public static void performSelectLPIIntent(LostPersonInstanceInfo newSelectedLostPersonInstanceInfo, LostPersonInstanceInfo oldLPII){

        if(oldLPII!=null) {
            LayerSettingsPersistenceManager.getInstance().hideAllCurrentsLayers(oldLPII);
        }
        // The request id becomes the instance's name, not its UUID.
        MissionPackageManager.getInstance().setDesiredRequestId(newSelectedLostPersonInstanceInfo.getName());

        LayerSettingsPersistenceManager.getInstance().toggleLayersBasedOnSettings(newSelectedLostPersonInstanceInfo.getUUID());

        ZoomUtils.zoomToCenter(newSelectedLostPersonInstanceInfo);
        Logger2.log("Selected lost person instance: " + newSelectedLostPersonInstanceInfo.getName());
        SearchLayersPersistenceManager.getInstance().purge();

        Intent intent = new Intent();
        intent.setAction(ButtonAction.SELECT_LPI_DIALOG_ACTION);
        intent.putExtra("uid", newSelectedLostPersonInstanceInfo.getUUID().toString());
        intent.putExtra("lpiName", newSelectedLostPersonInstanceInfo.getName());
        intent.putExtra("downloaded", false);
        AtakBroadcast.a().a(intent);
    }

    /**
     * Passing null as the old instance means no currents layers are hidden.
     */
    public static void performSelectLPIIntent(LostPersonInstanceInfo newSelectedLostPersonInstanceInfo){
        performSelectLPIIntent(newSelectedLostPersonInstanceInfo, null);
    }

    /**
     * Static methods above use TAG freely; this field's position does not matter, because no other
     * static initializer reads it.
     */
    private static final String TAG = MissionPackageUtils.class.getSimpleName();
    private static final String ON_RECEIVE_IMPORT = "onReceiveImport";
    private static final String ON_RECEIVE_ACTION = "onReceiveAction";
    private static final String REQUEST_ID = "requestId";
    private static final String CALLSIGN = "callsign";
    private static final String MISSION_PACKAGE_LOCAL_PATH = "localpath";
}
