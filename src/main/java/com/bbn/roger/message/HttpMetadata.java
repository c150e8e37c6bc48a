package com.bbn.roger.message;

/**
 * The enumeration of general metadata items associated with all HTTP messages.
 */
public enum HttpMetadata {
  VERSION("http_version");

  private String name;

  HttpMetadata(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    // Returns the metadata key, "http_version", not the constant name.
    return name;
  }
}
