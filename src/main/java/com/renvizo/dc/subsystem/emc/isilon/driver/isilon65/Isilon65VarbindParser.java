/*
 * Runs snmpbulkwalk on cluster nodes through the driver and collects the parsed varbinds into an
 * SnmpVarbindsMap, then converts single varbind values to Java types. getOidFactory must run
 * before any walk: it builds and caches the OID factory on the driver, and loads the cluster's
 * SNMP settings from 'isi snmp list', which are also cached on the driver. getSnmpWalkCommand uses
 * those settings to choose a v1/v2c or v3 walk template. The getVarbinds overloads walk each
 * requested OID only when the target map has nothing under it yet.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon65;

import com.renvizo.dc.spi.msgLogTrace.DataCollectionException;
import com.renvizo.dc.spi.parser.AttributeValueDataParser;
import com.renvizo.dc.spi.parser.ParseResultObject;
import com.renvizo.dc.spi.parser.ParserContext;
import com.renvizo.dc.spi.parser.SnmpWalkParser;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNode;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.iterators.closeable.LineSequence;
import com.renvizo.dc.util.snmp.SnmpConstants;
import com.renvizo.dc.util.snmp.SnmpOidFactory;
import com.renvizo.dc.util.snmp.SnmpVarbind;
import com.renvizo.dc.util.snmp.SnmpVarbinds;
import com.renvizo.dc.util.snmp.SnmpVarbindsMap;

import java.io.BufferedReader;
import java.math.BigInteger;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Retrieves Varbinds for the given nodes and OIDs.
 */
public class Isilon65VarbindParser {

	/**
	 * These formats are used only when raw data is being dumped or replayed. Each one is
	 * substituted into the translate pipeline and its output is recorded in the factory under that
	 * format.
	 */
	private static final String[] OID_FORMATS = new String[] {"n", SnmpConstants.MIB_FORMAT, SnmpConstants.EXPANDED_SYMBOLIC_FORMAT};
	
	/**
	 * The subshell prints ".0.0" and ".1", turns them into numeric OIDs with -To, and drops
	 * duplicates with sort -u. xargs then runs snmptranslate again on the result, using the output
	 * option built from {0}.
	 */
	static final String[] SNMP_TRANSLATE_COMMAND = new String[] {"(", "printf", "%s\\n", ".0.0", ".1", ";", "snmptranslate", "-m", "ALL", "-To", "-Ir", ")", "|", "sort", "-u", "|", "xargs", "snmptranslate", "-m", "ALL", "-Ir", "-O{0}"};
	
	/**
	 * Its output is parsed as attribute/value lines by getSnmpDetails, which keeps only the four
	 * keys below.
	 */
	static final String[] SNMP_LIST_COMMAND = new String[] {"sudo", "isi", "snmp", "list"};

	/**
	 * The three walk templates share one placeholder order: {0} is the community or user, {1} the
	 * v3 password, {2} the host and {3} the OID. getSnmpWalkCommand can therefore fill any of them
	 * with a single messageFormat call; templates without {1} ignore the password.
	 */
	static final String[] SNMP_V2C_WALK_COMMAND = new String[] {"sudo", "snmpbulkwalk", "-v2c", "-n", "", "-l", "AuthNoPriv", "-c", "{0}", "-Ir", "-O0nx", "-m", "ALL", "{2}", "{3}"};
	static final String[] SNMP_V3_WALK_NO_PASSWORD_COMMAND = new String[] {"sudo", "snmpbulkwalk", "-v3", "-n", "", "-l", "AuthNoPriv", "-u", "{0}", "-Ir", "-O0nx", "-m", "ALL", "{2}", "{3}"};
	static final String[] SNMP_V3_WALK_PASSWORD_COMMAND = new String[] {"sudo", "snmpbulkwalk", "-v3", "-n", "", "-l", "AuthNoPriv", "-u", "{0}", "-A", "{1}", "-Ir", "-O0nx", "-m", "ALL", "{2}", "{3}"};

	/* ISI SNMP DETAILS (RESULT OF 'isi snmp list') */

	public static final String SNMP_V2C_ACCESS = "SNMP v1/v2c access";
	/**
	 * getSnmpWalkCommand reads these keys; an access value counts as on only when it equals
	 * "enabled", ignoring case.
	 */
	public static final String SNMP_V2C_COMMUNITY = "Read-only community";
	public static final String SNMP_V3_ACCESS = "SNMP v3 access";
	public static final String SNMP_V3_USER = "Read-only user";
	
	
	@SuppressWarnings("unchecked")
	private static Map<String, String> getSnmpDetails(Isilon65Driver driver) throws Exception {
		// Once set, the cached map is reused by every later call, so 'isi snmp list' runs at most
		// once per driver unless the cache is cleared elsewhere.
		Map<String, String> details = driver.getSnmpDetails();
		if (details != null)
			return details;

		final BufferedReader bin = driver.execute(SNMP_LIST_COMMAND);
		try {
			final ParserContext parserContext = new ParserContext();
			final AttributeValueDataParser attrParser = new AttributeValueDataParser();
			parserContext.setParser(attrParser);
			final Map<String, String> attribMap = new HashMap<String, String>();
			attrParser.setAttributes(attribMap);

			// Blank lines are dropped before parsing, and only the first parse result is read.
			final Iterator<ParseResultObject> result =
					parserContext.parse(Sequences.filter(LineSequence.NOT_EMPTY, new LineSequence(bin, true)))
				.iterator();
			if (!result.hasNext()) {
				// With an empty map neither access setting reads "enabled", so getSnmpWalkCommand
				// returns null and no walk is run.
				details = Collections.emptyMap();
			} else {
				final ParseResultObject r = result.next();
				details = new HashMap<String, String>();
				put(SNMP_V2C_ACCESS, r, details);
				put(SNMP_V2C_COMMUNITY, r, details);
				put(SNMP_V3_ACCESS, r, details);
				put(SNMP_V3_USER, r, details);
			}
			// The map is cached even when it is empty, so a cluster with no SNMP output is not
			// queried again.
			driver.setSnmpDetails(details);
			return details;
		} finally {
			bin.close();
		}
	}
	
	@SuppressWarnings("unchecked")
	private static <T> void put(String key, ParseResultObject parsed, Map<String, T> out) {
		// The cast to T is not checked at runtime here; a value of another type fails only where
		// the caller reads it.
		out.put(key, (T) parsed.get(key));
	}
	
	/* OID REPOSITORY */
	
	public static SnmpOidFactory getOidFactory(Isilon65Driver driver) throws Exception {
		SnmpOidFactory factory = driver.getOidFactory();
		if (factory != null)
			return factory;
		
		String[] formats = new String[0];
		// In normal collection the factory is built with no formats and no snmptranslate command
		// runs.
		if (driver.isDumpingRawData() || driver.isReplayingRawData())
			formats = OID_FORMATS;
		factory = new SnmpOidFactory(formats);
		for (String f : formats) {
			// The format letter, prefixed with "0x", passes through StringUtils.sorted before it
			// fills {0} of the translate template.
			final String[] cmd = StringUtils.messageFormat(SNMP_TRANSLATE_COMMAND, StringUtils.sorted("0x"+f));
			final BufferedReader bin = driver.executeNoLog(cmd);
			try {
				factory.recordOids(f, Sequences.filter(LineSequence.NOT_EMPTY, new LineSequence(bin, true)));
			} finally {
				bin.close();
			}
		}
		
		driver.setOidFactory(factory);
		
		/*
		 * Load the SNMP details used to build the walk commands.
		 */
		getSnmpDetails(driver);
		
		// The full-tree walk runs only when the factory reports more than one format.
		if (factory.getFormats().size() > 1) {
			/*
			 * Walk the whole tree of every up node once; the output is discarded.
			 */
			for (String hostname : Isilon65NodeParser.getUpNodeHostnames(driver)) {
				final String[] cmd = getSnmpWalkCommand(driver, hostname, ".1");
				// A null command means neither access mode is enabled, so that host is skipped.
				final BufferedReader bin = cmd == null ? null : driver.executeNoLog(cmd);
				if (bin != null) bin.close();
			}
		}
		
		return factory;
	}

	/* RETRIEVING VARBINDS */

	public static SnmpVarbinds getVarbinds(Isilon65Driver driver, IsilonNode node, String ... oids) throws Exception {
		// getOidFactory runs first even for an offline node, so setup still happens and the caller
		// gets an empty map bound to that factory.
		final SnmpVarbinds varbinds = new SnmpVarbinds(getOidFactory(driver));
		if (!driver.isNodeOnline(node.getLogicalNumber()))
			return varbinds;
		return getVarbinds(driver, varbinds, node.getName(), oids);
	}

	/**
	 * @param <T>
	 * @param driver
	 * @param varbinds
	 * @param hostname
	 * @param oids
	 * @return
	 * 		the given {@code varbinds} object for chaining
	 */
	private static <T extends SnmpVarbindsMap> T getVarbinds(Isilon65Driver driver, T varbinds, String hostname, String ... oids) throws Exception {
		// OIDs are walked in the given order. A host that cannot be reached is logged and the loop
		// continues, leaving earlier results in place.
		for (String oid : oids)
			getVarbinds(driver, varbinds, hostname, oid);
		return varbinds;
	}

	/**
	 * Walks the given OID on the host unless the varbinds already hold its subtree.
	 * 
	 * @param driver
	 * @param varbinds
	 * @param hostname
	 * @param oid
	 * @return
	 * 		the given {@code varbinds} object for chaining
	 */
	@SuppressWarnings("unchecked")
	private static <T extends SnmpVarbindsMap> T getVarbinds(Isilon65Driver driver, T varbinds, String hostname, String oid) throws Exception {
		// Nothing is walked when getTree already returns entries for this OID. For example, a
		// later request that falls inside an earlier, wider walk reuses the varbinds already
		// collected.
		if (!varbinds.getTree(oid).isEmpty())
			return varbinds;
		// The size taken before the walk is used only to report how many varbinds this walk added.
		final int prevSize = varbinds.size();
		BufferedReader bin = null;
		try {
			final String[] cmd = getSnmpWalkCommand(driver, hostname, oid);
			bin = cmd == null ? null : driver.execute(cmd);
		} catch (DataCollectionException x) {
			// A DataCollectionException is logged with its cause when there is one, and the map is
			// returned unchanged. Any other exception propagates to the caller.
			final Throwable t = x.getCause()==null ? x : x.getCause();
			LogWriter.log.warn("Failed to obtain SNMP data from "+hostname, t);
			return varbinds;
		}
		if (bin==null) {
			LogWriter.log.warn("Failed to obtain SNMP data from "+hostname);
			return varbinds;
		}
		try {
			final ParserContext parserContext = new ParserContext();
			final Map<String,String> attributeMap = new HashMap<String,String>();
	
			parserContext.setParser(new SnmpWalkParser(varbinds.getOidFactory()));
			parserContext.setAttributes(attributeMap);
			// Each parse result carries one varbind, taken as its first value.
			for (ParseResultObject result : (Iterable<ParseResultObject>) parserContext.parse(new LineSequence(bin))) {
				SnmpVarbind varbind = (SnmpVarbind) result.values().iterator().next();
				recordVarbind(varbinds, varbind);
			}
			LogWriter.log.debug("Retrieved "+(varbinds.size()-prevSize)+" varbind(s) from "+hostname+" for OID "+oid);
		} finally {
			bin.close();
		}
		return varbinds;
	}

	private static void recordVarbind(SnmpVarbindsMap varbinds, SnmpVarbind varbind) {
		// The first varbind recorded for an OID wins; later duplicates are only logged.
		if (varbinds.contains(varbind.oid))
			LogWriter.log.debug("Duplicate varbind for OID: "+varbind.oid);
		else
			varbinds.add(varbind);
	}
	
	/* SNMPWALK CALL */
	
	/**
	 * Builds the walk command from the cluster's SNMP settings.
	 * 
	 * @param driver
	 * @param hostname
	 * @param oid
	 * @return
	 * 		the command, or null if neither v1/v2c nor v3 access is enabled
	 */
	static String[] getSnmpWalkCommand(Isilon65Driver driver, String hostname, String oid) throws Exception {
		Map<String, String> snmpDetails = getSnmpDetails(driver);
		String[] cmd = null;
		String user = null;
		String snmpv3Password = driver.getSnmpV3Password();
		
		// v1/v2c is tried before v3, so when both are enabled the community template is used.
		if ("enabled".equalsIgnoreCase(snmpDetails.get(SNMP_V2C_ACCESS))) {
			cmd = SNMP_V2C_WALK_COMMAND;
			user = snmpDetails.get(SNMP_V2C_COMMUNITY);
		} else if ("enabled".equalsIgnoreCase(snmpDetails.get(SNMP_V3_ACCESS))) {
			// The template with -A is chosen only when the driver holds a v3 password.
			cmd = (snmpv3Password == null ? SNMP_V3_WALK_NO_PASSWORD_COMMAND : SNMP_V3_WALK_PASSWORD_COMMAND);
			user = snmpDetails.get(SNMP_V3_USER);
		}
		
		if (cmd == null) {
			LogWriter.log.warn("Failed to retrieve SNMP Varbinds for: " + hostname);
			return null;
		}
		
		// For example, host "node1" and OID ".1" fill {2} and {3}, giving the final two arguments
		// "node1" ".1".
		cmd = StringUtils.messageFormat(cmd, user, snmpv3Password, hostname, oid);
		return cmd;
	}
	
	/* CONVERSIONS */
	
	private static Object getParsedValue(SnmpVarbind v, boolean guessedValue, boolean allowNullVarbind) {
		try {
			// A null v raises NullPointerException on the field access; it becomes null only when
			// allowNullVarbind is true, and otherwise it is rethrown.
			return guessedValue ? v.guessedValue : v.parsedValue;
		} catch (NullPointerException x) {
			if (allowNullVarbind)
				return null;
			throw x;
		}
	}
	
	/**
	 * @param v
	 * @return
	 * @throws NullPointerException
	 * 		if <tt>v</tt> is null
	 * @see #toString(SnmpVarbind, boolean)
	 */
	public static String toString(SnmpVarbind v) {
		return toString(v, false);
	}

	/**
	 * @param v
	 * @param allowNullVarbind
	 * @return
	 * @throws NullPointerException
	 * 		if <tt>v</tt> is null and <tt>allowNullVarbind</tt> is false
	 * @see #toString(SnmpVarbind, boolean, boolean)
	 */
	public static String toString(SnmpVarbind v, boolean allowNullVarbind) {
		// The two shorter overloads of each converter read guessedValue; only the three-argument
		// form can select parsedValue.
		return toString(v, true, allowNullVarbind);
	}

	/**
	 * @param guessedValue
	 * 		set to true to use the <tt>guessedValue</tt> from the parser; otherwise <tt>parsedValue</tt> is returned.
	 * @return
	 * @throws NullPointerException
	 * 		if <tt>v</tt> is null and <tt>allowNullVarbind</tt> is false
	 */
	public static String toString(SnmpVarbind v, boolean guessedValue, boolean allowNullVarbind) {
		final Object o = getParsedValue(v, guessedValue, allowNullVarbind);
		return o==null ? null : o.toString();
	}

	public static Integer toInteger(SnmpVarbind v) {
		return toInteger(v, false);
	}

	public static Integer toInteger(SnmpVarbind v, boolean allowNullVarbind) {
		return toInteger(v, true, allowNullVarbind);
	}

	public static Integer toInteger(SnmpVarbind v, boolean guessedValue, boolean allowNullVarbind) {
		final Object o = getParsedValue(v, guessedValue, allowNullVarbind);
		if (o==null)
			return null;
		// The value must be a Number, or the cast throws ClassCastException. intValue keeps only
		// the low 32 bits, so a Long of 4294967297 becomes 1.
		return ((Number) o).intValue();
	}

	public static Long toLong(SnmpVarbind v) {
		return toLong(v, false);
	}

	public static Long toLong(SnmpVarbind v, boolean allowNullVarbind) {
		return toLong(v, true, allowNullVarbind);
	}

	public static Long toLong(SnmpVarbind v, boolean guessedValue, boolean allowNullVarbind) {
		final Object o = getParsedValue(v, guessedValue, allowNullVarbind);
		if (o==null)
			return null;
		return ((Number) o).longValue();
	}
	
	public static BigInteger toBigInteger(SnmpVarbind v) {
		return toBigInteger(v, false);
	}
	
	public static BigInteger toBigInteger(SnmpVarbind v, boolean allowNullVarbind) {
		return toBigInteger(v, true, allowNullVarbind);
	}
	
	public static BigInteger toBigInteger(SnmpVarbind v, boolean guessedValue, boolean allowNullVarbind) {
		final Object o = getParsedValue(v, guessedValue, allowNullVarbind);
		if (o==null)
			return null;
		// An exact BigInteger is returned as is. A subclass is copied through its two's-complement
		// bytes into a plain BigInteger. Any other Number goes through longValue, so a Double of
		// 2.9 becomes 2.
		if (o.getClass()==BigInteger.class)
			return (BigInteger) o;
		if (o instanceof BigInteger)
			return new BigInteger(((BigInteger)o).toByteArray());
		return BigInteger.valueOf(((Number)o).longValue());
	}
	
}
