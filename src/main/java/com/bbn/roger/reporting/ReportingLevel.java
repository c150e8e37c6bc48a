package com.bbn.roger.reporting;

/**
 * Reporting detail levels.
 */
public enum ReportingLevel {
    /**
     * Constants run from least to most detail.
     */
    LOW,
    MEDIUM,
    HIGH
}
