/*
 * Builds SLD XML documents for raster legends: each output is SLD_LEGEND_PREFIX, then one
 * ColorMapEntry per legend class, then LEGEND_POST_ATTRIBUTE_CONTENT. The classes come either from
 * a LandCoverMetaData list (generateLegendFromMetadata) or from a WMS GetLegendGraphic JSON
 * response fetched over the network (generateLegendSLD). Legend URLs live in public static fields,
 * and setURLsFromTemplate fills most of them from a key-prefixed template file. It must therefore
 * run before those fields are passed to generateLegendSLD, or their empty initial values are used.
 * main exercises both paths and logs the results.
 */
package com.briletec.osppre.util;

import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.LandCoverMetaDataItem;
import com.briletec.osppre.groundMovement.AreaDataManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenerateLegendSLD {

	/**
	 * Opens the document up to the inside of the ColorMap element, whose type "values" makes each
	 * entry apply to one exact pixel value. Entries are appended directly after this text.
	 */
	protected static final String SLD_LEGEND_PREFIX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + 
	"<StyledLayerDescriptor version=\"1.0.0\" \n" + 
	" xsi:schemaLocation=\"http://www.opengis.net/sld StyledLayerDescriptor.xsd\" \n" + 
	" xmlns=\"http://www.opengis.net/sld\" \n" + 
	" xmlns:ogc=\"http://www.opengis.net/ogc\" \n" + 
	" xmlns:xlink=\"http://www.w3.org/1999/xlink\" \n" + 
	" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n" + 
	"  <NamedLayer>\n" + 
	"    <Name>default_raster</Name>\n" + 
	"    <UserStyle>\n" + 
	"      <Title>Default Raster</Title>\n" + 
	"      <Abstract>A style that draws a raster, used for legend</Abstract>\n" + 
	"      <FeatureTypeStyle>\n" + 
	"        <Rule>\n" + 
	"          <Name>rule1</Name>\n" + 
	"          <Title>Opaque Raster</Title>\n" + 
	"          <Abstract>A raster with 100% opacity</Abstract>\n" + 
	"          <RasterSymbolizer>\n" + 
	"            <ColorMap type=\"values\">\n";

	/**
	 * Closes every element the prefix opened, in reverse order, so both builders must append it
	 * last.
	 */
	private static final String LEGEND_POST_ATTRIBUTE_CONTENT = "</ColorMap>\n" + 
	"          </RasterSymbolizer>\n" + 
	"        </Rule>\n" + 
	"      </FeatureTypeStyle>\n" + 
	"    </UserStyle>\n" + 
	"  </NamedLayer>\n" + 
	"</StyledLayerDescriptor>";


	/**
	 * Looked up first in the working directory and then on the classpath.
	 */
	public static final String urlTemplateFileName = "NLCDB_URL_Templates.txt";
	private static final Logger logger = LoggerFactory.getLogger(GenerateLegendSLD.class);
	/**
	 * Empty until setURLsFromTemplate finds the matching key.
	 */
	public static String mrlc2019LegendURL = "";
	public static String mrlc2016LegendURL = "";
	public static String mrlc2011LegendURL = "";
	/**
	 * Unlike the other URLs this one has a default, and no template key sets it; the setting
	 * osppre.mrlc2001.legend.url replaces the default.
	 */
	public static String mrlc2001LegendURL = System.getProperty("osppre.mrlc2001.legend.url", "https://www.mrlc.gov/geoserver/mrlc_display/NLCD_2011_Land_Cover_L48/ows?service=WMS&request=GetLegendGraphic&format=application/json&width=20&height=20&layer=NLCD_2001_Land_Cover_L48");
	/**
	 * Filled by setURLsFromTemplate but not read by any method here.
	 */
	public static String geoserver2019LegendURL = "";
	public static String geoserver2016LegendURL = "";
	public static String geoserver2011LegendURL = "";

	/**
	 * Each entry's color is the item's RGB array written as #RRGGBB hex, so {255,0,128} becomes
	 * #FF0080. The quantity is the land-cover code and the label is the short description. Entries
	 * follow the order given by getMetaDataItemsAsList.
	 */
	public static String generateLegendFromMetadata(LandCoverMetaData metadata) throws JSONException, IOException {
		
		logger.debug("Creating legend from: {}",metadata);

		StringBuilder string = new StringBuilder();
		string.append(SLD_LEGEND_PREFIX);

		for(LandCoverMetaDataItem item: metadata.getMetaDataItemsAsList()) {
			string.append("<ColorMapEntry color=\"" + String.format("#%02X%02X%02X",item.getRgbColor()[0],item.getRgbColor()[1], item.getRgbColor()[2]) + 
					"\" quantity=\"" + item.getLcCode() + "\" label=\"" + item.getShortDescription() + "\"/>\n");
		}

		string.append(LEGEND_POST_ATTRIBUTE_CONTENT);

		return string.toString();	

	}

	/**
	 * Runs the URL path first, then the VISNAV metadata file, then the year fields. With no
	 * argument, the 2016 and 2011 legends are fetched twice, once in each block. Apart from the
	 * argument case, legend output goes to the debug logger and appears only if debug logging is
	 * on.
	 */
	public static void main(String[] args) throws JSONException, IOException {

		GenerateLegendSLD tempGenerator = new GenerateLegendSLD();
		System.out.println("Example URL: https://www.mrlc.gov/geoserver/mrlc_display/NLCD_2019_Land_Cover_L48/ows?service=WMS&request=GetLegendGraphic&format=application/json&width=20&height=20&layer=NLCD_2019_Land_Cover_L48");

		// With an argument the template file is not read, so the 2019, 2016 and 2011 fields keep
		// their initial values and the calls below for those years are skipped.
		if (args.length == 0) {
			System.out.println("Generates SLD legend for given URL, but no URL given. Trying URLs in template file.");
			tempGenerator.setURLsFromTemplate();
			logger.debug("2016: \n" + tempGenerator.generateLegendSLD(mrlc2016LegendURL));
			logger.debug("\n\n2011: \n" + tempGenerator.generateLegendSLD(mrlc2011LegendURL));
		} else {
			String testUrl = args[0];
			System.out.println("Generating legend for URL: " + testUrl);
			String legendSLD = tempGenerator.generateLegendSLD(testUrl);
			System.out.println(legendSLD);
		}
		
		//Landcover metadata
		LandCoverMetaData metadata = LandCoverMetaData.loadLandcoverMetaData("src/main/resources/VISNAV_default_landcover.txt", "VISNAV");
		String visnavLegend = GenerateLegendSLD.generateLegendFromMetadata(metadata);	
		logger.debug("VISNAV: \n" + visnavLegend);

		if (args.length == 0) {
			logger.debug("2019: \n" + tempGenerator.generateLegendSLD(mrlc2019LegendURL));
			logger.debug("2016: \n" + tempGenerator.generateLegendSLD(mrlc2016LegendURL));
			logger.debug("\n\n2011: \n" + tempGenerator.generateLegendSLD(mrlc2011LegendURL));
		}
		logger.debug("\n\n2001: \n" + tempGenerator.generateLegendSLD(mrlc2001LegendURL));



	}

	/**
	 * Fetches the legend JSON and walks Legend[0].rules[0].symbolizers[0].Raster.colormap.entries,
	 * using only the first legend, rule and symbolizer. Each entry's color, quantity and label are
	 * copied as text into a ColorMapEntry. A missing key throws JSONException, and an entry that
	 * is not an object throws ClassCastException.
	 */
	public String generateLegendSLD(String legendURL) throws JSONException, IOException {
		
		logger.debug("Reading legend from: {}",legendURL);

		// Passes the CA-based SSL context, so HTTPS requests may also carry the layer credentials
		// that JsonReader adds.
		JSONObject json = JsonReader.readJsonFromUrl(legendURL,AreaDataManager.getSslContextCACertificate());

		JSONArray resultArray = json.getJSONArray("Legend");
		JSONArray rules = resultArray.getJSONObject(0).getJSONArray("rules");
		JSONArray symbolizers = rules.getJSONObject(0).getJSONArray("symbolizers");
		JSONObject symbolizersRaster = symbolizers.getJSONObject(0).getJSONObject("Raster");
		JSONObject colormap = symbolizersRaster.getJSONObject("colormap");
		JSONArray entries = colormap.getJSONArray("entries");
		Iterator<Object> iter = entries.iterator();
		StringBuilder string = new StringBuilder();
		string.append(SLD_LEGEND_PREFIX);

		while(iter.hasNext()) {
			JSONObject json2 = (JSONObject) iter.next();
			String colorLabel = json2.get("label").toString();
			string.append("<ColorMapEntry color=\"" + json2.get("color").toString() + 
					"\" quantity=\"" + json2.get("quantity").toString() + "\" label=\"" + colorLabel + "\"/>\n");

		}

		string.append(LEGEND_POST_ATTRIBUTE_CONTENT);

		return string.toString();	
	}

	/**
	 * Reads the template line by line and matches each line by its key prefix; the first matching
	 * branch wins.
	 */
	public void setURLsFromTemplate() {

		try {
			BufferedReader reader;


			//first check local dir
			File fileName = new File(urlTemplateFileName);
			if (fileName.exists()) {
				reader = new BufferedReader(new FileReader(fileName));
			} else {
				//then check classpath
				InputStream in = GenerateLegendSLD.class.getClassLoader().getResourceAsStream(urlTemplateFileName);
				reader = new BufferedReader(new InputStreamReader(in));
			}

			String line = reader.readLine();
	
			while(line!=null) {
				if(line.startsWith("2019MRLCLegend")) {
					// The key with its colon is 15 characters, and the extra 1 skips one more
					// character after it, such as a space, so "2019MRLCLegend: X" yields X from
					// index 16 on. Since startsWith has already matched, indexOf returns 0 here.
					mrlc2019LegendURL = line.substring(line.indexOf("2019MRLCLegend:")+15+1,line.length());
				} else if (line.startsWith("2016MRLCLegend")) {
					mrlc2016LegendURL = line.substring(line.indexOf("2016MRLCLegend:")+15+1,line.length());
				} else if (line.startsWith("2011MRLCLegend")) {
					mrlc2011LegendURL = line.substring(line.indexOf("2011MRLCLegend:")+15+1,line.length());
				} else if (line.startsWith("2019GeoserverLegend")) {
					// Applies the same rule with a 20-character key and colon, so the value starts
					// at index 21.
					geoserver2019LegendURL = line.substring(line.indexOf("2019GeoserverLegend:")+20+1,line.length());
				} else if (line.startsWith("2016GeoserverLegend")) {
					geoserver2016LegendURL = line.substring(line.indexOf("2016GeoserverLegend:")+20+1,line.length());
				} else if (line.startsWith("2011GeoserverLegend")) {
					geoserver2011LegendURL = line.substring(line.indexOf("2011GeoserverLegend:")+20+1,line.length());
				} 
				line = reader.readLine();
			}
			reader.close();
		} catch (FileNotFoundException e) {
			// Read errors are printed, and any fields already set keep their new values.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
