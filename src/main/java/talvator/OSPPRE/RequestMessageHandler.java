package talvator.OSPPRE;

import com.bbn.landsar.utils.StatusUpdateMessage;

/**
 * A handler of a request's status updates; the same as UpdateHandler, under the name the
 * networking code uses.
 */
public interface RequestMessageHandler<T extends OsppreRequest> extends UpdateHandler<T> {

    static void broadcastToast(OsppreRequest request, String toastMsg) { UpdateHandler.broadcastToast(request, toastMsg); }

    static void handleStatusMessage(OsppreRequest request, StatusUpdateMessage statusMessage) {
        UpdateHandler.handleStatusMessage(request, statusMessage);
    }
}
