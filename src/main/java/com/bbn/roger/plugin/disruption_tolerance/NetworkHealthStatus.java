/*
 * Two network states, each printed through toString as its lowercase label instead of its constant
 * name.
 */
package com.bbn.roger.plugin.disruption_tolerance;

public enum NetworkHealthStatus {

	DISRUPTED("disrupted"), 
	NORMAL("normal");
	
	private String status;

	private NetworkHealthStatus(final String status) {
		this.status = status;
	}
	
	@Override
	public String toString() {
		return this.status;
	}
	
}
