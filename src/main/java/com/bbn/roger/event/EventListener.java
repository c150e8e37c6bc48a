/*
 * Callback receiving a published event's name segments and its payload object.
 */
package com.bbn.roger.event;

public interface EventListener {

	public void eventReceived(String[] eventName, Object data);

}
