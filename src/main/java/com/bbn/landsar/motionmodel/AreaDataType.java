package com.bbn.landsar.motionmodel;

import java.util.Objects;

/**
 * A kind of area data a motion model asks for ("Elevation", "Landcover", "Currents", ...) and
 * whether it cannot run without it.
 */
public class AreaDataType {

	public final String typeOfAreaData;
	public final boolean required;

	public AreaDataType(String typeOfAreaData, boolean required) {
		this.typeOfAreaData = typeOfAreaData;
		this.required = required;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AreaDataType)) {
			return false;
		}
		AreaDataType other = (AreaDataType) o;
		return required == other.required && Objects.equals(typeOfAreaData, other.typeOfAreaData);
	}

	@Override
	public int hashCode() {
		return Objects.hash(typeOfAreaData, required);
	}

	@Override
	public String toString() {
		return typeOfAreaData + (required ? " (required)" : " (optional)");
	}
}
