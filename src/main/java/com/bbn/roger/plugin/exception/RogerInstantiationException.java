package com.bbn.roger.plugin.exception;

/**
 * Thrown when a plugin, or an object it builds, cannot be configured or initialized.
 */
public class RogerInstantiationException extends Exception {

	private static final long serialVersionUID = 2319853018426412307L;

	public RogerInstantiationException(final String msg) {
		super(msg);
	}

	public RogerInstantiationException(final Throwable cause) {
		super(cause);
	}

	public RogerInstantiationException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
