package com.bbn.roger.plugin.io.api;

import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.ByteArrayPayload;
import com.bbn.roger.message.Message;
import com.bbn.roger.message.Payload;
import com.bbn.roger.plugin.Plugin;

import java.util.HashSet;
import java.util.Set;

/**
 * The plugin will listen for API calls from an external process, and then generate messages on the fly. These messages
 * then get written as normal to the bridge.
 *
 * This is expected to be used in test scenarios, or for mission software which uses roger as a library so one
 * can directly interact with messages.
 *
 */
public interface ProgrammaticInputPlugin<T> extends Plugin {

  /**
   * Once the data is received, this function will digest it into a message.
   *
   * @param incomingData the event/object/data that will be wrapped in a ROGER message.
   *
   * @return the ROGER message built from the data
   */
  Message insertMessage(T incomingData);

  /**
   * This describes what this plugin generates. This is the dual of {@link ProgrammaticOutputPlugin#getRequiredMessageAttributes()}
   * @return List of things you generate
   */
  default Set<AttributeDescription> getGeneratedMessageAttributes() { return new HashSet<>(); }

  /**
   * Defaults to ByteArrayPayload, matching NetworkCommunicationPlugin. The generated-attribute
   * default above returns a new empty set on every call, so callers may modify it without side
   * effects.
   */
  default Class<? extends Payload> getGeneratedPayload() { return ByteArrayPayload.class; }

}
