/*
 * Records one plugin's name with start and end timestamps and reports their difference as elapsed
 * milliseconds; only the end time can change after construction.
 */
package com.bbn.roger.message;

import java.util.Date;

/**
 * Record for auditing a plugin's execution.
 *
 */
public class PluginExecutionAuditRecord {

    private final String pluginName;
    private final long processStartTime;

    private long processEndTime;

    public PluginExecutionAuditRecord(String pluginName, long processStartTime,long processEndTime) {
        this.pluginName = pluginName;
        this.processStartTime = processStartTime;
        this.processEndTime = processEndTime;
    }

    /**
     * Copies all three fields, so a later setProcessEndTime on the copy leaves the source record
     * unchanged.
     */
    public PluginExecutionAuditRecord (PluginExecutionAuditRecord record) {
        this.pluginName = record.getPluginName();
        this.processStartTime = record.processStartTime;
        this.processEndTime = record.processEndTime;
    }

    public String display() {
        // Start is read as epoch milliseconds for the local-time date text; for example, start
        // 1000 and end 1250 print "Processing time:250ms".
        return "[" + pluginName + " Processing time:" + (processEndTime - processStartTime) + "ms, Start time: " + new Date(processStartTime).toLocaleString() + "(" + processStartTime + ")]";
    }

    public String getPluginName() { return pluginName; }

    public long getProcessEndTime() { return processEndTime; }

    public long getProcessStartTime() { return processStartTime; }

    public void setProcessEndTime(long processEndTime){ this.processEndTime = processEndTime; }

    @Override
    public String toString() {
        // Shorter form of display with only the name and elapsed time, for example "[p 250ms]".
        return "[" + pluginName + " " + (processEndTime - processStartTime) + "ms]";
    }

}
