package com.bbn.roger.plugin;

import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;

import java.util.Map;
import java.util.Set;

/**
 * A interface the all plug-ins must implement to tell ROGER Core some basic information about what the plug-in it does.
 *
 */
public interface Plugin {

    /**
     * Performs initialization of a plugin before any requests are made.
     *
     * @throws RogerInstantiationException
     *             throws exception if there is an issue with initializing the plug-in.
     */
    void initialize() throws RogerInstantiationException;

    /**
     * Set the configuration given the key-value pairs.
     *
     * @param configuration
     *            Configuration to apply.
     * @param pluginContext
     *            Context into which this plug-in has been loaded.
     * @throws InsufficientConfigurationException
     *             exception in the case that a configuration has been badly configured.
     */
    void configure(final Map<String, Object> configuration, final PluginContext pluginContext)
            throws InsufficientConfigurationException;

    /**
     * Returns a set of AttributeDescription objects which describe the configuration attributes for this plug-in.
     *
     * @return Set of all plugin configuration attributes.
     */
    Set<AttributeDescription> getConfigurationAttributes();

}
