package com.bbn.roger.plugin.io.attribute;

import com.bbn.roger.config.AttributeDescription;

import java.util.List;

/**
 * The list of attributes that can be used in a {@link com.bbn.roger.bridge.MessageFilter}. This way, if a MessageFilter is specifying a plugin, then it can set the corresponding classes. You really shouldn't need to do anything with this outside of plugin development.
 *
 *
 */
public class BasicReadAttributes {
  /**
   * A single entry: "destinations", a List of the peers that should receive the message.
   */
  public static final AttributeDescription[] ATTRIBUTES = {
    new AttributeDescription("destinations", "The peers who should receive this message", true, List.class, false),
  };
}
