/*
 * Downloads land cover codes for a lat/lon box with one WMS GetMap request and decodes them either
 * from a GeoTIFF, against a legend read when the downloader is built, or from a PNG image, by
 * colour against the caller's metadata. getOrCreateDownloader keeps one shared instance under a
 * class lock and builds a new one whenever the format, server URL or layer name changes.
 */
package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.VisnavLandCoverData;

import java.io.IOException;
import java.net.URL;
import java.util.Objects;

import javax.net.ssl.SSLContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads VISNAV land cover for a lat/lon box from a GeoServer WMS layer, as GeoTIFF or PNG.
 */
public class VISNAVLandcoverDownloader extends AbstractLandcoverDownloader {
	private static final Logger logger = LoggerFactory.getLogger(VISNAVLandcoverDownloader.class);

	/** Shared by getOrCreateDownloader, replaced when the format, server URL or layer differs. */
	private static VISNAVLandcoverDownloader instance = null;

	/**
	 * Sets none of the format, server or layer fields itself, so they keep whatever the superclass
	 * gives them.
	 */
	public VISNAVLandcoverDownloader(AreaDataManager areaDataManager) {
		super(areaDataManager);
	}

	/** In GeoTIFF mode the legend is fetched at once. */
	public VISNAVLandcoverDownloader(AreaDataManager areaDataManager, boolean useGeotiff, String geoserverURL, String layername,
			SSLContext sslContext) throws IOException {
		super(areaDataManager);
		// The three fields are set before the legend is fetched.
		this.useGeotiffForLandcover = useGeotiff;
		this.geoserverURL = geoserverURL;
		this.layername = layername;
		if (useGeotiff)
			legendValues = extractLandcoverLegend(createLegendRequest(geoserverURL, layername), sslContext);
	}

	/**
	 * When the settings match, the shared instance is returned as is, so it may hold another
	 * caller's AreaDataManager. Otherwise a new instance is built with this object's manager.
	 */
	public AbstractLandcoverDownloader getOrCreateDownloader(boolean useGeotiff, String geoserverURL, String layername, SSLContext sslContext)
			throws IOException {
		// The class lock keeps the check and the replacement atomic across threads calling on
		// different objects.
		synchronized (VISNAVLandcoverDownloader.class) {
			// Objects.equals lets a null URL or layer match a null one without throwing.
			if (instance == null || instance.useGeotiffForLandcover != useGeotiff || !Objects.equals(instance.geoserverURL, geoserverURL)
					|| !Objects.equals(instance.layername, layername))
				instance = new VISNAVLandcoverDownloader(areaDataManager, useGeotiff, geoserverURL, layername, sslContext);
			return instance;
		}
	}

	/** One WMS GetMap request in EPSG:4326; width is the number of columns, height of rows. */
	@Override
	public VisnavLandCoverData loadLandcoverFrom(double latDegMin, double latDegMax, double lonDegMin, double lonDegMax, int numRows,
			int numCols, LandCoverMetaData landCoverMetaData) throws AbstractLandCoverData.LandcoverException {
		// The box runs west, south, east, north, and geoserverURL is joined directly to "wms?".
		// For rows 100, cols 200 and lat 10 to 11, lon 20 to 21 the query holds
		// bbox=20.0,10.0,21.0,11.0&width=200&height=100.
		String urlString = geoserverURL + "wms?bbox=" + lonDegMin + "," + latDegMin + "," + lonDegMax + "," + latDegMax
				+ "&request=GetMap&format=" + (useGeotiffForLandcover ? "image/geotiff" : "image/png") + "&width=" + numCols + "&height="
				+ numRows + "&srs=EPSG:4326&layers=" + layername;
		// The bounds and grid size are fixed here, before any codes arrive.
		VisnavLandCoverData data = new VisnavLandCoverData(latDegMin, latDegMax, lonDegMin, lonDegMax, numRows, numCols);
		try {
			logger.debug("URL: {}", urlString);
			URL url = new URL(urlString);
			if (useGeotiffForLandcover)
				data.setLandcoverCodes(getLandcoverFromGeoTiff(getGeotiffFromURL(url), legendValues));
			else
				data.setLandcoverCodes(LandCoverFromImage.getLandCoverDataFromImage(com.bbn.androidawtadapters.factory.Graphics.readImage(url),
						landCoverMetaData));
		} catch (IOException e) {
			// A malformed URL is also an IOException, so it lands here too, and the exception
			// carries the URL string.
			throw new AbstractLandCoverData.LandcoverException(e, urlString);
		}
		// The caller's metadata is attached in both modes, even though only PNG decoding reads it.
		data.setMetaData(landCoverMetaData);
		return data;
	}

	@Override
	public String getLandcoverType() {
		return "VISNAV";
	}
}
