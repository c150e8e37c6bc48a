package com.bbn.landsar.searchtheory;

import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * Probability of containment over a lat/lon grid anchored at the north-west corner of a bounding
 * box. Cells are indexed [lat][lon]: row 0 is the northmost, column 0 the westmost.
 */
public abstract class ContainmentMap implements Serializable {

	private static final long serialVersionUID = 1L;

	protected final BoundingBox boundingBox;
	protected final double[][] cellProbs;
	/** Cell size in degrees. */
	protected final double dLatDeg;
	protected final double dLonDeg;

	/** Cells that split the box evenly. */
	protected ContainmentMap(BoundingBox boundingBox, double[][] cellProbs) {
		this(boundingBox, cellProbs,
				(boundingBox.getNorthLatDeg() - boundingBox.getSouthLatDeg()) / cellProbs.length,
				(boundingBox.getEastLonDeg() - boundingBox.getWestLonDeg()) / (cellProbs.length == 0 ? 1 : cellProbs[0].length));
	}

	protected ContainmentMap(BoundingBox boundingBox, double[][] cellProbs, double dLatDeg, double dLonDeg) {
		this.boundingBox = boundingBox;
		this.cellProbs = cellProbs;
		this.dLatDeg = dLatDeg;
		this.dLonDeg = dLonDeg;
	}

	public BoundingBox getBoundingBox() {
		return boundingBox;
	}

	/** Probability mass of each cell, [lat][lon]. */
	public double[][] getCellProbs() {
		return cellProbs;
	}

	@JsonIgnore
	public int getNumLat() {
		return cellProbs.length;
	}

	@JsonIgnore
	public int getNumLon() {
		return cellProbs.length == 0 ? 0 : cellProbs[0].length;
	}

	/** North-south size of a cell. */
	@JsonIgnore
	public double getNSCellExtentKm() {
		return Math.toRadians(dLatDeg) * LatLonGeo.EARTH_RADIUS_M / 1000;
	}

	/** East-west size of a cell at the middle latitude of the box. */
	@JsonIgnore
	public double getEWCellExtentKm() {
		double midLat = (boundingBox.getNorthLatDeg() + boundingBox.getSouthLatDeg()) / 2;
		return Math.toRadians(dLonDeg) * LatLonGeo.EARTH_RADIUS_M * Math.cos(Math.toRadians(midLat)) / 1000;
	}

	/**
	 * Cell counts {numLon, numLat} for square cells of at least minCellKm and no more than
	 * maxCells cells in all; at least one cell each way.
	 */
	public static int[] determineNumLonAndNumLat(BoundingBox bbox, int maxCells, double minCellKm) {
		double ewKm = bbox.calcEwExtent() / 1000;
		double nsKm = bbox.calcNsExtent() / 1000;
		double cellKm = Math.max(minCellKm, Math.sqrt(ewKm * nsKm / maxCells));
		return new int[] { Math.max(1, (int) (ewKm / cellKm)), Math.max(1, (int) (nsKm / cellKm)) };
	}

	/**
	 * Cell counts {numLon, numLat} (the order the ContainmentMappingInternalRep constructors
	 * take) that cover the box with square cells of cellSizeMeters.
	 */
	public static int[] getNumLatNumLonForFixedCellSize(int cellSizeMeters, BoundingBox bbox) {
		return new int[] { Math.max(1, (int) Math.ceil(bbox.calcEwExtent() / cellSizeMeters - 1e-6)),
				Math.max(1, (int) Math.ceil(bbox.calcNsExtent() / cellSizeMeters - 1e-6)) };
	}
}
