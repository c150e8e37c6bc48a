/*
 * Legend entry for one land-cover class, made of a numeric code, a short description and an RGB
 * colour array. extractFromMetadata fills all three from a LandCoverMetaDataItem, and the setters
 * allow bean-style population.
 */
package com.briletec.osppre.api.groundMovement;

import com.bbn.landsar.geospatial.LandCoverMetaDataItem;

public class LandCoverLegendData {

	private int lcCode;
	private String shortDescription;
	/**
	 * The array reference is stored and returned directly, so changes to it are shared with
	 * whoever supplied it.
	 */
	private int[] rgbColor;

	public LandCoverLegendData() {}

	public LandCoverLegendData(int lcCode, String shortDescription, int[] rgbColor) {
		this.lcCode = lcCode;
		this.shortDescription = shortDescription;
		this.rgbColor = rgbColor;
	}

	public static LandCoverLegendData extractFromMetadata(LandCoverMetaDataItem landCoverMetaData) {
		return new LandCoverLegendData(landCoverMetaData.getLcCode(),
				landCoverMetaData.getShortDescription(),
				landCoverMetaData.getRgbColor());
	}

	public int getLcCode() {
		return lcCode;
	}

	public int[] getRgbColor() {
		return rgbColor;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setLcCode(int lcCode) {
		this.lcCode = lcCode;
	}

	public void setRgbColor(int[] rgbColor) {
		this.rgbColor = rgbColor;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

}
