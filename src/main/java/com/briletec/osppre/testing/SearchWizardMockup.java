/*
 * Runs a step-by-step wizard window with a list of step names on the left and, on the right, the
 * current WizardPanel above a Next button. WizardPanel.initializePanels must run before the
 * constructor, which reads the static panels list both to fill the step list and to show the panel
 * at index 0. Each Next press asks the visible panel for its successor and swaps it in. Closing
 * the window goes through a yes/no confirmation instead of closing directly.
 */
package com.briletec.osppre.testing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class SearchWizardMockup implements ActionListener, WindowListener
//=======================
{
	JFrame mainWindow;
	JPanel leftPanel;
	JList<String> panelList;
	JPanel rightPanel;
	JPanel bottomPanel;
	JButton next;
	JButton back;
	JButton cancel;
	JPanel mainPanel;
	/**
	 * The step currently inside mainPanel; each Next press starts from it.
	 */
	WizardPanel visibleWizardPanel;
	

	
//----------------
	public static void main(String[] args)
//----------------
	{
		WizardPanel.initializePanels();
		SearchWizardMockup searchWizard = new SearchWizardMockup();
		searchWizard.show();
	}
	
//----------------
	public SearchWizardMockup()
//----------------
	{
		mainWindow = new JFrame();
		mainWindow.setTitle("Search Wizard Mockup");
		// Closing is left to windowClosing, so the frame stays open unless the user confirms.
		mainWindow.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		mainWindow.addWindowListener(this);
		mainWindow.setLayout(new BorderLayout());
		leftPanel = new JPanel();
		leftPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		mainWindow.add(leftPanel,BorderLayout.WEST);
		
		panelList = new JList<String>();
		int numPanels = WizardPanel.panels.size();
		String[] panelNames = new String[numPanels];
		// Names are taken in list order, so row i of the step list matches index i of
		// WizardPanel.panels.
		for (int i=0; i<numPanels; i++)
		{
			panelNames[i] = WizardPanel.panels.get(i).getWizardStep();
		}
		panelList.setListData(panelNames);
		leftPanel.add(panelList);
		
		rightPanel = new JPanel();
		mainWindow.add(rightPanel,BorderLayout.CENTER);
		rightPanel.setLayout(new BorderLayout());
		
		bottomPanel = new JPanel();
		bottomPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		rightPanel.add(bottomPanel,BorderLayout.SOUTH);
		next = new JButton("Next");
		next.setActionCommand("Next");
		next.addActionListener(this);
		bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(next);
		
		mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.PAGE_AXIS));
		rightPanel.add(mainPanel,BorderLayout.CENTER);
		setWizardPanel(WizardPanel.panels.get(0));
	
		
		
	}
	
//----------------
	private void setWizardPanel(WizardPanel inPanel)
//----------------
	{
		visibleWizardPanel = inPanel;
		// removeAll comes first because a Swing component sits in one container at a time. The
		// empty panels above and below the step share the spare vertical space in the page-axis
		// box, and revalidate recomputes the layout after the swap.
		mainPanel.removeAll();
		mainPanel.add(new JPanel());
		mainPanel.add(visibleWizardPanel);
		mainPanel.add(new JPanel());
		mainPanel.repaint();
		mainPanel.revalidate();
	}

//----------------
	private void show()
//----------------
	{
		mainWindow.setVisible(true);
		mainWindow.pack();
		// Replaces the packed size with a fixed 900 by 600 window.
		mainWindow.setSize(900, 600);
	}

//----------------
	@Override
	public void actionPerformed(ActionEvent e)
//----------------
	{
		if (e.getActionCommand().equals("Next"))
		{
			// A null successor leaves the current step showing. getNextPanel is called again for
			// the switch, so any side effect it has, such as SensorSelectionPanel's print, happens
			// twice per press.
			WizardPanel nextPanel = getWizardPanel().getNextPanel();
			if (nextPanel!=null) setWizardPanel(getWizardPanel().getNextPanel());
		}
		
	}

//----------------
	@Override
	public void windowActivated(WindowEvent e)
//----------------
	{}

//----------------
	@Override
	public void windowClosed(WindowEvent e)
//----------------
	{}

//----------------
	@Override
	public void windowClosing(WindowEvent e)
//----------------
	{
		int result = JOptionPane.showConfirmDialog(null, "Are you certain you wish to cancel?","",JOptionPane.YES_NO_OPTION);
		// 1 is JOptionPane.NO_OPTION, so only No keeps the window open; Yes and dismissing the
		// dialog (-1) both end the program.
		if (result==1) return;
		System.exit(0);
	}

//----------------
	@Override
	public void windowDeactivated(WindowEvent e)
//----------------
	{}

//----------------
	@Override
	public void windowDeiconified(WindowEvent e)
//----------------
	{}

//----------------
	@Override
	public void windowIconified(WindowEvent e)
//----------------
	{}

//----------------
	@Override
	public void windowOpened(WindowEvent e)
//----------------
	{}

	private WizardPanel getWizardPanel()
	{
		return visibleWizardPanel;
	}
	
	
	
	
	

}
