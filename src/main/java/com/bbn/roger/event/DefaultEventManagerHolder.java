/*
 * Lazily creates one shared holder and guards that creation, plus every read and write of the
 * stored manager, with the class lock.
 */
package com.bbn.roger.event;

public class DefaultEventManagerHolder {

	private static DefaultEventManagerHolder instance;
	
	/**
	 * Holds null until setDefaultEventManager is called, so earlier getEventManager calls return
	 * null.
	 */
	private EventManager eventManager = null;
	
	public static DefaultEventManagerHolder getInstance() {
		synchronized (DefaultEventManagerHolder.class) {
			if (instance == null) instance = new DefaultEventManagerHolder();
			return instance;
		}
	}
	
	public EventManager getEventManager() {
		synchronized (DefaultEventManagerHolder.class) {
			return eventManager;
		}
	}
	
	public void setDefaultEventManager(EventManager eventManager) {
		synchronized (DefaultEventManagerHolder.class) {
			this.eventManager = eventManager;
		}
	}
}
