/*
 * Bridges one WebSocket connection of the RESTORE server to the orchestrator. Every handler reads
 * the static parent, so initialize must run before any connection arrives. On connect, the remote
 * address becomes the endpoint key in the parent's endpoint map and container. On close, it is
 * removed again. Text and binary frames become messages stamped with a creation time, request path
 * and source connection. Two paths are answered off the socket thread. All other messages go
 * through hand to the orchestrator.
 */
package com.bbn.roger.osppre.plugin.web;

import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.message.ByteArrayPayload;
import com.bbn.roger.message.HttpRequestMetadata;
import com.bbn.roger.message.Message;
import com.bbn.roger.message.PluginExecutionAuditRecord;
import com.bbn.roger.message.RogerConnection;
import com.bbn.roger.message.StringPayload;
import com.bbn.roger.osppre.core_interface.FinderUtils;
import com.briletec.osppre.MissionPackageRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One connection of the RESTORE web server (/FINDER/...). Like SimpleWebSocket, frames become
 * messages for the orchestrator, but with the parent's own static hook, so both servers can run
 * side by side. Text requests are also written to the request log directory when logging is on; a
 * /FINDER/deleteSearch request gets the lpiuuid and searchuuid metadata SearchRemoverPlugin reads;
 * a connection to /FINDER/viewLostPersonInstances is answered with the stored instances. The socket
 * itself answers /FINDER/deleteLostPersonInstance (the instance's id as text; the reply is the id, or
 * an error) and /FINDER/getMissionPackageName (a MissionPackageRequest; the reply names the
 * instance's latest mission package for the device's callsign).
 */
public class RestoreSocket extends WebSocketAdapter {

    private static final Logger LOGGER = LoggerFactory.getLogger(RestoreSocket.class);
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static RestoreWebServerPlugin parent;

    private AddressableEntity<?> endpoint;
    private Session session;

    public static void initialize(RestoreWebServerPlugin plugin) {
        RestoreSocket.parent = plugin;
    }

    private static URI uri(java.net.InetSocketAddress address) throws URISyntaxException {
        return new URI("ws://" + address.getAddress().getHostAddress() + ":" + address.getPort());
    }

    /**
     * If the source URI cannot be built, the message is still returned, just without a source.
     */
    private Message newMessage(long t1) {
        Message msg = new Message();
        msg.setMetadataValue("create.timestamp", t1);
        msg.setMetadataValue(HttpRequestMetadata.HTTP_REQUEST_URI.toString(), path());
        try {
            msg.setSource(new RogerConnection(uri(session.getLocalAddress()), uri(session.getRemoteAddress())));
        } catch (URISyntaxException e) {
            LOGGER.warn("Unable to add source field to message", e);
        }
        return msg;
    }

    /**
     * The path only, with no query string. Dispatch below compares it by prefix, e.g.
     * "/FINDER/deleteSearch".
     */
    private String path() {
        return session.getUpgradeRequest().getRequestURI().getPath();
    }

    /**
     * Records how long the socket held the message, from t1 until now, before the orchestrator
     * gets it.
     */
    private void hand(Message msg, long t1) {
        msg.recordProvenanceEvent(new PluginExecutionAuditRecord(parent.getName(), t1, System.currentTimeMillis()));
        parent.orchestrator.messageReceived(msg);
    }

    @Override
    public void onWebSocketConnect(Session sess) {
        super.onWebSocketConnect(sess);
        this.session = sess;
        try {
            // If the address cannot form a URI, the handler returns with endpoint still null.
            // Nothing is registered, and close then skips the map removal.
            this.endpoint = new AddressableEntity<>(uri(sess.getRemoteAddress()));
        } catch (URISyntaxException e) {
            LOGGER.error("Could not extract remote endpoint info from session", e);
            return;
        }
        // putIfAbsent keeps an existing session when the same remote endpoint is already mapped.
        parent.endpoints.putIfAbsent(endpoint, sess);
        parent.container.register(parent, endpoint);
        LOGGER.info("Socket connected: {}", path());
        if (path().equals("/FINDER/viewLostPersonInstances")) {
            FinderUtils.generateLPIListForClient(parent.orchestrator, parent.storagePlugin.getMetadataForAllLPIsAsJson(), endpoint);
        }
    }

    @Override
    public void onWebSocketText(String text) {
        long t1 = System.currentTimeMillis();
        // Keep-alive frames, in any letter case, are dropped before a message is made or logged.
        if (text.equalsIgnoreCase("keep-alive")) {
            return;
        }
        Message msg = newMessage(t1);
        msg.setPayload(new StringPayload(text));
        msg.setMetadataValue("http_headers", new String[0]);
        if (parent.logRequests) {
            // The file name is t1, then the path with slashes as underscores, then ".json". For
            // example, t1 = 123 on /FINDER/deleteSearch gives "123_FINDER_deleteSearch.json". A
            // write failure is only logged and the request still goes on.
            File log = new File(parent.requestLogLocation, t1 + path().replace('/', '_') + ".json");
            try {
                Files.write(log.toPath(), text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                LOGGER.warn("Unable to log request to {}", log, e);
            }
        }
        if (path().startsWith("/FINDER/deleteSearch")) {
            try {
                // path() does not throw on a missing field. Only text that is not JSON ends in the
                // warning, and the message is still handed on without the two ids.
                JsonNode request = MAPPER.readTree(text);
                msg.setMetadataValue("lpiuuid", request.path("lpiId").asText());
                msg.setMetadataValue("searchuuid", request.path("searchId").asText());
            } catch (IOException e) {
                LOGGER.warn("deleteSearch request is not JSON: {}", text, e);
            }
        }
        // Deletes and mission package lookups run on the common pool so the socket thread returns
        // at once. They are answered here and never reach hand. The message goes along as the
        // request the reply answers.
        if (path().startsWith("/FINDER/deleteLostPersonInstance")) {
            CompletableFuture.runAsync(() -> deleteInstance(text.trim(), msg));
        } else if (path().startsWith("/FINDER/getMissionPackageName")) {
            CompletableFuture.runAsync(() -> sendMissionPackageName(text, msg));
        } else {
            hand(msg, t1);
        }
    }

    /**
     * Both a malformed id (UUID.fromString throws) and a failed delete end in the same "No lost
     * person instance" error reply.
     */
    private void deleteInstance(String lpiId, Message request) {
        try {
            if (parent.storagePlugin.deleteLostPersonInstance(UUID.fromString(lpiId), true)) {
                FinderUtils.generateLPIDeletedResponseForClient(parent.orchestrator, lpiId, request);
                return;
            }
        } catch (IllegalArgumentException e) {
            LOGGER.warn("Not a lost person instance id: {}", lpiId);
        }
        FinderUtils.generateErrorResponseForClient(parent.orchestrator, "No lost person instance " + lpiId, request);
    }

    private void sendMissionPackageName(String text, Message request) {
        try {
            // Bad JSON throws an IOException, and so does an unknown instance id. Both take the
            // catch path, whose reply carries the exception message.
            MissionPackageRequest query = MAPPER.readValue(text, MissionPackageRequest.class);
            if (parent.storagePlugin.getMetadataForLPI(query.getRequestId()) == null) {
                throw new IOException("No lost person instance " + query.getRequestId());
            }
            String name = parent.storagePlugin.getLatestMPforLPI(query.getRequestId().toString());
            // The success reply is a JSON object with the device's callsign and the latest mission
            // package name for that instance.
            FinderUtils.generateSuccessResponseForClient(parent.orchestrator, MAPPER.writeValueAsString(
                    MAPPER.createObjectNode().put("callsign", query.getDeviceCallsign()).put("missionPackageName", name)), request);
        } catch (IOException e) {
            LOGGER.warn("Unable to answer mission package request {}", text, e);
            FinderUtils.generateErrorResponseForClient(parent.orchestrator, e.getMessage(), request);
        }
    }

    @Override
    public void onWebSocketBinary(byte[] bytes, int offset, int length) {
        long t1 = System.currentTimeMillis();
        Message msg = newMessage(t1);
        // Copies just the frame's slice, bytes[offset, offset + length), so the payload does not
        // hold the whole buffer. Binary frames skip logging and path dispatch.
        msg.setPayload(new ByteArrayPayload(Arrays.copyOfRange(bytes, offset, offset + length)));
        hand(msg, t1);
    }

    @Override
    public void onWebSocketClose(int statusCode, String reason) {
        super.onWebSocketClose(statusCode, reason);
        LOGGER.info("Socket closed: [{}] {}", statusCode, reason);
        if (endpoint != null) {
            // The two-argument remove only drops the entry if it still maps to this session, so a
            // later session under the same endpoint keeps its entry.
            parent.endpoints.remove(endpoint, session);
        }
        parent.container.unregister(parent, endpoint);
    }

    @Override
    public void onWebSocketError(Throwable cause) {
        super.onWebSocketError(cause);
        LOGGER.error("A WebSocket exception has occurred for endpoint: {}", endpoint, cause);
        // Unregisters from the container but leaves the endpoint map to onWebSocketClose.
        parent.container.unregister(parent, endpoint);
    }
}
