/*
 * Enumerates HTTP response metadata keys, each carrying a name that toString returns instead of
 * the constant's own name.
 */
package com.bbn.roger.message;

/**
 * The enumeration of all known HTTP response metadata keys.
 */
public enum HttpResponseMetadata {
  /**
   * The names mix an underscore, a hyphen and spaces, so code matching these keys as strings must
   * use exactly the toString value.
   */
  HTTP_STATUS_CODE("status_code"),
  HTTP_EXPIRES("expires"),
  HTTP_SET_COOKIE("set cookie"),
  HTTP_STRICT_TRANSPORT_SECURITY("strict transport security"),
  HTTP_ALLOW("allow"),
  HTTP_CONTENT_LENGTH("content-length"),
  HTTP_CONTENT_ENCODING("content encoding"),
  HTTP_CONTENT_LOCATION("content location"),
  HTTP_CONTENT_RANGE("content range"),
  HTTP_CONTENT_LANGUAGE("content language"),
  HTTP_DATE("date"),
  HTTP_SERVER("server"),
  HTTP_TRANSFER_ENCODING("transfer encoding"),
  HTTP_UPGRADE("upgrade"),
  HTTP_VIA("via"),
  HTTP_WARNING("warning"),
  HTTP_TRAILER("trailer"),
  HTTP_LAST_MODIFIED("last modified"),
  HTTP_RETRY_AFTER("retry after");

  /**
   * Set once by the constructor. For example, HTTP_SET_COOKIE.toString() gives "set cookie".
   */
  private String name;

  HttpResponseMetadata(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
