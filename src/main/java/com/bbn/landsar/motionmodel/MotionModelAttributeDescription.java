package com.bbn.landsar.motionmodel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * A parameter a motion model plugin takes: its name (the key in the attribute map) and the type
 * its value must have. Sorted by name.
 */
public class MotionModelAttributeDescription implements Comparable<MotionModelAttributeDescription> {

	private final String name;
	private final Class<?> type;

	@JsonCreator
	public MotionModelAttributeDescription(@JsonProperty("name") String name, @JsonProperty("type") Class<?> type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public Class<?> getType() {
		return type;
	}

	@Override
	public int compareTo(MotionModelAttributeDescription o) {
		return name.compareTo(o.name);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MotionModelAttributeDescription && name.equals(((MotionModelAttributeDescription) o).name)
				&& Objects.equals(type, ((MotionModelAttributeDescription) o).type);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name + " (" + (type == null ? null : type.getSimpleName()) + ")";
	}
}
