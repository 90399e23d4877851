/*
 * Builds an indented CSV report of an Isilon cluster from the operation results handed to dump,
 * while also forwarding every batch to an ObjectProbeReport. Results arrive keyed by operation
 * name, and parents are held in fields until their children arrive: tiers and node pools wait for
 * disk pools, interfaces wait for IP addresses, drive bays wait for disks, the cluster waits for
 * OneFS details, and snapshot settings and schedules wait for snapshots. Nodes are kept by GUID
 * and printed just before the first node-keyed object that names them. close prints whatever is
 * still held and then the buffered transaction records, so it must follow the last dump.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver;

import com.renvizo.dc.framework.collector.probe.GenericProbe;
import com.renvizo.dc.framework.collector.probe.ObjectProbeReport;
import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.dataPackager.DataPackager;
import com.renvizo.dc.framework.common.dataPackager.MetaData;
import com.renvizo.dc.framework.common.sender.DataSender;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65HasNodeKey;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65Operation;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonCluster;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDisk;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDiskPool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDriveBay;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNode;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodeIPAddress;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodeInterface;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodePool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonOneFS;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSnapshot;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSnapshotSchedule;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSnapshotSettings;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonTier;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes a comprehensive CSV report of Isilon cluster details.
 */
public final class IsilonReport extends AbstractIsilonReport
{
	static final String REPORT_NAME = "IsilonClusterDetailProbe";

	/**
	 * [2] must name an Isilon collector.
	 */
	public static void main(String[] args)  throws Exception
	{
		// Set before GenericProbe.execute so the property is in place for the whole run.
		System.setProperty("rawdataonly", "y");

		// Pads or truncates the arguments to exactly three so index two can always be read; any
		// padded entries are null.
		args = Arrays.copyOf(args, 3);
		if (args[2] == null || !args[2].startsWith("Isilon"))
		{
			System.err.println("The Isilon report can only be run for Isilon collectors");
			System.exit(1);
		}

		GenericProbe.execute(new IsilonReport(), args);
	}

	/**
	 * Transaction records keyed by their metadata, kept in arrival order so close can nest START
	 * and FINISH entries as they came.
	 */
	private Map<MetaData, Map<String, Object>> transactions = new LinkedHashMap<MetaData, Map<String, Object>>();

	// we need to keep track of the tiers, node pools, and interfaces during the transaction
	private List<IsilonTier> tiers = new ArrayList<IsilonTier>();
	private List<IsilonNodePool> nodePools = new ArrayList<IsilonNodePool>();
	/**
	 * Nodes not yet printed, keyed by GUID; dumpObject removes each one when it first prints it,
	 * and close prints the rest.
	 */
	private Map<String, IsilonNode> nodes = new LinkedHashMap<String, IsilonNode>();
	private List<IsilonNodeInterface> interfaces = new ArrayList<IsilonNodeInterface>();
	private List<IsilonDriveBay> driveBays = new ArrayList<IsilonDriveBay>();

	/**
	 * Held from the GETCLUSTER batch until snapshots are dumped or close runs.
	 */
	private IsilonSnapshotSettings snapshotSettings = null;
	private List<IsilonSnapshotSchedule> snapshotSchedules = new ArrayList<IsilonSnapshotSchedule>();

	/**
	 * Receives every batch and response alongside the CSV output, and gets the same application ID
	 * and report directory set on this report.
	 */
	private ObjectProbeReport objectReport = new ObjectProbeReport();

	public IsilonReport()
	{
		this(null);
	}

	public IsilonReport(DataPackager.RawdataOnlyHook wrapped)
	{
		// Reports are chained: this detail report wraps a summary report, which wraps a
		// performance report around the given hook, which may be null.
		super(new IsilonSummaryReport(new IsilonPerformanceReport(wrapped)), REPORT_NAME);
	}

	@Override
	public void setProbeApplicationId(String applicationId)
	{
		super.setProbeApplicationId(applicationId);
		objectReport.setProbeApplicationId(applicationId);
	}

	@Override
	public void setReportDirectory(File reportDir)
	{
		super.setReportDirectory(reportDir);
		objectReport.setReportDirectory(reportDir);
	}

	@Override
	protected ResponseMessage<?> dump(DataSender dataSender, Map<String, Object> data, MetaData metaData) throws IOException
	{
		// Forwarding comes first, so the object report gets every batch even when no CSV file can
		// be opened or the batch is only buffered.
		ResponseMessage<?> response = objectReport.send(dataSender, data, metaData);

		// The CSV file and its header row are created on the first batch; the header line is left
		// unterminated so dumpClusterDetails can append the storage system ID before ending it.
		if (out == null)
		{
			Writer fout = openFileWriter("-comprehensive-report.csv");
			if (fout == null)
				return response;

			out = new PrintWriter(fout);

			out.print("Collector/Receiver:");
			out.print(",URL:,\"" + dataSender.getDestination() + "\"");
			// getVendorId must parse as a base-ten integer, or NumberFormatException is thrown.
			out.print(",Vendor:,\"" + SubSystemNameResolver.getSubSystem(Integer.parseInt(metaData.getVendorId(), 10)) + " (" + metaData.getVendorId() + ")\"");
			out.print(",Domain:,\"" + metaData.getDomainId() + "\"");
			out.print(",Subsystem:,\"" + metaData.getSubsystemId() + "\"");
		}

		// transactions are kept and written out on close
		if (metaData.getDataId().endsWith("TRANS"))
		{
			transactions.put(metaData, data);
			return response;
		}

		// The cluster and its snapshot settings are only stored here; they are printed later, when
		// GETONEFS or GETSNAPSHOTS arrives, or at close.
		if (data.keySet().contains(Isilon65Operation.GETCLUSTER.name()))
		{
			cluster = (IsilonCluster) data.get(Isilon65Operation.GETCLUSTER.name());
			snapshotSettings = (IsilonSnapshotSettings) data.get(Isilon65Operation.GETSNAPSHOTSETTINGS.name());
			return response;
		}

		if (indent.length() == 0)
			indent = "    ";

		// remember the storage system ID of the first saved cluster
		Object obj = data.get("SAVEISILONCLUSTER");
		// Only the first ID is kept; dumpClusterDetails clears it after printing, so the next
		// cluster's ID can then be taken.
		if (obj != null && storageSystemId == null)
		{
			storageSystemId = obj.toString();
		}

		for (Map.Entry<String, Object> kv : data.entrySet())
		{
			String op = kv.getKey();
			obj = kv.getValue();

			// SAVEISILONCLUSTER carries only the ID read above and is not printed as a row.
			if (obj == null || "SAVEISILONCLUSTER".equals(op))
				continue;

			if (Isilon65Operation.GETONEFS.name().equals(op))
			{
				// dump the pending cluster details together with the OneFS details
				indent = dumpClusterDetails(indent, (Iterable<IsilonOneFS>) obj);
			}

			else if (Isilon65Operation.GETTIERS.name().equals(op))
			{
				// Tiers are expected once per pending disk-pool batch, because dumpStoragePools
				// clears the list after use.
				assert (tiers.size() == 0);
				Sequences.addAll(tiers, (Iterable<IsilonTier>) obj);
			}

			else if (Isilon65Operation.GETNODEPOOLS.name().equals(op))
			{
				assert (nodePools.size() == 0);
				Sequences.addAll(nodePools, (Iterable<IsilonNodePool>) obj);
			}

			else if (Isilon65Operation.GETDISKPOOLS.name().equals(op))
			{
				indent = dumpStoragePools(indent, (Iterable<IsilonDiskPool>) obj);
			}

			else if (Isilon65Operation.GETNODES.name().equals(op))
			{
				for (IsilonNode node : (Iterable<IsilonNode>) obj)
				{
					// A repeated GUID replaces the earlier node.
					nodes.put(node.getNodeGUID(), node);
				}
			}

			else if (Isilon65Operation.GETNODEINTERFACES.name().equals(op))
			{
				// A new interface batch starts a new group, so pending interfaces and bays from
				// before are printed first, without children.
				indent = dumpPreviousNodeDetails(indent);
				Sequences.addAll(interfaces, (Iterable<IsilonNodeInterface>) obj);
			}

			else if (Isilon65Operation.GETNODEIPADDRESSES.name().equals(op))
			{
				indent = dumpInterfaces(indent, (Iterable<IsilonNodeIPAddress>) obj);
			}

			else if (Isilon65Operation.GETDRIVEBAYS.name().equals(op))
			{
				indent = dumpPreviousNodeDetails(indent);
				Sequences.addAll(driveBays, (Iterable<IsilonDriveBay>) obj);
			}

			else if (Isilon65Operation.GETDISKS.name().equals(op))
			{
				indent = dumpDriveBays(indent, (Iterable<IsilonDisk>) obj);
			}

			else if (Isilon65Operation.GETSNAPSHOTSCHEDULES.name().equals(op))
			{
				assert (snapshotSchedules.size() == 0);
				Sequences.addAll(snapshotSchedules, (Iterable<IsilonSnapshotSchedule>) obj);
			}

			else if (Isilon65Operation.GETSNAPSHOTS.name().equals(op))
			{
				indent = dumpSnapshotDetails(indent, (Iterable<IsilonSnapshot>) obj);
			}
			else
			{
				// dump these objects at the first indentation level
				if (Isilon65Operation.GETNFSEXPORTS.name().equals(op))
					indent = "    ";
				else if (Isilon65Operation.GETSMBSHARES.name().equals(op))
					indent = "    ";
				else if (Isilon65Operation.GETHDFS.name().equals(op))
					indent = "    ";
				else if (Isilon65Operation.GETFTP.name().equals(op))
					indent = "    ";

				// An empty sequence prints nothing, not even the blank separator line.
				if (obj instanceof Iterable<?>)
				{
					Sequence<?> seq = Sequences.create((Iterable<?>) obj);
					if (seq.hasNext())
					{
						out.println();
						indent = dumpSequence(indent, seq);
					}
				}
				else
				{
					indent = dumpObject(indent, obj);
				}
			}
		}

		return response;
	}

	@Override
	protected void dumpResponse(ResponseMessage<?> response)
	{
		objectReport.response(response);
	}

	@Override
	public void flush() throws IOException
	{
		try
		{
			if (!isReporting())
				return;

			// The object report is flushed only while reporting, but the superclass is always
			// flushed by the finally block.
			objectReport.flush();
		}
		finally
		{
			super.flush();
		}
	}

	@Override
	public void close() throws IOException
	{
		try
		{
			if (!isReporting())
				return;

			objectReport.close();

			// Without an open CSV file there is nothing more to write.
			if (out == null)
				return;

			// A cluster with no later GETONEFS batch is printed here with no OneFS rows.
			if (cluster != null)
				indent = dumpClusterDetails(indent, null);

			dumpPreviousNodeDetails(indent);

			// catch any nodes (with config details) that have yet to be dumped
			if (nodes.size() > 0)
			{
				indent = "";
				// Iterates over a copy because entries are removed from the map inside the loop.
				for (Map.Entry<String, IsilonNode> kv : new ArrayList<Map.Entry<String, IsilonNode>>(nodes.entrySet()))
				{
					out.println();
					nodes.remove(kv.getKey());
					dumpObject(indent, kv.getValue());
				}
			}

			if (snapshotSettings != null)
				indent = dumpSnapshotDetails(indent, null);

			out.println();
			indent = "";
			for (MetaData trans : transactions.keySet())
			{
				Map<String, Object> data = transactions.get(trans);
				Map<String, Object> data2 = new LinkedHashMap<String, Object>();

				// FINISH drops one level before printing and START adds one after, so START_A,
				// X_TRANS, FINISH_A print at depths zero, one and zero.
				if (trans.getDataId().startsWith("FINISH"))
					indent = indent.substring(0, indent.length() - 4);

				// The indented Transaction column comes first, followed by the record's own fields
				// in their order.
				data2.put(indent + "Transaction", trans.getDataId());
				data2.putAll(data);

				out.println(toCsv(null, data2));

				if (trans.getDataId().startsWith("START"))
					indent = indent + "    ";
			}
		}
		finally
		{
			super.close();
		}
	}

	private String dumpClusterDetails(String indent, Iterable<IsilonOneFS> onefs)
	{
		// Appends to the header line, which the following println ends.
		if (storageSystemId != null)
			out.print(",\"StorageSystemId:\",\"" + storageSystemId + "\"");
		out.println();
		out.println();

		indent = "";
		indent = dumpObject(indent, cluster);

		indent = "    ";
		indent = dumpSequence(indent, Sequences.create(onefs, true));

		// Cleared so close does not print this cluster a second time.
		storageSystemId = null;
		cluster = null;

		return indent;
	}

	private String dumpSnapshotDetails(String indent, Iterable<IsilonSnapshot> snapshots)
	{
		indent = "    ";
		out.println();

		indent = dumpObject(indent, snapshotSettings);

		// Each schedule index maps to its snapshots; the null key, which LinkedHashMap allows,
		// collects unscheduled ones.
		Map<Integer, List<IsilonSnapshot>> schedulesToSnapshots = new LinkedHashMap<Integer, List<IsilonSnapshot>>();

		for (IsilonSnapshotSchedule schedule : snapshotSchedules)
		{
			schedulesToSnapshots.put(schedule.getIndex(), new ArrayList<IsilonSnapshot>());
		}
		schedulesToSnapshots.put(null, new ArrayList<IsilonSnapshot>());

		for (IsilonSnapshot snapshot : Sequences.create(snapshots, true))
		{
			// snapshots without a known schedule index are collected under the null key
			List<IsilonSnapshot> scheduled = schedulesToSnapshots.get(snapshot.getScheduleIndex());
			if (scheduled == null)
				scheduled = schedulesToSnapshots.get(null);
			scheduled.add(snapshot);
		}

		// Each schedule is printed at the settings' depth with its snapshots one level deeper, and
		// the indent is reset after every schedule.
		String startIndent = indent;
		for (IsilonSnapshotSchedule schedule : snapshotSchedules)
		{
			out.println();
			indent = dumpObject(indent, schedule);
			indent += "    ";

			for (IsilonSnapshot snapshot : schedulesToSnapshots.get(schedule.getIndex()))
			{
				indent = dumpObject(indent, snapshot);
			}
			indent = startIndent;
		}

		// Unscheduled snapshots go at the outermost level, after all schedules.
		indent = "";
		List<IsilonSnapshot> unscheduled = schedulesToSnapshots.get(null);
		if (unscheduled != null && !unscheduled.isEmpty())
		{
			out.println();
			for (IsilonSnapshot snapshot : unscheduled)
			{
				indent = dumpObject(indent, snapshot);
			}
		}

		// Cleared so close does not repeat the snapshot section.
		snapshotSettings = null;
		snapshotSchedules.clear();

		return indent;
	}

	private String dumpPreviousNodeDetails(String indent)
	{
		// Empty lists print each pending interface and bay with no addresses or disks, and both
		// calls clear their lists.
		if (interfaces.size() > 0 || driveBays.size() > 0)
		{
			indent = dumpInterfaces(indent, Collections.<IsilonNodeIPAddress> emptyList());
			indent = dumpDriveBays(indent, Collections.<IsilonDisk> emptyList());
		}
		return indent;
	}

	private String dumpStoragePools(String indent, Iterable<IsilonDiskPool> diskPools)
	{
		// Builds a tier to node pool to disk pool tree from the buffered tiers and node pools and
		// the incoming disk pools.
		Map<String, List<IsilonNodePool>> tierToNodePool = new HashMap<String, List<IsilonNodePool>>();
		Map<String, IsilonNodePool> nameToNodePool = new HashMap<String, IsilonNodePool>();
		Map<String, List<IsilonDiskPool>> nodePoolToDiskPool = new HashMap<String, List<IsilonDiskPool>>();
		Map<String, IsilonDiskPool> nameToDiskPool = new HashMap<String, IsilonDiskPool>();

		for (IsilonTier pool : tiers)
		{
			tierToNodePool.put(pool.getName(), new ArrayList<IsilonNodePool>());
		}

		for (IsilonNodePool pool : nodePools)
		{
			// Tierless node pools stay out of the tier map and are printed on their own in the
			// second loop.
			if (pool.getTierName() != null)
				tierToNodePool.get(pool.getTierName()).add(pool);
			nameToNodePool.put(pool.getName(), pool);
			nodePoolToDiskPool.put(pool.getName(), new ArrayList<IsilonDiskPool>());
		}

		for (IsilonDiskPool pool : diskPools)
		{
			nodePoolToDiskPool.get(pool.getNodePoolName()).add(pool);
			nameToDiskPool.put(pool.getName(), pool);
		}

		for (IsilonTier tier : tiers)
		{
			out.println();
			indent = dumpObject(indent, tier);

			for (IsilonNodePool nodePool : Sequences.create(tierToNodePool.get(tier.getName()), true))
			{
				// Removing it leaves only tierless node pools for the second loop.
				nodePools.remove(nodePool);
				// Node pools sit four spaces under their tier and disk pools eight; the returned
				// indent is ignored so every tier starts at the same depth.
				dumpObject(indent + "    ", nodePool);
				for (IsilonDiskPool diskPool : Sequences.create(nodePoolToDiskPool.get(nodePool.getName()), true))
				{
					dumpObject(indent + "        ", diskPool);
				}
			}
		}

		for (IsilonNodePool nodePool : nodePools)
		{
			out.println();
			indent = dumpObject(indent, nodePool);

			for (IsilonDiskPool diskPool : Sequences.create(nodePoolToDiskPool.get(nodePool.getName()), true))
			{
				dumpObject(indent + "    ", diskPool);
			}
		}

		tiers.clear();
		nodePools.clear();

		return indent;
	}

	private String dumpInterfaces(String indent, Iterable<IsilonNodeIPAddress> addresses)
	{
		Map<String, List<IsilonNodeIPAddress>> ifacesToAddresses = new HashMap<String, List<IsilonNodeIPAddress>>();

		// create multiMap for dumping
		for (IsilonNodeInterface iface : interfaces)
		{
			ifacesToAddresses.put(iface.getName(), new ArrayList<IsilonNodeIPAddress>());
		}

		for (IsilonNodeIPAddress addr : addresses)
		{
			// Each address joins the list of the interface named by getInterfaceName.
			ifacesToAddresses.get(addr.getInterfaceName()).add(addr);
		}

		for (IsilonNodeInterface iface : interfaces)
		{
			out.println();
			indent = dumpObject(indent, iface);
			// Addresses sit one level under their interface; the returned indent is discarded so
			// the next interface keeps the same depth.
			dumpSequence(indent + "    ", Sequences.create(ifacesToAddresses.get(iface.getName()), true));
		}

		interfaces.clear();

		return indent;
	}

	private String dumpDriveBays(String indent, Iterable<IsilonDisk> disks)
	{
		// One disk per bay number; a later disk with the same number replaces the earlier one.
		Map<Integer, IsilonDisk> baysToDisks = new HashMap<Integer, IsilonDisk>();
		for (IsilonDisk disk : disks)
		{
			baysToDisks.put(disk.getDriveBayNumber(), disk);
		}

		for (IsilonDriveBay bay : driveBays)
		{
			out.println();
			indent = dumpObject(indent, bay);

			IsilonDisk disk = baysToDisks.get(bay.getDriveBayNumber());
			// A bay with no matching disk is printed alone.
			if (disk != null)
				dumpObject(indent + "    ", disk);
		}

		driveBays.clear();

		return indent;
	}

	@Override
	protected String dumpObject(String indent, Object o)
	{
		// Node-specific details are rendered under the heading of their
		// node, which is dumped first if it has not been dumped yet.
		if (o instanceof Isilon65HasNodeKey)
		{
			// Removing the node from the map means it is printed only once, just before its first
			// keyed object, which then goes one level deeper than the indent returned for the
			// node.
			String guid = ((Isilon65HasNodeKey) o).getNodeGUID();
			IsilonNode node = nodes.remove(guid);
			if (node != null)
			{
				indent = dumpObject("    ", node);
				indent += "    ";
				out.println();
			}
		}

		return super.dumpObject(indent, o);
	}
}
