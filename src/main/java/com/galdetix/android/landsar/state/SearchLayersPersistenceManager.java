/*
 * Keeps searches indexed by start time and by owning LPI, answers which searches fall in a time
 * window, and holds the time slider's position. addSearchTime fills three structures, a
 * time-to-ids map, an id-to-LPI map and a set of all ids, which removeSearch and purge clear
 * together while also hiding "Search-<id>" layers. Range checks widen the window by 30 minutes on
 * each side and apply only when its two ends are at most 60 minutes apart. One lazily created
 * instance is shared through getInstance.
 */
package com.galdetix.android.landsar.state;

import android.os.Environment;
import android.util.Log;

import com.galdetix.android.landsar.utils.LayerUtils;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SearchLayersPersistenceManager {
    long MILLISECONDS_IN_MINUTE = 1000 * 60;
    long MINUTES_IN_HOUR = 60;
    private static SearchLayersPersistenceManager instance;
    private static final String TAG = SearchLayersPersistenceManager.class.getName();
    /**
     * Every known search id; getAllSearches returns this set itself, so callers see later changes.
     */
    private HashSet<UUID> allSearchIDs = new HashSet<>();


    private SearchLayersPersistenceManager() {

    }

    public static SearchLayersPersistenceManager getInstance() {

        if (instance == null) {
            instance = new SearchLayersPersistenceManager();
        }

        return instance;
    }

    /**
     * Start time in milliseconds to the ids starting then; several searches can share one time.
     */
    private ConcurrentMap<Long, Set<UUID>> searchTimeToSearchIds = new ConcurrentHashMap<>();
    /**
     * Search id to its LPI UUID; addSearchTime's newness check relies on this map alone.
     */
    private ConcurrentMap<UUID, UUID> searchIDToLPIUUID = new ConcurrentHashMap<>();


    // returns true if the search id was not known before
    public boolean addSearchTime(Long startTimeMillis, UUID searchId, UUID lpiUuid) {

        boolean newlyAdded;

        if (!searchIDToLPIUUID.containsKey(searchId)) {
            newlyAdded = true;
        } else {
            newlyAdded = false;
        }


        // Re-adding a known id under another time leaves it in the old bucket as well, and its LPI
        // mapping is overwritten.
        searchTimeToSearchIds.computeIfAbsent(startTimeMillis, k -> new HashSet<UUID>()).add(searchId);
        searchIDToLPIUUID.put(searchId, lpiUuid);
        allSearchIDs.add(searchId);

        return newlyAdded;
    }

    /**
     * Example: start 0 and slider 2700000 (45 minutes) gives the window -1800000 to 4500000;
     * buckets keyed inside it supply ids whose LPI equals lpiUuid, or ids with no LPI when lpiUuid
     * is null. A slider more than 60 minutes after the start yields an empty set.
     */
    public Set<UUID> getSearchesInRange(Long searchStartTimeMillis, Long sliderTime, UUID lpiUuid) {

        Log.d(TAG, "getSearchInRange: " + searchTimeToSearchIds);

        Log.d(TAG, "getSearchInRange: END " + searchStartTimeMillis);
        Log.d(TAG, "getSearchInRange: START " + sliderTime);


        Date searchEndTime;
        Date searchStartTime;

        Set<UUID> searches = new HashSet<>();
        for (Map.Entry<Long, Set<UUID>> m : searchTimeToSearchIds.entrySet()) {
            Long time = m.getKey();

            // The window depends only on the arguments, so every entry gets the same decision.
            if (((double) sliderTime - searchStartTimeMillis) / MILLISECONDS_IN_MINUTE <= MINUTES_IN_HOUR) {//slider time and search start time at most an hour apart
                searchStartTime = new Date(searchStartTimeMillis - MILLISECONDS_IN_MINUTE * 30);
                searchEndTime = new Date(sliderTime + MILLISECONDS_IN_MINUTE * 30);
            } else {
                searchStartTime = null;
                searchEndTime = null;
            }
            if (searchStartTime != null && searchStartTime.getTime() <= time && searchEndTime.getTime() >= time) {
                for (UUID uuid : m.getValue()) {
                    if (lpiUuid == null ? searchIDToLPIUUID.get(uuid) == null : lpiUuid.equals(searchIDToLPIUUID.get(uuid))) {
                        searches.add(uuid);
                    }

                }
            }
        }


        return searches;

    }

    public Integer getSliderValue() {
        Log.d(TAG, "getSliderValue: " + sliderValue);
        return sliderValue;
    }

    private Date sliderTime = null;
    private Integer sliderValue = 0;

    /**
     * Hides each known search layer before clearing all three structures; sliderValue becomes
     * null, so getSliderValue returns null until set again.
     */
    public void purge() {
        for (UUID uuid : allSearchIDs) {
            LayerUtils.setVisible("Search-" + uuid, false);
        }
        allSearchIDs.clear();
        searchTimeToSearchIds.clear();
        searchIDToLPIUUID.clear();
        sliderValue = null;
        sliderTime = null;

    }

    /**
     * Hides the layer, drops the id from every bucket and both other structures, then deletes
     * overlay entries whose path contains "Search-" plus the id.
     */
    public void removeSearch(UUID searchID) {

        LayerUtils.setVisible("Search-" + searchID, false);
        //remove the searchID
        //check if that removed the last one associated with the timestamp of each entry holding it
        Set<UUID> searchUUIDs = new HashSet<>();
        Long earliestTimestamp = 0L;
        // Every bucket holding the search id is updated. On an empty map, nothing changes.
        for (Map.Entry<Long, Set<UUID>> s : searchTimeToSearchIds.entrySet()) {
            if (!s.getValue().contains(searchID)) {
                continue;
            }
            earliestTimestamp = s.getKey();
            // Works on a copy and stores it back, so the bucket's set is replaced rather than
            // changed in place, and a bucket left empty is removed.
            searchUUIDs = new HashSet<>(s.getValue());
            searchUUIDs.remove(searchID);

            if (searchUUIDs.isEmpty()) {//it was the only search associated with that timestamp
                searchTimeToSearchIds.remove(earliestTimestamp);
            } else {
                searchTimeToSearchIds.put(earliestTimestamp, searchUUIDs);
            }
        }
        searchIDToLPIUUID.remove(searchID);
        allSearchIDs.remove(searchID);

        //remove folder
        File topSDir = new File(Environment.getExternalStorageDirectory() + "/atak/overlays/");
        File[] dirs = topSDir.listFiles();
        // listFiles returns null when the directory is missing or unreadable; only the in-memory
        // removal then takes effect.
        if (dirs == null) {
            return;
        }
        for (File aFile : dirs) {

            if (aFile.getAbsolutePath().contains("Search-" + searchID) && aFile.exists()) {
                // File.delete removes only a file or an empty directory and reports failure with
                // false.
                if (aFile.delete()) {
                    System.out.println("file Deleted :" + aFile.getPath());
                } else {
                    System.out.println("file not Deleted :" + aFile.getPath());
                }
            }
        }


    }

    /**
     * Same window rule applied to both slider ends: left 0 and right 3600000 passes, giving
     * -1800000 to 5400000, while right 3600001 returns false for any start.
     */
    public boolean searchIsInRange(Long searchStartTimeMillis, Long leftSliderValue, Long rightSliderValue) {
        Date searchEndTime;
        Date searchStartTime;
        if (((double) rightSliderValue - leftSliderValue) / MILLISECONDS_IN_MINUTE <= MINUTES_IN_HOUR) {//slider values at most an hour apart
            searchStartTime = new Date(leftSliderValue - MILLISECONDS_IN_MINUTE * 30);
            searchEndTime = new Date(rightSliderValue + MILLISECONDS_IN_MINUTE * 30);
        } else {
            searchStartTime = null;
            searchEndTime = null;
        }

        if (searchStartTime != null && searchStartTime.getTime() <= searchStartTimeMillis && searchEndTime.getTime() >= searchStartTimeMillis) {
            return true;
        } else {
            return false;
        }

    }


    // remembers the slider time and value
    public void setSliderTime(Date aSliderTime, int aSliderValue) {
        this.sliderTime = aSliderTime;
        this.sliderValue = aSliderValue;
    }

    public void setSliderValueBasedOnTime(Date leftSearchTime) {
        // Whole minutes from the current instance's earliest image time to leftSearchTime; integer
        // division truncates, so 150000 ms gives 2.
        this.sliderValue = (int) ((leftSearchTime.getTime() - LostPersonInstanceState.getState().getCurrentInstance().findEarliestTimeWithImage().getTime()) / 1000 / 60);
        this.sliderTime = leftSearchTime;
    }


    public Set<UUID> getAllSearches() {
        return allSearchIDs;
    }

    public Date getSliderTime() {
        return sliderTime;
    }

    private boolean hadJustDeletedSearch = false;

    public void setHadJustDeletedSearch(boolean hadJustDeleted) {
        this.hadJustDeletedSearch = hadJustDeleted;
    }
}
