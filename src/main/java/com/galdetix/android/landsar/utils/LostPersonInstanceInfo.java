/*
 * Holds one lost-person search instance: the LostPersonInfo, several file names and two mapping
 * strings. initialize parses the strings into a date-sorted time-to-layer map and a sorted
 * currents map. The maps are @JsonIgnore, so an instance from the no-arg constructor has empty
 * maps until initialize runs. The find methods answer timeline queries from timeImageMap and
 * return null with a logged error while it is empty.
 */
package com.galdetix.android.landsar.utils;

import androidx.annotation.NonNull;

import com.galdetix.coremap.log.Log;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.bbn.landsar.geospatial.BoundingBox;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.LostPersonInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;

public class LostPersonInstanceInfo {
    private static final String TAG = LostPersonInstanceInfo.class.getSimpleName();

    private LostPersonInfo lostPersonInfo;
    private long timeIn;
    /**
     * Holds newline-separated "timestamp, layerName" lines that readTimeKmzMap parses; lines
     * starting with # are skipped.
     */
    private String timeKmzMappingString;
    private String searchesFilename;
    private String lostPersonsFilename;
    /**
     * Holds a flat JSON-like object mapping numeric keys to layer names, which readCurrentsMap
     * parses.
     */
    private String currentsJson;
    private String missionPackageFilename;

    @JsonIgnore
    private final TreeMap<Date, String> timeImageMap = new TreeMap<>(); // tie each time to an ATAK layer name
    @JsonIgnore
    private TreeMap<Long, String> currentsMap = new TreeMap<>();
    @JsonIgnore
    private SimpleDateFormat xmlDateFormat;
    @JsonIgnore
    private int revisionNumber = 0;

    /**
     * The constructor builds the derived maps at once, so lostPersonInfo must not be null here.
     */
    public LostPersonInstanceInfo(LostPersonInfo lostPersonInfo, long timeIn, String timeKmzMappingString,
                                  String searchesFilename, String lostPersonsFilename, String currentsTimeMappingString)
    {
        this.lostPersonInfo = lostPersonInfo;
        this.timeIn = timeIn;
        this.timeKmzMappingString = timeKmzMappingString;
        this.searchesFilename = searchesFilename;
        this.lostPersonsFilename = lostPersonsFilename;
        this.currentsJson = currentsTimeMappingString;

        initialize();
    }

    /**
     * Leaves every field unset, and initialize must be called once the fields are filled before
     * any find method returns data.
     */
    public LostPersonInstanceInfo()
    {
        // Used by jackson
    }

    public double calcBoundingBoxAreaMetersSq()
    {
        return lostPersonInfo.getBoundingBox().calcApproximateAreaMetersSq();
    }

    /**
     * Every timeline query depends on this check, since firstKey and lastKey on an empty TreeMap
     * would throw.
     */
    private boolean canDisplayTimeline() {
        return !timeImageMap.isEmpty();
    }

    /**
     * Returns the live values view of timeImageMap in date order, or null rather than an empty
     * collection when there are no layers.
     */
    public Collection<String> findAllTimeLayerNames(){
        if (!canDisplayTimeline()){
            Log.e(TAG, "findAllTimeLayerNames: cannot complete operation");
            return null;
        }

        return timeImageMap.values();
    }

    public String findEarliestLayer(){
        if (!canDisplayTimeline()){
            Log.e(TAG, "findEarliestLayer: cannot complete operation");
            return null;
        }

        return timeImageMap.firstEntry().getValue();
    }

    public Date findEarliestTimeWithImage() {
        if (!canDisplayTimeline()){
            Log.e(TAG, "findEarliestTimeWithImage: cannot complete operation");
            return null;
        }

        return timeImageMap.firstKey();
    }

    /**
     * Returns the layer for the exact date, else the layer for the closest earlier date, else
     * null. With A at t1 and B at t3, a time t2 between them gives A, a time after t3 gives B, and
     * a time before t1 gives null.
     */
    private String findImageForTimeInternal(Date date, TreeMap<Date, String> timeImageMap) {
        if (timeImageMap.containsKey(date)) {
            return timeImageMap.get(date);
        }

        Date floor = timeImageMap.lowerKey(date);
        if (floor != null) {
            return timeImageMap.get(floor);
        } else {
            return null;
        }

    }

    public String findImageForTime(Date timeToMatch) {
        if (!canDisplayTimeline()){
            Log.e(TAG, "findImageForTime: cannot complete operation");
            return null;
        }

        return findImageForTimeInternal(timeToMatch, timeImageMap);
    }

    public Date findLatestTimeWithImage() {
        if (!canDisplayTimeline()){
            Log.e(TAG, "findLatestTimeWithImage: cannot complete operation");
            return null;
        }

        return timeImageMap.lastKey();
    }

    private void readCurrentsMap()
    {
        currentsMap.clear();

        if (currentsJson != null)
        {
            // Quotes and braces are stripped and entries are split on commas, so
            // {"1000":"a","2000":"b"} becomes entries 1000:a and 2000:b, which become keys 1000
            // and 2000.
            String stringToParse = currentsJson.replaceAll("\"","")
                    .replaceAll("\\}|\\{","");
            String[] splitCurrents = stringToParse.split(",\\s*");

            for (String entry : splitCurrents)
            {
                if (entry.trim().isEmpty()) {
                    continue;
                }
                // Only the first two colon-separated parts are kept, and any space after the colon
                // stays in the value. A non-numeric key or an entry without a colon throws, and
                // nothing here catches it.
                String[] keyValPair = entry.split(":");
                currentsMap.put(Long.valueOf(keyValPair[0]), keyValPair[1]);
            }
        }
    }

    /**
     * Relies on xmlDateFormat already being set to the lost person's time zone, which initialize
     * does first.
     */
    private void readTimeKmzMap() {
        Log.d(TAG, "Populating time image map");
        try {
            String[] linesInKmz = timeKmzMappingString.split("\n");
            // A later line with the same timestamp replaces the earlier layer name. Only
            // ParseException is caught, so a null mapping string or a line without a comma throws
            // out of initialize.
            for (String line : linesInKmz) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) {
                    String[] kv = line.split(",\\s*");
                    String kmzLayerNameStem = kv[1];
                    Date dateForKmzLayer = xmlDateFormat.parse(kv[0]);
                    timeImageMap.put(dateForKmzLayer, kmzLayerNameStem);
                }
            }
        } catch (ParseException pe) {
            // One unparsable timestamp empties the whole map, so the timeline is treated as
            // unavailable rather than partial.
            Log.e(TAG, pe.getMessage(), pe);
            timeImageMap.clear();
        }
    }

    /**
     * equals and hashCode use the same six fields. The mapping string, mission package file name,
     * revision number and currentsMap are left out, but timeImageMap, which is derived from the
     * mapping string, is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LostPersonInstanceInfo that = (LostPersonInstanceInfo) o;
        return timeIn == that.timeIn && Objects.equals(lostPersonInfo, that.lostPersonInfo) && Objects.equals(searchesFilename, that.searchesFilename) && Objects.equals(lostPersonsFilename, that.lostPersonsFilename) && Objects.equals(this.timeImageMap, that.timeImageMap) && Objects.equals(this.currentsJson, that.currentsJson);
    }

    @JsonIgnore
    public GeoPoint getCenterGeoPoint() {
        LatLonGeo gmll = lostPersonInfo.getCenter();
        return new GeoPoint(gmll.getLatDeg(), gmll.getLonDeg());
    }

    @Override
    public int hashCode() {
        return Objects.hash(lostPersonInfo, timeIn, searchesFilename, lostPersonsFilename, timeImageMap, currentsJson);
    }

    /**
     * timeImageMap is not cleared here, so calling initialize again merges new entries into the
     * old ones, while currentsMap is rebuilt from empty.
     */
    public void initialize(){
        xmlDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                Locale.getDefault());
        xmlDateFormat.setTimeZone(lostPersonInfo.getTimezone());

        readTimeKmzMap(); // Create timeImageMap with starting timestamp and layername
        readCurrentsMap();
    }

    @Override
    @NonNull
    public String toString() {
        return "LostPersonInstanceInfo{" +
                "uuid=" + lostPersonInfo.getId() +
                ", timeIn=" + timeIn +
                ", searchesFile=" + searchesFilename +
                ", lostPersonsFile=" + lostPersonsFilename +
                ", timeImageMap=" + timeImageMap +
                ", currentsTimesJson=" + currentsJson +
                '}';
    }

    @JsonIgnore
    public BoundingBox getBoundingBox() {
        return lostPersonInfo.getBoundingBox();
    }

    public String getCurrentsJson() { return currentsJson; }

    public TreeMap<Long, String> getCurrentsMap() { return currentsMap; }

    public LostPersonInfo getLostPersonInfo() {
        return lostPersonInfo;
    }

    public String getLostPersonsFilename() {
        return lostPersonsFilename;
    }

    public String getMissionPackageFilename() {
        return missionPackageFilename;
    }

    @JsonIgnore
    public String getName() {
        return lostPersonInfo.getName();
    }

    public int getRevisionNumber() {
        return revisionNumber;
    }

    public String getSearchesFilename() {
        return searchesFilename;
    }

    /**
     * Returns the live map, whose values LayerUtils.hideAllLayers iterates to hide each time-step
     * layer.
     */
    public TreeMap<Date, String> getTimeImageMap() {
        return timeImageMap;
    }

    public long getTimeIn() {
        return timeIn;
    }

    public String getTimeKmzMappingString() {
        return timeKmzMappingString;
    }

    @JsonIgnore
    public UUID getUUID() {
        return lostPersonInfo.getId();
    }

    public void setMissionPackageFilename(String missionPackageFilename) {
        this.missionPackageFilename = missionPackageFilename;
    }

    public void setRevisionNumber(int revisionNumber) {
        this.revisionNumber = revisionNumber;
    }
}
