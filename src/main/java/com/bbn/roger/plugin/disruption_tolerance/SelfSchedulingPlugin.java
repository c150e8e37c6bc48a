/*
 * Runnable, startable plugin that is configured through setters before it runs. It receives a
 * message-selection action, a purpose expressed as a network health status, an endpoint, a
 * disruption-tolerance prioritizer, a scheduled executor supplied from outside, and a callback
 * whose onTaskComplete takes an endpoint.
 */
package com.bbn.roger.plugin.disruption_tolerance;

import com.bbn.roger.bridge.DisruptionTolerancePrioritizer;
import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.plugin.StartablePlugin;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public interface SelfSchedulingPlugin extends StartablePlugin, Runnable {

	void setAction(final MessageSelectionCriteria action);
	
	MessageSelectionCriteria getAction();
	
	NetworkHealthStatus getPurpose();
	
	void setDisruptionTolerancePrioritizer(final DisruptionTolerancePrioritizer disruptionTolerancePrioritizer);
	 
	/**
	 * Sets the source or destination 
	 */
	void setEndpoint(AddressableEntity endpoint);
	
	AddressableEntity getEndpoint();
	
	void setTimer(ScheduledThreadPoolExecutor timer);

	void setCallback(SelfSchedulingPluginCallback callback);

	void setPurpose(NetworkHealthStatus purpose);
	
}
