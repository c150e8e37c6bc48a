package com.briletec.osppre.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends Overpass QL queries to an Overpass API server (its "interpreter" under the endpoint) and
 * returns the reply text.
 */
public class OverpassApiClient {
	private static final Logger LOGGER = LoggerFactory.getLogger(OverpassApiClient.class);

	private final String endpoint;

	/** @param endpoint base URL of the API, e.g. ending in "/api/" */
	public OverpassApiClient(String endpoint) {
		this.endpoint = endpoint;
	}

	/** The server's reply to the query, or null if the request failed. */
	public String queryData(String overpassQL) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(endpoint + "interpreter").openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(("data=" + URLEncoder.encode(overpassQL, "UTF-8")).getBytes(StandardCharsets.UTF_8));
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LOGGER.error("Overpass query failed: HTTP {} from {}", connection.getResponseCode(), endpoint);
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			LOGGER.error("Overpass query failed at {}", endpoint, e);
			return null;
		}
	}
}
