/*
 * A Swing panel that stacks latitude and longitude entry fields and reads them back as degrees or
 * as a LatLonGeo.
 */
package com.briletec.osppre.graphics;

import com.briletec.glimpse.util.geo.LatLonGeo;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class LatLonPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	TextFieldPlus latField;
	TextFieldPlus lonField;

	public LatLonPanel() {
		// Starts at 0,0, so each field shows "0.0".
		this(0,0);
	}  

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.add(new LatLonPanel(45.0,-90.0));
		frame.pack();
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	/**
	 * Highlights only the fields whose value fails valueOkay.
	 */
	public void highlightInvalidFields() {
		if (!latField.valueOkay())
			latField.highlightText();
		if (!lonField.valueOkay())
			lonField.highlightText();
	}
	
	public LatLonPanel(double latDeg, double lonDeg) {
		// PAGE_AXIS places latitude above longitude.
		this.setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));
		latField = new TextFieldPlus("Latitude (deg N+,S-)", latDeg + "");
		lonField = new TextFieldPlus("Longitude (deg E+,W-)", lonDeg + "");
		// Negative values are needed for south latitudes and west longitudes.
		latField.allowNegativeNumbers();
		lonField.allowNegativeNumbers();
		latField.setNumDecimals(5);
		lonField.setNumDecimals(5);
		this.add(latField);
		this.add(lonField);
	}

	public double getLatDeg() {
		return latField.getValue();
	}

	/**
	 * Reads the current field values without checking valueOkay; isDataValid reports whether both
	 * fields are acceptable.
	 */
	public LatLonGeo getLatLon() {
		return new LatLonGeo(getLatDeg(),getLonDeg());
	}

	public double getLonDeg() {
		return lonField.getValue();
	}

	public boolean isDataValid() {
		return latField.valueOkay() && lonField.valueOkay();
	}
}
