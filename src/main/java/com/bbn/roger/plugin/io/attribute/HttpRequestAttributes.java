/*
 * Describes common HTTP request metadata that server plugins parse out of requests, as one array
 * of descriptions. All names come from HttpRequestMetadata constants except the MIME type, which
 * uses a literal string.
 */
package com.bbn.roger.plugin.io.attribute;

import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.HttpRequestMetadata;

/**
 * This is a list of request metadata attributes (or very common ones) that are parsed out of a server plugin.
 *
 */
public class HttpRequestAttributes {
  /**
   * Content length is typed Integer and every other entry String. "MIME_Type" is written as a
   * literal rather than taken from HttpRequestMetadata, so a change in that type does not change
   * this key. Changing any constant's string there does change the matching key here.
   */
  public static final AttributeDescription[] HTTP_REQUEST_ATTRIBUTES = {
    new AttributeDescription(HttpRequestMetadata.HTTP_CONTENT_LENGTH.toString(),
      "The length of the http request body in octets.", false, Integer.class, false),

    new AttributeDescription("MIME_Type",
      "The MIME type of the request body. Used with POST and PUT requests.",
      false, String.class, false),

    new AttributeDescription(HttpRequestMetadata.HTTP_USER_AGENT.toString(),
      "The agent who sends the request on behalf of a user. (eg. Mozilla firefox).",
      false, String.class, false),

    new AttributeDescription(HttpRequestMetadata.HTTP_FROM.toString(),
      "The email address of the user making the request.",
      false, String.class, false),

    new AttributeDescription(HttpRequestMetadata.HTTP_ACCEPT.toString(),
      "Content-types that are acceptable for the response",
      false, String.class, false),

    new AttributeDescription(HttpRequestMetadata.HTTP_ACCEPT_CHARSET.toString(),
      "Character sets that are acceptable for the response",
      false, String.class, false),

    new AttributeDescription(HttpRequestMetadata.HTTP_ACCEPT_ENCODING.toString(),
      "Character encodings that are acceptable for the response",
      false, String.class, false),

    new AttributeDescription(HttpRequestMetadata.HTTP_ACCEPT_LANGUAGE.toString(),
      "Human languages that are acceptable for the response",
      false, String.class, false),

    new AttributeDescription(HttpRequestMetadata.HTTP_COOKIE.toString(),
      "An http cookie previously sent by the server. (Presumably only relevant in proxy mode)",
      false, String.class, false),

    new AttributeDescription(HttpRequestMetadata.HTTP_ORIGIN.toString(),
      "Initiates CORS request.",
      false, String.class, false)
  };
}
