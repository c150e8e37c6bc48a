/*
 * Exception for a failed transformation whose toString omits the class name. It shows the message
 * when there is no cause, and otherwise a fixed sentence plus the cause, without the message.
 */
package com.bbn.roger.plugin.exception;

public class TransformFailedException extends AbstractPluginException {
	
	private static final long serialVersionUID = -4854178088785455005L;

	public TransformFailedException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	@Override
	public String toString() {
		final Throwable cause = getCause();
		if(cause == null) {
			return getMessage();
		} else {
			return "The transformation failed due to the following exception: " + cause.toString(); 
		}
	}

}
