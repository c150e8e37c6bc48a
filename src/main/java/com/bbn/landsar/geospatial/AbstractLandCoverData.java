package com.bbn.landsar.geospatial;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A grid of land cover codes over a box, with the metadata (SOA factor, cost, ...) of each code.
 */
public abstract class AbstractLandCoverData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The land cover types that can be loaded. */
    private static final String[] LAND_COVER_FORMATS = { "National Land Cover Data Base", "VISNAV", "Worldcover" };

    protected double southLatDeg;
    protected double northLatDeg;
    protected double westLonDeg;
    protected double eastLonDeg;
    protected int numLat;
    protected int numLon;

    protected AbstractLandCoverData() {
    }

    protected AbstractLandCoverData(double southLatDeg, double northLatDeg, double westLonDeg, double eastLonDeg,
            int numLat, int numLon) {
        this.southLatDeg = southLatDeg;
        this.northLatDeg = northLatDeg;
        this.westLonDeg = westLonDeg;
        this.eastLonDeg = eastLonDeg;
        this.numLat = numLat;
        this.numLon = numLon;
    }

    public static String[] getLandCoverFormats() {
        return LAND_COVER_FORMATS.clone();
    }

    /** The codes found in the data. */
    public abstract Set<Short> getDataCodes();

    public abstract String getLandCoverType();

    public abstract int getLandcoverCodeForLatLon(double latDeg, double lonDeg);

    public abstract LandCoverMetaData getMetaData();

    public abstract void setMetaData(LandCoverMetaData metaData);

    public abstract boolean isDeveloped(double latDeg, double lonDeg);

    public abstract boolean isDeveloped(int landcoverCode);

    public abstract boolean isWater(double latDeg, double lonDeg);

    public abstract boolean isWater(int landcoverCode);

    /** Writes the data files into an area data directory. */
    public abstract void writeFiles(File destDir);

    private LandCoverMetaDataItem itemAt(double latDeg, double lonDeg) {
        return getMetaData().getMetaDataItem(getLandcoverCodeForLatLon(latDeg, lonDeg));
    }

    public int getCost(double latDeg, double lonDeg) {
        return itemAt(latDeg, lonDeg).getCost();
    }

    public double getSoaFactor(double latDeg, double lonDeg) {
        return itemAt(latDeg, lonDeg).getSoaFactor();
    }

    public double getTerrainResourceParameter(double latDeg, double lonDeg) {
        return itemAt(latDeg, lonDeg).getTerrainResourceParameter();
    }

    /** The codes to show in a legend: those of the metadata found in the data, in metadata order. */
    public List<Short> getLegendCodes() {
        Set<Short> inData = getDataCodes();
        List<Short> codes = new ArrayList<>();
        for (Short code : getMetaData().getCodes()) {
            if (inData.contains(code)) {
                codes.add(code);
            }
        }
        return codes;
    }

    /** Land cover data could not be had; carries a message fit to show the user. */
    public static class LandcoverException extends Exception {

        private static final long serialVersionUID = 1L;

        private final String errorForUser;

        public LandcoverException(String message, String details) {
            super(message);
            errorForUser = join(message, details);
        }

        public LandcoverException(Throwable cause, String details) {
            super(details, cause);
            errorForUser = join(details, cause == null ? null : cause.getMessage());
        }

        private static String join(String text, String details) {
            return details == null || details.isEmpty() ? text : text + ": " + details;
        }

        public String getErrorForUser() {
            return errorForUser;
        }
    }
}
