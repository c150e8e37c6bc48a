package com.bbn.roger.plugin.security;

import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.message.Message;
import com.bbn.roger.plugin.MessageProcessingPlugin;
import com.bbn.roger.plugin.PluginGoal;

/**
 * Interface for an authorization plugin. Implementations asserts that the
 * given peer's subject is
 * authorized to perform the given operation.
 * <p>
 * Plugin is assumed to be stateless.
 */
public interface AuthorizationPlugin extends MessageProcessingPlugin {
	
	/**
	 * Checks if a peer has been authorized to perform an action using previously sent
	 * authentication information.
	 * @param message The message object being given to Roger
	 * @param peer the peer to check for authorization
	 * @return true if the peer is authorized to perform the action, and false if the peer is not 
	 * authorized to perform the action
	 * @throws AuthenticationFailureException if an unexpected error occurs during authorization
	 */
	public boolean authorize(Message message, AddressableEntity peer) throws AuthenticationFailureException;	
	
	/**
	 * Performs zero or more of the plugin goals
	 * @return an array of plugin goals from the PluginGoal enum
	 */
	default PluginGoal[] getGoals() {
		// Only AUTHORIZE is reported by default. An implementation that also performs other goals
		// must override this and list every goal it performs. A new array is built on each call,
		// so a caller changing it does not affect the plugin.
		return new PluginGoal[] { PluginGoal.AUTHORIZE };
	}	
}
