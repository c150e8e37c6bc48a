package talvator.OSPPRE;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

/**
 * One method of a listener object that receives events; each event is handed to it on the
 * executor.
 */
class Subscriber {

    private final Object target;
    private final Method method;
    private final Executor executor;

    Subscriber(Object target, Method method, Executor executor) {
        this.target = target;
        this.method = method;
        this.executor = executor;
        method.setAccessible(true);
    }

    /**
     * Calls the method with the event, on the executor.
     */
    void dispatchEvent(Object event) {
        executor.execute(() -> {
            try {
                method.invoke(target, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Method became inaccessible: " + method, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Subscriber " + method + " failed on event " + event, e.getCause());
            }
        });
    }
}
