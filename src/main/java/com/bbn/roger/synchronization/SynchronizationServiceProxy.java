package com.bbn.roger.synchronization;

import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.message.Group;
import com.bbn.roger.message.Message;

import java.util.List;
import java.util.Set;

/**
 * Proxy allowing a distributed messaging entity to tap into the Synchronization Service.
 */
public interface SynchronizationServiceProxy {

	/**
	 * Queries the high priority messages queue for Messages tagged with the destination entity provided.
	 * 
	 * @param dest the destination entity
	 * @param segementSize the segment size
	 * @return the high priority messages for the destination
	 */	
	public List<Message> getHighPriorityMessagesForDest(AddressableEntity<?> dest, int segementSize);
	
	
	/**
	 * Returns a segment of the small message queue for the destination, up to the amount of bytes specified as segmentSize.
	 * @param dest the destination entity
	 * @param segmentSize the maximum amount of bytes
	 * @return the small messages for the destination
	 */
	List<Message> getSmallMessagesForDest(AddressableEntity<?> dest, int segmentSize);


	/**
	 * Returns messages to all of the groups which were sent by the Group Service
	 *
	 * @param groups the groups to look up
	 * @return the messages for the groups
	 */
	Set<Message> getMessagesForGroups(Set<Group<?>> groups);

}
