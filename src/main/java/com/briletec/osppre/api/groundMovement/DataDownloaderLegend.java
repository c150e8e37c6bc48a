/*
 * Serializable value holder that pairs a data-type string with its list of legend rows. The
 * no-argument constructor and setters allow bean-style population, and equals and hashCode compare
 * both fields by value.
 */
package com.briletec.osppre.api.groundMovement;

import com.bbn.landsar.geospatial.data_downloader.DataDownloaderLegendRow;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class DataDownloaderLegend implements Serializable {

// ------------------------------------------- CLASS VARS -------------------------------------------

	private String dataType;

	/**
	 * The list reference is stored and returned as given, so the caller and this object see the
	 * same list.
	 */
	private List<DataDownloaderLegendRow> legendRowList;

// ------------------------------------------------------------------------------------------------

// ------------------------------------------ CONSTRUCTORS ------------------------------------------

	public DataDownloaderLegend() {
	}

	public DataDownloaderLegend(String dataType, List<DataDownloaderLegendRow> legendRowList) {
		this.dataType = dataType;
		this.legendRowList = legendRowList;
	}

// ------------------------------------------------------------------------------------------------

// ------------------------------------------ GET & SET ---------------------------------------------

	public String getDataType() {
		return dataType;
	}

	public List<DataDownloaderLegendRow> getLegendRowList() {
		return legendRowList;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setLegendRowList(List<DataDownloaderLegendRow> legendRowList) {
		this.legendRowList = legendRowList;
	}

	@Override
	public boolean equals(Object obj) {
		// The exact-class check keeps subclasses from ever being equal to this class, and
		// Objects.equals treats two null fields as equal.
		if ( obj != null && getClass() == obj.getClass() ) {
			DataDownloaderLegend other = (DataDownloaderLegend) obj;
			return Objects.equals(this.dataType, other.dataType) &&
					Objects.equals(this.legendRowList, other.legendRowList);
		}

		return false;
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so equal legends hash alike.
		return Objects.hash(dataType, legendRowList);
	}

	// ------------------------------------------------------------------------------------------------
}
