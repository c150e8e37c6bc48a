/*
 * Contract for estimator plugins. A caller configures the plugin with a metadata map and a
 * PluginContext, and initialize may fail with RogerInstantiationException. estimate turns a
 * metadata map into a result map. getConfigurationAttributes lists the attributes the plugin
 * describes for its configuration.
 */
package com.bbn.roger.plugin;

import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.MalformedMetadataException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;

import java.util.Map;
import java.util.Set;

/**
 * Interface for estimator plugins
 */
public interface PluginEstimator {
    void configure(Map<String, Object> metadata, PluginContext context) throws InsufficientConfigurationException;

    Map<String, Object> estimate(Map<String, Object> metadata) throws MalformedMetadataException;

    Set<AttributeDescription> getConfigurationAttributes();

    void initialize() throws RogerInstantiationException;
}
