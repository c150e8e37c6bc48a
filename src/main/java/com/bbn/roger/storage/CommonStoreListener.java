package com.bbn.roger.storage;

/**
 * If registerForSubKeys returns true, changes to keys nested under the registered key also call
 * valueChanged.
 */
public interface CommonStoreListener {

	/**
	 * 
	 * @param value the value that has been changed
	 * @param key The address of the data 
	 * 
	 */
	void valueChanged(Object value, String... key);
	
	
	/**
	 *
	 * @return true if we want to register this class for subkeys, which means that the class will be notified for any 
	 * changed that involve the desired key, and nested with it
	 * for example, this class is registered to notified for the key "A" and gets the key "AB"  
	 *  
	 */
	boolean registerForSubKeys();
	
	
}//CommonStoreListener
