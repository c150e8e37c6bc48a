/*
 * Opens a frame holding a default progress bar, then keeps the main thread busy incrementing a
 * counter.
 */
package com.briletec.osppre.util;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

public class ProgressBarExperiment{

	public static void main(String[] args){
		JFrame frame = new JFrame();
		JProgressBar bar = new JProgressBar();
		frame.add(bar);
		frame.pack();
		frame.setVisible(true);
		double d=0;
		while(d < Double.POSITIVE_INFINITY){
			d++;
		}
	}
	
}
