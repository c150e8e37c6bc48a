package com.bbn.roger.event;

/**
 * this will get passed on the event bus as reporting that the database has
 * had something change. It might be an add, update or remove but we dont care that much.
 */
public class DatabaseEvent {


	private final String pluginName;
	/**
	 * Neither value is checked, so spaceUsed may exceed capacity or be negative. Readers should
	 * not assume that spaceUsed is at most capacity.
	 */
	private final int spaceUsed;
	private final int capacity;

	public DatabaseEvent(String pluginName, int spaceUsed, int capacity) {
		this.pluginName = pluginName;
		this.spaceUsed = spaceUsed;
		this.capacity = capacity;
	}

	public int getCapacity() {
		return capacity;
	}

	public String getPluginName() {
		return pluginName;
	}

	public int getSpaceUsed() {
		return spaceUsed;
	}

}
