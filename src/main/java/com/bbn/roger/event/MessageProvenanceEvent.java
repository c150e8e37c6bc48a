/*
 * Pairs a message ID with a plugin audit record, building a new record from the passed one through
 * its copy constructor.
 */
package com.bbn.roger.event;

import com.bbn.roger.message.PluginExecutionAuditRecord;

import java.util.UUID;

public class MessageProvenanceEvent {

	private final UUID messageID;
	private final PluginExecutionAuditRecord record;
	
	public MessageProvenanceEvent(final UUID messageID, final PluginExecutionAuditRecord record) {
		// Round-trips through the string form, giving an equal but distinct UUID; a null ID throws
		// NullPointerException.
		this.messageID = UUID.fromString(messageID.toString());
		this.record = new PluginExecutionAuditRecord(record);
		
	}

	public UUID getMessageID() {
		return messageID;
	}

	public PluginExecutionAuditRecord getRecord() {
		return record;
	}
	
}
