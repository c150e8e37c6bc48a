/*
 * Exception for an incomplete configuration whose message is built on each call from the missing
 * argument names and the extra text. getMessage returns the same built text as
 * getLocalizedMessage, and toString adds the cause when there is one.
 */
package com.bbn.roger.plugin.exception;

import java.util.Arrays;

public class InsufficientConfigurationException extends AbstractInsufficientDataException {

	protected static final long serialVersionUID = 4972263346031589725L;

	public InsufficientConfigurationException(final String additionalInformation, final Throwable cause) {
		super(additionalInformation, cause);
	}
	
	public InsufficientConfigurationException(final String additionalInformation, final String... missingArgumentNames) {
		super(additionalInformation, missingArgumentNames);
	}
	
	public InsufficientConfigurationException(final String additionalInformation, final Throwable cause, final String... missingArgumentNames) {
		super(additionalInformation, cause, missingArgumentNames);
	}
	
	@Override
	public String getMessage() {
		return getLocalizedMessage();
	}
	
	@Override 
	public String getLocalizedMessage() {
		// Each part is added only when present. For the names {"host", "port"} and the text "x",
		// the result is "An incomplete configuration was specified. The following arguments were
		// missing: [host, port]. Here's some additional information about the failure: 'x'".
		StringBuilder sb = new StringBuilder(44);
		sb.append("An incomplete configuration was specified.");
		if(missingArgumentNames != null && missingArgumentNames.length > 0) {
			sb.append(" The following arguments were missing: ");
			sb.append(Arrays.asList(missingArgumentNames));
			sb.append('.');
		}
		if(additionalInformation != null) {
			sb.append(" Here's some additional information about the failure: '");
			sb.append(additionalInformation);
			sb.append('\'');
		}
		return sb.toString();
	}
	
	@Override
	public String toString() {
		final Throwable cause = getCause();
		if(cause == null) {
			return getMessage();
		} else {
			// When there is a cause but no extra text, only the cause's own toString is returned,
			// and the built message is left out.
			if(additionalInformation == null) {
				return cause.toString();
			} else {
				return getMessage() + ", with a causing exception of: " + cause.toString();
			}
		}
	}
}
