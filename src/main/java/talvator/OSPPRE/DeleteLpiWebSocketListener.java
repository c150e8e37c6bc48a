package talvator.OSPPRE;

import android.content.Intent;
import android.util.Log;

import com.galdetix.android.ipc.AtakBroadcast;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Asks the server to delete one lost person instance: sends its id when the socket opens; the
 * server replies with that id once deleted (FINISHED_DELETING_ACTION, extra "deleted_lpi_uuid");
 * any other reply (the server's error text) or a failed connection gives ERROR_DELETING_ACTION.
 */
public class DeleteLpiWebSocketListener extends WebSocketListener {
    private static final String TAG = "DeleteLpiWebSocketListener";
    private static final int NORMAL_CLOSURE = 1000;
    private final String lpiUuid;

    public DeleteLpiWebSocketListener(String lpiUuid) {
        this.lpiUuid = lpiUuid;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        webSocket.send(lpiUuid);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Intent intent;
        if (lpiUuid.equals(text.trim())) {
            intent = new Intent(LostPersonListDropDown.FINISHED_DELETING_ACTION);
            intent.putExtra("deleted_lpi_uuid", lpiUuid);
        } else {
            Log.e(TAG, "Server did not delete " + lpiUuid + ": " + text);
            intent = new Intent(LostPersonListDropDown.ERROR_DELETING_ACTION);
        }
        AtakBroadcast.a().a(intent);
        webSocket.close(NORMAL_CLOSURE, null);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(NORMAL_CLOSURE, null);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Log.e(TAG, "Could not delete lost person instance " + lpiUuid, t);
        AtakBroadcast.a().a(new Intent(LostPersonListDropDown.ERROR_DELETING_ACTION));
    }
}
