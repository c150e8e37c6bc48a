/*
 * Records which ways use each node and where each node lies, as two maps keyed by node id. The
 * no-argument constructor starts both maps empty, and the other constructor and the setters swap
 * in maps supplied by the caller. equals and hashCode compare the coordinate arrays element by
 * element rather than by array identity, so two cells built from separate but matching arrays
 * still agree.
 */
package com.briletec.osppre.api.groundMovement;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds, per node id, the ids of the ways that use the node and its coordinates. Two cells are
 * equal when both maps are equal, coordinates compared by value.
 */
public class RiverWayCell{

	private Map<String, Set<String>> nodeIdToWayIds;
	private Map<String, Double[]> nodeIdToLatLonGeo;
	/**
	 * Both maps start as empty ConcurrentHashMaps, which reject null keys and values.
	 */
	public RiverWayCell(){
		nodeIdToWayIds = new ConcurrentHashMap<>();
		nodeIdToLatLonGeo = new ConcurrentHashMap<>();
	}



	/**
	 * Keeps the given maps as they are, so later changes the caller makes to them show in this
	 * cell.
	 */
	public RiverWayCell(Map<String, Set<String>> nodeIdToWayIds,
			Map<String, Double[]> nodeIdToLatLonGeo) {
		super();
		this.nodeIdToWayIds = nodeIdToWayIds;
		this.nodeIdToLatLonGeo = nodeIdToLatLonGeo;
	}

	public Map<String, Double[]> getNodeIdToLatLonGeo() {
		return nodeIdToLatLonGeo;
	}

	public Map<String, Set<String>> getNodeIdToWayIds() {
		return nodeIdToWayIds;
	}

	public void setNodeIdToLatLonGeo(Map<String, Double[]> nodeIdToLatLonGeo) {
		this.nodeIdToLatLonGeo = nodeIdToLatLonGeo;
	}

	public void setNodeIdToWayIds(Map<String, Set<String>> nodeIdToWayIds) {
		this.nodeIdToWayIds = nodeIdToWayIds;
	}
	
	@Override
	public boolean equals(Object obj) {
		
		if (this == obj) {
			return true;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		RiverWayCell otherObj = (RiverWayCell) obj; 
		
		return (Objects.equals(this.nodeIdToWayIds, otherObj.nodeIdToWayIds) &&
				latLonEquals(this.nodeIdToLatLonGeo, otherObj.nodeIdToLatLonGeo) ); 
	}
	
	/**
	 * Hashes coordinates through latLonHash, because a Double[] hashes by identity and equal cells
	 * would otherwise get different hashes.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(nodeIdToWayIds, latLonHash(nodeIdToLatLonGeo));
	}

	/**
	 * Two maps match only when they have the same size and every key of a maps to a value in b
	 * that Arrays.equals accepts, so a key present in only one map fails the check.
	 */
	private static boolean latLonEquals(Map<String, Double[]> a, Map<String, Double[]> b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null || a.size() != b.size()) {
			return false;
		}
		for (Map.Entry<String, Double[]> e : a.entrySet()) {
			if (!b.containsKey(e.getKey()) || !Arrays.equals(e.getValue(), b.get(e.getKey()))) {
				return false;
			}
		}
		return true;
	}

	private static int latLonHash(Map<String, Double[]> m) {
		if (m == null) {
			return 0;
		}
		int h = 0;
		for (Map.Entry<String, Double[]> e : m.entrySet()) {
			// Summing key hash XOR array hash makes the result independent of iteration order, so
			// two maps with the same entries hash alike.
			h += Objects.hashCode(e.getKey()) ^ Arrays.hashCode(e.getValue());
		}
		return h;
	}
	
}
