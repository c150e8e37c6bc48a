/*
 * Exception that gathers several throwables under one message listing each one's message and stack
 * trace. The list is copied on construction, and getList returns that copy rather than the
 * caller's list.
 */
package com.bbn.roger.plugin.exception;

import java.util.ArrayList;
import java.util.List;

public class MultiException extends Exception {

	private static final long serialVersionUID = 7577291784540393817L;
	
	private final List<Throwable> exceptions;
	
	public MultiException(final List<Throwable> exceptions) {
		super(getMessage(exceptions));
		this.exceptions = new ArrayList<>(exceptions);
	}
	
	public static String getMessage(final List<Throwable> exceptions) {
		// For two throwables the text starts "There were 2 exceptions and/or warnings." It then
		// gives, for each throwable, its message, a "Stack Trace:" line and one tab-indented "at"
		// line per frame.
		final StringBuilder sb = new StringBuilder(100);
		sb.append("There were ");
		sb.append(exceptions.size());
		sb.append(" exceptions and/or warnings.");
		for(final Throwable t : exceptions) {
			sb.append('\n');
			sb.append(t.getMessage());
			sb.append("\nStack Trace:");
			for(final StackTraceElement e : t.getStackTrace()) {
				sb.append("\n\tat ");
				sb.append(e);
			}
		}
		return sb.toString();
	}
	
	public List<Throwable> getList() {
		return this.exceptions;
	}

}
