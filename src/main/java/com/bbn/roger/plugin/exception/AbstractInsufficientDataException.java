/*
 * Base for exceptions about missing or unusable input data. It keeps free-text information and,
 * optionally, the names of the arguments involved, so subclasses can format them into messages.
 * The constructors differ only in which of text, cause and names they set, and any field left out
 * stays null.
 */
package com.bbn.roger.plugin.exception;

public abstract class AbstractInsufficientDataException extends AbstractPluginException  {

	protected static final long serialVersionUID = 4972263346031589725L;
	/**
	 * This field is declared again here, so code in this class and its subclasses reads this
	 * field, not the parent's final field of the same name.
	 */
	protected String additionalInformation;
	protected String[] missingArgumentNames;
	
	/**
	 * Passes an empty message to the parent but leaves this class's additionalInformation and
	 * argument names null.
	 */
	public AbstractInsufficientDataException(final Throwable cause) {
		super("", cause);
	}

	public AbstractInsufficientDataException(final String additionalInformation, final Throwable cause) {
		super(additionalInformation, cause);
		this.additionalInformation = additionalInformation;
	}

	public AbstractInsufficientDataException(final String additionalInformation, final String... missingArgumentNames) {
		// The cause is null here, so getCause returns null for exceptions built this way.
		super(additionalInformation, null);
		this.additionalInformation = additionalInformation;
		this.missingArgumentNames = missingArgumentNames;
	}
	
	public AbstractInsufficientDataException(final String additionalInformation) {
		super(additionalInformation, null);
		this.additionalInformation = additionalInformation;
	}
	
	public AbstractInsufficientDataException(final String additionalInformation, final Throwable cause, final String... missingArgumentNames) {
		super(additionalInformation, cause);
		this.additionalInformation = additionalInformation;
		this.missingArgumentNames = missingArgumentNames; 
	}
}
