/*
 * Describes a search sensor by a name and a nominal sweep width in kilometres, in three forms: a
 * two-field comma line, a Swing form and an object. toString and the one-string constructor are
 * inverses, so writeSearchSensors and readSearchSensors round-trip a file of one sensor per line.
 * The nested panel shows a sensor's values in text fields and builds new sensors from them.
 * SensorSelectionPanel drives that panel from the shared standardSensors list.
 */
package com.briletec.osppre.testing;

import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class SearchSensor
//===============
{
	/**
	 * Shared list with one built-in entry, filled when the class loads. SensorSelectionPanel
	 * indexes into it by combo-box position, so its order matters.
	 */
	static public List<SearchSensor> standardSensors = new ArrayList<SearchSensor>();
	static 
	{
		standardSensors.add(new SearchSensor("Visual",1.0));
	}
	
	String name;
	double nominalSweepWidthKm;
	
//----------------
	public static void main(String[] args)
//----------------
	{
		// Round-trip check: the second file ends up with the built-in line followed by the added
		// test line.
		File inputDir = new File("C:\\Users\\analyst\\Desktop","Sensors.txt");
		writeSearchSensors(inputDir,standardSensors);
		
		List<SearchSensor> platforms = readSearchSensors(inputDir);
		SearchSensor newSensor = new SearchSensor("Test",1.0);
		platforms.add(newSensor);
		
		writeSearchSensors(new File("C:\\Users\\analyst\\Desktop","Sensors2.txt"),platforms);
		
		JFrame f1 = new JFrame();
		f1.add(new SearchSensorPanel(standardSensors.get(0)));
		f1.pack();
		f1.setVisible(true);
		f1.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		
	}

//-----------------------------
	public static List<SearchSensor> readSearchSensors(File inputFile)
//-----------------------------
   {
		// Empty when the file is missing; after a read error it holds the lines parsed before the
		// error. The try-with-resources closes the reader on every exit, including a parse
		// exception.
		List<SearchSensor> platforms = new ArrayList<SearchSensor>(); 
    	try (BufferedReader reader = new BufferedReader(new FileReader(inputFile)))
    	{
   		String line = reader.readLine();
   		while (line != null)
   		{
   			// A line needs at least two comma fields with a numeric second field, or an unchecked
   			// exception escapes; any later fields are ignored.
   			SearchSensor platform = new SearchSensor(line);
   			platforms.add(platform);
   			line = reader.readLine();
   		}
   	}
   	catch (FileNotFoundException e)
   	{
			e.printStackTrace();
   	}
   	catch (IOException e)
   	{
   		e.printStackTrace();
   	}
   	
    	return platforms;
    }
	
//-----------------------------
	public static void writeSearchSensors(File outputFile, List<SearchSensor> sensors)
//-----------------------------
   {
    	try
    	{
   		
   		// Overwrites any existing file; write errors after opening are held by PrintWriter rather
   		// than thrown.
   		PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
   		for (SearchSensor sensor : sensors)
   		{
   			pw.println(sensor);
   		}
   		pw.flush();
   		pw.close();
   	}
   	catch (IOException e)
   	{
   		e.printStackTrace();
   	}
   	
    }

	
//-----------------
	public SearchSensor(String inputString)
//-----------------
	{
		// For example "Visual,1.0" gives name "Visual" and width 1.0; a comma inside a name would
		// break this split.
		String[] tokens = inputString.split(",");
		name = tokens[0];
		nominalSweepWidthKm = Double.parseDouble(tokens[1]);

	}
	
//-----------------
	public SearchSensor(String name, double nominalSweepWidthKm)
//-----------------
	{
		this.name = name;
		this.nominalSweepWidthKm = nominalSweepWidthKm;
	}

	
//----------------
	public String getName()
//----------------
	{
		return name;
	}

//----------------
	public double getNominalSweepWidthKm()
//----------------
	{
		return nominalSweepWidthKm;
	}


//----------------
	@Override 
	public String toString()
//----------------
	{
		return name+","+nominalSweepWidthKm;
	}
	

///////////////////
	public static class SearchSensorPanel extends JPanel
	{
		private static final long	serialVersionUID	= 1L;

		SearchSensor inSensor;
		private JTextField nameField;
		private JTextField sweepWidthField;

//-----------------
		public SearchSensorPanel(SearchSensor inSensor)
//-----------------
		{
			this.inSensor = inSensor;
			nameField = new JTextField(inSensor.name);
			// Shown as text such as "1.0". getSearchSensor parses it back and throws
			// NumberFormatException if the user has typed something that is not a number.
			sweepWidthField = new JTextField(""+inSensor.nominalSweepWidthKm);
			setLayout(new GridLayout(0,2));
			add(new JLabel("Name"));add(nameField);
			add(new JLabel("Sweep width (km)"));add(sweepWidthField);
			
		}
		
//-------------------
		public SearchSensor getSearchSensor()
//-------------------
		{
			SearchSensor sensor = new SearchSensor(nameField.getText(),Double.parseDouble(sweepWidthField.getText()));
			return sensor;
		}

//-------------------
		public void setSearchSensor(SearchSensor inSensor)
//-------------------
		{
			// Refreshes only the text fields; inSensor keeps the sensor passed at construction.
			nameField.setText(inSensor.name);
			sweepWidthField.setText(""+inSensor.nominalSweepWidthKm);
		}

		
		
	}
	
}
