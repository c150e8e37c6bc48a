package com.bbn.roger.plugin;

import com.bbn.roger.message.Message;

/**
 * A plug-in which determines whether the message should be dropped. If the plug-in returns false, the message should be
 * dropped. Otherwise, the message may be processed.
 *
 */
public interface FilterPlugin extends MessageProcessingPlugin {

    /**
     * The filter method is called by ROGER Core, this can be used in order to filter messages being forwarded into
     * gateways. If this function returns false, the message is not routed.
     *
     */
    boolean filter(Message message);

    /**
     * A class implementing this and another interface with a default getGoals must override
     * getGoals itself, or it will not compile.
     */
    @Override
    default PluginGoal[] getGoals() {
        return new PluginGoal[] {PluginGoal.FILTER_CONTENT};
    }

}
