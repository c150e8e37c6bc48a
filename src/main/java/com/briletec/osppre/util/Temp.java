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
			chooser.showOpenDialog(null);
			File file = chooser.getSelectedFile();
			BufferedReader r = new BufferedReader(new FileReader(file));
			String cmd = r.readLine();
			Runtime rt = Runtime.getRuntime();
			rt.exec(cmd);
			r.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	
}
