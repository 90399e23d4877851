package com.renvizo.dc.subsystem.emc.isilon.driver.isilon65;

import com.renvizo.dc.spi.parser.ParseResultObject;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65ClusterPerformance;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65DiskPerformance;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65NodePerformance;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65OneFsPerformance;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65ProtocolPerformance;
import com.renvizo.dc.subsystem.emc.isilon.driver.IsilonSnmpConstants;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonCluster;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonClusterPerformance;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDiskPerformance;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNode;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodePerformance;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonOneFS;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonOneFsPerformance;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonProtocolPerformance;
import com.renvizo.dc.util.StringsReader;
import com.renvizo.dc.util.iterators.ChainedSequence;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.iterators.closeable.LineSequence;
import com.renvizo.dc.util.snmp.SnmpVarbinds;
import com.renvizo.dc.util.snmp.SnmpVarbindsTable;

import java.io.BufferedReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * This class accesses the Isilon statistics system via the Isilon CLI ('isi statistics').
 */
public class Isilon65PerformanceParser
{
    private static final String CLUSTER_NETWORK_BYTES = "cluster.net.*.bytes.*.rate";
    private static final String CLUSTER_CPU = "cluster.cpu.*";
    private static final String CLUSTER_DISK = "cluster.disk.*";
    
    private static final String ONEFS_BYTES = "ifs.bytes.in,ifs.bytes.out,ifs.bytes.in.rate,ifs.bytes.out.rate";
    
    private static final String NODE_CONNECTED_CLIENTS_START = "node.clientstats.connected.";
    private static final String NODE_ACTIVE_CLIENTS_START = "node.clientstats.active.";
    private static final String NODE_CPU_IDLE_START = "node.cpu.idle.";
    private static final String NODE_CPU = "node.cpu.*";
    private static final String NODE_DISK_LATENCY_START = "node.disk.access.latency.";
    private static final String NODE_NETWORK_BYTES = "node.net.*.bytes.*.rate";
    private static final String NODE_MEMORY = "node.memory.*";
    private static final String NODE_DISK = "node.disk.*.avg,node.disk.*.sum,node.disk.busy.*,node.disk.*.rate.*";
    private static final String NODE_ONEFS_DATA = "node.ifs.*.in,node.ifs.*.out,node.ifs.*.in.rate,node.ifs.*.out.rate";    
    
    private static final String[] CLUSTER_STATS = {
        CLUSTER_NETWORK_BYTES,
        CLUSTER_CPU,
        CLUSTER_DISK,
        NODE_CONNECTED_CLIENTS_START + "*", // must be active protocol names
        NODE_ACTIVE_CLIENTS_START + "*", // must be active protocol names
        NODE_CPU_IDLE_START + "*",
        NODE_DISK_LATENCY_START + "*",
    };
    
    private static final String[] ONEFS_STATS = {
        ONEFS_BYTES,
    };
    
    private static final String[] NODE_STATS = {
        NODE_CONNECTED_CLIENTS_START + "*", // must be connected protocol names
        NODE_ACTIVE_CLIENTS_START + "*", // must be active protocol names
        NODE_CPU,
        NODE_NETWORK_BYTES,
        NODE_MEMORY,
        NODE_DISK,
        NODE_ONEFS_DATA,
    };
    
    private static final String[] DISK_STATS = {
        NODE_DISK_LATENCY_START + "*",
        NODE_DISK
    };
    
    private static final String[] PROTOCOL_STATS = {
        NODE_CONNECTED_CLIENTS_START + "*", // must be connected protocol names
        NODE_ACTIVE_CLIENTS_START + "*", // must be active protocol names
    };
    
    private static final String[] PERFORMANCE_STATS =
        new TreeSet<String>(Sequences.asList(
            new ChainedSequence()
                .chain(CLUSTER_STATS)
                .chain(ONEFS_STATS)
                .chain(NODE_STATS)
                .chain(DISK_STATS)
                .chain(PROTOCOL_STATS)
        ))
        .toArray(new String[0]);
    
    private static final String PERFORMANCE_HEADER = null; // key under which the CSV header is cached
    
	/**
	 * Get the cluster performance data, combined with data accumulated across all the nodes.
	 * 
	 * @param driver - driver used to run the 'isi statistics' commands to get the data.
	 * @param cluster - the cluster being reported.
	 * 
	 * @return Record of cluster performance for the collection period.
	 * 
	 * @throws Exception If there is any trouble accessing or parsing the data.
	 */
	public static List<IsilonClusterPerformance> getClusterPerformance(final Isilon65Driver driver, final IsilonCluster cluster)
	throws Exception
	{
	    // cluster record
	    IsilonClusterPerformance perf = new Isilon65ClusterPerformance();
	    perf.setLogDate(driver.getCollectionStart());
        perf.setClusterName(cluster.getName());
        perf.setClusterGUID(cluster.getClusterGUID());
        
        // accumulator of node performance data
        ParseResultObject r = new ParseResultObject();
        
        // node disk data
        Map<Integer,Set<Integer>> nodeDisks = new HashMap<Integer,Set<Integer>>();
        for (final IsilonNode node : driver.getNodes())
        {
            final Map<Integer,Integer> disksToBays = Isilon65DiskParser.getDisksToBays(driver, node);
            final Set<Integer> disks = 
                (disksToBays == null)
                    ? Collections.<Integer>emptySet()
                    : disksToBays.keySet();
                    
            nodeDisks.put(node.getLogicalNumber(), disks);
        }
        
        // cluster performance data
        ParseResultObject perfData = parsePerformanceData(driver, "cluster", CLUSTER_STATS);
        parseClusterPerformance(perf, perfData);
        
        // node performance data
        for (final IsilonNode node : driver.getNodes())
        {
            Integer nodeLnn = node.getLogicalNumber();
            perfData = parsePerformanceData(driver, nodeLnn, CLUSTER_STATS);
            parseNodePerformance(r, perfData, nodeDisks.get(nodeLnn));
        }
        
        parseAccumulatedNodePerformance(perf, r);
        
	    return Collections.singletonList(perf);
	}
	
	/**
	 * Get the OneFS performance data.
	 * 
	 * @param driver - driver used to run the 'isi statistics' commands to get the data.
	 * 
	 * @return The performance data.
	 * 
	 * @throws Exception If there is any trouble accessing or parsing the data.
	 */
    public static List<IsilonOneFsPerformance> getOneFsPerformance(final Isilon65Driver driver)
    throws Exception
    {
        final IsilonOneFS onefs = Isilon65ClusterParser.getOneFS(driver, false);
         
        final IsilonOneFsPerformance perf = new Isilon65OneFsPerformance();
        perf.setLogDate(driver.getCollectionStart());
        perf.setOneFSRootPath(onefs.getOneFsRootPath());
        
        final ParseResultObject perfData = parsePerformanceData(driver, "cluster", ONEFS_STATS);
        parseOnefsPerformance(perf, perfData);
        
        return Collections.singletonList(perf);
    }
	
	/**
	 * Get the node performance.
	 * 
	 * @param driver - driver used for executing the 'isi' commands to get the performance data.
	 * 
	 * @return List of node performance records - should have one per node.
	 * 
	 * @throws Exception If there is any trouble accessing or parsing the data.
	 */
	public static List<IsilonNodePerformance> getNodePerformance(final Isilon65Driver driver)
	throws Exception
	{
	    List<IsilonNodePerformance> nodes = new ArrayList<IsilonNodePerformance>();
	    for (final IsilonNode node : driver.getNodes())
	    {
	        Integer nodeLnn = node.getLogicalNumber();
	        
	        Map<Integer,Set<Integer>> nodeDisks = new HashMap<Integer,Set<Integer>>();
            Map<Integer,Integer> disksToBays = Isilon65DiskParser.getDisksToBays(driver, node);
            Set<Integer> disks = 
                (disksToBays == null)
                    ? Collections.<Integer>emptySet()
                    : disksToBays.keySet();
                    
            nodeDisks.put(node.getLogicalNumber(), disks);
	        
            IsilonNodePerformance perf = new Isilon65NodePerformance();
            perf.setLogDate(driver.getCollectionStart());
            perf.setNodeGUID(node.getNodeGUID());
            perf.setNodeName(node.getName());
            
            final ParseResultObject perfData = parsePerformanceData(driver, nodeLnn, NODE_STATS);
            parseNodePerformance(perf, perfData, nodeDisks.get(nodeLnn));
            
            nodes.add(perf);
	    }
	    
		return nodes;
	}

    /**
     * Get the node's disk performance.
     * 
     * @param driver - driver used for executing the 'isi' commands to get the performance data.
     * @param nodePerf - The performance record of the node.
     * 
     * @return List of disk performance records, ordered by drive bay.
     * 
     * @throws Exception If there is any trouble accessing or parsing the data.
     */
	public static List<IsilonDiskPerformance> getDiskPerformance(final Isilon65Driver driver, final IsilonNodePerformance nodePerf)
    throws Exception
    {
        final IsilonNode node = driver.getNode(nodePerf.getNodeGUID()); // the performance records do not have all the identifiers
        final Map<Integer,Integer> disksToBays = Isilon65DiskParser.getDisksToBays(driver, node);
        if (disksToBays == null || disksToBays.isEmpty())
        {
            return Collections.emptyList();
        }
        
        final Integer nodeLnn = node.getLogicalNumber();
        final ParseResultObject perfData = parsePerformanceData(driver, nodeLnn, DISK_STATS);
        if (perfData == null)
        {
            return Collections.emptyList();
        }
        
        final List<IsilonDiskPerformance> disks = new ArrayList<IsilonDiskPerformance>();
        
        // sort it by drive bay
        final SortedMap<Integer, Integer> baysToDisks = new TreeMap<Integer, Integer>();
        for (Map.Entry<Integer,Integer> kv : disksToBays.entrySet()) // disk logical id to bay
        {
            // if identifiers have been reused, then only one disk will get retained per bay
            baysToDisks.put(kv.getValue(), kv.getKey()); // map using bay as key
        }
        
        for (final Map.Entry<Integer, Integer> kv : baysToDisks.entrySet())
        {
            final Integer diskId = kv.getValue(); // disk logical id
            
            IsilonDiskPerformance perf = new Isilon65DiskPerformance();
            perf.setLogDate(driver.getCollectionStart());
            perf.setNodeGUID(node.getNodeGUID());
            perf.setDriveBayNumber(kv.getKey());
            parseDiskPerformance(perf, perfData, diskId);
            disks.add(perf);
        }
        
        return disks;
    }
	
	/**
	 * Get the node's protocol performance.
	 * 
	 * @param driver - driver used for executing the 'isi' commands to get the performance data.
	 * @param nodePerf - The performance record of the node.
	 * 
	 * @return List of protocol performance records for this node, ordered by protocol name.
	 * 
	 * @throws Exception If there is any trouble accessing or parsing the data.
	 */
    public static List<IsilonProtocolPerformance> getProtocolPerformance(final Isilon65Driver driver, final IsilonNodePerformance nodePerf)
    throws Exception
    {
        final IsilonNode node = driver.getNode(nodePerf.getNodeGUID()); // the performance records do not have all the identifiers
        final Integer nodeLnn = node.getLogicalNumber();
        final ParseResultObject perfData = parsePerformanceData(driver, nodeLnn, PROTOCOL_STATS);
        if (perfData == null)
        {
            return Collections.emptyList();
        }
        
        final Map<String,IsilonProtocolPerformance> protocols = new TreeMap<String,IsilonProtocolPerformance>();
        
        ParseResultObject r = new ParseResultObject();
        parseNodePerformance(r, perfData);
        
        for (final String proto : Isilon65NodeParser.PROTOCOL_NAMES)
        {
            IsilonProtocolPerformance perf = new Isilon65ProtocolPerformance();
            perf.setLogDate(driver.getCollectionStart());
            perf.setNodeGUID(node.getNodeGUID());
            perf.setName(proto);
            perf.setConnectedClientCount((Integer) r.get(NODE_CONNECTED_CLIENTS_START + proto));
            perf.setActiveClientCount((Integer) r.get(NODE_ACTIVE_CLIENTS_START + proto));
            protocols.put(proto.toLowerCase(), perf);
        }        
        
        // accumulate more protocol performance data using SNMP varbinds
        Map<String,ParseResultObject> accumulators = new HashMap<String,ParseResultObject>();
        {
            final SnmpVarbinds varbinds =
                Isilon65VarbindParser.getVarbinds(driver, node, IsilonSnmpConstants.ISILON_PROTOCOL_PERFORMANCE_ENTRY);
            for (final SnmpVarbindsTable.SnmpVarbindsTableRow row : varbinds.getTable(IsilonSnmpConstants.ISILON_PROTOCOL_PERFORMANCE_ENTRY))
            {
                String proto = Isilon65VarbindParser.toString(row.cells.get(IsilonSnmpConstants.ISILON_PROTOCOL_NAME));
                proto = Isilon65NodeParser.getSnmpProtocolName(proto);
                if (proto == null)
                    continue;
                
                r = accumulators.get(proto);
                if (r == null)
                {
                    r = new ParseResultObject();
                    accumulators.put(proto, r);
                }
                
                accumulateProtocolPerformance(r, row);
            }
        }
        
        // parse all accumulated protocol performance
        for (final Map.Entry<String, ParseResultObject> kv : accumulators.entrySet())
        {
            parseAccumulatedProtocolPerformance(protocols.get(kv.getKey().toLowerCase()), kv.getValue());
        }
        
        return new ArrayList<IsilonProtocolPerformance>(protocols.values());
    }
    
    private static void parseClusterPerformance(final IsilonClusterPerformance perf, final ParseResultObject r)
    {
        perf.setExternalNetworkRateInBytesPerSec(toRate("cluster.net.ext.bytes.in.rate", r));
        perf.setExternalNetworkRateOutBytesPerSec(toRate("cluster.net.ext.bytes.out.rate", r));
        perf.setInternalNetworkRateInBytesPerSec(toRate("cluster.net.int.bytes.in.rate", r));
        perf.setInternalNetworkRateOutBytesPerSec(toRate("cluster.net.int.bytes.out.rate", r));
        perf.setAverageCPUPercent(toBusyCpu("cluster.cpu.idle.avg", r));
        perf.setAverageUserCPUPercent(toCpu("cluster.cpu.user.avg", r));
        perf.setAverageNiceCPUPercent(toCpu("cluster.cpu.nice.avg", r));
        perf.setAverageSystemCPUPercent(toCpu("cluster.cpu.sys.avg", r));
        perf.setAverageIdleCPUPercent(toCpu("cluster.cpu.idle.avg", r));
        perf.setAverageInterruptCPUPercent(toCpu("cluster.cpu.intr.avg", r));
        perf.setAverageDiskBusyPercent(tenthsToPercent("cluster.disk.busy", r));
        perf.setAverageDiskRateInBytesPerSec(toRate("cluster.disk.bytes.in.rate", r));
        perf.setAverageDiskRateOutBytesPerSec(toRate("cluster.disk.bytes.out.rate", r));
        perf.setAverageDiskRateInOpsPerSec(toRate("cluster.disk.xfers.in.rate", r));
        perf.setAverageDiskRateOutOpsPerSec(toRate("cluster.disk.xfers.out.rate", r));
    }
    
    private static void parseOnefsPerformance(final IsilonOneFsPerformance perf, final ParseResultObject r)
    {
        perf.setDataInKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toBigInteger("ifs.bytes.in", r)));
        perf.setDataOutKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toBigInteger("ifs.bytes.out", r)));
        
        perf.setAverageDataRateInBytesPerSec(toRate("ifs.bytes.in.rate", r));
        perf.setAverageDataRateOutBytesPerSec(toRate("ifs.bytes.out.rate", r));
    }
    
    private static void parseNodePerformance(final IsilonNodePerformance perf, final ParseResultObject r, final Set<Integer> disks)
    {
        ParseResultObject accumulator = new ParseResultObject();
        parseNodePerformance(accumulator, r, disks);
        parseAccumulatedNodePerformance(perf, accumulator);
        
        perf.setExternalNetworkRateInBytesPerSec(toRate("node.net.ext.bytes.in.rate", r));
        perf.setExternalNetworkRateOutBytesPerSec(toRate("node.net.ext.bytes.out.rate", r));
        perf.setInternalNetworkRateInBytesPerSec(toRate("node.net.int.bytes.in.rate", r));
        perf.setInternalNetworkRateOutBytesPerSec(toRate("node.net.int.bytes.out.rate", r));
        perf.setAverageCPUPercent(toBusyCpu("node.cpu.idle.avg", r));
        perf.setAverageUserCPUPercent(toCpu("node.cpu.user.avg", r));
        perf.setAverageNiceCPUPercent(toCpu("node.cpu.nice.avg", r));
        perf.setAverageSystemCPUPercent(toCpu("node.cpu.sys.avg", r));
        perf.setAverageIdleCPUPercent(toCpu("node.cpu.idle.avg", r));
        perf.setAverageInterruptCPUPercent(toCpu("node.cpu.intr.avg", r));
        perf.setAverageDiskBusyPercent(tenthsToPercent("node.disk.busy.avg", r));
        perf.setAverageDiskLatencyMillisec(secondsToMillis(Isilon65FieldParser.toDouble("node.disk.access.latency.avg", r)));
        perf.setAverageDiskRateInBytesPerSec(toRate("node.disk.bytes.in.rate.avg", r));
        perf.setAverageDiskRateOutBytesPerSec(toRate("node.disk.bytes.out.rate.avg", r));
        perf.setAverageDiskRateInOpsPerSec(toRate("node.disk.xfers.in.rate.avg", r));
        perf.setAverageDiskRateOutOpsPerSec(toRate("node.disk.xfers.out.rate.avg", r));
        perf.setTotalDiskRateInBytesPerSec(toRate("node.disk.bytes.in.rate.sum", r));
        perf.setTotalDiskRateOutBytesPerSec(toRate("node.disk.bytes.out.rate.sum", r));
        perf.setTotalDiskRateInOpsPerSec(toRate("node.disk.xfers.in.rate.sum", r));
        perf.setTotalDiskRateOutOpsPerSec(toRate("node.disk.xfers.out.rate.sum", r));
        perf.setOneFsDataInKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toBigInteger("node.ifs.bytes.in", r)));
        perf.setOneFsDataOutKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toBigInteger("node.ifs.bytes.out", r)));
        perf.setOneFsRateInBytesPerSec(toRate("node.ifs.bytes.in.rate", r));
        perf.setOneFsRateOutBytesPerSec(toRate("node.ifs.bytes.out.rate", r));
        perf.setOneFsRateInOpsPerSec(toRate("node.ifs.ops.in.rate", r));
        perf.setOneFsRateOutOpsPerSec(toRate("node.ifs.ops.out.rate", r));
        perf.setMemoryUsedKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toBigInteger("node.memory.used", r)));
        perf.setMemoryFreeKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toBigInteger("node.memory.free", r)));
        perf.setMemoryCacheKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toBigInteger("node.memory.cache", r)));
    }
    
    private static void parseDiskPerformance(final IsilonDiskPerformance perf, final ParseResultObject r, final Integer diskId)
    {
        perf.setBusyPercent(tenthsToPercent("node.disk.busy." + diskId, r));
        perf.setLatencyMillisec(secondsToMillis(Isilon65FieldParser.toDouble("node.disk.access.latency." + diskId, r)));
        perf.setRateInBytesPerSec(toRate("node.disk.bytes.in.rate." + diskId, r));
        perf.setRateOutBytesPerSec(toRate("node.disk.bytes.out.rate." + diskId, r));
        perf.setOperationRateInOpsPerSec(toRate("node.disk.xfers.in.rate." + diskId, r));
        perf.setOperationRateOutOpsPerSec(toRate("node.disk.xfers.out.rate." + diskId, r));
    }
    
    private static final String ALL_PROTOCOLS = "all";
    
    private static void parseNodePerformance(final ParseResultObject r, final ParseResultObject perfData, final Set<Integer> disks)
    {
        accumulateNodePerformance(r, perfData, disks, ALL_PROTOCOLS);
    }
    
    private static void parseNodePerformance(final ParseResultObject r, final ParseResultObject perfData)
    {
        accumulateNodePerformance(r, perfData, Collections.<Integer>emptySet(), null);
    }
    
    @SuppressWarnings("unchecked")
    private static void accumulateNodePerformance(final ParseResultObject r, final ParseResultObject perfData, final Set<Integer> disks, final String protocol)
    {
        if (perfData == null)
            return;
        
        for (final String key : perfData.keySet())
        {
            if (key.endsWith(".max") || key.endsWith(".avg"))
            {
                // skip the max and average columns
            }
            else
            if (key.startsWith(NODE_CPU_IDLE_START))
            {
                // find maximum across all node's CPU cores
                accumulateMax(r, "node.cpu.busy.max", toBusyCpu(key, perfData));
            }
            else
            if (key.startsWith(NODE_DISK_LATENCY_START))
            {
                // collect the latencies of the node's known disks for averaging
                Integer diskId = Isilon65FieldParser.toInteger(key.substring(NODE_DISK_LATENCY_START.length()));
                if (disks.contains(diskId))
                {
                    accumulate(r, "node.disk.access.latency.avg", Isilon65FieldParser.toDouble(key, perfData));
                }
            }
            else
            if (key.startsWith(NODE_CONNECTED_CLIENTS_START))
            {
                String proto = key.substring(NODE_CONNECTED_CLIENTS_START.length());
                proto = Isilon65NodeParser.getConnectedProtocolName(proto);
                if (proto != null)
                {
                    String protoKey = (protocol == null) ? proto : protocol;
                    accumulateTotal(r, NODE_CONNECTED_CLIENTS_START + protoKey, Isilon65FieldParser.toInteger(key, perfData));
                }
            }
            else
            if (key.startsWith(NODE_ACTIVE_CLIENTS_START))
            {
                String proto = key.substring(NODE_ACTIVE_CLIENTS_START.length());
                proto = Isilon65NodeParser.getActiveProtocolName(proto);
                if (proto != null)
                {
                    String protoKey = (protocol == null) ? proto : protocol;
                    accumulateTotal(r, NODE_ACTIVE_CLIENTS_START + protoKey, Isilon65FieldParser.toInteger(key, perfData));
                }
            }
        }
    }
    
    private static void parseAccumulatedNodePerformance(final IsilonClusterPerformance perf, final ParseResultObject r)
    {
        perf.setMaximumSingleCPUPercent((Integer) r.get("node.cpu.busy.max"));
        perf.setAverageDiskLatencyMillisec(secondsToMillis("node.disk.access.latency.avg", r));
        perf.setConnectedClientCount((Integer) r.get(NODE_CONNECTED_CLIENTS_START + ALL_PROTOCOLS));
        perf.setActiveClientCount((Integer) r.get(NODE_ACTIVE_CLIENTS_START + ALL_PROTOCOLS));
    }
    
    private static void parseAccumulatedNodePerformance(final IsilonNodePerformance perf, final ParseResultObject r)
    {
        perf.setMaximumCPUPercent((Integer) r.get("node.cpu.busy.max"));
        perf.setConnectedClientCount((Integer) r.get(NODE_CONNECTED_CLIENTS_START + ALL_PROTOCOLS));
        perf.setActiveClientCount((Integer) r.get(NODE_ACTIVE_CLIENTS_START + ALL_PROTOCOLS));
    }
    
    private static void accumulateProtocolPerformance(final ParseResultObject r, final SnmpVarbindsTable.SnmpVarbindsTableRow row)
    {
        final BigInteger opCount = Isilon65VarbindParser.toBigInteger(row.cells.get(IsilonSnmpConstants.ISILON_PROTOCOL_OP_COUNT), true);
        final BigInteger avgBytesIn = Isilon65VarbindParser.toBigInteger(row.cells.get(IsilonSnmpConstants.ISILON_PROTOCOL_IN_AVG_BYTES), true);
        final BigInteger avgBytesOut = Isilon65VarbindParser.toBigInteger(row.cells.get(IsilonSnmpConstants.ISILON_PROTOCOL_OUT_AVG_BYTES), true);
        final BigInteger avgLatency = Isilon65VarbindParser.toBigInteger(row.cells.get(IsilonSnmpConstants.ISILON_PROTOCOL_AVG_LATENCY_MICROSEC), true);
        
        BigInteger totalBytesIn = null, totalBytesOut = null, totalLatency = null;
        if (opCount != null && avgBytesIn != null)
        {
            totalBytesIn = opCount.multiply(avgBytesIn);
        }
        if (opCount != null && avgBytesOut != null)
        {
            totalBytesOut = opCount.multiply(avgBytesOut);
        }
        if (opCount != null && avgLatency != null)
        {
            totalLatency = opCount.multiply(avgLatency);
        }
        
        accumulateTotal(r, IsilonSnmpConstants.ISILON_PROTOCOL_OP_COUNT, opCount);
        accumulateTotal(r, IsilonSnmpConstants.ISILON_PROTOCOL_OPS_PER_SEC, Isilon65VarbindParser.toBigInteger(row.cells.get(IsilonSnmpConstants.ISILON_PROTOCOL_OPS_PER_SEC), true));
        accumulateTotal(r, IsilonSnmpConstants.ISILON_PROTOCOL_IN_BITS_PER_SEC, Isilon65VarbindParser.toBigInteger(row.cells.get(IsilonSnmpConstants.ISILON_PROTOCOL_IN_BITS_PER_SEC), true));
        accumulateTotal(r, IsilonSnmpConstants.ISILON_PROTOCOL_OUT_BITS_PER_SEC, Isilon65VarbindParser.toBigInteger(row.cells.get(IsilonSnmpConstants.ISILON_PROTOCOL_OUT_BITS_PER_SEC), true));
        accumulateMin(r, IsilonSnmpConstants.ISILON_PROTOCOL_IN_MIN_BYTES, Isilon65VarbindParser.toBigInteger(row.cells.get(IsilonSnmpConstants.ISILON_PROTOCOL_IN_MIN_BYTES), true));
        accumulateMax(r, IsilonSnmpConstants.ISILON_PROTOCOL_IN_MAX_BYTES, Isilon65VarbindParser.toBigInteger(row.cells.get(IsilonSnmpConstants.ISILON_PROTOCOL_IN_MAX_BYTES), true));
        accumulateTotal(r, IsilonSnmpConstants.ISILON_PROTOCOL_IN_AVG_BYTES + ".total", totalBytesIn);
        accumulateMin(r, IsilonSnmpConstants.ISILON_PROTOCOL_OUT_MIN_BYTES, Isilon65VarbindParser.toBigInteger(row.cells.get(IsilonSnmpConstants.ISILON_PROTOCOL_OUT_MIN_BYTES), true));
        accumulateMax(r, IsilonSnmpConstants.ISILON_PROTOCOL_OUT_MAX_BYTES, Isilon65VarbindParser.toBigInteger(row.cells.get(IsilonSnmpConstants.ISILON_PROTOCOL_OUT_MAX_BYTES), true));
        accumulateTotal(r, IsilonSnmpConstants.ISILON_PROTOCOL_OUT_AVG_BYTES + ".total", totalBytesOut);
        accumulateMin(r, IsilonSnmpConstants.ISILON_PROTOCOL_MIN_LATENCY_MICROSEC, Isilon65VarbindParser.toBigInteger(row.cells.get(IsilonSnmpConstants.ISILON_PROTOCOL_MIN_LATENCY_MICROSEC), true));
        accumulateMax(r, IsilonSnmpConstants.ISILON_PROTOCOL_MAX_LATENCY_MICROSEC, Isilon65VarbindParser.toBigInteger(row.cells.get(IsilonSnmpConstants.ISILON_PROTOCOL_MAX_LATENCY_MICROSEC), true));
        accumulateTotal(r, IsilonSnmpConstants.ISILON_PROTOCOL_AVG_LATENCY_MICROSEC + ".total", totalLatency);
    }
    
    private static void parseAccumulatedProtocolPerformance(final IsilonProtocolPerformance perf, final ParseResultObject r)
    {
        final BigInteger opCount = (BigInteger) r.get(IsilonSnmpConstants.ISILON_PROTOCOL_OP_COUNT);
        final BigInteger totalBytesIn = (BigInteger) r.get(IsilonSnmpConstants.ISILON_PROTOCOL_IN_AVG_BYTES + ".total");
        final BigInteger totalBytesOut = (BigInteger) r.get(IsilonSnmpConstants.ISILON_PROTOCOL_OUT_AVG_BYTES + ".total");
        final BigInteger totalLatency = (BigInteger) r.get(IsilonSnmpConstants.ISILON_PROTOCOL_AVG_LATENCY_MICROSEC + ".total");
        
        perf.setOperationRateOpsPerSec((BigInteger) r.get(IsilonSnmpConstants.ISILON_PROTOCOL_OPS_PER_SEC));
        perf.setDataRateInBytesPerSec(Isilon65FieldParser.bitsToBytes((BigInteger) r.get(IsilonSnmpConstants.ISILON_PROTOCOL_IN_BITS_PER_SEC)));
        perf.setDataRateOutBytesPerSec(Isilon65FieldParser.bitsToBytes((BigInteger) r.get(IsilonSnmpConstants.ISILON_PROTOCOL_OUT_BITS_PER_SEC)));
        perf.setMinimumOperationInBytes((BigInteger) r.get(IsilonSnmpConstants.ISILON_PROTOCOL_IN_MIN_BYTES));
        perf.setAverageOperationInBytes(divide(totalBytesIn, opCount));
        perf.setMaximumOperationInBytes((BigInteger) r.get(IsilonSnmpConstants.ISILON_PROTOCOL_IN_MAX_BYTES));
        perf.setMinimumOperationOutBytes((BigInteger) r.get(IsilonSnmpConstants.ISILON_PROTOCOL_OUT_MIN_BYTES));
        perf.setAverageOperationOutBytes(divide(totalBytesOut, opCount));
        perf.setMaximumOperationOutBytes((BigInteger) r.get(IsilonSnmpConstants.ISILON_PROTOCOL_OUT_MAX_BYTES));
        perf.setMinimumLatencyMillisec(microsToMillis((BigInteger) r.get(IsilonSnmpConstants.ISILON_PROTOCOL_MIN_LATENCY_MICROSEC)));
        perf.setAverageLatencyMillisec(microsToMillis(divide(totalLatency, opCount)));
        perf.setMaximumLatencyMillisec(microsToMillis((BigInteger) r.get(IsilonSnmpConstants.ISILON_PROTOCOL_MAX_LATENCY_MICROSEC)));
    }
	
	private static void ensurePerformanceData(final Isilon65Driver driver)
	throws Exception
	{
		String header = driver.getPerformanceData(PERFORMANCE_HEADER);
		if (header != null)
			return;
		
		final BufferedReader bin = driver.execute(
	        Isilon65StatisticsParser.getStatisticsCommand(null, PERFORMANCE_STATS));
	    
		try
		{
		    final Sequence<String> lines = new LineSequence(bin);
		    header = lines.next();
		    driver.setPerformanceData(null, header);
		    
		    for (final String line : lines)
		    {
		        // determine the (NodeID) for the sequence and set the performance data.
		        for (final ParseResultObject r : 
		            Isilon65CsvParser.getCsv(new StringsReader(Arrays.asList(header, line)), "\u0001", false))
		        {
		            String id = (String) r.get("NodeID");
		            if ("average".equals(id)) 
		                continue; // skip the average row
		            
		            driver.setPerformanceData(id, line);
		        }
		    }
		}
		finally
		{
			bin.close();
		}
	}
	
	private static ParseResultObject parsePerformanceData(final Isilon65Driver driver, final String key, final String... perfStats)
	throws Exception
	{
	    ensurePerformanceData(driver);
	    
	    final String csvHeader = driver.getPerformanceData(PERFORMANCE_HEADER);
	    final String csv = driver.getPerformanceData(key);
	    if (csv == null)
	    {
	        return null; // indicates no data for this node
	    }
	    
		final Iterable<ParseResultObject> perfData = 
	        Isilon65StatisticsParser.getStatistics(new StringsReader(Arrays.asList(csvHeader, csv)), perfStats);
	
		final Iterator<ParseResultObject> iter = 
			(perfData == null) ? null : perfData.iterator();
		if (iter != null && iter.hasNext())
		{
			return iter.next();
		}
		
		return null;
	}
	
	private static ParseResultObject parsePerformanceData(final Isilon65Driver driver, final int nodeLnn, final String... perfStats)
	throws Exception
	{
	    return parsePerformanceData(driver, String.valueOf(nodeLnn), perfStats);
	}
	
	/**
     * Accumulate into the result set the smallest value.
     * @param r
     * @param key
     * @param value
     */
    private static <T extends Number & Comparable<T>> void accumulateMin(final ParseResultObject r, final String key, final T value)
    {
        @SuppressWarnings("unchecked")
        T curValue = (T) r.get(key);
        if (curValue == null)
        {
            curValue = value;
        }
        else
        if (value != null && value.compareTo(curValue) < 0)
        {
            curValue = value;
        }
        r.put(key, curValue);
    }
    
    /**
     * Accumulate into the result set the largest value.
     * @param r
     * @param key
     * @param value
     */
    private static <T extends Number & Comparable<T>> void accumulateMax(final ParseResultObject r, final String key, final T value)
    {
        @SuppressWarnings("unchecked")
        T curValue = (T) r.get(key);
        if (curValue == null)
        {
            curValue = value;
        }
        else
        if (value != null && value.compareTo(curValue) > 0)
        {
            curValue = value;
        }
        
        r.put(key, curValue);
    }
    
    /**
     * Accumulate into the result set as a total.
     * @param r
     * @param key
     * @param value
     */
    private static void accumulateTotal(final ParseResultObject r, final String key, final Integer value)
    {
        Integer curValue = (Integer) r.get(key);
        if (curValue == null)
        {
            curValue = value;
        }
        else
        if (value != null)
        {
            curValue = curValue + value;
        }
        
        r.put(key, curValue);
    }
    
    private static void accumulateTotal(final ParseResultObject r, final String key, final BigInteger value)
    {
        BigInteger curValue = (BigInteger) r.get(key);
        if (curValue == null)
        {
            curValue = value;
        }
        else
        if (value != null)
        {
            curValue = curValue.add(value);
        }
        
        r.put(key, curValue);
    }
    
    /**
     * Accumulate the value into the list of values.
     * 
     * @param r
     * @param key
     * @param value
     */
    private static <T extends Number & Comparable<T>> void accumulate(final ParseResultObject r, final String key, final T value)
    {
        if (value == null)
            return;
        
        @SuppressWarnings("unchecked")
        List<T> values = (List<T>) r.get(key);
        if (values == null)
        {
            values = new ArrayList<T>();
            r.put(key, values);
        }
        
        values.add(value);
    }
    
    private static BigInteger toRate(final String key, final ParseResultObject r)
    {
        final Double rate = Isilon65FieldParser.toDouble(key, r);
        if (rate == null)
            return null;
        
        return BigInteger.valueOf(Math.round(rate));
    }
    
    private static Integer toBusyCpu(final String key, final ParseResultObject r)
    {
        final Integer cpu = toCpu(key, r);
        if (cpu == null)
            return null;
        
        return 100 - cpu;
    }
    
    private static Integer toCpu(final String key, final ParseResultObject r)
    {
        return tenthsToPercent(key, r);
    }
    
    private static Integer tenthsToPercent(final String key, final ParseResultObject r)
    {
        final Double tenth = Isilon65FieldParser.toDouble(key, r);
        if (tenth == null)
            return null;
        
        return (int) Math.round(tenth / 10.0);
    }
    
    /** 
     * Micro Seconds / 1000 = Milli Seconds
     */
    private static final BigDecimal MICROS_TO_MILLIS = new BigDecimal(TimeUnit.MILLISECONDS.toMicros(1));
    private static final BigDecimal SECONDS_TO_MICROS = new BigDecimal(TimeUnit.SECONDS.toMicros(1));
    
    private static BigInteger microsToMillis(final BigInteger microseconds)
    {
        return divide(microseconds, MICROS_TO_MILLIS);
    }
    
    private static BigInteger secondsToMillis(final Double seconds)
    {
        return microsToMillis(secondsToMicros(seconds));
    }
    
    private static BigInteger secondsToMicros(final Double seconds)
    {
        if (seconds == null)
            return null;
        
        BigDecimal dec = new BigDecimal(seconds);
        dec = SECONDS_TO_MICROS.multiply(dec).setScale(0, BigDecimal.ROUND_HALF_UP);
        
        return dec.toBigIntegerExact();
    }
    
    private static BigInteger secondsToMillis(final String key, final ParseResultObject r)
    {
        @SuppressWarnings("unchecked")
        final List<Double> seconds = (List<Double>) r.get(key);
        if (seconds == null || seconds.isEmpty())
            return null;
        
        BigInteger total = BigInteger.valueOf(0);
        for (final Double sec : seconds)
        {
            assert (sec != null);
            
            total = total.add(secondsToMicros(sec));
        }
        
        return microsToMillis(divide(total, seconds.size()));
    }
    
    private static final BigInteger ZERO = BigInteger.valueOf(0);
    
    /**
     * Divide the numerator by the denominator, rounding using {@link RoundingMode#HALF_UP}.
     * 
     * @param numerator
     * @param denominator
     * 
     * @return Numerator / Denominator; zero if the numerator is zero; null if the numerator is null,
     *         or if the denominator is null or zero.
     */
    private static BigInteger divide(final Number numerator, final Number denominator)
    {
        if (numerator == null)
            return null;
        
        if (numerator.longValue() == 0)
            return ZERO;
        
        if (denominator == null || denominator.longValue() == 0)
            return null;
        
        // convert to BigDecimal for the exact division operator
        final BigDecimal num = Isilon65FieldParser.toBigDecimal(numerator);
        final BigDecimal denom = Isilon65FieldParser.toBigDecimal(denominator);

        return num.divide(denom, 0, RoundingMode.HALF_UP).toBigIntegerExact();
    }
}
