package com.bbn.roger.plugin;

import com.bbn.roger.message.Message;
import com.bbn.roger.plugin.exception.AbstractPluginException;

/**
 * Base plugin that should be implemented by all plug-ins using the PluginContext.handleMessage method.
 *
 */
public interface BasePlugin extends MessageProcessingPlugin {

	/**
	 * Handles the message. Should only be called by the PluginContext.
	 *
	 * @param message
	 *            Message to handle.
	 * @throws AbstractPluginException
	 *             exception in the case of handling failure.
	 */
	void handleMessage(final Message message) throws AbstractPluginException;

}
