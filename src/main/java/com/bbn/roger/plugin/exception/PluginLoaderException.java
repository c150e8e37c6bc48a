package com.bbn.roger.plugin.exception;

import java.util.List;

/**
 * Collects the exceptions raised during the plugin loading and
 * initialization process.
 *
 */
public class PluginLoaderException extends MultiException {

	private static final long serialVersionUID = 7577291784540493817L;

	/**
	 * The message lists every collected exception with its stack trace.
	 */
	public PluginLoaderException(final List<Throwable> exceptions) {
		super(exceptions);
	}

}
