/*
 * Wizard page showing two labelled aircraft fields, speed in knots and time on station in hours,
 * with default text 90 and 1, centred between vertical glue. Moving on always goes to the third
 * entry of the inherited panel list.
 */
package com.briletec.osppre.testing;

import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AircraftParamsPanel extends WizardPanel {

	private static final long serialVersionUID = 1L;

	AircraftParamsPanel (String position) {
		super (position);
		setLayout (new BoxLayout (this, BoxLayout.PAGE_AXIS));
		add (Box.createVerticalGlue ());
		JPanel panel = new JPanel ();
		panel.setLayout (new GridLayout (0, 1)); // Single column
		panel.add (new JLabel ("Aircraft parameters"));
		panel.add (getValuePanel ("Speed (kts)", "90"));
		panel.add (getValuePanel ("Time on station (hr)", "1"));
		add (panel);
		add (Box.createVerticalGlue ());
	}

	/**
	 * Builds one row of a label and a text field; the field is reachable only through the returned
	 * row.
	 */
	JPanel getValuePanel (String prompt, String value) {
		JPanel panel = new JPanel ();
		panel.add (new JLabel (prompt));
		panel.add (new JTextField (value));
		return panel;
	}

	@Override
	WizardPanel getNextPanel () {
		return panels.get (2);
	}

}
