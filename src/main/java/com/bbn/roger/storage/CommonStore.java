package com.bbn.roger.storage;

import com.bbn.roger.avro.message.Point;
import com.bbn.roger.avro.message.Rect;

import java.net.URI;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.function.UnaryOperator;

import javax.activation.MimeType;

/**
 * Values are addressed by string parts passed as varargs, and each implementation decides what a
 * path means. The overload used depends on the static type of the argument. An int literal boxes
 * to the Number overload, so only a byte-typed value reaches storeValue(byte). A Byte[] goes to
 * the Number[] overload, not to byte[]. A bare null value matches several overloads and does not
 * compile without a cast. atomicUpdate takes a raw UnaryOperator, so nothing checks at compile
 * time that the operator accepts the stored type.
 */
public interface CommonStore {

	/**
	 * Stores a primitive value on the specified key
	 * 
	 * @param value {@link Byte},to be stored
	 * @param key address of the object, according to the implementation
	 */
	void storeValue(byte value, String... key);

	/**
	 * Stores a primitive value on the specified key
	 * 
	 * @param array {@link Byte} array,to be stored
	 * @param key address of the object, according to the implementation
	 */
	void storeValue(byte[] array, String... key);
	
	/**
	 * Retrieves value from the specified key
	 * 
	 * @param key address of the object, according to the implementation
	 * @return Object of specified key
	 */
	Object retrieveValue(String... key);
	
	/**
	 * Removes value from the specified key
	 * 
	 * @param key address of the object, according to the implementation
	 */
	Object removeValueForKey(String... key);

	/**
	 * Registers the listener on the specified key
	 * Fires listener in the cases of:
	 * 1. Calling storeValue on this key
	 * 2. Calling atomicUpdate on the specified key
	 * 3. If subkeys registration is on, calling of storeValue/atomicUpdate with keys which has matching subkeys of the registered key
	 * 
	 * @param listener {@link CommonStoreListener} to be registered
	 * @param key address of the object, according to the implementation
	 */
	void registerListener(CommonStoreListener listener, String... key);

	/**
	 * Updates the object provided by the specified key 
	 * atomically
	 * 
	 * @param op an Operator extends {@link UnaryOperator}
	 * @param key address of the object, according to the implementation
	 */
	void atomicUpdate(
			@SuppressWarnings("rawtypes") UnaryOperator op, 
			String... key);
	
	/**
	 * Returns the subkeys of the given address. As with the other key arguments, what counts as a
	 * subkey is up to the implementation.
	 */
	List<String> getSubKeys(String... key);
	
	/**
	 * Unlike retrieveValue, this takes the address as one string plus the delimiter that separates
	 * its parts, instead of as varargs parts.
	 */
	public Object retrieveValueUsingDelimiter(String delimiter, String key);
	
	/**
	 * Store a {@link Number} to the specified key
	 * 
	 * @param t object, to be stored
	 * @param key address of the object, according to the implementation
	 */	
	void storeValue(Number t, String... key);
	
	/**
	 * Store an {@link Boolean} to the specified key
	 * 
	 * @param t object, to be stored
	 * @param key address of the object, according to the implementation
	 */	
	void storeValue(Boolean t, String... key);
	
	/**
	 * Store an {@link String} to the specified key
	 * 
	 * @param t object, to be stored
	 * @param key address of the object, according to the implementation
	 */	
	void storeValue(String t, String... key);
	
	/**
	 * Store a {@link ZonedDateTime} to the specified key
	 * 
	 * @param t object, to be stored
	 * @param key address of the object, according to the implementation
	 */
	void storeValue(ZonedDateTime t, String... key);
	
	/**
	 * Stores a {@link MimeType} to the specified key
	 * 
	 * @param t object, to be stored
	 * @param key address of the object, according to the implementation
	 */	
	void storeValue(MimeType t, String... key);
	
	
	/**
	 * Stores a {@link URI} to the specified key
	 * 
	 * @param t object, to be stored
	 * @param key address of the object, according to the implementation
	 */
	void storeValue(URI t, String... key);
	
	/**
	 * Stores a {@link Rect} to the specified key
	 * 
	 * @param t object, to be stored
	 * @param key address of the object, according to the implementation
	 */	
	void storeValue(Rect t, String... key);
	
	/**
	 * Stores a {@link Point} to the specified key
	 * 
	 * @param t object, to be stored
	 * @param key address of the object, according to the implementation
	 */	
	void storeValue(Point t, String... key);
	
	/**
	 * Store a {@link Number} array to the specified key
	 * 
	 * @param t object, to be stored
	 * @param key address of the object, according to the implementation
	 */	
	void storeValue(Number[] t, String... key);
	
	/**
	 * Stores a {@link Boolean} array to the specified key
	 * 
	 * @param t object, to be stored
	 * @param key address of the object, according to the implementation
	 */	
	void storeValue(Boolean[] t, String... key);
	
	/**
	 * Store a {@link String} array to the specified key
	 * 
	 * @param t object, to be stored
	 * @param key address of the object, according to the implementation
	 */	
	void storeValue(String[] t, String... key);
	
	/**
	 * Store a {@link ZonedDateTime} array to the specified key
	 * 
	 * @param t object, to be stored
	 * @param key address of the object, according to the implementation
	 */
	void storeValue(ZonedDateTime[] t, String... key);
	
	/**
	 * Stores a {@link MimeType} array to the specified key
	 * 
	 * @param t object, to be stored
	 * @param key address of the object, according to the implementation
	 */	
	void storeValue(MimeType[] t, String... key);
	
	
	/**
	 * Stores a {@link URI} array to the specified key
	 * 
	 * @param t object, to be stored
	 * @param key address of the object, according to the implementation
	 */
	void storeValue(URI[] t, String... key);
	
	/**
	 * Stores a {@link Rect} array to the specified key
	 * 
	 * @param t object, to be stored
	 * @param key address of the object, according to the implementation
	 */	
	void storeValue(Rect[] t, String... key);
	
	/**
	 * Stores a {@link Point} array to the specified key
	 * 
	 * @param t object, to be stored
	 * @param key address of the object, according to the implementation
	 */	
	void storeValue(Point[] t, String... key);

	
}//CommonStore
