/*
 * Describes one map input a plugin declares: an immutable pair of a data type and a required flag,
 * which Jackson can rebuild from its two JSON properties.
 */
package com.bbn.landsar.motionmodel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/** A kind of map input a motion model plugin asks the user for, and whether it must be given. */
public class GeospatialInputDescriptions {

	private final UserEnteredGeospatialData.GeospatialDataType geospatialDataType;
	private final boolean required;

	@JsonCreator
	public GeospatialInputDescriptions(
			@JsonProperty("geospatialDataType") UserEnteredGeospatialData.GeospatialDataType geospatialDataType,
			@JsonProperty("required") boolean required) {
		this.geospatialDataType = geospatialDataType;
		this.required = required;
	}

	public UserEnteredGeospatialData.GeospatialDataType getGeospatialDataType() {
		return geospatialDataType;
	}

	public boolean isRequired() {
		return required;
	}

	/**
	 * Equal when both the enum constant (compared by identity, so two nulls match) and the flag
	 * match; hashCode uses the same two fields, so sets of descriptions stay consistent.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof GeospatialInputDescriptions
				&& geospatialDataType == ((GeospatialInputDescriptions) o).geospatialDataType
				&& required == ((GeospatialInputDescriptions) o).required;
	}

	@Override
	public int hashCode() {
		return Objects.hash(geospatialDataType, required);
	}
}
