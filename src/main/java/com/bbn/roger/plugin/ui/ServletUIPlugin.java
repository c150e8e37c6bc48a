package com.bbn.roger.plugin.ui;

import javax.servlet.Servlet;

/**
 * An interface for plugins that require, create, or provide Servlets.
 */
public interface ServletUIPlugin extends Servlet, UIPlugin {
	
	/**
	 * Returns the basic base URL path that the plugin is serving on. This
	 * base directory will be prepended to all requests received by this Servlet.
	 * 
	 * For example, this might return {@code "/rogerplugins/superuserplugin"}.
	 * @return The base URL path.
	 */
	public String getBaseURLPath();
	
	/**
	 * Returns the base directory for all request to retrieve files. Must be a
	 * sub directory of {@code getBaseURLPath}.
	 * 
	 * For example, if {@code getBaseURLPath} returned {@code "/rogerplugins/superuserplugin"},
	 * this could return {@code "/rogerplugins/superuserplugin/files"}.
	 * @return The full directory that files will be accessed from.
	 */
	public String getFilesURLPath();
}
