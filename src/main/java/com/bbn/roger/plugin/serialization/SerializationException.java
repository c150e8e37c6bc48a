package com.bbn.roger.plugin.serialization;

import com.bbn.roger.plugin.exception.AbstractPluginException;

/**
 * A base class for all exceptions thrown by Roger serialization plugins 
 */
public class SerializationException extends AbstractPluginException {

	/**
	 * Keep the cause so the underlying parser or encoder error stays in the stack trace.
	 */
	public SerializationException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public SerializationException(String message) {
		super(message);
	}
}
