package com.bbn.landsar.searchtheory;

import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** A containment map made by adding weighted sample points into the cells they fall in. */
public class ContainmentMappingInternalRep extends ContainmentMap {

	private static final long serialVersionUID = 1L;

	/**
	 * Keys of filterByProbability: the cells holding the first 50 %, the next 40 % up to 90 %,
	 * and the rest of the mass.
	 */
	public static final Integer HIGH_THRESHOLD = 50;
	public static final Integer MIDDLE_THRESHOLD = 90;
	public static final Integer LOW_THRESHOLD = 100;

	/** A cell centre and the probability mass of its cell. */
	public static class Node {
		private final LatLonGeo location;
		private final double probability;

		public Node(LatLonGeo location, double probability) {
			this.location = location;
			this.probability = probability;
		}

		public LatLonGeo getLocation() {
			return location;
		}

		public double getProbability() {
			return probability;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Node && location.equals(((Node) o).location)
					&& probability == ((Node) o).probability;
		}

		@Override
		public int hashCode() {
			return Objects.hash(location, probability);
		}
	}

	/** numLon x numLat cells splitting bbox evenly. */
	public ContainmentMappingInternalRep(BoundingBox bbox, int numLon, int numLat, List<LatLonGeo> points,
			List<Double> weights) {
		this(bbox, numLon, numLat, points, weights, bbox.calcEwExtent() / 1000 / numLon,
				bbox.calcNsExtent() / 1000 / numLat);
	}

	/** numLon x numLat cells of the given size, from the north-west corner of bbox. */
	public ContainmentMappingInternalRep(BoundingBox bbox, int numLon, int numLat, List<LatLonGeo> points,
			List<Double> weights, double dLongInKm, double dLatInKm) {
		super(bbox, new double[numLat][numLon], Math.toDegrees(dLatInKm * 1000 / LatLonGeo.EARTH_RADIUS_M),
				Math.toDegrees(dLongInKm * 1000 / (LatLonGeo.EARTH_RADIUS_M
						* Math.cos(Math.toRadians((bbox.getNorthLatDeg() + bbox.getSouthLatDeg()) / 2)))));
		// points outside the grid are left out; a point on the far edge goes in the last cell
		for (int k = 0; k < points.size(); k++) {
			double y = (bbox.getNorthLatDeg() - points.get(k).getLatDeg()) / dLatDeg;
			double x = (points.get(k).getLonDeg() - bbox.getWestLonDeg()) / dLonDeg;
			if (y >= 0 && x >= 0 && y <= numLat && x <= numLon) {
				cellProbs[Math.min((int) y, numLat - 1)][Math.min((int) x, numLon - 1)] += weights.get(k);
			}
		}
	}

	/** A map over the box that the points span (padded by half a cell), sized by determineNumLonAndNumLat. */
	public static ContainmentMap getContainmentMapping(int maxCells, double minCellKm, List<LatLonGeo> points,
			List<Double> weights) {
		if (points.isEmpty()) {
			throw new IllegalArgumentException("No points to map");
		}
		double north = -90, south = 90, east = -180, west = 180;
		for (LatLonGeo p : points) {
			north = Math.max(north, p.getLatDeg());
			south = Math.min(south, p.getLatDeg());
			east = Math.max(east, p.getLonDeg());
			west = Math.min(west, p.getLonDeg());
		}
		double padLat = Math.toDegrees(minCellKm * 500 / LatLonGeo.EARTH_RADIUS_M);
		double padLon = padLat / Math.cos(Math.toRadians((north + south) / 2));
		BoundingBox bbox = new BoundingBox(north + padLat, south - padLat, east + padLon, west - padLon);
		int[] numLonNumLat = determineNumLonAndNumLat(bbox, maxCells, minCellKm);
		return new ContainmentMappingInternalRep(bbox, numLonNumLat[0], numLonNumLat[1], points, weights);
	}

	/** The cells with some mass whose centres lie in region. */
	public List<Node> getRegion(BoundingBox region) {
		List<Node> nodes = new ArrayList<>();
		for (int i = 0; i < getNumLat(); i++) {
			for (int j = 0; j < getNumLon(); j++) {
				LatLonGeo centre = new LatLonGeo(boundingBox.getNorthLatDeg() - (i + 0.5) * dLatDeg,
						boundingBox.getWestLonDeg() + (j + 0.5) * dLonDeg);
				if (cellProbs[i][j] > 0 && region.contains(centre)) {
					nodes.add(new Node(centre, cellProbs[i][j]));
				}
			}
		}
		return nodes;
	}

	/**
	 * Sorts the nodes by probability, highest first, into the HIGH, MIDDLE and LOW bands by the
	 * share of the nodes' total mass that comes before each; every band is present, maybe empty.
	 */
	public Map<Integer, List<Node>> filterByProbability(List<Node> nodes) {
		Map<Integer, List<Node>> bands = new HashMap<>();
		bands.put(HIGH_THRESHOLD, new ArrayList<>());
		bands.put(MIDDLE_THRESHOLD, new ArrayList<>());
		bands.put(LOW_THRESHOLD, new ArrayList<>());
		List<Node> sorted = new ArrayList<>(nodes);
		sorted.sort(Comparator.comparingDouble(Node::getProbability).reversed());
		double total = 0;
		for (Node n : sorted) {
			total += n.getProbability();
		}
		double before = 0;
		for (Node n : sorted) {
			Integer band = before < total * HIGH_THRESHOLD / 100 ? HIGH_THRESHOLD
					: before < total * MIDDLE_THRESHOLD / 100 ? MIDDLE_THRESHOLD : LOW_THRESHOLD;
			bands.get(band).add(n);
			before += n.getProbability();
		}
		return bands;
	}
}
