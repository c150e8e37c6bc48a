/*
 * A Jackson-mapped message that names one lpiId and a list of search ids to delete, tagged with a
 * msgType field initialized to "DeleteSearches".
 */
package com.bbn.roger.osppre.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class DeleteSearches implements Serializable {

	private static final long serialVersionUID = 1L;
	@JsonProperty
	public String msgType = "DeleteSearches";
	
	@JsonProperty
	private UUID lpiId;
	@JsonProperty
	private List<UUID> searchIds;
	
	/**
	 * The given list reference is stored as is, so later changes to the caller's list show
	 * through.
	 */
	public DeleteSearches(UUID lpiId, List<UUID> searchIds) {
		super();
		this.lpiId = lpiId;
		this.searchIds = searchIds;
	}

	@Override
	public String toString() {
		return "DeleteSearch [lpiId=" + lpiId + ", searchIds=" + searchIds + "]";
	}

	/**
	 * Leaves lpiId and searchIds null until Jackson or the setters fill them.
	 */
	public DeleteSearches() {} // constructor for jackson mapping
	
	public UUID getLpiId() {
		return lpiId;
	}

	public List<UUID> getSearchIds() {
		return searchIds;
	}

	public void setLpiId(UUID lpiId) {
		this.lpiId = lpiId;
	}

	public void setSearchIds(List<UUID> searchIds) {
		this.searchIds = searchIds;
	}
}
