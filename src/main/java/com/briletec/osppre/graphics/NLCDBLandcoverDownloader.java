/*
 * Fetches National Land Cover Database land-cover grids over HTTP, either as a GeoTIFF decoded
 * against a legend of code values or as a PNG image converted by LandCoverFromImage, and wraps the
 * resulting short[][] codes in NLCDBLandCoverData with the caller's metadata.
 * getNLCDBLandcoverFromInternet reads URL templates from a text file, fills in a Mercator bounding
 * box and grid size, and tries each URL in order until one loads. loadLandcoverFrom instead builds
 * a single WMS GetMap request from the configured geoserver URL and layer. getOrCreateDownloader
 * keeps one shared instance and rebuilds it whenever the format, server or layer changes.
 */
package com.briletec.osppre.graphics;

import com.bbn.androidawtadapters.factory.Graphics;
import com.bbn.androidawtadapters.interfaces.Bitmap;
import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.NLCDBLandCoverData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NLCDBLandcoverDownloader extends AbstractLandcoverDownloader {

	private static final Logger logger = LoggerFactory.getLogger(NLCDBLandcoverDownloader.class);
	
	public static final boolean PREFER_2019_VERSION=true;
	
	String[] times = {"" };
	
	/**
	 * Filled from legend lines in the template file by getNLCDBLandcoverFromInternet; being
	 * static, each call that reads such a line overwrites the value seen by every instance.
	 */
	public static String geoserver2019LegendURL = "";
	public static String geoserver2016LegendURL = "";
	public static String geoserver2011LegendURL = "";

	/**
	 * Looked up first as a file in the working directory, then as a classpath resource.
	 */
	public static final String urlTemplateFileName = "NLCDB_URL_Templates.txt";
	
	/**
	 * Shared downloader handed out by getOrCreateDownloader; it is read and replaced only under
	 * the class lock there.
	 */
	private static NLCDBLandcoverDownloader instance = null; //use the same one throughout

	/**
	 * TLS context passed on to the legend request made lazily by loadLandcoverFrom.
	 */
	private SSLContext sslSocketFactory;
	
	public NLCDBLandcoverDownloader(AreaDataManager areaDataManager) {
        super(areaDataManager);
    }

	/**
	 * Tries every template URL matching the requested format, in file order, and returns the first
	 * grid that loads without an IOException. Errors from reading the template file and from each
	 * failed URL are appended to statusString, so when nothing loads, including when no template
	 * line matched, the thrown LandcoverException carries all of them.
	 */
	public NLCDBLandCoverData getNLCDBLandcoverFromInternet(double latDegMin, double latDegMax, double lonDegMin,
			double lonDegMax, int numRows, int numCols, LandCoverMetaData landCoverMetaData,boolean preferGeotiff,SSLContext sslFactory)
			throws AbstractLandCoverData.LandcoverException {
		
		boolean useGeotiff=preferGeotiff;
		
		// set once one of the URLs has been loaded
		boolean statusSuccess = false;
		StringBuffer statusString = new StringBuffer();
		
		// Math.round returns a long that is widened back to double, so a Mercator value such as
		// 123456.7 is substituted into the URL as 123457.0.
		double minLonMercatorCoord = AbstractLandcoverDownloader.getMercatorXFromLonDeg(lonDegMin);
		minLonMercatorCoord = Math.round(minLonMercatorCoord);
		
		double maxLonMercatorCoord = AbstractLandcoverDownloader.getMercatorXFromLonDeg(lonDegMax);
		maxLonMercatorCoord = Math.round(maxLonMercatorCoord);
		
		double minLatMercatorCoord = AbstractLandcoverDownloader.getMercatorYFromLatDeg(latDegMin);
		minLatMercatorCoord = Math.round(minLatMercatorCoord);
		
		double maxLatMercatorCoord = AbstractLandcoverDownloader.getMercatorYFromLatDeg(latDegMax);
		maxLatMercatorCoord = Math.round(maxLatMercatorCoord);
		
		List<String> urls = new ArrayList<String>();
		String currentLine = "";
        try {
        	
        	//first, extract URLs from file
			File urlFile = new File(urlTemplateFileName);
			BufferedReader brat = null;
			// A file in the working directory takes precedence over the bundled resource.
			if (urlFile.exists()) { // try to load default file from working directory
				brat = new BufferedReader(new FileReader(urlFile));				
			} else { // default to resource file
				InputStream inputURLTemplateStream = LandCoverFromImage.class.getClassLoader()
							.getResourceAsStream(urlTemplateFileName);
				brat = new BufferedReader(new InputStreamReader(inputURLTemplateStream));	
			}
			
			while ((currentLine = brat.readLine()) != null) {
					
			if (currentLine.startsWith("Geotiff") && useGeotiff) {
					// Template lines hold a prefix, its colon, one separator character and then
					// the URL; the offset 8+1 skips all of that, so "Geotiff: <url>" yields the
					// text from index 9. Each placeholder is replaced at its first occurrence
					// only.
					String request = currentLine.substring(currentLine.indexOf("Geotiff" + ":") + 8 + 1, currentLine.length());		
					
					request = request.replaceFirst("MIN_LON", "" + minLonMercatorCoord);
					request = request.replaceFirst("MAX_LON", "" + maxLonMercatorCoord);
					
					
					request = request.replaceFirst("MIN_LAT", "" + minLatMercatorCoord);
					request = request.replaceFirst("MAX_LAT", "" + maxLatMercatorCoord);
					
					request = request.replaceFirst("NUM_LON", "" + numCols);
					request = request.replaceFirst("NUM_LAT", "" + numRows);
					
					urls.add(request);
			}
			
			else if (currentLine.startsWith("Png") && !useGeotiff) {
			// Same layout with the 4-character "Png:" prefix, so the URL starts at index 5.
			String request = currentLine.substring(currentLine.indexOf("Png" + ":") + 4 + 1, currentLine.length());		
			
			request = request.replaceFirst("MIN_LON", "" + minLonMercatorCoord);
			request = request.replaceFirst("MAX_LON", "" + maxLonMercatorCoord);
			
			
			request = request.replaceFirst("MIN_LAT", "" + minLatMercatorCoord);
			request = request.replaceFirst("MAX_LAT", "" + maxLatMercatorCoord);
			
			request = request.replaceFirst("NUM_LON", "" + numCols);
			request = request.replaceFirst("NUM_LAT", "" + numRows);
			
			urls.add(request);
			}
			
			else if (currentLine.startsWith("2019GeoserverLegend")) {
				// Legend prefixes are 20 characters including the colon, so the URL starts at
				// index 21; a later line with the same prefix replaces an earlier one.
				String request = currentLine.substring(currentLine.indexOf("2019GeoserverLegend" + ":") + 20 + 1, currentLine.length());		
				geoserver2019LegendURL = request;
			}
			
				else if (currentLine.startsWith("2016GeoserverLegend")) {
					String request = currentLine.substring(currentLine.indexOf("2016GeoserverLegend" + ":") + 20 + 1, currentLine.length());		
					geoserver2016LegendURL = request;
				}
			
				else if (currentLine.startsWith("2011GeoserverLegend")) {
					String request = currentLine.substring(currentLine.indexOf("2011GeoserverLegend" + ":") + 20 + 1, currentLine.length());		
					geoserver2011LegendURL = request;
				}
			
		
			
		}	
		
			brat.close();
			
        }catch (FileNotFoundException e) {
		        // A failure here is only recorded; the method goes on with whatever URLs were
		        // collected and throws below if none of them load.
		        statusString.append(e.getMessage() + "\n\n");
        }catch(IOException e) {
	        statusString.append(e.getMessage() + "\n\n");
        }

		NLCDBLandCoverData dataOut = null;
		short[][] dataCodes = null;
		List<HashMap<String, String>> legendValues = new ArrayList<HashMap<String, String>>();
		
		// GeoTIFF codes need the legend, taken here from the 2019 legend URL; failing to fetch it
		// aborts before any data URL is tried.
		if (useGeotiff) { //load the legend from the Geoserver legend request.

			try {
				legendValues = AbstractLandcoverDownloader.extractLandcoverLegend(
								geoserver2019LegendURL, sslFactory);
			} catch (IOException e) {
				throw new AbstractLandCoverData.LandcoverException(e, "Error getting legendvalues for geotiff - can't load landcover data");
			}
		
		}

		for (String urlString : urls) {

			URL url;

			try {
				logger.debug("URL: "+urlString);

				if (!useGeotiff) {
					logger.debug("extracting from png");
					Bitmap image = null;
						url = new URL(urlString);
						image = Graphics.readImage(url);
					dataCodes = LandCoverFromImage.getLandCoverDataFromImage(image,
							landCoverMetaData);

				} else {
					logger.debug("extracting from geotiff");

					File forLandcoverFile = AbstractLandcoverDownloader.getGeotiffFromURL(new URL(urlString));
					
					if (forLandcoverFile != null) {
						dataCodes = getLandcoverFromGeoTiff(forLandcoverFile, legendValues);
					}

				}
			} catch (MalformedURLException e) {
				statusString.append("URL: " + urlString + "\n");
				statusString.append(e.getMessage() + "\n\n");
				continue;
			} catch (IOException e) {
				statusString.append("URL: " + urlString + "\n");
				statusString.append(e.getMessage() + "\n\n");
				continue;
			}

			// Reached only when the request raised no IOException, so the first URL that loads
			// wins and later ones are never requested.
			statusSuccess = true;
			break;
		}

		if (statusSuccess == false)
			throw new AbstractLandCoverData.LandcoverException(statusString.toString(),
					"multiple URLs tried");

		// Grid dimensions come from the decoded array rather than numRows/numCols, so dataCodes
		// needs at least one row.
		dataOut = new NLCDBLandCoverData(latDegMin, latDegMax, lonDegMin, lonDegMax,
				dataCodes.length, dataCodes[0].length);
		dataOut.setLandcoverCodes(dataCodes);

		dataOut.setMetaData(landCoverMetaData);
		
		return dataOut;
	}

	/**
	 * Reuses the shared instance only while its format flag, geoserver URL and layer name all
	 * match the arguments, compared null-safely with Objects.equals; otherwise a new instance
	 * replaces it for every caller.
	 */
	public AbstractLandcoverDownloader getOrCreateDownloader(boolean useGeotiff, String geoserverURL, String layername, SSLContext sslSocketFactory) throws IOException {
		synchronized (NLCDBLandcoverDownloader.class) {
			if (instance == null || instance.useGeotiffForLandcover != useGeotiff || !java.util.Objects.equals(instance.geoserverURL, geoserverURL) || !java.util.Objects.equals(instance.layername, layername)) {
				instance = new NLCDBLandcoverDownloader(areaDataManager, useGeotiff, geoserverURL, layername, sslSocketFactory);
				if (useGeotiff) {
					logger.info("Using geotiff to load landcover. Extracting legend...");
					instance.legendValues = AbstractLandcoverDownloader.extractLandcoverLegend(createLegendRequest(geoserverURL, layername), sslSocketFactory);									
				}
			}
			return instance;
		}
	}
	
	@Override
	public NLCDBLandCoverData loadLandcoverFrom(double latDegMin, double latDegMax,
			double lonDegMin, double lonDegMax, int numRows, int numCols,
			LandCoverMetaData landCoverMetaData)
			throws AbstractLandCoverData.LandcoverException {

		
		Bitmap image = null;
		URL url;

		// Builds a WMS GetMap request in plain degrees (EPSG:4326), with width as the column count
		// and height as the row count; geoserverURL is joined directly before "wms?", so it must
		// end with a separator. For example, lon -71.5 to -71.0, lat 42.0 to 42.5 and a grid of
		// 100 rows by 200 columns give bbox=-71.5,42.0,-71.0,42.5 with width=200 and height=100.
		String urlString = (useGeotiffForLandcover)	?
					geoserverURL + "wms?bbox=MIN_LON,MIN_LAT,MAX_LON,MAX_LAT&request=GetMap&format=image/geotiff&width=NUM_LON&height=NUM_LAT&srs=EPSG:4326&layers=" + layername		
  				: geoserverURL + "wms?bbox=MIN_LON,MIN_LAT,MAX_LON,MAX_LAT&request=GetMap&format=image/png&width=NUM_LON&height=NUM_LAT&srs=EPSG:4326&layers=" + layername;	
		
		urlString = urlString.replaceFirst("MIN_LON", "" + lonDegMin);
		urlString = urlString.replaceFirst("MAX_LON", "" + lonDegMax);
		urlString = urlString.replaceFirst("MIN_LAT", "" + latDegMin);
		urlString = urlString.replaceFirst("MAX_LAT", "" + latDegMax);
		urlString = urlString.replaceFirst("NUM_LON", "" + numCols);
		urlString = urlString.replaceFirst("NUM_LAT", "" + numRows);
		
		// Unlike the template path, this grid is sized from the requested rows and columns, not
		// from the decoded array.
		NLCDBLandCoverData dataout = new NLCDBLandCoverData(latDegMin, latDegMax,
				lonDegMin, lonDegMax, numRows, numCols);
		try {
			
			logger.debug("URL: {}", urlString);
			url = new URL(urlString);

			logger.debug("URL: {}", url);
		
			if (useGeotiffForLandcover) { // TODO isn't the downloader this
											// already? why not use the cached
											// value???
				if(legendValues==null) {
					legendValues = AbstractLandcoverDownloader.extractLandcoverLegend(createLegendRequest(geoserverURL, layername), sslSocketFactory);
				}
				logger.debug("extracting landcover from geotiff");
				File geotiff = AbstractLandcoverDownloader.getGeotiffFromURL(url);
				short[][] data = getLandcoverFromGeoTiff(geotiff, legendValues);
				dataout.setLandcoverCodes(data);
			}

			else {
				logger.debug("extracting landcover from png");
				image = Graphics.readImage(url);
				logger.debug("Image: {}", image);
				// do conversion
				short[][] data = LandCoverFromImage.getLandCoverDataFromImage(image,
						landCoverMetaData);
				dataout.setLandcoverCodes(data);
			}
			
		} catch (MalformedURLException e) {
			// Both failures are wrapped with the request URL; this path has no fallback URL.
			throw new AbstractLandCoverData.LandcoverException(e, urlString);
		} catch (IOException e) {
			throw new AbstractLandCoverData.LandcoverException(e, urlString);
		}
		dataout.setMetaData(landCoverMetaData);
		return dataout;
	}

	/**
	 * Stores the settings that getOrCreateDownloader compares; for GeoTIFF the legend is
	 * downloaded here, so an IOException from that request aborts construction.
	 */
	public NLCDBLandcoverDownloader(AreaDataManager areaDataManager,
			boolean useGeotiff, String geoserverURL2, String layername, SSLContext sslContext) throws IOException {
		super(areaDataManager);
		useGeotiffForLandcover = useGeotiff;
		geoserverURL = geoserverURL2;
		this.layername = layername;
		this.sslSocketFactory = sslContext;
		if (useGeotiff) {
			// go ahead and do this once now...
			legendValues = AbstractLandcoverDownloader.extractLandcoverLegend(createLegendRequest(geoserverURL,
					layername), sslContext); 
		}
	}

	@Override
	public String getLandcoverType() {
		return "National Land Cover Data Base";
	}
}
