package com.bbn.roger.plugin;

import com.bbn.roger.plugin.io.NetworkCommunicationPlugin;
import com.bbn.roger.plugin.security.ValidationPlugin;

/**
 * The type of plugin.  Each type of plugin is associated with a particular class.
 *
 */
public enum PluginType {
    /** A plugin that validates incoming messages using a whitelist */
    WhiteList(ValidationPlugin.class),
    /** A plugin that validates incoming messages using a blacklist */
    BlackList(ValidationPlugin.class),
    /** A plugin that listens for messages */
    Server(NetworkCommunicationPlugin.class),
    /** A plugin that sends messages */
    Client(NetworkCommunicationPlugin.class);

    /**
     * Several types share one interface: WhiteList and BlackList both give ValidationPlugin, and
     * Server and Client both give NetworkCommunicationPlugin. The interface alone does not
     * identify the type.
     */
    private Class<? extends Plugin> pluginInterface;

    private PluginType(Class<? extends Plugin> pluginInterface) {
        this.pluginInterface = pluginInterface;
    }

    public Class<? extends Plugin> getPluginInterface() {
        return pluginInterface;
    }
}
