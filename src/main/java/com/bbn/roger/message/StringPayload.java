package com.bbn.roger.message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Message payload that contains a string.
 */
public class StringPayload implements Payload<String> {
	
	/**
	 * Shared zero-length array returned for a null payload.
	 */
	private static final byte[] EMPTY_BYTES = new byte[0];

	private String payload;

	/**
	 * Construct an empty payload.
	 */
	public StringPayload() {
		// Starts as "" rather than null, so getBytes yields an empty array and getContent yields
		// "".
		payload = "";
	}
	
	/**
	 * Construct a string payload.
	 * @param payload the contained string.
	 */
	public StringPayload(String payload) {
		this.payload = payload;
	}

	@Override
	public byte[] getBytes() {
		if (payload != null) {
			try {
				// UTF-8 is always available on the Java platform, so the fallback below should not
				// run in practice.
				return payload.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return payload.getBytes(Charset.defaultCharset());
			}
		}
		return EMPTY_BYTES;
	}

	@Override
	public void setBytes(byte[] bytes) {
		// Decodes as UTF-8 to match getBytes; malformed byte sequences become U+FFFD. A null array
		// throws.
		payload = new String(bytes, Charset.forName("UTF-8"));
	}
	
	/**
	 * Get the string payload.
	 * @return the string.
	 */
	@Override
	public String getContent() {
		return payload;
	}

	@Override
	public void setContent(String payload) {
		this.payload = payload;
	}

	@Override
	public String toString() {
		return "StringPayload{" +
				"payload='" + payload + '\'' +
				'}';
	}
}
