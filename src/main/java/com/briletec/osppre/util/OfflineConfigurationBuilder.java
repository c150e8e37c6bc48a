/*
 * Builds offline configuration files for each area from two template XML files the user chooses.
 * main asks for the WorldWind configuration file and the cache info file, then lets the user edit
 * a list of area names. It creates the PresetAreas folder tree. For each area it writes a cache
 * info copy that points at the area's own cache folder, and a WorldWind configuration copy that
 * points at that cache info copy. Cancelling either file dialog exits without writing anything.
 */
package com.briletec.osppre.util;

import com.briletec.osppre.api.OsppreConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class OfflineConfigurationBuilder{

	/**
	 * The base folder is the working directory when isSTAND_ALONE_GUI() is true and the user's
	 * home otherwise. The folder fields below are derived from it when the class loads.
	 */
	static File dir = new File(System.getProperty(OsppreConstants.isSTAND_ALONE_GUI() ? "user.dir" : "user.home"));
	public static File presetFilesDir = new File(dir, "PresetAreas");
	
	public static File configFileDir = new File(presetFilesDir, "WWConfigFiles");
	public static File areaDataDir = new File(presetFilesDir, "Area Data");
	
	
	
	/**
	 * Shows the names one per line in an editable text area. Because the dialog is modal,
	 * setVisible blocks until the user closes it. The edited text is then read back, and empty
	 * lines are skipped. Lines are not trimmed, so lines holding only spaces and duplicate names
	 * are kept.
	 */
	private static List<String> getAreaNames(List<String> defaultNames){
		List<String> areasUserWantsToModify = new ArrayList<String>();
		JDialog dialog = new JDialog();
		JTextArea defaultNamesText = new JTextArea();
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		boolean first = true;
		for(String s: defaultNames){
			if(first){
				first = false;
			}else{
				pw.println();
			}
			pw.print(s);
		}
		defaultNamesText.setText(sw.toString());
		dialog.add(new JScrollPane(defaultNamesText));
		dialog.setModal(true);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		StringReader sr = new StringReader(defaultNamesText.getText());
		BufferedReader r = new BufferedReader(sr);
		try {
			String line = r.readLine();
			while(line!=null){
				if(line.length()>0) areasUserWantsToModify.add(line);
				line = r.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return areasUserWantsToModify;
	}
	
	/**
	 * Returns null when the user cancels. The default file is preselected only if it already
	 * exists.
	 */
	private static File getFile(String title, File deflt){
		JFileChooser chooser = new JFileChooser(title);
		chooser.setDialogTitle(title);
		if(deflt.exists()) chooser.setSelectedFile(deflt);
		if(chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return null;
		return chooser.getSelectedFile();
	}
	
	public static void main(String[] args){
		File worldWindDataStoreConfig = getFile("Original WorldWind configuration file", new File(dir, "WorldWindConfig.xml"));
		if(worldWindDataStoreConfig == null) System.exit(0);
		File dataFileStoreConfig = getFile("Original cache info file", new File(dir, "DataFileStore.xml"));
		if(dataFileStoreConfig == null) System.exit(0);
		List<String> areaNames = new ArrayList<String>();
		areaNames.add("SERE");
		areaNames.add("FortIrwin");
		areaNames.add("FlorenceAZ");
		areaNames.add("GoldwaterAZ");
		areaNames.add("Ohio");
		areaNames = getAreaNames(areaNames);
		// If the user deletes every name, no folders or files are created.
		if(areaNames.size()>0){
			// mkdir creates only one level, so the parents are made first: PresetAreas, then
			// WWConfigFiles, then DataStoreConfig inside it.
			if(!OfflineConfigurationBuilder.presetFilesDir.exists()) OfflineConfigurationBuilder.presetFilesDir.mkdir();
			if(!OfflineConfigurationBuilder.configFileDir.exists()) OfflineConfigurationBuilder.configFileDir.mkdir();
			File cacheInfoDir = new File(OfflineConfigurationBuilder.configFileDir, "DataStoreConfig");
			if(!cacheInfoDir.exists()) cacheInfoDir.mkdir();
			File cachesDir = new File(OfflineConfigurationBuilder.presetFilesDir, "Caches");
			if(!cachesDir.exists()) cachesDir.mkdir();
			if(!OfflineConfigurationBuilder.areaDataDir.exists()) OfflineConfigurationBuilder.areaDataDir.mkdir();
			
			for(String areaName: areaNames){
				File cacheDir = new File(cachesDir, areaName + "_WorldWindCache");
				if(!cacheDir.exists()) cacheDir.mkdir();
				File areaDataSubdir = new File(areaDataDir, areaName + "_AreaData");
				if(!areaDataSubdir.exists()) areaDataSubdir.mkdir();
				File dataFileStoreConfigOutFile = new File(cacheInfoDir, areaName + "_DataFileStore.xml");
				// Example for area "Ohio": each "WorldWindCache" in the template becomes
				// "PresetAreas/Caches/Ohio_WorldWindCache", and the result is written to
				// DataStoreConfig/Ohio_DataFileStore.xml. The path is built from folder names
				// only, so it is relative.
				replaceStringInFile(dataFileStoreConfig, dataFileStoreConfigOutFile, "WorldWindCache", presetFilesDir.getName() + "/" + cachesDir.getName() + "/" + cacheDir.getName());
				File worldWindDataStoreConfigOutFile = new File(configFileDir, areaName + "_WorldWindConfig.xml");
				// Each "DataFileStore.xml" in the WorldWind template becomes
				// "PresetAreas/WWConfigFiles/DataStoreConfig/Ohio_DataFileStore.xml", which links
				// this output to the cache info file just written.
				replaceStringInFile(worldWindDataStoreConfig, worldWindDataStoreConfigOutFile, "DataFileStore.xml", presetFilesDir.getName() + "/" + configFileDir.getName() + "/" + cacheInfoDir.getName()+"/" + dataFileStoreConfigOutFile.getName());
			}
		}
		System.exit(0);
	}
	
	/**
	 * Copies file to outFile line by line, replacing every occurrence of target in each line.
	 * println ends lines with the platform separator. Exceptions are printed and the method
	 * returns normally, so main goes on to the next area.
	 */
	private static void replaceStringInFile(File file, File outFile, String target, String replacement){
		try{
			BufferedReader r = new BufferedReader(new FileReader(file));
			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(outFile)));
			String line = r.readLine();
			while(line != null){
				if(line.contains(target)) line = line.replace(target, replacement);
				pw.println(line);
				line = r.readLine();
			}
			r.close();
			pw.flush();
			pw.close();
		}catch(FileNotFoundException ffe){
			ffe.printStackTrace();
		}catch(IOException ioe){
			ioe.printStackTrace();
		}
	}
	
}
