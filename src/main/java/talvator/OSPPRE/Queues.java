/*
 * Static factories for standard JDK queues and deques, plus two helpers that move up to a given
 * number of elements from a blocking queue into a collection within a time limit. Factories that
 * take an Iterable use the type's copy constructor when handed a Collection and otherwise add
 * elements one at a time. drainWithTimeout lets interrupts escape. drainInterruptibly absorbs them
 * and restores the thread's interrupt flag before returning. The class cannot be instantiated.
 */
package talvator.OSPPRE;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

@RuntimeTypeAnnotation
@CompatibilityMarker(emulated = true)
public final class Queues {
    /**
     * Both synchronized views hand the work to SynchronizationWrappers with null as the second
     * argument, so any locking rules are those of that class.
     */
    public static <E> Deque<E> synchronizedDeque(Deque<E> deque) {
        return SynchronizationWrappers.wrapDeque(deque, null);
    }

    public static <E> Queue<E> synchronizedQueue(Queue<E> queue) {
        return SynchronizationWrappers.wrapQueue(queue, null);
    }

    @Experimental
    @Internal2
    public static <E> ArrayBlockingQueue<E> newArrayBlockingQueue(int capacity) {
        // ArrayBlockingQueue rejects a capacity below 1 with IllegalArgumentException, and the
        // capacity stays fixed for the queue's life.
        return new ArrayBlockingQueue<>(capacity);
    }

    public static <E> ArrayDeque<E> newArrayDeque(Iterable<? extends E> elements) {
        // A Collection is copied in one constructor call, while any other Iterable is walked
        // through CollectionUtils.addAll. ArrayDeque rejects nulls, so a null element throws
        // NullPointerException.
        if (elements instanceof Collection) {
            return new ArrayDeque<>((Collection<? extends E>) elements);
        } else {
            ArrayDeque<E> deque = new ArrayDeque<>();
            CollectionUtils.addAll(deque, elements);
            return deque;
        }
    }

    public static <E> ArrayDeque<E> newEmptyArrayDeque() {
        return new ArrayDeque<>();
    }

    /**
     * Same as {@link #newEmptyArrayDeque()}.
     */
    public static <E> ArrayDeque<E> newArrayDeque() {
        return newEmptyArrayDeque();
    }

    @Experimental
    @Internal2
    public static <E> ConcurrentLinkedQueue<E> newConcurrentLinkedQueue(Iterable<? extends E> elements) {
        // Same Collection-versus-Iterable split as newArrayDeque; this queue also rejects null
        // elements.
        if (elements instanceof Collection) {
            return new ConcurrentLinkedQueue<>((Collection<? extends E>) elements);
        } else {
            ConcurrentLinkedQueue<E> queue = new ConcurrentLinkedQueue<>();
            CollectionUtils.addAll(queue, elements);
            return queue;
        }
    }

    @Experimental
    @Internal2
    public static <E> ConcurrentLinkedQueue<E> newEmptyConcurrentLinkedQueue() {
        return new ConcurrentLinkedQueue<>();
    }

    /**
     * Same as {@link #newEmptyConcurrentLinkedQueue()}.
     */
    @Experimental
    @Internal2
    public static <E> ConcurrentLinkedQueue<E> newConcurrentLinkedQueue() {
        return newEmptyConcurrentLinkedQueue();
    }

    @Experimental
    @Internal2
    public static <E> LinkedBlockingDeque<E> newLinkedBlockingDeque(Iterable<? extends E> elements) {
        // The result is unbounded (capacity Integer.MAX_VALUE) whichever branch runs.
        if (elements instanceof Collection) {
            return new LinkedBlockingDeque<>((Collection<? extends E>) elements);
        } else {
            LinkedBlockingDeque<E> deque = new LinkedBlockingDeque<>();
            CollectionUtils.addAll(deque, elements);
            return deque;
        }
    }

    @Experimental
    @Internal2
    public static <E> LinkedBlockingDeque<E> newEmptyLinkedBlockingDeque() {
        return new LinkedBlockingDeque<>();
    }

    @Experimental
    @Internal2
    public static <E> LinkedBlockingDeque<E> newBoundedLinkedBlockingDeque(int capacity) {
        // A capacity of zero or less throws IllegalArgumentException. Once the deque is full, put
        // blocks and offer returns false.
        return new LinkedBlockingDeque<>(capacity);
    }

    @Experimental
    @Internal2
    public static <E> LinkedBlockingQueue<E> newLinkedBlockingQueue(Iterable<? extends E> elements) {
        if (elements instanceof Collection) {
            // Like the deque version, the queue is unbounded however many elements it starts with.
            return new LinkedBlockingQueue<>((Collection<? extends E>) elements);
        } else {
            LinkedBlockingQueue<E> queue = new LinkedBlockingQueue<>();
            CollectionUtils.addAll(queue, elements);
            return queue;
        }
    }

    @Experimental
    @Internal2
    public static <E> LinkedBlockingQueue<E> newEmptyLinkedBlockingQueue() {
        return new LinkedBlockingQueue<>();
    }

    @Experimental
    @Internal2
    public static <E> LinkedBlockingQueue<E> newBoundedLinkedBlockingQueue(int capacity) {
        // Same capacity rule as the bounded deque: the capacity must be positive.
        return new LinkedBlockingQueue<>(capacity);
    }

    @Experimental
    @Internal2
    public static <E extends Comparable> PriorityBlockingQueue<E> newPriorityBlockingQueue(Iterable<? extends E> elements) {
        // Elements come out in natural order, except that copying a SortedSet or PriorityQueue
        // keeps that source's comparator.
        if (elements instanceof Collection) {
            return new PriorityBlockingQueue<>((Collection<? extends E>) elements);
        } else {
            PriorityBlockingQueue<E> queue = new PriorityBlockingQueue<>();
            CollectionUtils.addAll(queue, elements);
            return queue;
        }
    }

    @Experimental
    @Internal2
    public static <E extends Comparable> PriorityBlockingQueue<E> newEmptyPriorityBlockingQueue() {
        return new PriorityBlockingQueue<>();
    }

    /**
     * Same ordering rule as the blocking variant, but this queue is not thread-safe and never
     * blocks.
     */
    public static <E extends Comparable> PriorityQueue<E> newPriorityQueue(Iterable<? extends E> elements) {
        if (elements instanceof Collection) {
            return new PriorityQueue<>((Collection<? extends E>) elements);
        } else {
            PriorityQueue<E> queue = new PriorityQueue<>();
            CollectionUtils.addAll(queue, elements);
            return queue;
        }
    }

    public static <E extends Comparable> PriorityQueue<E> newEmptyPriorityQueue() {
        return new PriorityQueue<>();
    }

    @Experimental
    @Internal2
    public static <E> SynchronousQueue<E> newSynchronousQueue() {
        // Has no capacity: each insert waits for a matching remove, and each remove waits for an
        // insert.
        return new SynchronousQueue<>();
    }

    /**
     * Private, so the class only offers static helpers.
     */
    private Queues() {
    }

    @Experimental
    @CanIgnoreReturnValue
    @Internal2
    public static <E> int drainWithTimeout(BlockingQueue<E> q, Collection<? super E> buffer, int numElements, long timeout, TimeUnit unit) throws InterruptedException {
        // The deadline is fixed once up front, so the total wait across all polls stays bounded by
        // timeout. For example, with 2 seconds, a poll made after 1.5 seconds waits at most 0.5.
        Preconditions.checkNotNull(buffer);
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        int added = 0;

        // With numElements of zero or less, the loop never runs and 0 is returned without touching
        // the queue.
        while (added < numElements) {
            // drainTo takes only what is ready now, without waiting. For example, asking for 5
            // with 3 present adds 3, then the poll below waits for a fourth.
            added += q.drainTo(buffer, numElements - added);
            if (added >= numElements) {
                return added;
            }

            // The remaining time can be zero or negative; poll then returns at once, giving null
            // if the queue is empty, and that ends the loop.
            E e = q.poll(deadline - System.nanoTime(), TimeUnit.NANOSECONDS);
            if (e == null) {
                // On timeout the returned count may be below numElements. An InterruptedException
                // from poll propagates instead.
                break;
            }
            buffer.add(e);
            ++added;
        }


        return added;
    }

    @Experimental
    @CanIgnoreReturnValue
    @Internal2
    public static <E> int drainInterruptibly(BlockingQueue<E> q, Collection<? super E> buffer, int numElements, long timeout, TimeUnit unit) {
        Preconditions.checkNotNull(buffer);
        // Same fixed deadline and drain-then-poll steps as drainWithTimeout, but no checked
        // exception escapes.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        int added = 0;
        boolean interrupted = false;

        try {
            while (added < numElements) {
                added += q.drainTo(buffer, numElements - added);
                if (added >= numElements) {
                    return added;
                }

                // an interrupt only retries the poll; it is restored before returning
                E e;
                while (true) {
                    try {
                        // Each retry recomputes the remaining time from the fixed deadline, so
                        // interrupts do not extend the total wait.
                        e = q.poll(deadline - System.nanoTime(), TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException ex) {
                        interrupted = true;
                    }
                }

                if (e == null) {
                    return added;
                }

                buffer.add(e);
                ++added;
            }

            return added;
        } finally {
            if (interrupted) {
                // Runs on every exit path, including the early returns, so callers still see the
                // interrupt.
                Thread.currentThread().interrupt();
            }

        }
    }
}
