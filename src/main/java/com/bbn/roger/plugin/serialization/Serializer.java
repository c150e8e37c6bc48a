package com.bbn.roger.plugin.serialization;

import com.bbn.roger.avro.message.AvroMessage;
import com.bbn.roger.message.Message;

import java.io.IOException;
import java.util.Map;

/**
 * Wrapper class around the {@code SerializationPlugin} class which makes it easier to use.
 */
public interface Serializer {
	
	/** Deserializes data into an Object. Calls the deserialize method of the SerializationPlugin class
	 * 
	 * @param toDeserialize	An Object which the SerializationPlugin class can deserialize
	 * @return an Object representing the deserialized data.
	 * @throws SerializationException if an exception occurred during deserialization
	 */
	public Object deserialize(Object toDeserialize) throws SerializationException;
	
	/** Deserializes an AvroMessage into a Roger Message
	 * 
	 * @param toDeserialize	An AvroMessage which the SerializationPlugin class can deserialize
	 * @return a Message representing the deserialized data.
	 * @throws SerializationException if an exception occurred during deserialization
	 */
	public Message fromAvro(AvroMessage toDeserialize) throws SerializationException;	
	
	/** Recursively deserializes all Avro values in a map and returns the deserialized map.
	 * 
	 * @param map	The map to recursively deserialize.
	 * @return	The deserialized map.
	 * @throws SerializationException if an exception occurred during deserialization
	 */
	public Map<String, Object> fromAvro(Map<String, Object> map) throws SerializationException;	
	
	/** Deserializes an AvroMessage's delta into an existing Roger Message. Data in the previous message will be overridden by
	 * any data in the AvroMessage. This may often be used to update the Timestamp or TTL.
	 * 
	 * @param deserialized	The AvroMessage to be deserialized.
	 * @param base	The Roger Message for which the deserialized delta will be applied.
	 * @throws SerializationException  if an exception occurred during deserialization
	 */
	public void fromAvro(AvroMessage deserialized, Message base) throws SerializationException;
	
	/** Recreates a Roger message from bytes.
	 * 
	 * @param bytes	The bytes from which a Roger message will be recreated.
	 * @return The Roger message produced.
	 * @throws IOException  if an exception occurred during deserialization
	 * @throws SerializationException  if an exception occurred during deserialization
	 */
	public Message fromBytes(byte[] bytes) throws IOException, SerializationException;
	
	/** Returns a string containing the Avro representation of the given type. 
	 * Throws a NullPointerException on null input.
	 * 
	 * @param type	The string representation of the type for which a string will be returned.
	 * @return	The string representation of the Avro type.
	 */
	public String getAvroType(String type);
	
	/*** Transforms the given Avro Java type (Record, fixed, etc) or the given Roger type's name 
	 * to Roger's type naming scheme. For example, for the given Roger type AvroTypes.FLOAT, the 
	 * string "Float" would be returned.
	 * 
	 * @param type	The string representation of the type name.
	 * @return A string containing the type name in Roger's system.
	 */
	public String getRogerType(String type);
	
	/** Serializes an Object (which can be serialized by the SerializationPlugin class) into a string or byte representation.
	 * If there is an error occurring during serialization, a SerializationException is thrown.
	 * 
	 * @param toSerialize	An Object which can be serialized by the SerializationPlugin class
	 * @return A string containing the serialized representation.
	 * @throws SerializationException if an exception occurred during serialization
	 */
	public Object serialize(Object toSerialize) throws SerializationException;
	
	/** Serializes a Roger message into an AvroMessage.
	 * 
	 * @param serialized	The Roger message which will be serialized.
	 * @return The serialized AvroMessage.
	 * @throws SerializationException if an exception occurred during serialization
	 */
	public AvroMessage toAvro(Message serialized) throws SerializationException;
	
	/** Recursively serializes all Objects in a map and returns the serialized map.
	 * 
	 * @param map	The map to recursively serialize.
	 * @return	The serialized map.
	 * @throws SerializationException if an exception occurred during serialization
	 */
	public Map<String, Object> toAvro(Map<String, Object> map) throws SerializationException;
	
	/** Serializes a Roger message into bytes.
	 * 
	 * @param toSerialize	The Roger message for which serialization to bytes will be performed.
	 * @return	The bytes produced by the serialization.
	 * @throws IOException if an exception occurred during serialization
	 * @throws SerializationException if an exception occurred during serialization
	 */
	public byte[] toBytes(Message toSerialize) throws IOException, SerializationException;

	/** Returns a string containing the Avro representation of the given object. 
	 * Throws a NullPointerException on null input.
	 * 
	 * @param toAvro	The object for which a string  will be returned.
	 * @return The string containing the Avro representation of the object.
	 * @throws SerializationException if an exception occurred during serialization
	 */
	public String getAvroStringRepresentation(Object toAvro) throws SerializationException;
}
