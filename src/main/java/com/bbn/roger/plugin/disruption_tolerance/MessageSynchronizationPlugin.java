/*
 * Message-processing plugin that holds messages and hands them back, either by group or by
 * destination. Requests by destination take a byte limit, and the messages are picked either by
 * priority or by size. It can also drop everything held for one endpoint.
 */
package com.bbn.roger.plugin.disruption_tolerance;

import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.message.Group;
import com.bbn.roger.message.Message;
import com.bbn.roger.plugin.MessageProcessingPlugin;
import com.bbn.roger.plugin.PluginGoal;

import java.util.List;
import java.util.Set;

public interface MessageSynchronizationPlugin extends MessageProcessingPlugin {

	public List<Message> getMessagesForGroups(final Set<Group<?>> groups);
	
	public List<Message> getHighPriorityMessagesForDest(AddressableEntity<?> dest, final int maxBytes);
	
	public List<Message> getSmallMessagesForDest(AddressableEntity<?> dest, final int maxBytes);
	
	void hold(final Message msg);

	void dropMessagesForDestination(AddressableEntity<?> endpoint);

	@Override
	default PluginGoal[] getGoals() {
		final PluginGoal[] goals = { PluginGoal.MESSAGE_SYNC };
		return goals;
	}
	
}
