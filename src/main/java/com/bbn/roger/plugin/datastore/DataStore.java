/*
 * Contract for a store of messages under string keys. It supports put, get, update and removal by
 * key, plus removal and query by a filter expression; only the two filter methods can also throw
 * DataStoreQueryGrammarException.
 */
package com.bbn.roger.plugin.datastore;

import com.bbn.roger.message.Message;

import java.util.Map;

public interface DataStore {
	
	public int put(String key, Message value) throws DataStoreException;
	
	public Message get(String key) throws DataStoreException;
	
	public void update(String key, Message message) throws DataStoreException;
	
	public int removeByFilter(String filterExpr) throws DataStoreException, DataStoreQueryGrammarException;
	
	public int removeByKey(String key) throws DataStoreException;

	public Map<String, Message> query(String expr) throws DataStoreException, DataStoreQueryGrammarException;

}
