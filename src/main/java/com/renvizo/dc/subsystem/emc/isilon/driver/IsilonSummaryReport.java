/*
 * Gathers one cluster's inventory from the data maps passed to dump and writes it out in close as
 * an indented two-column CSV summary. The first dump call opens the output file and writes the
 * collector header. Every call, including the first, then files each operation's results into
 * sorted maps keyed by name, GUID or index. GETNODES registers each node and its GUID, and the
 * later node-scoped operations find their node through that GUID map. close adds up disk
 * capacities and prints the cluster, pool hierarchy, nodes, shares and snapshots, and it closes
 * the parent in all cases.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver;

import com.renvizo.dc.framework.collector.probe.ProbeSummaryReport;
import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.dataPackager.DataPackager;
import com.renvizo.dc.framework.common.dataPackager.MetaData;
import com.renvizo.dc.framework.common.sender.DataSender;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65FieldParser;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65NodeParser;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65Operation;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonCluster;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDisk;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDiskPool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDriveBay;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonFTP;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonHDFS;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNFSExport;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNode;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodeIPAddress;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodeInterface;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodePool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonOneFS;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonProtocolClient;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSMBShare;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSnapshot;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSnapshotSchedule;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSnapshotSettings;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonTier;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Collects the cluster data passing through the hook and writes a human readable summary of it to a
 * "-summary-report.csv" file when closed.
 */
public final class IsilonSummaryReport extends AbstractIsilonReport implements ProbeSummaryReport {
	private IsilonSnapshotSettings snapshotSettings = null;
	/**
	 * Root path to total capacity in kilobytes; the TreeMap keeps filesystems in path order in the
	 * report.
	 */
	private Map<String, BigInteger> onefsTotal = new TreeMap<String, BigInteger>();
	private Map<String, BigInteger> onefsVhs = new TreeMap<String, BigInteger>();
	private Map<String, BigInteger> onefsUsable = new TreeMap<String, BigInteger>();
	/**
	 * Tier name to the names of its node pools. GETTIERS seeds empty sets, and GETNODEPOOLS fills
	 * them or adds tiers that were not seeded.
	 */
	private Map<String, Set<String>> tiersToNodePools = new TreeMap<String, Set<String>>();
	private Map<String, Set<String>> nodePoolsToDiskPools = new TreeMap<String, Set<String>>();
	/**
	 * Name of every disk pool seen. close removes each pool it has already printed under a node
	 * pool, so only unattached pools are left at the end.
	 */
	private Set<String> diskPools = new TreeSet<String>();
	/**
	 * Node GUID to node name. Interface, address, drive bay, client and disk records carry only a
	 * GUID and are resolved to a node name through this map.
	 */
	private Map<String, String> guidToNode = new TreeMap<String, String>();
	private Map<String, String> nodeToType = new HashMap<String, String>();
	/**
	 * Node name to the capacities of its disks. Its keys also serve as the master node list in
	 * close.
	 */
	private Map<String, List<BigInteger>> nodesToDisks = new TreeMap<String, List<BigInteger>>();
	/**
	 * Health code to number of nodes. A HashMap is used because a node with no health value is
	 * counted under a null key.
	 */
	private Map<Integer, BigInteger> nodesHealthCounts = new HashMap<Integer, BigInteger>();
	private Map<String, BigInteger> nodeTotal = new TreeMap<String, BigInteger>();
	/**
	 * Node name to interface name to addresses. The inner LinkedHashMap and LinkedHashSet keep the
	 * order in which interfaces and addresses arrived.
	 */
	private Map<String, Map<String, Set<InetAddress>>> nodesToInterfaces = new TreeMap<String, Map<String, Set<InetAddress>>>();
	private Map<Integer, List<String>> nfsExports = new TreeMap<Integer, List<String>>();
	private Map<String, String> cifsShares = new TreeMap<String, String>();
	private Set<String> hdfsRacks = new TreeSet<String>();
	private Map<String, String> ftpShares = new TreeMap<String, String>();
	/**
	 * Node name to protocol name to client address strings. Every protocol in PROTOCOL_NAMES is
	 * pre-created for each node.
	 */
	private Map<String, Map<String, List<String>>> nodesToClients = new TreeMap<String, Map<String, List<String>>>();
	/**
	 * Schedule index to a three-item list holding name, path and when, read back by position 0, 1
	 * and 2 in close.
	 */
	private Map<Integer, List<String>> snapshotSchedules = new TreeMap<Integer, List<String>>();
	/**
	 * Schedule index to snapshot rows, each row holding ID, name and path. The null key collects
	 * snapshots that have no schedule index.
	 */
	private Map<Integer, List<List<String>>> schedulesToSnapshots = new LinkedHashMap<Integer, List<List<String>>>();

	public IsilonSummaryReport(DataPackager.RawdataOnlyHook wrapped) {
		super(wrapped, "IsilonClusterDetailProbe");
	}

	/*
	 * Gathers the data of each packet for the summary written on close; always returns null.
	 */
	protected ResponseMessage<?> dump(DataSender dataSender, Map<String, Object> data, MetaData metaData)
			throws IOException {
		
		ResponseMessage<?> response = null;
		// out stays null until a file has been opened. If openFileWriter gives null, this call
		// returns early and the next call tries again.
		if (out == null) {		// first time through
			Writer fout = openFileWriter("-summary-report.csv");
			if (fout == null) {
				return response;
			}
			out = new PrintWriter(fout);
			
			out.println("Collector/Receiver:");
			out.println(toCsv("    URL", dataSender.getDestination()));
			// parseInt with radix 10 throws NumberFormatException if the vendor id is not a
			// decimal number.
			out.println(toCsv("    Vendor", SubSystemNameResolver.getSubSystem(Integer.parseInt(metaData.getVendorId(), 10)) + " (" + metaData.getVendorId() + ")"));
			out.println(toCsv("    Domain", Long.valueOf(metaData.getDomainId())));
			out.println(toCsv("    Subsystem", Long.valueOf(metaData.getSubsystemId())));
		}
		
		Object obj = data.get("SAVEISILONCLUSTER");
		// Only the first storage system id seen is recorded and printed. Later packets that carry
		// the key are ignored here.
		if (obj != null && storageSystemId == null) {
			storageSystemId = obj.toString();
			out.println(toCsv("    StorageSystemId", storageSystemId));
		}
		
		for (Map.Entry<String, Object> kv : data.entrySet()) {
			String op = kv.getKey();
			obj = kv.getValue();
			
			if (Isilon65Operation.GETCLUSTER.name().equals(op)) {
				// Cluster and snapshot settings are read from the same map as the GETCLUSTER
				// entry. The GETSNAPSHOTSETTINGS value is picked up only when both come in one
				// packet.
				cluster = (IsilonCluster) data.get(Isilon65Operation.GETCLUSTER.name());
				snapshotSettings = (IsilonSnapshotSettings) data.get(Isilon65Operation.GETSNAPSHOTSETTINGS.name());
				
			} else if (Isilon65Operation.GETONEFS.name().equals(op)) {
				for (IsilonOneFS onefs : (Iterable<IsilonOneFS>) obj) {
					onefsTotal.put(onefs.getOneFsRootPath(), onefs.getOneFsTotalCapacityKilobytes());
					onefsVhs.put(onefs.getOneFsRootPath(), onefs.getOneFsVirtualHotSpareCapacityKilobytes());
					onefsUsable.put(onefs.getOneFsRootPath(), onefs.getOneFsUsableCapacityKilobytes());
				}
 
			} else if (Isilon65Operation.GETTIERS.name().equals(op)) {
				for (IsilonTier t : (Iterable<IsilonTier>) obj) {
					tiersToNodePools.put(t.getName(), new TreeSet<String>());
				}

			} else if (Isilon65Operation.GETNODEPOOLS.name().equals(op)) {
				for (IsilonNodePool p : (Iterable<IsilonNodePool>) obj) {
					String tierName = p.getTierName();
					if (tierName != null) {
						// A tier that was not listed by GETTIERS gets a new set, so its node pools
						// still appear in the report. Pools with no tier name are skipped.
						Set<String> nodePools = tiersToNodePools.get(tierName);
						nodePools = nodePools == null ? new TreeSet<String>() : nodePools;
						tiersToNodePools.put(p.getTierName(), nodePools);
						nodePools.add(p.getName());
					}
				}

			} else if (Isilon65Operation.GETDISKPOOLS.name().equals(op)) {
				for (IsilonDiskPool p : (Iterable<IsilonDiskPool>) obj) {
					String nodePoolName = p.getNodePoolName();
					if (nodePoolName != null) {
						// This local set shadows the diskPools field until the end of the if
						// block.
						Set<String> diskPools = nodePoolsToDiskPools.get(nodePoolName);
						diskPools = diskPools == null ? new TreeSet<String>() : diskPools;
						nodePoolsToDiskPools.put(p.getNodePoolName(), diskPools);
						diskPools.add(p.getName());
					}

					// Outside the if block, diskPools means the field again, so every pool is
					// recorded here, including pools with no node pool name.
					diskPools.add(p.getName());
				}

			} else if (Isilon65Operation.GETNODES.name().equals(op)) {
				for (IsilonNode n : (Iterable<IsilonNode>) obj) {
					guidToNode.put(n.getNodeGUID(), n.getName());

					String nodeType = null;
					// Type code 0 maps to storage and 1 to accelerator. Any other non-null code
					// maps to unknown, and a null code leaves the type null.
					if (Integer.valueOf(0).equals(n.getType())) {
						nodeType = "storage";
					} else if (Integer.valueOf(1).equals(n.getType())) {
						nodeType = "accelerator";
					} else if (n.getType() != null) {
						nodeType = "unknown";
					}
					nodeToType.put(n.getName(), nodeType);

					nodeTotal.put(n.getName(), n.getOneFsTotalCapacityKilobytes());
					// Registers the node with no disk list yet. GETDRIVEBAYS or GETDISKS replaces
					// the null with a list later.
					nodesToDisks.put(n.getName(), null);
					// Adds one to the count for this node's health code. On the first node with a
					// given code, get returns null as the previous count.
					nodesHealthCounts.put(n.getHealth(), toTotal(Integer.valueOf(1), nodesHealthCounts.get(n.getHealth())));

					// Starts each node with empty interface and protocol maps. The later
					// GETNODEINTERFACES, GETNODEIPADDRESSES and GETCLIENTS branches look these up
					// and add to them instead of creating them.
					nodesToInterfaces.put(n.getName(), new LinkedHashMap<String, Set<InetAddress>>());
					Map<String, List<String>> protocols = new TreeMap<String, List<String>>();
					for (String p : Isilon65NodeParser.PROTOCOL_NAMES) {
						protocols.put(p, new ArrayList<String>());
					}
					nodesToClients.put(n.getName(), protocols);
				}

			} else if (Isilon65Operation.GETNODEINTERFACES.name().equals(op)) {
				for (IsilonNodeInterface i : (Iterable<IsilonNodeInterface>) obj) {
					String n = guidToNode.get(i.getNodeGUID());
					Map<String, Set<InetAddress>> ifaces = nodesToInterfaces.get(n);
					// Creates an empty address set for the interface. GETNODEIPADDRESSES fetches
					// this set by interface name and adds to it.
					ifaces.put(i.getName(), new LinkedHashSet<InetAddress>());
				}

			} else if (Isilon65Operation.GETNODEIPADDRESSES.name().equals(op)) {
				for (IsilonNodeIPAddress ip : (Iterable<IsilonNodeIPAddress>) obj) {
					String n = guidToNode.get(ip.getNodeGUID());
					Map<String, Set<InetAddress>> ifaces = nodesToInterfaces.get(n);
					Set<InetAddress> addrs = ifaces.get(ip.getInterfaceName());
					addrs.add(ip.getAddress());
				}

			} else if (Isilon65Operation.GETDRIVEBAYS.name().equals(op)) {
				for (IsilonDriveBay d : (Iterable<IsilonDriveBay>) obj) {
					String n = guidToNode.get(d.getNodeGUID());
					// A node with drive bays gets an empty capacity list, so GETDISKS can append
					// to it.
					if (nodesToDisks.get(n) == null) {
						nodesToDisks.put(n, new ArrayList<BigInteger>());
					}
				}

			} else if (Isilon65Operation.GETCLIENTS.name().equals(op)) {
				for (IsilonProtocolClient client : (Iterable<IsilonProtocolClient>) obj) {
					String n = guidToNode.get(client.getNodeGUID());
					Map<String, List<String>> protocols = nodesToClients.get(n);
					// The protocol name must be one of PROTOCOL_NAMES, because only those lists
					// were created for the node.
					List<String> clients = protocols.get(client.getProtocolName());
					clients.add(client.getClientAddress());
				}

			} else if (Isilon65Operation.GETDISKS.name().equals(op)) {
				for (IsilonDisk d : (Iterable<IsilonDisk>) obj) {
					String n = guidToNode.get(d.getNodeGUID());
					List<BigInteger> capacities = nodesToDisks.get(n);
					if (capacities == null) {
						capacities = new ArrayList<BigInteger>();
						nodesToDisks.put(n, capacities);
					}
					capacities.add(d.getTotalCapacityKilobytes());
				}

			} else if (Isilon65Operation.GETNFSEXPORTS.name().equals(op)) {
				for (IsilonNFSExport e : (Iterable<IsilonNFSExport>) obj) {
					nfsExports.put(e.getExportID(), e.getPaths());
				}

			} else if (Isilon65Operation.GETSMBSHARES.name().equals(op)) {
				for (IsilonSMBShare s : (Iterable<IsilonSMBShare>) obj) {
					cifsShares.put(s.getName(), s.getPath());
				}
				
			} else if (Isilon65Operation.GETHDFS.name().equals(op)) {
				for (IsilonHDFS s : (Iterable<IsilonHDFS>) obj) {
					hdfsRacks.add(s.getRackName());
				}
					
			} else if (Isilon65Operation.GETFTP.name().equals(op)) {
				for (IsilonFTP s : (Iterable<IsilonFTP>) obj) {
					ftpShares.put(s.getAnonymousRootPath(), s.getLocalUserRootPath());
				}

			} else if (Isilon65Operation.GETSNAPSHOTSCHEDULES.name().equals(op)) {
				for (IsilonSnapshotSchedule s : (Iterable<IsilonSnapshotSchedule>) obj) {
					// Stores name, path and when in that fixed order, because close reads them
					// back by index.
					snapshotSchedules.put(s.getIndex(), Arrays.asList(s.getName(), s.getPath(), s.getWhen()));
					schedulesToSnapshots.put(s.getIndex(), new ArrayList<List<String>>());
				}
				// Adds the null-key bucket that GETSNAPSHOTS uses for snapshots whose schedule
				// index is null.
				schedulesToSnapshots.put(null, new ArrayList<List<String>>());

			} else if (Isilon65Operation.GETSNAPSHOTS.name().equals(op)) {
				for (IsilonSnapshot s : (Iterable<IsilonSnapshot>) obj) {
					// Files each snapshot under its schedule index, or under the null key when the
					// index is null. Each row holds ID, name and path.
					schedulesToSnapshots.get(s.getScheduleIndex())
						.add(Arrays.asList(String.valueOf(s.getID()), s.getName(), s.getPath()));
				}

			}
		}

		return response;
	}

	/**
	 * dump always returns null, so there is no response to handle.
	 */
	protected void dumpResponse(ResponseMessage<?> response) {
		// noop
	}

	/**
	 * Insertion order sets the order of health rows in the report: OK, Attention, Down, Invalid,
	 * then Unknown, which collects nodes whose health is null.
	 */
	private static LinkedHashMap<Integer, String> NODE_HEALTH = new LinkedHashMap<Integer, String>();
	private static final BigInteger ZERO = BigInteger.valueOf(0);
	static {
		NODE_HEALTH.put(0, "OK");
		NODE_HEALTH.put(1, "Attention");
		NODE_HEALTH.put(2, "Down");
		NODE_HEALTH.put(3, "Invalid");
		NODE_HEALTH.put(null, "Unknown");
	}

	public void close() throws IOException {
		try {
			List<BigInteger> totals = new ArrayList<BigInteger>();
			BigInteger total = null;
			// Sums each node's disks first, then adds up the per-node sums. For example, node A
			// with disks of 100 and 200 and node B with a disk of 400 give totals [300, 400] and a
			// cluster total of 700.
			for (List<BigInteger> c : nodesToDisks.values()) {
				totals.add(toTotal(c));
			}
			total = toTotal(totals);

			// Nothing is written unless a file was opened and a cluster record arrived, but the
			// finally block still closes the parent.
			if (out != null && cluster != null) {
				out.println();
				out.println(toCsv("Cluster", cluster.getName()));
				out.println(toCsv("    Total disk (raw) capacity", toCapacity(total)));

				if (onefsUsable != null) {
					for (String p : onefsUsable.keySet()) {
						out.println();
						out.println(toCsv("    OneFS", p));
						out.println(toCsv("        Total filesystem (raw) capacity", toCapacity(onefsTotal.get(p))));
						out.println(toCsv("        Virtual hot spare capacity", toCapacity(onefsVhs.get(p))));
						out.println(toCsv("        Usable filesystem capacity", toCapacity(onefsUsable.get(p))));
					}
				}

				// The blank separator line is printed only when there is at least one tier, node
				// pool or disk pool to list.
				if (!tiersToNodePools.isEmpty() || !nodePoolsToDiskPools.isEmpty() || !diskPools.isEmpty()) {
					out.println();	
				}
				for (String t : tiersToNodePools.keySet()) {
					out.println(toCsv("Tier", t));
					for (String n : tiersToNodePools.get(t)) {
						out.println(toCsv("    Node Pool", n));
						// Removing each node pool as it is printed under its tier means the loop
						// below lists only node pools that have no tier. Removing each disk pool
						// from diskPools works the same way for the final loop. A node pool with
						// no disk pools has no entry, and lists none.
						Set<String> nodePoolDiskPools = nodePoolsToDiskPools.remove(n);
						nodePoolDiskPools = nodePoolDiskPools == null ? new TreeSet<String>() : nodePoolDiskPools;
						for (String d : nodePoolDiskPools) {
							out.println(toCsv("        Disk Pool", d));
							diskPools.remove(d);
						}
					}
				}
				for (String n : nodePoolsToDiskPools.keySet()) {
					out.println(toCsv("Node Pool", n));
					for (String d : nodePoolsToDiskPools.get(n)) {
						out.println(toCsv("    Disk Pool", d));
						diskPools.remove(d);
					}
				}
				for (String d : diskPools) {
					out.println(toCsv("Disk Pool", d));
				}

				out.println();
				// The node count is the number of keys in nodesToDisks, that is, every node
				// registered by GETNODES.
				out.println(toCsv("Nodes", toSize(nodesToDisks)));
				for (Integer h : NODE_HEALTH.keySet()) {
					BigInteger count = toTotal(nodesHealthCounts.get(h));
					// Health codes with a count equal to ZERO are left out of the report.
					if (!ZERO.equals(count)) {
						out.println(toCsv("    " + NODE_HEALTH.get(h), toTotal(nodesHealthCounts.get(h))));
					}
				}
				for (String n : nodesToDisks.keySet()) {
					out.println();
					out.println(toCsv("    Node", n));
					out.println(toCsv("        Type", nodeToType.get(n)));

					// The per-node disk capacity is summed again here. It is separate from the
					// filesystem capacity that the node itself reported under GETNODES.
					total = toTotal(nodesToDisks.get(n));
					out.println();
					out.println(toCsv("        Disks", toSize(nodesToDisks.get(n))));
					out.println(toCsv("        Total disk (raw) capacity", toCapacity(total)));
					out.println(toCsv("        Total filesystem (raw) capacity", toCapacity(nodeTotal.get(n))));

					Map<String, Set<InetAddress>> ifaces = nodesToInterfaces.get(n);
					out.println();
					out.println(toCsv("        Interfaces", toSize(ifaces)));
					for (String i : ifaces.keySet()) {
						out.println(toCsv("            Interface", i));
						out.println(toCsv("                Addresses", ifaces.get(i)));
					}
					
					Map<String, List<String>> protocols = nodesToClients.get(n);
					// The Clients figure is the sum of the list sizes across all protocols. For
					// example, 2 NFS clients and 3 SMB clients print 5.
					List<Integer> sizes = new ArrayList<Integer>();
					for (List<String> clients : protocols.values()) {
						sizes.add(toSize(clients));
					}
					out.println();
					out.println(toCsv("        Clients", toTotal(sizes)));
					for (String p : protocols.keySet()) {
						List<String> clients = protocols.get(p);
						// Only protocols that have clients are listed. Their address strings are
						// turned into InetAddress values and sorted with the parser's comparator
						// before printing.
						if (toSize(clients) > 0) {
							List<InetAddress> addrs = Sequences.asList((Sequence)
									Sequences.apply(Isilon65FieldParser.STRING_TO_INET_ADDRESS, clients));
							Collections.sort(addrs, Isilon65FieldParser.INET_ADDRESS_COMPARATOR);
							out.println(toCsv("            " + p, addrs));
						}
					}
				}

				out.println();
				out.println(toCsv("NFS Exports", toSize(nfsExports)));
				for (Integer e : nfsExports.keySet()) {
					out.println();
					out.println(toCsv("    Export", e));
					out.println(toCsv("        Paths", nfsExports.get(e)));
				}

				out.println();
				out.println(toCsv("CIFS Shares", toSize(cifsShares)));
				for (String s : cifsShares.keySet()) {
					out.println();
					out.println(toCsv("    Share", s));
					out.println(toCsv("        Path", cifsShares.get(s)));
				}

				out.println();
				out.println(toCsv("HDFS Racks", toSize(hdfsRacks)));
				for (String s : hdfsRacks) {
					out.println();
					out.println(toCsv("    Rack", s));
				}

				out.println();
				out.println(toCsv("FTP Shares", toSize(ftpShares)));
				for (String s : ftpShares.keySet()) {
					out.println();
					out.println(toCsv("    Anon Root Path", s));
					out.println(toCsv("        Local Root Path", ftpShares.get(s)));
				}

				out.println();
				out.println(toCsv("Snapshot schedules", toSize(snapshotSchedules)));
				for (Integer s : snapshotSchedules.keySet()) {
					out.println();
					// Positions 0, 1 and 2 are the name, path and when values stored by
					// GETSNAPSHOTSCHEDULES.
					out.println(toCsv("    Schedule", snapshotSchedules.get(s).get(0)));
					out.println(toCsv("        ID", s));
					out.println(toCsv("        Path", snapshotSchedules.get(s).get(1)));
					out.println(toCsv("        Schedule", snapshotSchedules.get(s).get(2)));
					out.println();
					// The lookup by index gives this schedule's snapshot rows. Rows are read back
					// as position 1 for name, 0 for ID and 2 for path.
					out.println(toCsv("        Snapshots", toSize(schedulesToSnapshots.get(s))));
					for (List<String> snapshot : Sequences.create(schedulesToSnapshots.get(s), true)) {
						out.println();
						out.println(toCsv("            Snapshot", snapshot.get(1)));
						out.println(toCsv("                ID", snapshot.get(0)));
						out.println(toCsv("                Path", snapshot.get(2)));
					}
				}

				// If no schedules were ever received, the null bucket was never created, so an
				// empty list is used and the count prints as zero.
				List<List<String>> unscheduled = schedulesToSnapshots.get(null);
				unscheduled = unscheduled == null ? Collections.<List<String>>emptyList() : unscheduled;
				out.println();
				out.println(toCsv("Unscheduled snapshots", toSize(unscheduled)));
				for (List<String> snapshot : unscheduled) {
					out.println();
					out.println(toCsv("    Snapshot", snapshot.get(1)));
					out.println(toCsv("        ID", snapshot.get(0)));
					out.println(toCsv("        Path", snapshot.get(2)));
				}
			}
		} finally {
			// Runs whether or not the summary was written or an exception was thrown.
			super.close();
		}
	}

	//--- Internal methods ---------------------------------------------------
	
	static List<String> toCapacity(Iterable<? extends Number> values) {
		// Sums the values with toTotal and formats the result as one capacity.
		return toCapacity(toTotal(values));
	}

	static List<String> toCapacity(Number value) {
		// A missing value gives null rather than a list of strings.
		if (value == null) {
			return null;
		}
		List<String> capacity = new ArrayList<String>();
		// Produces four strings in order: the raw kilobyte value, then the value scaled to MB, GB
		// and TB. The power passed to kilobytesToPrefix is 1, 2 or 3 for those units.
		capacity.add(value + " KB");
		BigDecimal kb = IsilonReport.toBigDecimal(value);
		capacity.add(IsilonReport.kilobytesToPrefix(kb, 1) + " MB");
		capacity.add(IsilonReport.kilobytesToPrefix(kb, 2) + " GB");
		capacity.add(IsilonReport.kilobytesToPrefix(kb, 3) + " TB");
		return capacity;
	}
}
