/*
 * Wizard page offering four search platforms, helicopter, UAV, fixed wing aircraft and ground, as
 * buttons sharing one group inside a bordered, centred column. Moving on needs a selection.
 */
package com.briletec.osppre.testing;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class PlatformSelectionPanel extends WizardPanel {

	private static final long serialVersionUID = 1L;

	private ButtonGroup buttonGroup;
	private JPanel buttonPanel;

	PlatformSelectionPanel (String position) {
		super (position);
		setLayout (new BoxLayout (this, BoxLayout.PAGE_AXIS));
		setAlignmentX (0.5f);

		buttonGroup = new ButtonGroup ();
		buttonPanel = new JPanel ();
		buttonPanel.setLayout (new BoxLayout (buttonPanel, BoxLayout.PAGE_AXIS));
		add (new JPanel ());
		add (buttonPanel);
		add (new JPanel ()); // Filler
		buttonPanel.setAlignmentX (0.5f);
		addButton ("Helicopter", buttonGroup, buttonPanel);
		addButton ("UAV", buttonGroup, buttonPanel);
		addButton ("Fixed wing aircraft", buttonGroup, buttonPanel);
		addButton ("Ground", buttonGroup, buttonPanel);
		buttonPanel.setBorder (BorderFactory.createLineBorder (Color.BLACK));
	}

	/**
	 * With nothing selected it prints a notice and returns null; otherwise it prints the chosen
	 * button's action command and goes to the fourth entry of the inherited panel list.
	 */
	@Override
	WizardPanel getNextPanel () {

		if (buttonGroup.getSelection () == null) {
			System.out.println ("No item selected");
			return null;
		}
		System.out.println (buttonGroup.getSelection ().getActionCommand ());
		return panels.get (3);
	}

}
