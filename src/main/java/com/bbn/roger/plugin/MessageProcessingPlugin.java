package com.bbn.roger.plugin;

import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.Message;
import com.bbn.roger.message.Payload;
import com.bbn.roger.plugin.exception.MalformedMetadataException;

import java.util.Map;
import java.util.Set;

/**
 * A interface the all message processing plug-ins must implement to tell ROGER Core some basic information about what
 * the plug-in it does.
 *
 */
public interface MessageProcessingPlugin extends Plugin {
    /**
     * Returns a set of AttributeDescription objects which describe the attributes that are totally a part of both
     * the ROGER Wrapper Metadata object and message payload.
     *
     * @return Set of all plugin non-configuration attributes.
     */
    Set<AttributeDescription> getRequiredMessageAttributes();

    /**
     * Returns a set of AttributeDescription objects which describe the attributes that are totally a part of both the
     * ROGER Wrapper Metadata object and message payload.
     *
     * @return Set of all plugin non-configuration attributes.
     */
    Set<AttributeDescription> getGeneratedMessageAttributes();

    /**
     * Checks if this plug-in is applicable to this message and the attributes within it. If this function returns
     * false, this plug-in will ignore this message.
     *
     * @param message
     *            Message to check.
     * @return Validity of message.
     */
    boolean isApplicableTo(Message message) throws MalformedMetadataException;

    /**
     * Map of input payload types to output payload types.
     *
     * The type of the key is the input and the type of the value is the output
     *
     * If type A is mapped to type B then the plugin will handle type A messages and type B messages will be created
     *
     * The mapping is not reflexive If this is to be taken into account then the plugin must also map B -> A
     *
     * @return map of payloads
     */
    Map<Class<? extends Payload>, Class<? extends Payload>> getPayloadMap();

    /**
     * All goals that this plugin implements
     *
     * @return all goals that this plugin implements
     */
    PluginGoal[] getGoals();

}
