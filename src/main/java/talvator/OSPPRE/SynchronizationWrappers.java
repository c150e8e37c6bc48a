package talvator.OSPPRE;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Deque;
import java.util.Queue;

/**
 * Wraps queues so that every call runs while holding a lock: the given mutex, or the wrapper
 * itself when the mutex is null. Iterating still needs the caller to hold the lock.
 */
final class SynchronizationWrappers {

    private SynchronizationWrappers() {
    }

    static <E> Queue<E> wrapQueue(Queue<E> queue, Object mutex) {
        return wrap(Queue.class, queue, mutex);
    }

    static <E> Deque<E> wrapDeque(Deque<E> deque, Object mutex) {
        return wrap(Deque.class, deque, mutex);
    }

    @SuppressWarnings("unchecked")
    private static <T> T wrap(Class<?> type, Object delegate, Object mutex) {
        InvocationHandler handler = (proxy, method, args) -> {
            synchronized (mutex != null ? mutex : proxy) {
                try {
                    return method.invoke(delegate, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }
}
