package com.bbn.roger.osppre.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Reply acknowledging an external search API request; message tells what was received.
 */
public class Ack implements Serializable {

	private static final long serialVersionUID = 1L;
	@JsonProperty
	public String msgType = "Ack";

	@JsonProperty
	private String message;

	public Ack(String message) {
		this.message = message;
	}

	public Ack() {} // constructor for jackson mapping
}
