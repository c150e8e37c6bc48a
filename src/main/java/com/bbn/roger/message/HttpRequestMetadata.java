package com.bbn.roger.message;

/**
 * The enumeration of all known HTTP request metadata keys.
 */
public enum HttpRequestMetadata {
  HTTP_REQUEST_URI("request_uri"),
  HTTP_CONTENT_LENGTH("content-length"),
  HTTP_USER_AGENT("user agent"),
  HTTP_FROM("from"),
  HTTP_ACCEPT("accept"),
  HTTP_ACCEPT_CHARSET("accept charset"),
  HTTP_ACCEPT_ENCODING("accept encoding"),
  HTTP_ACCEPT_LANGUAGE("accept language"),
  HTTP_COOKIE("cookie"),
  HTTP_ORIGIN("origin");

  private String name;

  HttpRequestMetadata(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    // Returns the metadata key, not the constant name.
    return name;
  }
}
