package talvator.OSPPRE;

import android.content.Intent;
import android.util.Log;

import com.galdetix.android.ipc.AtakBroadcast;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Asks the server for its lost person instances: the server sends the list as JSON when the
 * socket opens, and the list reaches LostPersonListDropDown under "lpis_list".
 */
public class LpiListWebSocketListener extends WebSocketListener {
    private static final String TAG = "LpiListWebSocketListener";
    private static final int NORMAL_CLOSURE = 1000;

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Intent intent = new Intent(LostPersonListDropDown.FINISHED_LOADING_ACTION);
        intent.putExtra("lpis_list", text);
        AtakBroadcast.a().a(intent);
        webSocket.close(NORMAL_CLOSURE, null);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(NORMAL_CLOSURE, null);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Log.e(TAG, "Could not list lost person instances", t);
        AtakBroadcast.a().a(new Intent(LostPersonListDropDown.ERROR_LOADING_ACTION));
    }
}
