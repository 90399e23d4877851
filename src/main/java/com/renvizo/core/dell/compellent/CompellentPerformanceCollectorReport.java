/*
 * Ties the shared report logic to performance collection. The summary and report classes are the
 * performance child thread, while registration uses the performance worker thread class.
 */
package com.renvizo.core.dell.compellent;

import com.renvizo.dc.util.DataPosterPlugin;

public class CompellentPerformanceCollectorReport extends CompellentCollectorReport {

    private static class CompellentPerformanceCollectorSummaryReport extends CompellentCollectorSummaryReport {
        protected CompellentPerformanceCollectorSummaryReport(DataPosterPlugin.RawdataOnlyHook wrapped) {
            super(CompellentPerformanceChildThread.class, wrapped);
        }
    }

    /**
     * Passes a null hook on to the summary report.
     */
    protected CompellentPerformanceCollectorReport() {
        this(null);
    }

    protected CompellentPerformanceCollectorReport(DataPosterPlugin.RawdataOnlyHook wrapped) {
        super(CompellentPerformanceChildThread.class, new CompellentPerformanceCollectorSummaryReport(wrapped));
    }

    /**
     * The worker posts from the collector's thread pool, where the child thread is not on the stack.
     */
    @Override
    protected Class<?> getRegisterClass() {
        return CompellentPerformanceWorkerThread.class;
    }

}
