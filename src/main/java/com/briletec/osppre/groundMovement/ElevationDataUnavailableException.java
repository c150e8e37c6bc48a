package com.briletec.osppre.groundMovement;

/**
 * Elevation data could not be had for an area (download or read failed).
 */
public class ElevationDataUnavailableException extends Exception {
	private static final long serialVersionUID = 1L;

	public ElevationDataUnavailableException(Throwable cause) {
		super(cause);
	}
}
