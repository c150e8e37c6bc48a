package com.bbn.roger.registry;

import com.bbn.roger.event.EventManager;
import com.bbn.roger.event.EventName;
import com.bbn.roger.event.RegistryEvent;
import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.plugin.io.NetworkCommunicationPlugin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Basic registry implementation.
 */
public class SimpleRegistry extends NetworkPluginRegistry {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleRegistry.class);

    /**
     * Maps each registered key to the name its plugin has in pluginMap. A key holds at most one
     * name, so registering the same key again is refused.
     */
    private final Map<Object, String> registrationMap = new HashMap<>();

    private final Set<Class> supportedTypes = new HashSet<>();

    /**
     * Constructor.
     *
     * @param keyClass     key type that this registry supports
     * @param pluginMap    configured registry plugins
     * @param eventManager event manager used to publish registry events
     */
    public SimpleRegistry(
            final Class<?> keyClass,
            final Map<NetworkCommunicationPlugin, String> pluginMap,
            final EventManager eventManager) {

        super(keyClass, pluginMap, eventManager);

        // Only the exact key class is listed, matching what isValid accepts.
        supportedTypes.add(keyClass);
    }

    /**
     * Get the network plugin name from the registry based on the key.
     *
     * @param key registry key
     * @return name
     */
    @Override
    public String getPluginName(final Object key) {

        // key must not be null: toString and getClass throw NullPointerException before the
        // lookup. A key that was never registered returns null.
        LOGGER.debug("Searching simple registry's map for key: {}, key class: {}", key.toString(),
                key.getClass().getName());
        LOGGER.debug("REGISTRATION MAP: {}", this.registrationMap.toString());

        return this.registrationMap.get(key);
    }

    /**
     * Add the key/plugin pair to the registry.
     *
     * @param plugin configured plugin
     * @param key    peer key
     * @return true on success, false on failure
     */
    @Override
    public boolean register(final NetworkCommunicationPlugin plugin, final Object key) {
        // A key of the wrong class is refused here, before the map is touched. A null key throws
        // NullPointerException inside isValid.
        if (!isValid(key)) {
            LOGGER.error("Key type '{}' is not of the expected type '{}'", key.getClass().getName(),
                    this.keyClass.getName());
            return false;
        } else if (!this.registrationMap.containsKey(key) && this.pluginMap.containsKey(plugin)) {
            this.registrationMap.put(key, this.pluginMap.get(plugin));

            LOGGER.debug("Registration Map: {}, PluginMap: {}", this.registrationMap, this.pluginMap);

            // publish ENTRY_ADDED event
            RegistryEvent registryEvent = new RegistryEvent(this.pluginMap.get(plugin),
                    new AddressableEntity(key), new AddressableEntity(key), getClass(), true);
            // Published only after the entry is stored, so REGISTRY_ENTRY_ADDED listeners can
            // already find the key through getPluginName.
            this.eventManager.publishEvent(registryEvent, EventName.REGISTRY_ENTRY_ADDED.getEventKey());
        } else if (this.registrationMap.containsKey(key)) {
            LOGGER.error("Registry already contains an entry for key. Not adding it to the map. Key: {}", key);
            return false;
        } else {
            // Reached when the key is new but the plugin has no entry in pluginMap.
            LOGGER.error("Unable to add registry key to map: {}", key);
            return false;
        }
        return true;
    }

    /**
     * For debugging purposes.
     *
     * @return string representation of the registry
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder(50);

        for (Map.Entry<Object, String> entry : registrationMap.entrySet()) {
            builder.append("\n\t'");
            builder.append(entry.getKey().toString());
            builder.append("': '");
            builder.append(entry.getValue());
            builder.append('\'');
        }

        builder.append("\nSupported types:");
        for (Class c : supportedTypes) {
            builder.append("\n\t");
            builder.append(c.getName());
        }

        return builder.toString();
    }

    /**
     * Remove the key/plugin pair from the registry.
     *
     * @param plugin configured plugin
     * @param key    peer key
     * @return true on success, false on failure
     */
    @Override
    public boolean unregister(final NetworkCommunicationPlugin plugin, final Object key) {
        if (!isValid(key)) {
            LOGGER.error("Invalid key");
            return false;
        }

        // The entry is removed only if the key maps to this plugin's name, so one plugin cannot
        // drop a key registered under another plugin's name.
        if (this.registrationMap.containsKey(key)
                && this.pluginMap.containsKey(plugin)
                && this.registrationMap.get(key).equals(this.pluginMap.get(plugin))) {
            this.registrationMap.remove(key);
        } else {
            LOGGER.error("Registry has no entry for key under this plugin. Not removing it. Key: {}", key);
            return false;
        }

        LOGGER.debug("After unregistering plugin {}. Registration Map: {}, PluginMap: {}",
                plugin, this.registrationMap, this.pluginMap);

        // publish ENTRY_REMOVED event
        RegistryEvent registryEvent = new RegistryEvent(this.pluginMap.get(plugin),
                new AddressableEntity(key), new AddressableEntity(key), getClass(), false);
        this.eventManager.publishEvent(registryEvent, EventName.REGISTRY_ENTRY_REMOVED.getEventKey());

        return true;
    }

    private boolean isValid(final Object key) {
        // Compares fully qualified class names, so only the exact keyClass passes. Subclasses and
        // interface implementations are rejected.
        return this.keyClass.getName().equals(key.getClass().getName());
    }

    @Override
    public boolean contains(final Object key) {
        return this.registrationMap.containsKey(key);
    }

    /**
     * Get the supported types from the registry.
     *
     * @return set of supported types
     */
    @Override
    public Set<Class> getSupportedTypes() {
        return this.supportedTypes;
    }

    /**
     * Return the size of the registry.
     *
     * @return size
     */
    @Override
    public int size() {
        return this.registrationMap.size();
    }
}
