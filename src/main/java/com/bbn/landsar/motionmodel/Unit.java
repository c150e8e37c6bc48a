package com.bbn.landsar.motionmodel;

/** Unit of gridded vector data such as ocean currents. */
public enum Unit {
	METERS_PER_SECOND, NONE
}
