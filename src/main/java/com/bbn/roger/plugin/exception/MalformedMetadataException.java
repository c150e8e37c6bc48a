/*
 * Exception for metadata that is present but in the wrong format. Only getLocalizedMessage is
 * overridden, so toString shows the formatted sentence listing the argument names, while
 * getMessage returns the plain text that was passed in.
 */
package com.bbn.roger.plugin.exception;

import java.util.Arrays;

public class MalformedMetadataException extends AbstractInsufficientDataException {

	private static final long serialVersionUID = 4972263346031589726L;
	
	public MalformedMetadataException(final String additionalInformation, final Throwable cause,
			final String... missingArgumentNames) {
		super(additionalInformation, cause, missingArgumentNames);
	}
	
	@Override
	public String getLocalizedMessage() {
		return "Required Metadata was malformed. The following arguments were provided, but in the wrong format: "
				+ String.valueOf(Arrays.asList(missingArgumentNames))
				+ ". Here's some additional information about the failure: '" + additionalInformation + "'";
	}

}
