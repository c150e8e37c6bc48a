/*
 * Base for registries that map keys to the names of network communication plugins. It holds the
 * plugin-to-name map and the event manager that subclasses use when they register keys and publish
 * changes. Each subclass decides which key types it accepts and how keys are matched.
 */
package com.bbn.roger.registry;

import com.bbn.roger.event.EventManager;
import com.bbn.roger.plugin.io.NetworkCommunicationPlugin;

import java.util.Map;
import java.util.Set;

public abstract class NetworkPluginRegistry {
    /**
     * Set from the constructor's registryKey argument; NetworkIdentityRegistry passes
     * NetworkIdentity.class.
     */
    protected Class<?> keyClass;
    protected final Map<NetworkCommunicationPlugin, String> pluginMap;
    protected final EventManager eventManager;

    public NetworkPluginRegistry(Class<?> registryKey,
                                 Map<NetworkCommunicationPlugin, String> pluginMap,
                                 EventManager eventManager) {
        this.keyClass = registryKey;
        // The map is stored as given, so later changes made by its owner are visible to the
        // registry.
        this.pluginMap = pluginMap;
        this.eventManager = eventManager;
    }

    public abstract boolean contains(Object key);

    public abstract String getPluginName(Object key);

    public abstract boolean register(NetworkCommunicationPlugin plugin, Object key);

    public abstract boolean unregister(NetworkCommunicationPlugin plugin, Object key);

    public abstract int size();

    public abstract Set<Class> getSupportedTypes();
}
