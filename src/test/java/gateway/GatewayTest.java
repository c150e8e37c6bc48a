package gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bbn.roger.plugin.StartablePlugin;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The container starts the plug-ins its settings name, answers an HTTP request through a servlet
 * plug-in, and routes a WebSocket request through a filter plug-in (OsppreConfigSender) and back.
 */
public class GatewayTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Gateway gateway;

    @After
    public void stop() {
        if (gateway != null) {
            gateway.stop();
        }
    }

    @Test
    public void startsSettingsPluginsAndAnswersHttpAndWebSocket() throws Exception {
        String dir = tmp.getRoot().getAbsolutePath();
        File settings = tmp.newFile("gateway.settings");
        Files.write(settings.toPath(), ("port = 0\n"
                + "[StoreScenariosAndSearchesPlugin] com.bbn.roger.osppre.plugin.StoreScenariosAndSearchesPlugin\n"
                + "storage directory = " + dir + "/store\n"
                + "[LandSARCoreModelCoordinatorPlugin] com.bbn.roger.osppre.plugin.motion_model_arch.LandSARCoreModelCoordinatorPlugin\n"
                + "search storage plugin name = StoreScenariosAndSearchesPlugin\n"
                + "geodata mode = internet\n"
                + "area data directory = " + dir + "/AreaData\n"
                + "[RestoreWebServerPlugin] com.bbn.roger.osppre.plugin.web.RestoreWebServerPlugin\n"
                + "search storage plugin name = StoreScenariosAndSearchesPlugin\n"
                + "request_log_location = " + dir + "/requests\n"
                + "[FinderFileManagerPlugin] com.bbn.roger.osppre.plugin.FinderFileManagerPlugin\n"
                + "search storage plugin name = StoreScenariosAndSearchesPlugin\n"
                + "[OsppreConfigSender] com.bbn.roger.osppre.plugin.OsppreConfigSender\n").getBytes(StandardCharsets.UTF_8));
        gateway = new Gateway();
        gateway.load(settings.getPath());
        gateway.launch();

        for (String name : new String[] {"StoreScenariosAndSearchesPlugin", "LandSARCoreModelCoordinatorPlugin", "RestoreWebServerPlugin"}) {
            assertTrue(name, ((StartablePlugin) gateway.getPlugin(name)).isStarted());
        }
        String base = "127.0.0.1:" + gateway.getPort();
        HttpClient client = HttpClient.newHttpClient();

        HttpResponse<String> lpis = client.send(HttpRequest.newBuilder(
                URI.create("http://" + base + "/admin/filemanager/servlet/?action=getAllLPIs")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(200, lpis.statusCode());
        assertTrue(lpis.body(), lpis.body().contains("\"lostPersonInstances\": []"));

        CompletableFuture<String> reply = new CompletableFuture<>();
        WebSocket socket = client.newWebSocketBuilder().buildAsync(URI.create("ws://" + base + "/FINDER/getConfig"),
                new WebSocket.Listener() {
                    public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
                        reply.complete(data.toString());
                        return null;
                    }
                }).get(10, TimeUnit.SECONDS);
        socket.sendText("{}", true);

        String config = reply.get(20, TimeUnit.SECONDS);
        assertTrue(config, config.contains("\"geodataMode\":\"internet\""));
        assertTrue(config, config.contains("\"areaDataDirectory\":\"" + dir + "/AreaData\""));
    }
}
