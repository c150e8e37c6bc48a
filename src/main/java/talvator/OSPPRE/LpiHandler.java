package talvator.OSPPRE;

/**
 * Handles the status updates of a lost person instance run on the device, for its request.
 */
public class LpiHandler<T extends OsppreRequest> implements RequestMessageHandler<T> {
    private final T request;

    public LpiHandler(T request) {
        this.request = request;
    }

    @Override
    public T getRequest() { return request; }
}
