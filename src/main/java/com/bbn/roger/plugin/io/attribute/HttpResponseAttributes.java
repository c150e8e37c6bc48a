package com.bbn.roger.plugin.io.attribute;

import com.bbn.roger.config.AttributeDescription;

/**
 * This is a list of response metadata attributes (or very common ones) that are written to the response body.
 *
 */
public class HttpResponseAttributes {
  /**
   * Empty array: no response metadata attributes are declared.
   */
  public static final AttributeDescription[] HTTP_RESPONSE_ATTRIBUTES = {
  };
}
