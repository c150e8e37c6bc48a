/*
 * Serves WebSocket connections as a Roger servlet plugin, giving the container its URL paths
 * through getBaseURLPath and getServletURLPath. initialize makes this instance the static parent
 * of SimpleWebSocket, which Jetty instantiates per connection through
 * configure(WebSocketServletFactory). Those socket instances fill and drain the shared endpoints
 * map and pass incoming frames to the orchestrator saved by configure. send looks up sessions in
 * the same map to push outgoing text or binary payloads. Both configure and initialize must run
 * before the first connection, and stop closes every open session besides clearing the started
 * flag.
 */
package com.bbn.roger.osppre.plugin.web;

import com.bbn.roger.annotation.Plugin;
import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.message.Message;
import com.bbn.roger.message.StringPayload;
import com.bbn.roger.orchestration.Orchestrator;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.StartablePlugin;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.bbn.roger.plugin.io.SendFailedException;
import com.bbn.roger.plugin.io.ServletContainerPlugin;
import com.bbn.roger.plugin.io.ServletPlugin;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.StatusCode;
import org.eclipse.jetty.websocket.api.WriteCallback;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Plugin(
    author="Sam Sample",
    dependencies={"websocket-servlet-9.4.20.v20190813.jar", "websocket-api-9.4.20.v20190813.jar"},
    description="web server implementing external search API integration"
)
public class WebsocketServerPlugin extends WebSocketServlet implements ServletPlugin, StartablePlugin {

    /*================
       = Statics and config variables
      ================*/

    private static final String BASE_URL = "base_url";
    private static final String SERVLET_URL = "servlet_url";
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerFactory.getLogger(WebsocketServerPlugin.class);
    private static final Set<AttributeDescription> CONFIG_ATTRS = new HashSet<>();
    
    static {
        WebsocketServerPlugin.CONFIG_ATTRS.add(new AttributeDescription(
            WebsocketServerPlugin.BASE_URL, "The base url path for this servlet",
            false, String.class, false
        ));
        WebsocketServerPlugin.CONFIG_ATTRS.add(new AttributeDescription(
            WebsocketServerPlugin.SERVLET_URL, "The servlet's url",
            false, String.class, false
        ));
    }
    /*================
       = Objects
      ================*/
    ServletContainerPlugin container;
    // Package-private like container, so SimpleWebSocket and subclasses in this package can use
    // it; it is set in configure.
    Orchestrator orchestrator;

    /*================
       = Parameters
      ================*/
    final Map<AddressableEntity<?>,Session> endpoints = new ConcurrentHashMap<>();

    private String baseUrl = "/externalSearchAPI/";
    private String servletUrl = this.baseUrl + "*";

    // ID for this instance
    private Integer id = null;

    // Only start and stop change this flag.
    private boolean started = false;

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
        // SimpleWebSocket hands every received Message to this orchestrator.
        this.orchestrator = context.getOrchestrator();
        // Pull out the primary configuration properties

        if( config.containsKey("id") )
            this.id = (Integer)config.get("id");

        if( config.containsKey(WebsocketServerPlugin.BASE_URL) ) {
            this.baseUrl = (String)config.get(WebsocketServerPlugin.BASE_URL);
            if( !config.containsKey(WebsocketServerPlugin.SERVLET_URL) )
                this.servletUrl = this.baseUrl + "*";
        }

        // servlet_url overrides base_url
        if( config.containsKey(WebsocketServerPlugin.SERVLET_URL) ) {
            this.servletUrl = (String)config.get(WebsocketServerPlugin.SERVLET_URL);
        }
    }

    /**
     * see com.bbn.roger.plugin.Plugin#getName()
     */
    public String getName() {
        // getClass returns the runtime type, so a subclass is named after itself; this class with
        // id 2 gives WebsocketServerPlugin-2.
        if( this.id != null ) {
            return this.getClass().getSimpleName() + "-" + this.id;
        }
        return this.getClass().getSimpleName();
    }

    /**
     * see
     *   com.bbn.roger.plugin.io.ServletPlugin#send(
     *     com.bbn.roger.message.Message)
     */
    @Override
    public void send(Message msg) throws SendFailedException {

        // isAssignableFrom also accepts StringPayload subclasses; every other payload type falls
        // through to the byte branch.
        boolean stringPayload = StringPayload.class.isAssignableFrom(msg.getPayload().getClass());
        //If it can't be converted to a string payload, it may have some raw bytes that can be
        //sent over the websocket.

        for(AddressableEntity<?> endpoint : msg.getDestinations()) {
            if( this.endpoints.containsKey(endpoint) ) {
                Session session = this.endpoints.get(endpoint);
                if(stringPayload) {
                    String s = (String)msg.getPayload().getContent();
                    // Writes are asynchronous and failures are only logged, so send itself never
                    // reports an undelivered message.
                    session.getRemote().sendString(s, new WriteCallback() {                   
                        @Override
                        public void writeSuccess() {
                            LOGGER.debug("Successfully wrote string message to channel");
                        }

                        @Override
                        public void writeFailed(Throwable arg0) {
                            LOGGER.error("Unable to write string message", arg0);
                        }
                    });
                }
                else {
                    byte[] buf = msg.getPayload().getBytes();
                    // ByteBuffer.wrap does not copy, so the payload's array is sent as one binary
                    // frame.
                    session.getRemote().sendBytes(ByteBuffer.wrap(buf), new WriteCallback() {                   
                        @Override
                        public void writeSuccess() {
                            LOGGER.debug("Successfully wrote binary message to channel");
                        }

                        @Override
                        public void writeFailed(Throwable arg0) {
                            LOGGER.error("Unable to write binary message", arg0);
                        }
                    });
                }

            }
        }
    }

    /*============================
      = StartablePlugin overrides
      ===========================*/

    /**
     * see
     *   com.bbn.roger.plugin.StartablePlugin#stop()
     */
    @Override
    public void stop() {
        // The values view of a ConcurrentHashMap is weakly consistent, so sessions removed by
        // close callbacks during the loop cause no ConcurrentModificationException. The map itself
        // is not cleared here.
        Collection<Session> sessions = this.endpoints.values();
        for(Session s : sessions) {
            // Already closed sessions are skipped, and open ones get the SHUTDOWN status code with
            // a reason text.
            if(s.isOpen())
                s.close(StatusCode.SHUTDOWN, "Server stopping");
        }
        this.started = false;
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
        // Jetty creates a new SimpleWebSocket for each upgraded connection, which relies on
        // initialize having set the static parent.
        factory.register(SimpleWebSocket.class);
    }


    /*=================
      = ServletPlugin overrides
      =================*/
    /**
     * see com.bbn.roger.plugin.io.ServletPlugin#getBaseURLPath()
     */
    @Override
    public String getBaseURLPath() {
        // Holds base_url from configure, or /externalSearchAPI/ by default.
        return this.baseUrl;
    }

    /**
     * see
     * com.bbn.roger.plugin.Plugin#getConfigurationAttributes()
     */
    @Override
    public Set<AttributeDescription> getConfigurationAttributes() {
        return WebsocketServerPlugin.CONFIG_ATTRS;
    }

    @Override
    public String getFilesBaseDirectory() { return null; }
    @Override
    public String getFilesURLPath() { return null; }

    /**
     * see
     *   com.bbn.roger.plugin.io.ServletPlugin#getServletInfo()
     */
    @Override
    public String getServletInfo() {
        return("WebSockets Servlet");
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
     *   com.bbn.roger.plugin.Plugin#initialize()
     */
    @Override
    public void initialize() throws RogerInstantiationException {
        // A second plugin instance calling this replaces the first as parent for every socket.
        SimpleWebSocket.initialize( this );
    }

    /**
     * see
     *   com.bbn.roger.plugin.StartablePlugin#isStarted()
     */
    @Override
    public boolean isStarted() {
        return this.started;
    }


    /**
     * see
     *   com.bbn.roger.plugin.io.ServletPlugin#setContainer(
     *     com.bbn.roger.plugin.io.ServletContainerPlugin)
     */
    @Override
    public void setContainer( ServletContainerPlugin container ) {
        this.container = container;
    }


    /**
     * see
     *   com.bbn.roger.plugin.StartablePlugin#start()
     */
    @Override
    public void start() {
        // Only sets the flag; neither send nor the socket handlers consult it.
        this.started = true;
    }
}
