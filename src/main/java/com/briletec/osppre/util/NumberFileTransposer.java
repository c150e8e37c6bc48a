/*
 * Lets the user pick a comma-separated text file and writes a transposed copy, so each input
 * column becomes one output line. The column count comes from the first line. Shorter rows are
 * padded with empty fields, and fields past that count are dropped. After reading, a save dialog
 * suggests a name with "Transpose." put before the last extension.
 */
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
import java.util.List;

import javax.swing.JFileChooser;

public class NumberFileTransposer{

	public static void main(String[] args){
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Select input file");
		if(chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) System.exit(0);
		
		File file = chooser.getSelectedFile();
		List<String> lines = new ArrayList<String>();
		try{
			BufferedReader r = new BufferedReader(new FileReader(file));
			String line = r.readLine();
			// An empty file gives 0 columns, so nothing is written. split(",") drops trailing
			// empty fields, so "a,b,," counts as 2 columns.
			int cols = line == null ? 0 : line.split(",").length;
			while(line != null){
				lines.add(line);
				line = r.readLine();
			}
			r.close();
			
			String[] name = file.getName().split("\\.");
			// Example: "data.csv" splits to ["data","csv"] and rejoins as "data.Transpose.csv". A
			// name with no dot, "data", becomes "Transpose.data".
			name[name.length-1] = "Transpose." + name[name.length-1];
			String newFileName = name[0];
			for(int i=1; i<name.length; i++) newFileName = newFileName + "." + name[i];
			chooser.setSelectedFile(new File(newFileName));
			chooser.setDialogTitle("Choose output file");
			if(chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) System.exit(0);
			file = chooser.getSelectedFile();
			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			
			// Every row gets exactly cols cells, so the transpose loop below can index any row
			// without a bounds check.
			String[][] eachLine = new String[lines.size()][cols];
			for(int i=0; i<lines.size(); i++){
				String[] split = lines.get(i).split(",");
				for(int j=0; j<cols; j++) eachLine[i][j] = j < split.length ? split[j] : "";
			}
			
			// Output line i joins field i of every input row, in input row order.
			for(int i=0; i<cols; i++){
				StringBuffer buf = new StringBuffer();
				boolean first = true;
				for(int j=0; j<lines.size(); j++){
					if(first) first = false;
					else buf.append(",");
					buf.append(eachLine[j][i]);
				}
				pw.println(buf.toString());
			}
			
			pw.flush();
			pw.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
}
