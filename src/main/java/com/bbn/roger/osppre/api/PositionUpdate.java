/*
 * A serializable Jackson message that reports one callsign's LatLonGeo position at a time,
 * optionally tied to a search id. msgType is initialized to "PositionUpdate" to tag the message
 * type.
 */
package com.bbn.roger.osppre.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.Serializable;
import java.util.UUID;

public class PositionUpdate implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@JsonProperty
	private String callsign;
	@JsonProperty
	private LatLonGeo position;
	/**
	 * A null searchId is allowed, and toString then leaves it out.
	 */
	@JsonProperty
	private UUID searchId;  	// can be null
	/**
	 * A primitive long, so an unset time reads as 0.
	 */
	@JsonProperty
	private long time;
	
	@JsonProperty
	public String msgType = "PositionUpdate";
	
	@Override
	public String toString() {
	    StringBuilder builder = new StringBuilder();
	    builder.append("PositionUpdate [callsign=");
	    builder.append(callsign);
	    builder.append(", position=");
	    builder.append(position);
	    builder.append(", time=");
	    builder.append(time);
	    // Prints searchId only when it is present, for example "PositionUpdate [callsign=…,
	    // position=…, time=…]" when it is null.
	    if (searchId != null) {
	        builder.append(", searchId=");
	        builder.append(searchId);
	    }
	    builder.append("]");
	    return builder.toString();
	}
	
	public String getCallsign() {
		return callsign;
	}
	public LatLonGeo getPosition() {
		return position;
	}
	public UUID getSearchId() {
		return searchId;
	}
	public long getTime() {
		return time;
	}
	public void setCallsign(String callsign) {
		this.callsign = callsign;
	}
	public void setPosition(LatLonGeo position) {
		this.position = position;
	}
	public void setSearchId(UUID searchId) {
		this.searchId = searchId;
	}
	public void setTime(long time) {
		this.time = time;
	}
}
