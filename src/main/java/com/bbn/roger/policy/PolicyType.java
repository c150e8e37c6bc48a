package com.bbn.roger.policy;

/**
 * The different types of policies.
 * 
 * SECURITY - used to manage security credentials
 * 
 * FEDERATION - used to span trust domains
 * 
 * QOS - used to specify deadlines or priority
 * 
 * TRANSLATION - used to translate messages from one application to another
 * 
 * DISRUPTION_TOLERANCE - storage or S&F capabilities
 * 
 * SYNCHRONIZATION - used in conjunction with disruption tolerance
 * 
 * OTHER - a catch-all in case our list is incomplete
 *
 */
public enum PolicyType {
	SECURITY,
	FEDERATION, 
	QOS,
	TRANSLATION,
	DISRUPTION_TOLERANCE,
	SYNCHRONIZATION,
	/**
	 * Catch-all for policies that fit no other type. listPoliciesByType groups policies by these
	 * constants.
	 */
	OTHER
}
