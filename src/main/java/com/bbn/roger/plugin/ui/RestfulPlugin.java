package com.bbn.roger.plugin.ui;

import com.bbn.roger.plugin.Plugin;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An interface for plugins that create user interfaces that can be set up using static methods. Intended
 * to allow easier configuration from the plugin manager.
 */
public interface RestfulPlugin extends Plugin{
	
	/** 
	 * Sets the configuration options to be used by the plugin
	 * @param configurationOptions pairs of keys and values used to configure the plugin
	 * @param pluginContext the {@code PluginContext} for the plugin
	 * @param plugToConfigure the class of the plugin that will be configured
	 * @throws InsufficientConfigurationException if the plugin has not been configured correctly
	 */
	default public void configureStatic(Map<String, Object> configurationOptions, PluginContext pluginContext, Class<?> plugToConfigure) throws InsufficientConfigurationException{
		// Configuration is keyed by plugin class, not by instance, so only the first call for a
		// class is stored. Later calls keep the earlier options and only log a warning.
		if(PLUGIN_MAP.containsKey(plugToConfigure)) {
			LOGGER.warn("configureStatic was called on two instances of the same RestfulPlugin plugin class, " +
					"which is not currently supported. The two instances will share configuration...");
		}else {
			ConfigurationHolder configs = new ConfigurationHolder();
			configs.setConfiguration(configurationOptions);
			configs.setPluginContext(pluginContext);
			
			// setup() looks this entry up by the runtime class of the servlet instance, so
			// plugToConfigure must be that exact class, not a superclass or interface.
			PLUGIN_MAP.put(plugToConfigure, configs);
		}
	}
	
	/**
	 * Initializes the plugin using the provided configuration information by
	 * using the {@code configureStatic} method. This is only required 
	 * since a Servlet object does not use the typical flow of Plugin constructor->
	 * configure->initialize, instead being directly created by the web server. This means that
	 * a Servlet cannot easily incorporate the use of runtime configuration options, such as whether SSL
	 * is enabled for a plugin.
	 * @throws RogerInstantiationException if an exception occurs during plugin setup or initialization.
	 */
	default public void setup() throws RogerInstantiationException {
		// A class with no stored configuration is skipped silently, and neither configure nor
		// initialize runs for it.
		if(PLUGIN_MAP.containsKey(this.getClass())) {
			ConfigurationHolder configs = PLUGIN_MAP.get(this.getClass());
			
			try {
				LOGGER.info(
						"Restful plugin's setup method was called. Now configuring with configuration options: "
								+ configs.getConfigurationOptions());
				this.configure(configs.getConfigurationOptions(), configs.pluginContext);
			} catch (InsufficientConfigurationException e) {
				throw new RogerInstantiationException("Unexpected INsufficient Configuration Exception in Restful Plugin: " + e);
			}
			this.initialize();
		}
	}
	
	class ConfigurationHolder{
		private Map<String, Object> configurationOptions;
		private PluginContext pluginContext;	
		
		public Map<String, Object> getConfigurationOptions(){
			return configurationOptions;
		}
	
		public PluginContext getPluginContext(){
			return pluginContext;
		}
		
		void setConfiguration(Map<String, Object> configurationOptions)  {
			this.configurationOptions = configurationOptions;
		}
		
		void setPluginContext(PluginContext pluginContext) {
			this.pluginContext = pluginContext;
		}
	}
	
	/**
	 * This map is shared by every implementation. Nothing here removes an entry, so each class
	 * keeps its first configuration.
	 */
	public static final Map<Class<?>, ConfigurationHolder> PLUGIN_MAP = new HashMap<Class<?>, ConfigurationHolder>();
	
	public static final Logger LOGGER = LoggerFactory.getLogger(RestfulPlugin.class);	
}
