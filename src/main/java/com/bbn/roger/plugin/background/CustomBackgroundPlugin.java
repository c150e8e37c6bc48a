package com.bbn.roger.plugin.background;

import com.bbn.roger.plugin.Plugin;

import java.util.Timer;

/**
 * A background plugin that is started with a timer and manages its own execution.
 *
 */
public interface CustomBackgroundPlugin extends Plugin {

	/**
	 * Receives a timer on which the plugin schedules its own work.
	 */
	void start(final Timer timer);
	
}
