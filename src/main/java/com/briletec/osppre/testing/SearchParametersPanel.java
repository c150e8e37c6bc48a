/*
 * Builds one wizard step that shows a sweep width field and a coverage factor field, each with a
 * label and a button, laid out in one centred row. The constructor stacks glue, the row and glue
 * vertically, and getNextPanel moves the wizard to the fifth entry of the shared panel list.
 */
package com.briletec.osppre.testing;

import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SearchParametersPanel  extends WizardPanel {

	private static final long serialVersionUID = 1L;

	SearchParametersPanel(String panelTitle){
		super(panelTitle);
		// Glue added before and after the row takes the spare height, keeping the row vertically
		// centred.
		this.setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));
		add(Box.createVerticalGlue());
		JPanel tmpPanel;
		tmpPanel = new JPanel();
		tmpPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		add(tmpPanel);
		tmpPanel.add(getSweepWidthEntryPanel());
		tmpPanel.add(getCoverageFactorPanel());
		this.add(Box.createVerticalGlue());
	}

	JPanel getCoverageFactorPanel(){
		JPanel tmpPanel = new JPanel();
		tmpPanel.add(new JLabel("Coverage Factor"));
		tmpPanel.add(new JTextField("1"));
		JButton tmpButton = new JButton("Info");
		tmpButton.setToolTipText("Will provide guidance on setting coverage factor");
		tmpPanel.add(tmpButton);
    	return tmpPanel;
	}
	
	JPanel getSweepWidthEntryPanel(){
		JPanel tmpPanel = new JPanel();
		tmpPanel.add(new JLabel("Sweep width"));
		tmpPanel.add(new JTextField("2"));
		JButton tmpButton = new JButton("Calc");
		tmpButton.setToolTipText("Opens dialog to access tables or calculators");
		tmpPanel.add(tmpButton);
    	return tmpPanel;
	}
	
	@Override
	WizardPanel getNextPanel() {
		// Index 4 is the fifth entry of WizardPanel.panels, so at least five panels must be
		// registered, and reordering that list changes where this step leads.
		return WizardPanel.panels.get(4);
	}
	
	
}
