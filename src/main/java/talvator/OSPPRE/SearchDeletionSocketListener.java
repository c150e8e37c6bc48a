/*
 * Handles one search deletion over a WebSocket. When the socket opens, it sends the request JSON
 * given to the constructor. Each text message is parsed into a StatusUpdateMessage. State 2 or 4
 * shows the summary as a toast on the UI thread and closes the socket, while any other state is
 * logged and the socket stays open for later messages. The closing and failure callbacks only log,
 * apart from answering the peer's close.
 */
package talvator.OSPPRE;

import android.app.Activity;
import android.view.View;
import androidx.annotation.Nullable;

import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.log.Log;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.api.OsppreObjectMapper;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class SearchDeletionSocketListener extends WebSocketListener {
    private static final String TAG = "ih";
    private static final int CLOSE_CODE = 1000; // 1000 = normal closure
    /**
     * Serialized deletion request, set once in the constructor and sent unchanged from onOpen.
     */
    private String requestJson;

    public SearchDeletionSocketListener(String requestJson) {
        super();
        this.requestJson = requestJson;
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the peer's close with a normal close so the closing handshake completes; the
        // peer's code and reason are only logged.
        webSocket.close(CLOSE_CODE, /*reason=*/null);
        Log.d(TAG, "Closing: " + code + " / " + reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
        Log.e(TAG, "Error: " + t.getMessage());
        t.printStackTrace();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Log.d(TAG, "onMessage: Received " + text);
        ObjectMapper mapper = OsppreObjectMapper.getInstance();
        try {
            StatusUpdateMessage status = mapper.readValue(text, StatusUpdateMessage.class);

            // State 2: deletion succeeded, state 4: deletion failed
            if (status.getState() == 2) {
                Log.i(TAG, "Successfully deleted search");
                Activity activity = (Activity) MapView.getMapView().getContext();
                // OkHttp calls listener methods on its own thread, so the toast is posted to the
                // activity's UI thread. This assumes the map view's context is an Activity;
                // otherwise the cast throws and the catch below logs it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(status.getSummary());
                    }
                });
            } else if (status.getState() == 4) {
                Log.e(TAG, "Error deleting search");
                Activity activity = (Activity) MapView.getMapView().getContext();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(status.getSummary());
                    }
                });
            } else {
                Log.w(TAG, "Unhandled message state = " + status.getState());
                // Returning here skips the close, so the socket keeps listening for a later
                // message with state 2 or 4.
                return;
            }
            // Success or failure: close the connection
            webSocket.close(CLOSE_CODE, /*reason=*/null);
        } catch (Exception e) {
            // Parse errors and any exception from the branches above end here without closing the
            // socket.
            Log.e(TAG, "Unable to parse response message", e);
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Log.d(TAG, "onOpen");
        webSocket.send(requestJson);
    }
}
