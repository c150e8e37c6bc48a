package com.bbn.roger.plugin.ui;

import com.bbn.roger.plugin.Plugin;

/**
 * An interface for plugins that require, create, or provide Servlets.
 */
public interface UIPlugin extends Plugin {
	/**
	 * URL path the servlet serves on, kept apart from the base directory for files.
	 */
	public String getServletURLPath();
	
	public String getFilesBaseDirectory();
}
