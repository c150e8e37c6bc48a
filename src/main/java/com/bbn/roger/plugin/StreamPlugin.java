package com.bbn.roger.plugin;

import com.bbn.roger.message.Message;
import com.bbn.roger.plugin.exception.AbstractPluginException;

import java.util.List;

/**
 * Receives messages one at a time through processStream, with streamTerminating marking the end.
 * flush returns the messages still held so they can pass to the next stage.
 */
public interface StreamPlugin extends MessageProcessingPlugin {

    /**
     * Perform any remaining processing of an incoming stream
     * when terminating the interaction before transferring the message(s) on to the next stage.
     *
     * @return Pending messages
     */
    List<Message> flush();

    /**
     * Perform processing during stream of messages using the specified message and stream status.
     *
     * @param message Message received
     * @param streamTerminating True if stream terminated
     */
    void processStream(Message message, boolean streamTerminating)
            throws AbstractPluginException;
}
