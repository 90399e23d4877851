/*
 * Collects cluster-level data from an Isilon cluster through an Isilon65Driver by combining three
 * sources: shell commands run by the driver, SNMP varbinds fetched from the connected node, and
 * statistics sequences. getCluster and getOneFS first look up the connected node, request the SNMP
 * subtrees they need, then read scalars and table rows by OID. Detailed calls add statistics
 * queries whose failures are logged, not thrown. Service statuses are cached on the driver, and
 * the service listing runs only when no requested name resolves. The epoch conversions run
 * parseIsiConfigDate before reading the time zone of the driver's current timestamp.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon65;

import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.spi.msgLogTrace.DataCollectionException;
import com.renvizo.dc.spi.parser.ParseResultObject;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65Cluster;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65License;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65OneFS;
import com.renvizo.dc.subsystem.emc.isilon.driver.IsilonDriverFactory;
import com.renvizo.dc.subsystem.emc.isilon.driver.IsilonSnmpConstants;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonCluster;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonLicense;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNode;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonOneFS;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.utils.Functor;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.closeable.CloseableSequence;
import com.renvizo.dc.util.iterators.closeable.CloseableSequences;
import com.renvizo.dc.util.iterators.closeable.LineSequence;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.snmp.SnmpOid;
import com.renvizo.dc.util.snmp.SnmpVarbind;
import com.renvizo.dc.util.snmp.SnmpVarbinds;
import com.renvizo.dc.util.snmp.SnmpVarbindsTable;

import java.io.BufferedReader;
import java.io.IOException;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static helpers and constants; every piece of mutable state lives on the driver passed
 * in.
 */
public class Isilon65ClusterParser {

    /**
     * Command tokens for the service listing; parseServices passes them through
     * StringUtils.messageFormat with an empty argument array.
     */
    private static final String[] ISI_SERVICES = { "sudo", "isi", "services", "-l" };

    /**
     * OS type, version and build come from the first output line of three commands; name, health
     * and GUID come from the cluster-status SNMP subtree. With detailed false the method returns
     * right after node parsing, so the CPU count is left unset.
     */
    public static IsilonCluster getCluster(final Isilon65Driver driver, boolean detailed) throws Exception {
        IsilonCluster cluster = new Isilon65Cluster();

        // singleLine closes each command's reader after reading, and yields null when the output
        // is empty.
        cluster.setOperatingSystem(singleLine(driver.execute(IsilonDriverFactory.ISILON_OSTYPE_COMMAND)));
        cluster.setVersion(singleLine(driver.execute(IsilonDriverFactory.ISILON_VERSION_COMMAND)));
        cluster.setBuild(singleLine(driver.execute(IsilonDriverFactory.ISILON_BUILD_COMMAND)));

        IsilonNode connectedNode = Isilon65NodeParser.getConnectedNode(driver);
        SnmpVarbinds varbinds = null;
        try {
            varbinds = Isilon65VarbindParser.getVarbinds(driver, connectedNode, IsilonSnmpConstants.ISILON_CLUSTER_STATUS);
        } catch (DataCollectionException x) {
        	// An SNMP collection failure is reported under the same ISILON_FAILED_SNMP key as a
        	// missing GUID, so callers see one failure kind for both.
        	throw new DriverException(x, "ISILON_FAILED_SNMP");
        }

        if(varbinds != null) {
            cluster.setClusterGUID(Isilon65VarbindParser.toString(varbinds.getScalar(IsilonSnmpConstants.ISILON_CLUSTER_GUID), true));
        }

        // the cluster GUID is required; fail if SNMP did not provide it
        if(cluster.getClusterGUID() == null) {
            throw new DriverException("Failed to collect cluster details from SNMP", "ISILON_FAILED_SNMP");
        }

        // This line is reachable only with a non-null GUID, which can only have been set when
        // varbinds was non-null.
        assert varbinds != null;

        cluster.setName(Isilon65VarbindParser.toString(varbinds.getScalar(IsilonSnmpConstants.ISILON_CLUSTER_NAME)));
        cluster.setHealth(Isilon65VarbindParser.toInteger(varbinds.getScalar(IsilonSnmpConstants.ISILON_CLUSTER_HEALTH)));

        // Passes the configured-node and online-node strings from the same SNMP fetch; getCluster
        // keeps no result from this call.
        Isilon65NodeParser.parseConfiguredNodes(driver,
                Isilon65VarbindParser.toString(varbinds.getScalar(IsilonSnmpConstants.ISILON_CONFIGURED_NODES)),
                Isilon65VarbindParser.toString(varbinds.getScalar(IsilonSnmpConstants.ISILON_ONLINE_NODES)));

        if (!detailed) {
            return cluster;
        }

        // Built once with the subsystem address and shared by all three handlers below.
        String errorMsg =
        	new StringBuilder("Failed to obtain cpu count for cluster ")
        		.append(driver.getConfig().getSubSystemAddress()).toString();
        try {
	        CloseableSequence<ParseResultObject> cpuCount =
	        	Isilon65StatisticsParser.getStatistics(driver, "cluster.cpu.count");
	        try {
	        	// Keeps only the cluster-wide row; next throws NoSuchElementException when the
	        	// statistics hold no such row.
	        	cpuCount = CloseableSequences.filter(Isilon65StatisticsParser.SELECT_CLUSTER_ROW, cpuCount);
	        	ParseResultObject c = cpuCount.next();
	            cluster.setCpuCount(Isilon65FieldParser.toInteger("cluster.cpu.count", c));
	        } catch (NumberFormatException x) {
            	// A non-numeric cpu count is logged and the cluster is still returned, without a
            	// CPU count.
            	LogWriter.log.warn(new StringBuilder(errorMsg).append(": ").append(x.getMessage()).toString());
            } catch (NoSuchElementException x) {
            	// no cluster row in the statistics
            	LogWriter.log.warn(new StringBuilder(errorMsg).append(": ").append(x.getClass().getSimpleName()).toString());
            } finally {
	        	cpuCount.close();
	        }
        } catch (DataCollectionException x) {
        	// Logs the wrapped cause when there is one, so the log shows the underlying error
        	// instead of the wrapper.
        	Throwable t = (x.getCause() == null) ? x : x.getCause();
        	LogWriter.log.warn(errorMsg, t);
        }

        return cluster;
    }

    /**
     * <li>if clusterId is a number other than -1, it is returned as an Integer.
     * <li>if clusterId is null, "-1" or "null": in rawdata-only mode -2 is returned;
     *     otherwise, if abortMsg is given, the collection is aborted with a
     *     DataCollectionException, else -1 is returned.
     *
     * @param driver
     * @param clusterId
     * @param abortMsg
     * @return
     * @throws Exception
     */
    static Integer checkClusterId(
    	final Isilon65Driver driver, String clusterId, String abortMsg)
    	throws Exception
    {
        // Examples: "12" gives 12; null in rawdata-only mode gives -2; null with abortMsg "Bad id:
        // " throws with the message "Bad id: null"; "-1" with an empty abortMsg gives -1.
        if((clusterId == null) || clusterId.equals("-1") || clusterId.equals("null")) {
            if(ValidateUtil.rawDataOnlyMode) {
                return -2;
            }

            else if( (abortMsg != null) && (abortMsg.length() > 0) ) {
                throw new DataCollectionException(
                		MsgConstants.MsgType.DATA_PERSISTENCE_FAILURE,
                		new StringBuilder(abortMsg).append(clusterId).toString());
            }

            else {
                return -1;
            }
        }

        // Any other string goes straight to Integer.valueOf, so "-5" gives -5 and "abc" throws
        // NumberFormatException, which is not caught here.
        return Integer.valueOf(clusterId);
    }

    /**
     * Builds one license per row of the SNMP licenses table; an empty table gives an empty list.
     */
    public static List<IsilonLicense> getLicenses(
    	final Isilon65Driver driver)
    	throws Exception
    {
    	List<IsilonLicense> licenses = new ArrayList<IsilonLicense>();

        IsilonNode connectedNode = Isilon65NodeParser.getConnectedNode(driver);
        SnmpVarbinds varbinds =
        	Isilon65VarbindParser.getVarbinds(driver, connectedNode, IsilonSnmpConstants.ISILON_LICENSES);

        SnmpVarbindsTable licensesTable =
        	varbinds.getTable(IsilonSnmpConstants.ISILON_LICENSES_ENTRY);

        // The column OIDs are resolved once and used as cell keys for every row.
        SnmpOid licenseModuleName = varbinds.getOid(IsilonSnmpConstants.ISILON_LICENSE_MODULE_NAME);
        SnmpOid licenseStatus = varbinds.getOid(IsilonSnmpConstants.ISILON_LICENSE_STATUS);
        SnmpOid licenseExpiration = varbinds.getOid(IsilonSnmpConstants.ISILON_LICENSE_EXPIRATION);

        for(SnmpVarbindsTable.SnmpVarbindsTableRow row : licensesTable) {
        	SnmpVarbindsTable.SnmpVarbindsTableCells cells = row.getValue();
        	IsilonLicense license = new Isilon65License();

        	license.setModuleName(Isilon65VarbindParser.toString(cells.get(licenseModuleName)));
        	license.setStatus(Isilon65VarbindParser.toInteger(cells.get(licenseStatus)));

        	// expiration is reported in seconds since the epoch
        	Long expiration = Isilon65VarbindParser.toLong(cells.get(licenseExpiration));
        	// Seconds become milliseconds, for example 1700000000 becomes 1700000000000; a missing
        	// value stays null.
        	expiration = (expiration == null) ? null : TimeUnit.SECONDS.toMillis(expiration);
            // A null expiration gives a null timestamp, but the config date is still parsed inside
            // epochToCalendar.
            license.setExpirationDate(epochToTimestamp(driver, expiration));

            licenses.add(license);
        }

        return licenses;
    }

    /**
     * Subtrees requested in detailed mode; non-detailed mode asks only for the UCD disk table,
     * which is all the root-path lookup needs.
     */
    private static final String[] ONEFS_VARBINDS = {
    	IsilonSnmpConstants.ISILON_IFS_FILESYSTEM,
    	IsilonSnmpConstants.UCD_DISK_ENTRY,
    	IsilonSnmpConstants.HOST_RESOURCES_STORAGE_ENTRY,
    };

    /**
     * Statistic keys read from the single cluster row in the detailed OneFS path.
     */
    private static final String[] ONEFS_STATISTICS = {
    	"ifs.bytes.reserved.drive",
    	"ifs.ssd.bytes.total",
    	"ifs.ssd.bytes.used",
    	"ifs.ssd.bytes.free",
    };

    /**
     * Maps a OneFS object to its root path, for callers that need paths from a list of
     * filesystems.
     */
    public static final Functor<IsilonOneFS, String> ONEFS_ROOT_PATHS =
    	new Functor<IsilonOneFS, String>() {

			@Override
			public String apply(IsilonOneFS o) {
				return o.getOneFsRootPath();
			}
    	};

    public static List<IsilonOneFS> getOneFS(final Isilon65Driver driver)
        throws Exception
    {
    	// Always returns a one-element list built in detailed mode.
    	return Collections.singletonList(getOneFS(driver, true));
    }

    /**
     * Capacities are parsed as BigInteger, since they can exceed the range of
     * Java's integers, and are then converted to kilobytes.
     */
    static IsilonOneFS getOneFS(
    	final Isilon65Driver driver, boolean detailed)
    	throws Exception
    {
    	Isilon65OneFS fs = new Isilon65OneFS();

        IsilonNode connectedNode = Isilon65NodeParser.getConnectedNode(driver);
        SnmpVarbinds varbinds = Isilon65VarbindParser.getVarbinds(driver, connectedNode,
        	(detailed) ? ONEFS_VARBINDS
        			   : new String[] { IsilonSnmpConstants.UCD_DISK_ENTRY });

        SnmpOid diskPath = varbinds.getOid(IsilonSnmpConstants.UCD_DISK_PATH);
        SnmpOid diskDevice = varbinds.getOid(IsilonSnmpConstants.UCD_DISK_DEVICE);

        // The default is kept when no UCD disk row has device "OneFS" (case-insensitive);
        // otherwise the first matching row's path wins.
        String onefsRootPath = "/ifs";
        for(SnmpVarbindsTable.SnmpVarbindsTableRow row : varbinds.getTable(IsilonSnmpConstants.UCD_DISK_ENTRY)) {
        	SnmpVarbindsTable.SnmpVarbindsTableCells cells = row.getValue();

        	if ("OneFS".equalsIgnoreCase(Isilon65VarbindParser.toString(cells.get(diskDevice)))) {
        		onefsRootPath = Isilon65VarbindParser.toString(cells.get(diskPath));
        		break;
        	}
        }

        fs.setOneFsRootPath(onefsRootPath);
        // Non-detailed mode stops here with only the root path set.
        if (!detailed) {
        	return fs;
        }

        BigInteger totalBytes = Isilon65VarbindParser.toBigInteger(
        		varbinds.getScalar(IsilonSnmpConstants.ISILON_IFS_TOTAL_BYTES), true, true);

        BigInteger usedBytes = Isilon65VarbindParser.toBigInteger(
        		varbinds.getScalar(IsilonSnmpConstants.ISILON_IFS_USED_BYTES), true, true);

        BigInteger availableBytes = Isilon65VarbindParser.toBigInteger(
        		varbinds.getScalar(IsilonSnmpConstants.ISILON_IFS_AVAILABLE_BYTES), true, true);

        BigInteger freeBytes = Isilon65VarbindParser.toBigInteger(
        		varbinds.getScalar(IsilonSnmpConstants.ISILON_IFS_FREE_BYTES), true, true);

        SnmpOid hrStorageDescr =
        	varbinds.getOid(IsilonSnmpConstants.HOST_RESOURCES_STORAGE_DESCR);
        SnmpOid hfStorageAllocationUnits =
        	varbinds.getOid(IsilonSnmpConstants.HOST_RESOURCES_STORAGE_ALLOCATION_UNITS);

        Integer onefsBlockSizeBytes = null;
        // The block size comes from the first host-resources storage row whose description equals
        // the root path exactly, case included; with no match it stays null.
        for (SnmpVarbindsTable.SnmpVarbindsTableRow row : varbinds.getTable(IsilonSnmpConstants.HOST_RESOURCES_STORAGE_ENTRY)) {
        	SnmpVarbindsTable.SnmpVarbindsTableCells cells = row.getValue();

        	if (onefsRootPath.equals(Isilon65VarbindParser.toString(cells.get(hrStorageDescr)))) {
        		onefsBlockSizeBytes =
        			Isilon65VarbindParser.toInteger(cells.get(hfStorageAllocationUnits));
        		break;
        	}
        }


    	// The {0} placeholder is filled with the name of each item as it is collected, so log
    	// messages name what failed.
    	String errorMsgTemplate =
    		new StringBuilder("Failed to collect {0} for cluster ").
    			append(driver.getConfig().getSubSystemAddress()).toString();

    	fs.setOneFsBlockSizeKilobytes(Isilon65FieldParser.bytesToKilobytes(onefsBlockSizeBytes));
    	// Without a total there is nothing to compute capacities from, so only the root path and
    	// block size are returned.
    	if (totalBytes == null) {
    		LogWriter.log.info(
    			new StringBuilder(MessageFormat.format(errorMsgTemplate, "OneFS capacities"))
    			.append(" - cluster appears to be broken")
    			.toString());
    		return fs;
    	}

    	// Virtual hot spare is free minus available. Example: total 1000, free 500, available 400
    	// gives a spare of 100 and usable 1000 - 100 = 900 before conversion to kilobytes.
    	BigInteger virtualHotSpareBytes = freeBytes.subtract(availableBytes);
    	fs.setOneFsTotalCapacityKilobytes(Isilon65FieldParser.bytesToKilobytes(totalBytes));
    	fs.setOneFsUsableCapacityKilobytes(
    		Isilon65FieldParser.bytesToKilobytes(totalBytes.subtract(virtualHotSpareBytes)));
    	fs.setOneFsUsedCapacityKilobytes(Isilon65FieldParser.bytesToKilobytes(usedBytes));
    	fs.setOneFsAvailableCapacityKilobytes(Isilon65FieldParser.bytesToKilobytes(availableBytes));
    	fs.setOneFsVirtualHotSpareCapacityKilobytes(Isilon65FieldParser.bytesToKilobytes(virtualHotSpareBytes));

    	// If getStatistics itself fails, or no cluster row exists, the log uses this general
    	// "OneFS details" message.
    	String errorMsg = MessageFormat.format(errorMsgTemplate, "OneFS details");

        try {
	    	CloseableSequence<ParseResultObject> stats =
	    		Isilon65StatisticsParser.getStatistics(driver, ONEFS_STATISTICS);
	        try {
	        	stats = CloseableSequences.filter(Isilon65StatisticsParser.SELECT_CLUSTER_ROW, stats);
	        	ParseResultObject r = stats.next();
	            // errorMsg is advanced before each field, so a NumberFormatException is logged
	            // under the field that failed; fields set earlier stay set and later ones stay
	            // unset.
	            errorMsg = MessageFormat.format(errorMsgTemplate, "OneFS reserved bytes per drive");
	        	fs.setOneFsReservedPerDiskKilobytes(Isilon65FieldParser.bytesToKilobytes(
	        			Isilon65FieldParser.toBigInteger("ifs.bytes.reserved.drive", r)));

	            errorMsg = MessageFormat.format(errorMsgTemplate, "OneFS SSD capacity");
	        	fs.setOneFsSsdTotalCapacityKilobytes(Isilon65FieldParser.bytesToKilobytes(
	        			Isilon65FieldParser.toBigInteger("ifs.ssd.bytes.total", r)));

	            errorMsg = MessageFormat.format(errorMsgTemplate, "OneFS used SSD capacity");
	        	fs.setOneFsSsdUsedCapacityKilobytes(Isilon65FieldParser.bytesToKilobytes(
	        			Isilon65FieldParser.toBigInteger("ifs.ssd.bytes.used", r)));

	            errorMsg = MessageFormat.format(errorMsgTemplate, "OneFS free SSD capacity");
	        	fs.setOneFsSsdFreeCapacityKilobytes(Isilon65FieldParser.bytesToKilobytes(
	        			Isilon65FieldParser.toBigInteger("ifs.ssd.bytes.free", r)));

	        } catch (NumberFormatException x) {
	        	LogWriter.log.warn(new StringBuilder(errorMsg).append(": ").append(x.getMessage()).toString());
	        } catch (NoSuchElementException x) {
            	// no cluster row in the statistics
            	LogWriter.log.warn(new StringBuilder(errorMsg).append(": ").append(x.getClass().getSimpleName()).toString());
	        } finally {
	        	// Closes the filtered sequence even when parsing fails partway.
	        	stats.close();
	        }
        } catch (DataCollectionException x) {
        	Throwable t = (x.getCause() == null) ? x : x.getCause();
        	LogWriter.log.warn(errorMsg, t);
        }

    	return fs;
    }

    /**
     * Tries the names in order and returns the first status already cached on the driver. Only
     * when none resolves is the service listing re-parsed and the lookup repeated, so the result
     * can still be null.
     */
    public static Boolean getServiceStatus(Isilon65Driver driver, String... service) throws Exception {
        Boolean status = serviceStatus(driver, service);
        if (status != null) {
            return status;
        }
        parseServices(driver);
        return serviceStatus(driver, service);
    }

    /**
     * Returns null for an empty name list or when no name has a cached status.
     */
    private static Boolean serviceStatus(Isilon65Driver driver, String... service) {
        Boolean status = null;
        for (String name : service) {
            status = driver.getServiceStatus(name);
            if (status != null) {
                break;
            }
        }
        return status;
    }

    /**
     * Group 1 is the service name at the start of the line; group 2 is the Enabled/Disabled word
     * at the end, matched case-insensitively. A line such as "nfs  NFS server  Enabled" gives
     * nfs=true; lines that don't match are skipped.
     */
    private static final Pattern SERVICES_PATTERN = Pattern.compile(
            // Service names could be made of: letters, numbers, dashes, underscores
            "^([-_a-zA-Z0-9]+)\\s+.*((?:Dis|En)abled)$",
            Pattern.CASE_INSENSITIVE
    );
    public static void parseServices(Isilon65Driver driver) throws Exception {
        // When a name appears on several lines, the later line's status overwrites the earlier
        // one.
        Map<String, Boolean> services = new HashMap<String, Boolean>();
        BufferedReader bin = driver.execute(StringUtils.messageFormat(ISI_SERVICES, new Object[0]));
        try {
            for (String line : new LineSequence(bin, true)) {
                Matcher m = SERVICES_PATTERN.matcher(line);
                if (m.find()) {
                    if ("enabled".equalsIgnoreCase(m.group(2))) {
                        services.put(m.group(1), true);
                    } else if ("disabled".equalsIgnoreCase(m.group(2))) {
                        services.put(m.group(1), false);
                    }
                }
            }
            // The map is handed to the driver only after the whole listing is read; an exception
            // while reading leaves the driver's statuses unchanged.
            driver.setServiceStatuses(services);
        }
        finally { bin.close(); }
    }

    public static Calendar epochToCalendar(Isilon65Driver driver, Number millis) throws Exception {
        // Runs before the null check, so the config date is parsed even when there is no time to
        // convert.
        Isilon65ConfigParser.parseIsiConfigDate(driver);
        if(millis == null) {
            return null;
        }

        // use the time zone of the driver's current timestamp
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis.longValue());
        // Setting the zone after the instant changes only how calendar fields are read, not the
        // instant itself.
        cal.setTimeZone(driver.getCurrentTimestampTz().getTimeZone());
        return cal;
    }

    public static Timestamp epochToTimestamp(Isilon65Driver driver, Number millis) throws Exception {
        Calendar cal = epochToCalendar(driver, millis);
        if(cal == null) {
            return null;
        }
        // The timestamp keeps the same instant; the zone only matters to callers that use the
        // Calendar itself.
        return new Timestamp(cal.getTimeInMillis());
    }


    public static Date epochToDate(Isilon65Driver driver, Number millis) throws Exception {
        Calendar cal = epochToCalendar(driver, millis);
        if(cal == null) {
            return null;
        }
        return cal.getTime();
    }

    /**
     * Returns only the first line, or null for empty output, and closes the reader even if the
     * read throws.
     */
    private static String singleLine(BufferedReader bin) throws IOException {
        try { return bin.readLine(); }
        finally { bin.close(); }
    }

}
