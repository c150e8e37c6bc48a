package com.bbn.roger.plugin.security;

import com.bbn.roger.message.Message;
import com.bbn.roger.plugin.MessageProcessingPlugin;
import com.bbn.roger.plugin.PluginGoal;
import com.bbn.roger.plugin.PluginType;
import com.bbn.roger.plugin.StartablePlugin;

/**
 * Interface for a plugin that validates subjects. This plugin typically would 
 * be used to validate local XHELLO messages between Roger and the application. 
 * It could do things like determine that the same application isn't initiating
 * too many connections or subscriptions, etc.
 */
public interface ValidationPlugin extends StartablePlugin, MessageProcessingPlugin {

	/**
	 * @return true if the Subject passes validation, false otherwise
	 */
	public boolean validate(Message m);

	/**
	 * Performs zero or more of the plugin goals
	 * @return an array of plugin goals from the PluginGoal enum
	 */
	default PluginGoal[] getGoals() {
		// A fresh array is returned on each call, so a caller may alter it without affecting the
		// plugin. Override this method to report goals beyond SUBJECT_VALIDATION.
		return new PluginGoal[] { PluginGoal.SUBJECT_VALIDATION };
	}	
	
	/**
	 * 
	 * @return The Type of plugin. 
	 */
	public PluginType getType();
}
