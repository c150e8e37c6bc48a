/*
 * Maps network identities to the names of the plugins registered for them, accepting each key
 * either as a NetworkIdentity or as a URI that NetworkIdentityBuilderImpl converts into one.
 * register and unregister change the map atomically through putIfAbsent and remove(key, value),
 * and on success they publish REGISTRY_ENTRY_ADDED or REGISTRY_ENTRY_REMOVED events. Plugin names
 * come from the inherited pluginMap, so a plugin must appear there before it can register.
 * replaceWildcardPortWithSpecificPort resolves a URI with an open port to the first registered
 * identity that compares equal to it once the port range is widened to every port.
 */
package com.bbn.roger.registry;

import com.bbn.roger.event.EventManager;
import com.bbn.roger.event.EventName;
import com.bbn.roger.event.RegistryEvent;
import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.bbn.roger.plugin.io.NetworkCommunicationPlugin;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkIdentityRegistry extends NetworkPluginRegistry {
    private static final Logger LOGGER = LoggerFactory.getLogger(NetworkIdentityRegistry.class);
    /**
     * With no comparator, ConcurrentSkipListMap orders keys by compareTo. Keys must therefore be
     * mutually comparable NetworkIdentity objects, and lookups match any identity whose compareTo
     * returns 0, not only one that is equal by equals.
     */
    private final Map<Object, String> registrationMap = new ConcurrentSkipListMap<>();
    /**
     * Only getSupportedTypes and toString report this set; the methods below check key types with
     * instanceof instead.
     */
    private final Set<Class> supportedTypes = new HashSet<>();

    public NetworkIdentityRegistry(final Map<NetworkCommunicationPlugin, String> pluginMap,
                                   final EventManager eventManager) {
        super(NetworkIdentity.class, pluginMap, eventManager);
        supportedTypes.add(URI.class);
        supportedTypes.add(NetworkIdentity.class);
        supportedTypes.add(Ipv4NetworkIdentity.class);
        supportedTypes.add(HostnameNetworkIdentity.class);
        supportedTypes.add(HostnameNetworkIdentityURL.class);
    }

    @Override
    public boolean contains(final Object key) {
        final boolean isUri = key instanceof URI;
        // Unlike getPluginName, register and unregister, which log and return, this method throws
        // for an unsupported key type.
        if (!isUri && !(key instanceof NetworkIdentity)) {
            throw new RuntimeException("Expected a URI or NetworkIdentity, but runtime class was '"
                    + key.getClass().getName() + "'");
        }
        if (isUri) {
            LOGGER.debug("Searching the registration map for this URI...");
            final URI targetURI = (URI) key;
            final NetworkIdentityBuilder builder = new NetworkIdentityBuilderImpl();
            try {
                builder.readAttributesFromURI(targetURI);
                return registrationMap.containsKey(builder.getResult());
            } catch (RogerInstantiationException e) {
                LOGGER.error("Caught exception {}", e);
                // A URI that cannot be converted counts as not present, and the exception does not
                // propagate.
                return false;
            }
        } else {
            LOGGER.debug("Searching the registration map for this NetworkIdentity");
            final NetworkIdentity theIdentity = (NetworkIdentity) key;
            return registrationMap.containsKey(theIdentity);
        }
    }

    @Override
    public String getPluginName(final Object key) {
        String pluginName = null;
        if (key instanceof URI) {
            final URI targetURI = (URI) key;
            final NetworkIdentityBuilder builder = new NetworkIdentityBuilderImpl();
            try {
                builder.readAttributesFromURI(targetURI);
                final NetworkIdentity result = builder.getResult();
                if (result == null) {
                    LOGGER.error("Unable to build network identity from URI: {}",
                            key);
                    return null;
                }
                pluginName = registrationMap.get(result);
                if (pluginName == null) {
                    LOGGER.warn("No plugin registered for key {}. Registered plugins: {}",
                            result, registrationMap);
                }
            } catch (RogerInstantiationException e) {
                // A conversion failure leaves pluginName null, so the caller gets null just as for
                // an unregistered key.
                LOGGER.error("Caught exception {}", e);
            }
        } else if (key instanceof NetworkIdentity) {
            pluginName = registrationMap.get(key);
            if (pluginName == null) {
                LOGGER.warn("No plugin registered for key {}. Registered plugins: {}",
                        key, registrationMap);
            }
        } else {
            // Unsupported key types give null here instead of the exception that contains throws.
            LOGGER.error("Key of type '{}' is not a URI or NetworkIdentity",
                    key.getClass().getName());
        }
        return pluginName;
    }

    @Override
    public boolean register(final NetworkCommunicationPlugin plugin, final Object key) {
        NetworkIdentity theIdentity;
        AddressableEntity theEntity;
        if (key instanceof URI) {
            final URI targetURI = (URI) key;
            // The event later carries both the key as given (a URI or an identity) and the derived
            // identity.
            theEntity = new AddressableEntity<URI>(targetURI);
            try {
                final NetworkIdentityBuilder builder = new NetworkIdentityBuilderImpl();
                builder.readAttributesFromURI(targetURI);
                theIdentity = builder.getResult();
            } catch (RogerInstantiationException e) {
                LOGGER.error("Caught instantiation exception", e);
                return false;
            }
        } else if (key instanceof NetworkIdentity) {
            theIdentity = (NetworkIdentity) key;
            theEntity = new AddressableEntity<NetworkIdentity>(theIdentity);
        } else {
            LOGGER.error("Key of type '" + key.getClass().getName()
                    + "' is not a URI or NetworkIdentity");
            return false;
        }
        Objects.requireNonNull(theIdentity, "Unable to assign a value to registry key");
        // A plugin absent from pluginMap has no name, so it cannot register.
        final String pluginName = pluginMap.get(plugin);
        if (pluginName == null) {
            LOGGER.error("Unable to register plugin (class = {}) for key '{}': Plugin does not exist",
                    plugin.getClass().getName(), theIdentity.toString());
            return false;
        }
        // putIfAbsent checks and inserts in one atomic step, so when two plugins race for the same
        // identity only the first wins; the other gets false. Registering the same plugin again
        // for the same key also returns false.
        final String existingName = registrationMap.putIfAbsent(theIdentity, pluginName);
        if (existingName != null) {
            LOGGER.error("Plugin with name = '" + pluginName
                    + "' is trying to register for key = '"
                    + theIdentity.toString() + "'. Another plugin, '"
                    + existingName
                    + "', is already registered for this key.");
            return false;
        } else {
            LOGGER.debug("Registered plugin {} for key {}", pluginName, theIdentity);
            // The event is published only after the entry is stored, and only for a new entry.
            eventManager.publishEvent(new RegistryEvent(pluginName,
                            theEntity,
                            new AddressableEntity<>(theIdentity),
                            this.getClass(), true),
                    EventName.REGISTRY_ENTRY_ADDED.getEventKey());
            return true;
        }
    }

    /**
     * How does this work?
     * We first turn the candidate match into a NetworkIdentity with complete wildcard port
     * <p>
     * Then, we loop over every entry in the registry and check if the wildcard-port NetworkIdentity
     * is contained in the registry entry. Then, we take the protocol, host, and port from the
     * specific registry entry and generate a new URI from those values
     *
     * @param candidateMatchingURI a URI with wildcards in the port
     * @return a new URI with a specific port
     */
    public URI replaceWildcardPortWithSpecificPort(final URI candidateMatchingURI) {
        try {
            final NetworkIdentityBuilder builder = new NetworkIdentityBuilderImpl();
            builder.readAttributesFromURI(candidateMatchingURI);
            builder.setPortRange(0, 65535);
            NetworkIdentity candidateIdentity = builder.getResult();
            NetworkIdentity specificIdentity = null;
            // Entries are visited in the map's sorted order, and the first one that compares equal
            // is used, so with several matches the lowest-ordered entry wins.
            for (Object o : registrationMap.keySet()) {
                NetworkIdentity entry = (NetworkIdentity) o;
                if (candidateIdentity.compareTo(entry) == 0) {
                    /* I'm aware this isn't obviously the same thing as contains() */
                    LOGGER.debug("URI containing wildcard port '0' matched registry entry: {}",
                            entry);
                    specificIdentity = entry;
                    break;
                } else {
                    LOGGER.debug("URI {} -> identity {} did not match {}", candidateMatchingURI,
                            candidateIdentity, entry);
                }
            }
            if (specificIdentity == null) {
                LOGGER.error("URI containing wildcard port '0' did not match ANY entry in the registry. URI: "
                        + candidateMatchingURI.toString());
                return null;
            } else {
                return new URI(specificIdentity.getProtocol() + "://"
                        + specificIdentity.getHost() + ":" + specificIdentity.getPort());
            }
        } catch (RogerInstantiationException | URISyntaxException e) {
            // Conversion and URI errors yield null, the same result as finding no match.
            LOGGER.error("Unable to replace wildcard port with specific port", e);
            return null;
        }
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder(50);
        builder.append("Keys registered: ");
        for (final Object o : registrationMap.keySet()) {
            builder.append('\n');
            builder.append(o.toString());
        }
        builder.append("\nSupported types:");
        // HashSet iteration order is unspecified, so the types may print in any order.
        for (Class type : supportedTypes) {
            builder.append("\n\t");
            builder.append(type.getName());
        }
        return builder.toString();
    }

    @Override
    public boolean unregister(final NetworkCommunicationPlugin plugin, final Object key) {
        NetworkIdentity theIdentity;
        AddressableEntity theEntity;
        if (key instanceof URI) {
            final URI targetURI = (URI) key;
            theEntity = new AddressableEntity<URI>(targetURI);
            try {
                final NetworkIdentityBuilder builder = new NetworkIdentityBuilderImpl();
                builder.readAttributesFromURI(targetURI);
                theIdentity = builder.getResult();
            } catch (RogerInstantiationException e) {
                LOGGER.error("Caught instantiation exception", e);
                return false;
            }
        } else if (key instanceof NetworkIdentity) {
            theIdentity = (NetworkIdentity) key;
            theEntity = new AddressableEntity<NetworkIdentity>(theIdentity);
        } else {
            LOGGER.error("Key of type '{}' is not a URI or NetworkIdentity",
                    key.getClass().getName());
            return false;
        }
        Objects.requireNonNull(theIdentity, "Unable to assign a value to registry key");
        // remove(key, value) deletes the entry atomically and only if it maps to this plugin's own
        // name, so one plugin cannot remove another plugin's registration.
        if (pluginMap.containsKey(plugin)
                && registrationMap.remove(theIdentity, pluginMap.get(plugin))) {
            // everything is as we expect: the plugin is unregistering a key it registered for
            // and the registration map contains that entry and the plugin map contains its
            // own entry
            LOGGER.debug("UNREGISTERING PLUGIN: {} for key {}", plugin.getClass().getName(),
                    theIdentity.toString());
            eventManager.publishEvent(new RegistryEvent(pluginMap.get(plugin),
                            theEntity,
                            new AddressableEntity<>(theIdentity),
                            this.getClass(), false),
                    EventName.REGISTRY_ENTRY_REMOVED.getEventKey());
            return true;
        } else if (!registrationMap.containsKey(theIdentity)) {
            LOGGER.error("Unable to unregister plugin '{}' (class = {}) for key '{}': "
                            + "Registration map does not contain this key",
                    plugin.getName(), plugin.getClass().getName(), theIdentity.toString());
            return false;
        } else if (!pluginMap.containsKey(plugin)) {
            LOGGER.error("Unable to unregister plugin '{}' (class = {}) for key '{}': "
                            + "Plugin does not exist",
                    plugin.getName(), plugin.getClass().getName(), theIdentity.toString());
            return false;
        } else {
            LOGGER.error("Unable to unregister plugin '{}' (class = {}) for key '{}': "
                            + "Plugin is trying to unregister a key it didn't register for",
                    plugin.getName(), plugin.getClass().getName(), theIdentity.toString());
            return false;
        }
    }

    /**
     * This function is for legacy compatability only
     *
     * @return true if this registry contains the key, otherwise false
     */
    @Deprecated
    public boolean containsKey(final Object key) {
        // Delegates to contains, so it throws for unsupported key types exactly as contains does.
        return this.contains(key);
    }

    @Override
    public Set<Class> getSupportedTypes() {
        // Returns the registry's own set, not a copy.
        return supportedTypes;
    }

    @Override
    public int size() {
        // Counts registered identities, not plugins; one plugin may register several keys.
        return registrationMap.size();
    }
}
