/*
 * Base for the wizard's steps: each step carries a display name and names its successor through
 * getNextPanel. initializePanels builds the steps into a static list. The order of that list is
 * the on-screen step order and also the set of indices the steps' getNextPanel methods use.
 * addButton is a helper for adding radio-button choices.
 */
package com.briletec.osppre.testing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

//=============================
public abstract class WizardPanel extends JPanel
//=============================
{
	private static final long	serialVersionUID	= 1L;

	static String EXTERNAL_ENTRY = "Type of entry";
	static String AIRCRAFT_PARAMS = "Aircraft parameters";
	static String SEARCH_PARAMS = "Search parameters";
	static String PLATFORM_SELECTION = "Select platform";
	static String SENSOR_SELECTION = "Sensor selection";
	static String MISC_ADJUSTMENTS = "Other adjustments";
	
	/**
	 * Null until initializePanels runs, so reading it earlier throws NullPointerException. Calling
	 * initializePanels again replaces every step with a new instance.
	 */
	static List<WizardPanel> panels = null;
	String wizardStep;
	
//-------------------------------------
	WizardPanel(String wizardStep)
//-------------------------------------
	{
		this.wizardStep = wizardStep;
	}

//-------------------------------------
	public String getWizardStep()
//-------------------------------------
	{
		return wizardStep;
	}
	
//----------------------------------
	static void initializePanels()
//----------------------------------
	{
		panels = new ArrayList<WizardPanel>();
		// Index 0 is shown first. TypeOfSearchEntryPanel moves to index 1 and SensorSelectionPanel
		// back to 0, so reordering these lines changes navigation.
		panels.add(new TypeOfSearchEntryPanel(EXTERNAL_ENTRY));
		panels.add(new AircraftParamsPanel(AIRCRAFT_PARAMS));
		panels.add(new PlatformSelectionPanel2(PLATFORM_SELECTION));
		panels.add(new SearchParametersPanel(SEARCH_PARAMS));
		panels.add(new MiscAdjustmentsPanel(MISC_ADJUSTMENTS));
		panels.add(new SensorSelectionPanel(SENSOR_SELECTION));
	}

//--------------------------------------
	void addButton(String inString, ButtonGroup inBG, JPanel inPanel)
//--------------------------------------
	{
		JRadioButton aButton = new JRadioButton(inString);
		// The action command equals the label, so a listener can tell the buttons apart by their
		// text.
		aButton.setActionCommand(inString);
		inBG.add(aButton);
		inPanel.add(aButton);
	}

	/**
	 * Returning null keeps the wizard on the current step.
	 */
	abstract WizardPanel getNextPanel();
		
	
}
