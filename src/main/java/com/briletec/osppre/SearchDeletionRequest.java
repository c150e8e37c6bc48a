package com.briletec.osppre;

import java.util.UUID;

/**
 * Asks for one search of a lost person instance to be removed.
 */
public class SearchDeletionRequest {
	private UUID lpiId;
	private UUID searchId;

	public SearchDeletionRequest() {
	}

	public SearchDeletionRequest(UUID lpiId, UUID searchId) {
		this.lpiId = lpiId;
		this.searchId = searchId;
	}

	public UUID getLpiId() {
		return lpiId;
	}

	public UUID getSearchId() {
		return searchId;
	}
}
