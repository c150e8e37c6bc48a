/*
 * Holds a latitude/longitude box and converts between degrees and metres on a sphere of radius
 * LatLonGeo.EARTH_RADIUS_M. setAround is the shared step that places bounds symmetrically about a
 * centre from north-south and east-west extents. It is used by the centred constructor,
 * expandToMinimum and adjustToFixedCellSize. calcNsExtent and calcEwExtent do the reverse. Only
 * adjustToFixedCellSize and the setters change an existing box.
 */
package com.bbn.landsar.geospatial;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A latitude/longitude aligned box, bounds in degrees. Extents are in metres.
 */
public class BoundingBox implements Serializable {

    private static final long serialVersionUID = 1L;

    private double northLatDeg;
    private double southLatDeg;
    private double eastLonDeg;
    private double westLonDeg;

    /**
     * Leaves all four bounds at 0.0 until they are set through the setters.
     */
    public BoundingBox() {
    }

    public BoundingBox(double northLatDeg, double southLatDeg, double eastLonDeg, double westLonDeg) {
        this.northLatDeg = northLatDeg;
        this.southLatDeg = southLatDeg;
        this.eastLonDeg = eastLonDeg;
        this.westLonDeg = westLonDeg;
    }

    /** A box centred on center, nsExtentKm tall and ewExtentKm wide. */
    public BoundingBox(LatLonGeo center, double nsExtentKm, double ewExtentKm) {
        setAround(center.getLatDeg(), center.getLonDeg(), nsExtentKm * 1000, ewExtentKm * 1000);
    }

    private void setAround(double latDeg, double lonDeg, double nsMeters, double ewMeters) {
        // Arc length divided by the radius gives radians, with half the extent on each side of the
        // centre.
        double halfLat = Math.toDegrees(nsMeters / 2 / LatLonGeo.EARTH_RADIUS_M);
        // Degrees of longitude shrink with cos(latitude). At 60 degrees cos is 0.5, so the same
        // metres span twice as many degrees of longitude as of latitude; near the poles the width
        // grows without bound.
        double halfLon = Math.toDegrees(ewMeters / 2 / (LatLonGeo.EARTH_RADIUS_M * Math.cos(Math.toRadians(latDeg))));
        northLatDeg = latDeg + halfLat;
        southLatDeg = latDeg - halfLat;
        eastLonDeg = lonDeg + halfLon;
        westLonDeg = lonDeg - halfLon;
    }

    public double getNorthLatDeg() {
        return northLatDeg;
    }

    public void setNorthLatDeg(double northLatDeg) {
        this.northLatDeg = northLatDeg;
    }

    public double getSouthLatDeg() {
        return southLatDeg;
    }

    public void setSouthLatDeg(double southLatDeg) {
        this.southLatDeg = southLatDeg;
    }

    public double getEastLonDeg() {
        return eastLonDeg;
    }

    public void setEastLonDeg(double eastLonDeg) {
        this.eastLonDeg = eastLonDeg;
    }

    public double getWestLonDeg() {
        return westLonDeg;
    }

    public void setWestLonDeg(double westLonDeg) {
        this.westLonDeg = westLonDeg;
    }

    private double centerLatDeg() {
        return (northLatDeg + southLatDeg) / 2;
    }

    private double centerLonDeg() {
        return (eastLonDeg + westLonDeg) / 2;
    }

    /** North-south extent in metres. */
    public double calcNsExtent() {
        return LatLonGeo.EARTH_RADIUS_M * Math.toRadians(northLatDeg - southLatDeg);
    }

    /** East-west extent in metres, measured along the middle latitude. */
    public double calcEwExtent() {
        // Using the centre latitude makes this undo setAround: a box set around latitude 60 with
        // 10000 m east-west reports 10000 m here, up to rounding.
        return LatLonGeo.EARTH_RADIUS_M * Math.cos(Math.toRadians(centerLatDeg()))
                * Math.toRadians(eastLonDeg - westLonDeg);
    }

    public double calcApproximateAreaMetersSq() {
        return calcNsExtent() * calcEwExtent();
    }

    public LatLonGeo calcNECorner() {
        return new LatLonGeo(northLatDeg, eastLonDeg);
    }

    public LatLonGeo calcSWCorner() {
        return new LatLonGeo(southLatDeg, westLonDeg);
    }

    /** True if the point lies in the box, edges included. */
    public boolean contains(LatLonGeo p) {
        return p.getLatDeg() >= southLatDeg && p.getLatDeg() <= northLatDeg
                && p.getLonDeg() >= westLonDeg && p.getLonDeg() <= eastLonDeg;
    }

    /** True if the other box lies wholly in this one. */
    public boolean contains(BoundingBox other) {
        // Edges may coincide, so a box contains itself.
        return other.southLatDeg >= southLatDeg && other.northLatDeg <= northLatDeg
                && other.westLonDeg >= westLonDeg && other.eastLonDeg <= eastLonDeg;
    }

    /** A box with the same centre whose extents are at least minExtentKm each. */
    public BoundingBox expandToMinimum(double minExtentKm) {
        // Returns a new box and leaves this one unchanged. A 3 km by 8 km box with minExtentKm 5
        // becomes 5 km by 8 km about the same centre.
        BoundingBox expanded = new BoundingBox();
        expanded.setAround(centerLatDeg(), centerLonDeg(), Math.max(calcNsExtent(), minExtentKm * 1000),
                Math.max(calcEwExtent(), minExtentKm * 1000));
        return expanded;
    }

    /**
     * Resizes this box about its centre to whole cells of cellSizeMeters, rounding the cell
     * counts down if roundDown, else up.
     *
     * @return {numLon, numLat}, the order ContainmentMap.getNumLatNumLonForFixedCellSize gives
     */
    public int[] adjustToFixedCellSize(int cellSizeMeters, boolean roundDown) {
        double ew = calcEwExtent() / cellSizeMeters;
        double ns = calcNsExtent() / cellSizeMeters;
        // The 1e-6 slack stops rounding noise from adding or dropping a cell: 12.0000001 rounds up
        // to 12, not 13, and 11.9999999 rounds down to 12. Otherwise 12.345 gives 12 when rounding
        // down and 13 when rounding up, and at least one cell is always kept.
        int numLon = Math.max(1, (int) (roundDown ? Math.floor(ew + 1e-6) : Math.ceil(ew - 1e-6)));
        int numLat = Math.max(1, (int) (roundDown ? Math.floor(ns + 1e-6) : Math.ceil(ns - 1e-6)));
        // Unlike expandToMinimum, this resizes this box itself about its old centre to exactly
        // numLat by numLon cells.
        setAround(centerLatDeg(), centerLonDeg(), (double) numLat * cellSizeMeters, (double) numLon * cellSizeMeters);
        return new int[] { numLon, numLat };
    }

    /** The box outline as a polygon (NW, NE, SE, SW). */
    @JsonIgnore
    public GeographicGeometry getGeographicGeometry() {
        // Because of @JsonIgnore, this derived outline is left out when Jackson serializes the
        // box.
        return new GeographicPolyPoints(GeographicPolyPoints.Type.Polygon, Arrays.asList(
                new LatLonGeo(northLatDeg, westLonDeg), new LatLonGeo(northLatDeg, eastLonDeg),
                new LatLonGeo(southLatDeg, eastLonDeg), new LatLonGeo(southLatDeg, westLonDeg)));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BoundingBox)) return false;
        BoundingBox b = (BoundingBox) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches the Double equality that Objects.hash relies on in hashCode.
        return Double.compare(northLatDeg, b.northLatDeg) == 0 && Double.compare(southLatDeg, b.southLatDeg) == 0
                && Double.compare(eastLonDeg, b.eastLonDeg) == 0 && Double.compare(westLonDeg, b.westLonDeg) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(northLatDeg, southLatDeg, eastLonDeg, westLonDeg);
    }

    @Override
    public String toString() {
        return "BoundingBox[north=" + northLatDeg + ", south=" + southLatDeg + ", east=" + eastLonDeg
                + ", west=" + westLonDeg + "]";
    }
}
