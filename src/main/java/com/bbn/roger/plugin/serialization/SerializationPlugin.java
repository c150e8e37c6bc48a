package com.bbn.roger.plugin.serialization;

import com.bbn.roger.plugin.Plugin;

/**
 * An interface for DOSD serialization plugins. Implementations should
 * provide support for a particular schema language, mainly for serialization
 * and deserialization.
 */
public interface SerializationPlugin extends Plugin {
	
	/**
	 * Used to deserialize a schema into a generic form, for processing or
	 * translation into Roger's internal schema language. Typically using
	 * Object as the return type isn't the best approach, but an Object is
	 * chosen here to maintain compatibility with a variety of serialization
	 * languages.
	 * @param raw the raw data, typically either String or byte[]
	 * @return a generic, not translated, object representing the schema
	 * @throws SerializationException if an exception occurred during deserialization
	 */
	public Object deserialize(Object raw) throws SerializationException;
	
	/**
	 * Used to translate data in Roger's internal supported language into the 
	 * serialization plugin's supported language. 
	 * @param rogerSchema the schema, in Roger's internal supported language
	 * @return an object, either a String or byte array
	 * @throws SerializationException if an exception occurred during serialization
	 */
	public Object serialize(Object rogerSchema) throws SerializationException;	
	
	/**
	 * Gets a human-readable Avro string representation of the type in question (such as
	 * {@code "DataMessage"} or {@code "java.lang.Integer"}) which this class can deserialize.
	 * This will be in the format produced internally by the Avro library.
	 * 
	 * @return the Avro string representation of a given fully qualified type
	 */
	public String getAvroStringRepresentation(Object rogerSchema);	
	
	/**
	 * Gets a human-readable string representation of the type in question (such as
	 * {@code "com.bbn.roger.avro.messages.DataMessage"} or {@code "java.lang.Integer"}) which this class can deserialize.
	 * This will be in the format produced by the {@code getName} method of class objects corresponding to the return type on
	 * which this method is called (which themselves are strings representing fully qualified class names).
	 * 
	 * @return the representation of the type this class deserializes
	 */
	public String getDeserializationType();
	
	/**
	 * Gets a human-readable string representation of the type in question (such as
	 * {@code "com.bbn.roger.avro.messages.DataMessage"} or {@code "java.lang.Integer"}) which this class can serialize.
	 * This will be in the format produced by the {@code getName} method of class objects corresponding to the return type on
	 * which this method is called (which themselves are strings representing fully qualified class names).
	 * 
	 * @return the representation of the type this class serializes
	 */
	public String getSerializationType();	
}
