package talvator.OSPPRE;

import android.content.Intent;
import android.util.Log;

import com.bbn.landsar.utils.StatusUpdateMessage;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.galdetix.android.ipc.AtakBroadcast;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Asks the server to delete one lost person instance: sends its id when the socket opens; the
 * server's status reply becomes FINISHED_DELETING_ACTION (extra "deleted_lpi_uuid") or, for an
 * error status or a failed connection, ERROR_DELETING_ACTION.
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
        try {
            StatusUpdateMessage status = OsppreObjectMapper.getInstance().readValue(text, StatusUpdateMessage.class);
            if (status.isError()) {
                intent = new Intent(LostPersonListDropDown.ERROR_DELETING_ACTION);
            } else {
                intent = new Intent(LostPersonListDropDown.FINISHED_DELETING_ACTION);
                intent.putExtra("deleted_lpi_uuid", lpiUuid);
            }
        } catch (Exception e) {
            Log.e(TAG, "Unreadable reply: " + text, e);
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
