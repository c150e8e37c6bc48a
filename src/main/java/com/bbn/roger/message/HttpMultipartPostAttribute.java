package com.bbn.roger.message;

import java.nio.charset.Charset;

/**
 * An entry in an HTTP multipart POST message that is not a file upload.
 */
public class HttpMultipartPostAttribute extends HttpMultipartPostEntry {

  private final String value;

  public HttpMultipartPostAttribute(String name, String value) {
    super(name);
    this.value = value;
  }

  public byte[] getBytes() {
    // Encodes as name=value in UTF-8. A null name or value appears as the text null.
    return (name + "=" + value).getBytes(Charset.forName("UTF-8"));
  }

  public String getValue() {
    return value;
  }
}
