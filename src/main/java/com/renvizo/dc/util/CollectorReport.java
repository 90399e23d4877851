/*
 * Contract for a report writer that is flushed and closed like a stream; callers set its report
 * directory and application id, then pass each batch of items to report along with the plugin,
 * poster, domain, start time and message.
 */
package com.renvizo.dc.util;

import java.io.Closeable;
import java.io.File;
import java.io.Flushable;
import java.sql.Timestamp;
import java.util.Set;

public interface CollectorReport extends Closeable, Flushable {
    public DataPosterPlugin.RawdataOnlyHook getHook();
	public String getInstanceName(Object instance);
	public void setCollectorApplicationId(String collectorApplicationId);
	public Set<Class<?>> getRegisterClasses(Class<?> masterClass);
	public void setReportDirectory(File reportDirectory);
	public void report(DataPosterPlugin plugin, String dataPoster, String domain, Timestamp start, String id, String name, String message, Iterable<?> ls);
}
