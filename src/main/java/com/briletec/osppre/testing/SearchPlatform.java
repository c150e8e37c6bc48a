/*
 * Describes a search platform as a name, a nominal speed in knots and a nominal time on station in
 * hours. It moves a platform between three forms: a comma-separated text line, a Swing form and an
 * object. toString writes a line that the one-string constructor parses back, so
 * writeSearchPlatforms and readSearchPlatforms round-trip a file with one platform per line. The
 * nested panel copies a platform into text fields and builds a new platform from whatever the
 * fields hold. main exercises each of these against files in a fixed desktop folder.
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

public class SearchPlatform
//================
{
	/**
	 * Shared, mutable list of the four built-in platforms, filled once by the static block when
	 * the class loads; anything that adds to it changes what every later reader sees.
	 */
	static public List<SearchPlatform> standardPlatforms = new ArrayList<SearchPlatform>();
	static
	{
		standardPlatforms.add(new SearchPlatform("Helicopter",60.0,1.0));
		standardPlatforms.add(new SearchPlatform("UAV",30.0,2.0));
		standardPlatforms.add(new SearchPlatform("Fixed wing aircraft",100.0,1.0));
		standardPlatforms.add(new SearchPlatform("Ground",2.0,2.0));
		
	}

	String name;
	double nominalSpeedKts;
	double nominalTimeOnStationHr;

//----------------
	public static void main(String[] args)
//----------------
	{
		// Writes the built-ins, reads them back into a fresh list and appends one more, then
		// writes that list to a second file, which ends up with five lines.
		File inputDir = new File("C:\\Users\\analyst\\Desktop","Platforms.txt");
		writeSearchPlatforms(inputDir,standardPlatforms);
		
		List<SearchPlatform> platforms = readSearchPlatforms(inputDir);
		SearchPlatform newPlatform = new SearchPlatform("Test",1.0,2.0);
		platforms.add(newPlatform);
		
		writeSearchPlatforms(new File("C:\\Users\\analyst\\Desktop","Platforms2.txt"),platforms);
		
		JFrame f1 = new JFrame();
		f1.add(new SearchPlatformPanel(standardPlatforms.get(0)));
		f1.pack();
		f1.setVisible(true);
		f1.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		
	}

//-----------------------------
	public static List<SearchPlatform> readSearchPlatforms(File inputFile)
//-----------------------------
    {
		// Returned as filled so far: a missing file prints a stack trace and gives an empty list,
		// and a read error part-way keeps the lines already parsed.
		List<SearchPlatform> platforms = new ArrayList<SearchPlatform>(); 
     	try
     	{
    		BufferedReader reader = new BufferedReader(new FileReader(inputFile));
    		try
    		{
    			String line = reader.readLine();
    			while (line != null)
    			{
    				// Each line needs at least three comma fields with numeric second and third
    				// fields; otherwise the unchecked parse exception is not caught here and
    				// leaves the method.
    				SearchPlatform platform = new SearchPlatform(line);
    				platforms.add(platform);
    				line = reader.readLine();
    			}
    		}
    		finally
    		{
    			reader.close();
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
	public static void writeSearchPlatforms(File outputFile,List<SearchPlatform> platforms)
//-----------------------------
    {
     	try
     	{
    		
    		// FileWriter truncates an existing file. Only opening can raise the IOException caught
    		// below, because PrintWriter records later write errors instead of throwing them.
    		PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
    		for (SearchPlatform platform : platforms)
    		{
    			pw.println(platform);
    		}
    		pw.flush();
    		pw.close();
    	}
    	catch (IOException e)
    	{
    		e.printStackTrace();
    	}
    	
     }
	
	
//----------------
	public SearchPlatform(String inputString)
//----------------
	{
		// Inverse of toString: "UAV,30.0,2.0" gives name "UAV", speed 30.0 and time 2.0. A comma
		// inside a name shifts every field, so names must be comma-free for the round trip; fields
		// past the third are ignored.
		String[] tokens = inputString.split(",");
		this.name = tokens[0];
		this.nominalSpeedKts = Double.parseDouble(tokens[1]);
		this.nominalTimeOnStationHr = Double.parseDouble(tokens[2]);
	}
	
//----------------
	public SearchPlatform(String inName, double inNominalSpeedKts, double inNominalTimeOnStationHr)
//----------------
	{
		this.name = inName;
		this.nominalSpeedKts = inNominalSpeedKts;
		this.nominalTimeOnStationHr = inNominalTimeOnStationHr;
	}

	
//----------------
	public String getName()
//----------------
	{
		return name;
	}

//----------------
	public double getNominalSpeedKts()
//----------------
	{
		return nominalSpeedKts;
	}

//----------------
	public double getNominalTimeOnStationHr()
//----------------
	{
		return nominalTimeOnStationHr;
	}


//----------------
	@Override 
	public String toString()
//----------------
	{
		return name+","+nominalSpeedKts+","+nominalTimeOnStationHr;
	}


///////////////////
	public static class SearchPlatformPanel extends JPanel
	{
		private static final long	serialVersionUID	= 1L;

		/**
		 * Holds the platform given at construction; setSearchPlatform changes only the text
		 * fields, not this reference.
		 */
		SearchPlatform inPlatform;
		private JTextField nameField;
		private JTextField speedField;
		private JTextField timeOnStationField;

//-----------------
		public SearchPlatformPanel(SearchPlatform inPlatform)
//-----------------
		{
			this.inPlatform = inPlatform;
			nameField = new JTextField(inPlatform.name);
			speedField = new JTextField(""+inPlatform.nominalSpeedKts);
			timeOnStationField = new JTextField(""+inPlatform.nominalTimeOnStationHr);
			// Zero rows means as many rows as needed, with two columns, so each label sits to the
			// left of its field.
			setLayout(new GridLayout(0,2));
			add(new JLabel("Name"));add(nameField);
			add(new JLabel("Speed (kts)"));add(speedField);
			add(new JLabel("TOS (hr)"));add(timeOnStationField);
			
		}
		
//-------------------
		public SearchPlatform getSearchPlatform()
//-------------------
		{
			// Builds a new object from the current text; a non-numeric speed or time throws
			// NumberFormatException to the caller.
			SearchPlatform platform = new SearchPlatform(nameField.getText(),Double.parseDouble(speedField.getText()),Double.parseDouble(timeOnStationField.getText()));
			return platform;
		}

//-------------------
		public void setSearchPlatform(SearchPlatform inPlatform)
//-------------------
		{
			nameField.setText(inPlatform.name);
			speedField.setText(""+inPlatform.nominalSpeedKts);
			timeOnStationField.setText(""+inPlatform.nominalTimeOnStationHr);
		}

		
		
	}
	
}
