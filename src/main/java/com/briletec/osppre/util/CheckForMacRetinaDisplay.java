package com.briletec.osppre.util;

import javax.swing.JOptionPane;

/**
 *   Asks the user on a Mac whether or not the display is a retina
 *   display and tracks that locally
 */
public class CheckForMacRetinaDisplay {
	private static boolean macRetinaDisplay = false;

	/**
	 * Only a "Yes" answer on a Mac sets the flag; other answers and other systems leave it
	 * unchanged, and nothing resets it to false.
	 */
	public static void setMacRetinaDisplay() {
	
		String operatingSystem = System.getProperty("os.name");
	
		if(operatingSystem.contains("Mac")) {
			// The dialog is modal, so this call blocks until the user answers.
			int answer = JOptionPane.showConfirmDialog(null, "Is this a Retina dislay?");
			if(answer == JOptionPane.YES_OPTION) {
				macRetinaDisplay = true;
			}
		} 
	
	}

	public static boolean isMacRetinaDisplay() {
		return macRetinaDisplay;
	}
	
	
}
