package com.briletec.osppre.search;

/**
 * The kind of platform that carries out a search.
 */
public enum SearchPlatformEnum {
	FOOT,
	HELICOPTER,
	UAV
}
