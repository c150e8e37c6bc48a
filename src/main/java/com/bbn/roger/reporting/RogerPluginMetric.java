package com.bbn.roger.reporting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stores details about Plugin performance.
 */
public class RogerPluginMetric {

    private final String pluginName;
    private final AtomicLong messagesProcessed;
    private final AtomicLong messagesDropped;
    private final AtomicLong totalProcessTime;

    private final AtomicLong maximumProcessTime;
    private final AtomicLong minimumProcessTime;
    private final List<AtomicLong> messagesProcessedHistogram;
    private final List<AtomicLong> processTimeHistogram;
    private final List<AtomicLong> minimumProcessTimeHistogram;
    private final List<AtomicLong> maximumProcessTimeHistogram;
    private final List<AtomicLong> messagesDroppedHistogram;

    /**
     * Constructor.
     * Use synchronized lock for atomic reset of interval metrics
     * per minimum record interval, even though there is only 1 thread calling.
     *
     * @param pluginName    plugin name
     * @param recordingInterval record interval
     */
    public RogerPluginMetric(String pluginName, int recordingInterval) {
        this.pluginName = pluginName;
        this.messagesProcessed = new AtomicLong(0);
        this.totalProcessTime = new AtomicLong(0);
        this.maximumProcessTime = new AtomicLong(0);
        // Starting the minimum at 999999999 lets the first recorded time replace it. If no time is
        // ever recorded, getMinimumProcessTime returns 999999999, and times at or above it never
        // lower the minimum.
        this.minimumProcessTime = new AtomicLong(999999999);
        this.messagesDropped = new AtomicLong(0);

        int size;
        // recordingInterval must be above 0, or this division throws ArithmeticException. Capacity
        // covers one hour of slots, with at least 15. Interval 60 gives 3600 / 60 = 60 slots;
        // interval 300 gives 12, so 15 is used.
        if ((3600 / recordingInterval) > 15) {
            size = 3600 / recordingInterval;    // max storage of the metric of an hour
        } else {
            size = 15;
        }

        this.messagesProcessedHistogram = new ArrayList<>(size);
        // Each histogram starts with one slot, so the update methods always have a last element to
        // write to. The last slot is the current interval.
        this.messagesProcessedHistogram.add(new AtomicLong(0));
        this.processTimeHistogram = new ArrayList<>(size);
        this.processTimeHistogram.add(new AtomicLong(0));
        this.minimumProcessTimeHistogram = new ArrayList<>(size);
        this.minimumProcessTimeHistogram.add(new AtomicLong(999999999));
        this.maximumProcessTimeHistogram = new ArrayList<>(size);
        this.maximumProcessTimeHistogram.add(new AtomicLong(0));
        this.messagesDroppedHistogram = new ArrayList<>(size);
        this.messagesDroppedHistogram.add(new AtomicLong(0));

        // start a new histogram slot every recordingInterval seconds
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
                synchronized (RogerPluginMetric.this) {
                    // keep at most size slots by dropping the oldest one
                    if (messagesProcessedHistogram.size() >= size) {
                        messagesProcessedHistogram.remove(0);
                        processTimeHistogram.remove(0);
                        minimumProcessTimeHistogram.remove(0);
                        maximumProcessTimeHistogram.remove(0);
                        messagesDroppedHistogram.remove(0);
                    }
                    messagesProcessedHistogram.add(new AtomicLong(0));
                    processTimeHistogram.add(new AtomicLong(0));
                    // A new slot's minimum uses the same start value, so an interval with no
                    // recorded times keeps 999999999.
                    minimumProcessTimeHistogram.add(new AtomicLong(999999999));
                    maximumProcessTimeHistogram.add(new AtomicLong(0));
                    messagesDroppedHistogram.add(new AtomicLong(0));
                }
            }
        };

        // The first new slot appears after one recordingInterval, then one every recordingInterval
        // seconds. A period of zero or less is rejected with IllegalArgumentException. Each
        // instance starts its own scheduler thread.
        executor.scheduleAtFixedRate(task, recordingInterval, recordingInterval, TimeUnit.SECONDS);
    }

    /**
     * private class helper to test if supplied time is a more extreme value
     * for the maximum processing time and set its value to the new extreme.
     * Retry tail recursively when this thread loses ownership to another thread
     * between get and failed update of the value.
     */
    private void setIfMaximumProcessTime(final long processTime) {

        final long currentValue = this.maximumProcessTime.get();

        // The compare-and-set runs only when processTime is larger. If another thread changed the
        // value after the get, it fails and the call repeats with a fresh read, stopping once the
        // stored maximum is at least processTime.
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
        final AtomicLong slot = currentSlot(this.maximumProcessTimeHistogram);
        // Only the last slot, the interval currently being filled, is compared and updated.
        final long currentValue = slot.get();

        if (processTime > currentValue
                && !slot.compareAndSet(currentValue, processTime)) {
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

        // Same retry rule as the maximum, mirrored: it stops once the stored minimum is at most
        // processTime.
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
        final AtomicLong slot = currentSlot(this.minimumProcessTimeHistogram);
        final long currentValue = slot.get();

        if (processTime < currentValue
                && !slot.compareAndSet(currentValue, processTime)) {
            setIfMinimumProcessTimeInterval(processTime);
        }
    }

    /**
     * Return the last slot of a histogram, read under the same lock the scheduler uses.
     */
    private synchronized AtomicLong currentSlot(List<AtomicLong> histogram) {
        return histogram.get(histogram.size() - 1);
    }

    /**
     * Add to the plugin's process time value and return what the new total is.
     *
     * @param processTime the value to add
     * @return a total time from the start of the run
     */
    public long addProcessTime(long processTime) {

        // Adds to the current interval slot and to the running total; only the total is returned.
        currentSlot(this.processTimeHistogram).addAndGet(processTime);
        return this.totalProcessTime.addAndGet(processTime);
    }

    /**
     * Increment the number of dropped messages by one, in the total and in the
     * current interval slot.
     *
     * @return the total number messages dropped
     */
    public long incrementMessageDropped() {

        currentSlot(this.messagesDroppedHistogram).incrementAndGet();
        return this.messagesDropped.incrementAndGet();
    }

    /**
     * Increment the plugin's processed message value and return what the new total is.
     *
     * @return the total messages processed
     */
    public long incrementMessagesProcessed() {

        currentSlot(this.messagesProcessedHistogram).incrementAndGet();
        return this.messagesProcessed.incrementAndGet();
    }

    /**
     * Set the maximum value if it is a new extreme value, both for the maximum
     * time and for the maximum time in this interval.
     *
     * @param value a proposed extreme value
     */
    public void setIfMaximumTime(final long value) {

        // The all-time and interval extremes are checked separately. A value can raise the current
        // slot without raising the all-time maximum.
        setIfMaximumProcessTime(value);
        setIfMaximumProcessTimeInterval(value);
    }

    /**
     * Set the minimum value if it is a new extreme value, both for the min time
     * and for the minimum time in this interval.
     *
     * @param value a potential extreme value
     */
    public void setIfMinimumTime(final long value) {

        setIfMinimumProcessTime(value);
        setIfMinimumProcessTimeInterval(value);
    }

    public long getMaximumProcessTime() {
        return this.maximumProcessTime.get();
    }

    public long getMessagesDropped() {
        return this.messagesDropped.get();
    }

    public long getMessagesProcessed() {
        return this.messagesProcessed.get();
    }

    public long getMinimumProcessTime() {
        return this.minimumProcessTime.get();
    }

    public String getPluginName() {
        return this.pluginName;
    }

    public long getTotalProcessTime() {
        return this.totalProcessTime.get();
    }
}
