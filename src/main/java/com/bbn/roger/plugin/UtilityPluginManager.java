/*
 * Registry of plugin instances by name, backed by a ConcurrentHashMap. Registering an existing
 * name replaces its instance. Null names or instances throw NullPointerException, and an unknown
 * name returns null.
 */
package com.bbn.roger.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UtilityPluginManager {
    private final Map<String, Plugin> registeredPlugins = new ConcurrentHashMap<>();

    public Plugin getPluginByName(String name) {
        return registeredPlugins.getOrDefault(name, null);
    }

    public void registerPlugin(String name, Plugin pluginInstance) {
        registeredPlugins.put(name, pluginInstance);
    }

    public void removePlugin(String name) {
        registeredPlugins.remove(name);
    }

    public String toString() {
        return "UtilityPluginManager with " + registeredPlugins.toString();
    }
}
