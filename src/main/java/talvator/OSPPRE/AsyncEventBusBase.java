/*
 * Holds the bus's identifier, executor, dispatcher and subscriber exception handler, checking each
 * for null when the bus is built. The nested default handler logs a subscriber's exception at
 * SEVERE level.
 */
package talvator.OSPPRE;

import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base of the event buses that hand events to subscribers on an executor.
 */
public class AsyncEventBusBase {

    private final String identifier;
    private final Executor executor;
    private final EventDispatcher dispatcher;
    private final SubscriberExceptionHandler exceptionHandler;

    /**
     * All four arguments are checked at once, so a bus is never built with a null part.
     */
    AsyncEventBusBase(String identifier, Executor executor, EventDispatcher dispatcher,
                      SubscriberExceptionHandler exceptionHandler) {
        this.identifier = Preconditions.checkNotNull(identifier);
        this.executor = Preconditions.checkNotNull(executor);
        this.dispatcher = Preconditions.checkNotNull(dispatcher);
        this.exceptionHandler = Preconditions.checkNotNull(exceptionHandler);
    }

    /**
     * Logs each subscriber exception under the logger of this class.
     */
    static final class DefaultExceptionHandler implements SubscriberExceptionHandler {

        /**
         * The handler has no fields, so one shared instance is enough.
         */
        static final DefaultExceptionHandler INSTANCE = new DefaultExceptionHandler();

        @Override
        public void handleException(Throwable exception) {
            // The logger is looked up by this class's name on each call, and the exception is
            // attached to the log record.
            Logger.getLogger(AsyncEventBusBase.class.getName()).log(Level.SEVERE, "Exception thrown by subscriber", exception);
        }
    }
}
