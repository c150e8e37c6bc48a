/*
 * Swing panel that asks for one date and time, showing the request text as a label beside a
 * date-time entry preset to a given time in milliseconds. The chosen value is read back either as
 * raw milliseconds or as an option string for the wizard.
 */
package com.briletec.osppre.searchWizard;

import com.briletec.osppre.graphics.DateTimeEntry;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TimeEntryPanel extends PanelWithOption {
	
	private static final long serialVersionUID = 1L;

	String request;
	DateTimeEntry dateTimeEntry;
	
	public TimeEntryPanel (String request, long defaultSearchTime) {
		super (request, null);
		this.request = request;
		setLayout (new BoxLayout (this, BoxLayout.PAGE_AXIS));
		
		JPanel panel = new JPanel ();
		add (panel);
		
		panel.add (new JLabel (request));
		dateTimeEntry = new DateTimeEntry ();
		dateTimeEntry.setTime (defaultSearchTime);
		panel.add (dateTimeEntry);
	}
	
	/**
	 * Stand-alone preview in a frame, preset to the current time; closing the frame ends the
	 * program.
	 */
	public static void main (String[] args) {
		TimeEntryPanel timeEntry = new TimeEntryPanel ("Enter search time", System.currentTimeMillis ());
		JFrame frame = new JFrame ();
		frame.add (timeEntry);
		frame.pack ();
		frame.setVisible (true);
		frame.setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);
	}

	@Override
	public String getSelectedOption () {
		return "Time = " + dateTimeEntry.getTime ();
	}
	
	public long getTime () {
		return dateTimeEntry.getTime ();
	}
}
