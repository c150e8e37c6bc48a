/*
 * Carries one request over an OkHttp WebSocket and relays the server's status messages for it. On
 * open the request inputs are serialized to JSON with the shared object mapper and sent; each
 * incoming text is then parsed as a StatusUpdateMessage and passed to
 * RequestMessageHandler.handleStatusMessage. A watchdog timer, restarted after the send and on
 * every message, closes the socket and tells the user after five minutes of silence; closing and
 * failure cancel it. Failures other than a broken pipe mark the request with a network-failure
 * status.
 */
package talvator.OSPPRE;

import android.content.Intent;
import android.util.Log;
import androidx.annotation.Nullable;

import com.galdetix.android.ipc.AtakBroadcast;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.api.OsppreObjectMapper;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * WebSocket listener class that handles status update messages
 *
 * @param <T> - The request type associated with the Websocket
 */
public class StatusWebSocketListener<T extends OsppreRequest> extends WebSocketListener implements RequestMessageHandler<T> {
    private static final String TAG = "pN";

    /**
     * Close codes from the WebSocket protocol for normal closure and unsupported data.
     */
    private static final int NORMAL_CLOSE = 1000;
    private static final int UNSUPPORTED_DATA = 1003;

    private T request;
    /**
     * Starts with no task. It is replaced on every reset because a cancelled java.util.Timer
     * cannot schedule new tasks.
     */
    private Timer watchdogTimer = new Timer();

    public StatusWebSocketListener(T request) {
        this.request = request;
    }

    /**
     * Resets the timeout timer for the connection
     *
     * @param webSocket - the websocket connection this listener is attached to
     */
    private void resetWatchdog(final WebSocket webSocket) {
        watchdogTimer.cancel();
        watchdogTimer = new Timer();
        
        // Runs on the timer's own thread: closes the socket normally, toasts the user and
        // broadcasts an intent with the hide-progress action.
        watchdogTimer.schedule(new TimerTask() {
            @Override
            public void run() { 
                webSocket.close(NORMAL_CLOSE, null);
                RequestMessageHandler.broadcastToast(StatusWebSocketListener.this.request, "Received no response from the server after five minutes");
                
                // hide loading bar
                final Intent intent = new Intent();
                intent.setAction(ButtonAction.HIDE_PROGRESS_BAR_ACTION);
                final AtakBroadcast atakBroadcast = AtakBroadcast.a();
                atakBroadcast.a(intent);
            }
        }, 300000); // five minutes
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the peer's close and stops the watchdog so that it cannot fire after the
        // connection ends.
        webSocket.close(NORMAL_CLOSE, null);
        watchdogTimer.cancel();
        Log.d(TAG, "Closing: " + code + " / " + reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, final @Nullable Response response) {
        String error = "Error: " + t.getMessage();
        watchdogTimer.cancel();

        // A broken pipe is only logged as a warning; the request status is left untouched and no
        // toast is shown. A null exception message gives "Error: null".
        if (error.contains("Broken pipe"))
            Log.w(TAG, error);
        else {
            final StatusUpdateMessage statusUpdateMessage = new StatusUpdateMessage();
            statusUpdateMessage.setState((short) 4);
            statusUpdateMessage.setErrors(Collections.singletonList(error));
            statusUpdateMessage.setSummary("Network failure");
            request.setStatus(statusUpdateMessage);

            Log.e(TAG, error, t);
            t.printStackTrace();
            RequestMessageHandler.broadcastToast(request, "Error: Network failure");
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Log.d(TAG, "onMessage: Received " + text);

        ObjectMapper objectMapper = OsppreObjectMapper.getInstance();
        
        try {
            // Reset before parsing, so any message, even one that fails to parse, restarts the
            // five-minute window.
            resetWatchdog(webSocket);
            final StatusUpdateMessage statusUpdateMessage = objectMapper.readValue(text, StatusUpdateMessage.class);
            RequestMessageHandler.handleStatusMessage(request, statusUpdateMessage);
            
        } catch (Exception e) {
            Log.e(TAG, "Unable to parse status update message", e);
            RequestMessageHandler.broadcastToast(request, "Unable to parse status update message");
            webSocket.close(UNSUPPORTED_DATA, "Unable to parse status update message");
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        ObjectMapper objectMapper = OsppreObjectMapper.getInstance();

        try {
            // The watchdog starts only after a successful send; if serialization fails, the error
            // is only logged and the socket stays open without a timeout.
            final String body = objectMapper.writeValueAsString(request.getInputs());
            Log.d(TAG, "onOpen: Sending " + request.getInputs());
            webSocket.send(body);
            resetWatchdog(webSocket);
        } catch (Exception e) {
            Log.e(TAG, "Could not write request", e);
        }
    }

    @Override
    public T getRequest() { return request; }
}
