/*
 * Draws a containment map's cell probabilities into a bitmap, one pixel per cell, in three colour
 * bands. The two-argument constructor sorts every cell probability in descending order and keeps a
 * running sum. It takes as cutoffs the cell values at which the cumulative mass first exceeds 50%,
 * 90% and 99% of the total, then createImage colours each cell against them. The static flags
 * apply to all instances. The bitmap is built once and is then exposed or written as PNG.
 */
package com.briletec.osppre.api.groundMovement;

import com.bbn.androidawtadapters.factory.Graphics;
import com.bbn.androidawtadapters.interfaces.Bitmap;
import com.bbn.androidawtadapters.interfaces.Color;
import com.bbn.landsar.searchtheory.ContainmentMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContainmentMappingImage{
	static final double deg2Km = 111.11111111111111;


	private static final Logger	LOGGER	= LoggerFactory.getLogger( ContainmentMappingImage.class.getName());

	
	public static boolean USE_NEW_CONTAINMENT_COLORING = true;

	/**
	 * Cells with zero or negative probability are painted fully transparent (alpha 0).
	 */
	final static Color invisible = Graphics.createColor( 0, 0, 0, 0); // transparent

	public static boolean alternativeColoring = false;

	Bitmap containmentBitMap;

	ContainmentMap data;

	double fiftyPercentCutoff;
	double ninetyPercentCutoff;
	double ninetyNinePercentCutoff;
	
	private final ColorRange colorRange;

	public ContainmentMappingImage( ContainmentMap data){
		this(data, ColorRange.REDS);
	}

	private void createImage(double maxProb) {
		containmentBitMap = getBlankImage();

		// Row i is latitude and column j is longitude, so setColor receives x=j and y=i.
		int numPixelsToUseInY = data.getNumLat(); 
		int numPixelsToUseInX = data.getNumLon();

		if (alternativeColoring){
			// cutoffs at thirds of the maximum cell probability
			ninetyNinePercentCutoff = maxProb/3d;
			fiftyPercentCutoff = 2*maxProb/3d;
		}

		for( int i = 0; i < numPixelsToUseInY; i++){
			for (int j=0; j<numPixelsToUseInX; j++){

				double prob = data.getCellProbs()[i][j];

				Color color=invisible;

				// Colours only get stronger: any positive cell is first set to the base colour,
				// then to the 90% colour, and the 50% check runs last so it wins whenever both
				// cutoffs are met.
				if (prob > 0) {
					color = colorRange.getAboveZeroColor();
					if (prob >= ninetyPercentCutoff){
						color = colorRange.getNinetyPercentColor();
					}
					if (prob >= fiftyPercentCutoff){
						color = colorRange.getFiftyPercentColor();
					}

				}
				containmentBitMap.setColor(j, i, color);
			}
		}	
	}

	/**
	 * An IOException is rethrown as an unchecked exception, so the caller learns that the write failed.
	 */
	void writeToFile( File file) {
		try {
			containmentBitMap.write( "png", file);
		}
		catch( IOException e ) {
			throw new RuntimeException( e);
		}
	}

	public ContainmentMappingImage( ContainmentMap data, ColorRange colorRange){

		this.data = data;
		this.colorRange = colorRange;
		double maxProb = 0;

		// maxProb feeds the alternative cutoffs, and totalProb is the mass the percentage
		// thresholds are measured against.
		double [][] rawData = data.getCellProbs();
		double totalProb = 0;
		List<Double> sortedList = new ArrayList<Double>();

		for (int i=0; i<rawData.length; i++){
			for (int j=0; j<rawData[i].length; j++){
				maxProb = Math.max(maxProb, rawData[i][j]);
				final double val = rawData[i][j];
				totalProb += val;

				sortedList.add(val);
			}
		}


		Collections.sort(sortedList);
		Collections.reverse(sortedList);
		List<Double> runningSum = new ArrayList<Double>();
		// runningSum.get(k) holds the sum of the k+1 largest cells; an empty grid makes get(0)
		// throw IndexOutOfBoundsException.
		runningSum.add(sortedList.get(0));

		for (int i=1; i<sortedList.size(); i++){
			double val = runningSum.get(i-1) + sortedList.get(i);
			runningSum.add(val);
		}


		// each cutoff is the cell probability at which the cumulative sum passes the fraction of the total
		fiftyPercentCutoff = 0;
		ninetyNinePercentCutoff = 0;
		ninetyPercentCutoff = 0;
		// Zero means "not yet found", so the first crossing wins. For sorted values 0.4, 0.3, 0.2,
		// 0.1 the running sums are 0.4, 0.7, 0.9, 1.0: the 50% cutoff becomes 0.3, and the 90% and
		// 99% cutoffs become 0.1, because 0.9 is not greater than 0.9. Index 0 is skipped, so the
		// largest cell alone never sets a cutoff.
		for (int i=1; i<sortedList.size(); i++){
			if (fiftyPercentCutoff == 0 && runningSum.get(i) > 0.5*totalProb){
				fiftyPercentCutoff = sortedList.get(i);
			}
			if (ninetyNinePercentCutoff == 0 && runningSum.get(i) > 0.99*totalProb){
				ninetyNinePercentCutoff = sortedList.get(i);
			}
			if (ninetyPercentCutoff == 0 && runningSum.get(i) > 0.9*totalProb){
				ninetyPercentCutoff = sortedList.get(i);
			}
		}


		createImage(maxProb);
	}


	private Bitmap getBlankImage() {

		// The bitmap is numLon pixels wide and numLat pixels tall, matching the loops in
		// createImage.
		return Graphics.createBitmap( data.getNumLon(), data.getNumLat());
	}


	public Bitmap getContainmentMapImage() {
		return containmentBitMap;

	}
	
	/**
	 * Each range supplies its colours from faintest, for any positive cell, to strongest, for
	 * cells in the densest half of the mass.
	 */
	public static enum ColorRange
	{
		REDS(
				Graphics.yellow,
				Graphics.orange,
				Graphics.red),
		BLUES( Graphics.veryLightBlue,
				Graphics.lightBlue,
				Graphics.blue);
		
		private final Color aboveZeroColor;
		private final Color ninetyPercentColor;
		private final Color fiftyPercentColor;
		private ColorRange(Color aboveZeroColor, Color ninetyPercentColor, Color fiftyPercentColor) {
			this.aboveZeroColor = aboveZeroColor;
			this.ninetyPercentColor = ninetyPercentColor;
			this.fiftyPercentColor = fiftyPercentColor;
		}
		public Color getAboveZeroColor() {
			return aboveZeroColor;
		}
		public Color getFiftyPercentColor() {
			return fiftyPercentColor;
		}
		public Color getNinetyPercentColor() {
			return ninetyPercentColor;
		}
	}

}
