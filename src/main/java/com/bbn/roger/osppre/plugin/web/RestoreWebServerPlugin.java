package com.bbn.roger.osppre.plugin.web;

import com.bbn.landsar.utils.StatusUpdateMessage;
import com.bbn.roger.annotation.Plugin;
import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.message.Message;
import com.bbn.roger.osppre.core_interface.OsppreConfiguration;
import com.bbn.roger.osppre.plugin.StoreScenariosAndSearchesPlugin;
import com.bbn.roger.osppre.plugin.motion_model_arch.LandSARMotionModelManagerPlugin;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.bbn.roger.plugin.io.SendFailedException;
import com.bbn.roger.plugin.io.ServletContainerPlugin;
import com.bbn.roger.plugin.io.ServletPlugin;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.api.OsppreObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WriteCallback;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Plugin(
    author = "Alex Sample",
    dependencies = {
        "websocket-servlet-9.4.20.v20190813.jar",
        "websocket-api-9.4.20.v20190813.jar",
        "osppre-core-2.0.4.jar",
        "glimpse-util-3.1.0.jar",
        "derbyclient-10.14.2.0.jar"
        },
    description="RESTORE web server"
)
public class RestoreWebServerPlugin extends WebsocketServerPlugin implements ServletPlugin {

    /*================
       = Statics and config variables
      ================*/

    private static final String BASE_URL = "base_url";
    private static final String LOG_REQUESTS = "log_requests";
    private static final String REQUEST_LOG_LOCATION = "request_log_location";
    private static final String SERVLET_URL = "servlet_url";
    private static final Logger LOGGER =
            LoggerFactory.getLogger(RestoreWebServerPlugin.class);
    // Descriptions returned by getConfigurationAttributes. Only the storage plugin name entry has
    // its third flag set to true, and configure reads that key with no fallback value.
    private static final Set<AttributeDescription> CONFIG_ATTRS =
            new HashSet<>();

    static {
        RestoreWebServerPlugin.CONFIG_ATTRS.add(new AttributeDescription(
                RestoreWebServerPlugin.BASE_URL,
                "The base url path for this servlet",
                false, String.class, false));
        RestoreWebServerPlugin.CONFIG_ATTRS.add(new AttributeDescription(
                RestoreWebServerPlugin.SERVLET_URL, "The servlet's url",
                false, String.class, false));
        RestoreWebServerPlugin.CONFIG_ATTRS.add(new AttributeDescription(
                RestoreWebServerPlugin.LOG_REQUESTS,
                "Set to true if you want to log lost person instance and search requests. (Default: true)",
                false, Boolean.class, false));
        RestoreWebServerPlugin.CONFIG_ATTRS.add(new AttributeDescription(
                RestoreWebServerPlugin.REQUEST_LOG_LOCATION,
                "Relative path to where requests should be logged. (Default: requests)",
                false, String.class, false));
        RestoreWebServerPlugin.CONFIG_ATTRS.add(new AttributeDescription(
                "search storage plugin name",
                "name of a plugin to store SearchScenarios and Searches",
                true, String.class, false));
    }

    // Parses the text as a StatusUpdateMessage and treats it as final when it reports done or
    // error. Any IOException, such as text that is not JSON, yields false, so a payload that fails
    // to parse never closes the socket.
    private boolean isDoneMessage(String s) {
        boolean done = false;
        try {
            StatusUpdateMessage m = mapper.readValue(s, StatusUpdateMessage.class);
            if( m.isDone() || m.isError() )
                done = true;
        } catch (IOException e) {
            done = false;
        }
        return done;
    }

    /*================
       = Objects
      ================*/

    private ObjectMapper mapper;
    protected StoreScenariosAndSearchesPlugin storagePlugin;
    /*================
       = Parameters
      ================*/
    public String missionPackageDir = "missionPackages";

    // base url path for websocket
    private String baseUrl = "/FINDER/";
    // servlet url for websocket
    private String servletUrl = baseUrl + "*";

    // ID for this instance
    private Integer id = null;

    // Defaults to true; initialize forces it to false when the log directory cannot be created.
    boolean logRequests = true;
    // A relative path, resolved against the process working directory as java.io.File does.
    String requestLogLocation = "requests";

    protected LandSARMotionModelManagerPlugin motionModelCoordinatorPlugin = null;
    private PluginContext pluginContext = null;

    /*=================
      = Plugin overrides
      =================*/
    /**
     * see
     *   com.bbn.roger.plugin.Plugin#configure(
     *     java.util.Map, com.bbn.roger.plugin.PluginContext)
     */
    @Override
    public void configure( Map<String, Object> config, PluginContext context )
            throws InsufficientConfigurationException {
        // Sets the orchestrator field inherited from WebsocketServerPlugin. This override does not
        // call the base configure, so this is the only place that field is set for this plugin.
        super.orchestrator = context.getOrchestrator();

        // Pull out the primary configuration properties

        if( config.containsKey("id") )
            this.id = (Integer)config.get("id");

        // The casts are unchecked, so a non-Boolean log_requests value or a non-String
        // request_log_location value throws ClassCastException here.
        if(config.containsKey(RestoreWebServerPlugin.LOG_REQUESTS)) {
            logRequests = (Boolean)config.get(RestoreWebServerPlugin.LOG_REQUESTS);
        }
        if(config.containsKey(RestoreWebServerPlugin.REQUEST_LOG_LOCATION)) {
            requestLogLocation = (String)config.get(RestoreWebServerPlugin.REQUEST_LOG_LOCATION);
        }

        // This is null when the key is absent, and the lookup below receives it unchanged.
        String storagePluginName = (String)config.get("search storage plugin name");
        // The check runs before the chained lookup, so a missing utility plugin manager fails with
        // an explicit message rather than at the call chain.
        if (context.getUtilityPluginManager() == null) {
            throw new NullPointerException("Utility Plugin Manager is null!");
        }

        // The cast throws ClassCastException if the named plugin exists but is not a
        // StoreScenariosAndSearchesPlugin.
        storagePlugin = (StoreScenariosAndSearchesPlugin)context.
                getUtilityPluginManager().getPluginByName(storagePluginName);

        pluginContext = context;

        // Passes this plugin to RestoreSocket, the handler class that
        // configure(WebSocketServletFactory) registers with Jetty.
        RestoreSocket.initialize(this);
    }

    /**
     * see com.bbn.roger.plugin.Plugin#getName()
     */
    @Override
    public String getName() {
        // Appends the configured id so that several instances get distinct names; for example, id
        // 3 gives RestoreWebServerPlugin-3. Without an id, the bare simple class name is returned.
        if( this.id != null ) {
            return this.getClass().getSimpleName() + "-" + this.id;
        }
        return this.getClass().getSimpleName();
    }

    /**
     * see com.bbn.roger.plugin.Plugin#initialize()
     */
    @Override
    public void initialize() throws RogerInstantiationException {
        this.mapper = OsppreObjectMapper.getInstance();
        File dir = new File(requestLogLocation);
        // An existing directory is reused as is, and only a missing one is created. A failed
        // mkdirs is turned into an IOException so that the same catch handles it, which switches
        // logging off instead of failing initialization.
        if(!dir.exists()) {
            try {
                if(!dir.mkdirs()) {
                    throw new IOException("Could not create " + dir.getAbsolutePath());
                }
            } catch(Exception e) {
                LOGGER.warn("Unable to make request log directory." +
                        " Requests will not be saved to disk.", e);
                logRequests = false;
            }
        }
    }

    /**
     * see
     *   com.bbn.roger.plugin.io.ServletPlugin#send(
     *     com.bbn.roger.message.Message)
     */
    @Override
    public void send(Message msg) throws SendFailedException {
        // The payload goes to bytes and back to a String using the platform default charset, so
        // payloads of every type are sent as text.
        byte[] buf = msg.getPayload().getBytes();
        String s = new String(buf);

        // Evaluated once before the loop, so every destination gets the same close decision.
        boolean done = isDoneMessage(s);

        // Destinations with no entry in endpoints are skipped silently; no SendFailedException is
        // raised for them.
        for(AddressableEntity<?> endpoint : msg.getDestinations()) {
            if( this.endpoints.containsKey(endpoint) ) {
                Session session = this.endpoints.get(endpoint);

                // The write is asynchronous, so send returns before delivery. The session is
                // closed only from writeSuccess, after a done or error status has been written; a
                // failed write is logged and leaves the session open.
                session.getRemote().sendString(s, new WriteCallback() {                   
                    @Override
                    public void writeSuccess() {
                        LOGGER.debug("Successfully wrote message to channel");
                        if(done) {
                            LOGGER.debug("Status='DONE', closing connection");
                            session.close();
                        }
                    }

                    @Override
                    public void writeFailed(Throwable arg0) {
                        LOGGER.error("Unable to write message", arg0);
                    }
                });
            }
        }
    }

    /*============================
      = WebSocketServletFactory overrides
      ===========================*/

    /**
     * see
     *   org.eclipse.jetty.websocket.servlet.WebSocketServlet#configure(
     *     org.eclipse.jetty.websocket.servlet.WebSocketServletFactory)
     */
    @Override
    public void configure( WebSocketServletFactory factory ) {
        factory.register(RestoreSocket.class);
    }

    /*=================
      = ServletPlugin overrides
      =================*/
    /**
     * see com.bbn.roger.plugin.io.ServletPlugin#getBaseURLPath()
     */
    @Override
    public String getBaseURLPath() {
        return this.baseUrl;
    }

    /**
     * see
     * com.bbn.roger.plugin.Plugin#getConfigurationAttributes()
     */
    @Override
    public Set<AttributeDescription> getConfigurationAttributes() {
        return RestoreWebServerPlugin.CONFIG_ATTRS;
    }

    @Override
    public String getFilesBaseDirectory() { return null; }
    @Override
    public String getFilesURLPath() { return null; }


    public LandSARMotionModelManagerPlugin getMotionModelCoordinatorPlugin() {
        // Reads the coordinator from the OsppreConfiguration singleton on every call, not from the
        // motionModelCoordinatorPlugin field.
        return OsppreConfiguration.getInstance().getMotionModelCoordinatorPlugin();
    }

    /**
     * see
     *   com.bbn.roger.plugin.io.ServletPlugin#getServletInfo()
     */
    @Override
    public String getServletInfo() {
        return("RESTORE WebSockets Servlet");
    }

    /**
     * see com.bbn.roger.plugin.io.ServletPlugin#getServletURLPath()
     */
    @Override
    public String getServletURLPath() {
        return this.servletUrl;
    }


    /**
     * see
     *   com.bbn.roger.plugin.io.ServletPlugin#setContainer(
     *     com.bbn.roger.plugin.io.ServletContainerPlugin)
     */
    @Override
    public void setContainer( ServletContainerPlugin container ) {
        // Stores the container in the inherited field that the socket handlers use to register and
        // unregister endpoints.
        super.container = container;
    }
}
