/*
 * Wizard page that only shows two labels, crew fatigue and weather conditions, stacked in a
 * centred column between blank filler panels; moving on goes to the sixth entry of the inherited
 * panel list.
 */
package com.briletec.osppre.testing;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MiscAdjustmentsPanel extends WizardPanel {

	private static final long serialVersionUID = 1L;

	public MiscAdjustmentsPanel (String position) {
		super (position);
		setLayout (new BoxLayout (this, BoxLayout.PAGE_AXIS));
		
		JPanel panel = new JPanel ();
		panel.setLayout (new BoxLayout (panel, BoxLayout.PAGE_AXIS));
		panel.setAlignmentX (0.5f);
		add (new JPanel ());
		add (panel);
		add (new JPanel ());
		
		panel.add (new JLabel ("Crew fatigue"));
		panel.add (new JLabel ("Weather conditions"));
	}

	
	@Override
	WizardPanel getNextPanel () {
		return panels.get (5);
	}

}
