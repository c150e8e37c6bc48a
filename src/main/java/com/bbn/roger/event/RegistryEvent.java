/*
 * Reports that a plugin registered or unregistered a destination with a registry class. The entity
 * to send to is kept apart from the entity that was registered.
 */
package com.bbn.roger.event;

import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.registry.NetworkPluginRegistry;

public class RegistryEvent {

	private final String pluginName;
	private final AddressableEntity<?> sendableDestination;
	private final AddressableEntity<?> registryDestination;
	private final Class<? extends NetworkPluginRegistry> registryClass;
	
	private final boolean registered;
	
	public RegistryEvent(String pluginName,
			AddressableEntity<?> sendableDestination,
			AddressableEntity<?> registryDestination,
			Class<? extends NetworkPluginRegistry> registryClass,
			boolean registered) {
		this.pluginName = pluginName;
		this.sendableDestination = sendableDestination;
		this.registryDestination = registryDestination;
		this.registryClass = registryClass;
		this.registered = registered;
		
	}

	@Override
	public String toString() {
		// Example: plugin p, send destination s, registry destination r, and registered true give
		// "p, send to: s, registered for: r, " followed by the registry class's fully qualified
		// name. A null send destination or registry class throws NullPointerException, while a
		// null registry destination prints as null.
		String action = isRegisterd() ? "registered" : "unregistered" ;
		return pluginName + ", send to: " + sendableDestination.toString() + ", " + action + " for: " + registryDestination + ", " + registryClass.getName()   ;
	}

	public String getPluginName() {
		return pluginName;
	}

	/**
	 * Returns the registry destination, not the send destination.
	 */
	public AddressableEntity<?> getRegisteredAdressableEntity() {
		return registryDestination;
	}

	public Class<? extends NetworkPluginRegistry> getRegistryClass() {
		return registryClass;
	}

	public AddressableEntity<?> getSendableDestination() {
		return sendableDestination;
	}

  /**
   * Deprecated alias that returns the same flag as isRegistered.
   */
  @Deprecated
	public boolean isRegisterd() {
		return registered;
	}

	public boolean isRegistered() {
		return registered;
	}
	
	
	
	
}
