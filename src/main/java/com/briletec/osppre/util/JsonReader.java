/*
 * Fetches a URL and parses the whole response body as one UTF-8 JSON object. HTTPS connections get
 * the caller's SSL socket factory and, when the area data manager supplies credentials, a Basic
 * Authorization header. Other URLs are opened as plain HTTP.
 */
package com.briletec.osppre.util;

import com.briletec.osppre.groundMovement.AreaDataManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonReader {

    /**
     * This is 120 seconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT_MILLISECONDS = 120_000;
    
    private static final Logger logger = LoggerFactory.getLogger(JsonReader.class);

    /**
     * Reads one UTF-16 unit at a time until the end of the stream.
     */
    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    public static JSONObject readJsonFromUrl(String url, SSLContext sslcontext) throws IOException, JSONException {

    	URLConnection conn = new URL(url).openConnection();
    	
        conn.setConnectTimeout(TIMEOUT_MILLISECONDS);
        conn.setReadTimeout(TIMEOUT_MILLISECONDS);
        
        String authStr;
        
        if (conn instanceof HttpsURLConnection) {
        	HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
        	// With a null context, the default socket factory is kept and no credentials are sent.
        	if (sslcontext != null) {
        		httpsConn.setSSLSocketFactory(sslcontext.getSocketFactory());
        	
        		//for authentication
        		Pair<String,String> credentials = AreaDataManager.getLayerProtectedCredentials();
        		if (credentials != null) {
        			authStr = credentials.getFirst() + ":" + credentials.getSecond();
        			// Basic authentication sends user:password Base64-encoded, and getBytes uses
        			// the platform default charset.
        			String base64Str = Base64.getEncoder().encodeToString(authStr.getBytes());
        			httpsConn.setRequestProperty("Authorization", "Basic " + base64Str);
        		}
        	}
        	
        	// try-with-resources closes the stream even if parsing throws. An HTTP error status
        	// makes getInputStream throw IOException.
        	try (InputStream is = new BufferedInputStream(httpsConn.getInputStream())) {
                BufferedReader rd = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                String jsonText = readAll(rd);
                return new JSONObject(jsonText);
            }
        	
        } else {
        	
        	// Any URL that is not HTTPS must yield an HttpURLConnection; a scheme such as file:
        	// throws ClassCastException here.
        	HttpURLConnection http = (HttpURLConnection) conn; 

        	http.connect();

        	try (InputStream is = new BufferedInputStream(http.getInputStream())) {
        		BufferedReader rd = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        		String jsonText = readAll(rd);
        		return new JSONObject(jsonText);
        	}
        }
        
    }
}
