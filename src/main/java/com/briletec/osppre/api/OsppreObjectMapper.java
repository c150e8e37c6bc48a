package com.briletec.osppre.api;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Enables a singleton object mapper to be used rather than creating a new one each time.
 */
public class OsppreObjectMapper {

	private static ObjectMapper instance;

	/**
	 * Synchronized so only one mapper is ever built; every caller shares it, so changing its
	 * configuration affects all users.
	 */
	public synchronized static ObjectMapper getInstance() {
		if (instance == null) {
			instance = OsppreApiUtils.buildObjectMapper();
		}
		return instance;
	}
}
