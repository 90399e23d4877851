/*
 * Base class for probe reports that sit in the data packaging chain as a raw-data hook. Each send
 * goes first to the subclass's report method and then on to an optional wrapped hook. The "report"
 * system property, read at construction, decides whether report files are written and whether they
 * are gzip-compressed. Subclasses write through openFileWriter, which needs setReportDirectory and
 * setProbeApplicationId to have been called first. These setters, flush and close are forwarded to
 * the wrapped hook when it supports them.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.dataPackager.DataPackager;
import com.renvizo.dc.framework.common.dataPackager.MetaData;
import com.renvizo.dc.framework.common.sender.DataSender;
import com.renvizo.dc.util.LogWriter;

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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public abstract class AbstractProbeReport
	implements
		DataPackager.RawdataOnlyHook,
		ProbeReport
{
	/**
	 * The next hook in the chain. It may be null, in which case only this report sees the data.
	 */
	private final DataPackager.RawdataOnlyHook wrapped;
	protected String applicationId = null;
	protected File reportDir = null;
	private boolean dumping = false;
	private boolean compressed = false;

	protected AbstractProbeReport() {
		this(null);
	}

	protected AbstractProbeReport(DataPackager.RawdataOnlyHook wrapped) {
		this.wrapped = wrapped;

		String report = System.getProperty("report");
		// Values of the "report" property: "yes" or "y" dumps compressed, "uncompressed" dumps
		// plain, and "summary" dumps plain only in ProbeSummaryReport subclasses. Any other value,
		// or none, writes no files.
		boolean uncompressed = "uncompressed".equalsIgnoreCase(report);
		boolean dumping = uncompressed
						  || "y".equalsIgnoreCase(report)
						  || "yes".equalsIgnoreCase(report);
		boolean summary = "summary".equalsIgnoreCase(report);
		if (summary) {
			dumping = this instanceof ProbeSummaryReport;
			uncompressed = true;
		}

		this.dumping = dumping;
		this.compressed = this.dumping && !uncompressed;
	}

	@Override
	public DataPackager.RawdataOnlyHook getHook() {
		return this;
	}

	@Override
	public void setProbeApplicationId(String applicationId) {
		this.applicationId = applicationId;
		if (this.wrapped instanceof ProbeReport)
			((ProbeReport) this.wrapped).setProbeApplicationId(applicationId);
	}

	@Override
	public void setReportDirectory(File reportDir) {
		this.reportDir = reportDir;
		if (this.wrapped instanceof ProbeReport)
			((ProbeReport) this.wrapped).setReportDirectory(reportDir);
	}

	/**
	 * Drains a one-shot iterator into a list so that both report and the wrapped hook can read the
	 * same values, all of them held in memory. iterator() starts a fresh pass on each call, while
	 * hasNext and next on the tee itself share a single cursor.
	 */
	private static class IteratorTee<T>
		implements
			Iterable<T>,
			Iterator<T>
	{
		private final List<T> data = new ArrayList<T>();
		private final Iterator<T> iter;

		IteratorTee(Iterator<? extends T> iter) {
			while (iter.hasNext())
				data.add(iter.next());
			this.iter = this.data.iterator();
		}

		@Override
		public boolean hasNext() {
			return this.iter.hasNext();
		}

		@Override
		public T next() {
			return this.iter.next();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

		@Override
		public Iterator<T> iterator() {
			return this.data.iterator();
		}

		@Override
		public String toString() {
			return super.toString() + " " + this.data.toString();
		}
	}

	@Override
	public final synchronized ResponseMessage<?> send(DataSender dataSender,
													  Map<String, Object> data,
													  MetaData metaData)
	{
		// Subclasses and the wrapped hook always receive a ProbeReportUtils.MetaData.
		if (!(metaData instanceof ProbeReportUtils.MetaData))
			metaData = new ProbeReportUtils.MetaData(metaData);

		for (String key: data.keySet()) {
			Object value = data.get(key);
			// Each Iterator value is replaced in the caller's own map before either consumer runs.
			if (value instanceof Iterator)
				data.put(key, new IteratorTee<Object>((Iterator<?>) value));
		}

		ResponseMessage<?> response = this.report(dataSender, data, metaData);

		// A non-null response from the wrapped hook replaces this report's own response.
		if (this.wrapped != null) {
			for (String key: data.keySet()) {
				Object value = data.get(key);
				// Each tee is replaced with a fresh one so the wrapped hook reads from the start.
				if (value instanceof IteratorTee)
					data.put(key, new IteratorTee<Object>(((IteratorTee<?>) value).iterator()));
			}
			ResponseMessage<?> temp = this.wrapped.send(dataSender, data, metaData);
			if (temp != null)
				response = temp;
		}

		return response;
	}

	@Override
	public final synchronized void response(ResponseMessage<?> response) {
		// The wrapped hook is told first and also receives null responses; reportResponse runs
		// only for non-null ones.
		if (this.wrapped != null)
			this.wrapped.response(response);
		if (response != null)
			reportResponse(response);
	}

	protected void reportResponse(ResponseMessage<?> response) { }

	protected Writer openFileWriter(String extension)
		throws IOException
	{
		return openFileWriter(extension, StandardCharsets.UTF_8);
	}

	protected Writer openFileWriter(String extension, String cs)
		throws IOException
	{
		return openFileWriter(extension, Charset.forName(cs));
	}

	protected Writer openFileWriter(String extension, Charset cs)
		throws IOException
	{
		// Returns null when dumping is off, so callers must check for null before writing.
		if (!this.dumping)
			return null;

		// Example: "csv" becomes ".csv", while ".txt", "-raw" and "_x" are kept as given. With
		// applicationId app and compression on, "csv" produces app.csv.gz.
		if (extension == null || extension.length() == 0)
			extension = "";
		else if (".-_".indexOf(extension.substring(0, 1)) < 0)
			extension = "." + extension;
		// reportDir must already be set through setReportDirectory, or this throws
		// NullPointerException. An existing file with the same name is overwritten.
		this.reportDir.mkdirs();
		File filename = new File(this.reportDir, this.applicationId + extension + (this.compressed ? ".gz" : ""));
		LogWriter.log.debug("Writing collector report: " + filename);

		OutputStream out = new FileOutputStream(filename);
		// 64 KB buffer for the report stream
		if (this.compressed)
			out = new GZIPOutputStream(out, 64 * 1024);
		else
			out = new BufferedOutputStream(out, 64 * 1024);
		// The caller owns the writer and must close it; for gzip output, closing also writes the
		// trailer.
		return new OutputStreamWriter(out, cs);
	}

	/**
	 * Forwards only to the wrapped hook; writers from openFileWriter are flushed and closed by
	 * whoever opened them.
	 */
	@Override
	public void flush()
		throws IOException
	{
		if (this.wrapped instanceof Flushable)
			((Flushable) this.wrapped).flush();
	}

	@Override
	public void close()
		throws IOException
	{
		if (this.wrapped instanceof Closeable)
			((Closeable) this.wrapped).close();
	}
}
