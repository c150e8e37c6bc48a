/*
 * Bridges Jetty WebSocket connections to the Roger orchestrator. Jetty creates one instance per
 * connection, while the static parent plugin, set through initialize before any connection
 * arrives, supplies the shared endpoints map, the container and the orchestrator. On connect, the
 * client's remote address becomes the endpoint key that parent.send uses to find the session, and
 * the endpoint is registered with the container. Text and binary frames become Messages carrying a
 * timestamp, source and provenance record, and are handed to the orchestrator. Close removes the
 * endpoint entry and unregisters it, while error only unregisters.
 */
package com.bbn.roger.osppre.plugin.web;

import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.message.ByteArrayPayload;
import com.bbn.roger.message.HttpRequestMetadata;
import com.bbn.roger.message.Message;
import com.bbn.roger.message.PluginExecutionAuditRecord;
import com.bbn.roger.message.RogerConnection;
import com.bbn.roger.message.StringPayload;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleWebSocket extends WebSocketAdapter {

    /*================
       = Statics
      ================*/

    private static WebsocketServerPlugin parent;
    private static final Logger LOGGER =
            LoggerFactory.getLogger(SimpleWebSocket.class);

    /*================
       = Objects
      ================*/

    private AddressableEntity<?> endpoint;
    /**
     * Set in onWebSocketConnect. The text and binary handlers read it for source and path
     * metadata, so they depend on connect having run first.
     */
    private Session session;

    /*================
       = Methods
      ================*/

    private void addSource(Session session, Message msg) throws URISyntaxException {
        // Pairs this server's address with the client's address in a RogerConnection. A URI syntax
        // failure propagates to the caller, which logs it and still forwards the message without a
        // source.
        URI local = getLocalUriFromSession(session);
        URI remote = getRemoteUriFromSession(session);

        LOGGER.debug("Received message from {} to {} ", remote.toASCIIString(), local.toASCIIString());
        msg.setSource(new RogerConnection(local, remote));
    }

    private URI getLocalUriFromSession(Session session) throws URISyntaxException {
        String host = session.getLocalAddress().getAddress().getHostAddress();
        int port = session.getLocalAddress().getPort();
        return new URI("ws://" + host + ":" + port);
    }

    /**
     * The result becomes the endpoint key, so each distinct client IP address and port is a
     * separate destination.
     */
    private URI getRemoteUriFromSession(Session session) throws URISyntaxException {
        String host = session.getRemoteAddress().getAddress().getHostAddress();
        int port = session.getRemoteAddress().getPort();
        return new URI("ws://" + host + ":" + port);
    }

    /*=================
      = WebSocketAdapter overrides
      =================*/
    /**
     * see
     *   org.eclipse.jetty.websocket.api.WebSocketAdapter#onWebSocketBinary(
     *     byte[], int, int)
     */
    @Override
    public void onWebSocketBinary( byte[] bytes, int offset, int length ) {
        long t1 = System.currentTimeMillis();
        SimpleWebSocket.LOGGER.info("Recieved binary input on socket");
        // Copies exactly the frame's slice, with the end index at offset plus length; for example,
        // offset 4 and length 10 copy bytes 4 through 13.
        byte[] payload = Arrays.copyOfRange(bytes, offset, length + offset);
        Message msg = new Message();
        // t1 is taken before the message is built, so the provenance record spans the whole
        // handling time up to the hand-off.
        msg.setMetadataValue("create.timestamp", t1);
        msg.setPayload(new ByteArrayPayload(payload));

        try {
            addSource(this.session, msg);
        } catch (URISyntaxException e) {
            LOGGER.warn("Unable to add source field to message",e);
        }

        msg.recordProvenanceEvent(new PluginExecutionAuditRecord(parent.getName(),
                t1, System.currentTimeMillis()));

        parent.orchestrator.messageReceived( msg );
    }

    /**
     * see
     *   org.eclipse.jetty.websocket.api.WebSocketAdapter#onWebSocketClose(
     *     int, java.lang.String)
     */
    @Override
    public void onWebSocketClose( int statusCode, String reason ) {
        super.onWebSocketClose( statusCode, reason );
        SimpleWebSocket.LOGGER.info(
                "Socket closed: [{}] {}", statusCode, reason);
        WebsocketServerPlugin p = SimpleWebSocket.parent;
        // The entry in parent.endpoints is removed only while it still maps to this session.
        if (this.endpoint != null) {
            p.endpoints.remove(this.endpoint, this.session);
        }
        p.container.unregister(p, this.endpoint);
    }

    /**
     * see
     *   org.eclipse.jetty.websocket.api.WebSocketAdapter#onWebSocketConnect(
     *     org.eclipse.jetty.websocket.api.Session)
     */
    @Override
    public void onWebSocketConnect( Session sess ) {
        super.onWebSocketConnect(sess);
        SimpleWebSocket.LOGGER.info("Socket connected: {}", sess);
        // The session is stored before address extraction, so later callbacks have it even if the
        // endpoint cannot be built.
        this.session = sess;

        try {
            URI remote = getRemoteUriFromSession(sess);
            this.endpoint = new AddressableEntity<>(remote);
        } catch (Exception e) {
            LOGGER.error("Could not extract remote endpoint info from session", e);
            // Returning here leaves the connection unmapped and unregistered, so nothing can be
            // sent to it and no listing request is forwarded.
            return;
        }
        // putIfAbsent keeps any session already stored under the same key. In that case this
        // session is not stored, and closing it later will not remove the other one.
        parent.endpoints.putIfAbsent(this.endpoint, sess);
        WebsocketServerPlugin p = SimpleWebSocket.parent;
        p.container.register(p, this.endpoint);

        String path = sess.getUpgradeRequest().getRequestURI().getPath();
        SimpleWebSocket.LOGGER.info("Received request: {}", path);


        // A connect on the lost person instance listing path is passed to the
        // Orchestrator as a request without payload.
        boolean sendMessage = false;
        // Only an exact path match triggers the request. getPath excludes any query string, so a
        // URL with a query still matches, but a trailing slash does not.
        if(path.equals("/FINDER/viewLostPersonInstances")) {
            sendMessage = true;
        } 

        if (sendMessage){
            Message msg = new Message();
            long t1 = System.currentTimeMillis();
            msg.setMetadataValue("create.timestamp", t1);
            try {
                addSource(this.session, msg);
            } catch (Exception e) {
                LOGGER.error("Unable to add source field to message",e);
            }
            // Unlike text frames, this message has no payload and no http_headers entry; the URI
            // path alone identifies the request.
            msg.setMetadataValue(HttpRequestMetadata.HTTP_REQUEST_URI.toString(), path);
            msg.recordProvenanceEvent(new PluginExecutionAuditRecord(parent.getName(),
                    t1, System.currentTimeMillis()));
            parent.orchestrator.messageReceived(msg);

        }
    }


    /**
     * see
     *   org.eclipse.jetty.websocket.api.WebSocketAdapter#onWebSocketError(
     *     java.lang.Throwable)
     */
    @Override
    public void onWebSocketError( Throwable cause ) {
        super.onWebSocketError( cause );
        SimpleWebSocket.LOGGER.error(
                "A WebSocket exception has occurred for endpoint: {}",
                this.endpoint, cause );
        // Only unregisters from the container; entries in parent.endpoints are removed solely by
        // onWebSocketClose.
        WebsocketServerPlugin p = SimpleWebSocket.parent;
        p.container.unregister(p, this.endpoint);
    }

    /**
     * see
     *   org.eclipse.jetty.websocket.api.WebSocketAdapter.
     *   onWebSocketText( java.lang.String)
     */
    @Override
    public void onWebSocketText( String message ) {
        long t1 = System.currentTimeMillis();
        SimpleWebSocket.LOGGER.debug("Socket text: {}", message);
        // Keep-alive frames are matched case-insensitively and dropped before any Message is
        // created, so they never reach the orchestrator.
        if(message.equalsIgnoreCase("keep-alive")) {
            SimpleWebSocket.LOGGER.debug("Received websocket keep-alive.");
            return;
        }


        Message msg = new Message();
        msg.setMetadataValue("create.timestamp", t1);
        msg.setPayload(new StringPayload(message));
        // The path comes from the upgrade request, so every text frame on one connection carries
        // the same URI.
        msg.setMetadataValue(HttpRequestMetadata.HTTP_REQUEST_URI.toString(),
                session.getUpgradeRequest().getRequestURI().getPath());
        // No headers are passed along with websocket text
        msg.setMetadataValue("http_headers", new String[0]);

        try {
            addSource(this.session, msg);
        } catch (URISyntaxException e) {
            LOGGER.warn("Unable to add source field to message", e);
        }

        msg.recordProvenanceEvent(new PluginExecutionAuditRecord(parent.getName(),
                t1, System.currentTimeMillis()));

        parent.orchestrator.messageReceived( msg );
    }

    /*===================
      = Static methods
      ===================*/
    public static void initialize( WebsocketServerPlugin plugin ) {
        // The field is static, so a later call replaces the parent for every open and future
        // connection at once.
        SimpleWebSocket.parent = plugin;
    }
}
