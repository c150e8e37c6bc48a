/*
 * Starts one Gateway for the whole class and drives it over HTTP and WebSocket with the JDK
 * HttpClient. The gateway runs from a copy of the shipped settings file rewritten with free ports
 * and temporary folders, next to a LocalDataServer. Small helpers share that client: get and text
 * for HTTP paths, ask for the first WebSocket reply, replies for every reply until the gateway
 * closes, and Peer for a socket whose messages are queued. Many tests first create a stored
 * instance through newInstance and then act on its id. base() is read on every request, so calls
 * follow the gateway after the restart test replaces it.
 */
package gateway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.data_downloader.DataDownloader;
import com.bbn.roger.osppre.core_interface.OsppreConfiguration;
import com.bbn.roger.osppre.plugin.db.HibernateUtil;
import com.bbn.roger.plugin.StartablePlugin;
import com.briletec.osppre.api.groundMovement.AfterActionReportFull;
import com.briletec.osppre.graphics.RiverWayDownloaderImpl;
import com.briletec.osppre.groundMovement.TrivialLandcoverData;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import localdata.LocalDataServer;
import org.apache.commons.io.FileUtils;
import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs of the gateway run as users run them, through the container started from the shipped settings
 * (stubs/gateway/gateway.settings, with this test's ports and folders) and real HTTP and WebSocket
 * clients: the web map, the file manager, also after a restart, the external search API
 * with an asset tasked for a stored instance, new lost person instances from the local data server
 * on its port 8600, new and deleted searches, the configuration and the restore socket, after
 * action reports and the Derby database. The web map reads its mission packages under ./web/,
 * as the plug-ins do. A zip posted over HTTP is unpacked to disk and its completion notice answered.
 */
public class GatewayJobsTest {

    /**
     * Created before start() runs and deleted after stop(); every folder named in the rewritten
     * settings lies under it.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Replaced by the restart test, so stop() stops whichever instance is current.
     */
    private static Gateway gateway;
    private static File settings;
    private static LocalDataServer data;
    /**
     * Found by binding port 0 and closing the socket, so the port was free when it was read; both
     * the settings and the JDBC URL in the Derby test use it.
     */
    private static int derbyPort;
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    /**
     * Appears both in the mission package folder names and in the mpID the web map must report.
     */
    private static final String STAMP = "24-01-02T030405";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @BeforeClass
    public static void start() throws Exception {
        String dir = tmp.getRoot().getAbsolutePath();
        // Derby keeps its system files under the temporary folder.
        System.setProperty("derby.system.home", dir);
        try (ServerSocket s = new ServerSocket(0)) {
            derbyPort = s.getLocalPort();
        }
        data = new LocalDataServer(new File("stubs/localdata"));
        // The internet geodata test addresses this server at localhost:8600, so the port is fixed.
        data.start(8600);
        settings = tmp.newFile("gateway.settings");
        // the shipped settings with this test's ports and folders: its own replaced, and those it leaves in the
        // working directory added
        Map<String, String> folders = new HashMap<>();
        // Extra keys, by section name, for plug-ins that would otherwise write into the working
        // directory.
        folders.put("DerbyDBPlugin", "logFile = " + dir + "/derby.log\n");
        folders.put("LandSARCoreModelCoordinatorPlugin", "area data directory = " + dir + "/AreaData\n");
        folders.put("RestoreWebServerPlugin", "request_log_location = " + dir + "/requests\n");
        folders.put("StoreAfterActionReportPlugin", "storage directory = " + dir + "/aar\n");
        StringBuilder text = new StringBuilder();
        for (String line : Files.readAllLines(new File("stubs/gateway/gateway.settings").toPath(), StandardCharsets.UTF_8)) {
            // port = 0 lets the gateway take a free HTTP port, read back through getPort; the
            // Derby port, the store folder and the unzip folder are pointed at this test's values.
            text.append(line.replace("port = 8080", "port = 0").replace("port = 1621", "port = " + derbyPort)
                    .replace("= scenariosAndSearches", "= " + dir + "/store")
                    .replace("= web/missionPackages", "= " + dir + "/unzipped")).append('\n');
            // A header such as [DerbyDBPlugin] is copied first and its extra lines are appended
            // right after it, so they land in that section; a header line without ']' would make
            // substring throw.
            if (line.startsWith("[")) {
                text.append(folders.getOrDefault(line.substring(1, line.indexOf(']')), ""));
            }
        }
        Files.write(settings.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        // The settings file is written in full before launch reads it.
        gateway = launch();
    }

    private static Gateway launch() throws Exception {
        Gateway started = new Gateway();
        // Settings are loaded before launch; the restart test calls this again with the same file.
        started.load(settings.getPath());
        started.launch();
        return started;
    }

    @AfterClass
    public static void stop() {
        // Either may be null if start() failed before assigning it.
        if (gateway != null) {
            gateway.stop();
        }
        if (data != null) {
            data.stop();
        }
    }

    private static String base() {
        // Read on each call, because the restart test replaces the gateway and port = 0 gives each
        // launch a new port.
        return "127.0.0.1:" + gateway.getPort();
    }

    private static HttpResponse<byte[]> get(String path) throws Exception {
        return CLIENT.send(HttpRequest.newBuilder(URI.create("http://" + base() + path)).build(),
                HttpResponse.BodyHandlers.ofByteArray());
    }

    /**
     * Bodies are decoded as UTF-8.
     */
    private static String text(String path) throws Exception {
        return new String(get(path).body(), StandardCharsets.UTF_8);
    }

    /** Sends one text frame to the WebSocket path and returns the first reply. */
    private static String ask(String path, String request) throws Exception {
        // The future is completed by the first text fragment. onText never requests more, so later
        // messages are not taken, and a fragmented reply yields only its first part.
        CompletableFuture<String> reply = new CompletableFuture<>();
        WebSocket socket = CLIENT.newWebSocketBuilder().buildAsync(URI.create("ws://" + base() + path),
                new WebSocket.Listener() {
                    public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
                        reply.complete(data.toString());
                        return null;
                    }
                }).get(10, TimeUnit.SECONDS);
        // The whole request is sent as one final frame.
        socket.sendText(request, true);
        // Waits up to 30 s; abort then drops the connection without a close handshake.
        String answer = reply.get(30, TimeUnit.SECONDS);
        socket.abort();
        return answer;
    }

    /** Sends one text frame to the WebSocket path and returns the replies until the gateway closes it. */
    private static List<String> replies(String path, String request) throws Exception {
        // Written from the listener's thread and read here once the socket has closed.
        List<String> replies = new CopyOnWriteArrayList<>();
        CompletableFuture<Void> closed = new CompletableFuture<>();
        WebSocket socket = CLIENT.newWebSocketBuilder().buildAsync(URI.create("ws://" + base() + path),
                new WebSocket.Listener() {
                    private final StringBuilder text = new StringBuilder();

                    public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
                        // Fragments are joined until last marks the end of one message.
                        text.append(data);
                        if (last) {
                            replies.add(text.toString());
                            text.setLength(0);
                        }
                        // Asks for the next frame; without this the listener would see no further
                        // messages.
                        webSocket.request(1);
                        return null;
                    }

                    public CompletionStage<?> onClose(WebSocket webSocket, int statusCode, String reason) {
                        closed.complete(null);
                        return null;
                    }
                }).get(10, TimeUnit.SECONDS);
        socket.sendText(request, true);
        // Returns only once the gateway closes the socket, waiting up to five minutes; newInstance
        // relies on this to collect all its progress messages.
        closed.get(5, TimeUnit.MINUTES);
        return replies;
    }

    /** A WebSocket client that keeps its text and binary replies, in order, as text. */
    private static class Peer implements WebSocket.Listener {
        /**
         * Complete messages, taken by next() in the order they arrived.
         */
        private final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        /**
         * The bytes of the message still being put together from fragments.
         */
        private final ByteArrayOutputStream frames = new ByteArrayOutputStream();
        private final WebSocket socket;

        Peer(String path) throws Exception {
            // The socket is open before the constructor returns, and this Peer is its listener.
            socket = CLIENT.newWebSocketBuilder().buildAsync(URI.create("ws://" + base() + path), this).get(10, TimeUnit.SECONDS);
        }

        public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
            // Text is turned into UTF-8 bytes, so text and binary frames share one assembly path.
            return onBinary(webSocket, StandardCharsets.UTF_8.encode(CharBuffer.wrap(data)), last);
        }

        public CompletionStage<?> onBinary(WebSocket webSocket, ByteBuffer data, boolean last) {
            byte[] bytes = new byte[data.remaining()];
            data.get(bytes);
            frames.write(bytes, 0, bytes.length);
            if (last) {
                // At the last fragment the bytes become one reply, and the buffer is reset for the
                // next message.
                replies.add(new String(frames.toByteArray(), StandardCharsets.UTF_8));
                frames.reset();
            }
            webSocket.request(1);
            return null;
        }

        String next() throws Exception {
            // Waits two minutes; if no reply comes, assertNotNull fails the test instead of
            // returning null.
            String reply = replies.poll(2, TimeUnit.MINUTES);
            assertNotNull(reply);
            return reply;
        }

        String ask(String request) throws Exception {
            // Waits for the send itself, then returns the next queued message, which may be an
            // earlier push and not the answer to this request.
            socket.sendText(request, true).get(10, TimeUnit.SECONDS);
            return next();
        }
    }

    /** A mission package as the unzip plug-in leaves it: one land cover KMZ with a ground overlay. */
    private static File missionPackage(UUID lpi) throws IOException {
        // Written under ./web/missionPackages in the working directory, where the web map reads
        // them; callers must delete the returned folder.
        File lpiDir = new File("web/missionPackages/" + lpi);
        File kmzDir = new File(lpiDir, "FINDER-KMZs-" + STAMP + "/Landcover-" + lpi);
        kmzDir.mkdirs();
        // The KMZ holds doc.kml, with a ground overlay whose LatLonBox the overlay test reads
        // back, and the image that overlay points at.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(new File(kmzDir, "landcover.kmz").toPath()))) {
            zip.putNextEntry(new ZipEntry("doc.kml"));
            zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                    + "<GroundOverlay><name>Landcover</name><Icon><href>files/landcover.png</href></Icon>"
                    + "<LatLonBox><north>61.3</north><south>60.9</south><east>-150.6</east><west>-151.4</west></LatLonBox>"
                    + "</GroundOverlay></Document></kml>").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("files/landcover.png"));
            // Only the first four bytes of a PNG signature, enough for the byte-for-byte
            // comparison in the overlay test.
            zip.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        return lpiDir;
    }

    @Test
    public void webMapServesItsPageTheInstancesOverlaysAndLegend() throws Exception {
        UUID lpi = UUID.randomUUID();
        File lpiDir = missionPackage(lpi);
        try {
            assertTrue(text("/webmap/landsar/index.html").contains("action="));
            // the defaults are the plug-in's, which the shipped settings name
            assertTrue(text("/webmap/servlet/?action=getDefaultSearchParams").contains("\"footSpeedKmPerHour\":4.0"));
            assertTrue(text("/webmap/servlet/?action=listOverlays").contains("\"" + lpi + "\""));
            // The latest mission package is reported by its folder name, FINDER-KMZs- followed by
            // STAMP.
            assertTrue(text("/webmap/servlet/?action=getLatestMP&lpiID=" + lpi).contains("\"mpID\": \"FINDER-KMZs-" + STAMP + "\""));

            String overlays = text("/webmap/servlet/?action=getLandcoverOverlay&lpiID=" + lpi);
            // The servlet is expected to unpack landcover.kmz into a landcover folder beside it,
            // so the image URL runs through that folder to the KMZ's files/ entry.
            String image = "missionPackages/" + lpi + "/FINDER-KMZs-" + STAMP + "/Landcover-" + lpi + "/landcover/files/landcover.png";
            assertTrue(overlays, overlays.contains("\"imageURL\": \"" + image + "\""));
            assertTrue(overlays, overlays.contains("\"north\": 61.3"));
            // the page shows the overlay image from the files the servlet unpacked
            assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, get("/webmap/landsar/" + image).body());
            // a layer the package lacks is an empty list
            assertEquals("[]", text("/webmap/servlet/?action=getElevationOverlay&lpiID=" + lpi).trim());

            HttpResponse<byte[]> legend = get("/webmap/servlet/?action=getLandcoverLegend");
            // The legend must really be a PNG image: ImageIO.read returns null for bytes it cannot
            // decode.
            assertEquals("image/png", legend.headers().firstValue("Content-Type").orElse(""));
            assertNotNull(javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(legend.body())));
        } finally {
            // The package lives under the working directory, not the temporary folder, so it is
            // removed here.
            FileUtils.deleteDirectory(lpiDir);
        }
    }

    @Test
    public void webMapRejectsAnInstanceIdOutsideItsMissionPackages() throws Exception {
        // ..%2Fetc decodes to ../etc, a folder outside the mission packages; the servlet answers
        // with status 500.
        assertEquals(500, get("/webmap/servlet/?action=getLatestMP&lpiID=..%2Fetc").statusCode());
    }

    /** Sends a new lost person instance (a hiker near Kenai) and returns the progress replies. */
    private static List<String> newInstance() throws Exception {
        // replies() returns only when the gateway closes the socket, so the list holds every
        // progress message; the fixed seed and times give the same instance inputs on every call.
        return replies("/FINDER/newLostPersonInstance/circleLKP",
                "{\"@class\":\"com.briletec.osppre.api.ScenarioInputs$CircularScenarioInputs\",\"name\":\"Kenai hiker\","
                + "\"startTime\":1700000000000,\"searchInterval\":1.0,\"theModel\":\"LOST_HIKER\",\"moveSchedule\":\"DAY\","
                + "\"randomSeed\":7,\"boundingBox\":{\"northLatDeg\":61.15,\"southLatDeg\":61.05,\"eastLonDeg\":-150.9,"
                + "\"westLonDeg\":-151.1},\"centerPt\":{\"latRad\":1.0663961729685354,\"lonRad\":-2.6354471705114375,"
                + "\"altitude\":0},\"radiusM\":500}");
    }

    /** The id of a new stored instance. */
    private static String storedInstance() throws Exception {
        List<String> replies = newInstance();
        // The last progress message carries the new instance's lpiId.
        return MAPPER.readTree(replies.get(replies.size() - 1)).get("lpiId").asText();
    }

    @Test
    public void newLostPersonInstanceRunsTheSixStepsAndIsStored() throws Exception {
        List<String> replies = newInstance();
        // The replies themselves form the failure message, showing which steps arrived.
        assertEquals(replies.toString(), 6, replies.size());
        assertTrue(replies.get(0), replies.get(0).contains("\"summary\":\"Step 1 of 6: Validated Input\""));
        String done = replies.get(5);
        // state 2 together with the "Step 6 of 6" summary marks a successful end.
        assertTrue(done, done.contains("\"state\":2,\"summary\":\"Step 6 of 6: Successfully created Lost Person Instance Kenai hiker\""));
        String id = new com.fasterxml.jackson.databind.ObjectMapper().readTree(done).get("lpiId").asText();
        // The store folder comes from rewriting scenariosAndSearches in the settings; each
        // instance is kept as LPI-<id>/LPI-<id>.json.
        File stored = new File(tmp.getRoot(), "store/LPI-" + id + "/LPI-" + id + ".json");
        assertTrue(stored.length() > 0);
        // The delete socket answers with the deleted id, and the stored file must be gone
        // afterwards.
        assertEquals(id, ask("/FINDER/deleteLostPersonInstance", id));
        assertFalse(stored.exists());
    }

    @Test
    public void externalSearchApiAcknowledgesASearchAssetAndRejectsUnknownTypesInstancesAndBadJson() throws Exception {
        UUID asset = UUID.randomUUID();
        // An available asset is acknowledged by its id.
        String ack = ask("/externalSearchAPI/", "{\"msgType\":\"SearchAsset\",\"assetId\":\"" + asset
                + "\",\"assetName\":\"Heli 1\",\"available\":true}");
        assertTrue(ack, ack.contains("got SearchAsset with id " + asset));
        String error = ask("/externalSearchAPI/", "{\"msgType\":\"Teleport\"}");
        assertTrue(error, error.contains("Unrecognized API request: Teleport"));
        UUID lpi = UUID.randomUUID();
        // An unknown instance id is reported as No Such LPI.
        error = ask("/externalSearchAPI/", "{\"msgType\":\"getProbabilityDistribution\",\"lpiId\":\"" + lpi + "\"}");
        assertTrue(error, error.contains("No Such LPI: " + lpi));
        // For an unknown instance the reply names the missing search area for that instance.
        error = ask("/externalSearchAPI/", "{\"msgType\":\"SearchRequest\",\"lpiId\":\"" + lpi + "\",\"searchId\":\""
                + UUID.randomUUID() + "\",\"startTime\":1700000000000,\"sweepWidth\":500,\"duration\":1,\"speedKmPerHr\":60,\"assetId\":\"" + asset + "\"}");
        assertTrue(error, error.contains("No search area for LPI: " + lpi));
        // Truncated JSON still gets a reply, a parse error message.
        error = ask("/externalSearchAPI/", "{\"msgType\":");
        assertTrue(error, error.contains("Error parsing json"));
    }

    @Test
    public void externalSearchApiTasksAnAssetTakesItsSearchAndSendsTheInstanceData() throws Exception {
        String lpi = storedInstance();
        UUID asset = UUID.randomUUID();
        UUID search = UUID.randomUUID();
        // Two hours after the instance's start time: 1700000000000 + 7,200,000 ms.
        long start = 1700000000000L + 2 * 3600000L;
        // Two sockets on the same path: heli acts as the asset and client as the requester, so
        // messages for the asset arrive on heli.
        Peer heli = new Peer("/externalSearchAPI/");
        Peer client = new Peer("/externalSearchAPI/");
        // The asset is registered from the heli socket before any search request names it.
        assertTrue(heli.ask("{\"msgType\":\"SearchAsset\",\"assetId\":\"" + asset + "\",\"available\":true}").contains(asset.toString()));
        String searchFields = "\"lpiId\":\"" + lpi + "\",\"searchId\":\"" + search + "\",\"startTime\":" + start
                + ",\"sweepWidth\":500,\"duration\":0.1,\"sensorPos\":0.8";

        // the client's request goes to the asset with the recommended search path
        String requested = client.ask("{\"msgType\":\"SearchRequest\"," + searchFields + ",\"speedKmPerHr\":60,\"assetId\":\"" + asset + "\"}");
        assertTrue(requested, requested.contains("\"summary\":\"Requested Search Asset\""));
        // The next message on heli is the forwarded request, whose searchArea is expected to be a
        // two-point path.
        JsonNode path = MAPPER.readTree(heli.next()).get("searchArea");
        assertEquals(2, path.size());

        // the asset reports the track it flew, a point every 6 s: the probability of detection rises and the client hears of it
        ArrayNode track = MAPPER.createArrayNode();
        // i from 0 to 60 gives 61 points spaced evenly from the path's first point to its second,
        // with each coordinate interpolated; i = 30 is the midpoint, and 0.1 h over 60 steps is 6
        // s apart.
        for (int i = 0; i <= 60; i++) {
            ObjectNode point = track.addObject();
            for (String key : new String[] {"latRad", "lonRad", "altitude"}) {
                double from = path.get(0).get(key).asDouble();
                point.put(key, from + i / 60.0 * (path.get(1).get(key).asDouble() - from));
            }
        }
        // The update repeats the search's fields, so it refers to the same instance and search.
        String flown = heli.ask("{\"msgType\":\"SearchUpdate\"," + searchFields + ",\"searchArea\":" + track + "}");
        double pd = MAPPER.readTree(flown).get("cumulativeProbabilityOfDetection").asDouble();
        assertTrue(flown, pd > 0);
        // The client gets a push that carries the same probability value as the asset's reply.
        assertTrue(client.next().contains("Search asset tasked. Cumulative Probability of success: " + pd));
        String deleted = client.ask("{\"msgType\":\"DeleteSearches\",\"lpiId\":\"" + lpi + "\",\"searchIds\":[\"" + search + "\"]}");
        // Deleting the only search brings the cumulative probability back to 0.
        assertEquals(deleted, 0, MAPPER.readTree(deleted).get("cumulativeProbabilityOfDetection").asDouble(), 1e-9);

        // A hostile point of interest comes back as CoT text with the callsign and the type a-h-G.
        String poi = client.ask("{\"msgType\":\"PointOfInterest\",\"callsign\":\"ALPHA\",\"pointType\":\"hostile\","
                + "\"position\":{\"latRad\":1.0663,\"lonRad\":-2.6354,\"altitude\":0},\"time\":" + start + "}");
        assertTrue(poi, poi.contains("got PointOfInterest. CoT=") && poi.contains("ALPHA") && poi.contains("a-h-G"));
        String cot = MAPPER.readTree(poi).get("message").asText();
        // Everything from the first '<' onward is parsed as XML, so malformed CoT text throws
        // here.
        javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new org.xml.sax.InputSource(new java.io.StringReader(cot.substring(cot.indexOf('<')))));

        JsonNode instances = MAPPER.readTree(client.ask("{\"msgType\":\"getLostPersonInstances\"}"));
        assertEquals("LostPersonInstances", instances.get("msgType").asText());
        JsonNode info = null;
        for (JsonNode each : instances.get("lostPersonInstances")) {
            // Keeps the entry whose id matches; if none matches, info stays null and the next line
            // throws.
            info = lpi.equals(each.get("id").asText()) ? each : info;
        }
        // The instance's areaDataid selects the elevation grid.
        JsonNode grid = MAPPER.readTree(client.ask("{\"msgType\":\"getElevationGrid\",\"areaDataid\":\"" + info.get("areaDataid").asText() + "\"}"));
        assertTrue(grid.get("elevations").size() > 0);
        // startTime and endTime are the same, so a single distribution at that time is expected.
        JsonNode map = MAPPER.readTree(client.ask("{\"msgType\":\"getProbabilityDistribution\",\"lpiId\":\"" + lpi
                + "\",\"startTime\":" + start + ",\"endTime\":" + start + "}"));
        assertEquals(start, map.get("time").asLong());
        double total = 0;
        for (JsonNode row : map.get("cellProbs")) {
            for (JsonNode cell : row) {
                total += cell.asDouble();
            }
        }
        // The cell probabilities must sum to 1 within 0.01.
        assertEquals(1, total, 0.01);
        // Both sockets are dropped so they do not outlive the test.
        heli.socket.abort();
        client.socket.abort();
    }

    @Test
    public void fileManagerListsAndDeletesInstances() throws Exception {
        String id = storedInstance();
        assertTrue(text("/admin/filemanager/servlet/?action=getAllLPIs").contains("\"" + id + "\""));
        // The servlet answers with the plain text success, and the instance folder must leave the
        // store.
        assertEquals("success", text("/admin/filemanager/servlet/?action=deleteLPIs&lpis=" + id).trim());
        assertFalse(text("/admin/filemanager/servlet/?action=getAllLPIs").contains(id));
        assertFalse(new File(tmp.getRoot(), "store/LPI-" + id).exists());
    }

    @Test
    public void fileManagerListsStoredInstancesAgainAfterARestart() throws Exception {
        String id = storedInstance();
        // Stopped and launched again from the same settings file; the static field is updated, so
        // base() and stop() use the new gateway.
        gateway.stop();
        gateway = launch();
        // The instance created before the stop must still be listed.
        assertTrue(text("/admin/filemanager/servlet/?action=getAllLPIs").contains("\"" + id + "\""));
    }

    @Test
    public void newSearchIsAnsweredAndStoredThenDeleted() throws Exception {
        String lpi = storedInstance();
        Peer client = new Peer("/FINDER/newSearch");
        // The first reply is not checked; the created notice is the next message in the queue. The
        // search time is one hour after the instance's start.
        client.ask("{\"lpiId\":\"" + lpi + "\",\"time\":" + (1700000000000L + 3600000L) + ",\"isCompleted\":false,"
                + "\"searchParameters\":{\"sweepWidthKm\":0.5,\"timeOnStationHrs\":1,\"speedKmPerHr\":3}}");
        String created = client.next();
        assertTrue(created, created.contains("\"summary\":\"Created Search for LPI Kenai hiker\""));
        // The search is stored beside the instance, in a file whose name starts with SearchInfo;
        // exactly one is expected.
        File[] stored = new File(tmp.getRoot(), "store/LPI-" + lpi).listFiles((dir, name) -> name.startsWith("SearchInfo"));
        assertEquals(1, stored.length);
        // Its id is read from that file for the delete request.
        String search = MAPPER.readTree(stored[0]).get("searchId").asText();
        String removed = ask("/FINDER/deleteSearch", "{\"lpiId\":\"" + lpi + "\",\"searchId\":\"" + search + "\"}");
        assertTrue(removed, removed.contains("Removed search with start time"));
        assertFalse(stored[0].exists());
        client.socket.abort();
        // getConfig answers with the configured path of the default search parameters.
        String config = ask("/FINDER/getConfig", "{}");
        assertTrue(config, config.contains("\"defaultSearchParams\":\"src/main/assets/default-search-params.txt\""));
    }

    @Test
    public void restoreSocketReportsUnknownInstances() throws Exception {
        String id = UUID.randomUUID().toString();
        // Unknown ids, whether well-formed or not, get the same No lost person instance text.
        assertEquals("No lost person instance " + id, ask("/FINDER/deleteLostPersonInstance", id));
        assertEquals("No lost person instance not-an-id", ask("/FINDER/deleteLostPersonInstance", "not-an-id"));
        assertEquals("No lost person instance " + id, ask("/FINDER/getMissionPackageName",
                "{\"requestId\":\"" + id + "\",\"deviceCallsign\":\"ALPHA\"}"));
        // Even a keep-alive text on the view socket is answered with an empty lostPersonInstances
        // list.
        assertTrue(ask("/FINDER/viewLostPersonInstances", "keep-alive").contains("\"lostPersonInstances\": []"));
    }

    @Test
    public void afterActionReportIsStoredThroughHibernate() throws Exception {
        UUID lpi = UUID.randomUUID();
        File lpiDir = missionPackage(lpi);
        try {
            // The listener ignores every reply; only the stored record is checked.
            CompletableFuture<WebSocket> socket = CLIENT.newWebSocketBuilder().buildAsync(
                    URI.create("ws://" + base() + "/FINDER/afterActionReport"), new WebSocket.Listener() { });
            socket.get(10, TimeUnit.SECONDS).sendText("{\"aar\":{\"lpiId\":\"" + lpi
                    + "\",\"lpElevationChangeFt\":120,\"totalSearchTimeHrs\":6.5},\"upFrontInfo\":{}}", true);
            AfterActionReportFull stored = null;
            // Polls the database once a second for up to 60 s, because the report is stored after
            // the send returns; session.get gives null until it is there.
            for (int i = 0; i < 60 && stored == null; i++) {
                Thread.sleep(1000);
                try (Session session = HibernateUtil.getSessionFactory().openSession()) {
                    // The record is keyed by the instance's UUID.
                    stored = session.get(AfterActionReportFull.class, lpi);
                    if (stored != null) {
                        assertEquals(6.5, stored.getAar().getTotalSearchTimeHrs(), 0);
                    }
                }
            }
            assertNotNull(stored);
            // get() returns at once here, since the future already completed above.
            socket.get().abort();
        } finally {
            FileUtils.deleteDirectory(lpiDir);
        }
    }

    @Test
    public void zipUploadIsUnpackedToDiskAndTheCompletionNoticeSent() throws Exception {
        UUID lpi = UUID.randomUUID();
        UUID search = UUID.randomUUID();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The zip is built in memory, with one entry, overlay/doc.kml, containing <kml/>.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("overlay/doc.kml"));
            zip.write("<kml/>".getBytes(StandardCharsets.UTF_8));
        }
        // lpiuuid and searchuuid in the query name the instance and the search; the body is the
        // raw zip.
        HttpResponse<String> notice = CLIENT.send(HttpRequest.newBuilder(URI.create("http://" + base()
                + "/searchResults?lpiuuid=" + lpi + "&searchuuid=" + search)).header("Content-Type", "application/zip")
                .POST(HttpRequest.BodyPublishers.ofByteArray(bytes.toByteArray())).build(), HttpResponse.BodyHandlers.ofString());
        // Status 201, with a JSON notice that names the search.
        assertEquals(201, notice.statusCode());
        assertTrue(notice.body(), notice.body().contains("\"summary\":\"Search overlay available for viewing\""));
        assertTrue(notice.body(), notice.body().contains(search.toString()));
        // The unzip folder comes from rewriting web/missionPackages in the settings; files land
        // under the instance id.
        File unzipped = new File(tmp.getRoot(), "unzipped/" + lpi);
        assertEquals("<kml/>", new String(Files.readAllBytes(new File(unzipped, "overlay/doc.kml").toPath()), StandardCharsets.UTF_8));
        // The upload is also kept unchanged as latest.zip.
        assertArrayEquals(bytes.toByteArray(), Files.readAllBytes(new File(unzipped, "latest.zip").toPath()));
    }

    @Test
    public void derbyServerHoldsTheUsersTable() throws Exception {
        // The Derby plug-in is looked up by its settings section name.
        assertTrue(((StartablePlugin) gateway.getPlugin("DerbyDBPlugin")).isStarted());
        // Connects through the network client to the landsar database on the port written into the
        // settings; the first USERS row is expected to be APP.
        try (Connection c = DriverManager.getConnection("jdbc:derby://127.0.0.1:" + derbyPort + "/landsar");
             ResultSet users = c.createStatement().executeQuery("SELECT USERNAME FROM USERS")) {
            assertTrue(users.next());
            assertEquals("APP", users.getString(1));
        }
    }

    @Test
    public void webMapAnswersMotionModelAttributesAsTheFirstMotionModelRequest() throws Exception {
        HttpResponse<byte[]> attrs = get("/webmap/servlet/?action=getMotionModelAttrs&motionModelName=Drift");
        assertEquals(200, attrs.statusCode());
        // For Drift the body is the JSON literal null.
        assertEquals("null", new String(attrs.body(), StandardCharsets.UTF_8).trim());
        assertEquals(200, get("/webmap/servlet/?action=getMotionGeospatialInputAttrs&motionModelName=Drift").statusCode());
    }

    @Test
    public void internetGeodataModeLoadsTheRequestedAreaData() throws Exception {
        // the default geodata mode: WorldWind's elevation tiles and the land cover URL templates, from the local data server
        Map<String, Object> config = new HashMap<>();
        // A separate OsppreConfiguration with its own empty area data folder, apart from the
        // running gateway.
        config.put("area data directory", tmp.newFolder().getPath());
        OsppreConfiguration internet = new OsppreConfiguration();
        internet.configure(config, null);
        internet.initializeOsppre(true, false);
        Map<String, DataDownloader> rivers = new HashMap<>();
        // The Riverway downloader queries the local data server's overpass path on port 8600.
        rivers.put("Riverway", new RiverWayDownloaderImpl("http://localhost:8600/overpass/api/"));
        AreaData area = internet.getAreaData(new BoundingBox(61.14, 61.10, -150.95, -151.05), true, null, rivers);
        // Land cover comes back as TrivialLandcoverData, and the river data is stored under the
        // same key used in the downloader map.
        assertTrue(area.getLandcoverData() instanceof TrivialLandcoverData);
        assertTrue(area.getAdditionalData().containsKey("Riverway"));
    }
}
