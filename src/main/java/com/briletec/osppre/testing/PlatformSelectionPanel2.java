/*
 * Wizard page choosing a search platform from a combo box that lists the standard platforms by
 * name, with a detail panel beside it showing the selected platform. Combo box positions match the
 * standard platform list, and the selected index links a choice back to its platform.
 */
package com.briletec.osppre.testing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class PlatformSelectionPanel2 extends WizardPanel implements ActionListener {
	
	private static final long serialVersionUID = 1L;

	JComboBox<String> platformList = new JComboBox<String> ();
	SearchPlatform.SearchPlatformPanel platformPanel;
	
	PlatformSelectionPanel2 (String position) {
		super (position);

		for (SearchPlatform platform : SearchPlatform.standardPlatforms) {
			platformList.addItem (platform.getName ());
		}
		// Done before the listener is attached, so this first selection reaches no listener while
		// platformPanel is still unset; the standard list must not be empty.
		platformList.setSelectedIndex (0);
		platformList.setActionCommand ("Platform type selected");
		platformList.addActionListener (this);
		
		platformPanel = new SearchPlatform.SearchPlatformPanel (SearchPlatform.standardPlatforms.get (0));
		JPanel panel = new JPanel ();
		panel.add (platformList);
		panel.add (platformPanel);
		add (new JPanel ());
		add (panel);
		add (new JPanel ());
	}

	@Override
	public void actionPerformed (ActionEvent event) {
		if (event.getActionCommand ().equals ("Platform type selected")) {
			platformPanel.setSearchPlatform (getSelectedPlatform ());
		}
	}
	
	@Override
	WizardPanel getNextPanel () {
		System.out.println (getSelectedPlatform ());
		return panels.get (3);
	}

	/**
	 * Relies on the combo box and the standard list having the same order and length.
	 */
	public SearchPlatform getSelectedPlatform () {
	    int index = platformList.getSelectedIndex ();
	    return SearchPlatform.standardPlatforms.get (index);
	}
}
