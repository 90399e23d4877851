/*
 * Records what a VMware collection run reports and builds the acknowledgement line returned for
 * it. report saves the raw data type in a field and then passes the resolved type on. dumpObject
 * gathers the distinct identifiers of DataStore objects, and getResponse later reads both to form
 * a success line. The default constructor chains a nested summary report, which itself wraps a
 * VMwarePerformanceCollectorReport, as the next hook. The summary report and this class share the
 * same report and register class lists.
 */
package com.renvizo.core.virtualization.vmware;

import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.ObjectCollectorReport;
import com.renvizo.dc.util.ObjectSummaryCollectorReport;
import com.renvizo.driver.virtualization.vmware.DataStore;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class VMwareCollectorReport
	extends
		ObjectCollectorReport {

	/**
	 * Summary report subclasses {@link ObjectSummaryCollectorReport}
	 *
	 */
	protected static class VMwareCollectorSummaryReport
		extends
			ObjectSummaryCollectorReport {

		/**
		 * default constructor
		 */
		protected VMwareCollectorSummaryReport() {
			super();
		}

		/**
		 * constructor for subclasses to specify the next hook in the chain.
		 * 
		 * @param hook
		 */
		protected VMwareCollectorSummaryReport(DataPosterPlugin.RawdataOnlyHook hook) {
			super(hook);
		}

		protected Class<?>[] getReportClasses() {
			return VMwareCollectorReport.REPORT_CLASSES;
		}

		protected Class<?>[] getRegisterClasses() {
			return VMwareCollectorReport.REGISTER_CLASSES;
		}

		@Override
		public void report(DataPosterPlugin dataSender, String url, String dataId, Timestamp timestamp, String dataType, String domainId, String key, Iterable<?> data) {
			// Resolves the type before the summary superclass handles it, as the outer report's
			// own report method does.
			dataType = VMwareThreadUtils.resolveDataType(dataType);
			super.report(dataSender, url, dataId, timestamp, dataType, domainId, key, data);
		}
	}

	/**
	 * default constructor
	 */
	public VMwareCollectorReport() {

		// Hooks chain as this report, then the summary report, then the performance report.
		this(new VMwareCollectorSummaryReport(new VMwarePerformanceCollectorReport()));
	}

	/**
	 * constructor for subclasses to specify the next hook in the chain.
	 * 
	 * @param hook
	 */
	protected VMwareCollectorReport(DataPosterPlugin.RawdataOnlyHook hook) {
		super(hook);
	}

	/**
	 * Entries are created lazily in getResponse and keyed by the raw, unresolved data type, which
	 * may be null.
	 */
	protected Map<String, AtomicLong> dataTypeCounts = new HashMap<>();
	protected String dataType = null;
	/**
	 * Distinct DataStore identifiers seen by dumpObject; because this is a set, a datastore dumped
	 * twice counts once.
	 */
	protected Set<String> datastoreMor = new HashSet<>();

	protected String getResponse(DataPosterPlugin dataSender) {
		// For 84C the reply lists 1..n, where n is the number of distinct datastores: three
		// datastores give SUCCESS_PERSISTING_VMWARE|1;2;3, and none gives only the prefix and its
		// separator.
		if ("84C".equals(dataType)) {
			StringBuilder sb = new StringBuilder("SUCCESS_PERSISTING_VMWARE|");
			long count = datastoreMor.size();
			for (long i = 1; i <= count; i++) {
				if (i > 1) {
					sb.append(';');
				}
				sb.append(i);
			}
			sb.append("\n");
			return sb.toString();
		} else if ("80F".equals(dataType)) {
			return "SUCCESS_PERSISTING_VMWARE\n";
		} else {
			// Any other type gets a running per-type counter: the first response for a type ends
			// in |1, the next in |2, and so on.
			AtomicLong value = dataTypeCounts.get(dataType);
			if (value == null) {
				value = new AtomicLong();
				dataTypeCounts.put(dataType, value);
			}
			long count = value.incrementAndGet();
			return new StringBuilder("SUCCESS_PERSISTING_VMWARE|").append(count).append("\n").toString();
		}
	}

	private static final Class<?>[] REPORT_CLASSES = new Class<?>[] {
		VMwareCollectorChildThread.class,
		VMwareInventoryChildThread.class,
		VMwareDatastoresChildThread.class,
	};

	protected Class<?>[] getReportClasses() {
		return REPORT_CLASSES;
	}

	private static final Class<?>[] REGISTER_CLASSES = new Class<?>[] {
		VMwareCollectorWorkerThread.class,
		VMwareInventoryWorkerThread.class,
		VMwareDatastoresWorkerThread.class
	};

	protected Class<?>[] getRegisterClasses() {
		return REGISTER_CLASSES;
	}

	@Override
	public void report(DataPosterPlugin dataSender, String url, String dataId, Timestamp timestamp, String dataType, String domainId, String key, Iterable<?> data) {
		// Saved before resolving, so getResponse compares the code as it was passed in, not the
		// resolved one.
		this.dataType = dataType;
		dataType = VMwareThreadUtils.resolveDataType(dataType);
		super.report(dataSender, url, dataId, timestamp, dataType, domainId, key, data);
	}

	@Override
	public void dumpObject(String indent, String subtitle, Object o) {
		if (o instanceof DataStore) {
			// Recorded before delegating, so the 84C response counts this datastore.
			datastoreMor.add(((DataStore)o).getMor());
		}
		super.dumpObject(indent, subtitle, o);
	}
}
