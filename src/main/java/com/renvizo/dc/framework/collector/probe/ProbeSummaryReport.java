package com.renvizo.dc.framework.collector.probe;

/**
 * Marks a probe report that dumps the summary form.
 */
public interface ProbeSummaryReport {
}
