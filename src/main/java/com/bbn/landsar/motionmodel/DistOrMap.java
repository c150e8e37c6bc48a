package com.bbn.landsar.motionmodel;

import com.bbn.landsar.searchtheory.ContainmentMap;

/** A distribution at one time, given either as weighted sample points or as a map; the other field is null. */
public class DistOrMap {

	public final DistributionBySamplePoints distribution;
	public final ContainmentMap map;

	public DistOrMap(DistributionBySamplePoints distribution) {
		this.distribution = distribution;
		this.map = null;
	}

	public DistOrMap(ContainmentMap map) {
		this.distribution = null;
		this.map = map;
	}
}
