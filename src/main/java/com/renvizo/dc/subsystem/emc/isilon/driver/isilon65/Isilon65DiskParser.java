/*
 * Builds chassis, drive bay and disk inventory for one Isilon node, and a cached
 * disk-number-to-bay map, from SNMP tables, statistics queries and the output of a devices status
 * command. Drive bays are built first from node.disk.bay.* and node.disk.name.* statistics, keyed
 * by bay number, then filled in with status, disk logical number and device from the command
 * output. Disk parsing depends on those bays: SNMP disk rows create or update one disk per known
 * bay, then statistics add type and OneFS capacities to the disks already created. The disk-to-bay
 * map is computed for all nodes at once and stored on the driver per logical node number, so later
 * calls for any node read it from there.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon65;

import static com.renvizo.dc.subsystem.emc.isilon.driver.IsilonSnmpConstants.*;
import static com.renvizo.dc.util.LogWriter.log;
import static com.renvizo.dc.util.common.utils.StringUtils.messageFormat;
import static com.renvizo.dc.util.iterators.Sequences.asList;
import static com.renvizo.dc.util.iterators.Sequences.create;
import static com.renvizo.dc.util.iterators.Sequences.filter;

import com.renvizo.dc.spi.msgLogTrace.DataCollectionException;
import com.renvizo.dc.spi.parser.ParseResultObject;
import com.renvizo.dc.spi.parser.ParserContext;
import com.renvizo.dc.spi.parser.RegExMatchDataParser;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65Chassis;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65Disk;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65DriveBay;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonChassis;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDisk;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDriveBay;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNode;
import com.renvizo.dc.util.common.utils.Predicate;
import com.renvizo.dc.util.iterators.closeable.CloseableSequence;
import com.renvizo.dc.util.iterators.closeable.CloseableSequences;
import com.renvizo.dc.util.iterators.closeable.LineSequence;
import com.renvizo.dc.util.snmp.SnmpVarbinds;
import com.renvizo.dc.util.snmp.SnmpVarbindsTable.SnmpVarbindsTableRow;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Isilon65DiskParser {

    // Usage:
    // MessageFormat [{0}]
    // {0} - Logical node number
    private static final String[] ISI_DEVICES_NODE = new String[] { "sudo", "isi", "devices", "--action=status", "--device={0}" };

    /**
     * Statistic key prefixes; the suffix after each prefix is a disk number, and the value of a
     * bay key is the bay that disk sits in, e.g. node.disk.bay.3 = 7 means disk 3 is in bay 7.
     */
    private static final String DRIVE_BAY_KEY_START = "node.disk.bay.";
    private static final String DRIVE_BAY_NAME_START = "node.disk.name.";
    private static final String DISK_TYPE_START = "node.disk.type.";
    private static final String DISK_IFS_TOTAL_START = "node.disk.ifs.bytes.total.";
    private static final String DISK_IFS_USED_START = "node.disk.ifs.bytes.used.";
    private static final String DISK_IFS_FREE_START = "node.disk.ifs.bytes.free.";

    /**
     * Creates one chassis per row of the SNMP chassis table, stamping each with the node GUID; an
     * empty table yields an empty list.
     */
    public static List<IsilonChassis> getChassis(Isilon65Driver driver, IsilonNode node) throws Exception {
        SnmpVarbinds varbinds = Isilon65VarbindParser.getVarbinds(driver, node, ISILON_CHASSIS_ENTRY);

        List<IsilonChassis> chassisList = new ArrayList<IsilonChassis>();
        for (SnmpVarbindsTableRow row : varbinds.getTable(ISILON_CHASSIS_ENTRY)) {
            IsilonChassis chassis = new Isilon65Chassis();
            chassis.setNodeGUID(node.getNodeGUID());
            chassis.setChassisNumber(Isilon65VarbindParser.toInteger(row.cells.get(ISILON_CHASSIS_NUMBER)));

            chassis.setConfigurationNumber(Isilon65VarbindParser.toString(row.cells.get(ISILON_CHASSIS_CONFIG_NUMBER), true));
            chassis.setSerialNumber(Isilon65VarbindParser.toString(row.cells.get(ISILON_CHASSIS_SERIAL_NUMBER), true));
            chassis.setModel(Isilon65VarbindParser.toString(row.cells.get(ISILON_CHASSIS_MODEL), true));

            // The unit ID LED value maps 0 to off and 1 to on; a missing value or any other number
            // leaves lightOn null.
            Integer unitIdLightOn = Isilon65VarbindParser.toInteger(row.cells.get(ISILON_CHASSIS_UNIT_ID_LED_ON), true);
            Boolean lightOn = null;
            if (unitIdLightOn != null) {
                if (unitIdLightOn == 0) {
                    lightOn = Boolean.FALSE;
                } else if (unitIdLightOn == 1) {
                    lightOn = Boolean.TRUE;
                }
            }
            chassis.setLightOn(lightOn);

            chassisList.add(chassis);
        }

        return chassisList;
    }

    /**
     * Selects statistic keys that begin with node.disk.bay., i.e. one key per disk.
     */
    private static final Isilon65StatisticsParser.StartsWith FILTER_DRIVE_BAY_KEYS = new Isilon65StatisticsParser.StartsWith(DRIVE_BAY_KEY_START);

    /**
     * The TreeMap makes the returned list ascend by bay number. The devices command is only run
     * when at least one bay was found, since statuses are only applied to bays already in the map.
     */
    public static List<IsilonDriveBay> getDriveBays(final Isilon65Driver driver, final IsilonNode node) throws Exception {
        SortedMap<Integer, Isilon65DriveBay> idToDriveBay = new TreeMap<Integer, Isilon65DriveBay>();
        parseDriveBays(driver, node, idToDriveBay);

        if (!idToDriveBay.isEmpty()) {
            parseDriveBayStatuses(driver, node, idToDriveBay);
        }

        return new ArrayList<IsilonDriveBay>(idToDriveBay.values());
    }

    private static final String[] DRIVE_BAY_DETAILS_STATS = new String[] { "node.disk.bay.*", "node.disk.name.*" };

    /**
     * Single-node variant: asks for bay and name statistics for this node's logical number only. A
     * DataCollectionException is logged and swallowed, leaving whatever bays were parsed before
     * the failure; other exceptions propagate. The sequence is closed in finally even when parsing
     * throws.
     */
    static void parseDriveBays(final Isilon65Driver driver, final IsilonNode node, Map<Integer, Isilon65DriveBay> idToDriveBay) throws Exception {
        try {
            CloseableSequence<ParseResultObject> stats = Isilon65StatisticsParser.getStatistics(driver, new int[] { node.getLogicalNumber() },
                    DRIVE_BAY_DETAILS_STATS);
            try {
                for (ParseResultObject r : stats) {
                    parseDriveBays(r, node, idToDriveBay);
                }
            } finally {
                stats.close();
            }
        } catch (DataCollectionException e) {
            log.warn("Failed to collect drive bays for node " + node.getName() + " in cluster " + driver.getConfig().getSubSystemAddress());
            // ignore failures on all of these stats
        }
    }

    /**
     * Cluster-wide variant: one statistics query for every node, grouping bays into a per-node map
     * keyed by the row's NodeID, with each inner map created the first time its node appears.
     */
    static void parseDriveBays(final Isilon65Driver driver, Map<Integer, Map<Integer, Isilon65DriveBay>> idToDriveBay) throws Exception {
        try {
            CloseableSequence<ParseResultObject> stats = Isilon65StatisticsParser.getStatistics(driver, DRIVE_BAY_DETAILS_STATS);
            try {
                // filter out cluster rows
                stats = CloseableSequences.filter(new Predicate.Not<ParseResultObject>(Isilon65StatisticsParser.SELECT_CLUSTER_ROW), stats);
                for (ParseResultObject r : stats) {
                    Integer nodeId = Isilon65FieldParser.toInteger("NodeID", r);
                    Map<Integer, Isilon65DriveBay> nodeIdToDriveBay = idToDriveBay.get(nodeId);
                    if (nodeIdToDriveBay == null) {
                        nodeIdToDriveBay = new HashMap<Integer, Isilon65DriveBay>();
                        idToDriveBay.put(nodeId, nodeIdToDriveBay);
                    }
                    parseDriveBays(r, driver.getNode(nodeId), nodeIdToDriveBay);
                }
            } finally {
                stats.close();
            }
        } catch (DataCollectionException e) {
            log.warn("Failed to collect drive bays for cluster " + driver.getConfig().getSubSystemAddress());
            // ignore failures on all of these stats
        }
    }

    /**
     * For each bay key, the key's value is the bay number and its suffix the disk number, which
     * also picks the matching node.disk.name.<disk> entry. Keys are sorted as strings
     * (node.disk.bay.10 before node.disk.bay.2); when two disks report the same bay, the later key
     * overwrites the earlier bay. Keys with no integer value are skipped, and a non-numeric suffix
     * is logged and skipped.
     */
    static void parseDriveBays(ParseResultObject r, final IsilonNode node, Map<Integer, Isilon65DriveBay> idToDriveBay) throws Exception {
        List<String> driveBayKeys = asList(filter(FILTER_DRIVE_BAY_KEYS, r.keySet()));
        Collections.sort(driveBayKeys);
        for (String key : driveBayKeys) {
            Integer bayNumber = Isilon65FieldParser.toInteger(key, r);
            if (bayNumber == null) {
                continue;
            }
            try {
                Integer diskNumber = Integer.parseInt(key.substring(DRIVE_BAY_KEY_START.length()), 10);
                Isilon65DriveBay bay = new Isilon65DriveBay();
                bay.setNodeGUID(node.getNodeGUID());
                bay.setDriveBayNumber(bayNumber);
                bay.setDiskNumber(diskNumber);
                bay.setName(Isilon65FieldParser.toString(DRIVE_BAY_NAME_START + diskNumber, r));

                idToDriveBay.put(bayNumber, bay);
            } catch (NumberFormatException e) {
                log.warn("Failed to parse disk id from: " + key);
            }
        }
    }

    /**
     * Runs the devices status command for the node's logical number and parses each output line
     * separately with a regex. Only lines whose bay is already in the map update anything. Lnum of
     * NA or N/A (any case) leaves the logical number null; an unparseable Lnum is logged but
     * status and device are still set. A device of NA or N/A becomes null.
     */
    static void parseDriveBayStatuses(final Isilon65Driver driver, final IsilonNode node, Map<Integer, Isilon65DriveBay> idToDriveBay) throws Exception {
        try {
            BufferedReader bin = driver.execute(messageFormat(ISI_DEVICES_NODE, new Object[] { node.getLogicalNumber() }));
            try {
                ParserContext parserContext = new ParserContext();
                Map<String, String> attributeMap = new HashMap<String, String>();
                parserContext.setParser(new RegExMatchDataParser());
                // Column names are assigned in order to the four capture groups of matchEx.
                attributeMap.put("title", "Bay,Lnum,Status,Device");
                // captures bay number, logical number, bracketed status and device path (or N/A)
                attributeMap.put("matchEx", "Bay\\s+([0-9]+)\\s+Lnum\\s+([^\\s]+)\\s+[^\\s]*\\[([a-zA-Z0-9]+)\\][^\\s]*\\s+.*\\s((?:/[^\\s]+)|(?:N/?A)|(?:n/?a))");
                parserContext.setAttributes(attributeMap);
                // All lines are read into a list before parsing starts, and the reader is closed
                // in finally.
                for (String line : asList(new LineSequence(bin))) {
                    for (ParseResultObject r : create(parserContext.parse(Arrays.asList(line)), true)) {
                        Integer driveBayNumber = Isilon65FieldParser.toInteger("Bay", r);
                        Isilon65DriveBay bay = idToDriveBay.get(driveBayNumber);
                        if (bay != null) {
                            String lnum = Isilon65FieldParser.toString("Lnum", r);
                            Integer logicalNumber = null;
                            if ("NA".equalsIgnoreCase(lnum) || "N/A".equalsIgnoreCase(lnum)) {
                                lnum = null;
                            }
                            try {
                                if (lnum != null) {
                                    logicalNumber = Integer.parseInt(lnum, 10);
                                }
                            } catch (NumberFormatException e) {
                                log.warn("Failed to parse disk logical number: " + lnum);
                            }

                            String diskDevice = Isilon65FieldParser.toString("Device", r);
                            if ("NA".equalsIgnoreCase(diskDevice) || "N/A".equalsIgnoreCase(diskDevice)) {
                                diskDevice = null;
                            }

                            bay.setStatus(Isilon65FieldParser.toString("Status", r));
                            bay.setDiskLogicalNumber(logicalNumber);
                            bay.setDevice(diskDevice);
                        }
                    }
                }
            } finally {
                bin.close();
            }
        } catch (DataCollectionException e) {
            log.warn("Failed to collect drive bay statuses for node " + node.getName() + " in cluster " + driver.getConfig().getSubSystemAddress());
            // ignore parsing / connection failures
        }
    }

    /**
     * Returns the driver's cached map for this node when present. Otherwise bays are parsed for
     * every node, each node's disk-to-bay map is built from the bay-only SNMP data and cached, and
     * the result is read back from the cache. That read can still be null if the requested node
     * produced no bay statistics.
     */
    public static Map<Integer, Integer> getDisksToBays(final Isilon65Driver driver, final IsilonNode node) throws Exception {

        Map<Integer, Integer> disksToBays = driver.getDiskToBays(node.getLogicalNumber());
        if (disksToBays != null) {
            // use cached disk to bay map
            return disksToBays;
        }

        // parse for all nodes
        Map<Integer, Map<Integer, Isilon65DriveBay>> nodeBays = new HashMap<Integer, Map<Integer, Isilon65DriveBay>>();
        parseDriveBays(driver, nodeBays);

        for (Integer nodeId : nodeBays.keySet()) {
            Map<Integer, Isilon65DriveBay> bays = nodeBays.get(nodeId);
            IsilonNode curNode = driver.getNode(nodeId);

            // Each node gets its own fresh map, since every map object is stored in the cache.
            disksToBays = new HashMap<Integer, Integer>();

            // we are just interested in the disk to bay map, therefore disk map is not filled and is discarded
            parseDisksSnmp(driver, curNode, bays, new HashMap<Integer, Isilon65Disk>(), disksToBays, ISILON_DISK_BAY);

            // cache the disk to bay map
            driver.setDiskToBays(curNode.getLogicalNumber(), disksToBays);
        }

        return driver.getDiskToBays(node.getLogicalNumber());
    }

    /**
     * The supplied bays must be Isilon65DriveBay instances, or the cast throws ClassCastException.
     * SNMP parsing must run before the statistics details step, because details only update disks
     * that parseDisksSnmp has already created. The result ascends by bay number.
     */
    public static List<IsilonDisk> getDisks(Isilon65Driver driver, IsilonNode node, Iterable<IsilonDriveBay> driveBays) throws Exception {
        SortedMap<Integer, Isilon65DriveBay> idToDriveBay = new TreeMap<Integer, Isilon65DriveBay>();
        SortedMap<Integer, Isilon65Disk> driveBayToDisk = new TreeMap<Integer, Isilon65Disk>();
        Map<Integer, Integer> diskToDriveBay = new HashMap<Integer, Integer>();

        for (IsilonDriveBay bay : driveBays) {
            idToDriveBay.put(bay.getDriveBayNumber(), (Isilon65DriveBay) bay);
        }

        parseDisksSnmp(driver, node, idToDriveBay, driveBayToDisk, diskToDriveBay);
        parseDisksDetails(driver, node, idToDriveBay, driveBayToDisk, diskToDriveBay);

        return new ArrayList<IsilonDisk>(driveBayToDisk.values());
    }

    /**
     * Tried in order, and the first full match wins: letters, whitespace, then one token of
     * letters, digits and dashes; or letters, a comma and the rest. For example "ABC X1-200" gives
     * vendor ABC and model X1-200. A model that matches neither keeps a null vendor and the whole
     * trimmed string.
     */
    private static final Pattern[] MODEL_TO_VENDOR_PATTERNS = new Pattern[] {
            Pattern.compile("^([a-zA-Z]+)\\s+([-a-zA-Z0-9]+)$"), // model
                                                                 // includes
                                                                 // vendor, i.e
                                                                 // EMC num-nn
            Pattern.compile("^([a-zA-Z]+),\\s*(.+)$"), // model includes vendor,
                                                       // i.e Seagate,
                                                       // ST4000NM000A-2HZ1
    };

    /**
     * parse disk details from SNMP tables
     */
    static void parseDisksSnmp(Isilon65Driver driver, IsilonNode node, Map<Integer, Isilon65DriveBay> idToDriveBay, Map<Integer, Isilon65Disk> driveBayToDisk,
            Map<Integer, Integer> diskToDriveBay) throws Exception {
        // Reads the full disk entry table.
        parseDisksSnmp(driver, node, idToDriveBay, driveBayToDisk, diskToDriveBay, ISILON_DISK_ENTRY);
    }

    /**
     * parse disk details from SNMP table, with optional partial data supplied from a variant disk oid (i.e ISILON_DISK_BAY).
     */
    static void parseDisksSnmp(Isilon65Driver driver, IsilonNode node, Map<Integer, Isilon65DriveBay> idToDriveBay, Map<Integer, Isilon65Disk> driveBayToDisk,
            Map<Integer, Integer> diskToDriveBay, String oid) throws Exception {
        // Varbinds are fetched under the given oid, but rows are always read from the
        // ISILON_DISK_ENTRY table, so a narrower oid fills only the columns it returns.
        SnmpVarbinds varbinds = Isilon65VarbindParser.getVarbinds(driver, node, oid);
        for (SnmpVarbindsTableRow row : varbinds.getTable(ISILON_DISK_ENTRY)) {
            Integer bayNumber = Isilon65VarbindParser.toInteger(row.cells.get(ISILON_DISK_BAY));
            Isilon65Disk disk = driveBayToDisk.get(bayNumber);
            // An existing disk for the bay is reused, so repeated passes update one object per
            // bay.
            disk = disk == null ? new Isilon65Disk() : disk;

            Isilon65DriveBay bay = idToDriveBay.get(bayNumber);
            // Rows whose bay was not found by bay parsing are dropped, so disks exist only for
            // known bays.
            if (bay == null) {
                continue;
            }

            // Maps the bay's disk number (the suffix of its node.disk.bay key) to the bay number.
            diskToDriveBay.put(bay.getDiskNumber(), bayNumber);
            driveBayToDisk.put(bayNumber, disk);

            disk.setNodeGUID(node.getNodeGUID());
            disk.setDriveBayNumber(bayNumber);
            disk.setDiskNumber(bay.getDiskNumber());
            disk.setLogicalNumber(bay.getDiskLogicalNumber());

            Integer chassis = Isilon65VarbindParser.toInteger(row.cells.get(ISILON_DISK_CHASSIS_NUMBER), true);
            // increment the chassis number by one
            chassis = chassis == null ? null : chassis + 1;
            disk.setChassisNumber(chassis); // leave null if there is no chassis
            disk.setDevice(bay.getDevice());
            // The device from the devices command takes precedence; SNMP is used only when that is
            // null.
            if (disk.getDevice() == null) {
                // fall back to device name from snmp
                String device = Isilon65VarbindParser.toString(row.cells.get(ISILON_DISK_DEVICE_NAME), true);
                if (device != null && !device.startsWith("/")) {
                    // A bare name such as da3 becomes /dev/da3; names already starting with / are
                    // kept.
                    device = "/dev/" + device; // prefix bare device names with /dev/
                }
                disk.setDevice(device);
            }

            // model is a combination of vendor / model in some cases. Try to split out the vendor
            String vendor = null;
            String model = Isilon65VarbindParser.toString(row.cells.get(ISILON_DISK_MODEL), true);
            if (model != null) {
                model = model.trim();
                for (Pattern p : MODEL_TO_VENDOR_PATTERNS) {
                    Matcher m = p.matcher(model);
                    if (m.matches()) {
                        vendor = m.group(1);
                        model = m.group(2);
                        break;
                    }
                }
            }
            disk.setVendor(vendor);
            disk.setModel(model);

            disk.setSerialNumber(Isilon65VarbindParser.toString(row.cells.get(ISILON_DISK_SERIAL_NUMBER), true));
            disk.setFirmware(Isilon65VarbindParser.toString(row.cells.get(ISILON_DISK_FIRMWARE), true));
            // The SNMP size in bytes is stored as kilobytes.
            disk.setTotalCapacityKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65VarbindParser.toBigInteger(row.cells.get(ISILON_DISK_SIZE), true)));
        }
    }

    private static final String[] DISK_DETAILS_STATS = new String[] { "node.disk.bay.*", "node.disk.type.*", "node.disk.ifs.bytes.total.*",
            "node.disk.ifs.bytes.used.*", "node.disk.ifs.bytes.free.*", };

    /**
     * Walks the same bay keys as parseDriveBays, taking the bay from each key's value and the disk
     * number from its suffix. It only updates disks already in driveBayToDisk and never creates
     * any. Collection failures are logged and swallowed as in bay parsing.
     */
    static void parseDisksDetails(Isilon65Driver driver, IsilonNode node, Map<Integer, Isilon65DriveBay> idToDriveBay, Map<Integer, Isilon65Disk> driveBayToDisk,
            Map<Integer, Integer> diskToDriveBay) throws Exception {
        try {
            CloseableSequence<ParseResultObject> stats = Isilon65StatisticsParser.getStatistics(driver, new int[] { node.getLogicalNumber() },
                    DISK_DETAILS_STATS);
            try {
                for (ParseResultObject r : stats) {
                    List<String> driveBayKeys = asList(filter(FILTER_DRIVE_BAY_KEYS, r.keySet()));
                    Collections.sort(driveBayKeys);
                    for (String key : driveBayKeys) {
                        Integer bayNumber = Isilon65FieldParser.toInteger(key, r);
                        if (bayNumber == null) {
                            continue;
                        }
                        try {
                            // The disk number selects the per-disk keys, e.g. disk 3 reads
                            // node.disk.type.3 and node.disk.ifs.bytes.used.3.
                            Integer diskNumber = Integer.parseInt(key.substring(DRIVE_BAY_KEY_START.length()), 10);
                            Isilon65Disk disk = driveBayToDisk.get(bayNumber);
                            if (disk == null) {
                                continue;
                            }

                            disk.setType(Isilon65FieldParser.toString(DISK_TYPE_START + diskNumber, r));
                            // OneFS total, used and free byte counts are each converted to
                            // kilobytes.
                            disk.setOneFsTotalCapacityKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser
                                    .toBigInteger(DISK_IFS_TOTAL_START + diskNumber, r)));
                            disk.setOneFsUsedCapacityKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser
                                    .toBigInteger(DISK_IFS_USED_START + diskNumber, r)));
                            disk.setOneFsFreeCapacityKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser
                                    .toBigInteger(DISK_IFS_FREE_START + diskNumber, r)));
                        } catch (NumberFormatException e) {
                            log.warn("Failed to parse disk id from: " + key);
                        }
                    }
                }
            } finally {
                stats.close();
            }
        } catch (DataCollectionException e) {
            log.warn("Failed to collect disk details for node " + node.getName() + " in cluster " + driver.getConfig().getSubSystemAddress());
            // ignore failures on all of these stats
        }
    }

}
