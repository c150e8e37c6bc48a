package com.bbn.roger.plugin.disruption_tolerance;

/**
 * Selects messages that meet the criteria
 *
 */
public enum MessageSelectionCriteria {

	/**
	 * Select the smallest message
	 */
	SMALLEST("smallest"),
	
	/**
	 * Select the most important message.
	 */
	MOST_IMPORTANT("important"),
	
	/**
	 * Select none
	 */
	NONE("none");

	/**
	 * toString gives this label, not the constant name, so valueOf cannot parse it. For example,
	 * MOST_IMPORTANT prints "important".
	 */
	private String name;

	private MessageSelectionCriteria(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
