package com.bbn.roger.osppre.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.UUID;

/**
 * A class for transmitting to roger information about search assets there is  
 * basic information about the asset. The assetId is seen as the primary key for
 * this class in case other values might change over time (e.g. assetName can change)
 * 
 *
 */
public class SearchAsset implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * assetId has no setter, so after construction it is only set through Jackson field access.
	 */
	@JsonProperty
	private UUID assetId;

	@JsonProperty
	public String assetName;
	
	@JsonProperty
	private boolean available;
	
	@JsonProperty
	public String msgType = "SearchAsset";
	
	/**
	 * Equality uses assetId only, so two assets with the same id but a different name or
	 * availability are equal. Two null ids are also equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		SearchAsset other = (SearchAsset) obj;
		if (assetId == null) {
			if (other.assetId != null) return false;
		} else if (!assetId.equals(other.assetId)) return false;
		return true;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SearchAsset [");
		builder.append("assetId=");
		builder.append(assetId);
		builder.append(", assetName=");
		builder.append(assetName);
		builder.append(", available=");
		builder.append(available);
		builder.append("]");
		return builder.toString();
    }

	
	public UUID getAssetId() {
		return assetId;
	}
	
	public String getAssetName() {
		return assetName;
	}
	
	/**
	 * Hashes only assetId to stay consistent with equals. Change both together.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((assetId == null) ? 0 : assetId.hashCode());
		return result;
	}
	
	public boolean isAvailable() {
		return available;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	
	public void setAvailable(boolean available) {
		this.available = available;
	}
}
