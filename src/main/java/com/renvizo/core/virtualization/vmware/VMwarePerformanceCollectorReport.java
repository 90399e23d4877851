/*
 * Install-check report for the performance collectors that answers data posts locally instead of
 * from a receiver. It names the child thread classes it covers and the worker classes it
 * registers, and a nested summary report returns the same two lists. report() records the data
 * type of each post, and for transaction-start types it also keeps the payload; getResponse() then
 * builds the reply from those fields. Start types get a reply listing the indexed entity names,
 * finish types a finish reply, and everything else a plain success reply.
 */
package com.renvizo.core.virtualization.vmware;

import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.iterators.EnumerateSequence;
import com.renvizo.dc.util.iterators.Sequences;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class VMwarePerformanceCollectorReport extends VMwareCollectorReport
{

	protected static class VMwarePerformanceCollectorSummaryReport extends VMwareCollectorSummaryReport
	{

		VMwarePerformanceCollectorSummaryReport()
		{
		}

		@Override
		protected Class<?>[] getReportClasses()
		{
			return REPORT_CLASSES;
		}

		@Override
		protected Class<?>[] getRegisterClasses()
		{
			return REGISTER_CLASSES;
		}
	}

	/**
	 * Both fields are set by the latest report() call and read by getResponse(). The payload is
	 * kept only for start types and released once the reply has been built.
	 */
	private String dataType = null;
	private Iterable<?> data = null;

	protected VMwarePerformanceCollectorReport()
	{
		super(new VMwarePerformanceCollectorSummaryReport());
	}

	protected String getFileType()
	{
		return "comprehensive";
	}

	private static final Class<?>[] REPORT_CLASSES = { VMwarePerfDataChildThread.class,
		VMwareServerPerformanceChildThread.class, VMwareVirtualMachinePerformanceChildThread.class };

	@Override
	protected Class<?>[] getReportClasses()
	{
		return REPORT_CLASSES;
	}

	private static final Class<?>[] REGISTER_CLASSES = { VMwarePerfDataWorkerThread.class, VMwareServerPerformanceWorkerThread.class,
		VMwareVirtualMachinePerformanceWorkerThread.class };

	@Override
	protected Class<?>[] getRegisterClasses()
	{
		return REGISTER_CLASSES;
	}

	/**
	 * Data types treated as the start and finish markers of a transaction; any other type gets the
	 * plain success reply.
	 */
	private static final Set<String> START_TRANS = new HashSet<String>(Arrays.asList("92", "92A", "92B"));
	private static final Set<String> FINISH_TRANS = new HashSet<String>(Arrays.asList("93", "93A", "93B"));

	@Override
	protected String getResponse(DataPosterPlugin dataSender)
	{
		if (START_TRANS.contains(dataType))
		{
			// The payload is expected to hold at least three items with a List third. A shorter
			// payload or a different third item makes the iterator or the cast throw.
			Iterator<?> iter = data.iterator();

			// Skip the two leading items before the entity list
			iter.next();
			iter.next();
			List<?> entities = (List<?>) iter.next();

			// The TreeSet sorts the names and drops duplicates, so entities [b, a, b] give the
			// names a and b in that order.
			Set<String> entityNames = new TreeSet<String>();
			for (Object e : entities)
			{
				if (e != null)
					entityNames.add(e.toString());
			}

			StringBuilder sb = new StringBuilder();
			// Each name is written as "index,name", and pairs are separated by ";".
			for (EnumerateSequence.Indexed<String> e : Sequences.enumerate(entityNames))
			{
				if (sb.length() > 0)
				{
					sb.append(";");
				}
				sb.append(e.index()).append(",").append(e.value());
			}

			long lastCollected = -1;

			// The prefix carries a last-collected value of -1, and the reply ends with a newline.
			sb.insert(0, "SUCCESS_PERSISTING_VMWARE_PERFORMANCE_DATA_START_TRANSACTION" + "|" + lastCollected + "|");
			sb.append("\n");

			data = null;
			return sb.toString();
		}
		if (FINISH_TRANS.contains(dataType))
		{
			return "SUCCESS_PERSISTING_VMWARE_PERFORMANCE_DATA_FINISH_TRANSACTION" + "|0\n";
		}
		return "SUCCESS_PERSISTING_VMWARE_PERFORMANCE_DATA" + "|0\n";
	}

	@Override
	public void report(DataPosterPlugin dataSender, String url, String dataId, Timestamp timestamp, String dataType, String domainId,
			String key, Iterable<?> data)
	{
		this.dataType = dataType;
		if (START_TRANS.contains(dataType))
			this.data = data;
		super.report(dataSender, url, dataId, timestamp, dataType, domainId, key, data);
	}

}
