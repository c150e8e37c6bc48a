/*
 * Builds an event bus on AsyncEventBusBase: all three constructors pass the given executor and
 * fresh settings from DefaultExecutorSettings.create(), and fill a missing identifier with
 * "default" and a missing handler with AsyncEventBusBase.DefaultExceptionHandler.INSTANCE.
 */
package talvator.OSPPRE;

import java.util.concurrent.Executor;

@Subscribed
public class AsyncEventBus extends AsyncEventBusBase {
    public AsyncEventBus(String identifier, Executor executor) {
        super(identifier, executor, DefaultExecutorSettings.create(), AsyncEventBusBase.DefaultExceptionHandler.INSTANCE);
    }

    public AsyncEventBus(Executor executor, SubscriberExceptionHandler subscriberExceptionHandler) {
        super("default", executor, DefaultExecutorSettings.create(), subscriberExceptionHandler);
    }

    public AsyncEventBus(Executor executor) {
        super("default", executor, DefaultExecutorSettings.create(), AsyncEventBusBase.DefaultExceptionHandler.INSTANCE);
    }
}
