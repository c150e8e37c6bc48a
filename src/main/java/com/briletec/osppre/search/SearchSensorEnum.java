package com.briletec.osppre.search;

/**
 * The sensor a search platform looks with.
 */
public enum SearchSensorEnum {
	VISUAL,
	NIGHTVISION,
	FLIR,
	CAMERA
}
