package com.bbn.roger.bridge;

import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.message.Message;

import java.util.List;

/**
 * Supplies cached messages for a destination in two size classes and can trigger reconnects. Each
 * list may hold fewer than maxNumMessages entries; the caller must not expect it to be full.
 */
public interface DisruptionTolerancePrioritizer {

	/**
	 * Gets a list of up to <i>maxNumMessages</i> number of messages that have CoT priority "flash".
	 * These should return ASAP - no file fragmentation required, no intermittent reconnects required
	 * @param forDest get messages from the cache that can be sent to this entity (could be chains with transformations)
	 * @param maxNumMessages the maximum number of messages requested
	 * @return A list of messages of up to maxNumMessages size
	 */
	public List<Message> getHighPriorityMessagesForDest(AddressableEntity forDest, int maxNumMessages);
	
	/**
	 * Gets a list of messages that do not currently need fragmentation that are waiting to be sent. Grab as many as you can.
	 * @param forDest get messages from the cache that can be sent to this entity (could be chains with transformations)
	 * @param maxNumMessages the maximum number of messages requested
	 * @return A list of messages of up to maxNumMessages size
	 */
	public List<Message> getSmallMessagesForDest(AddressableEntity forDest, int maxNumMessages);
	
	/**
	 * Sends a trigger -- this destination could be an aggregate destination, with child endpoints. So if so another
	 * one of its childen
	 * @param destination
	 */
	public void triggerReconnectForDest(AddressableEntity destination);
	
}
