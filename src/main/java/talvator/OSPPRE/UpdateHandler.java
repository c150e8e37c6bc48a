/*
 * Request handlers expose their request, and static helpers turn a StatusUpdateMessage into UI
 * feedback. handleStatusMessage records the status on the request and shows any warnings as a
 * toast on the map activity's UI thread. Unless the request was cancelled, it then broadcasts
 * either an error toast with a progress update or a hide-progress intent carrying the summary.
 */
package talvator.OSPPRE;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.maps.MapView;
import com.bbn.landsar.utils.StatusUpdateMessage;

/**
 * Interface implemented by request handlers that handle status updates.
 */
public interface UpdateHandler<T extends OsppreRequest> {
    String LOG_TAG = UpdateHandler.class.getName();

    /**
     * Builds an intent with the hide-progress action, the toast text, a delete-shapes flag set to
     * true and the request id, and passes it to AtakBroadcast.
     */
    static void broadcastToast(OsppreRequest request, String toastMsg) {
        Intent barIntent = new Intent();
        barIntent.setAction(ButtonAction.HIDE_PROGRESS_BAR_FOR_INSTANCE_LOAD_ACTION);
        barIntent.putExtra("toast_msg", toastMsg);
        barIntent.putExtra("delete_shapes_bool", true);
        barIntent.putExtra("request_id", request.getRequestId().toString());
        AtakBroadcast.a().a(barIntent);
    }

    static void handleStatusMessage(OsppreRequest request, final StatusUpdateMessage statusMessage) {

        request.updateStatus(statusMessage);

        if ((statusMessage.getWarnings() != null
                && statusMessage.getWarnings().size() > 0)) {
            // i is always below size, so ", " follows every warning and the substring drops the
            // last two characters. Example: [a, b] builds "a, b, " and shows "a, b".
            StringBuilder warnings = new StringBuilder();
            for (int i = 0; i < statusMessage.getWarnings().size(); i++) {
                warnings.append(statusMessage.getWarnings().get(i));
                if (i < statusMessage.getWarnings().size()) {
                    warnings.append(", ");
                }
            }
            String warningText = warnings.toString()
                    .substring(0, warnings.toString().length() - 2);
            // The map view's context has to be an Activity, because the toast is posted to its UI
            // thread.
            Activity activity = (Activity) (((View) MapView.getMapView()).getContext());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToast("Warning: " + warningText);
                }
            });
        }

        // Checked after the warnings, so a cancelled request still gets its status update and
        // warning toast, but no error or summary broadcast.
        if (request.cancelled) {
            return;
        }

        if (statusMessage.getErrors() != null
                && statusMessage.getErrors().size() > 0) {
            broadcastToast(request, "Server could not process request - Please check logs");
            for (String error : statusMessage.getErrors()) {
                Log.e(LOG_TAG, "onMessage: " + error);
            }
            Intent progBarIntent = new Intent();
            progBarIntent.setAction(ButtonAction.UPDATE_PROGRESS_BAR_ACTION);
            AtakBroadcast.a().a(progBarIntent);
        } else {
            Intent progBarIntent = new Intent();
            progBarIntent.setAction(ButtonAction.HIDE_PROGRESS_BAR_ACTION);
            progBarIntent.putExtra("summary", statusMessage.getSummary());
            AtakBroadcast.a().a(progBarIntent);
        }
    }

    T getRequest();
}
