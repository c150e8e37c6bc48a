package com.bbn.roger.plugin.ui;

import com.bbn.roger.plugin.PluginContext;

import java.util.Map;

/**
 * An interface extension for plugins that require, create, or provide Servlets, 
 * and that use the Spring framework to create a Servlet. Essentially means that the plugin
 * has multiple levels of configuration; standard Roger plugin configuration,
 * as well as Spring-specific configuration.
 */
public interface SpringUIPlugin extends UIPlugin {
	
	
	/**
	 * Standard Roger plugin options arrive here. Spring-side objects are found separately, by
	 * component scanning under getConfigPackageLocation, so both levels of configuration must be
	 * supplied.
	 */
	void setConfigurationOptions(Map<String, Object> configurationOptions);
	
	PluginContext getPluginContext();
	
	void setPluginContext(PluginContext pluginContext);
	
	/**
	 * Returns the package location for objects that will be loaded using component scanning. The PluginController
	 * can potentially be used for these objects. More than one can be provided.
	 * 
	 * For example, this might return {@code "/rogerplugins/superuserplugin/webpages"}.
	 * @return the package location for component scanning
	 */
	String getConfigPackageLocation();
	
}
