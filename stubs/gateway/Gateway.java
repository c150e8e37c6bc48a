/* Stands in for the gateway's plug-in container, which is not part of the project: it reads a plain
 * settings file (gateway.settings beside this file) naming the plug-ins in start order and their
 * attributes, builds each with its no-arg constructor, registers it by name as a utility plug-in,
 * then configures, initializes and starts them in order. Its orchestrator offers each received
 * message to the filter plug-ins whose isApplicableTo holds, in order, until one drops it (filter
 * false); a message no filter dropped then goes to the applicable base plug-ins (handleMessage).
 * Generated messages go out through the servlet plug-in holding their destination.
 * Servlet plug-ins and their static files are served by Jetty 9.4 on the settings' port. A POST or PUT
 * to a path no servlet plug-in serves is the container's HTTP server part: it becomes a message with
 * the request attributes of HttpRequestAttributes (MIME_Type from the Content-Type) and the query
 * parameters as metadata, routed at once; a reply sent back to its source is the response.
 *
 * Settings: "key = value" lines; "[name] class" starts a plug-in, whose "attribute = value" lines
 * follow. Values are converted to the type the plug-in declares for the attribute; undeclared
 * integers and true/false become Integer and Boolean. Lines starting with # are comments. */
package gateway;

import com.bbn.roger.bridge.MessageStatusMonitor;
import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.message.ByteArrayPayload;
import com.bbn.roger.message.HttpRequestMetadata;
import com.bbn.roger.message.HttpResponseMetadata;
import com.bbn.roger.message.Message;
import com.bbn.roger.message.RogerConnection;
import com.bbn.roger.orchestration.GeneratedMessageAction;
import com.bbn.roger.orchestration.Orchestrator;
import com.bbn.roger.plugin.BasePlugin;
import com.bbn.roger.plugin.FilterPlugin;
import com.bbn.roger.plugin.Plugin;
import com.bbn.roger.plugin.PluginType;
import com.bbn.roger.plugin.StartablePlugin;
import com.bbn.roger.plugin.TestPluginContext;
import com.bbn.roger.plugin.UtilityPluginManager;
import com.bbn.roger.plugin.io.ServletContainerPlugin;
import com.bbn.roger.plugin.io.ServletPlugin;
import com.bbn.roger.plugin.ui.ServletUIPlugin;
import com.bbn.roger.registry.NetworkPluginRegistry;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.servlet.Servlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Gateway implements Orchestrator, ServletContainerPlugin {

    private static final Logger LOGGER = LoggerFactory.getLogger(Gateway.class);

    private final Map<String, Object> settings = new LinkedHashMap<>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> configs = new LinkedHashMap<>();
    private final Map<AddressableEntity<?>, ServletPlugin> endpoints = new ConcurrentHashMap<>();
    private final Map<AddressableEntity<?>, List<Message>> httpReplies = new ConcurrentHashMap<>();
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final TestPluginContext context = new TestPluginContext();
    private Server server;

    public static void main(String[] args) throws Exception {
        Gateway gateway = new Gateway();
        gateway.load(args.length > 0 ? args[0] : "stubs/gateway/gateway.settings");
        gateway.launch();
        LOGGER.info("Gateway started on port {}", gateway.getPort());
        gateway.server.join();
    }

    /** Reads the settings and builds the plug-ins they name, each registered under its name. */
    public void load(String settingsFile) throws IOException, ReflectiveOperationException {
        Map<String, Object> current = settings;
        for (String line : Files.readAllLines(Paths.get(settingsFile), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                String name = line.substring(1, line.indexOf(']'));
                Plugin plugin = (Plugin) Class.forName(line.substring(line.indexOf(']') + 1).trim())
                        .getDeclaredConstructor().newInstance();
                plugins.put(name, plugin);
                configs.put(name, current = new LinkedHashMap<>());
            } else {
                int eq = line.indexOf('=');
                current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        context.setGatewayName((String) settings.getOrDefault("name", "gateway"));
        context.setOrchestrator(this);
        context.setUtilityPluginManager(new UtilityPluginManager());
        plugins.forEach(context.getUtilityPluginManager()::registerPlugin);
    }

    /** Configures and initializes the plug-ins in order, serves the servlets, then starts the plug-ins. */
    public void launch() throws Exception {
        for (Map.Entry<String, Plugin> e : plugins.entrySet()) {
            e.getValue().configure(typed(e.getValue(), configs.get(e.getKey())), context);
        }
        for (Plugin plugin : plugins.values()) {
            plugin.initialize();
        }
        server = new Server(getPort());
        ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
        for (Plugin plugin : plugins.values()) {
            if (plugin instanceof ServletPlugin) {
                ((ServletPlugin) plugin).setContainer(this);
                serve(handler, (Servlet) plugin, ((ServletPlugin) plugin).getServletURLPath(),
                        ((ServletPlugin) plugin).getFilesURLPath(), ((ServletPlugin) plugin).getFilesBaseDirectory());
            } else if (plugin instanceof ServletUIPlugin) {
                serve(handler, (Servlet) plugin, ((ServletUIPlugin) plugin).getServletURLPath(),
                        ((ServletUIPlugin) plugin).getFilesURLPath(), ((ServletUIPlugin) plugin).getFilesBaseDirectory());
            }
        }
        handler.addServlet(new ServletHolder(new HttpServer()), "/");
        server.setHandler(handler);
        server.start();
        for (Plugin plugin : plugins.values()) {
            if (plugin instanceof StartablePlugin) {
                ((StartablePlugin) plugin).start();
            }
        }
    }

    /** Serves the servlet at its path and, when it has them, its static files from their directory. */
    private static void serve(ServletContextHandler handler, Servlet servlet, String path, String filesPath, String filesDir) {
        ServletHolder holder = new ServletHolder(servlet);
        for (String spec : pathSpecs(path)) {
            handler.addServlet(holder, spec);
        }
        if (filesPath != null && filesDir != null) {
            ServletHolder files = new ServletHolder(new DefaultServlet());
            files.setInitParameter("resourceBase", filesDir);
            files.setInitParameter("pathInfoOnly", "true");
            handler.addServlet(files, filesPath.endsWith("*") ? filesPath : filesPath.endsWith("/") ? filesPath + "*" : filesPath + "/*");
        }
    }

    /** "/a/" serves "/a" and everything under it; "/a/*" and "/a" are used as they are. */
    private static List<String> pathSpecs(String path) {
        List<String> specs = new ArrayList<>();
        if (path.endsWith("/")) {
            specs.add(path + "*");
            specs.add(path.substring(0, path.length() - 1));
        } else {
            specs.add(path);
        }
        return specs;
    }

    /** The attribute values converted to the types the plug-in declares. */
    private static Map<String, Object> typed(Plugin plugin, Map<String, Object> config) {
        Map<String, Class<?>> types = new LinkedHashMap<>();
        Set<AttributeDescription> attrs = plugin.getConfigurationAttributes();
        if (attrs != null) {
            attrs.forEach(a -> types.put(a.getName(), a.getObjectClass()));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        config.forEach((key, value) -> {
            String s = value.toString();
            Class<?> type = types.get(key);
            if (type == Integer.class || (type == null && s.matches("-?\\d{1,9}"))) {
                result.put(key, Integer.valueOf(s));
            } else if (type == Boolean.class || (type == null && s.matches("true|false"))) {
                result.put(key, Boolean.valueOf(s));
            } else if (type == Double.class) {
                result.put(key, Double.valueOf(s));
            } else if (type == Long.class) {
                result.put(key, Long.valueOf(s));
            } else {
                result.put(key, s);
            }
        });
        return result;
    }

    public int getPort() {
        return server != null && server.getURI() != null ? server.getURI().getPort()
                : Integer.parseInt(settings.getOrDefault("port", "8080").toString());
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /* ---------------- Orchestrator ---------------- */

    /** Offers the message to the filter plug-ins, in order, on a worker thread. */
    @Override
    public void messageReceived(Message message) {
        workers.submit(() -> route(message));
    }

    private void route(Message message) {
        for (Plugin plugin : plugins.values()) {
            try {
                if (plugin instanceof FilterPlugin && ((FilterPlugin) plugin).isApplicableTo(message)
                        && !((FilterPlugin) plugin).filter(message)) {
                    return;
                }
            } catch (Exception | Error e) {
                LOGGER.error("Filter plug-in {} failed on message {}", plugin.getClass().getSimpleName(), message.getMessageID(), e);
                return;
            }
        }
        for (Plugin plugin : plugins.values()) {
            try {
                if (plugin instanceof BasePlugin && ((BasePlugin) plugin).isApplicableTo(message)) {
                    ((BasePlugin) plugin).handleMessage(message);
                }
            } catch (Exception | Error e) {
                LOGGER.error("Plug-in {} failed on message {}", plugin.getClass().getSimpleName(), message.getMessageID(), e);
            }
        }
    }

    @Override
    public void messageGenerated(Message message) {
        messageGenerated(message, GeneratedMessageAction.PIPELINE_START);
    }

    /** A reply (EXTERNAL_INTERFACE) goes out to its destinations; anything else enters the pipeline. */
    @Override
    public void messageGenerated(Message message, GeneratedMessageAction action) {
        if (action != GeneratedMessageAction.EXTERNAL_INTERFACE) {
            messageReceived(message);
            return;
        }
        for (AddressableEntity<?> destination : message.getDestinations()) {
            if (httpReplies.computeIfPresent(destination, (d, replies) -> {
                replies.add(message);
                return replies;
            }) != null) {
                continue;
            }
            ServletPlugin out = endpoints.get(destination);
            if (out == null) {
                LOGGER.warn("No connection to {} for message {}", destination, message.getMessageID());
                continue;
            }
            try {
                out.send(message);
            } catch (Exception e) {
                LOGGER.error("Unable to send message {} to {}", message.getMessageID(), destination, e);
            }
        }
    }

    /** Turns a POST or PUT into a message, routes it and answers with the reply sent to its source. */
    private class HttpServer extends HttpServlet {

        @Override
        protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
            Message message = new Message();
            message.setPayload(new ByteArrayPayload(request.getInputStream().readAllBytes()));
            message.setMetadataValue(HttpRequestMetadata.HTTP_REQUEST_URI.toString(), request.getRequestURI());
            message.setMetadataValue(HttpRequestMetadata.HTTP_CONTENT_LENGTH.toString(), request.getContentLength());
            if (request.getContentType() != null) {
                message.setMetadataValue("MIME_Type", request.getContentType().split(";")[0].trim());
            }
            request.getParameterMap().forEach((key, values) -> message.setMetadataValue(key, values[0]));
            RogerConnection source = new RogerConnection(
                    URI.create("http://" + request.getLocalAddr() + ":" + request.getLocalPort()),
                    URI.create("http://" + request.getRemoteAddr() + ":" + request.getRemotePort()));
            message.setSource(source);
            List<Message> replies = new CopyOnWriteArrayList<>();
            httpReplies.put(source.getPeerId(), replies);
            try {
                route(message);
            } finally {
                httpReplies.remove(source.getPeerId());
            }
            if (replies.isEmpty()) {
                response.setStatus(HttpServletResponse.SC_ACCEPTED);
                return;
            }
            Object status = replies.get(0).getMetadata(HttpResponseMetadata.HTTP_STATUS_CODE.toString());
            response.setStatus(status instanceof Integer ? (Integer) status : HttpServletResponse.SC_OK);
            response.getOutputStream().write(replies.get(0).getPayload().getBytes());
        }

        @Override
        protected void doPut(HttpServletRequest request, HttpServletResponse response) throws IOException {
            doPost(request, response);
        }
    }

    /* ---------------- ServletContainerPlugin ---------------- */

    @Override
    public boolean register(ServletPlugin servlet, AddressableEntity contextRegistry) {
        return endpoints.put(contextRegistry, servlet) == null;
    }

    @Override
    public boolean unregister(ServletPlugin servlet, AddressableEntity contextRegistry) {
        return contextRegistry != null && endpoints.remove(contextRegistry, servlet);
    }

    @Override
    public void send(Message msg) {
        messageGenerated(msg, GeneratedMessageAction.EXTERNAL_INTERFACE);
    }

    @Override
    public void start() {
        try {
            launch();
        } catch (Exception e) {
            throw new IllegalStateException("Unable to start the gateway", e);
        }
    }

    @Override
    public void stop() {
        for (Plugin plugin : plugins.values()) {
            if (plugin instanceof StartablePlugin) {
                ((StartablePlugin) plugin).stop();
            }
        }
        try {
            server.stop();
        } catch (Exception e) {
            LOGGER.warn("Unable to stop the servlet container", e);
        }
        workers.shutdown();
    }

    @Override
    public boolean isStarted() {
        return server != null && server.isStarted();
    }

    @Override
    public Set<AttributeDescription> getGeneratedMessageAttributes() {
        return Collections.emptySet();
    }

    @Override
    public Set<AttributeDescription> getRequiredMessageAttributes() {
        return Collections.emptySet();
    }

    @Override
    public Set<AttributeDescription> getConfigurationAttributes() {
        return Collections.emptySet();
    }

    @Override
    public void setMessageStatusMonitor(MessageStatusMonitor monitor) {
    }

    @Override
    public String getRegistryType() {
        return AddressableEntity.class.getName();
    }

    @Override
    public void setRegistry(NetworkPluginRegistry registry) {
    }

    @Override
    public PluginType getType() {
        return PluginType.Server;
    }

    @Override
    public void setName(String name) {
        settings.put("name", name);
    }

    @Override
    public String getName() {
        return (String) settings.getOrDefault("name", "gateway");
    }

    @Override
    public void initialize() {
    }

    @Override
    public void configure(Map<String, Object> configuration, com.bbn.roger.plugin.PluginContext pluginContext) {
        settings.putAll(configuration);
    }
}
