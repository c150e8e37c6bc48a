/*
 * Fetches elevation rasters from an image service over HTTP or HTTPS and turns them into
 * ElevationData. getElevationData and getElevations build the query with formatParams.
 * tryToGetArcGisData appends that query to dataUrl after "exportImage?" and passes the URL to
 * DownloaderUtils.getGeotiffFromURL. The GeoTIFF file that comes back is read through the
 * AreaDataManager's raster parser, and only the first band is kept. Pixels equal to -32768 are
 * counted and passed on as the no-data value.
 */
package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.ElevationDownloader;
import com.briletec.osppre.graphics.raster_parser.GeotoolsRasterParser;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.ElevationData;
import com.briletec.osppre.groundMovement.ElevationDataUnavailableException;
import com.briletec.osppre.util.JsonReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Downloader for ArcGIS/Esri ImageServer raster data
 */
public class ArcGISDownloader implements ElevationDownloader {
    private final static Logger LOGGER = LoggerFactory
            .getLogger(ArcGISDownloader.class);
    /**
     * Base service URL. Request names such as "exportImage?" and "legend?" are appended to it
     * directly, so it has to end with its path separator.
     */
    private final String dataUrl;
    /**
     * Supplies the raster parser that decodes each downloaded file.
     */
    private final AreaDataManager areaDataManager;

    public ArcGISDownloader(String dataUrl, AreaDataManager areaDataManager){
        this.dataUrl = dataUrl;
        this.areaDataManager = areaDataManager;
    }

    /**
     * Builds the exportImage query: the box in lon,lat,lon,lat order, the output size as
     * width,height in pixels, TIFF output and -32768 for missing pixels. For example (-151.5,
     * 61.0, -150.5, 61.38, 10, 5) gives bbox "-151.5,61.0,-150.5,61.38" and size "10,5". A HashMap
     * gives no fixed parameter order in the URL.
     */
    public static Map<String,String> formatParams(final double minLon, final double minLat,
            final double maxLon, final double maxLat, final int pixelsX, final int pixelsY){

        Map<String,String> params = new HashMap<>();
        params.put("f","image");
        params.put("bbox", new StringBuilder()
                .append(Double.toString(minLon)).append(",")
                .append(Double.toString(minLat)).append(",")
                .append(Double.toString(maxLon)).append(",")
                .append(Double.toString(maxLat)).toString());
        params.put("bboxSR","4326");
        params.put("imageSR","4326");
        params.put("size", String.valueOf(pixelsX)+","+pixelsY);
        params.put("adjustAspectRatio","false");
        params.put("format","tiff");
        params.put("noData", String.valueOf(-32768)); // value written for pixels without data
        return params;
    }

    /**
     * Test method
     *
     * @param args first argument is the data url
     * @throws IOException
     * @throws JSONException
     * @throws ElevationDataUnavailableException
     */
    public static void main(String[] args) throws JSONException, IOException, ElevationDataUnavailableException {
        // args[0] must be the service URL; without it the run stops before any request.
        if(args.length<1){
            throw new RuntimeException("Missing IImageServer data url argument");
        }
        String dataUrl = args[0];

        AreaDataManager adm = new AreaDataManager(new GeotoolsRasterParser());
        ArcGISDownloader d = new ArcGISDownloader(dataUrl,adm);
        // Fetches and prints the legend JSON first, so a failure here ends the run before any
        // export.
        d.getLegend();

        // Premade test boundaries
        double minLat = 61.00;
        double minLon = -151.50;
        double maxLon = -150.50;
        double maxLat = 61.38;
        // Box width and height are taken as corner-to-corner distances along the southern and
        // western edges.
        double ewDist = new LatLonGeo(minLat,minLon).getDistanceTo(new LatLonGeo(minLat,maxLon));
        double nsDist = new LatLonGeo(minLat,minLon).getDistanceTo(new LatLonGeo(maxLat,minLon));
        LOGGER.debug("ewDist: {}, nsDist: {}",ewDist,nsDist);
        // One pixel per 30 distance units, rounded up so the edge is covered; a width of 1000.5
        // gives ceil(33.35) = 34 pixels.
        int pixelsLonish = (int) Math.ceil(ewDist / 30);
        int pixelsLatish = (int) Math.ceil(nsDist / 30);

        // The order here is max before min for both latitude and longitude, unlike
        // getElevationData.
        ElevationData data = d.getElevations(maxLat,minLat,maxLon,minLon,pixelsLonish,pixelsLatish);
        File dataFile = new File("src/test/resources/output/alaskadata.png");
        dataFile.getParentFile().mkdirs();
        ImageUtils.writeImageFile(dataFile, ImageUtils.getImage(data));

    }

    /**
     * Reorders the contract's min-first arguments into getElevations' max-first order. It passes
     * the X resolution as the longitude pixel count and Y as the latitude count, and wraps any
     * IOException in ElevationDataUnavailableException.
     */
    @Override
    public AbstractElevationData getElevationData(final double minLat, final double maxLat, final double minLon, final double maxLon,
            final int resolutionXAxis, final int resolutionYAxis) throws ElevationDataUnavailableException {
        try {
            return getElevations(maxLat, minLat, maxLon, minLon, resolutionXAxis, resolutionYAxis);
        } catch (IOException e) {
            throw new ElevationDataUnavailableException(e);
        }
    }

    /**
     * tryToGetArcGisData either returns a file or throws, because a response without a TIFF
     * signature ends in an IOException inside DownloaderUtils.
     */
    public ElevationData getElevations(final double maxLat, final double minLat, final double maxLon, final double minLon,
            final int pixelsLonish, final int pixelsLatish) throws ElevationDataUnavailableException, FileNotFoundException,
                MalformedURLException, IOException {
        File data = tryToGetArcGisData(formatParams(minLon,minLat,maxLon,maxLat,pixelsLonish,pixelsLatish));
        // The exact class is compared, so subclasses of GeotoolsRasterParser print no metadata.
        if(areaDataManager.getRasterParser().getClass()==GeotoolsRasterParser.class) {
            GeotoolsRasterParser.printMetadata(data);
        }
        // AtomicInteger gives the lambda a counter it can change while the variable stays
        // effectively final.
        AtomicInteger invalidCount = new AtomicInteger();
        // Following ignores all but first band of data.
        double[][] contents = areaDataManager.getRasterParser().evaluateDouble(data, null, false, false, bands -> {
            // Only the first band is compared with the no-data value sent in formatParams;
            // returning bands[0] drops the other bands.
            if (bands[0].doubleValue()==-32768.0) {
                invalidCount.incrementAndGet();
            }
            return bands[0];
        });
        // The percentage uses the requested grid size: 30 no-data pixels in a 40×30 request report
        // 2.5%. A zero-size request divides a double by zero, so NaN or Infinity is logged and no
        // exception is thrown.
        LOGGER.info("Count of no values: {} = {}%", invalidCount.get(), invalidCount.get() * 100.0 / (pixelsLonish * pixelsLatish));
        // The same -32768.0 marker is handed to ElevationData as its no-data value, with the
        // bounds in min/max order.
        return new ElevationData(contents,minLat,maxLat,minLon,maxLon, -32768.0);
    }

    /**
     * Requests dataUrl + "legend?f=json" and prints the JSON to standard output; nothing is
     * returned.
     */
    public void getLegend() throws JSONException, IOException{
        StringBuilder sb = new StringBuilder();
        sb.append(dataUrl).append("legend?");
        Map<String,String> params = new HashMap<>();
        params.put("f","json");
        for(Map.Entry<String,String> e : params.entrySet()){
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.deleteCharAt(sb.length()-1);
        JSONObject resp = JsonReader.readJsonFromUrl(sb.toString(), AreaDataManager.getSslContextCACertificate());
        System.out.println(resp);
    }

    /**
     * Builds "<dataUrl>exportImage?k=v&k=v" from the map and appends keys and values as they are.
     * It then downloads the result as a temporary GeoTIFF file.
     */
    public File tryToGetArcGisData(final Map<String, String> params) throws FileNotFoundException, MalformedURLException,
            IOException{
        StringBuilder sb = new StringBuilder();
        sb.append(dataUrl).append("exportImage?");
        for(Map.Entry<String,String> e : params.entrySet()){
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        // Drops the final '&'. An empty map would drop the '?' instead and leave a bare
        // exportImage URL.
        sb.deleteCharAt(sb.length()-1);
        URL u = new URL(sb.toString());
        return DownloaderUtils.getGeotiffFromURL(u);
    }

    /**
     * Every bounding box is reported as covered, whatever its extent.
     */
    @Override
    public boolean elevationDataContainsBBox(final BoundingBox boundingBox) {
        // TODO Not sure how to check.
        return true;
    }

}
