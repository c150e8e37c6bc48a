/*
 * A Jackson-mapped message carrying an lpiId and two long times, startTime and endTime, which
 * default to 0. Nothing here checks that startTime comes before endTime.
 */
package com.bbn.roger.osppre.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.UUID;

public class ProbabilityDistributionRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the other messages here, this tag does not match the class name, so receivers must
	 * match this exact string.
	 */
	@JsonProperty
	public String msgType = "getProbabilityDistribution";
	
	@JsonProperty
	private long endTime;
	@JsonProperty
	private UUID lpiId;
	@JsonProperty
	private long startTime;

	public long getEndTime() {
		return endTime;
	}

	public UUID getLpiId() {
		return lpiId;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setLpiId(UUID lpiId) {
		this.lpiId = lpiId;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}	
	
}
