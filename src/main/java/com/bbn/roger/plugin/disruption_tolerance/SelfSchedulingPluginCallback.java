package com.bbn.roger.plugin.disruption_tolerance;

import com.bbn.roger.message.AddressableEntity;

/**
 * Provides a callback interface to return control on a DTN link.
 * 
 */
public interface SelfSchedulingPluginCallback {

	/**
	 * Receives the endpoint whose task finished, handing control of that link back.
	 */
	void onTaskComplete(AddressableEntity endpoint);
	
}
