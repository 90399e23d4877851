/*
 * Prepares a ProbeReport for raw-data-only mode. installReport builds a report directory from the
 * rawdata directory, the subsystem name for the probe's vendorId and a name made from the
 * subsystem server addresses. It then gives the report that directory and the probe id, and
 * registers the report's hook with DataPackager for that vendor. It returns null and changes
 * nothing when the mode is off, the report is null, or no server address is found. The nested
 * MetaData copies an existing metadata object and stamps the copy with its creation time.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.framework.collector.startup.ProbeConfig;
import com.renvizo.dc.framework.common.dataPackager.DataPackager;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class ProbeReportUtils {

    public static class MetaData extends com.renvizo.dc.framework.common.dataPackager.MetaData {

        /**
         * The timestamp is captured when the copy is constructed; it is not taken from the source
         * metadata.
         */
        private final Timestamp timestamp = new Timestamp(System.currentTimeMillis());

        public MetaData(com.renvizo.dc.framework.common.dataPackager.MetaData metadata) {
            super(metadata.getDataId(), metadata.getDomainId(),
                    metadata.getSubsystemId(), metadata.getVendorId(),
                    metadata.getServerAddress());
        }

        public Timestamp getTimestamp() {
            return timestamp;
        }
    }

    private static final int MAX_FILENAME_LENGTH = 120;

    public static ProbeReport installReport(final ProbeReport report,
            File rawdataDirectory, ProbeConfig probeConfig)
    {
        if (ValidateUtil.rawDataOnlyMode && report != null) {
            List<SubSystemConnection> subsystemConnections = probeConfig.getSubSystemConnectionList();
            List<String> subsystemServers = new ArrayList<String>();

            if (subsystemConnections != null && !subsystemConnections.isEmpty()) {
                for (SubSystemConnection s : subsystemConnections) {
                    String addr = s.getServerAddress();
                    if (addr != null && !addr.isEmpty()) {
                        // A port of 0 is left out. For example, host "h1" with port 8080 becomes
                        // "h1_8080", while port 0 gives just "h1".
                        if (s.getServerPort() != 0) {
                            addr += "_" + s.getServerPort();
                        }
                        // Slashes and backslashes become underscores, so each address stays a
                        // single path segment.
                        subsystemServers.add(addr.replace("/", "_").replace("\\", "_"));
                    }
                }
            } else {
                // No connections at all means no report is installed.
                return null;
            }

            if (subsystemServers.isEmpty())  return null;

            // A missing or non-numeric vendorId parameter makes Integer.parseInt throw
            // NumberFormatException.
            final int vendorId = Integer.parseInt(probeConfig.getParameter("vendorId"), 10);
            String probeId = probeConfig.getParameter("probeId");

            //probeId may be in package format; keep only the last segment
            {
                // A package-style id such as "a.b.Probe" is reduced to "Probe".
                final int i = probeId.lastIndexOf(".");
                if (i != -1) {
                    probeId = probeId.substring(i + 1);
                }
            }

            String subsystemName = SubSystemNameResolver.getSubSystem(vendorId);

            // Dots in the subsystem name become nested directories. For example, "x.y" gives
            // rawdata/x/y/reports/<servers>.
            File reportDir = new File(rawdataDirectory, subsystemName.replace(".", File.separator));
            reportDir = new File(reportDir, "reports");
            reportDir = getHashedReportDir(reportDir, subsystemServers);
            report.setProbeApplicationId(probeId);
            report.setReportDirectory(reportDir);
            DataPackager.registerRawdataOnlyHook(vendorId, report.getHook());
            return report;
        } else {
            return null;
        }
    }

    private static File getHashedReportDir(File reportDir,
            List<String> subsystemServers)
    {
        // Server names are joined with ",", for example "h1_8080,h2". A joined name of up to 120
        // characters is used as is. A longer one is cut and suffixed with "#" plus the 32 hex
        // digits of its MD5. That suffix is 33 characters, so the first 87 characters are kept and
        // the result is exactly 120 characters.
        final String filename = StringUtils.join(",", subsystemServers);
        if (filename.length() <= MAX_FILENAME_LENGTH) {
            return new File(reportDir, filename);
        } else {
            String hashMd5 = getFilenameHash(filename);
            String hashedFilename =
                filename.substring(0, Math.max(0, MAX_FILENAME_LENGTH - hashMd5.length())) +
                hashMd5;
            return new File(reportDir, hashedFilename);
        }
    }

    private static String getFilenameHash(String filename) {
        // The hash is taken over the full, untruncated name, so two long names that share the same
        // first 87 characters still get different directories.
        return "#" + DigestUtils.md5Hex(filename).toLowerCase();
    }

}
