/*
 * Selects and installs a raw-data report for a probe, but only while ValidateUtil.rawDataOnlyMode
 * is set; otherwise every entry point returns null. For framework probes, a vendor id from the
 * probe config picks a ProbeReport class from one table, defaulting to ObjectProbeReport, and
 * ProbeReportUtils installs it. For legacy subsystems, a second table picks a CollectorReport
 * class, and the report gets a per-server directory under the raw data directory. Its data-posting
 * hook is then registered with DataPosterPlugin under the name of each thread class involved.
 */
package com.renvizo.dc.legacy;

import com.renvizo.dc.framework.collector.classloader.SubSystemClient;
import com.renvizo.dc.framework.collector.probe.ObjectProbeReport;
import com.renvizo.dc.framework.collector.probe.ProbeReport;
import com.renvizo.dc.framework.collector.probe.ProbeReportUtils;
import com.renvizo.dc.framework.collector.startup.ProbeConfig;
import com.renvizo.dc.util.CollectorReport;
import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;
import com.renvizo.driver.Driver;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Installs raw-data-only reports for probes when raw data only mode is on.
 */
public final class PostInstallCheckerReports
{
    /**
     * Maps vendor ids to ProbeReport class names loaded through SubSystemClient; one class is
     * registered under two ids.
     */
    private static final Map<Integer, String> VENDOR_CUSTOM_REPORT_CLASSES;
    /**
     * Maps vendor ids to CollectorReport class names loaded with Class.forName; vendors absent
     * here get no legacy report.
     */
    private static final Map<Integer, String> VENDOR_LEGACY_REPORT_CLASSES;

    static
    {
        // vendor ids mapped to their report classes
        VENDOR_CUSTOM_REPORT_CLASSES = new HashMap<Integer, String>();
        VENDOR_CUSTOM_REPORT_CLASSES.put(225, "com.renvizo.dc.subsystem.emc.isilon.driver.IsilonReport");
        VENDOR_CUSTOM_REPORT_CLASSES.put(23, "com.renvizo.dc.subsystem.netapp.netapp.driver.NetAppReport");
        VENDOR_CUSTOM_REPORT_CLASSES.put(231, "com.renvizo.dc.subsystem.netapp.netapp.driver.NetAppReport");
        VENDOR_CUSTOM_REPORT_CLASSES.put(4, "com.renvizo.dc.subsystem.ibm.tsm.driver.TSMReport");

        VENDOR_LEGACY_REPORT_CLASSES = new HashMap<Integer, String>();
        VENDOR_LEGACY_REPORT_CLASSES.put(51, "com.renvizo.core.virtualization.vmware.VMwareCollectorReport");
        VENDOR_LEGACY_REPORT_CLASSES.put(241, "com.renvizo.core.hp.hp3Par.Hp3ParCollectorReport");
        VENDOR_LEGACY_REPORT_CLASSES.put(5, "com.renvizo.core.commVault.simpana.SimpanaCollectorReport");
        VENDOR_LEGACY_REPORT_CLASSES.put(29, "com.renvizo.core.dell.compellent.CompellentCollectorReport");
    }

    public static ProbeReport installReport(File rawdataDirectory, ProbeConfig probeConfig) throws InstantiationException, IllegalAccessException, ClassNotFoundException
    {
        if (!ValidateUtil.rawDataOnlyMode)
            return null;

        // The vendorId parameter must be a base-10 integer; a missing or malformed value throws
        // NumberFormatException.
        int vendorId = Integer.parseInt(probeConfig.getParameter("vendorId"), 10);
        String className = VENDOR_CUSTOM_REPORT_CLASSES.get(vendorId);
        Class<? extends ProbeReport> reportCls = null;
        if (className != null)
        {
            // A mapped class that SubSystemClient cannot supply is an error, whereas an unmapped
            // vendor falls back to ObjectProbeReport.
            reportCls = SubSystemClient.getClassInstance(className);
            if (reportCls == null)
                throw new ClassNotFoundException(className);
        }
        if (reportCls == null)
            reportCls = ObjectProbeReport.class;

        // newInstance requires an accessible no-argument constructor on the chosen class.
        ProbeReport report = reportCls.newInstance();
        return ProbeReportUtils.installReport(report, rawdataDirectory, probeConfig);
    }

    /**
     * Legacy framework support. (i.e. for 'old style' Subsystems such as H/W probes, VMWare). This method hooks data posting into this report.
     */
    public static CollectorReport installReport(File rawdataDirectory, int vendorId, Driver driver, Class<?> childThread) throws Exception
    {
        // The null arrives as a null additionalThreads array, which the overload checks before
        // use.
        return installReport(rawdataDirectory, vendorId, driver, childThread, null);
    }

    /**
     * Legacy framework support. (i.e. for 'old style' Subsystems such as H/W probes, VMWare). This method hooks data posting into this report.
     * 
     * @param additionalThreads
     *            Register multiple threads if required.
     */
    public static CollectorReport installReport(File rawdataDirectory, int vendorId, Driver driver, Class<?> childThread, Class<?>... additionalThreads)
            throws Exception
    {
        if (!ValidateUtil.rawDataOnlyMode)
            return null;

        String className = VENDOR_LEGACY_REPORT_CLASSES.get(vendorId);
        Class<? extends CollectorReport> reportCls = null;
        if (className != null)
        {
            reportCls = (Class<? extends CollectorReport>) Class.forName(className);
            if (reportCls == null)
                throw new ClassNotFoundException(className);
        }
        if (reportCls == null)
            return null;

        assert CollectorReport.class.isAssignableFrom(reportCls);
        CollectorReport report = reportCls.newInstance();
        // The report may name the server itself; otherwise the driver's instance name becomes the
        // last directory level.
        String serverAddress = report.getInstanceName(driver);
        serverAddress = (serverAddress == null) ? driver.getInstanceName() : serverAddress;
        String subsystemName = SubSystemNameResolver.getSubSystem(vendorId);
        // Dots in the subsystem name become directory levels, e.g. subsystem a.b and server host1
        // give rawdata/a/b/reports/host1.
        File reportDir = new File(rawdataDirectory, subsystemName.replace(".", File.separator));
        reportDir = new File(reportDir, "reports");
        reportDir = new File(reportDir, serverAddress);

        report.setCollectorApplicationId(childThread.getSimpleName());
        report.setReportDirectory(reportDir);

        // Register child thread and any additional threads with rawdata only implementation.
        Set<Class<?>> registerClasses = new LinkedHashSet<Class<?>>();
        // The LinkedHashSet keeps first-seen order and drops duplicates: report-supplied classes
        // first, then additional threads, then childThread. remove(null) discards null entries
        // passed in additionalThreads.
        Set<Class<?>> reportRegisterClasses = report.getRegisterClasses(childThread);
        if (reportRegisterClasses != null)
            registerClasses.addAll(reportRegisterClasses);
        if (additionalThreads != null)
            registerClasses.addAll(Arrays.asList(additionalThreads));
        registerClasses.add(childThread);
        registerClasses.remove(null);

        // One hook instance is shared by every registered class, keyed by fully qualified class
        // name.
        DataPosterPlugin.RawdataOnlyHook hook = report.getHook();
        for (Class<?> registerClass : registerClasses)
            DataPosterPlugin.registerRawdataOnlyHook(registerClass.getName(), hook);

        return report;
    }
}
