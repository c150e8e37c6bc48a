package com.briletec.osppre.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * Counts log entries starting with "org.pushingpixels" and prints, sorted, the distinct lines
 * containing "briletec" that follow them.
 */
public class ErrorFileAnalysis {

	public static void main(String[] args) {
		
		File fileName = new File("error.log");
		File outputFile = new File("ErrorAnalysis.txt");
		HashSet<String> uniqueErrors = new HashSet<String>();
		ArrayList<String> orderedErrors; 
		PrintWriter writer = null;
		int numErrors = 0;
		BufferedReader br = null;

		String line;
		try {
			br = new BufferedReader(new FileReader(fileName));
			writer = new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
			line = br.readLine();

			while (line != null) {

				if(line.startsWith("org.pushingpixels")) {
					numErrors++;
					writer.println(line);
					// Both lines are written, but only the "briletec" line is the key, so repeats
					// add to the count yet print once.
					while(line != null && !line.contains("briletec")) {
						line = br.readLine();
					}
					if (line == null) {
						break;
					}
					writer.println(line);

					uniqueErrors.add(line);
				}
				line = br.readLine();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		}

		if (writer != null) {
			writer.flush();
			writer.close();
		}
		try {
			if (br != null) {
				br.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		orderedErrors = new ArrayList<String>();
		for(String error: uniqueErrors) {
			orderedErrors.add(error);
		}

		// A HashSet has no order; sorting makes the listing repeatable.
		Collections.sort(orderedErrors);

		for(String error: orderedErrors) {
			System.out.println(error);
		}	

		System.out.println("Total messages:  " + numErrors);
	}

}
