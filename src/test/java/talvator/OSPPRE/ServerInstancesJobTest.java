package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import atak.core.mv;

import com.bbn.roger.osppre.plugin.StoreScenariosAndSearchesPlugin;
import com.briletec.osppre.api.LostPersonInfo;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.MissionPackageListener;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.missionpackage.file.MissionPackageContent;
import com.galdetix.android.missionpackage.file.MissionPackageManifest;

import gateway.Gateway;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.apache.commons.io.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.simpleframework.xml.core.Persister;

/**
 * The settings and the instance list with the server: the settings point the plug-in at the gateway on this machine, whose
 * instances the list shows, downloads, selects and deletes; a local one the server does not hold is
 * offered for deletion. The server's instance is made as a client asks the gateway for one, over
 * the area of the Flagstaff land data cache. Deleting runs on the store's executor, which the
 * plug-in's stop ends, so this test has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "talvator.OSPPRE.ServerInstancesJobTest")
public class ServerInstancesJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Gateway gateway;
    private StoreScenariosAndSearchesPlugin store;
    private RunningPlugin plugin;
    private UUID ridge;

    @Before
    public void start() throws Exception {
        // The plug-in first: it sets up the logging both use.
        plugin = new RunningPlugin();
        String dir = tmp.getRoot().getPath();
        File settings = tmp.newFile("gateway.settings");
        Files.write(settings.toPath(), ("port = 0\n"
                + "[StoreScenariosAndSearchesPlugin] com.bbn.roger.osppre.plugin.StoreScenariosAndSearchesPlugin\n"
                + "storage directory = " + dir + "/store\n"
                + "[LandSARCoreModelCoordinatorPlugin] com.bbn.roger.osppre.plugin.motion_model_arch.LandSARCoreModelCoordinatorPlugin\n"
                + "search storage plugin name = StoreScenariosAndSearchesPlugin\n"
                + "geodata mode = disk\n"
                + "geo cache directory = " + RunningPlugin.flagstaffCache("flagstaff-server") + "\n"
                + "landcover params = src/main/resources/National Land Cover Data Base_default_landcover.txt\n"
                + "area data directory = " + dir + "/AreaData\n"
                + "[RestoreWebServerPlugin] com.bbn.roger.osppre.plugin.web.RestoreWebServerPlugin\n"
                + "search storage plugin name = StoreScenariosAndSearchesPlugin\n"
                + "[WebMapUIPlugin] com.bbn.roger.osppre.plugin.WebMapUIPlugin\n"
                + "[UnzipToDiskPlugin] com.bbn.roger.osppre.plugin.UnzipToDiskPlugin\n"
                + "unzipDestDir = web/missionPackages\n"
                + "subdirMetadataKey = lpiuuid\n").getBytes(StandardCharsets.UTF_8));
        gateway = new Gateway();
        gateway.load(settings.getPath());
        gateway.launch();
        store = (StoreScenariosAndSearchesPlugin) gateway.getPlugin("StoreScenariosAndSearchesPlugin");
    }

    @After
    public void stop() throws IOException {
        if (plugin != null) plugin.stop();
        if (gateway != null) gateway.stop();
        if (ridge != null) FileUtils.deleteDirectory(new File("web/missionPackages/" + ridge));
    }

    @Test
    public void aServerInstanceIsListedDownloadedSelectedAndDeletedOnTheGateway() throws Exception {
        // One the device has loaded that the server does not hold.
        LostPersonInstanceInfo valley = RunningPlugin.addInstance("Valley");
        // One a client asked the gateway for, with the gateway's package of it.
        ridge = createOnServer("Ridge");
        postPackage(ridge);

        pointAtGateway();
        plugin.send(LostPersonListDropDown.ACTION_SHOW);
        RunningPlugin.waitFor(() -> plugin.listCell("Ridge") != null, "the server's instance listed");
        assertEquals(View.GONE, plugin.view(R.id.indeterminateBar).getVisibility());
        // The list offers to delete the device's copy of the one the server does not hold.
        assertEquals("Lost Person Instance Sync", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        RunningPlugin.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(LostPersonInstanceState.getState().containsInstance(valley.getUUID()));

        // Downloaded: the list asks the gateway for the package's name, the host finds it among the
        // gateway's packages, fetches and imports it, and the instance opens.
        plugin.listCell("Ridge").performClick();
        RunningPlugin.press(DialogInterface.BUTTON_NEUTRAL);
        RunningPlugin.waitFor(() -> LostPersonInstanceState.getState().getCurrentInstance() != null
                && ridge.equals(LostPersonInstanceState.getState().getCurrentInstance().getUUID()), "the downloaded instance opened");
        assertEquals("Ridge", LostPersonInstanceState.getState().getCurrentInstance().getName());

        // Listed again, it is the device's too: selected, or deleted on the server.
        listAgain();
        plugin.listCell("Ridge").performClick();
        Button select = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Select", select.getText().toString());
        select.performClick();
        RunningPlugin.idle();
        assertTrue(plugin.shown() instanceof LostPersonInstanceReceiver);

        listAgain();
        plugin.listCell("Ridge").performClick();
        RunningPlugin.press(DialogInterface.BUTTON_POSITIVE);
        RunningPlugin.press(DialogInterface.BUTTON_POSITIVE);
        RunningPlugin.waitFor(() -> !store.getAllLPIIDs().contains(ridge), "the instance deleted on the server");
        RunningPlugin.waitFor(() -> plugin.listCell("Ridge") == null, "the deleted instance gone from the list");
        assertFalse(LostPersonInstanceState.getState().containsInstance(ridge));
    }

    /** The list shown again, once the server's instances are in. */
    private void listAgain() throws InterruptedException {
        plugin.send(LostPersonListDropDown.ACTION_SHOW);
        RunningPlugin.waitFor(() -> plugin.view(R.id.indeterminateBar).getVisibility() == View.GONE
                && plugin.listCell("Ridge") != null, "the server's instances listed again");
    }

    /** A lost hiker last seen near Flagstaff, asked of the gateway as its clients ask; its id once stored. */
    private UUID createOnServer(String name) throws Exception {
        String inputs = "{\"@class\":\"com.briletec.osppre.api.ScenarioInputs$CircularScenarioInputs\",\"name\":\"" + name
                + "\",\"startTime\":1717236000000,\"timezone\":\"America/Phoenix\",\"searchInterval\":1.0,\"theModel\":\"LOST_HIKER\",\"moveSchedule\":\"DAY\","
                + "\"randomSeed\":7,\"boundingBox\":{\"northLatDeg\":35.3,\"southLatDeg\":35.2,\"eastLonDeg\":-111.7,"
                + "\"westLonDeg\":-111.8},\"centerPt\":{\"latRad\":" + Math.toRadians(35.25) + ",\"lonRad\":" + Math.toRadians(-111.75)
                + ",\"altitude\":0},\"radiusM\":500}";
        CompletableFuture<JsonNode> done = new CompletableFuture<>();
        new OkHttpClient().newWebSocket(new Request.Builder().url("ws://127.0.0.1:" + gateway.getPort()
                + "/FINDER/newLostPersonInstance/circleLKP").build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                socket.send(inputs);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                try {
                    JsonNode status = new ObjectMapper().readTree(text);
                    if (status.get("state").asInt() != 1 && done.complete(status)) socket.close(1000, null);
                } catch (IOException e) {
                    done.completeExceptionally(e);
                }
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                done.completeExceptionally(t);
            }
        });
        JsonNode status = done.get(5, TimeUnit.MINUTES);
        assertEquals(status.toString(), 2, status.get("state").asInt());
        return UUID.fromString(status.get("lpiId").asText());
    }

    /**
     * The gateway's package of the instance (its metadata and searches in a FINDER-KMZs folder of
     * the time), posted to the gateway as a zip, which unpacks it among its mission packages.
     * The gateway's code holds no producer of these packages (README), so the test posts it.
     */
    private void postPackage(UUID id) throws Exception {
        LostPersonInfo info = store.getMetadataForLPI(id);
        File folder = tmp.newFolder("FINDER-KMZs-" + new SimpleDateFormat("yy-MM-dd'T'HHmmss").format(new Date()));
        RunningPlugin.writePackageFiles(info, folder);
        Files.write(new File(folder, "searches/searches.json").toPath(), store.readJsonForAllSearches(id).getBytes(StandardCharsets.UTF_8));
        MissionPackageManifest manifest = mv.a(info.getName(), true, false, MissionPackageListener.NEW_MISSION_PACKAGE_INTENT);
        manifest.getConfiguration().setParameter("uid", id.toString());
        manifest.getConfiguration().setParameter("lpiName", info.getName());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(folder.toPath())) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String entry = tmp.getRoot().toPath().relativize(file).toString();
                manifest.addContent(new MissionPackageContent(entry));
                zip.putNextEntry(new ZipEntry(entry));
                Files.copy(file, zip);
            }
            StringWriter xml = new StringWriter();
            new Persister().write(manifest, xml);
            zip.putNextEntry(new ZipEntry(MissionPackageManifest.MANIFEST_ENTRY));
            zip.write(xml.toString().getBytes(StandardCharsets.UTF_8));
        }
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + gateway.getPort()
                + "/missionPackage?lpiuuid=" + id).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/zip");
        post.getOutputStream().write(bytes.toByteArray());
        assertEquals(HttpURLConnection.HTTP_ACCEPTED, post.getResponseCode());
    }

    /** The user turns the server on in the settings, enters this machine's address and the gateway's port, plain web sockets. */
    private void pointAtGateway() {
        plugin.send(SettingsDropDownReceiver.SHOW_SETTINGS_ACTION);
        if (!((Switch) plugin.view(R.id.useOSPPREServer)).isChecked()) plugin.click(R.id.useOSPPREServer);
        plugin.type(R.id.osppreIpAddrText, "127.0.0.1");
        plugin.type(R.id.ospprePortText, String.valueOf(gateway.getPort()));
        if (((Switch) plugin.view(R.id.enableWssSwitch)).isChecked()) plugin.click(R.id.enableWssSwitch);
        plugin.click(R.id.saveButton);
        RunningPlugin.press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aServerInstanceWithoutANameIsListed() throws Exception {
        for (String name : new String[]{null, "Mesa"}) {
            LostPersonInfo info = new LostPersonInfo();
            info.setId(UUID.randomUUID());
            info.setName(name);
            info.setStartTime(1717236000000L);
            store.createLostPersonInstance(new com.briletec.osppre.api.LostPersonInstance(info, null));
        }

        pointAtGateway();
        plugin.send(LostPersonListDropDown.ACTION_SHOW);
        RunningPlugin.waitFor(() -> plugin.listCell("Unspecified") != null && plugin.listCell("Mesa") != null, "the server's instances listed");
    }
}
