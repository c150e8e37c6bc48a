/*
 * Keeps a shared, static list of sensor types, each pairing a display name with a nominal sweep
 * width in kilometres, seeded with three defaults. The list can be saved as one "name,width" line
 * per entry and loaded back, and loading replaces the whole shared list. toString writes the exact
 * format that the one-string constructor parses, so the two must change together.
 */
package com.briletec.osppre.searchWizard;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class SensorTypeDescription implements NamedObject {
	
	/**
	 * Shared by all callers; readFromFile swaps in a new list object, so code still holding the
	 * old reference keeps seeing the old entries.
	 */
	static public List<SensorTypeDescription> sensorTypeDescriptions =
		new ArrayList<SensorTypeDescription> ();
	
	static {
		sensorTypeDescriptions .add (new SensorTypeDescription ("Visual", 1));
		sensorTypeDescriptions .add (new SensorTypeDescription ("FLIR", 0.5));
		sensorTypeDescriptions .add (new SensorTypeDescription ("Night vision goggles", 0.3));
	}
	
	public SensorTypeDescription (String display, double sweep) { 
		this.displayName = display;
		this.nominalSweepWidthKm = sweep;
	}
	
	/**
	 * Copies the references into a fresh List<Object> on each call, so adding to or removing from
	 * the result leaves the shared list unchanged.
	 */
	public static List<Object> getDescriptions () {
		List<Object> descs = new ArrayList<Object> ();
		for (SensorTypeDescription desc : sensorTypeDescriptions) {
			descs.add(desc);
		}
		return descs;
	}

	public static List<String> getDisplayNames () {
		List<String> list = new ArrayList<String> ();
		for (SensorTypeDescription desc : sensorTypeDescriptions)
			list.add (desc.displayName);
		return list;
	}
	
	/**
	 * Round trip: writes the current list, reads it back into the shared list, then writes it
	 * again to a second file.
	 */
	public static void main (String[] args) {
		File outFile = new File ("C:\\Users\\sampleuser\\Desktop", "Sensors.txt");
		File outFile2 = new File ("C:\\Users\\sampleuser\\Desktop", "Sensors2.txt");
		try {
			writeToFile (outFile);
			readFromFile (outFile);
			writeToFile (outFile2);
		} catch (IOException e) {
			e.printStackTrace ();
		}
	}
	
	/**
	 * Every line becomes an entry, including a blank one, and a blank line has no second field, so
	 * the constructor fails on it.
	 */
	public static List<SensorTypeDescription> read (BufferedReader reader) throws IOException {
		List<SensorTypeDescription> list = new ArrayList<SensorTypeDescription> ();
		
		String line = reader.readLine ();
		while (line != null) {
			list.add (new SensorTypeDescription (line));
			line = reader.readLine ();
		}
		
		return list;
	}
	
	public static void readFromFile (File inFile) throws IOException {
		BufferedReader reader = new BufferedReader (new FileReader (inFile));
		try {
			sensorTypeDescriptions = read (reader);
		} finally {
			reader.close ();
		}
	}
	
	/**
	 * Puts a line break only between entries, so the last line has no trailing newline and read
	 * sees no extra empty line.
	 */
	public static void write (PrintWriter writer) {
		boolean first = true;
		for (SensorTypeDescription desc : sensorTypeDescriptions) {
			if (!first)
				writer.println ();
			first = false;
			writer.print (desc);
		}
	}

	static public void writeToFile (File file) throws IOException {
		PrintWriter writer = new PrintWriter (new BufferedWriter (new FileWriter (file)));
		write (writer);
		writer.flush ();
		writer.close ();	
	}
	
	String displayName;
	double nominalSweepWidthKm;
	SearchWizardStructure.SensorInfo sensorInfo;
	
	public SensorTypeDescription (String displayName, double nominalSweepWidthKm,
			SearchWizardStructure.SensorInfo sensorInfo) {
		this (displayName, nominalSweepWidthKm);
		this.sensorInfo = sensorInfo;
	}
	
	/**
	 * Expects "name,width": "FLIR,0.5" gives the name "FLIR" and the width 0.5. A comma inside the
	 * name shifts the fields and the width parse fails. sensorInfo stays null.
	 */
	public SensorTypeDescription (String line) {
		String[] fields = line.split (",");
		this.displayName = fields[0];
		this.nominalSweepWidthKm = Double.parseDouble (fields[1]);
	}
	
	public String getDisplayName () {
		return displayName;
	}
	
	@Override
	public String getName() {
		return getDisplayName ();
	}

	public double getNominalSweepWidth() {
		return nominalSweepWidthKm;
	}
	
	public SearchWizardStructure.SensorInfo getSensorInfo () {
		return sensorInfo;
	}

   @Override
   public String toString () {
      return displayName + "," + nominalSweepWidthKm;
   }
}
