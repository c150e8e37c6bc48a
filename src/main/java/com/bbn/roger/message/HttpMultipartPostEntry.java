package com.bbn.roger.message;

/**
 * An entry in an HTTP multipart POST message. Multipart POST messages consist of two types of
 * elements: post requests (which contain values) and file uploads. The superclass contains the name
 * field.
 */
public class HttpMultipartPostEntry {
  /**
   * Shared by attributes and file uploads. File uploads write no Content-Disposition header when
   * this is null.
   */
  protected final String name;

  public HttpMultipartPostEntry(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
