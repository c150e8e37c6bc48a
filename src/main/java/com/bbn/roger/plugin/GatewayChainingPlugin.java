package com.bbn.roger.plugin;

import com.bbn.roger.gateway_chaining.GatewayChainingServiceRequest;
import com.bbn.roger.message.Message;

/**
 * A plug-in which identifies which service a message needs to be routed to for gateway chaining
 */
public interface GatewayChainingPlugin extends MessageProcessingPlugin {

    /**
     * Identifies which service a message needs to be routed to for gateway chaining
     * 
     * @param message
     *            Message to determine which service to send the message to.
     * @return Gateway chaining service request for a given message.
     */
    GatewayChainingServiceRequest determineGatewayChainingServiceForMessage(final Message message);

}
