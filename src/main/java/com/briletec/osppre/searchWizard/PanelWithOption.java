/*
 * Abstract Swing panel holding a question and a list of option objects, whose subclasses report
 * the chosen option as a string.
 */
package com.briletec.osppre.searchWizard;

import java.util.List;

import javax.swing.JPanel;

public abstract class PanelWithOption extends JPanel{
	private static final long serialVersionUID = 1L;
	private String question;
	List<Object> optionObjects;
	public PanelWithOption(String question, List<Object> optionObjects) {
		super();
		this.question = question;
		this.optionObjects = optionObjects;

	}

	/**
	 * Looks only at the first option, so a mixed list reports that element's class; returns null
	 * for a null or empty list.
	 */
	public Class getObjectType() {
		if (optionObjects==null)
			return null;
		
		if (optionObjects.size()==0)
			return null;
		
		return optionObjects.get(0).getClass();
	}
	public abstract String getSelectedOption();

	public List<Object> getOptionObjects() {
		return optionObjects;
	}

	public String getQuestion() {
		return question;
	}

}
