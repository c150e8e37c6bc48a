/*
 * Enumerates two cleanup kinds; toString returns each constant's lowercase label instead of its
 * Java name.
 */
package com.bbn.roger.disruption_tolerance;

public enum DisruptionToleranceCleanup {
	
    CLEANUP_CONNECTIONS("cleanup_connections"),
    CLEANUP_CACHE("cleanup_cache");

    private String name; 

    private DisruptionToleranceCleanup(String name) {
        this.name = name;
    }

	@Override
	public String toString() {
		return this.name;
	}
	
	

}
