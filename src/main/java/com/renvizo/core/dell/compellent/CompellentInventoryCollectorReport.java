/*
 * Ties the shared report logic to inventory collection. The summary and report classes are the
 * inventory child thread, while registration uses the inventory worker thread class.
 */
package com.renvizo.core.dell.compellent;

import com.renvizo.dc.util.DataPosterPlugin;

public class CompellentInventoryCollectorReport extends CompellentCollectorReport {

    private static class CompellentInventoryCollectorSummaryReport extends CompellentCollectorSummaryReport {
        protected CompellentInventoryCollectorSummaryReport(DataPosterPlugin.RawdataOnlyHook wrapped) {
            super(CompellentInventoryChildThread.class, wrapped);
        }
    }

    /**
     * Passes a null hook on to the summary report.
     */
    protected CompellentInventoryCollectorReport() {
        this(null);
    }

    protected CompellentInventoryCollectorReport(DataPosterPlugin.RawdataOnlyHook wrapped) {
        super(CompellentInventoryChildThread.class, new CompellentInventoryCollectorSummaryReport(wrapped));
    }

    /**
     * The worker posts from the collector's thread pool, where the child thread is not on the stack.
     */
    @Override
    protected Class<?> getRegisterClass() {
        return CompellentInventoryWorkerThread.class;
    }

}
