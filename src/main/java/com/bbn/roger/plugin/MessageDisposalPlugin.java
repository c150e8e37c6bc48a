package com.bbn.roger.plugin;

import com.bbn.roger.message.Message;

import java.util.UUID;

/**
 * A plug-in which performs an action whenever a message is not forwarded to another gateway.
 *
 */
public interface MessageDisposalPlugin extends MessageProcessingPlugin {
    /**
     * Called when there is unintentionally no branch to forward the message. This could be if the message does not
     * match a gateway chaining service and a forwarding branch cannot be selected.
     *
     */
    void disposeNoBranch(final Message message, final UUID selfID);

    /**
     * Called when a ValidationPlugin rejects a message.
     *
     */
    void disposeIntentional(final Message message);

    /**
     * Called when a FilterPlugin drop condition is triggered.
     *
     */
    void disposeFiltered(final Message message, final FilterPlugin filter);

    /**
     * Called when an exception is thrown.
     *
     */
    void disposeException(final Message message, final Exception exception);

    /**
     * A class implementing this alongside another interface with a default getGoals, such as
     * FilterPlugin, must override getGoals and return every goal it serves.
     */
    @Override
    default PluginGoal[] getGoals() {
        return new PluginGoal[] {PluginGoal.MESSAGE_DISPOSAL};
    }
}
