package com.briletec.osppre;

import java.util.UUID;

/**
 * Asks the server for the name of the mission package of a request, on behalf of a device.
 */
public class MissionPackageRequest {
	private UUID requestId;
	private String deviceCallsign;

	public MissionPackageRequest() {
	}

	public MissionPackageRequest(UUID requestId, String deviceCallsign) {
		this.requestId = requestId;
		this.deviceCallsign = deviceCallsign;
	}

	public UUID getRequestId() {
		return requestId;
	}

	public String getDeviceCallsign() {
		return deviceCallsign;
	}
}
