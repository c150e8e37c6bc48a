package com.bbn.roger.reporting;

import com.bbn.roger.message.Message;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Simple Interface that can be used for reporting capabilities.
 */
public interface ReportingManager {

    /**
     * Increment a counter.
     *
     * @param name counter name
     */
    void incrementCounter(String name);

    /**
     * Decrement a counter.
     *
     * @param counterName counter name
     */
    void decrementCounter(String counterName);

    /**
     * Shutdown the reporting manager.
     */
    void shutdown();

    /**
     * Set a histogram using a string long value.
     *
     * @param histogramName  histogram name
     * @param histogramValue histogram value
     */
    void updateHistogram(String histogramName, Long histogramValue);

    /**
     * Set a histogram using a string/integer.
     *
     * @param histogramName  histogram name
     * @param histogramValue histogram value
     */
    void updateHistogram(String histogramName, Integer histogramValue);

    /**
     * Update meter.
     *
     * @param meterName meter name
     */
    void updateMeter(String meterName);

    /**
     * Configure the reporting manager.
     *
     * @param reportingLevel   detail level
     * @param dropwizardStatus status setting
     */
    void configure(int reportingLevel, String dropwizardStatus);

    /**
     * Track an event.
     *
     * @param event the event tracked
     * @param args  event arguments
     */
    void trackEvent(Object event, String... args);

    /**
     * Track a RogerMessage.
     *
     * @param rogerMessage the message tracked
     * @param status       message status
     */
    void trackMessage(Message rogerMessage, MessageStatus status);

    /**
     * Add a Plugin name.
     *
     * @param pluginName plugin name
     */
    void addPluginName(String pluginName);

    /**
     * get all the counter names.
     *
     * @return set of counter names
     */
    public Set<String> getCounterNames();

    /**
     * get all the histogram names.
     *
     * @return set of histogram names
     */
    public Set<String> getHistogramNames();

    /**
     * get all the meter names.
     *
     * @return set of meter names
     */
    public Set<String> getMeterNames();

    /**
     * get plugin metrics.
     *
     * @return plugin name, plugin metric
     */
    public Map<String, RogerPluginMetric> getPluginMetrics();

    /**
     * get roger message metrics.
     *
     * @return message UUID, and message metrics
     */
    public Map<UUID, RogerMessageMetric> getMessageMetrics();

    /**
     * get histogram max.
     *
     * @param histogramName histogram name
     * @return max
     */
    public Long getHistogramMax(String histogramName);

    /**
     * get histogram min.
     *
     * @param histogramName histogram name
     * @return min
     */
    public Long getHistogramMin(String histogramName);

    /**
     * get histogram mean.
     *
     * @param histogramName histogram name
     * @return mean
     */
    public Double getHistogramMean(String histogramName);

    /**
     * get histogram standard deviation.
     *
     * @param histogramName histogram name
     * @return std deviation
     */
    public Double getHistogramStdDev(String histogramName);

    /**
     * get histogram median.
     *
     * @param histogramName histogram name
     * @return median
     */
    public Double getHistogramMedian(String histogramName);

    /**
     * get meter value.
     *
     * @param meterName meter name
     * @return value
     */
    Long getMeterValue(String meterName);

    /**
     * get the RogerSystemMetric object.
     *
     * @return the Roger system metric object
     */
    public RogerSystemMetric getSystemMetrics();
}
