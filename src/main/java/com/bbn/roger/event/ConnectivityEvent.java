/*
 * Carries a disconnected endpoint, the set of endpoints depending on it, and the error behind the
 * disconnect. Fields are final, but the set is stored as passed, so changes the caller makes to it
 * remain visible here.
 */
package com.bbn.roger.event;

import com.bbn.roger.message.AddressableEntity;

import java.util.Set;

public class ConnectivityEvent {

    private final AddressableEntity disconnectedEndpoint;
    private final Set<AddressableEntity> dependentEndpoints;
    /**
     * No null check is made, so this can be null when a disconnect has no error.
     */
    private final Throwable exception;

    public ConnectivityEvent(AddressableEntity disconnectedEndpoint, Set<AddressableEntity> dependentEndpoints, Throwable exception) {
        this.disconnectedEndpoint = disconnectedEndpoint;
        this.dependentEndpoints = dependentEndpoints;
        this.exception = exception;
    }

	public Set<AddressableEntity> getDependentEndpoints() {
		return dependentEndpoints;
	}

	public AddressableEntity getDisconnectedEndpoint() {
		return disconnectedEndpoint;
	}

	public Throwable getException() {
		return exception;
	}
}
