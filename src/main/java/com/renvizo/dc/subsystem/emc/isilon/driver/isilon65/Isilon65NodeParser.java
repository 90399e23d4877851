package com.renvizo.dc.subsystem.emc.isilon.driver.isilon65;

import com.renvizo.dc.spi.msgLogTrace.DataCollectionException;
import com.renvizo.dc.spi.parser.AttributeValueDataParser;
import com.renvizo.dc.spi.parser.ParseResultObject;
import com.renvizo.dc.spi.parser.ParserContext;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65DiskPool;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65Node;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65NodeIPAddress;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65NodeInterface;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65NodePool;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65ProtocolClient;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65Tier;
import com.renvizo.dc.subsystem.emc.isilon.driver.IsilonSnmpConstants;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDiskPool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNode;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodeIPAddress;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodeInterface;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodePool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonProtocolClient;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonTier;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.Functor;
import com.renvizo.dc.util.common.utils.Predicate;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.ChainedSequence;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.iterators.closeable.CloseableSequence;
import com.renvizo.dc.util.iterators.closeable.CloseableSequences;
import com.renvizo.dc.util.iterators.closeable.LineSequence;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.snmp.OidBuilder;
import com.renvizo.dc.util.snmp.SnmpVarbinds;
import com.renvizo.dc.util.snmp.SnmpVarbindsTable;

import java.io.BufferedReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Node, interface and client parsing of data collected via OneFS &ldquo;isi&rdquo; commands.
 */
public class Isilon65NodeParser
{
    private static final String[] ALL_NODES_COMMAND = { "sudo", "isi", "statistics", "list", "nodes" };
    private static final String[] LOCAL_HOSTNAME_COMMAND = { "hostname" };
    private static final String[] UP_NODE_HOSTNAMES_COMMAND = { "sudo", "isi_for_array", "-QX", "hostname" };
    /**
     * {0} appears twice and receives the LNN in both places, so the first output line is the
     * echoed LNN.
     */
    private static final String[] GET_NODE_HOSTNAME_COMMAND = { "sudo", "isi_for_array", "-QX", "--nodes={0}", "echo {0} ; hostname" };
    private static final String[] GET_NODE_HOSTNAMES_COMMAND = { "cat", "/etc/hosts" };
    private static final String[] NODE_STATUS_COMMAND = { "sudo", "isi", "status", "-w", "-D", "-n", "{0}" };
    private static final String[] NODE_HARDWARE_STATUS_COMMAND = { "sudo", "isi_for_array", "-QX", "--nodes={0}", "sudo isi_hw_status -AL" };
    private static final String[] ALL_INTERFACES = { "sudo", "isi", "networks", "list", "interfaces", "--show-inactive", "--wide", "--verbose" };

    /** Expected value of the "Node Health" field of an Isilon node. */
    private static final Integer NODE_HEALTH_OK = 0;

    /**
     * Collect information about the nodes for the cluster associated with the connected node.
     * 
     * @param driver Isilon65 driver instance
     * @return nodes for the cluster associated with the connected node
     * @throws Exception parse errors
     */
    public static List<IsilonNode> getNodes(Isilon65Driver driver) throws Exception
    {
        // Collect status and details for all nodes.
        parseNodesHealth(driver);
        // Health is parsed before details. Both work only on nodes the driver already knows and
        // add none.
        parseNodesDetails(driver);

        // Log messages if some nodes are unhealthy or offline.
        int nodesUnhealthy = 0;
        int nodesDown = 0;
        for (IsilonNode node : Sequences.create(driver.getNodes(), true))
        {
            // Nodes are counted as offline before being checked for health, so an offline node is
            // never also counted as unhealthy.
            if (!driver.isNodeOnline(node.getLogicalNumber()))
            {
                nodesDown++;
            }
            else if (!NODE_HEALTH_OK.equals(node.getHealth()))
            {
                nodesUnhealthy++;
            }
        }

        if (nodesUnhealthy > 0)
        {
            LogWriter.log.debug(nodesUnhealthy + " " + ifPlural(nodesUnhealthy) + " unhealthy");
        }
        if (nodesDown > 0)
        {
            LogWriter.log.info(nodesDown + " " + ifPlural(nodesDown) + " offline - collection will be incomplete");
        }

        return new ArrayList<IsilonNode>(driver.getNodes());
    }

    private static String ifPlural(int count)
    {
        // 1 gives "node is" and any other count gives "nodes are".
        return count == 1 ? "node is" : "nodes are";
    }

    /**
     * Collect information about the connected node.
     * Determines the connected node and registers it with the driver.
     * 
     * @param driver Isilon65 driver instance
     * @return the node to which the driver is connected
     * @throws Exception
     */
    public static IsilonNode getConnectedNode(Isilon65Driver driver) throws Exception
    {
        // Once the driver knows the connected node, none of the commands below run again.
        IsilonNode connectedNode = driver.getConnectedNode();
        if (connectedNode != null)
        {
            return connectedNode;
        }

        // Determine the connected node from isi config.
        Isilon65ConfigParser.parseIsiConfigStatusAdvanced(driver);
        // The config parse may register the connected node. Only when it does not are all nodes
        // listed and the local host name read.
        connectedNode = driver.getConnectedNode();

        // If not found, list the nodes and get the local host name.
        String localHostname = null;
        if (connectedNode == null)
        {
            // A null host name here means the match below is skipped and the method ends in the
            // failure exception.
            localHostname = parseAllNodes(driver);
        }

        // Identify each node by its host name.
        parseNodesHostnames(driver);

        // Determine the connected node by matching its name with the local host name.
        if (connectedNode == null && localHostname != null)
        {
            // The match is exact and case-sensitive against names that may have had their domain
            // part cut off.
            for (IsilonNode node : driver.getNodes())
            {
                if (localHostname.equals(node.getName()))
                {
                    connectedNode = node;
                    // Registers the matched node's LNN with the driver. The other arguments are
                    // null here.
                    driver.setNodesInfo(node.getLogicalNumber(), null, null, null);
                    break;
                }
            }
        }

        if (connectedNode == null)
        {
            throw new DataCollectionException(MsgConstants.MsgType.DATA_CAPTURE_FAILURE,
                "Failed to determine logical number and hostname of connected node");
        }

        return connectedNode;
    }

    private static Predicate<String> NOT_COMMENT = new Predicate<String>() {
        @Override
        public Boolean apply(String s)
        {
            return !s.startsWith("#");
        }
    };

    /**
     * Parse the logical node numbers of the configured and of the online nodes.
     * <p>
     * The given node numbers are expected to be written as a comma-separated list of decimal integers.
     * 
     * @param driver Isilon65 driver
     * @param configuredNodes configured node LNNs string buffer
     * @param onlineNodes online node LNNs string buffer
     */
    static void parseConfiguredNodes(Isilon65Driver driver, String configuredNodes, String onlineNodes)
    {
        Collection<IsilonNode> nodes = driver.getNodes();
        // configuredNodes must not be null here, since the returned set is added to below.
        // onlineNodes may be null and is passed on as it is.
        Set<Integer> nodeLnns = parseNodeIds(configuredNodes);
        Set<Integer> onlineNodeLnns = parseNodeIds(onlineNodes);

        Map<Integer, IsilonNode> nodesByLnn = new TreeMap<Integer, IsilonNode>();
        for (IsilonNode node : Sequences.create(nodes, true))
        {
            Integer lnn = node.getLogicalNumber();
            // Nodes the driver already knows are kept even if they are missing from the configured
            // list.
            nodeLnns.add(lnn);
            nodesByLnn.put(lnn, node);
        }
        for (Integer lnn : nodeLnns)
        {
            IsilonNode node = nodesByLnn.get(lnn);
            // The TreeMap keeps nodes ordered by LNN. Existing node objects are reused rather than
            // replaced.
            nodesByLnn.put(lnn, prepareNode(node, lnn));
        }

        driver.setNodesInfo(null, nodesByLnn, onlineNodeLnns, null);
    }

    /**
     * Collect the logical numbers of all the existing nodes.
     * <p>
     * Populates the driver's nodes with the logical numbers of all the nodes in the cluster and
     * returns the host name of the node to which the driver is connected.
     * 
     * @param driver Isilon65 driver
     * @return the host name of the local node to which the driver is connected
     * @throws Exception parse errors
     */
    static String parseAllNodes(Isilon65Driver driver) throws Exception
    {
        Collection<IsilonNode> nodes = driver.getNodes();
        Map<Integer, IsilonNode> nodesByLnn = new TreeMap<Integer, IsilonNode>();
        for (IsilonNode node : Sequences.create(nodes, true))
        {
            nodesByLnn.put(node.getLogicalNumber(), node);
        }

        // Scan the logical numbers of all the nodes in the cluster.
        String[] cmd = StringUtils.messageFormat(ALL_NODES_COMMAND, new Object[0]);
        BufferedReader bin = driver.execute(cmd);
        try
        {
            for (String line : new LineSequence(bin, true))
            {
                // Each output line is taken as one LNN. A node already known under that LNN is
                // reused.
                Integer lnn = Isilon65FieldParser.toInteger(line);
                IsilonNode node = nodesByLnn.get(lnn);
                nodesByLnn.put(lnn, prepareNode(node, lnn));
            }

            driver.setNodesInfo(null, nodesByLnn, null, null);
        }
        finally
        {
            bin.close();
        }

        // Collect the host name of the local node where the driver is connected to.
        cmd = StringUtils.messageFormat(LOCAL_HOSTNAME_COMMAND, new Object[0]);
        bin = driver.execute(cmd);
        try
        {
            // An empty output returns null, which makes the connected-node lookup fail.
            return bin.readLine();  // get hostname first line (the only one)
        }
        finally
        {
            bin.close();
        }
    }

    /**
     * Sets a node LNN, and its device ID and GUID when missing.
     * 
     * @param node Isilon install's node to prepare; may be null
     * @param lnn the node logical number
     * @return the node
     */
    private static IsilonNode prepareNode(IsilonNode node, Integer lnn)
    {
        if (node == null)
        {
            node = new Isilon65Node();
        }

        node.setLogicalNumber(lnn);

        if (node.getDeviceId() == null)
        {   // Unknown device ID.
            // -1 marks a device ID that is not yet known. The node status parse replaces it.
            node.setDeviceId(-1);
        }

        if (node.getNodeGUID() == null)
        {   // Use the host name as the GUID.
            // The name is often still null at this point. The GUID is then filled in after host
            // names are collected.
            node.setNodeGUID(node.getName());
        }

        return node;
    }

    /**
     * Collect the host names of all the nodes in the cluster and assign them as the node names.
     * Also use the node host names for the collected cluster nodes GUIDs.
     * 
     * @param driver Isilon65 driver
     * @throws Exception parse errors 
     */
    static void parseNodesHostnames(Isilon65Driver driver) throws Exception
    {
        // Maps every known interface address to its node so that /etc/hosts lines can be matched
        // by their IP field.
        Map<String, IsilonNode> ipToNode = new HashMap<String, IsilonNode>();

        for (IsilonNode node : Sequences.create(driver.getNodes(), true))
        {
            Map<String, Isilon65NodeInterface> ifaces = driver.getNodeInterfaces(node.getLogicalNumber());
            if (ifaces != null)
            {
                for (Isilon65NodeInterface iface : ifaces.values())
                {
                    for (InetAddress addr : iface.getAddresses())
                    {
                        ipToNode.put(addr.getHostAddress(), node);
                    }
                }
            }
        }

        try
        {
            // Extract node host names from /etc/hosts.
            String[] cmd = StringUtils.messageFormat(GET_NODE_HOSTNAMES_COMMAND, new Object[0]);
            BufferedReader bin = driver.execute(cmd);
            try
            {
                for (String line : Sequences.filter(NOT_COMMENT, Sequences.filter(LineSequence.NOT_EMPTY, new LineSequence(bin, true))))
                {
                    // The first field is the IP and the second is the host name. Aliases after it
                    // are ignored.
                    String[] parts = line.split("\\s+");
                    // Lines whose IP is unknown are skipped. When two lines have the same IP, the
                    // later line's name wins.
                    IsilonNode node = ipToNode.get(parts[0]);
                    if (node != null && parts.length > 1)
                    {
                        String hostname = parts[1];

                        // Cut off the domain part, if present.
                        int i = hostname.indexOf(".");
                        // "node1.example.local" becomes "node1". A name starting with "." becomes
                        // empty and is skipped below.
                        if (i != -1)
                        {
                            hostname = hostname.substring(0, i);
                        }
                        
                        if (hostname.length() > 0)
                        {   // Set the node hostname.
                            node.setName(hostname);
                        }
                    }
                }
            }
            finally
            {
                bin.close();
            }
        }
        catch (DataCollectionException x)
        {
            // Only a failure of the command itself is tolerated. Nodes still without a name are
            // resolved one by one below.
            LogWriter.log.warn("Error parsing /etc/hosts", x);
        }

        for (IsilonNode node : driver.getNodes())
        {   // The ones we still don't know, fetch the hostname-way.
            // This runs a remote command for each node still lacking a name after the /etc/hosts
            // pass.
            parseNodeHostname(driver, node);
            // Use the host name as the GUID.
            if (node.getNodeGUID() == null)
            {
                node.setNodeGUID(node.getName());
            }
        }
    }

    /**
     * Collect the host name of a specific node in the cluster, unless its name is already known.
     * 
     * @param driver Isilon65 driver
     * @param node the cluster node
     * @throws Exception parse errors 
     */
    public static void parseNodeHostname(Isilon65Driver driver, IsilonNode node) throws Exception
    {
        if (node.getName() != null)
        {   // We already have it.
            return;
        }

        // The command echoes the LNN before the host name.
        String[] cmd = StringUtils.messageFormat(GET_NODE_HOSTNAME_COMMAND, new Object[] { node.getLogicalNumber() });
        BufferedReader bin = driver.execute(cmd);
        try
        {
            // The echoed LNN is discarded. If there is no second line, the name stays null.
            bin.readLine(); // get past the lnn
            node.setName(bin.readLine());
        }
        finally
        {
            bin.close();
        }
    }

    /**
     * Parse a list of comma-separated node IDs.
     * <p>
     * Undefined elements, showed as "None" by OneFS, are not included in the result.
     * 
     * @param ids comma-separated node LNNs; may be null
     * @return the parsed node LNNs
     */
    public static Set<Integer> parseNodeIds(String ids)
    {
        // A null input gives null, not an empty set.
        if (ids == null)
        {
            return null;
        }

        Set<Integer> nodeIds = new LinkedHashSet<Integer>();
        for (String s : ids.split(","))
        {
            try
            {
                // Entries are not trimmed, so " 2" is rejected like any other non-number.
                // Insertion order is kept. "1,2,None,x" gives {1, 2} and logs a warning only for
                // "x". An empty string logs one warning and gives an empty set.
                nodeIds.add(Integer.valueOf(s, 10));
            }
            catch (NumberFormatException e)
            {   // Undefined or otherwise unexpected node ID value.

                if (!"None".equals(s))
                {   // Log and ignore the unexpected value.
                    LogWriter.log.warn("Invalid node ID: " + s);
                }
            }
        }

        return nodeIds;
    }

    /**
     * Return the host names of the nodes in the cluster that are currently up.
     * 
     * @param driver Isilon65 driver
     * @return the node up hostnames
     * @throws Exception parse errors
     */
    public static List<String> getUpNodeHostnames(Isilon65Driver driver) throws Exception
    {
        BufferedReader bin = driver.execute(UP_NODE_HOSTNAMES_COMMAND);
        // One entry per non-empty output line.
        return Sequences.asList(Sequences.filter(LineSequence.NOT_EMPTY, new LineSequence(bin, true)));
    }

    /**
     * Collect information about node(s) given in a node status sequence.
     * Called by {@link #parseNodeStatus(Isilon65Driver, int)}.
     * 
     * @param driver Isilon65 driver
     * @param lines the commands' output
     * @return the raw data sequence closing which will release underlying resources
     * @throws Exception DataCollectionException for parse errors
     */
    private static Sequence<String> parseNodeStatus(Isilon65Driver driver, Sequence<String> lines) throws Exception
    {
        ParserContext parserContext = new ParserContext();
        Map<String, String> attributeMap = new HashMap<String, String>();

        parserContext.setParser(new AttributeValueDataParser());
        // Both the singular and plural disk pool labels are listed because either may appear. The
        // singular one is read first.
        attributeMap.put("title", "Node LNN,Node ID,Node Name,Node SN,Member of Disk Pool,Member of Disk Pools,Member of Node Group,Member of Tier");
        parserContext.setAttributes(attributeMap);

        for (ParseResultObject r : parserContext.parse(lines))
        {
            Integer nodeLnn = Isilon65FieldParser.toInteger("Node LNN", r);
            // The LNN in each record must belong to a node the driver already knows.
            IsilonNode node = driver.getNode(nodeLnn);
            node.setDeviceId(Isilon65FieldParser.toInteger("Node ID", r));
            node.setName(Isilon65FieldParser.toString("Node Name", r));
            node.setSerialNumber(Isilon65FieldParser.toString("Node SN", r));

            String tierName = Isilon65FieldParser.toString("Member of Tier", r);
            String nodePoolName = Isilon65FieldParser.toString("Member of Node Group", r);
            String diskPoolNames = Isilon65FieldParser.toString("Member of Disk Pool", r);
            // "n/a" in any case is treated as no value.
            tierName = "n/a".equalsIgnoreCase(tierName) ? null : tierName;
            nodePoolName = "n/a".equalsIgnoreCase(nodePoolName) ? null : nodePoolName;
            diskPoolNames = "n/a".equalsIgnoreCase(diskPoolNames) ? null : diskPoolNames;
            if (diskPoolNames == null)
            {
                diskPoolNames = Isilon65FieldParser.toString("Member of Disk Pools", r);
            }

            if (tierName != null)
            {
                // A tier is recorded even when the node has no node pool.
                IsilonTier tier = driver.getTier(tierName);
                if (tier == null)
                {
                    tier = new Isilon65Tier();
                    tier.setName(tierName);
                    driver.addTier(tier);
                }
            }
            if (nodePoolName != null)
            {
                IsilonNodePool nodePool = driver.getNodePool(nodePoolName);
                if (nodePool == null)
                {
                    nodePool = new Isilon65NodePool();
                    nodePool.setName(nodePoolName);
                    nodePool.setTierName(tierName);
                    driver.addNodePool(nodePool);
                }

                // Disk pools are recorded only under a node pool. A pool seen before keeps the
                // node pool and tier names it was first created with.
                if (diskPoolNames != null)
                {
                    for (String diskPoolName : diskPoolNames.split(","))
                    {
                        diskPoolName = diskPoolName.trim();
                        if (diskPoolName.length() > 0)
                        {
                            IsilonDiskPool diskPool = driver.getDiskPool(diskPoolName);
                            // Blank entries from a list such as "a,,b" are skipped.
                            if (diskPool == null)
                            {
                                diskPool = new Isilon65DiskPool();
                                diskPool.setName(diskPoolName);
                                diskPool.setNodePoolName(nodePoolName);
                                driver.addDiskPool(diskPool);
                            }
                        }
                    }
                }

                node.setNodePoolName(nodePoolName);
            }
        }

        // Returning the source lets the caller release the command output by closing it.
        return lines.source();
    }

    /**
     * Collect information about a specific node.
     * Drives {@link #parseNodeStatus(Isilon65Driver, Sequence)}.
     * 
     * @param driver Isilon65 driver
     * @param nodeLnn logical node number
     * @throws Exception parse errors
     */
    private static void parseNodeStatus(Isilon65Driver driver, int nodeLnn) throws Exception
    {
        // Collect information.
        String[] cmd = StringUtils.messageFormat(NODE_STATUS_COMMAND, new Object[] { Integer.valueOf(nodeLnn) });
        BufferedReader bin = driver.execute(cmd);
        try
        {
            parseNodeStatus(driver, new LineSequence(bin, true));
        }
        finally
        {
            bin.close();
        }
    }

    /**
     * Collect information about all nodes in the cluster that is accessible via node status commands.
     * 
     * @param driver Isilon65 driver
     * @throws Exception parse errors
     */
    public static void parseNodeStatuses(Isilon65Driver driver) throws Exception
    {
        Collection<IsilonNode> nodes = driver.getNodes();
        assert nodes != null;

        for (IsilonNode node : nodes)
        {
            try
            {
                parseNodeStatus(driver, node.getLogicalNumber().intValue());
                if (node.getName() == null)
                {   // The node name is required.
                    // This exception is caught by the catch just below, which sees the name still
                    // null and rethrows with this one as the cause. A node without a name
                    // therefore always aborts the whole loop.
                    throw new DataCollectionException(MsgConstants.MsgType.DATA_CAPTURE_FAILURE,
                        "Failed to collect node name for LNN " + node.getLogicalNumber());
                }
            }
            catch (DataCollectionException x)
            {
                // Only a node that still has no name stops collection. Any other status failure
                // for a named node is logged and the loop continues.
                if (node.getName() == null)
                {   // Without a name the node cannot be reported.
                    throw new DataCollectionException(MsgConstants.MsgType.DATA_CAPTURE_FAILURE,
                        "Failed to collect node name for LNN " + node.getLogicalNumber(), x);
                }

                // Log error but keep collecting.
                Throwable t = x.getCause() == null ? x : x.getCause();
                LogWriter.log.warn("Failed to collect status for node " + node.getName() +
                    " in cluster " + driver.getConfig().getSubSystemAddress(), t);
            }
        }
    }

    /**
     * Collect details about a given node through the node's hardware status information.
     * 
     * @param driver Isilon65 driver
     * @param node the node for which to collect details
     * @throws Exception parse errors
     */
    public static void parseNodeHardware(Isilon65Driver driver, IsilonNode node) throws Exception
    {
        BufferedReader bin = driver.execute(StringUtils.messageFormat(NODE_HARDWARE_STATUS_COMMAND, new Object[] { node.getLogicalNumber() }));
        try
        {
            ParserContext parserContext = new ParserContext();
            Map<String, String> attributeMap = new HashMap<String, String>();

            parserContext.setParser(new AttributeValueDataParser());
            attributeMap.put("title", "Product,RAM");
            parserContext.setAttributes(attributeMap);

            for (ParseResultObject r : Sequences.create(parserContext.parse(new LineSequence(bin, true)), true))
            {   // Pick information detected.
                String product = Isilon65FieldParser.toString("Product", r);
                // A missing product becomes "" rather than null. If several records are returned,
                // the last one wins.
                node.setProductName(product == null ? "" : product.trim());
                node.setMemoryKilobytes(Isilon65FieldParser.toKilobytes("RAM", r));
            }
        }
        finally
        {
            bin.close();
        }
    }

    /**
     * Collect the encoding of the node.
     * 
     * @param driver Isilon65 driver
     * @param node the node for which to collect details
     * @throws Exception parse errors
     */
    public static void parseNodeEncoding(Isilon65Driver driver, IsilonNode node) throws Exception
    {
        Isilon65ConfigParser.parseIsiConfigEncoding(driver);
        node.setEncoding(driver.getEncoding());
    }

    /**
     * Collect current time details of the node.
     * 
     * @param driver Isilon65 driver
     * @param node the node for which to collect details
     * @throws Exception parse errors
     */
    public static void parseNodeDate(Isilon65Driver driver, IsilonNode node) throws Exception
    {
        Isilon65ConfigParser.parseIsiConfigDate(driver);
        node.setCurrentTimestampTz(driver.getCurrentTimestampTz());
    }

    /**
     * Collect information about the health of the nodes in the cluster.
     * 
     * @param driver Isilon65 driver
     * @throws Exception parse errors
     */
    public static void parseNodesHealth(Isilon65Driver driver) throws Exception
    {
        Collection<IsilonNode> nodes = driver.getNodes();
        assert nodes != null;

        // Collect the list of nodes in each state from the cluster statistics.

        Set<Integer> down = Collections.emptySet();
        // The empty defaults keep the SNMP fallback below working when the statistics call fails
        // or returns no cluster row.
        Set<Integer> diskless = Collections.emptySet();
        Set<Integer> readonly = Collections.emptySet();
        Set<Integer> smartfailed = Collections.emptySet();
        try
        {
            CloseableSequence<ParseResultObject> stats =
                Isilon65StatisticsParser.getStatistics(driver, "cluster.node.list.*");
            try
            {
                for (ParseResultObject r : Sequences.filter(Isilon65StatisticsParser.SELECT_CLUSTER_ROW, stats))
                {
                    // If more than one cluster row appears, the last one overwrites the lists.
                    down = parseNodeIds(Isilon65FieldParser.toString("cluster.node.list.down", r));
                    diskless = parseNodeIds(Isilon65FieldParser.toString("cluster.node.list.diskless", r));
                    readonly = parseNodeIds(Isilon65FieldParser.toString("cluster.node.list.readonly", r));
                    smartfailed = parseNodeIds(Isilon65FieldParser.toString("cluster.node.list.smartfailed", r));
                    if (down == null)
                        down = Collections.emptySet();
                    if (diskless == null)
                        diskless = Collections.emptySet();
                    if (readonly == null)
                        readonly = Collections.emptySet();
                    if (smartfailed == null)
                        smartfailed = Collections.emptySet();
                }
            }
            finally
            {
                stats.close();
            }
        }
        catch (DataCollectionException e)
        {   // May miss some information but not totally fail to collect nodes: continue looking at SNMP.
            LogWriter.log.warn("Failed to collect nodes health for cluster " + driver.getConfig().getSubSystemAddress());
        }

        // Fill node details for each node via SNMP.

        for (IsilonNode node : nodes)
        {
            Integer lnn = node.getLogicalNumber();

            // Collect status via SNMP.

            SnmpVarbinds varbinds = Isilon65VarbindParser.getVarbinds(driver, node, IsilonSnmpConstants.ISILON_NODE_STATUS);

            // Parse the health, type and read-only state leniently.
            node.setHealth(Isilon65VarbindParser.toInteger(varbinds.getScalar(IsilonSnmpConstants.ISILON_NODE_HEALTH), true, true));
            node.setType(Isilon65VarbindParser.toInteger(varbinds.getScalar(IsilonSnmpConstants.ISILON_NODE_TYPE), true, true));
            Integer ro = Isilon65VarbindParser.toInteger(varbinds.getScalar(IsilonSnmpConstants.ISILON_NODE_READONLY), true, true);
            // Any non-zero SNMP value counts as read-only.
            if (ro != null)
                node.setReadOnly(ro != 0);

            // Fall back to the statistics lists for values not provided via SNMP.
            if (node.getHealth() == null)
            {   // Down nodes list.
                // SNMP values take precedence. The statistics lists only fill values SNMP did not
                // give: health 2 if the node is listed down, else 0, and type 1 if it is listed
                // diskless, else 0. The SmartFail state always comes from the statistics list.
                node.setHealth(down.contains(lnn) ? 2 : 0);
            }
            if (node.getType() == null)
            {   // Diskless nodes list.
                node.setType(diskless.contains(lnn) ? 1 : 0);
            }
            if (node.isReadOnly() == null)
            {   // Read-only nodes list.
                node.setReadOnly(readonly.contains(lnn));
            }
            // Node "SmartFail" status list.
            node.setSmartFailed(smartfailed.contains(lnn));
        }
    }

    /**
     * Fetch details about each of the nodes in the cluster.
     * 
     * @param driver Isilon65 driver
     * @throws Exception parse errors
     */
    public static void parseNodesDetails(Isilon65Driver driver) throws Exception
    {
        // Loop through the nodes reporting their details: encoding, date and hardware.
        for (IsilonNode node : driver.getNodes())
        {
            try
            {
                // A failure on one node is logged and does not stop collection of the other nodes'
                // details.
                parseNodeEncoding(driver, node);
                parseNodeDate(driver, node);
                parseNodeHardware(driver, node);
            }
            catch (DataCollectionException x)
            {   // Log error but keep collecting.
                Throwable t = x.getCause() == null ? x : x.getCause();
                LogWriter.log.warn("Failed to collect details for node " + node.getName() +
                    " in cluster " + driver.getConfig().getSubSystemAddress(), t);
            }
        }

        // A statistics failure keeps the per-node details gathered in the loop above.
        try
        {
            // Collect information via statistics.
            CloseableSequence<ParseResultObject> stats =
                Isilon65StatisticsParser.getStatistics(driver, "node.cpu.count",
                    "node.boottime", "node.uptime", "node.nvram.*", "node.ifs.bytes.*",
                    "node.ifs.ssd.bytes.*");
            try
            {
                // One result row per node.
                for (Object row : CloseableSequences.filter((Functor) new Predicate.Not(Isilon65StatisticsParser.SELECT_CLUSTER_ROW), stats))
                {
                    // Only node rows reach this point, because the cluster summary row is filtered
                    // out.
                    ParseResultObject r = (ParseResultObject) row;

                    // Node LNN in field NodeID.
                    Integer nodeId = Isilon65FieldParser.toInteger("NodeID", r);
                    // Rows without a NodeID are skipped, and rows whose LNN is not a known node
                    // are logged and skipped.
                    if (nodeId == null)
                    {
                        continue;
                    }

                    // Populate the specified node.
                    IsilonNode node = driver.getNode(nodeId);
                    if (node == null)
                    {
                        LogWriter.log.warn("Unexpected node LNN: " + nodeId);
                        continue;
                    }

                    node.setCpuCount(Isilon65FieldParser.toInteger("node.cpu.count", r));
                    BigInteger bootTimeSec = Isilon65FieldParser.toBigInteger("node.boottime", r);
                    // Boot time is given in seconds. For example, 1000 s becomes 1000000 ms before
                    // being turned into a timestamp.
                    Long bootTimeMillis = bootTimeSec == null ? null : Long.valueOf(TimeUnit.SECONDS.toMillis(bootTimeSec.longValue()));
                    node.setBootTime(Isilon65ClusterParser.epochToTimestamp(driver, bootTimeMillis));
                    node.setUptimeSec(Isilon65FieldParser.toBigInteger("node.uptime", r));

                    node.setNvramChargeStatus(Isilon65FieldParser.toInteger("node.nvram.charge.status", r));
                    // A missing NVRAM charge status is reported as 0.
                    if (node.getNvramChargeStatus() == null)
                    {
                        node.setNvramChargeStatus(0);
                    }
                    
                    // Byte counts are converted to kilobytes. Missing counters are passed on as
                    // null.
                    node.setOneFsTotalCapacityKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toBigInteger("node.ifs.bytes.total", r)));
                    node.setOneFsUsedCapacityKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toBigInteger("node.ifs.bytes.used", r)));
                    node.setOneFsFreeCapacityKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toBigInteger("node.ifs.bytes.free", r)));

                    node.setOneFsSsdTotalCapacityKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toBigInteger("node.ifs.ssd.bytes.total", r)));
                    node.setOneFsSsdUsedCapacityKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toBigInteger("node.ifs.ssd.bytes.used", r)));
                    node.setOneFsSsdFreeCapacityKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toBigInteger("node.ifs.ssd.bytes.free", r)));
                }
            }
            finally
            {
                stats.close();
            }
        }
        catch (DataCollectionException e)
        {   // May miss some information but not totally fail to collect nodes: keep the details collected up to here.
            LogWriter.log.warn("Failed to collect nodes details for cluster " + driver.getConfig().getSubSystemAddress());
        }
    }

    private static final Comparator<IsilonNodeInterface> INTERFACE_COMPARATOR = new Comparator<IsilonNodeInterface>()
    {
        @Override
        public int compare(IsilonNodeInterface iface1, IsilonNodeInterface iface2)
        {
            // Internal interfaces come first, then external ones, then those whose flag is
            // unknown, because nulls order lowest and the result is negated. Ties are broken by
            // name ascending, with a null name first.
            int result = Isilon65NodeParser.compare(iface1.isInternal(), iface2.isInternal());
            if (result != 0)
            {
                return -result;
            }

            return Isilon65NodeParser.compare(iface1.getName(), iface2.getName());
        }
    };

    /**
     * Collect information about the interfaces of a given node.
     * 
     * @param driver Isilon65 driver
     * @param node the node to which interfaces are retrieved
     * @return the node interfaces
     * @throws Exception
     */
    public static List<IsilonNodeInterface> getInterfaces(Isilon65Driver driver, IsilonNode node) throws Exception
    {
        // Populate interface details.
        parseInterfaces(driver);
        // SNMP details must follow the interface listing because they are attached through the
        // device names it records.
        parseInterfacesSnmpIPv4(driver, node);

        // Return results.
        Map<String, Isilon65NodeInterface> knownInterfaces = driver.getNodeInterfaces(node.getLogicalNumber());
        List<IsilonNodeInterface> ifaces = new ArrayList<IsilonNodeInterface>(knownInterfaces.values());
        // The result is a new list, so sorting it leaves the driver's interface map in its own
        // order.
        Collections.sort(ifaces, INTERFACE_COMPARATOR);

        // Copy the node GUID to the interfaces.
        for (IsilonNodeInterface iface : ifaces)
        {
            iface.setNodeGUID(node.getNodeGUID());
        }

        return ifaces;
    }

    /**
     * Sorting algorithm for interface addresses.
     */
    private static final Comparator<Isilon65NodeIPAddress> ADDRESS_COMPARATOR = new Comparator<Isilon65NodeIPAddress>()
    {
        @Override
        public int compare(Isilon65NodeIPAddress addr1, Isilon65NodeIPAddress addr2)
        {
            // Same ordering as the interfaces: internal first and unknown last, then interface
            // name, then address.
            int result = Isilon65NodeParser.compare(addr1.isInternal(), addr2.isInternal());
            if (result != 0)
            {
                return -result;
            }

            result = Isilon65NodeParser.compare(addr1.getInterfaceName(), addr2.getInterfaceName());
            if (result != 0)
            {
                return result;
            }

            return Isilon65FieldParser.INET_ADDRESS_COMPARATOR.compare(addr1.getAddress(), addr2.getAddress());
        }
    };

    /**
     * Collect information about the IP addresses of the interfaces in a given collection.
     * 
     * @param driver Isilon65 driver
     * @param node the node to which the interfaces are associated; its GUID is copied to the addresses
     * @param ifaces node interfaces.
     * @return the IP addresses of the given node interfaces. This list may not have the same length as the node
     *         interfaces collection (1:1) because a node interface may not have an IP address, or because it may have
     *         multiple IP addresses.
     * @throws Exception parse errors
     */
    public static List<IsilonNodeIPAddress> getAddresses(Isilon65Driver driver, IsilonNode node, Iterable<IsilonNodeInterface> ifaces) throws Exception
    {
        List<Isilon65NodeIPAddress> addresses = new ArrayList<Isilon65NodeIPAddress>();
        for (IsilonNodeInterface i : ifaces)
        {
            // Every interface passed in must be an Isilon65NodeInterface, or this cast fails.
            Isilon65NodeInterface iface = (Isilon65NodeInterface) i;
            for (InetAddress addr : iface.getAddresses())
            {
                Isilon65NodeIPAddress address = new Isilon65NodeIPAddress();

                // Copy the node GUID to this address.
                address.setNodeGUID(node.getNodeGUID());
                address.setInterfaceName(iface.getName());
                address.setAddress(addr);
                address.setInternal(iface.isInternal());

                addresses.add(address);
            }
        }

        // There is one entry per address. An interface with no address adds nothing, and one with
        // three adds three.
        Collections.sort(addresses, ADDRESS_COMPARATOR);

        return new ArrayList<IsilonNodeIPAddress>(addresses);
    }

    /**
     * Group 1 runs up to the first colon that directly follows a non-blank, non-colon character,
     * and only that colon becomes the delimiter. "  Status: up" becomes "  Status| up", and later
     * colons in the value are kept. A colon preceded by whitespace is not treated as a label
     * colon.
     */
    private static final Pattern LABEL_PATTERN = Pattern.compile("^([^:]*[^\\s:]+):");

    private static final Functor<String, String> CHANGE_NETWORKS_LIST_FIELD_DELIMITER = new Functor<String, String>()
    {
        @Override
        public String apply(String obj)
        {   // Change the colon after the field label to vertical bar.
            return LABEL_PATTERN.matcher(obj).replaceFirst("$1|");
        }
    };

    /**
     * Gather the interfaces of the nodes of the cluster.
     * Marks the driver as having all interfaces so that repeated calls do not re-request information.
     * <p>
     * The key of the outer map is the node logical number and the inner one is the interface name.
     * 
     * @param driver Isilon65 driver
     * @throws Exception parse errors
     */
    static void parseInterfaces(Isilon65Driver driver) throws Exception
    {
        // Later calls return here, so interfaces are listed at most once per driver.
        if (driver.gotAllInterfaces())
        {   // We already have it.
            return;
        }

        Map<Integer, Map<String, Isilon65NodeInterface>> nodeInterfaces = driver.getNodeInterfaces();
        if (nodeInterfaces == null)
        {
            // The config parse may supply the interfaces. Otherwise an empty map is registered
            // with the driver so that results below are stored in it.
            Isilon65ConfigParser.parseIsiConfigStatusAdvanced(driver);
            nodeInterfaces = driver.getNodeInterfaces();
        }
        if (nodeInterfaces == null)
        {   // If no information is available at this point, start with an empty map.
            nodeInterfaces = new LinkedHashMap<Integer, Map<String, Isilon65NodeInterface>>();
            driver.setNodesInfo(null, null, null, nodeInterfaces);
        }

        BufferedReader bin = driver.execute(ALL_INTERFACES);
        try
        {
            ParserContext parserContext = new ParserContext();
            Map<String, String> attributeMap = new HashMap<String, String>();

            parserContext.setParser(new AttributeValueDataParser());
            attributeMap.put("title", "Node,Interface,NIC Name,Status,IP Addrs");
            attributeMap.put("delimiter", "|");
            attributeMap.put("multilineTitle", "IP Addrs");
            parserContext.setAttributes(attributeMap);

            // A fake "Node: -1" record is chained after the real output so that the last real
            // record is followed by a Node field like every other record. The chain is done before
            // the delimiter change so the sentinel's colon is turned into a bar too. The sentinel
            // is dropped at the top of the loop.
            Sequence<String> lines = new LineSequence(bin);
            // Append a record to indicate the end of data.
            lines = Sequences.chain(lines, Arrays.asList("Node: -1"));
            // Change the colon delimiter to vertical bar.
            lines = Sequences.apply(CHANGE_NETWORKS_LIST_FIELD_DELIMITER, lines);

            for (ParseResultObject r : parserContext.parse(lines))
            {
                // Skips the sentinel record and any null record.
                if (r == null || "-1".equals(r.get("Node")))
                {   // Sentinel marking the end of data.
                    continue;
                }

                Integer nodeLnn = Isilon65FieldParser.toInteger("Node", r);

                Map<String, Isilon65NodeInterface> ifaces = nodeInterfaces.get(nodeLnn);
                if (ifaces == null)
                {   // Interfaces.
                    ifaces = new LinkedHashMap<String, Isilon65NodeInterface>();
                    nodeInterfaces.put(nodeLnn, ifaces);
                }

                String ifaceName = Isilon65FieldParser.toString("Interface", r);
                Isilon65NodeInterface iface = ifaces.get(ifaceName);
                if (iface == null)
                {   // Interface.
                    iface = new Isilon65NodeInterface();
                    ifaces.put(ifaceName, iface);
                }

                iface.setName(ifaceName);
                iface.setDeviceName(Isilon65FieldParser.toString("NIC Name", r));
                iface.setStatus(Isilon65FieldParser.toString("Status", r));

                // Retrieve IP addresses, skipping the first line.
                String addressInfo = Isilon65FieldParser.toString("IP Addrs", r);
                addressInfo = addressInfo == null ? "" : addressInfo;
                // A null field becomes "" and splits into one element, which is then consumed, so
                // the interface gets no address. Lines that do not parse as an address are
                // skipped.
                for (String addressLine : Sequences.consume(Sequences.create(addressInfo.split("\n")), 1L))
                {
                    InetAddress addr = Isilon65FieldParser.toInetAddress(addressLine);
                    if (addr != null)
                    {
                        iface.addAddress(addr);
                    }
                }
            }
        }
        finally
        {
            bin.close();
        }

        // Add internal interface indication.
        parseInterfacesDetails(driver);

        // The flag is set only after both the listing and the details succeed. An exception before
        // this point leaves it unset, so a later call repeats the whole collection.
        driver.setGotAllInterfaces();
    }

    private static final Integer INTERNAL_INTERFACE = 1;
    private static final String INTERFACE_NAME_KEY_START = "node.net.iface.name.";
    private static final String INTERFACE_INTERNAL_KEY_START = "node.net.iface.internal.";
    private static final Isilon65StatisticsParser.StartsWith FILTER_INTERFACE_NAME_KEYS = new Isilon65StatisticsParser.StartsWith(INTERFACE_NAME_KEY_START);
    private static final String[] INTERFACE_DETAILS_STATS = new String[] { INTERFACE_NAME_KEY_START + "*",
        INTERFACE_INTERNAL_KEY_START + "*" };

    /**
     * Collect details of the available interfaces.
     * 
     * @param driver Isilon65 driver
     * @throws Exception parse errors
     */
    static void parseInterfacesDetails(Isilon65Driver driver) throws Exception
    {
        try
        {
            // Get the interface statistics of the connected node to identify which interfaces are internal.
            IsilonNode connectedNode = getConnectedNode(driver);
            // getConnectedNode may itself throw DataCollectionException. That is caught below like
            // a statistics failure, so the interfaces are left without internal flags.
            CloseableSequence<ParseResultObject> stats =
                Isilon65StatisticsParser.getStatistics(driver, new int[] { connectedNode.getLogicalNumber().intValue() }, INTERFACE_DETAILS_STATS);
            try
            {
                for (ParseResultObject r : stats)
                {
                    for (String key : Sequences.filter(FILTER_INTERFACE_NAME_KEYS, r.keySet()))
                    {
                        String ifaceName = Isilon65FieldParser.toString(key, r);
                        // The suffix after the name prefix pairs each name key with the internal
                        // key carrying the same suffix.
                        String ifaceNum = key.substring(INTERFACE_NAME_KEY_START.length());
                        Integer ifaceInternal = Isilon65FieldParser.toInteger(INTERFACE_INTERNAL_KEY_START + ifaceNum, r);
                        // Only the value 1 means internal and any other number means external. A
                        // missing value sets the flag to null, which sorts last.
                        Boolean internal = ifaceInternal == null ? null : Boolean.valueOf(INTERNAL_INTERFACE.equals(ifaceInternal));
                        // Interface internal flags come only from the connected node's statistics.
                        // They are applied by interface name to every node that has an interface
                        // of that name.
                        for (IsilonNode node : driver.getNodes())
                        {
                            Map<String, Isilon65NodeInterface> nodeInterfaces =
                                driver.getNodeInterfaces(node.getLogicalNumber());
                            if (nodeInterfaces == null)
                            {
                                continue;
                            }
                            Isilon65NodeInterface iface = nodeInterfaces.get(ifaceName);
                            if (iface == null)
                            {
                                continue;
                            }
                            iface.setInternal(internal);
                        }
                    }
                }
            }
            finally
            {
                stats.close();
            }
        }
        catch (DataCollectionException e)
        {   // If no details are available, the collection will miss some information on the interfaces, but this
            // does not justify stopping collection altogether. 
            LogWriter.log.warn("Failed to collect node interface details for cluster " + driver.getConfig().getSubSystemAddress());
        }
    }

    private static final String[] INTERFACES_IPV4_VARBINDS = new String[] { IsilonSnmpConstants.IF_ENTRY, IsilonSnmpConstants.IFX_ENTRY };

    /**
     * 4294967295 (2^32-1) is the saturated ifSpeed value. SPEED_TO_HIGHSPEED converts bit/s to
     * Mb/s.
     */
    private static final BigInteger USE_HIGH_SPEED = new BigInteger("4294967295", 10);
    private static final BigInteger USE_SPEED = BigInteger.valueOf(0);
    private static final BigInteger SPEED_TO_HIGHSPEED = BigInteger.valueOf(1000000);

    private static final Set<Integer> ETHERNET_TYPES = new HashSet<Integer>(Arrays.asList(6));
    private static final Set<Integer> INFINIBAND_TYPES = new HashSet<Integer>(Arrays.asList(0xc7, 0xf5));

    /**
     * Collect information about the interfaces of a given node as provided by SNMP (at IPv4 level).
     * <p>
     * Retrieves details of the required interfaces.
     * 
     * @param driver Isilon65 driver
     * @param node the node containing the interfaces to which information is requested
     * @throws Exception parse errors
     */
    static void parseInterfacesSnmpIPv4(Isilon65Driver driver, IsilonNode node) throws Exception
    {
        // Driver must already have interfaces information by now.
        Map<String, Isilon65NodeInterface> nodeInterfaces = driver.getNodeInterfaces(node.getLogicalNumber());

        // Note the device names of the interface instances.
        Map<String, Isilon65NodeInterface> deviceToInterface = new HashMap<String, Isilon65NodeInterface>();
        // The map must already be filled by parseInterfaces, or this loop fails. If two interfaces
        // share a device name, the later one wins.
        for (Isilon65NodeInterface iface : nodeInterfaces.values())
        {
            // Device names come from the "NIC Name" field parsed by parseInterfaces.
            deviceToInterface.put(iface.getDeviceName(), iface);
        }

        // Query the required information.
        SnmpVarbinds varbinds = Isilon65VarbindParser.getVarbinds(driver, node, INTERFACES_IPV4_VARBINDS);

        // Provide the information found to the respective interfaces.
        SnmpVarbindsTable ifXEntry = varbinds.getTable(IsilonSnmpConstants.IFX_ENTRY);
        for (SnmpVarbindsTable.SnmpVarbindsTableRow row : ifXEntry)
        {
            // Note the device name of this interface instance.
            String name = Isilon65VarbindParser.toString(row.cells.get(IsilonSnmpConstants.IF_NAME));
            // SNMP rows are matched by ifName against the NIC device name from the interface
            // listing. Rows with no matching interface are ignored.
            Isilon65NodeInterface iface = deviceToInterface.get(name);
            if (iface != null)
            {   // Find the required column values for this interface instance.

                Integer ianaType = Isilon65VarbindParser.toInteger(varbinds.get(OidBuilder.oid(IsilonSnmpConstants.IF_TYPE, row.oid)), true);
                Integer mtu = Isilon65VarbindParser.toInteger(varbinds.get(OidBuilder.oid(IsilonSnmpConstants.IF_MTU, row.oid)), true);
                BigInteger speed = Isilon65VarbindParser.toBigInteger(varbinds.get(OidBuilder.oid(IsilonSnmpConstants.IF_SPEED, row.oid)), true);
                BigInteger highspeed = Isilon65VarbindParser.toBigInteger(varbinds.get(OidBuilder.oid(IsilonSnmpConstants.IF_HIGH_SPEED, row.oid)), true);

                iface.setIanaType(ianaType);
                // A null IANA type makes both the Ethernet and the InfiniBand flag false.
                iface.setEthernet(ETHERNET_TYPES.contains(ianaType));
                iface.setInfiniband(INFINIBAND_TYPES.contains(ianaType));

                iface.setMtuOctets(mtu);

                // Picks the speed source the IF-MIB way. ifSpeed is in bit/s and saturates at
                // 4294967295, in which case ifHighSpeed (already in Mb/s) is taken even if it is
                // null. Otherwise any non-null, non-zero ifHighSpeed wins. Examples: speed
                // 4294967295 and highspeed 10000 give 10000; speed 1000000000 and highspeed 0 give
                // 1000 after the division below.
                if (USE_HIGH_SPEED.equals(speed))
                {   // Use high speed.
                    speed = highspeed;
                }
                else if (highspeed != null && !USE_SPEED.equals(highspeed))
                {
                    speed = highspeed;
                }

                // Convert speed to Mb/s.
                if (speed != null && speed != highspeed)
                {
                    // This runs only when speed still holds the bit/s value. The test above is an
                    // identity check that relies on speed having been assigned the highspeed
                    // object itself, so a Mb/s value from anywhere else would be divided again.
                    // The division truncates: 1500000 bit/s gives 1 Mb/s.
                    speed = speed.divide(SPEED_TO_HIGHSPEED);
                }

                iface.setSpeedMegabitsPerSec(speed);
            }
        }
    }

    private static final String[][] CLIENT_PROTOCOLS_NAMES = new String[][] { { "FTP" }, { "HDFS" }, { "HTTP" },
            { "iSCSI" }, { "NFS", "nlm", "nfs.*" }, { "CIFS", "smb.*" } };
    private static final String[][] STATISTICS_CONNECTED_PROTOCOLS_NAMES = new String[][] {
            { "FTP" }, { "HDFS" }, { "HTTP" }, { "iSCSI" }, { "NFS" }, { "CIFS", "smb" } };
    private static final String[][] STATISTICS_ACTIVE_PROTOCOLS_NAMES = new String[][] {
            { "FTP" }, { "HDFS" }, { "HTTP" }, { "iSCSI" }, { "NFS", "nfs.+" }, { "CIFS", "smb.+" } };
    private static final String[][] SNMP_PROTOCOLS_NAMES = new String[][] {
            { "FTP" }, { "HDFS" }, { "HTTP" }, { "iSCSI" }, { "NFS", "nfs.+" }, { "CIFS", "smb.+" } };

    /**
     * All four tables use the same six normalized names, so PROTOCOL_NAMES ends up as the six
     * names in natural String order: CIFS, FTP, HDFS, HTTP, NFS, iSCSI.
     */
    private static final Map<String, Pattern> CLIENT_PROTOCOLS = makeProtocolNamePatterns(CLIENT_PROTOCOLS_NAMES);
    private static final Map<String, Pattern> STATISTICS_CONNECTED_PROTOCOLS =
        makeProtocolNamePatterns(STATISTICS_CONNECTED_PROTOCOLS_NAMES);
    private static final Map<String, Pattern> STATISTICS_ACTIVE_PROTOCOLS =
        makeProtocolNamePatterns(STATISTICS_ACTIVE_PROTOCOLS_NAMES);
    private static final Map<String, Pattern> SNMP_PROTOCOLS = makeProtocolNamePatterns(SNMP_PROTOCOLS_NAMES);

    /** Protocol names of all possible protocol IDs. */
    public static final Collection<String> PROTOCOL_NAMES = Collections.unmodifiableSet((Set) Sequences.addAll(
        new TreeSet<String>(),
        new ChainedSequence()
            .chain(CLIENT_PROTOCOLS.keySet())
            .chain(STATISTICS_CONNECTED_PROTOCOLS.keySet())
            .chain(STATISTICS_ACTIVE_PROTOCOLS.keySet())
            .chain(SNMP_PROTOCOLS.keySet())));

    /**
     * Retrieves the normalized name of the reported client-level protocol ID.
     * 
     * @param proto protocol identifier
     * @return the normalized protocol name, or null when no match is found
     */
    public static String getClientProtocolName(String proto)
    {
        return getProtocolName(proto, CLIENT_PROTOCOLS);
    }

    /**
     * Retrieves the normalized name of the reported connected node-level protocol ID.
     * 
     * @param proto protocol identifier
     * @return the normalized protocol name, or null when no match is found
     */
    public static String getConnectedProtocolName(String proto)
    {
        return getProtocolName(proto, STATISTICS_CONNECTED_PROTOCOLS);
    }

    /**
     * Retrieves the normalized name of the reported active node-level protocol ID.
     * 
     * @param proto protocol identifier
     * @return the normalized protocol name, or null when no match is found
     */
    public static String getActiveProtocolName(String proto)
    {
        return getProtocolName(proto, STATISTICS_ACTIVE_PROTOCOLS);
    }

    /**
     * Retrieves the normalized name of the SNMP-reported protocol ID.
     * 
     * @param proto protocol identifier
     * @return the normalized protocol name, or null when no match is found
     */
    public static String getSnmpProtocolName(String proto)
    {
        return getProtocolName(proto, SNMP_PROTOCOLS);
    }

    /**
     * Collect information about the clients connected to the given node, grouped by protocol.
     * 
     * @param driver Isilon65 driver
     * @param node the node for which clients are retrieved
     * @return the clients of the node, ordered by protocol name
     * @throws Exception parse errors
     */
    public static List<IsilonProtocolClient> getClients(Isilon65Driver driver, IsilonNode node) throws Exception
    {
        SortedMap<String, List<IsilonProtocolClient>> protocolClients =
            new TreeMap<String, List<IsilonProtocolClient>>();

        // Get client statistics for the specified node.
        CloseableSequence<ParseResultObject> stats =
            Isilon65StatisticsParser.getClientStatistics(driver, new int[] { node.getLogicalNumber().intValue() });
        Set<String> found = new HashSet<String>();
        try
        {
            for (ParseResultObject r : stats)
            {
                String protoName = getClientProtocolName(Isilon65FieldParser.toString("Proto", r));
                // A client is kept once per "protocol/address" pair across all rows. Rows whose
                // protocol has no normalized name are dropped.
                String clientAddr = Isilon65FieldParser.toString("RemoteAddr", r);

                // Store client unless it was found already earlier in this collection.
                if (protoName != null && found.add(StringUtils.join("/", new String[] { protoName, clientAddr })))
                {
                    IsilonProtocolClient client = new Isilon65ProtocolClient();

                    // Copy the node GUID to this client.
                    client.setNodeGUID(node.getNodeGUID());

                    client.setProtocolName(protoName);
                    client.setClientAddress(clientAddr);

                    // Grouping uses the lowercased name in a TreeMap, so the output is ordered
                    // cifs, ftp, hdfs, http, iscsi, nfs regardless of the order rows arrive in.
                    List<IsilonProtocolClient> protoClients = protocolClients.get(protoName.toLowerCase());
                    if (protoClients == null)
                    {
                        protoClients = new ArrayList<IsilonProtocolClient>();
                        protocolClients.put(protoName.toLowerCase(), protoClients);
                    }
                    protoClients.add(client);
                }
            }
        }
        finally
        {
            stats.close();
        }

        // Consolidate the final result.
        List<IsilonProtocolClient> clients = new ArrayList<IsilonProtocolClient>();
        for (List<IsilonProtocolClient> protoClients : protocolClients.values())
        {
            clients.addAll(protoClients);
        }

        return clients;
    }

    /**
     * Compare two comparable references that may contain missing (null) values.
     * A missing value orders before any present value.
     * 
     * @param o1 the first object to compare
     * @param o2 the second object to compare
     * @return the value {@code 0} if {@code o1 == o2}; a value less than {@code 0} if {@code o1 < o2}; and a value
     *         greater than {@code 0} if {@code o1 > o2}.
     */
    static <T extends Comparable<T>> int compare(T o1, T o2)
    {
        // Nulls order before any value, and two nulls are equal. The comparators above depend on
        // this for their "unknown last" effect after negation.
        if (o1 == null)
        {
            if (o2 == null)
            {
                return 0;
            }
            return -1;
        }

        if (o2 == null)
        {
            return 1;
        }

        return o1.compareTo(o2);
    }

    /**
     * Builds a map for protocol names patterns.
     * 
     * @param mapping protocols names mappings; the first column of each row is the normalized name
     * @return the protocol name to pattern map
     */
    private static Map<String, Pattern> makeProtocolNamePatterns(String[][] mapping)
    {
        Map<String, Pattern> protocols = new HashMap<String, Pattern>();
        for (String[] p : mapping)
        {   // Alternate all but the first column's patterns, or use the name itself when it is the only column.
            // A single-column row uses the name itself as its pattern, and longer rows use every
            // column after the name. { "NFS", "nlm", "nfs.*" } compiles to ^(nlm)|(nfs.*)$,
            // case-insensitive. Every row needs at least one column, or the start index goes
            // negative.
            int start = Math.min(1, p.length - 1);
            String[] patterns = Arrays.copyOfRange(p, start, p.length);
            Pattern pattern = Pattern.compile("^(" + StringUtils.join(")|(", patterns) + ")$", Pattern.CASE_INSENSITIVE);
            protocols.put(p[0], pattern);
        }
        return protocols;
    }

    /**
     * Get the normalized protocol name matching the given protocol ID.
     * If no match can be found, returns null.
     * 
     * @param proto a textual representation of the protocol
     * @param protocolMappings the structure mapping normalized protocol names to their matching patterns
     * @return the first normalized protocol name whose pattern matches the given one
     */
    private static String getProtocolName(String proto, Map<String, Pattern> protocolMappings)
    {
        if (proto == null)
        {
            return null;
        }

        // The maps are HashMaps with no defined iteration order, so "first" is arbitrary. Patterns
        // within one map must not overlap, or the returned name can change between runs.
        for (Map.Entry<String, Pattern> kv : protocolMappings.entrySet())
        {   // see if the given id matches any of the patterns.
            String name = kv.getKey();
            Pattern p = kv.getValue();
            // matches() requires the whole string to match, so the anchors' precedence in the
            // alternation does not matter. "nfs.+" rejects a bare "nfs", while "nfs.*" accepts it.
            if (p.matcher(proto).matches())
            {
                return name;
            }
        }

        return null;
    }
}
