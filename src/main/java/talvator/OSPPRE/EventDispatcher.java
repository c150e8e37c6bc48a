package talvator.OSPPRE;

import java.util.Iterator;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Strategy for dispatching events to subscribers.
 */
@Subscribed
abstract class EventDispatcher {

    /**
     * Dispatches the specified {@code event} to the specified {@code subscribers}.
     * <p>
     * Implementations call {@link Subscriber#dispatchEvent(Object)} to deliver an
     * event to a subscriber.
     *
     * @param event       the event
     * @param subscribers an iterator of subscribers that have matched the event type
     */
    abstract void dispatch(Object event, Iterator<Subscriber> subscribers);

    /**
     * Returns a dispatcher that dispatches events as soon as we receive them in {@link
     * #dispatch(Object, Iterator)}.
     *
     * @return immediate event dispatcher
     */
    static EventDispatcher immediate() {
        return Immediate.INSTANCE;
    }

    /**
     * Returns a dispatcher that dispatches events from a queue belonging to the dispatcher.
     *
     * @return a queued event dispatcher
     */
    static EventDispatcher queued() {
        return new Queued();
    }

    /**
     * Stateless shared instance. A subscriber that posts during dispatch gets its event delivered
     * inline, before the remaining subscribers of the current event.
     */
    private static final class Immediate extends EventDispatcher {
        private static final Immediate INSTANCE = new Immediate();

        @Override
        void dispatch(Object event, Iterator<Subscriber> subscribers) {
            Preconditions.checkNotNull(event);
            while (subscribers.hasNext()) {
                subscribers.next().dispatchEvent(event);
            }
        }
    }

    /**
     * One queue is shared by all threads using this dispatcher. A thread draining it may deliver
     * events that another thread enqueued.
     */
    private static final class Queued extends EventDispatcher {
        private final ConcurrentLinkedQueue<QueuedEvent> queue = Queues
                .newConcurrentLinkedQueue();

        @Override
        void dispatch(Object event, Iterator<Subscriber> subscribers) {
            Preconditions.checkNotNull(event);
            while (subscribers.hasNext()) {
                queue.add(new QueuedEvent(event, subscribers.next()));
            }
            QueuedEvent next;
            // A nested dispatch from a subscriber also drains this same queue, so delivery order
            // is not strictly first-in first-out across nesting.
            while ((next = queue.poll()) != null) {
                next.subscriber.dispatchEvent(next.event);
            }
        }

        private static final class QueuedEvent {
            private final Object event;
            private final Subscriber subscriber;

            private QueuedEvent(Object event, Subscriber subscriber) {
                this.event = event;
                this.subscriber = subscriber;
            }
        }
    }

    /**
     * Returns a dispatcher that keeps a separate queue for each publishing thread. Events
     * posted while that thread is already dispatching are delivered after the current ones.
     *
     * @return a thread confined queued event dispatcher
     */
    static EventDispatcher perThreadQueued() {
        return new PerThreadQueued();
    }

    /**
     * Nested posts on the same thread are queued and delivered only after every subscriber of the
     * current event has run.
     */
    private static final class PerThreadQueued extends EventDispatcher {

        private final ThreadLocal<Queue<PerThreadEvent>> queues =
            new ThreadLocal<Queue<PerThreadEvent>>() {
                @Override protected Queue<PerThreadEvent> initialValue() {
                    return Queues.newArrayDeque();
                }
        };

        private final ThreadLocal<Boolean> dispatching = new ThreadLocal<Boolean>() {
            @Override protected Boolean initialValue() {
                return false;
            }
        };

        @Override
        void dispatch(Object event, Iterator<Subscriber> subscribers) {
            Preconditions.checkNotNull(event);
            Preconditions.checkNotNull(subscribers);
            Queue<PerThreadEvent> queueForThread = Objects.requireNonNull(queues.get());
            queueForThread.offer(new PerThreadEvent(event, subscribers));
            // Only the outermost call on a thread drains the queue. Re-entrant calls just enqueue
            // their event and return.
            if (!dispatching.get()) {
                dispatching.set(true);
                try {
                    PerThreadEvent nextEvent;
                    while ((nextEvent = queueForThread.poll()) != null) {
                        while (nextEvent.subscribers.hasNext()) {
                            nextEvent.subscribers.next().dispatchEvent(nextEvent.event);
                        }
                    }
                } finally {
                    // Removing both thread locals avoids leaking state on pooled threads. If a
                    // subscriber throws, the events still queued for this thread are dropped.
                    dispatching.remove();
                    queues.remove();
                }
            }
        }

        private static final class PerThreadEvent {
            private final Object event;
            private final Iterator<Subscriber> subscribers;

            private PerThreadEvent(Object event, Iterator<Subscriber> subscribers) {
                this.event = event;
                this.subscribers = subscribers;
            }
        }
    }
}
