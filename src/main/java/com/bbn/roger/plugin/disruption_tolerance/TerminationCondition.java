package com.bbn.roger.plugin.disruption_tolerance;

import com.bbn.roger.bridge.MessageStatusMonitor;
import com.bbn.roger.disruption_tolerance.DisruptionToleranceCleanup;
import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.plugin.StartablePlugin;

/**
 * Configured through setters with an endpoint, a cleanup mode and a MessageStatusMonitor callback.
 */
public interface TerminationCondition extends StartablePlugin {

	void setCallback(MessageStatusMonitor callback);

	void setEndpoint(AddressableEntity endpoint);
	
	/**
	 * Sets how messages are cleaned up once they are no longer needed.
	 */
	void setCleanupMode(DisruptionToleranceCleanup cleanupMode);
	
}
