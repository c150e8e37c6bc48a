/*
 * Serves a fixed GeoServer-style JSON legend from a local JDK HttpServer. The test checks that
 * GenerateLegendSLD fetches it over HTTP and writes an SLD with one ColorMapEntry per colormap
 * entry, keeping each entry's color, quantity and label.
 */
package com.briletec.osppre.util;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** A GeoServer JSON legend becomes an SLD colour map, one entry per legend colour. */
public class GenerateLegendSLDTest {

    @Test
    public void legendJsonBecomesSldColorMap() throws Exception {
        // Two entries, nested as Legend, rules, symbolizers, Raster, colormap and entries; each
        // must appear in the SLD.
        String legend = "{\"Legend\":[{\"layerName\":\"landcover\",\"rules\":[{\"symbolizers\":[{\"Raster\":{\"colormap\":{\"entries\":["
                + "{\"label\":\"Open Water\",\"color\":\"#466B9F\",\"quantity\":\"11\"},"
                + "{\"label\":\"Evergreen Forest\",\"color\":\"#1C5F2C\",\"quantity\":\"42\"}],\"type\":\"values\"}}}]}]}]}";
        // Port 0 makes the system pick a free port, which is read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/legend", exchange -> {
            byte[] body = legend.getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent, so the client reads a fixed-length response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            String sld = new GenerateLegendSLD()
                    .generateLegendSLD("http://127.0.0.1:" + server.getAddress().getPort() + "/legend?format=application/json");
            // The output must be a complete document, from the XML declaration to the closing
            // StyledLayerDescriptor.
            assertTrue(sld.startsWith("<?xml") && sld.trim().endsWith("</StyledLayerDescriptor>"));
            assertTrue(sld.contains("<ColorMapEntry color=\"#466B9F\" quantity=\"11\" label=\"Open Water\"/>"));
            assertTrue(sld.contains("<ColorMapEntry color=\"#1C5F2C\" quantity=\"42\" label=\"Evergreen Forest\"/>"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
