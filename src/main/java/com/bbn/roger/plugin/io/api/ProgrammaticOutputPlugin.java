package com.bbn.roger.plugin.io.api;

import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.Message;
import com.bbn.roger.message.Payload;
import com.bbn.roger.plugin.MessageProcessingPlugin;
import com.bbn.roger.plugin.PayloadMapUtils;
import com.bbn.roger.plugin.PluginGoal;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The plugin will listen for incoming messages, and then route them to an external process
 * (via some API). These messages will be transferred as soon as possible, so expect very low
 * latencies.
 *
 * This is expected to be used in test scenarios, or for mission software which uses roger as a library so one
 * can directly interact with messages.
 *
 */
public interface ProgrammaticOutputPlugin extends MessageProcessingPlugin {

  /**
   * The plugin should allow the controlling process to release the message. At this point,
   * it needs to trigger the bridge's ack function for the message.
   *
   * @param message the message to release
   */
  void releaseMessage(Message message);

  /**
   * API_CALL is the only goal. A new array is built on each call, so a caller that changes it
   * cannot affect later calls.
   */
  @Override
  default PluginGoal[] getGoals() { return new PluginGoal[]{ PluginGoal.API_CALL }; }

  /**
   * This describes what this plugin generates. This is the dual of {@link ProgrammaticInputPlugin#getGeneratedMessageAttributes()}
   * @return List of things you generate
   */
  @Override
  default Set<AttributeDescription>
  getGeneratedMessageAttributes() {
    // A new empty set on each call: no attributes are generated, and callers may add to the result
    // without side effects.
    return new HashSet<>();
  }

  /**
   * A mapping of input payload to an output payload.
   *
   * @return map from input payload class to output payload class
   */
  @Override
  default Map<Class<? extends Payload>, Class<? extends Payload>> getPayloadMap() {
    // The payload map is PayloadMapUtils.ANY_ANY unless an implementation overrides this.
    return PayloadMapUtils.ANY_ANY;
  }

  @Override
  default Set<AttributeDescription> getRequiredMessageAttributes() {
    // No attributes are required. As with the generated set, each call returns its own new empty
    // set.
    return new HashSet<>();
  }
}
