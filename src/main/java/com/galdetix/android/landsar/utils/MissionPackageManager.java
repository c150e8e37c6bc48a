/*
 * Keeps one shared registry that maps mission package names to their recorded sizes, along with a
 * request id. The request id starts as a random UUID string and can be replaced by callers. A name
 * keeps the size it was first recorded with until purgeDownloadCacheState clears the whole map.
 */
package com.galdetix.android.landsar.utils;

import android.util.Log;

import talvator.OSPPRE.KeepClass;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@KeepClass
public class MissionPackageManager {

    private static final String TAG = MissionPackageManager.class.getSimpleName();

    private static MissionPackageManager INSTANCE = null;

    public enum MissionPackageDownloadType {
        Search,
        NewLPI
    }

    private final ConcurrentHashMap<String, Integer> missionPackageNameToSizeOfPackage = new ConcurrentHashMap<>();

    private String requestId;

    private MissionPackageManager() {
        requestId = UUID.randomUUID().toString();
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static MissionPackageManager getInstance(){
        if (INSTANCE==null){
            INSTANCE = new MissionPackageManager();
        }
        return INSTANCE;
    }


    public void recordMissionPackageInfo(String missionPackageName, int sizeOfMissionPackage) {
        Log.d(TAG, "Recording size of mission package of " + sizeOfMissionPackage + " for mission package " + missionPackageName);
        // putIfAbsent keeps the first size seen for a name, so recording "A" with 10 and then with
        // 20 leaves 10.
        missionPackageNameToSizeOfPackage.putIfAbsent(missionPackageName, sizeOfMissionPackage);
    }

    public String getDesiredRequestId() {
        return requestId;
    }

    public Set<String> getMissionPackageNames(){
        // Returns the map's live key view, so later records and purges show up in the returned
        // set.
        return missionPackageNameToSizeOfPackage.keySet();
    }

    public void purgeDownloadCacheState() {
        missionPackageNameToSizeOfPackage.clear();
    }

    public void setDesiredRequestId(String requestId) {
        this.requestId = requestId;
    }
}
