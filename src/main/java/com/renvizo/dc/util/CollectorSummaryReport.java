package com.renvizo.dc.util;

/**
 * Marks a collector report that writes a summary (AbstractCollectorReport dumps only for these).
 */
public interface CollectorSummaryReport {
}
