package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.util.JsonReader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * Downloads land cover of one type for a box from a map server, as a PNG to read by colour or as a
 * GeoTIFF whose colours the server's legend turns into codes. The HTTP and Mercator helpers are
 * those of DownloaderUtils.
 */
public abstract class AbstractLandcoverDownloader extends DownloaderUtils {

	protected AreaDataManager areaDataManager;
	protected String geoserverURL;
	protected String layername;
	protected boolean useGeotiffForLandcover;
	/** Legend entries ("color", "quantity") of the layer; set when GeoTIFF is used. */
	protected List<HashMap<String, String>> legendValues;

	public AbstractLandcoverDownloader(AreaDataManager areaDataManager) {
		this.areaDataManager = areaDataManager;
	}

	/** The land cover type the downloaded data has. */
	public abstract String getLandcoverType();

	/** Land cover for the box on numRows by numCols points. */
	public abstract AbstractLandCoverData loadLandcoverFrom(double latDegMin, double latDegMax, double lonDegMin, double lonDegMax,
			int numRows, int numCols, LandCoverMetaData landCoverMetaData) throws AbstractLandCoverData.LandcoverException;

	public boolean getUseGeotiffForLandcover() {
		return useGeotiffForLandcover;
	}

	/** The GeoServer request for a layer's legend as JSON. */
	public static String createLegendRequest(String geoserverURL, String layername) {
		return geoserverURL + "wms?request=GetLegendGraphic&format=application/json&layer=" + layername;
	}

	/** The colour map entries of the legend at the URL. */
	public static List<HashMap<String, String>> extractLandcoverLegend(String legendUrl, SSLContext sslContext) throws IOException {
		try {
			return getLegendValues(JsonReader.readJsonFromUrl(legendUrl, sslContext));
		} catch (RuntimeException e) {
			throw new IOException("Cannot read legend from " + legendUrl, e);
		}
	}

	/**
	 * Codes of a GeoTIFF map image, row 0 at the south edge. A pixel's colour is looked up in the
	 * legend (nearest legend colour when none matches); a one-band image holds the codes itself.
	 */
	public short[][] getLandcoverFromGeoTiff(File geotiff, List<HashMap<String, String>> legend) {
		Map<Integer, Short> codeByColor = new HashMap<>();
		for (HashMap<String, String> entry : legend)
			codeByColor.put(Integer.parseInt(entry.get("color").replace("#", ""), 16), (short) Double.parseDouble(entry.get("quantity")));
		return areaDataManager.getRasterParser().evaluateShort(geotiff, 0, true, false, bands -> {
			if (bands.length < 3)
				return bands[0];
			int rgb = (bands[0].intValue() << 16) | (bands[1].intValue() << 8) | bands[2].intValue();
			Short code = codeByColor.get(rgb);
			return code != null ? code : nearest(codeByColor, rgb);
		});
	}

	private static short nearest(Map<Integer, Short> codeByColor, int rgb) {
		short best = 0;
		double bestDist = Double.POSITIVE_INFINITY;
		for (Map.Entry<Integer, Short> e : codeByColor.entrySet()) {
			int c = e.getKey();
			double dr = ((c >> 16) & 0xff) - ((rgb >> 16) & 0xff), dg = ((c >> 8) & 0xff) - ((rgb >> 8) & 0xff), db = (c & 0xff) - (rgb & 0xff);
			double dist = dr * dr + dg * dg + db * db;
			if (dist < bestDist) {
				bestDist = dist;
				best = e.getValue();
			}
		}
		return best;
	}
}
