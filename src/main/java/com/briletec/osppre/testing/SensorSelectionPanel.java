/*
 * Lets the user pick a standard sensor from a combo box and shows its values in a
 * SearchSensorPanel beside it, refreshing the panel on each selection. The combo is filled from
 * SearchSensor.standardSensors in order, so a selected index maps straight back into that list.
 */
package com.briletec.osppre.testing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class SensorSelectionPanel extends WizardPanel implements ActionListener
//=================================
{
	private static final long	serialVersionUID	= 1L;
	
	JComboBox<String> sensorList = new JComboBox<String>();
	SearchSensor.SearchSensorPanel sensorPanel;

//-----------------------
	SensorSelectionPanel(String wizardStep)
//-----------------------
	{
		super(wizardStep);
		for (SearchSensor sensor : SearchSensor.standardSensors)
		{
			sensorList.addItem(sensor.getName());
		}
		// Selecting before the listener is attached avoids a callback during construction. Index 0
		// requires at least one standard sensor.
		sensorList.setSelectedIndex(0);
		sensorList.setActionCommand("Sensor selected");
		sensorList.addActionListener(this);
		sensorPanel = new SearchSensor.SearchSensorPanel(SearchSensor.standardSensors.get(0));
		
		JPanel oneLine = new JPanel();
		oneLine.add(sensorList);
		oneLine.add(sensorPanel);
		
		add(new JPanel());
		add(oneLine);
		add(new JPanel());

	}

//--------------------------------------
	@Override
	public void actionPerformed(ActionEvent e)
//--------------------------------------
	{
		if (e.getActionCommand().equals("Sensor selected"))
		{
			sensorPanel.setSearchSensor(getSelectedSensor());
		}
		
	}

//-----------------------------
	@Override
	WizardPanel getNextPanel()
//-----------------------------
	{
		System.out.println(getSelectedSensor());
		// Index 0 of WizardPanel.panels, so Next from this step returns to the first step.
		return WizardPanel.panels.get(0);
	}

//----------------------------------
	public SearchSensor getSelectedSensor()
//----------------------------------
	{
		int index = sensorList.getSelectedIndex();
		// Returns the shared list entry, not the values edited in the fields;
		// sensorPanel.getSearchSensor gives those.
		SearchSensor sensor = SearchSensor.standardSensors.get(index);
		return sensor;
	}
	
}
