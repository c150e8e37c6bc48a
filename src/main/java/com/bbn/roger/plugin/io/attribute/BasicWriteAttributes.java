package com.bbn.roger.plugin.io.attribute;

import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.RogerConnection;

/**
 * The list of attributes that are used when specific plugins write messages. This should be used as the default
 * write attribute, as the source, plugin and similar are all easily specifiable.
 *
 */
public class BasicWriteAttributes {
  /**
   * "source" holds the RogerConnection the message arrived on. "create.timestamp" is in
   * milliseconds and stored as a Long.
   */
  public static final AttributeDescription[] ATTRIBUTES = {
    new AttributeDescription(
      "source",
      "The connection over which this message arrived",
      true, RogerConnection.class, false),
    new AttributeDescription("create.timestamp",
      "The approximate time when this message was created in milliseconds",
      true, Long.class, false)
  };
}
