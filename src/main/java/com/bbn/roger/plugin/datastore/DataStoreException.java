/*
 * Checked exception for data store failures; it always takes both a message and a cause.
 */
package com.bbn.roger.plugin.datastore;

public class DataStoreException extends Exception {

	private static final long serialVersionUID = -5071112812208091041L;

	public DataStoreException(final String exceptionMessage, final Throwable cause) {
		
		super(exceptionMessage, cause);
		
	}

}
