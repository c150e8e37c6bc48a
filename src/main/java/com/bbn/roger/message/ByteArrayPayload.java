/*
 * Holds a byte array as a payload, copying it on every set and get so callers never share the
 * internal array. A null input is stored as an empty array, so getBytes and getContent never
 * return null.
 */
package com.bbn.roger.message;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * An message whose content is simply a byte array.
 */
public class ByteArrayPayload implements Payload<byte[]> {

  private byte[] bytes;

  public ByteArrayPayload(byte[] bytes) {
    if (bytes == null) {
      this.bytes = new byte[0];
    }
    else {
      this.bytes = Arrays.copyOf(bytes, bytes.length);
    }
  }

  @Override
  public void setBytes(byte[] bytes) {
    if (bytes == null) {
      this.bytes = new byte[0];
    }
    else {
      this.bytes = Arrays.copyOf(bytes, bytes.length);
    }
  }

  @Override
  public String toString() {
    StringBuilder ret = new StringBuilder(30);
    ret.append("ByteArrayPayload - contents: ");
    // Decodes the bytes as UTF-8 for display; invalid sequences become replacement characters
    // rather than throwing.
    ret.append(new String(bytes, Charset.forName("UTF-8")));
    return ret.toString();
  }

  @Override
  public byte[] getContent() {
    return getBytes();
  }

  @Override
  public void setContent(byte[] content) {
    setBytes(content);
  }

  public ByteArrayPayload() {
    this.bytes = new byte[0];
  }

  @Override
  public byte[] getBytes() {
    return Arrays.copyOf(bytes, bytes.length);
  }
}
