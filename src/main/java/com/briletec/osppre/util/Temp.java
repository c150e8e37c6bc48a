/*
 * Runs the first line of a user-selected text file as an operating system command through
 * Runtime.exec. Cancelling the chooser returns without running anything. Later lines of the file
 * are ignored.
 */
package com.briletec.osppre.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFileChooser;

public class Temp {
	public static void main(String[] args){
		try{
			JFileChooser chooser = new JFileChooser();
			if(chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
			File file = chooser.getSelectedFile();
			BufferedReader r = new BufferedReader(new FileReader(file));
			String cmd = r.readLine();
			r.close();
			Runtime rt = Runtime.getRuntime();
			rt.exec(cmd);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	
}
