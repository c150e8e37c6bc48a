package com.bbn.roger.reporting;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Class representing the system metrics for the Roger RE.
 */
public class RogerSystemMetric {

    private final AtomicLong messagesStarted;
    private final AtomicLong totalProcessTime;
    private final int recordInterval;
    private final long startTime;
    private final AtomicLong minimumProcessTime;
    private final AtomicLong maximumProcessTime;
    private final AtomicLong droppedMessages;
    private final AtomicLong sentMessages;

    private final List<AtomicLong> messagesStartedHistogram;
    private final List<AtomicLong> processTimeHistogram;
    private final List<AtomicLong> minimumProcessTimeHistogram;
    private final List<AtomicLong> maximumProcessTimeHistogram;
    private final List<AtomicLong> sentMessagesHistogram;
    private final List<AtomicLong> droppedMessagesHistogram;

    /**
     * Constructor.
     *
     * @param recordInterval record interval in seconds
     */
    public RogerSystemMetric(int recordInterval) {

        this.messagesStarted = new AtomicLong(0);
        this.totalProcessTime = new AtomicLong(0);
        // Starts at 999999999 so the first recorded time becomes the minimum. With no recorded
        // times, getMinimumProcessTime returns 999999999.
        this.minimumProcessTime = new AtomicLong(999999999);
        this.maximumProcessTime = new AtomicLong(0);
        this.droppedMessages = new AtomicLong(0);
        this.sentMessages = new AtomicLong(0);
        this.recordInterval = recordInterval;
        // Milliseconds since the epoch at construction, as System.currentTimeMillis gives them.
        this.startTime = System.currentTimeMillis();

        int size;
        // recordInterval must be above 0, or this division throws ArithmeticException. The size
        // covers one hour of slots, with at least 15. Interval 10 gives 3600 / 10 = 360 slots;
        // interval 3600 gives 1, so 15 is used.
        if ((3600 / recordInterval) > 15) {
            size = 3600 / recordInterval;
        } else {
            size = 15;
        }

        this.messagesStartedHistogram = new CopyOnWriteArrayList<>();
        // Every histogram begins with one slot, so the increment and update methods always find a
        // last element. That last element is the interval being filled.
        this.messagesStartedHistogram.add(new AtomicLong(0));
        this.processTimeHistogram = new CopyOnWriteArrayList<>();
        this.processTimeHistogram.add(new AtomicLong(0));
        this.minimumProcessTimeHistogram = new CopyOnWriteArrayList<>();
        this.minimumProcessTimeHistogram.add(new AtomicLong(999999999));
        this.maximumProcessTimeHistogram = new CopyOnWriteArrayList<>();
        this.maximumProcessTimeHistogram.add(new AtomicLong(0));
        this.sentMessagesHistogram = new CopyOnWriteArrayList<>();
        this.sentMessagesHistogram.add(new AtomicLong(0));
        this.droppedMessagesHistogram = new CopyOnWriteArrayList<>();
        this.droppedMessagesHistogram.add(new AtomicLong(0));

        // start a new histogram slot every recordInterval seconds
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setDaemon(true);
                return thread;
            }
        });
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    messagesStartedHistogram.add(new AtomicLong(0));
                    processTimeHistogram.add(new AtomicLong(0));
                    // A fresh minimum slot uses the same start value, so an interval with no
                    // recorded times reports 999999999.
                    minimumProcessTimeHistogram.add(new AtomicLong(999999999));
                    maximumProcessTimeHistogram.add(new AtomicLong(0));
                    sentMessagesHistogram.add(new AtomicLong(0));
                    droppedMessagesHistogram.add(new AtomicLong(0));
                }
            }
        };

        // The first new slot is added after one recordInterval, then one every recordInterval
        // seconds. A period of zero or less is rejected with IllegalArgumentException. Each
        // instance starts its own scheduler thread.
        executor.scheduleAtFixedRate(task, recordInterval, recordInterval, TimeUnit.SECONDS);

    }


    /**
     * private class helper to test if supplied time is a more extreme value
     * for the maximum processing time and set its value to the new extreme.
     * Retry tail recursively when this thread loses ownership to another thread
     * between get and failed update of the value.
     */
    private void setIfMaximumProcessTime(final long processTime) {

        final long currentValue = this.maximumProcessTime.get();

        // Updates only when processTime is larger. A failed compare-and-set means another thread
        // changed the value since the get, so the call re-reads and tries again until the stored
        // maximum is at least processTime.
        if (processTime > currentValue
                && !this.maximumProcessTime.compareAndSet(currentValue, processTime)) {
            setIfMaximumProcessTime(processTime);
        }
    }

    /**
     * Private class helper to test if supplied time is a more extreme value
     * for the maximum processing time interval and set its value to the new extreme.
     * Retry tail recursively when this thread loses ownership to another thread
     * between get and failed update of the value.
     */
    private void setIfMaximumProcessTimeInterval(final long processTime) {

        // get the current interval
        int interval = this.maximumProcessTimeHistogram.size() - 1;
        // Works on the last slot only, the interval currently being recorded.
        final long currentValue = this.maximumProcessTimeHistogram.get(interval).get();

        if (processTime > currentValue
                && !this.maximumProcessTimeHistogram.get(interval).compareAndSet(currentValue, processTime)) {
            setIfMaximumProcessTimeInterval(processTime);
        }
    }

    /**
     * private class helper to test if supplied time is a more extreme value
     * for the minimum processing time and set its value to the new extreme.
     * Retry tail recursively when this thread loses ownership to another thread
     * between get and failed update of the value.
     */
    private void setIfMinimumProcessTime(final long processTime) {

        final long currentValue = this.minimumProcessTime.get();

        // Mirror of the maximum: retries until the stored minimum is at most processTime.
        if (processTime < currentValue
                && !this.minimumProcessTime.compareAndSet(currentValue, processTime)) {
            setIfMinimumProcessTime(processTime);
        }
    }

    /**
     * Private class helper to test if supplied time is a more extreme value
     * for the minimum processing time interval and set its value to the new extreme.
     * Retry tail recursively when this thread loses ownership to another thread
     * between get and failed update of the value.
     */
    private void setIfMinimumProcessTimeInterval(final long processTime) {

        // get the current interval
        int interval = this.minimumProcessTimeHistogram.size() - 1;
        final long currentValue = this.minimumProcessTimeHistogram.get(interval).get();

        if (processTime < currentValue
                && !this.minimumProcessTimeHistogram.get(interval).compareAndSet(currentValue, processTime)) {
            setIfMinimumProcessTimeInterval(processTime);
        }
    }

    /**
     * Add to the system's process time value and return what the new total is.
     *
     * @param processTime the value to add
     * @return a total time from the start of the run
     */
    public long addProcessTime(long processTime) {

        // The time goes into the current interval slot and into the running total; only the total
        // is returned.
        this.processTimeHistogram.get(processTimeHistogram.size() - 1).addAndGet(processTime);
        return this.totalProcessTime.addAndGet(processTime);
    }

    /**
     * Increment the number of dropped messages by one, in the total and in the
     * current interval slot.
     *
     * @return the total number messages dropped
     */
    public long incrementDroppedMessages() {

        this.droppedMessagesHistogram.get(droppedMessagesHistogram.size() - 1).incrementAndGet();
        return this.droppedMessages.incrementAndGet();
    }

    /**
     * Increment the started message count for the system by 1 message.
     *
     * @return the new increment value of the messages started counter.
     */
    public long incrementMessagesStarted() {

        this.messagesStartedHistogram.get(messagesStartedHistogram.size() - 1).incrementAndGet();
        // The total counts every message started since construction, while the slot counts only
        // the current interval.
        return this.messagesStarted.incrementAndGet();
    }

    /**
     * Increment the number of sent messages by one, in the total and in the
     * current interval slot.
     *
     * @return the total number messages sent
     */
    public long incrementSentMessage() {
        this.sentMessagesHistogram.get(sentMessagesHistogram.size() - 1).incrementAndGet();
        return this.sentMessages.incrementAndGet();
    }

    /**
     * Set the maximum value if it is a new extreme.
     *
     * @param value a potential extreme value
     */
    public void setIfMaximumTime(final long value) {

        // The all-time value is checked first, then the interval value, each on its own. A value
        // may raise the current slot without raising the all-time maximum.
        setIfMaximumProcessTime(value);
        setIfMaximumProcessTimeInterval(value);
    }

    /**
     * Set the minimum value if it is a new extreme.
     *
     * @param value a potential extreme value
     */
    public void setIfMinimumTime(final long value) {

        setIfMinimumProcessTime(value);
        setIfMinimumProcessTimeInterval(value);
    }

    public long getDroppedMessages() {
        return this.droppedMessages.get();
    }

    /**
     * Returns the list itself. Its length is one more than the number of elapsed intervals, and
     * the last element is still being filled.
     */
    public List<AtomicLong> getDroppedMessagesHistogram() {
        return this.droppedMessagesHistogram;
    }

    public long getMaximumProcessTime() {
        return this.maximumProcessTime.get();
    }

    public List<AtomicLong> getMaximumProcessTimeHistogram() {
        return this.maximumProcessTimeHistogram;
    }

    public long getMessagesStarted() {
        return this.messagesStarted.get();
    }

    public List<AtomicLong> getMessagesStartedHistogram() {
        return this.messagesStartedHistogram;
    }

    public long getMinimumProcessTime() {
        return this.minimumProcessTime.get();
    }

    public List<AtomicLong> getMinimumProcessTimeHistogram() {
        return this.minimumProcessTimeHistogram;
    }

    public List<AtomicLong> getProcessTimeHistogram() {
        return this.processTimeHistogram;
    }

    public int getRecordInterval() {
        return this.recordInterval;
    }

    public long getSentMessages() {
        return this.sentMessages.get();
    }

    public List<AtomicLong> getSentMessagesHistogram() { return this.sentMessagesHistogram; }

    public long getStartTime() {
        return this.startTime;
    }

    public long getTotalProcessTime() {
        return this.totalProcessTime.get();
    }
}
