package com.bbn.roger.osppre.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Reply to an external search API request that failed; message tells why.
 */
public class Error implements Serializable {

	private static final long serialVersionUID = 1L;
	@JsonProperty
	public String msgType = "Error";

	@JsonProperty
	private String message;

	public Error(String message) {
		this.message = message;
	}

	public Error() {} // constructor for jackson mapping
}
