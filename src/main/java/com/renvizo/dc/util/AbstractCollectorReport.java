/*
 * Base for reports that sit in a chain of raw-data hooks: each report may wrap an inner hook,
 * records the data it sees, then passes every call inward. The constructor registers the report in
 * a shared weak map keyed by its inner hook, so an inner report can walk outward to find the
 * reports enclosing it, matched by exact class. Whether files are written is fixed at construction
 * from the report system property. Whether a report records at all depends on the collector
 * application id set later. Subclasses implement report and may supply report classes, register
 * classes, responses and file writers.
 */
package com.renvizo.dc.util;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.GZIPOutputStream;

/**
 * An abstract base class that may be extended in order to provide a means to produce data collector reports.
 */
public abstract class AbstractCollectorReport
        implements DataPosterPlugin.RawdataOnlyHook, CollectorReport {

    /**
     * Maps each wrapped hook to the report wrapping it, so an inner report can find its outer one.
     * The report holds its hook, so an entry drops only when close removes it.
     */
    protected final static Map<DataPosterPlugin.RawdataOnlyHook, AbstractCollectorReport> WRAPPERS = new WeakHashMap<>();
    /**
     * Sentinel stored in the wrappers cache to remember a failed lookup, so getWrapper can return
     * null without searching again; its report method discards the data.
     */
    protected final static AbstractCollectorReport NO_WRAPPER = new AbstractCollectorReport() {
        @Override
        public void report(DataPosterPlugin dataSender, String url, String dataId,
                Timestamp timestamp, String dataType, String domainId,
                String key, Iterable<?> data) {}

        @Override
        public String toString() {
            return super.toString() + ": NO_WRAPPER";
        }
    };

    private final DataPosterPlugin.RawdataOnlyHook wrapped;
    /**
     * Per-instance cache of getWrapper results: key null holds the direct outer report, a class
     * key holds the nearest outer report of exactly that class, and NO_WRAPPER marks a miss.
     */
    private Map<Class<? extends AbstractCollectorReport>, AbstractCollectorReport> wrappers = new HashMap<>();
    protected String applicationId = null;
    protected File reportDir = null;
    /**
     * Both flags are fixed in the constructor: dumping enables openFileWriter, and compressed adds
     * gzip and a .gz suffix.
     */
    private boolean dumping = false;
    private boolean compressed = false;

    protected AbstractCollectorReport() {
        this((DataPosterPlugin.RawdataOnlyHook) null);
    }

    protected AbstractCollectorReport(DataPosterPlugin.RawdataOnlyHook wrapped) {
        this.wrapped = wrapped;

        if (this.wrapped != null) {
            synchronized (WRAPPERS) {
                WRAPPERS.put(wrapped, this);
            }
        }

        // The report property selects the mode: uncompressed writes plain files, y or yes writes
        // gzip files, summary writes plain files only from a CollectorSummaryReport, and any other
        // value or none writes nothing.
        String report = System.getProperty("report");

        boolean uncompressed = "uncompressed".equalsIgnoreCase(report);
        boolean dumping = uncompressed || "y".equalsIgnoreCase(report) || "yes".equalsIgnoreCase(report);
        boolean summary = "summary".equalsIgnoreCase(report);

        if (summary) {
            dumping = this instanceof CollectorSummaryReport;
            uncompressed = true;
        }

        this.dumping = dumping;
        this.compressed = this.dumping && !uncompressed;
    }

    protected AbstractCollectorReport getWrapper() {
        synchronized (WRAPPERS) {
            synchronized (wrappers) {
                // Both lookups lock WRAPPERS first, then wrappers, the same order
                // getWrapper(Class) holds when it calls this. The first result, a miss included,
                // is cached, so the outer report must be constructed before the first call.
                AbstractCollectorReport wrapper = wrappers.get(null);

                if (wrapper == null) {
                    wrapper = WRAPPERS.get(this);

                    if (wrapper == null) {
                        wrapper = NO_WRAPPER;
                    }

                    wrappers.put(null, wrapper);
                }

                if (wrapper == NO_WRAPPER) return null;
                else return wrapper;
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends AbstractCollectorReport> T getWrapper(Class<? extends AbstractCollectorReport> cls) {
        synchronized (WRAPPERS) {
            synchronized (wrappers) {
                AbstractCollectorReport wrapper = wrappers.get(cls);

                if (wrapper == null) {
                    wrapper = getWrapper();

                    // Matches the exact runtime class, not subclasses; e.g. with A wrapping B
                    // wrapping this, asking for A's class checks B, then A.
                    while (wrapper != null && cls != wrapper.getClass()) {
                        wrapper = wrapper.getWrapper();
                    }

                    if (wrapper == null) wrapper = NO_WRAPPER;
                    wrappers.put(cls, wrapper);
                }

                if (wrapper == NO_WRAPPER) return null;
                else return (T) wrapper;
            }
        }
    }

    @Override
    public DataPosterPlugin.RawdataOnlyHook getHook() {
        return this;
    }

    @Override
    public String getInstanceName(Object driver) {
        return null;
    }

    @Override
    public void setCollectorApplicationId(String applicationId) {
        this.applicationId = applicationId;

        // The application id is passed down the chain so wrapped reports share it.
        if (wrapped instanceof CollectorReport) {
            ((CollectorReport) wrapped).setCollectorApplicationId(applicationId);
        }
    }

    @Override
    public void setReportDirectory(File reportDir) {
        this.reportDir = reportDir;

        // The report directory is passed down the chain in the same way.
        if (wrapped instanceof CollectorReport) {
            ((CollectorReport) wrapped).setReportDirectory(reportDir);
        }
    }

    protected Class<?> getReportClass() {
        return null;
    }

    protected Class<?>[] getReportClasses() {
        Class<?> reportClass = getReportClass();
        if (reportClass != null) return new Class<?>[] { reportClass };
        else return null;
    }

    @Override
    public final Set<Class<?>> getRegisterClasses(Class<?> registerClass) {
        // The argument is only passed on to the wrapped report. Order is kept and duplicates
        // dropped: report classes, then register classes (both only while reporting), then the
        // wrapped report's set.
        Set<Class<?>> registerClasses = new LinkedHashSet<>();

        if (isReporting()) {
            Class<?>[] classes = getReportClasses();
            if (classes != null) registerClasses.addAll(Arrays.asList(classes));

            classes = getRegisterClasses();
            if (classes != null) registerClasses.addAll(Arrays.asList(classes));
        }

        if (wrapped instanceof CollectorReport) {
            registerClasses.addAll(((CollectorReport) wrapped).getRegisterClasses(registerClass));
        }

        return registerClasses;
    }

    protected Class<?> getRegisterClass() {
        return null;
    }

    protected Class<?>[] getRegisterClasses() {
        Class<?> registerClass = getRegisterClass();
        if (registerClass != null) return new Class<?>[] { registerClass };
        else return null;
    }

    /**
     * Return {@code true} to enable reporting for this collector installation; {@code false} otherwise.
     */
    protected boolean isReporting() {
        Class<?>[] reportClasses = getReportClasses();

        // No report classes means reporting for every application; otherwise a simple class name
        // must equal applicationId, so a null id gives false. E.g. report class FooApp reports
        // only when the id is FooApp.
        if (reportClasses == null) return true;

        for (Class<?> reportClass: reportClasses) {
            if (reportClass.getSimpleName().equals(applicationId)) return true;
        }

        return false;
    }

    protected String getResponse(DataPosterPlugin dataSender) {
        return null;
    }

    @Override
    public synchronized String send(DataPosterPlugin dataSender, String url, String dataId,
            Timestamp timestamp, String dataType, String domainId,
            String key, Iterable<?> data) {
        String response = null;

        // Recording happens before forwarding, so this report sees the data even if the wrapped
        // hook throws.
        if (isReporting()) report(dataSender, url, dataId, timestamp, dataType, domainId, key, data);

        if (wrapped != null) {
            response = wrapped.send(dataSender, url, dataId, timestamp, dataType, domainId, key, data);
        }

        // The wrapped hook's response wins; getResponse is used only when that is null or there is
        // no wrapped hook.
        if (response == null && isReporting()) {
            response = getResponse(dataSender);
        }

        return response;
    }

    @Override
    public final synchronized void response(Object response) {
        // Forwarded inward first, even when null, before this report records it.
        if (wrapped != null) wrapped.response(response);

        if (response != null && isReporting()) {
            reportResponse(response);
        }
    }

    /**
     * Called with each non-null response while reporting is enabled.
     */
    protected void reportResponse(Object response) {}

    protected Writer openFileWriter(String extension) throws IOException {
        return openFileWriter(extension, StandardCharsets.UTF_8);
    }

    protected Writer openFileWriter(String extension, String cs) throws IOException {
        // Charset.forName throws for an unknown or unsupported name before any file is opened.
        return openFileWriter(extension, Charset.forName(cs));
    }

    protected Writer openFileWriter(String extension, Charset cs) throws IOException {
        // Returns null when dumping is off, so callers must check for null before writing.
        if (!dumping) return null;

        // csv becomes .csv, while .csv, -x and _x keep their leading separator, and null or empty
        // adds nothing.
        if (extension == null || extension.length() == 0) {
            extension = "";
        }
        else if (".-_".indexOf(extension.substring(0, 1)) < 0) {
            extension = "." + extension;
        }

        // reportDir must already be set by setReportDirectory. The mkdirs result is ignored, so a
        // missing directory shows up as an exception from FileOutputStream.
        reportDir.mkdirs();

        // E.g. applicationId FooApp, extension csv and compressed mode give FooApp.csv.gz; an
        // existing file is overwritten.
        File filename = new File(reportDir, applicationId + extension + (compressed ? ".gz" : ""));

        LogWriter.log.debug("Writing collector report: " + filename);

        OutputStream out = new FileOutputStream(filename);

        if (compressed) {
            out = new GZIPOutputStream(out, 65536);
        } else {
            out = new BufferedOutputStream(out, 65536);
        }

        // The caller owns the writer and must close it, which flushes the buffer and writes the
        // gzip trailer.
        return new OutputStreamWriter(out, cs);
    }

    @Override
    public void flush() throws IOException {
        // Only the wrapped hook is flushed; writers from openFileWriter are the caller's to flush.
        if (wrapped instanceof Flushable) {
            ((Flushable) wrapped).flush();
        }
    }

    /**
     * Closes the wrapped hook and drops this report's entry from WRAPPERS; writers from openFileWriter are not closed here.
     */
    @Override
    public void close()
            throws IOException {
        if (wrapped instanceof Closeable) {
            ((Closeable) wrapped).close();
        }

        if (wrapped != null) {
            synchronized (WRAPPERS) {
                // Removes the entry only if it still points to this report, so a later report that
                // wrapped the same hook stays registered.
                if (WRAPPERS.get(wrapped) == this) WRAPPERS.remove(wrapped);
            }
        }
    }
}
