/*
 * Downloads raster responses over HTTP or HTTPS and checks what came back. getGeotiffFromURL and
 * getImageFromURL set the timeouts and, for HTTPS, the SSL context and Basic credentials held by
 * AreaDataManager, then buffer the whole body in memory. The first bytes are compared with fixed
 * signatures. A match becomes a temporary TIFF file or a decoded image. Anything else goes to
 * parseResponseAsXML, which always throws an IOException carrying the server's message. Helpers
 * also flatten a JSON legend's colormap and convert degrees to Mercator coordinates.
 */
package com.briletec.osppre.graphics;

import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.util.JsonReader;
import com.briletec.osppre.util.Pair;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class DownloaderUtils {
    
    /**
     * Radius used by the Mercator conversions; their outputs are in the same unit.
     */
    public static final double EarthRadius = 6378137;
    /**
     * Milliseconds, applied separately as the connect timeout and the read timeout.
     */
    public static final int TIMEOUT = 10000;
    private final static Logger logger = LoggerFactory
            .getLogger(DownloaderUtils.class);
    
    /**
     * Compared with the first 8 bytes of a getImageFromURL response.
     */
    public static final byte[] PNG_signature = new byte[] { -119, 80, 78, 71, 13, 10, 26, 10 };
    
    /**
     * This array and the next two are compared with the first 4 bytes of a getGeotiffFromURL
     * response; matching any one counts as a TIFF.
     */
    public static final byte[] TIFF_SIG_LITTLE_ENDIAN = new byte[] { 0b0011_0001, 0b0011_0001,0b0010_1010,0x00 };
    
    public static final byte[] TIFF_SIG_BIG_ENDIAN = new byte[] { 0b0100_1101, 0b0100_1101,0x00,0b0010_1010 };
    
    public static final byte[] TIFF_SIG_LITTLE_ENDIAN_ALT = new byte[] { 73, 73,42,0x00 };

    
	/**
	 * Fetches the legend JSON through the shared SSL context and flattens it with getLegendValues.
	 */
	private static List<HashMap<String, String>> extractLandcoverLegend(String dataLegendUrl) throws JSONException, IOException {
        // Get JSON from Imagery server
        logger.debug("Looking for legend at {}",dataLegendUrl);
        JSONObject json = JsonReader.readJsonFromUrl(dataLegendUrl, AreaDataManager.getSslContextCACertificate());
        return getLegendValues(json);
    }
    
    
    /**
     * Reads the stream to its end in 1 KB chunks and decodes it with ImageIO only when it starts
     * with PNG_signature. Otherwise parseResponseAsXML throws, so the null return is never
     * reached. ImageIO.read itself returns null when no reader accepts the data.
     */
    private static BufferedImage getBufferedImage(InputStream is, URL urlS) throws IOException {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] byteChunk = new byte[1024];
        int n;

        while ( (n = is.read(byteChunk)) != -1 )
        {
        	logger.trace("bytes : {}",n);
            baos.write(byteChunk, 0, n);
        }
        byte[] outData = baos.toByteArray();
    	// Fewer than 8 bytes cannot hold the signature, so the response is rejected before any
    	// comparison.
    	if(outData.length < 8) {
    		throw new IOException("Expected a PNG, but response was "+outData.length+" bytes. URL: "+urlS.toString());
    	}
    	
    	byte[] responseStart = Arrays.copyOf(outData, 8);
    	if(java.util.Arrays.equals(PNG_signature, responseStart)) {
    		ByteArrayInputStream bais = new ByteArrayInputStream(outData);
    		return  ImageIO.read(bais);
    	} else {
    		parseResponseAsXML(urlS, outData);
    		return null;
    	}
    }
    
    /**
     * Parses the bytes as XML and returns the root element's text content, which joins the text of
     * every element below it. Input that is not XML throws SAXException.
     */
    public static String getErrorFromXMLResponse(byte[] data) throws SAXException, IOException, ParserConfigurationException  {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities or DTDs from the server response
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dbf.setXIncludeAware(false);
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document document = db.parse(new ByteArrayInputStream(data));
        Element doc = document.getDocumentElement();
       return doc.getTextContent();
    }
    
    public static File getGeotiffFromURL(URL urlS) throws IOException, FileNotFoundException {
        // This first connection only tests the type; the request goes over a second connection
        // opened below.
        URLConnection fc = urlS.openConnection();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if(fc instanceof HttpsURLConnection) {
        	HttpsURLConnection huc = (HttpsURLConnection) urlS.openConnection();
        	// The socket factory and the Authorization header are applied only when an SSL context
        	// is configured; credentials without a context are not sent.
        	if(AreaDataManager.getSslContextCACertificate()!=null) {
        		SSLSocketFactory sf = AreaDataManager.getSslContextCACertificate().getSocketFactory();
        		huc.setSSLSocketFactory(sf);
        		Pair<String,String> creds = AreaDataManager.getLayerProtectedCredentials();
        		if(creds != null) {
        			// The Basic scheme sends "user:password" Base64-encoded, taking the string's
        			// bytes in the platform default charset.
        			String auth = creds.getFirst() + ":" + creds.getSecond();
        			byte[] encodedAuth = Base64.getEncoder().encode(auth.getBytes());
        			String authHeaderValue = "Basic " + new String(encodedAuth);
        			huc.setRequestProperty("Authorization", authHeaderValue);	
        		}
        	}
        	huc.setConnectTimeout(TIMEOUT);
        	huc.setReadTimeout(TIMEOUT);
        	logger.debug("Attempting connection. Timeout: {}, read timeout: {}, URL: {}",huc.getConnectTimeout(),huc.getReadTimeout(),urlS);
        	huc.connect();

        	try (InputStream in = new BufferedInputStream(huc.getInputStream());) {
        		readGeoTiffInput( in, baos);
        	} 
        } else {
            // Any URL that is not HTTPS is cast to HttpURLConnection, so the URL must use http or
            // https.
            HttpURLConnection httpConn = (HttpURLConnection) urlS.openConnection();
            httpConn.setConnectTimeout(TIMEOUT);
            httpConn.setReadTimeout(TIMEOUT);
            logger.debug("Attempting connection. Timeout: {}, read timeout: {}, URL: {}",httpConn.getConnectTimeout(),httpConn.getReadTimeout(),urlS);
            httpConn.connect();
        	try (InputStream in = new BufferedInputStream(httpConn.getInputStream());) {
        		readGeoTiffInput(  in, baos);
        	} 
        }
        byte[] outData = baos.toByteArray();

        // A body under 4 bytes cannot carry a signature and is rejected.
        if(outData.length < 4) {
        	throw new IOException("Expected a TIFF, but response was {} bytes: "+outData.length+" URL: "+urlS.toString());
        }
        byte[] responseStart = Arrays.copyOf(outData, 4);
        // need to parse response here
        if(java.util.Arrays.equals(TIFF_SIG_LITTLE_ENDIAN, responseStart) || java.util.Arrays.equals(TIFF_SIG_BIG_ENDIAN, responseStart) || java.util.Arrays.equals(TIFF_SIG_LITTLE_ENDIAN_ALT, responseStart)) {
        	// The suffix is "tif" with no dot. The file goes to the default temp directory and is
        	// left for the caller to delete.
        	File out = File.createTempFile("image", "tif", null);
        	try(FileOutputStream fos = new FileOutputStream(out)){
        		fos.write(outData);
        	}
        	return out;
        }else {
        	// parseResponseAsXML always throws, so this method returns a file or throws; the null
        	// below is not reached.
        	parseResponseAsXML(urlS,outData);
        	return null;
        }
        
    }

	/**
	 * Always throws. When the body parses as XML, the message carries the root element's text;
	 * otherwise it carries the raw body decoded in the default charset. The File return type is
	 * never used.
	 */
	private static File parseResponseAsXML(URL urlS,  byte[] outData)
			throws IOException {
		String error;
		try {
        	logger.debug("Raw response: {}",new String(outData));
        	error = getErrorFromXMLResponse(outData);
        } catch (SAXException | IOException | ParserConfigurationException e) {
        	String s = new String(outData);
        	logger.error("Expected an image, but response did not begin with expected Signature. Response: {}",s);
    		throw new IOException("Expected an image, but response did not begin with expected Signature. Response: "+s+". URL: "+urlS.toString());
    	}
		throw new IOException("Error fetching data: "+error+". URL: "+urlS.toString());
	}


	private static void readGeoTiffInput(  InputStream in,
			ByteArrayOutputStream baos) throws IOException {
		byte[] b = new byte[4096];
		int n;
		// Copies until read returns -1; a result of 0 cannot occur because the buffer is never
		// empty.
		while ((n = in.read(b)) > 0) {
		    baos.write(b, 0, n);
		}
	}
    
	/**
	 * Uses the same connection setup as getGeotiffFromURL, but the body must be a PNG and is
	 * returned decoded. The try block closes the stream after getBufferedImage has read all of it.
	 */
	public static BufferedImage getImageFromURL(URL urlS) throws IOException, FileNotFoundException {
		URLConnection fc = urlS.openConnection();
		if(fc instanceof HttpsURLConnection) {
			HttpsURLConnection huc = (HttpsURLConnection) urlS.openConnection();
			if(AreaDataManager.getSslContextCACertificate()!=null) {
				SSLSocketFactory sf = AreaDataManager.getSslContextCACertificate().getSocketFactory();
				huc.setSSLSocketFactory(sf);
				Pair<String,String> creds = AreaDataManager.getLayerProtectedCredentials();
				if(creds != null) {
					String auth = creds.getFirst() + ":" + creds.getSecond();
					byte[] encodedAuth = Base64.getEncoder().encode(auth.getBytes());
					String authHeaderValue = "Basic " + new String(encodedAuth);
					huc.setRequestProperty("Authorization", authHeaderValue);	
				}
			}
		    // Setting this is important; if your server doesn't respond for too long, getinputstream hangs forever
        	huc.setConnectTimeout(TIMEOUT);
        	huc.setReadTimeout(TIMEOUT);
        	logger.debug("Attempting connection. Timeout: {}, read timeout: {}, URL: {}",huc.getConnectTimeout(),huc.getReadTimeout(),urlS);
        	huc.connect();
	        try (InputStream in = new BufferedInputStream(huc.getInputStream());) {
	        		return getBufferedImage(in, urlS);
	        }
		} else {
			HttpURLConnection huc = (HttpURLConnection) urlS.openConnection();
            huc.setConnectTimeout(TIMEOUT);
            huc.setReadTimeout(TIMEOUT);
            logger.debug("Attempting connection. Timeout: {}, read timeout: {}, URL: {}",huc.getConnectTimeout(),huc.getReadTimeout(),urlS);
            huc.connect();
        	try (InputStream in = new BufferedInputStream(huc.getInputStream());) {
        		return getBufferedImage(in, urlS);
        		}
		}


	}

	// Reads the colormap entries of the first legend's first rule and symbolizer
	public static List<HashMap<String, String>> getLegendValues(JSONObject json) {
		// Follows Legend[0].rules[0].symbolizers[0].Raster.colormap.entries; a missing key or an
		// empty array on that path throws JSONException. Each entry becomes a map holding "color"
		// and "quantity" as strings, in entry order. An empty entries array gives an empty list.
		List<HashMap<String, String>> correspondingValues = new ArrayList<>();
		JSONObject o = json.getJSONArray("Legend").getJSONObject(0);
		JSONArray symbolizer =  o.getJSONArray("rules").getJSONObject(0).getJSONArray("symbolizers");
		JSONObject colormap = symbolizer.getJSONObject(0).getJSONObject("Raster").getJSONObject("colormap");
		JSONArray entries = colormap.getJSONArray("entries");
		for(int i = 0; i < entries.length(); i++) {
			JSONObject col = entries.getJSONObject(i);
			// get throws JSONException on a missing key, and toString turns numbers into their
			// text form.
			String color = col.get("color").toString();						
			String category = col.get("quantity").toString();
			HashMap<String, String> hm = new HashMap<String,String>();
			hm.put("color", color);
			hm.put("quantity", category);
			correspondingValues.add(hm);
		}
		return correspondingValues;
	}
	
    public static double getMercatorXFromLonDeg(double lonDeg) {
        // Longitude is scaled linearly: 180° gives π × 6378137 ≈ 20037508.34.
        return EarthRadius * Math.toRadians(lonDeg);
    }

    /**
     * 
     * @param latDeg
     * @return conversion from latitude in degrees to Y
     */
    public static double getMercatorYFromLatDeg(double latDeg) {
        // Mercator northing: 0° gives ln(tan(π/4)) = 0, and 45° gives about 0.8814 × 6378137 ≈
        // 5621521. Values grow without bound toward ±90°.
        return EarthRadius
                * Math.log(Math.tan((Math.PI / 4) + (Math.toRadians(latDeg) / 2)));
    }

    
}
