/*
 * Runs a pool health command through the driver, reads its fixed-width table, and writes health
 * flags, type, protection and member lists onto the driver's node pools and disk pools. The public
 * getters first call parseStoragePools, which is guarded by the driver's gotStoragePools flag: it
 * parses node statuses, then the health table, then sets the flag. Table rows whose Health cell is
 * empty continue the entry above, so their column text is appended before that entry is applied.
 * parseDiskPoolMembers expands member strings such as "1-2:bay3,5" into a sorted map from node to
 * bays.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon70;

import com.renvizo.dc.spi.msgLogTrace.DataCollectionException;
import com.renvizo.dc.spi.parser.ParseResultObject;
import com.renvizo.dc.spi.parser.ParserContext;
import com.renvizo.dc.spi.parser.TabularIndexDataParser;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65AbstractHasStoragePoolHealthDetails;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65FieldParser;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65NodeParser;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDiskPool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodePool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonTier;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.iterators.closeable.LineSequence;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class Isilon70StoragePoolParser {
	
	// iSilon storage pool health command.
	private final static String[] ISI_SMARTPOOLS_HEALTH_COMMAND =  {"sudo", "isi", "smartpools", "health", "--verbose"};

	
	/**
	 * The flag is set only after both parses return without throwing, so a failure leaves it unset
	 * and the next call runs everything again.
	 */
	public static void parseStoragePools(Isilon70Driver driver, String[] cmd) throws Exception {
		if (!driver.gotStoragePools()) {
			Isilon65NodeParser.parseNodeStatuses(driver);
			parseSmartPools(driver, cmd);
			driver.setGotStoragePools();
		}
	}
	
	/**
	 * The getters below use the smartpools command; the 7.1 parser passes its own command to the
	 * public overload instead.
	 */
	private static void parseStoragePools(Isilon70Driver driver) throws Exception {
		parseStoragePools(driver, ISI_SMARTPOOLS_HEALTH_COMMAND);
	}
	
	/**
	 * Each getter triggers the guarded parse and then copies the driver's collection into a list.
	 */
	public static List<IsilonTier> getTiers(Isilon70Driver driver) throws Exception {
		parseStoragePools(driver);
		return Sequences.asList(driver.getTiers());
	}
	
	public static List<IsilonNodePool> getNodePools(Isilon70Driver driver) throws Exception {
		parseStoragePools(driver);
		return Sequences.asList(driver.getNodePools());
	}
	
	public static List<IsilonDiskPool> getDiskPools(Isilon70Driver driver) throws Exception {
		parseStoragePools(driver);
		return Sequences.asList(driver.getDiskPools());
	}
	
	/**
	 * Parse smartpools health data, updating the health details of the driver's node pools and disk pools.
	 */
	public static void parseSmartPools(Isilon70Driver driver, String[] cmd) throws Exception {
		// With no disk pools the command is never run, so node pool health also stays unset in
		// that case.
		if (driver.getDiskPools().isEmpty()) return;
		BufferedReader bin = null;
		try {
			// Only a DataCollectionException is logged and treated as "no data"; any other
			// exception reaches the caller, and the driver's flag is not set.
			bin = driver.execute(cmd);
		} catch(DataCollectionException e) {
			LogWriter.log.warn("Failed to obtain smartpools details for cluster " + driver.getConfig().getSubSystemAddress());
			return;
		}
		try {
			ParserContext parserContext = new ParserContext();
			HashMap<String, String> attributeMap = new HashMap<String, String>();
			attributeMap.put("exactWidth", "y");
			parserContext.setParser(new TabularIndexDataParser());
			parserContext.setAttributes(attributeMap);
			// Parsing stops at the first blank line, so any output after it is ignored.
			Sequence<String> lines = Sequences.takeWhile(LineSequence.NOT_BLANK, new LineSequence(bin, false));
			ParseResultObject curResult = null;
			for (ParseResultObject r: parserContext.parse(lines)) {
				String health = Isilon65FieldParser.toString("Health", r);
				health = (health == null) ? "" : health.trim();
				// A non-empty Health cell starts a new pool, so the entry buffered so far is
				// applied first.
				if (health.length() > 0) { // Start of a new entry
					parseStoragePool(driver, curResult); // Finish parsing prev entry.
					curResult = r; // Start parsing this entry.
					for (Map.Entry<String, Object> e : curResult.entrySet()) {
						String s = trimSmartPoolColumn(e.getKey(), (String) e.getValue());
						e.setValue(s);
					}
				} else if (curResult != null){ // Continuation of prev entry.
					// Continuation row: each column of the buffered entry gets this row's text
					// appended, e.g. Members "1:bay1 " plus "2:bay2" becomes "1:bay1 2:bay2". Rows
					// before the first entry are dropped.
					for (Map.Entry<String, Object> e : curResult.entrySet()) {
						String s1 = trimSmartPoolColumn(e.getKey(), (String)e.getValue());
						String s2 = trimSmartPoolColumn(e.getKey(), Isilon65FieldParser.toString(e.getKey(), r));
						e.setValue(s1 + s2);
					}
				}
			}
			// curResult is still null if the table had no entries; parseStoragePool ignores null.
			parseStoragePool(driver, curResult); // Finish parsing last entry.
		} finally {
			bin.close();
		}
	}
	/**
	 * Only the Members column keeps one trailing space, so wrapped member lists stay
	 * space-separated when joined. Every other column is fully trimmed, so a wrapped name "pool"
	 * plus "1" joins as "pool1".
	 */
	private static String trimSmartPoolColumn(String key, String value) {
		value = (value == null) ? "" : value;
		if (value.endsWith(" ")) {
			value = value.trim() + " "; // Keep a single trailing space.
		} else {
			value = value.trim(); // Remove surrounding space.
		}
		if (!key.equals("Members")) {
			value = value.trim(); // Remove extraneous space.
		}
		return value;
	}
	/**
	 * An entry with empty Members is treated as a node pool and gets only health details.
	 * Otherwise it is a disk pool and also gets type, protection and its member string. Names the
	 * driver does not know are logged and skipped.
	 */
	private static void parseStoragePool(Isilon70Driver driver, ParseResultObject r) {
		if (r == null) return;
		String name = Isilon65FieldParser.toString("Name", r).trim();
		String members = Isilon65FieldParser.toString("Members", r).trim();
		String health = Isilon65FieldParser.toString("Health", r).trim();
		String type = Isilon65FieldParser.toString("Type", r).trim();
		String protection = Isilon65FieldParser.toString("Prot", r).trim();
		// Health is upper-cased; "OK" means healthy, otherwise each letter U, M, D, S, R sets one
		// flag. Example: "MD" sets missingDrives and nodesOrDrivesOffline.
		health = health.toUpperCase();
		boolean ok = "OK".equals(health);
		boolean tooFewNodes = checkFlag(health, "U");
		boolean missingDrives = checkFlag(health, "M");
		boolean nodesOrDrivesOffline = checkFlag(health, "D");
		boolean nodesOrDrivesSmartfailed = checkFlag(health, "S");
		boolean nodesOrDrivesNeedRepair = checkFlag(health, "R");
		Isilon65AbstractHasStoragePoolHealthDetails storagePoolHealth = null;
		if (members.length() == 0) {
			IsilonNodePool nodePool = driver.getNodePool(name);
			if (nodePool == null) {
				LogWriter.log.warn("Unexpected node pool name: " + name);
				return;
			}
			// The casts require the driver's pool objects to extend
			// Isilon65AbstractHasStoragePoolHealthDetails; otherwise a ClassCastException is
			// thrown.
			storagePoolHealth = (Isilon65AbstractHasStoragePoolHealthDetails) nodePool;
		} else {
			IsilonDiskPool diskPool = driver.getDiskPool(name);
			if (diskPool == null) {
				LogWriter.log.warn("Unexpected disk pool name: " + name);
				return;
			}
			diskPool.setType(type);
			diskPool.setProtectionPolicy(protection);
			driver.setDiskPoolMembers(name, members);
			storagePoolHealth = (Isilon65AbstractHasStoragePoolHealthDetails) diskPool;
		}
		storagePoolHealth.setHealthStatus(health);
		storagePoolHealth.setHealthOK(ok);
		storagePoolHealth.setTooFewNodes(tooFewNodes);
		storagePoolHealth.setMissingDrives (missingDrives);
		storagePoolHealth.setOffline(nodesOrDrivesOffline);
		storagePoolHealth.setSmartFailed(nodesOrDrivesSmartfailed);
		storagePoolHealth.setNeedRepair(nodesOrDrivesNeedRepair);
	}
	
	/**
	 * Parse disk pool members from a list of node and bay ranges.
	 */
	static Map<Integer, Set<Integer>> parseDiskPoolMembers(Isilon70Driver driver, String ... members) {
		// Passing a null node keeps every node named in the members.
		return parseDiskPoolMembers(driver, null, members);
	}
	/**
	 * Each member string is split on whitespace. Each part is "nodes:baybays", where both sides
	 * are comma lists of numbers or inclusive a-b ranges. "1-2:bay3,5" gives {1=[3,5], 2=[3,5]}.
	 * With nodeLnn set, only that node is kept. A malformed part is logged and skipped while the
	 * other parts still count. Null members gives null.
	 */
	static Map<Integer, Set<Integer>> parseDiskPoolMembers(Isilon70Driver driver, Integer nodeLnn, String ... members) {
		if (members == null) return null;
		Map<Integer, Set<Integer>> dpMembers = new TreeMap<Integer, Set<Integer>>();
		for (String m : members) {
			for(String part : m.split("\\s+")) {
				RuntimeException exc = null;
				try {
					String[] nodesBays = part.split(":bay");
					Set<Integer> nodes = parseRanges(driver, nodesBays[0].split(","));
					Set<Integer> bays = parseRanges(driver, nodesBays[1].split(","));
					for (Integer node : nodes) {
						if (nodeLnn == null || nodeLnn.equals(node)) {
							Set<Integer> nodeBays = dpMembers.get(node);
							if (nodeBays == null) {
								nodeBays = new TreeSet<Integer>();
								dpMembers.put(node, nodeBays);
							}
							nodeBays.addAll(bays);
						}
					}
				} catch (NumberFormatException x) {
					exc = x;
				} catch (IndexOutOfBoundsException x) {
					exc = x;
				}
				if (exc != null) {
					LogWriter.log.warn("Failed to parse diskpool members for cluster " + driver.getConfig().getSubSystemAddress() + ": " + part);
				}
			}
		}
		return dpMembers;
	}
	/**
	 * Empty items are skipped. "4-6" adds 4, 5 and 6, and a range whose end is below its start
	 * adds nothing. Only the first two dash-separated numbers are read. A non-numeric item throws
	 * NumberFormatException, which the caller catches.
	 */
	private static Set<Integer> parseRanges(Isilon70Driver driver, String ... ranges) {
		Set<Integer> values = new HashSet<Integer>();
		for(String s : ranges) {
			if (s.length() == 0) continue;
			String[] values1 = s.split("-");
			int firstValue = Integer.parseInt(values1[0], 10);
			if (values1.length == 1) {
				values.add(firstValue);
				continue;
			}
			int lastValue = Integer.parseInt(values1[1], 10);
			for (int i = firstValue; i <= lastValue; i++) {
				values.add(i);
			}
		}
		return values;
	}
	/**
	 * A plain substring test on the upper-cased health string, always false for "OK".
	 */
	private static boolean checkFlag(String health, String flag) {
		if ("OK".equals(health)) return false;
		return health.contains(flag);
	}
}
