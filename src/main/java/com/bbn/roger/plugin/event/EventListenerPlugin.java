/*
 * Event listener that is also a plugin and exposes an array of subscription strings.
 */
package com.bbn.roger.plugin.event;

import com.bbn.roger.event.EventListener;
import com.bbn.roger.plugin.Plugin;

public interface EventListenerPlugin extends EventListener, Plugin {
	
	String[] getSubscription();

}
