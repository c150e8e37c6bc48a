/*
 * Base plugin exception that keeps the message text in its own field and returns it from
 * getLocalizedMessage. Throwable's default toString places that text after the class name.
 */
package com.bbn.roger.plugin.exception;

public abstract class AbstractPluginException extends Exception {

	private static final long serialVersionUID = -4330047429451611566L;
	protected final String additionalInformation;
	
    public AbstractPluginException(final String msg, final Throwable cause) {
        super(msg, cause);
        additionalInformation = msg;
    }
    
    public AbstractPluginException(final String msg) {
        super(msg);
        additionalInformation = msg;
    }
    
    @Override
    public String getLocalizedMessage() {
    	return this.additionalInformation;
    }
	
}
