package com.bbn.landsar.motionmodel;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.searchtheory.ContainmentMap;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/** Where a lost person may be at one time: a containment map over the instance's box. */
public class ProbabilityDistribution extends ContainmentMap {

	private static final long serialVersionUID = 1L;

	private final UUID lpiId;
	private final long time;

	/** cellProbs is [lat][lon] with row 0 north; the cells split bbox evenly. */
	@JsonCreator
	public ProbabilityDistribution(@JsonProperty("lpiId") UUID lpiId, @JsonProperty("time") long time,
			@JsonProperty("cellProbs") double[][] cellProbs, @JsonProperty("boundingBox") BoundingBox bbox) {
		super(bbox, cellProbs);
		this.lpiId = lpiId;
		this.time = time;
	}

	public UUID getLpiId() {
		return lpiId;
	}

	/** ms since the epoch. */
	public long getTime() {
		return time;
	}
}
