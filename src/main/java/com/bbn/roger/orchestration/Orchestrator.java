/*
 * Declares the callbacks an orchestrator takes for received and for generated messages.
 */
package com.bbn.roger.orchestration;

import com.bbn.roger.message.Message;

public interface Orchestrator {
	
	public void messageReceived(Message message);
	public void messageGenerated(Message message);
	/**
	 * Generated messages may carry a GeneratedMessageAction that names the follow-up step.
	 */
	public void messageGenerated(Message message, GeneratedMessageAction action);

}
