/*
 * A serializable Jackson bean for one point of interest that holds a position and a time along
 * with three descriptive strings. No constructor is declared, so instances come from the implicit
 * default constructor and are filled by setters or by Jackson field mapping.
 */
package com.bbn.roger.osppre.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.Serializable;

/**
 * A class for transmitting to OSPPRE information about interesting and/or important points/locations (POIs), e.g. the
 * spot where a subject was last seen by a witness
 * 
 *
 */
public class PointOfInterest implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@JsonProperty
	private String callsign;
	@JsonProperty
	private String detail;
	@JsonProperty
	private String pointType;
	@JsonProperty
	private LatLonGeo position;
	/**
	 * A primitive long, so a time that was never set reads as 0 rather than null.
	 */
	@JsonProperty
	private long time;
	
	/**
	 * Public and initialized to the class name, so it is serialized with every instance as its
	 * message tag.
	 */
	@JsonProperty
	public String msgType = "PointOfInterest";
	
	@Override
	public String toString() {
		return "PointOfInterest [callsign=" + callsign + ", position=" + position + ", time=" + time + ", pointType="
				+ pointType + ", detail=" + detail + "]";
	}
	
	public String getCallsign() {
		return callsign;
	}
	public String getDetail() {
		return detail;
	}

	public String getPointType() {
		return pointType;
	}
	public LatLonGeo getPosition() {
		return position;
	}
	public long getTime() {
		return time;
	}
	public void setCallsign(String callsign) {
		this.callsign = callsign;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * The argument is stored in pointType as given, with no checking.
	 */
	public void setPointType(String uid) {
		this.pointType = uid;
	}
	
	public void setPosition(LatLonGeo position) {
		this.position = position;
	}
	public void setTime(long time) {
		this.time = time;
	}
	

}
