package com.bbn.roger.plugin.security;

/**
 * Thrown by an authorization plugin when an unexpected error occurs during authorization.
 */
public class AuthenticationFailureException extends Exception {

	private static final long serialVersionUID = -6203964431786528934L;

	public AuthenticationFailureException(final String msg) {
		super(msg);
	}

	public AuthenticationFailureException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
