/*
 * First wizard step: offers three mutually exclusive radio choices for how a search is entered.
 * The choices are stacked vertically and centred between two filler panels. Next always leads to
 * the panel at index 1, whatever choice is made.
 */
package com.briletec.osppre.testing;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

//===============================
public class TypeOfSearchEntryPanel extends WizardPanel
//===============================
{
	private static final long	serialVersionUID	= 1L;

//------------------------------------
	TypeOfSearchEntryPanel(String wizardStep)
//------------------------------------
	{
		super(wizardStep);
		setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));
		JPanel oneLine = new JPanel();
		oneLine.setLayout(new BoxLayout(oneLine,BoxLayout.PAGE_AXIS));
		oneLine.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		// The shared group lets only one choice be selected at a time; none is selected at the
		// start.
		ButtonGroup bg = new ButtonGroup();
		addButton("Enter externally generated search",bg,oneLine);
		addButton("Reload saved search",bg,oneLine);
		addButton("Ask for search suggestion",bg,oneLine);
		
		add(new JPanel());
		add(oneLine);
		add(new JPanel());
		
		
	}

//------------------------------------
	@Override
	WizardPanel getNextPanel()
//------------------------------------
	{
		// Relies on the order set in WizardPanel.initializePanels.
		return WizardPanel.panels.get(1);
	}

}
