/*
 * Collects NFS exports, SMB shares and HDFS racks by running isi commands through the driver and
 * turning their output into sorted domain objects. Each public method first asks
 * Isilon65ClusterParser for the service status and returns an empty list only when that status is
 * Boolean.FALSE. NFS export output can span several CSV rows per export. getNfsExports therefore
 * gathers the list-valued columns in a shared map through the add overloads, and finalise copies
 * them into the export when the next export starts or parsing ends. SMB shares need one list
 * command plus one view command per share. HDFS racks copy shared settings from the Isilon65
 * parser onto each rack.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon70;

import com.renvizo.dc.spi.msgLogTrace.DataCollectionException;
import com.renvizo.dc.spi.parser.ParseResultObject;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65HDFS;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65NFSExport;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65SMBShare;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65ClusterParser;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65CsvParser;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65Driver;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65FieldParser;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65FilerParser;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonHDFS;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNFSExport;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonOneFS;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSMBShare;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.Predicate;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.iterators.closeable.CloseableSequence;
import com.renvizo.dc.util.iterators.closeable.LineSequence;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Isilon70FilerParser {

    /**
     * Run through getCsv; getNfsExports treats any row whose ID column is empty as a continuation
     * of the export started above it.
     */
    private static final String[] NFS_EXPORTS = {
        "sudo", "isi", "nfs", "exports", "list", "--verbose", "--format=csv"
    };

    private static final String[] SMB_SHARES = {
        "sudo", "isi", "smb", "share", "list", "--verbose", "--format=csv"
    };

    /**
     * StringUtils.messageFormat in parseSmbView replaces {0} with the share name, giving one view
     * command per share.
     */
    private static final String[] SMB_SHARES_VIEW = {
        "sudo", "isi", "smb", "share", "view", "{0}"
    };

    /**
     * This output is not read as CSV; getHdfsRacks parses it with parseFromList against the labels
     * in HDFS_RACK_FIELDS.
     */
    private static final String[] HDFS_RACKS = {
        "sudo", "isi", "hdfs", "racks", "list", "--verbose"
    };

    /**
     * Uses the default NFS service command from Isilon65FilerParser for the status check.
     */
    public static List<IsilonNFSExport> getNfsExports(final Isilon65Driver driver,
            final Iterable<IsilonOneFS> onefs) throws Exception {
        return getNfsExports(driver, Isilon65FilerParser.NFS_SERVICE, onefs);
    }

    /**
     * Returns an empty list when the service is reported off; a null status is not treated as off,
     * so collection goes ahead. A row with a non-empty ID finishes the previous export and starts
     * a new one, while a row with an empty ID only adds to the list values gathered in data. For
     * example, a row with ID 3 and Paths /ifs/a, then a row with an empty ID and /ifs/b, then a
     * row with ID 4 give export 3 the paths [/ifs/a, /ifs/b] when the ID 4 row calls finalise.
     */
    public static List<IsilonNFSExport> getNfsExports(final Isilon65Driver driver,
            final String[] service, final Iterable<IsilonOneFS> onefs) throws Exception {
        List<IsilonNFSExport> exports = new ArrayList<IsilonNFSExport>();
        Boolean serviceStatus = Isilon65ClusterParser.getServiceStatus(driver, service);
        if (Boolean.FALSE.equals(serviceStatus)) {
            return exports;
        }

        // The export being built. It is null before the first row and after an ID that is not a
        // number, so continuation rows that follow a bad ID are dropped.
        IsilonNFSExport export = null;
        // Per-export accumulator of list columns, keyed by column name; finalise empties it after
        // copying its values into an export.
        Map<String, List<String>> data = new HashMap<String, List<String>>();
        CloseableSequence<ParseResultObject> parsed = Isilon65CsvParser.getCsv(driver, ",", true, NFS_EXPORTS);
        try {
            for (ParseResultObject p : parsed) {
                String exportId = (String) p.get("ID");
                // A missing ID is read as empty, which marks the row as a continuation.
                exportId = exportId == null ? "" : exportId;

                if (exportId.length() > 0) {
                    // Must run before export is replaced, or the previous export would never
                    // receive its gathered paths, clients and mappings.
                    finalise(export, onefs, data);
                    try {
                        int id = Integer.parseInt(exportId);
                        export = new Isilon65NFSExport();
                        export.setExportID(id);
                        // The export joins the result list before its fields are set; later rows
                        // and finalise complete the same object.
                        exports.add(export);
                    }
                    catch (NumberFormatException e) {
                        // A non-numeric ID drops the row. The previous export has already been
                        // finalised, and null here makes the loop skip rows until the next valid
                        // ID.
                        export = null;
                        continue;
                    }

                    export.setDescription(Isilon65FieldParser.toString("Description", p));
                    export.setAllDirs(Isilon65FieldParser.toBoolean("All Dirs", p));
                    export.setBlockSizeKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toInteger("Block Size", p)));
                    export.setAllowSetTime(Isilon65FieldParser.toBoolean("Can Set Time", p));
                    export.setCommitAsync(Isilon65FieldParser.toBoolean("Commit Asynchronous", p));
                    export.setDirectoryTransferSizeKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toInteger("Directory Transfer Size", p)));
                    export.setEncoding(Isilon65FieldParser.toString("Encoding", p));
                    export.setMapLookupUID(Isilon65FieldParser.toBoolean("Map Lookup UID", p));
                    export.setMapRetry(Isilon65FieldParser.toBoolean("Map Retry", p));
                    export.setMapFull(Isilon65FieldParser.toBoolean("Map Full", p));
                    export.setMaximumFileSizeKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toBigInteger("Max File Size", p)));
                    export.setReadOnly(Isilon65FieldParser.toBoolean("Read Only", p));
                    export.setReaddirplus(Isilon65FieldParser.toBoolean("Readdirplus", p));
                    export.setReaddirplusPrefetch(Isilon65FieldParser.toInteger("Readdirplus Prefetch", p));
                    export.setReturn32BitFileIds(Isilon65FieldParser.toBoolean("Return 32Bit File Ids", p));
                    export.setReadTransferMaximumSizeKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toInteger("Read Transfer Max Size", p)));
                    export.setReadTransferMultiple(Isilon65FieldParser.toInteger("Read Transfer Multiple", p));
                    export.setReadTransferSizeKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toInteger("Read Transfer Size", p)));
                    export.setSetattrAsync(Isilon65FieldParser.toBoolean("Setattr Asynchronous", p));
                    export.setAllowSymlinks(Isilon65FieldParser.toBoolean("Symlinks", p));
                    export.setTimeDelta(Isilon65FieldParser.toDouble("Time Delta", p));
                    export.setWriteDatasyncAction(Isilon65FieldParser.toString("Write Datasync Action", p));
                    export.setWriteDatasyncReply(Isilon65FieldParser.toString("Write Datasync Reply", p));
                    export.setWriteFilesyncAction(Isilon65FieldParser.toString("Write Filesync Action", p));
                    export.setWriteFilesyncReply(Isilon65FieldParser.toString("Write Filesync Reply", p));
                    export.setWriteUnstableAction(Isilon65FieldParser.toString("Write Unstable Action", p));
                    export.setWriteUnstableReply(Isilon65FieldParser.toString("Write Unstable Reply", p));
                    export.setWriteTransferMaximumSizeKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toInteger("Write Transfer Max Size", p)));
                    export.setWriteTransferMultiple(Isilon65FieldParser.toInteger("Write Transfer Multiple", p));
                    export.setWriteTransferSizeKilobytes(Isilon65FieldParser.bytesToKilobytes(Isilon65FieldParser.toInteger("Write Transfer Size", p)));
                }

                // Continuation rows reach this check too; skipping them while export is null keeps
                // their values out of the next export's data.
                if (export == null) {
                    continue;
                }

                // User and Groups are read as lists in which index 0 holds the map-all value and
                // index 1 the map-root value, so both entries must be present on every processed
                // row.
                @SuppressWarnings("unchecked")
                List<String> user = (List<String>) p.get("User");
                @SuppressWarnings("unchecked")
                List<String> groups = (List<String>) p.get("Groups");

                // Collected for every row of an export, the first row and continuation rows alike,
                // so finalise sees the values from all of them.
                add(data, p, "Paths");
                add(data, p, "Clients");
                add(data, p, "Root Clients");
                add(data, p, "Read Only Clients");
                add(data, p, "Read Write Clients");
                add(data, p, "Unresolved Clients");

                // Each row adds its own map-all and map-root values, and finalise joins whatever
                // was collected.
                add(data, "Map All - User", user.get(0));
                add(data, "Map All - Groups", groups.get(0));
                add(data, "Map Root - User", user.get(1));
                add(data, "Map Root - Groups", groups.get(1));

                add(data, p, "Security Type");
            }
        }
        finally {
            // Runs even when parsing throws, so the last export is completed and the command
            // output is closed.
            finalise(export, onefs, data);
            parsed.close();
        }

        // Sorting happens once every export has been finalised, using the shared comparator from
        // Isilon65FilerParser.
        Collections.sort(exports, Isilon65FilerParser.NFS_EXPORT_COMPARATOR);
        return exports;
    }

    /**
     * Casts the row's value for key to String; a value of any other type throws
     * ClassCastException.
     */
    private static void add(final Map<String, List<String>> data, final ParseResultObject p, final String key) {
        add(data, key, (String) p.get(key));
    }

    /**
     * The list for key is created even when value is null or empty. After any row for the export,
     * the key therefore maps to a list, possibly empty, rather than null.
     */
    private static void add(final Map<String, List<String>> data, final String key, final String value) {
        List<String> d = data.get(key);
        if (d == null) {
            d = new ArrayList<String>();
            data.put(key, d);
        }
        if (value != null && value.length() > 0) {
            add(d, value);
        }
    }

    /**
     * Skips null and empty values, so blank cells on continuation rows add nothing.
     */
    private static void add(final List<String> data, final String value) {
        if (data != null && value != null && value.length() > 0) {
            data.add(value);
        }
    }

    /**
     * Copies the gathered list values into export and then clears data for the next export; it
     * does nothing when export is null.
     */
    private static void finalise(final IsilonNFSExport export, final Iterable<IsilonOneFS> onefs,
            final Map<String, List<String>> data) {
        if (export == null) {
            return;
        }

        List<String> paths = data.get("Paths");
        // When no Paths entry was collected, the export gets an empty immutable list, which
        // sorting leaves unchanged.
        paths = paths == null ? Collections.<String>emptyList() : paths;
        // Paths are sorted in place before the OneFS root path is derived from them and before
        // they are stored.
        Collections.sort(paths);

        export.setOneFSRootPath(Isilon65FilerParser.getOneFSRootPath(onefs, paths));
        export.setPaths(paths);

        export.setClientAddresses(getAddresses("Clients", data));
        export.setRootClientAddresses(getAddresses("Root Clients", data));
        export.setReadOnlyClientAddresses(getAddresses("Read Only Clients", data));
        export.setReadWriteClientAddresses(getAddresses("Read Write Clients", data));
        export.setUnresolvedClientAddresses(getAddresses("Unresolved Clients", data));

        // Collected values are joined with a comma and a space, so rows giving root and then
        // nobody yield "root, nobody".
        export.setMapAllUser(StringUtils.join(", ", Sequences.create(data.get("Map All - User"), true)));
        export.setMapAllGroups(StringUtils.join(", ", Sequences.create(data.get("Map All - Groups"), true)));
        export.setMapRootUser(StringUtils.join(", ", Sequences.create(data.get("Map Root - User"), true)));
        export.setMapRootGroups(StringUtils.join(", ", Sequences.create(data.get("Map Root - Groups"), true)));

        export.setSecurityType(StringUtils.join(", ", Sequences.create(data.get("Security Type"), true)));

        // Only the map entries are removed; the lists already handed to the export are not
        // emptied.
        data.clear();
    }

    /**
     * Returns the values gathered under key in sorted order.
     */
    private static final List<String> getAddresses(final String key, final Map<String, List<String>> data) {
        List<String> addrs = Sequences.asList(data.get(key));
        Collections.sort(addrs);
        return addrs;
    }

    public static List<IsilonSMBShare> getSmbShares(final Isilon65Driver driver, final Iterable<IsilonOneFS> onefs)
            throws Exception {
        return getSmbShares(driver, Isilon65FilerParser.SMB_SERVICE, onefs);
    }

    /**
     * The list command supplies the name, path and description of every share. After the list is
     * sorted, each share gets its own view command for the remaining settings.
     */
    public static List<IsilonSMBShare> getSmbShares(final Isilon65Driver driver, final String[] service,
            final Iterable<IsilonOneFS> onefs) throws Exception {
        List<IsilonSMBShare> shares = new ArrayList<IsilonSMBShare>();
        Boolean serviceStatus = Isilon65ClusterParser.getServiceStatus(driver, service);
        if (Boolean.FALSE.equals(serviceStatus)) {
            return shares;
        }

        CloseableSequence<ParseResultObject> parsed = Isilon65CsvParser.getCsv(driver, ",", SMB_SHARES);
        try {
            for (ParseResultObject r : Sequences.create(parsed, true)) {
                IsilonSMBShare share = new Isilon65SMBShare();
                share.setName(Isilon65FieldParser.toString("Share Name", r));
                share.setPath(Isilon65FieldParser.toString("Path", r));
                share.setOneFSRootPath(Isilon65FilerParser.getOneFSRootPath(onefs, share.getPath()));
                share.setDescription(Isilon65FieldParser.toString("Description", true, r));
                // An empty description is treated as not set
                if ("".equals(share.getDescription())) {
                    share.setDescription(null);
                }

                shares.add(share);
            }
        }
        finally {
            parsed.close();
        }
        // Because sorting comes before the view loop, the per-share commands run in comparator
        // order.
        Collections.sort(shares, Isilon65FilerParser.SMB_SHARE_COMPARATOR);

        for (IsilonSMBShare share : shares) {
            try {
                // One command per share. A DataCollectionException leaves that share with only its
                // list fields and moves on, while any other exception ends the whole call.
                ParseResultObject config = parseSmbView(driver, share.getName());

                share.setCscPolicy(Isilon65FieldParser.toString("Client-side Caching Policy", config));
                share.setBrowsable(Isilon65FieldParser.toBoolean("Browsable", config));
                share.setAllowDeleteReadonly(Isilon65FieldParser.toBoolean("Allow Delete Readonly", config));
                share.setAllowExecuteAlways(Isilon65FieldParser.toBoolean("Allow Execute Always", config));
                share.setChangeNotify(Isilon65FieldParser.toString("Change Notify", config));
                share.setCreatePermissions(Isilon65FieldParser.toString("Create Permissions", config));
                share.setHideDotFiles(Isilon65FieldParser.toBoolean("Hide Dot Files", config));
                share.setImpersonateGuest(Isilon65FieldParser.toString("Impersonate Guest", config));
                share.setImpersonateUsername(Isilon65FieldParser.toString("Impersonate User", config));
                share.setMangleByteStart(Isilon65FieldParser.toString("Mangle Byte Start", config));
                // The raw mangle map text is passed through normaliseSmbMangleMap before it is
                // stored.
                share.setMangleMap(Isilon65FilerParser.normaliseSmbMangleMap(Isilon65FieldParser.toString("Mangle Map", config)));
                share.setNtfsAclSupport(Isilon65FieldParser.toBoolean("Ntfs ACL Support", config));
                share.setOpLocks(Isilon65FieldParser.toBoolean("Oplocks", config));
                share.setStrictFlush(Isilon65FieldParser.toBoolean("Strict Flush", config));
                share.setStrictLocking(Isilon65FieldParser.toBoolean("Strict Locking", config));

                // An empty impersonated user is treated as not set
                if ("".equals(share.getImpersonateUsername())) {
                    share.setImpersonateUsername(null);
                }
            }
            catch (DataCollectionException x) {
                // Logs the underlying cause when there is one, otherwise the exception itself.
                Throwable t = x.getCause() == null ? x : x.getCause();
                LogWriter.log.warn("Failed to collect configuration details for SMB share " + share.getName(), t);
            }
        }

        return shares;
    }

    /**
     * Comma-joined labels that parseSingleFromList looks for in the view output; the trailing
     * comma in the array literal adds no element.
     */
    private static final String SMB_CONFIG_FIELDS = StringUtils.join(",", new String[] {
        "Client-side Caching Policy",
        "Automatically expand user names or domain names",
        "Automatically create home directories for users",
        "Browsable",
        "Access Based Enumeration",
        "Access Based Enumeration Root Only",
        "Allow Delete Readonly",
        "Allow Execute Always",
        "Change Notify",
        "Create Permissions",
        "Directory Create Mask",
        "Directory Create Mode",
        "File Create Mask",
        "File Create Mode",
        "Hide Dot Files",
        "Host ACL",
        "Impersonate Guest",
        "Impersonate User",
        "Mangle Byte Start",
        "Mangle Map",
        "Ntfs ACL Support",
        "Oplocks",
        "Strict Flush",
        "Strict Locking",
    });

    /**
     * Keeps only view lines that contain a colon, so other lines are dropped before parsing.
     */
    private static final Predicate<String> FILTER_NON_LIST_ENTRIES = new Predicate<String>() {
        @Override
        public Boolean apply(final String obj) {
            return obj.contains(":");
        }
    };

    /**
     * Formats SMB_SHARES_VIEW with args, so the first argument fills {0}; for a share named data
     * the command ends in "view data". The reader is closed only after parseSingleFromList has
     * returned.
     */
    private static ParseResultObject parseSmbView(final Isilon65Driver driver, final String... args) throws Exception {
        BufferedReader bin = driver.execute(StringUtils.messageFormat(SMB_SHARES_VIEW, (Object[]) args));
        try {
            final Sequence<String> lines = new LineSequence(bin, true);
            return Isilon65FieldParser.parseSingleFromList(Sequences.filter(FILTER_NON_LIST_ENTRIES, lines),
                SMB_CONFIG_FIELDS);
        }
        finally {
            bin.close();
        }
    }

    /**
     * Labels read from each rack entry of the racks list output.
     */
    private static final String HDFS_RACK_FIELDS = StringUtils.join(",", new String[] {
        "Rack",
        "Client IPs",
        "Datanode IP Pools",
    });

    /**
     * Uses the default HDFS service command from Isilon65FilerParser for the status check.
     */
    public static List<IsilonHDFS> getHdfsRacks(final Isilon65Driver driver, final Iterable<IsilonOneFS> onefs)
            throws Exception {
        return getHdfsRacks(driver, Isilon65FilerParser.HDFS_SERVICE, onefs);
    }

    /**
     * Rack names and addresses come from the racks list. Root path, OneFS root path, block size,
     * thread count, log level, supported version and authentication are shared settings copied
     * from the first entry of the Isilon65 parser's HDFS list.
     */
    public static List<IsilonHDFS> getHdfsRacks(final Isilon65Driver driver, final String[] service,
            final Iterable<IsilonOneFS> onefs) throws Exception {
        List<IsilonHDFS> racks = new ArrayList<IsilonHDFS>();

        Boolean serviceStatus = Isilon65ClusterParser.getServiceStatus(driver, service);
        if (Boolean.FALSE.equals(serviceStatus)) {
            return racks;
        }

        List<IsilonHDFS> globalList = Isilon65FilerParser.getHdfsRacks(driver, onefs);
        // When that list is empty, a fresh Isilon65HDFS supplies the shared settings, so every
        // rack gets whatever its getters return.
        IsilonHDFS global = globalList.isEmpty() ? new Isilon65HDFS() : globalList.get(0);

        for (final ParseResultObject r : Isilon65FieldParser.parseFromList(driver, HDFS_RACK_FIELDS, HDFS_RACKS)) {
            IsilonHDFS rack = new Isilon65HDFS();
            rack.setRackName(Isilon65FieldParser.toString("Rack", r));

            rack.setRootPath(global.getRootPath());
            rack.setOneFSRootPath(global.getOneFSRootPath());
            rack.setBlockSizeKilobytes(global.getBlockSizeKilobytes());
            rack.setThreadCount(global.getThreadCount());
            rack.setLogLevel(global.getLogLevel());
            rack.setVersionSupported(global.getVersionSupported());
            rack.setAuthentication(global.getAuthentication());

            // Both address fields are passed through stripCurlies before they are stored.
            rack.setClientAddresses(Isilon65FilerParser.stripCurlies(Isilon65FieldParser.toString("Client IPs", true, r)));
            rack.setAddressPools(Isilon65FilerParser.stripCurlies(Isilon65FieldParser.toString("Datanode IP Pools", true, r)));

            racks.add(rack);
        }

        Collections.sort(racks, Isilon65FilerParser.HDFS_RACK_COMPARATOR);
        return racks;
    }

}
