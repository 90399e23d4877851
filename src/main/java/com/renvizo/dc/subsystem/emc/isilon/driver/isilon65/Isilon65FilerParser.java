/*
 * Collects NFS exports, SMB shares, HDFS racks and FTP settings from the cluster by running fixed
 * sudo commands through the driver and turning their attribute-value text output into domain
 * objects. Each public getter first asks Isilon65ClusterParser for the service status and skips
 * the command only when that status is Boolean.FALSE. The command's reader is closed in a finally
 * block. Every path found is mapped to the OneFS root that contains it through getOneFSRootPath.
 * NFS, SMB and HDFS results are sorted with the comparators declared here before they are
 * returned.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon65;

import com.renvizo.dc.spi.msgLogTrace.DataCollectionException;
import com.renvizo.dc.spi.parser.AttributeValueDataParser;
import com.renvizo.dc.spi.parser.ParseResultObject;
import com.renvizo.dc.spi.parser.ParserContext;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65FTP;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65HDFS;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65NFSExport;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65SMBShare;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonFTP;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonHDFS;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNFSExport;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonOneFS;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSMBShare;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.Predicate;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.iterators.closeable.LineSequence;

import java.io.BufferedReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Isilon65FilerParser
{

    /**
     * Argument vectors handed to driver.execute or to the field parser; SMB_SHARES_CONFIG_SHARE
     * carries a {0} placeholder, and getSmbShares passes the share name as the extra argument that
     * goes with it.
     */
    private static final String[] NFS_EXPORTS = {"sudo", "isi", "nfs", "exports", "list", "--verbose"};
    private static final String[] SMB_SHARES = {"sudo", "isi", "smb", "share", "list", "--verbose"};
    private static final String[] SMB_SHARES_CONFIG = {"sudo", "isi", "smb", "config", "share", "list"};
    private static final String[] SMB_SHARES_CONFIG_SHARE = {"sudo", "isi", "smb", "config", "share", "list", "--sharename={0}"};
    private static final String[] HDFS = {"sudo", "isi", "hdfs"};
    private static final String[] FTP_LIST = {"sudo", "isi", "ftp", "list"};

    /**
     * Returns the first root in iteration order that equals the path or is a directory ancestor of
     * it; the appended "/" stops plain prefix matches, so root "/ifs/data" matches "/ifs/data/x"
     * but not "/ifs/database". A null path or no match gives null, and when roots are nested the
     * iteration order decides which one wins.
     */
    public static String getOneFSRootPath(final Iterable<IsilonOneFS> onefs, final String path)
    {
        if (path == null)
            return null;
        for (final IsilonOneFS o : onefs)
        {
            if (path.equals(o.getOneFsRootPath()) || path.startsWith(o.getOneFsRootPath() + "/"))
                return o.getOneFsRootPath();
        }
        return null;
    }

    /**
     * Tries each path in order and returns the root of the first one that resolves; for NFS the
     * aliases arrive sorted, so the alphabetically earliest alias that has a root decides. A null
     * element simply resolves to nothing.
     */
    public static String getOneFSRootPath(final Iterable<IsilonOneFS> onefs, final Iterable<String> paths)
    {
        for (final String p : paths)
        {
            final String path = getOneFSRootPath(onefs, p);
            if (path != null)
                return path;
        }
        return null;
    }

    /**
     * Serves both as the skip condition for consumeWhile and the take condition for takeWhile: it
     * answers true for ordinary lines and false for an export header. On that false answer it
     * records the header's ID text, so when a scan stops, the field already names the export that
     * starts next.
     */
    private static class NfsExportLine implements Predicate<String>
    {

        /**
         * Stays null until a header is seen; the loop in getNfsExports ends when a fresh instance
         * finishes its scan with this still null.
         */
        String export = null;

        @Override
        public Boolean apply(final String line)
        {
            final Matcher m = NFS_EXPORT_PATTERN.matcher(line);
            if (!m.find())
                return true;
            export = m.group(1);
            return false;
        }

        NfsExportLine()
        {}

    }

    /**
     * Matches header lines such as "  Export 12:" and captures "12"; leading spaces are allowed
     * and the capture stops at the first colon.
     */
    private static final Pattern NFS_EXPORT_PATTERN = Pattern.compile("^ *Export ([^:]+):");
    /**
     * Used with matches(), so the whole captured header text must be digits: "12" is accepted and
     * "12a" is rejected before parseInt runs.
     */
    private static final Pattern NFS_EXPORT_ID_PATTERN = Pattern.compile("^([0-9]+)");

    /**
     * Orders exports by ascending export ID using the ID's natural ordering.
     */
    public static final Comparator<IsilonNFSExport> NFS_EXPORT_COMPARATOR = new Comparator<IsilonNFSExport>()
    {
        @Override
        public int compare(final IsilonNFSExport e1, final IsilonNFSExport e2)
        {
            return e1.getExportID().compareTo(e2.getExportID());
        }
    };

    /**
     * Default service names for the status check; the overloads let a caller check a different
     * service list.
     */
    public static final String[] NFS_SERVICE = {"nfs"};

    public static List<IsilonNFSExport> getNfsExports(final Isilon65Driver driver, final Iterable<IsilonOneFS> onefs) throws Exception
    {
        return getNfsExports(driver, NFS_SERVICE, onefs);
    }

    public static List<IsilonNFSExport> getNfsExports(final Isilon65Driver driver, final String[] service, final Iterable<IsilonOneFS> onefs) throws Exception
    {

        final List<IsilonNFSExport> exports = new ArrayList<IsilonNFSExport>();

        // Only an explicit FALSE skips the command; a null status, meaning unknown, still runs it.
        final Boolean serviceStatus = Isilon65ClusterParser.getServiceStatus(driver, service);

        if (Boolean.FALSE.equals(serviceStatus))
        {
            return exports;
        }

        final BufferedReader bin = driver.execute(NFS_EXPORTS);
        try
        {

            Sequence<String> lines = new LineSequence(bin, true);

            // Take the lines for one export at a time, then pass those lines to the parser
            // leaving the remaining lines for the next export.
            // Because it is a Closeable Sequence, each Sequence obtained MUST be consumed before
            // the next Sequence is obtained.
            NfsExportLine exportLine = new NfsExportLine();
            // Drops everything before the first header. If the output has no header at all, export
            // stays null, the loop never runs and an empty list is returned.
            lines = Sequences.consumeWhile(exportLine, lines);

            while (exportLine.export != null)
            {

                // Grab the ID now, the field will be assigned a new value next time round.
                final String exportIdStr = exportLine.export;

                // The matcher is bound to the current ID before exportLine is replaced, because
                // the new predicate will hold the next header instead.
                final Matcher m = NFS_EXPORT_ID_PATTERN.matcher(exportLine.export);

                // The first matching line after the ID will signal the end of the set.
                exportLine = new NfsExportLine();
                // Skip the export header line, then take the lines up to the next export header
                lines = Sequences.takeWhile(exportLine, Sequences.consume(lines.source(), 1));

                // A header whose ID is not all digits still has its body drained, so the shared
                // stream ends up at the next header before the loop continues.
                if (!m.matches())
                {
                    Sequences.consume(lines);
                    continue;
                }

                final int exportId = Integer.parseInt(exportIdStr, 10);

                final ParserContext parserContext = new ParserContext();

                final Map<String, String> attributeMap = new HashMap<String, String>();
                parserContext.setParser(new AttributeValueDataParser());
                // Only these three attribute names are read from an export body; other lines in
                // the sample, such as Path, Pool and Status, are not listed here.
                attributeMap.put("title", "Paths,Clients,Comment");
                parserContext.setAttributes(attributeMap);

                // Paths: /save3
                // Clients: (All)
                // Comment: A comment
                // Path: /save3/a/c/net
                // Pool: 0
                // Status: inactive

                for (final ParseResultObject r : Sequences.create(parserContext.parse(lines), true))
                {

                    // A missing Paths value becomes "" so the split still works; "/a, /b,/c"
                    // splits on commas with optional trailing spaces into three aliases. Blank
                    // pieces are filtered out, so an export with no Paths gets an empty list and a
                    // null root.
                    final String pathStr = (String) r.get("Paths");
                    final String normalizedPathStr = pathStr == null ? "" : pathStr;

                    final List<String> paths =  Sequences.asList(
                                                    Sequences.filter(
                                                        LineSequence.NOT_BLANK,
                                                        Sequences.create(
                                                            normalizedPathStr.split(", *")))
                                                    );
                    // NB the sort is only applied to the ALIASES of the path
                    Collections.sort(paths);

                    final IsilonNFSExport export = new Isilon65NFSExport();

                    export.setOneFSRootPath(getOneFSRootPath(onefs, paths));
                    // Every record parsed from one export body receives that body's header ID.
                    export.setExportID(exportId);
                    export.setPaths(paths);
                    export.setDescription((String) r.get("Comment"));

                    // "(All)" becomes an empty list, and other client lists are split and sorted.
                    export.setClientAddresses(getAddresses("Clients", r));
                    exports.add(export);
                }
            }

        } finally
        {
            bin.close();
        }

        // Sorting happens once, after every export body has been parsed.
        Collections.sort(exports, NFS_EXPORT_COMPARATOR);

        return exports;
    }

    private static final List<String> getAddresses(final String key, final ParseResultObject r)
    {
        String value = Isilon65FieldParser.toString(key, true, r);
        value = value == null ? "" : value;
        value = "(all)".equalsIgnoreCase(value) ? "" : value;
        if (value.length() == 0)
            return new ArrayList<String>();
        final List<String> addrs = Sequences.asList(Sequences.create(value.split(", *")));
        Collections.sort(addrs);
        return addrs;
    }

    /**
     * Orders SMB shares by name.
     */
    public static final Comparator<IsilonSMBShare> SMB_SHARE_COMPARATOR = new Comparator<IsilonSMBShare>()
    {
        @Override
        public int compare(final IsilonSMBShare s1, final IsilonSMBShare s2)
        {
            return s1.getName().compareTo(s2.getName());
        }
    };

    public static final String[] SMB_SERVICE = {"smb"};

    public static List<IsilonSMBShare> getSmbShares(final Isilon65Driver driver, final Iterable<IsilonOneFS> onefs) throws Exception
    {
        return getSmbShares(driver, SMB_SERVICE, onefs);
    }

    /**
     * Reads the global share configuration, then the share summary list, sorts it by name, then
     * queries each share's own configuration, using the global values wherever a share has none.
     */
    public static List<IsilonSMBShare> getSmbShares(final Isilon65Driver driver, final String[] service, final Iterable<IsilonOneFS> onefs) throws Exception
    {

        final List<IsilonSMBShare> shares = new ArrayList<IsilonSMBShare>();

        final Boolean serviceStatus = Isilon65ClusterParser.getServiceStatus(driver, service);

        if (Boolean.FALSE.equals(serviceStatus))
        {
            return shares;
        }

        // Fetched before the listing and outside any catch, so a failure here aborts the whole
        // call, unlike the per-share failures below.
        final ParseResultObject globalConfig = parseSmbShareConfig(driver, SMB_SHARES_CONFIG);

        final BufferedReader bin = driver.execute(SMB_SHARES);
        try
        {

            final ParserContext parserContext = new ParserContext();

            final Map<String, String> attributeMap = new HashMap<String, String>();
            parserContext.setParser(new AttributeValueDataParser());
            // Titles name every attribute the parser may collect; this method reads only some of
            // them.
            attributeMap.put("title", "Name,Path,Comment,CSC policy,Browsable,Allow Variable Expansion,Auto Create Directory");
            parserContext.setAttributes(attributeMap);

            // Each parsed record becomes one share built from the summary fields.
            for (final ParseResultObject r : Sequences.create(parserContext.parse(new LineSequence(bin, true)), true))
            {

                final IsilonSMBShare share = new Isilon65SMBShare();
                share.setName(Isilon65FieldParser.toString("Name", r));
                share.setPath(Isilon65FieldParser.toString("Path", r));
                share.setOneFSRootPath(getOneFSRootPath(onefs, share.getPath()));
                share.setDescription(Isilon65FieldParser.toString("Comment", true, r));

                // Additional fields from the summary not moved into specific configuration item
                share.setCscPolicy(Isilon65FieldParser.toString("CSC policy", r));
                share.setBrowsable(Isilon65FieldParser.toBoolean("Browsable", r));

                shares.add(share);
            }

        } finally
        {
            bin.close();
        }

        // Sorting before the per-share queries makes them run in name order.
        Collections.sort(shares, SMB_SHARE_COMPARATOR);

        for (final IsilonSMBShare share : shares)
        {
            // Per-share configuration, falling back to the global configuration
            try
            {
                // One command per share, with the share name filling the placeholder in
                // SMB_SHARES_CONFIG_SHARE.
                final ParseResultObject config = parseSmbShareConfig(driver, SMB_SHARES_CONFIG_SHARE, share.getName());
                share.setAllowDeleteReadonly(Isilon65FieldParser.toBoolean("allow-delete-readonly", config, globalConfig));
                share.setAllowExecuteAlways(Isilon65FieldParser.toBoolean("allow-execute-always", config, globalConfig));
                share.setChangeNotify(Isilon65FieldParser.toString("change-notify", config, globalConfig));
                share.setCreatePermissions(Isilon65FieldParser.toString("create-permissions", config, globalConfig));
                share.setHideDotFiles(Isilon65FieldParser.toBoolean("hide-dot-files", config, globalConfig));
                share.setImpersonateGuest(Isilon65FieldParser.toString("impersonate-guest", config, globalConfig));
                share.setImpersonateUsername(Isilon65FieldParser.toString("impersonate-user", config, globalConfig));
                share.setMangleByteStart(Isilon65FieldParser.toString("mangle-byte-start", config, globalConfig));
                share.setMangleMap(normaliseSmbMangleMap(Isilon65FieldParser.toString("mangle-map", config, globalConfig)));
                share.setNtfsAclSupport(Isilon65FieldParser.toBoolean("ntfs-acl-support", config, globalConfig));
                share.setOpLocks(Isilon65FieldParser.toBoolean("oplocks", config, globalConfig));
                share.setStrictFlush(Isilon65FieldParser.toBoolean("strict-flush", config, globalConfig));
                share.setStrictLocking(Isilon65FieldParser.toBoolean("strict-locking", config, globalConfig));

                // An empty impersonation user is stored as null, so an empty setting and an absent
                // one look the same to callers.
                if ("".equals(share.getImpersonateUsername()))
                    share.setImpersonateUsername(null);

            } catch (final DataCollectionException x)
            {
                // Logs the wrapped cause when one exists. The share stays in the result with its
                // summary fields and any settings applied before the failure; exceptions other
                // than DataCollectionException still propagate.
                final Throwable t = x.getCause()==null?x:x.getCause();
                LogWriter.log.warn("Failed to collect configuration details for SMB share " + share.getName(), t);
            }

        }

        return shares;
    }

    // Each comma is followed by exactly one space in the normalised map

    public static String normaliseSmbMangleMap(final String mangleMap)
    {
        if (null == mangleMap)
            return null;
        // The -1 limit keeps trailing empty pieces, so "A:B,C:D,  E:F" becomes "A:B, C:D, E:F" and
        // "A:B," becomes "A:B, ". Spaces before a comma are left untouched.
        return StringUtils.join(", ", mangleMap.split(", *", -1));
    }

    /**
     * Field names requested from the configuration output; the mask and mode fields are requested
     * but getSmbShares does not read them.
     */
    private static final String SMB_CONFIG_FIELDS = StringUtils.join(",", new String[] {
    "allow-delete-readonly", "allow-execute-always", "change-notify",
    "create-permissions", "directory-create-mask", "directory-create-mode", "file-create-mask", "file-create-mode",
    "hide-dot-files", "impersonate-guest", "impersonate-user", "mangle-byte-start", "mangle-map",
    "ntfs-acl-support", "oplocks", "strict-flush", "strict-locking"
    });

    /**
     * With no args this reads the global configuration; with a share name it reads that share's.
     */
    private static ParseResultObject parseSmbShareConfig(final Isilon65Driver driver, final String[] cmd, final String... args) throws Exception
    {
        return Isilon65FieldParser.parseSingleFromList(driver, SMB_CONFIG_FIELDS, cmd, args);
    }

    /**
     * Attribute names picked out of the HDFS command's output.
     */
    private static final String HDFS_FIELDS = StringUtils.join(",", new String[] {
    "number of threads", "log level", "version", "root path", "block size", "IP pool", "hadoop authentication"
    });

    /**
     * Orders racks by name; getHdfsRacks adds at most one rack, so its sort has little to reorder.
     */
    public static final Comparator<IsilonHDFS> HDFS_RACK_COMPARATOR = new Comparator<IsilonHDFS>()
    {
        @Override
        public int compare(final IsilonHDFS r1, final IsilonHDFS r2)
        {
            return r1.getRackName().compareTo(r2.getRackName());
        }
    };


    /**
     * Matches a string wrapped entirely in braces and captures everything between the outer pair,
     * e.g. "{pool1, pool2}" gives "pool1, pool2".
     */
    public static Pattern CURLY_BRACES_PATTERN = Pattern.compile("^\\{(.*)\\}$");

    public static final String[] HDFS_SERVICE = {"isi_hdfs_d"};

    public static List<IsilonHDFS> getHdfsRacks(final Isilon65Driver driver, final Iterable<IsilonOneFS> onefs) throws Exception
    {
        return getHdfsRacks(driver, HDFS_SERVICE, onefs);
    }

    /**
     * Runs the HDFS command and builds a single rack from its one record, naming the rack after
     * the root path.
     */
    public static List<IsilonHDFS> getHdfsRacks(final Isilon65Driver driver, final String[] service, final Iterable<IsilonOneFS> onefs) throws Exception
    {
        final List<IsilonHDFS> racks = new ArrayList<IsilonHDFS>();

        final Boolean serviceStatus = Isilon65ClusterParser.getServiceStatus(driver, service);

        if (Boolean.FALSE.equals(serviceStatus))
        {
            return racks;
        }


        // A null record leaves the list empty.
        final ParseResultObject r = Isilon65FieldParser.parseSingleFromList(driver, HDFS_FIELDS, "---", HDFS);
        if (null != r)
        {
            final IsilonHDFS rack = new Isilon65HDFS();

            // The rack is named after its root path
            rack.setRackName(Isilon65FieldParser.toString("root path", r));
            rack.setRootPath(rack.getRackName());
            rack.setOneFSRootPath(getOneFSRootPath(onefs, rack.getRootPath()));

            final BigInteger blockSize = Isilon65FieldParser.toKilobytes("block size", r);
            // A missing or unparseable block size stays null instead of becoming zero.
            rack.setBlockSizeKilobytes(null==blockSize?null:blockSize.intValue());

            // The thread count is read as text together with the value "auto" and then converted
            // to an Integer.
            rack.setThreadCount(Isilon65FieldParser.toInteger(
                Isilon65FieldParser.toString("number of threads", new String[]{"auto"}, r)
                ));

            rack.setLogLevel(Isilon65FieldParser.toString("log level", r));
            rack.setVersionSupported(Isilon65FieldParser.toString("version", new String[]{"attempt to support all clients"}, r));
            rack.setAuthentication(Isilon65FieldParser.toString("hadoop authentication", true, r));

            // Client addresses are always null here; address pools come from the IP pool value
            // with its braces removed, and an empty value becomes null.
            rack.setClientAddresses(null);
            rack.setAddressPools(stripCurlies(Isilon65FieldParser.toString("IP pool", true, r)));

            racks.add(rack);
        }

        Collections.sort(racks, HDFS_RACK_COMPARATOR);

        return racks;
    }

    private static final String MULTILINE_FTP_FIELDS = StringUtils.join(",", new String[] {
    "denied-user-list", // Note - This is a list parameter
    "anon-password-list", // Note - This is a list parameter
    "chroot-exception-list" // Note - This is a list parameter
    });

    /**
     * The parser's title list is the major fields followed by the list fields, all joined by
     * commas.
     */
    private static final String FTP_FIELDS = StringUtils.join(",",
        // Major fields
        StringUtils.join(",", new String[] {
        "accept-timeout", "allow-anon-access", "allow-anon-upload", "allow-dirlists",
        "allow-downloads", "allow-local-access", "allow-writes", "always-chdir-homedir", "anon-chown-username",
        "anon-root-path", "anon-umask", "ascii-mode", "connect-timeout", "data-timeout", "dirlist-localtime",
        "dirlist-names", "file-create-perm", "local-root-path", "local-umask", "server-to-server",
        "session-timeout", "user-config-dir", "limit-anon-passwords", "chroot-local-mode"
        }),
        // Multi-line list fields
        MULTILINE_FTP_FIELDS
        );

    public static final String[] FTP_SERVICE = {"vsftpd"};


    public static List<IsilonFTP> getFtpShares(final Isilon65Driver driver, final Iterable<IsilonOneFS> onefs) throws Exception
    {
        return getFtpShares(driver, FTP_SERVICE, onefs);
    }

    public static List<IsilonFTP> getFtpShares(final Isilon65Driver driver, final String[] service, final Iterable<IsilonOneFS> onefs) throws Exception
    {
        final List<IsilonFTP> shares = new ArrayList<IsilonFTP>();

        final Boolean serviceStatus = Isilon65ClusterParser.getServiceStatus(driver, service);

        if (Boolean.FALSE.equals(serviceStatus))
        {
            return shares;
        }

        final BufferedReader bin = driver.execute(FTP_LIST);
        try
        {
            final ParserContext parserContext = new ParserContext();

            final Map<String, String> attributeMap = new HashMap<String, String>();
            parserContext.setParser(new AttributeValueDataParser());
            attributeMap.put("title", FTP_FIELDS);
            // In this output, names and values are separated by a space.
            attributeMap.put("delimiter", " ");
            attributeMap.put("multilineTitle", "denied-user-list,anon-password-list,chroot-exception-list");

            parserContext.setAttributes(attributeMap);

            // Each parsed record becomes one FTP settings object.
            for (final ParseResultObject r : Sequences.create(parserContext.parse(new LineSequence(bin)), true))
            {
                final IsilonFTP share = new Isilon65FTP();

                share.setAnonymousRootPath(Isilon65FieldParser.toString("anon-root-path", r));
                share.setLocalUserRootPath(Isilon65FieldParser.toString("local-root-path", r));
                // The OneFS root path is determined from the anonymous root path
                share.setOneFSRootPath(getOneFSRootPath(onefs, share.getAnonymousRootPath()));

                // Major out-of-the-box fields (using default parsing)
                share.setAcceptTimeoutSeconds(Isilon65FieldParser.toInteger("accept-timeout", r));
                share.setAllowAnonymousAccess(Isilon65FieldParser.toBoolean("allow-anon-access", r));
                share.setAllowAnonymousUpload(Isilon65FieldParser.toBoolean("allow-anon-upload", r));
                share.setAllowDirectoryLists(Isilon65FieldParser.toBoolean("allow-dirlists", r));
                share.setAllowDownloads(Isilon65FieldParser.toBoolean("allow-downloads", r));
                share.setAllowLocalAccess(Isilon65FieldParser.toBoolean("allow-local-access", r));
                share.setAllowWrites(Isilon65FieldParser.toBoolean("allow-writes", r));
                share.setAlwaysChdirHomedir(Isilon65FieldParser.toBoolean("always-chdir-homedir", r));
                share.setAnonymousChownUsername(Isilon65FieldParser.toString("anon-chown-username", r));
                share.setAnonymousUmask(Isilon65FieldParser.toString("anon-umask", r));
                share.setAsciiMode(Isilon65FieldParser.toString("ascii-mode", r));
                share.setConnectTimeoutSeconds(Isilon65FieldParser.toInteger("connect-timeout", r));
                share.setDataTimeoutSeconds(Isilon65FieldParser.toInteger("data-timeout", r));
                share.setDirlistUsesLocaltime(Isilon65FieldParser.toBoolean("dirlist-localtime", r));
                share.setDirlistNames(Isilon65FieldParser.toString("dirlist-names", r));
                share.setFileCreatePermissions(Isilon65FieldParser.toString("file-create-perm", r));
                share.setLocalUmask(Isilon65FieldParser.toString("local-umask", r));
                share.setAllowServerToServer(Isilon65FieldParser.toBoolean("server-to-server", r));
                share.setSessionTimeoutSeconds(Isilon65FieldParser.toInteger("session-timeout", r));
                // user-config-dir is read with "" as its extra value.
                share.setUserConfigDir(Isilon65FieldParser.toString("user-config-dir", new String[] {""}, r));

                // Minor or List fields

                share.setDeniedUserList(parseFtpList(Isilon65FieldParser.toString("denied-user-list", new String[] {"(none)"}, r)));
                share.setLimitAnonymousPasswords(Isilon65FieldParser.toBoolean("limit-anon-passwords", r));
                share.setAnonymousPasswordList(parseFtpList(Isilon65FieldParser.toString("anon-password-list", new String[] {"(disabled)"}, r)));
                share.setChrootLocalMode(Isilon65FieldParser.toString("chroot-local-mode", r));
                share.setChrootExceptionList(parseFtpList(Isilon65FieldParser.toString("chroot-exception-list", new String[] {"(none)"}, r)));

                shares.add(share);
            }

        } finally
        {
            bin.close();
        }

        // FTP results are returned in parse order, without sorting.
        return shares;
    }



    /**
     * Turns a multi-line value into a sorted, comma-joined string: "bob\r\n  alice\n" becomes
     * [bob, alice], is sorted to [alice, bob] and returns "alice, bob". Null or empty input
     * returns null.
     */
    private static String parseFtpList(final String s)
    {
        return joinFtpList(splitFtpList(s));
    }

    private static List<String> splitFtpList(String s)
    {
        s = s == null?"":s;
        if (s.length() == 0)
            return new ArrayList<String>();
        // Line endings are unified and the whole value trimmed before the split. Because the
        // length check comes first, a whitespace-only value yields one empty element, which joins
        // to "" and not null.
        s = s.replace("\r\n", "\n").replace("\r", "\n").trim();
        // Splitting on newlines together with their surrounding whitespace also trims each entry.
        final List<String> values = Sequences.asList(s.split("\\s*\\n\\s*"));
        Collections.sort(values);
        return values;
    }

    private static String joinFtpList(final List<String> data)
    {
        // An empty or null list gives null, so callers never see an empty joined string from a
        // real empty list.
        return data==null || data.isEmpty()?null:StringUtils.join(", ", data);
    }


    /**
     * Trims the value and removes one enclosing brace pair, trimming again inside it: " { a } "
     * gives "a", "{}" gives null and "a" stays "a". The capture is greedy, so "{a}{b}" gives
     * "a}{b". Null input and anything that ends up empty return null.
     */
    public static String stripCurlies(String s)
    {
        s = s == null?"":s.trim();
        final Matcher m = CURLY_BRACES_PATTERN.matcher(s);
        if (m.matches())
            s = m.group(1).trim();
        return s.length() == 0?null:s;
    }

}
