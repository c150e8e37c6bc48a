package talvator.OSPPRE;

import android.util.Log;

import com.bbn.landsar.utils.StatusUpdateMessage;

/**
 * Reports the steps of an on-device lost person instance run to the request's handler, as the
 * server would report them over its status socket.
 */
public final class StatusReporter {
    private static final String TAG = "StatusReporter";

    private StatusReporter() {
    }

    /** Hands the message to the handler's request; with no handler it is only logged. */
    public static void sendStatusUpdate(RequestMessageHandler<?> handler, StatusUpdateMessage message) {
        if (handler == null) {
            Log.w(TAG, "No handler for status: " + message);
            return;
        }
        RequestMessageHandler.handleStatusMessage(handler.getRequest(), message);
    }

    /** Marks the message failed and sends it. */
    public static void reportFailure(RequestMessageHandler<?> handler, StatusUpdateMessage message) {
        message.setState(StatusUpdateMessage.STATE_ERROR);
        sendStatusUpdate(handler, message);
    }

    /**
     * Sends the message as in progress with the text as its summary; returns a fresh message for
     * the same instance, search, request and destination.
     */
    public static StatusUpdateMessage sendInProgressUpdate(RequestMessageHandler<?> handler, String text, StatusUpdateMessage message) {
        message.setState(StatusUpdateMessage.STATE_IN_PROGRESS);
        message.setSummary(text);
        sendStatusUpdate(handler, message);
        return new StatusUpdateMessage(message.getLpiId(), message.getSearchId(), message.getRequestId(), message.getDest());
    }

    /** Reports a step of the run as in progress. */
    public static void reportStep(RequestMessageHandler<?> handler, String step, StatusUpdateMessage message) {
        sendInProgressUpdate(handler, step, message);
    }

    /** Reports the last step: the run is done. */
    public static void reportFinalStep(RequestMessageHandler<?> handler, String step, StatusUpdateMessage message) {
        message.setState(StatusUpdateMessage.STATE_DONE);
        message.setSummary(step);
        sendStatusUpdate(handler, message);
    }
}
