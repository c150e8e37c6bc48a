package com.bbn.roger.event;

import java.util.Arrays;

/**
 * List of all known events within ROGER (including externally published events from plugins). Note
 * that event names, like all strings, should not be standardized on. They are merely suggested. 
 * However, using them ensures that they match the key expectations of the event namespaces defined.
 * 
 * @see EventListener
 */
public enum EventName {
	
	/**
	 * ROGER uses subscriptions/registrations as the preferred method for write plugins to pull read plugins
	 * This is fine for most small subscription targets, such as addressable entities, or other scalar data objects
	 * However, messages, or byte data below a certain size threshold (and within the infosect policy) can be published
	 * This list contains all known event names
	 */
	
	ALL_ROGER("com", "bbn", "roger"),	
	/**
	 * Each key extends a shorter one segment by segment. ALL_ROGER is a prefix of every key,
	 * NETWORK is a prefix of REGISTRY and CONNECTIVITY, and CONNECTIVITY_LOST is CONNECTIVITY plus
	 * "lost". Reordering or renaming a segment changes that nesting for every longer key.
	 */
	ROGER_STATUS_KEY("com", "bbn", "roger", "status"),
	GATEWAY_STARTED("com", "bbn", "roger", "status", "gateway", "started"),
	SERVICE_STATUS("com", "bbn", "roger", "status", "service"),
	POLICY_UPDATE("com", "bbn", "roger", "policy", "update"),
	NETWORK("com", "bbn", "roger", "network"),
	REGISTRY("com", "bbn", "roger", "network", "registry"),
	REGISTRY_ENTRY_ADDED("com", "bbn", "roger", "network", "registry", "added"),
	REGISTRY_ENTRY_REMOVED("com", "bbn", "roger", "network", "registry", "removed"),
	CONNECTIVITY("com", "bbn", "roger", "network", "connectivity"),
	CONNECTIVITY_CONFIRMED("com", "bbn", "roger", "network", "connectivity", "confirmed"),
	CONNECTIVITY_LOST("com", "bbn", "roger", "network", "connectivity", "lost"),
	CONNECTIVITY_LOST_PERMANENTLY("com", "bbn", "roger", "network", "connectivity", "lostPermanently"),
    CONNECTION_CLOSED_GRACEFULLY("com", "bbn", "roger", "network", "connectivity", "closedGracefully"),
	/**
	 * Some segments contain spaces, e.g. "message sent" here and "message disposal" below. They
	 * must be matched exactly as written.
	 */
	MSG_SENT("com", "bbn", "roger", "network", "message sent"),
	MSG_DISPOSAL("com", "bbn", "roger", "message disposal"),
	/**
	 * MSG_CAUSED_EXCEPTION is itself the prefix com.bbn.roger.error, which
	 * ERROR_IFP_EXPRESSION_EVAL extends.
	 */
	MSG_CAUSED_EXCEPTION("com", "bbn", "roger", "error"),
	DATABASE_EVENT("com", "bbn", "roger", "datastore"), 
	CLOSE_CONNECTION("com", "bbn", "roger", "network", "close", "connection"), 
	CACHE_CLEANUP("com", "bbn", "roger", "network", "cache", "cleanup"),
    NETWORK_HEALTH_STATUS("com", "bbn", "roger", "network", "health"),
    MSG_PROVENANCE_EVENT("com", "bbn", "roger", "plugin", "provenance"),
    ERROR_IFP_EXPRESSION_EVAL("com", "bbn", "roger", "error", "ifp", "IFPExprEvalException"),
    AUTHORIZATION_FAILURE("com", "bbn", "roger", "security", "authorization");

	
	private String[] eventKey;
	
	private EventName(String... eventKey) {
		this.eventKey = eventKey;		
	}
	
	public String[] getEventKey() {
		// Returns a copy because enum constants are shared. Handing out the array itself would let
		// one caller change the key for everyone.
		return Arrays.copyOf(eventKey,eventKey.length);
	}

}
