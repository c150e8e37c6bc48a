package com.bbn.roger.osppre.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Reply to getElevationGrid: the elevation grid of an area, in meters.
 */
public class ElevationGrid implements Serializable {

	private static final long serialVersionUID = 1L;
	@JsonProperty
	public String msgType = "ElevationGrid";

	@JsonProperty
	private float[][] elevations;

	public ElevationGrid(float[][] elevations) {
		this.elevations = elevations;
	}

	public ElevationGrid() {} // constructor for jackson mapping
}
