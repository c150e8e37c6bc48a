/*
 * Data store contract joined with a startable plugin that can be given a name.
 */
package com.bbn.roger.plugin.datastore;

import com.bbn.roger.plugin.Plugin;
import com.bbn.roger.plugin.StartablePlugin;

public interface DataStorePlugin extends StartablePlugin, DataStore, Plugin {

	void setName(String pluginName);
}
