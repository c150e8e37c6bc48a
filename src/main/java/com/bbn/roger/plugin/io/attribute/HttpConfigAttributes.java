package com.bbn.roger.plugin.io.attribute;

import com.bbn.roger.config.AttributeDescription;

/**
 * This is a list of configuration options (not dynamic message attributes) for all HTTP plugins.
 *
 */
public class HttpConfigAttributes {
  public static final AttributeDescription[] ATTRIBUTES = {
    new AttributeDescription(OptionalArguments.MAX_FRAME_LENGTH.toString(),
      "The maximum allowable frame length. Anything large will result in a '413' response",
      false, Integer.class, false),
  };

  public enum OptionalArguments {
    /**
     * The key "max_frame_length" is the same string the decoder enums use. Per its description,
     * larger frames get a 413 response.
     */
    MAX_FRAME_LENGTH("max_frame_length");

    private String name;

    OptionalArguments(String _name) {
      this.name = _name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }
}
