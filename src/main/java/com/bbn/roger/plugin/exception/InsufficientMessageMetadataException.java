/*
 * Exception for a message that lacks required metadata. getMessage builds a fixed sentence from
 * the missing argument names and the extra text, while getLocalizedMessage, and therefore
 * toString, keeps the parent's plain text.
 */
package com.bbn.roger.plugin.exception;

import java.util.Arrays;

public class InsufficientMessageMetadataException extends AbstractInsufficientDataException {

	private static final long serialVersionUID = 2571086089452301370L;
	
	public InsufficientMessageMetadataException(final Throwable cause) {
		super(cause);
	}

	public InsufficientMessageMetadataException(final String additionalInformation, final Throwable cause) {
		super(additionalInformation, cause);
	}

	public InsufficientMessageMetadataException(final String additionalInformation, final String... missingArgumentNames) {
		super(additionalInformation, missingArgumentNames);
	}
	
	public InsufficientMessageMetadataException(final String additionalInformation) {
		super(additionalInformation);
	}
	
	public InsufficientMessageMetadataException(final String additionalInformation, final Throwable cause, final String... missingArgumentNames) {
		super(additionalInformation, cause, missingArgumentNames);
	}
	
	@Override
	public String getMessage() {
		// Null parts are printed as the word null rather than skipped. For example, no names and
		// the text "x" give "...missing: null. ...failure: 'x'". The cause-only constructor leaves
		// the text null too.
		return "This message is missing required metadata. The following arguments were missing: "
				+ String.valueOf(missingArgumentNames == null ? null : Arrays.asList(missingArgumentNames))
				+ ". Here's some additional information about the failure: '" + additionalInformation + "'";
	}
}
