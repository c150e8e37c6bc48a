/*
 * Checked exception thrown by DataStore's filter-expression methods; it carries a message but no
 * cause.
 */
package com.bbn.roger.plugin.datastore;

public class DataStoreQueryGrammarException extends Exception {

	private static final long serialVersionUID = -7930777667625576399L;

	public DataStoreQueryGrammarException(final String message) {
		super(message);
	}

}
