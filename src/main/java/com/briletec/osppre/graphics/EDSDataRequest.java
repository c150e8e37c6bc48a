/*
 * Holds a data request and maps it to and from JSON with Jackson under capitalised property names.
 * Times are kept as epoch milliseconds but exchanged as ISO-8601 StartDate and EndDate strings.
 * The two corners are kept as LatLonGeo but exchanged as separate X1/Y1 and X2/Y2 degrees, and
 * @JsonIgnore on the raw getters and setters keeps only these converted forms in JSON. OutputType
 * is not stored; it is derived from compressValues.
 */
package com.briletec.osppre.graphics;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.time.Instant;

public class EDSDataRequest {
    @JsonProperty("ClientKey")
    String clientKey;

    @JsonProperty("SourceId")
    int sourceId;

    @JsonProperty("SourceName")
    String fileNamePrefix;

    long startTime;

    long endTime;

    LatLonGeo lowerLeft;

    LatLonGeo upperRight;

    @JsonProperty("Zipped")
    boolean zipped;

    private boolean compressValues;

    /**
     * Takes times and corners in their stored forms; nothing checks that start precedes end or
     * that lowerLeft lies below and left of upperRight.
     */
    public EDSDataRequest(String clientKey, int sourceId, String fileNamePrefix, long startTime, long endTime,
            LatLonGeo lowerLeft, LatLonGeo upperRight, boolean zipped, boolean compressValues) {
        super();
        this.clientKey = clientKey;
        this.sourceId = sourceId;
        this.fileNamePrefix = fileNamePrefix;
        this.startTime = startTime;
        this.endTime = endTime;
        this.lowerLeft = lowerLeft;
        this.upperRight = upperRight;
        this.zipped = zipped;
        this.compressValues = compressValues;
    }

    /**
     * Leaves every field at its Java default, so both corners stay null until a setter runs.
     */
    public EDSDataRequest() {

    }

    /**
     * Instant.toString gives the ISO-8601 UTC form ending in Z, which setStartDate and setEndDate
     * parse back to the same millisecond value.
     */
    private String formatDateTime(long timestamp) {
        final Instant inst = Instant.ofEpochMilli(timestamp);
        return inst.toString();
    }

    @JsonProperty("ClientKey")
    public String getClientKey() {
        return clientKey;
    }

    @JsonProperty("EndDate")
    public String getEndDate() {
        return formatDateTime(endTime);
    }

    @JsonIgnore
    public long getEndTime() {
        return endTime;
    }

    @JsonProperty("SourceName")
    public String getFileNamePrefix() {
        return fileNamePrefix;
    }

    @JsonIgnore
    public LatLonGeo getLowerLeft() {
        return lowerLeft;
    }

    @JsonProperty("OutputType")
    public int getOutputType() {
        // OutputType is 5 only when compressValues is set.
        return compressValues ? 0x0005 : 0x0000;
    }

    @JsonProperty("SourceId")
    public int getSourceId() {
        return sourceId;
    }

    @JsonProperty("StartDate")
    public String getStartDate() {
        return formatDateTime(startTime);
    }

    @JsonIgnore
    public long getStartTime() {
        return startTime;
    }

    @JsonIgnore
    public LatLonGeo getUpperRight() {
        return upperRight;
    }

    /**
     * X is longitude and Y latitude; these getters throw NullPointerException while the matching
     * corner is unset.
     */
    @JsonProperty("X1")
    public double getX1() {
        return lowerLeft.getLonDeg();
    }

    @JsonProperty("X2")
    public double getX2() {
        return upperRight.getLonDeg();
    }

    @JsonProperty("Y1")
    public double getY1() {
        return lowerLeft.getLatDeg();
    }

    @JsonProperty("Y2")
    public double getY2() {
        return upperRight.getLatDeg();
    }

    @JsonProperty("Zipped")
    public boolean isZipped() {
        return zipped;
    }

    @JsonProperty("ClientKey")
    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    /**
     * Instant.parse throws DateTimeParseException for text that is not an ISO-8601 instant.
     */
    @JsonProperty("EndDate")
    public void setEndDate(String time) {
        this.endTime = Instant.parse(time).toEpochMilli();
    }

    @JsonIgnore
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @JsonProperty("SourceName")
    public void setFileNamePrefix(String fileNamePrefix) {
        this.fileNamePrefix = fileNamePrefix;
    }

    @JsonIgnore
    public void setLowerLeft(LatLonGeo lowerLeft) {
        this.lowerLeft = lowerLeft;
    }

    /**
     * Only 5 sets compressValues and any other number clears it, so e.g. 3 is written back out as
     * 0.
     */
    @JsonProperty("OutputType")
    public void setOutputType(int outputType) {
        this.compressValues = outputType == 0x0005;
    }

    @JsonProperty("SourceId")
    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @JsonProperty("StartDate")
    public void setStartDate(String startDate) {
        this.startTime = Instant.parse(startDate).toEpochMilli();
    }

    @JsonIgnore
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @JsonIgnore
    public void setUpperRight(LatLonGeo upperRight) {
        this.upperRight = upperRight;
    }

    @JsonProperty("X1")
    public void setX1(double x1) {
        // Each corner coordinate keeps the other one already set, or 0 if the corner is not set yet.
        this.lowerLeft = LatLonGeo.fromDeg(lowerLeft == null ? 0 : lowerLeft.getLatDeg(), x1);
    }

    @JsonProperty("X2")
    public void setX2(double x2) {
        this.upperRight = LatLonGeo.fromDeg(upperRight == null ? 0 : upperRight.getLatDeg(), x2);
    }

    /**
     * The setters can run in either order with the same result, e.g. X1=20 and Y1=10 give a
     * lower-left corner at latitude 10, longitude 20.
     */
    @JsonProperty("Y1")
    public void setY1(double y1) {
        this.lowerLeft = LatLonGeo.fromDeg(y1, lowerLeft == null ? 0 : lowerLeft.getLonDeg());
    }

    @JsonProperty("Y2")
    public void setY2(double y2) {
        this.upperRight = LatLonGeo.fromDeg(y2, upperRight == null ? 0 : upperRight.getLonDeg());
    }

    @JsonProperty("Zipped")
    public void setZipped(boolean zipped) {
        this.zipped = zipped;
    }

}
