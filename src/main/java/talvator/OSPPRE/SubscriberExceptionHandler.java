package talvator.OSPPRE;

/**
 * Handles an exception a subscriber threw while receiving an event.
 */
public interface SubscriberExceptionHandler {

    void handleException(Throwable exception);
}
