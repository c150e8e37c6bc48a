package com.bbn.roger.message;

/**
 * Interface used to access specific content or data encapsulated in a payload. Every payload type plugin needs
 * to implement this interface in order to provide access to said data.
 * @param <X>   The type of content encapsulated by this payload.
 */
public interface Payload<X> {

    /**
     * Gets the bytes underlying this payload.
     * @return byte array representing the data in this payload
     */
    byte[] getBytes();

    /**
     * Gets the content encapsulated by this payload.
     * @return the content of this payload
     */
    X getContent();

    /**
     * Sets the bytes underlying this payload.
     * @param data the byte array encapsulated by this payload
     */
    void setBytes(byte[] data);

    /**
     * Sets the content encapsulated by this payload.
     * @param content the object encapsulated by this payload
     */
    void setContent(X content);

}
