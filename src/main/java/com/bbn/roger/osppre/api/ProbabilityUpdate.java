package com.bbn.roger.osppre.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.UUID;

/**
 * Reply to a search update: the cumulative probability of detection of all searches of lpiId.
 */
public class ProbabilityUpdate implements Serializable {

	private static final long serialVersionUID = 1L;
	@JsonProperty
	public String msgType = "ProbabilityUpdate";

	@JsonProperty
	private UUID lpiId;
	@JsonProperty
	private double cumulativeProbabilityOfDetection;

	public ProbabilityUpdate(UUID lpiId, double cumulativeProbabilityOfDetection) {
		this.lpiId = lpiId;
		this.cumulativeProbabilityOfDetection = cumulativeProbabilityOfDetection;
	}

	public ProbabilityUpdate() {} // constructor for jackson mapping
}
