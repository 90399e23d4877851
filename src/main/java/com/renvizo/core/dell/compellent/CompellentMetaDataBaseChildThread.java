/*
 * Abstract child thread for metadata collection that supplies the receiver URL, device address and
 * configuration checks, plus a standalone entry point. createWorkerThreads reports driver
 * warnings, seeds the device manager id, asks the subclass for workers, and stops start-up with an
 * exception when the first worker resolves -1. main starts an inventory child thread and then a
 * performance child thread, either for one collector named on the command line or for each
 * configured collector with this driver's vendor id.
 */
package com.renvizo.core.dell.compellent;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.CollectorHeaderType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StandAloneAppStartUtil;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.storageProd.dell.compellent.driver.CompellentDriver;
import com.zalneren.mbs.common.BaseMetaDataChildThread;
import com.zalneren.mbs.common.CollectorThreadUtils;
import com.zalneren.mbs.common.ReplayPostInstallChecker;
import com.zalneren.mbs.common.VersionedCollectorMetaDataChildThread;

import java.util.List;
import java.util.Vector;

/**
 * The Compellent Meta Data Base classes are intended to extract enough information to initialize
 * the Compellent Driver.  The base child thread is used to obtain the Storage Array/Disk Manager
 * ID from the first worker thread and set it on the header configuration and the driver.
 *
 */
public abstract class CompellentMetaDataBaseChildThread extends VersionedCollectorMetaDataChildThread<CompellentDriver> {
    /**
     * URL path of the data receiver servlet
     */
    public static final String DATA_RECEIVER_URL = "/servlet/compellentreceiver";


    public CompellentMetaDataBaseChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoDriverHandle)
    throws Exception {
        super(asID, asParentID, aoConfig, aoHeaderConfig, aoDriverHandle);
    }

    public CompellentMetaDataBaseChildThread(String asAppHome, String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle)
    throws Exception {
        // The app home goes through prepAppHome before the superclass sees it.
        super(prepAppHome(asAppHome), asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
    }

    public CompellentMetaDataBaseChildThread(String asAppHome, String asID, String asDataCollectorId, boolean ignoreIsActive, String childType)
    throws Exception {
        // The collector id passed on is whatever ReplayPostInstallChecker.reinit returns for the
        // given one.
        super(prepAppHome(asAppHome), asID, ReplayPostInstallChecker.reinit(asDataCollectorId), ignoreIsActive, childType);
    }

    @Override
    protected String getReceiverURL() {
        return DATA_RECEIVER_URL;
    }

    /**
     * Override during initialization to correct the values of some variables.
     */
    @Override
    protected CompellentMetaDataBaseWorkerThread[] createWorkerThreads(CompellentDriver driver,
                                                        CollectorHeaderType headerConfig,
                                                        MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType childConfig,
                                                        Vector<MsgLog> synchedThreadMessages) throws Exception {
        // Each driver warning is logged as an unknown-failure message in the shared message
        // vector. Warnings do not stop worker creation.
        for (String warning : driver.getWarnings()) {
            CollectorThreadUtils.handleWarning(warning, null, null, getMessageHostName(), masterServerId, driver.getVendorId(), getClass().getName(),
                          getReceiverURL(), ID, MsgConstants.MsgType.UNKNOWN_FAILURE, synchedThreadMessages);
        }
        // The header's id is applied to the driver and to masterServerId before the workers are
        // built, so the subclass starts from a consistent id.
        Long deviceManagerId = headerConfig.getSubSystemId();
        headerConfig.setSubSystemId(deviceManagerId);

        driver.setInstanceId(deviceManagerId);
        masterServerId = deviceManagerId;

        CompellentMetaDataBaseWorkerThread[] threads = createWorkerThreads(driver, synchedThreadMessages);

        // With no workers the id is never resolved, so neither the -1 check nor initWorkerThread
        // runs.
        if (threads.length == 0) {
            return threads;
        }

        // Only the first worker thread determines the device manager ID
        deviceManagerId = threads[0].initDeviceManagerId(headerConfig);
        masterServerId = deviceManagerId;

        // These asserts are checked only with assertions enabled. They state that
        // initDeviceManagerId has written the same id into both the header and the driver.
        assert headerConfig.getSubSystemId() == deviceManagerId;
        assert driver.getInstanceId() == deviceManagerId.longValue();

        // -1 means no id was found. The exception propagates to the caller, and no worker is
        // initialised.
        if (deviceManagerId == -1) {
            String instanceName = driver.getInstanceName();

            LogWriter.log.error("Could not obtain Device Manager ID for " + instanceName);
            LogWriter.log.error("Fatal Error. Will Terminate!!!");
            throw new Exception("Could not obtain Device Manager ID for " + instanceName
                                + " [deviceManagerID=null]");
        }

        // Only the first worker receives the child configuration here. The others are returned as
        // the subclass built them.
        threads[0].initWorkerThread(childConfig);

        return threads;
    }

    protected abstract CompellentMetaDataBaseWorkerThread[] createWorkerThreads(CompellentDriver driver, Vector<MsgLog> synchedThreadMessages);

    @Override
    protected boolean verifyConfiguration(Vector<MsgLog> synchedThreadMessages) {
        String enterpriseManager = getVersionedDriver().getEnterpriseManagerHostname();
        String dbServer = getVersionedDriver().getDatabaseServerHostname();

        // Missing host names are treated as empty, so the checks and logging below need no null
        // tests.
        enterpriseManager = (enterpriseManager != null ? enterpriseManager : "");
        dbServer = (dbServer != null ? dbServer : "");

        // Host names are logged only in the three verbose validation modes. The database host is
        // logged only when it differs from the manager host.
        if (ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
            LogWriter.log.debug("Enterprise Manager: " + enterpriseManager);
            if (!enterpriseManager.equals(dbServer)) {
                LogWriter.log.debug("Enterprise Manager database: " + dbServer);
            }
        }

        boolean result = true;

        // Both checks run before returning, so a configuration missing both hosts logs two
        // warnings. The superclass check runs only when both hosts are present.
        if (enterpriseManager.length() == 0) {
            logGenericMessage("No Enterprise Manager was configured to collect data from", "Check the Data Collector configuration", "No further details", MsgConstants.Level.WARN,
                              getMessageHostName(), masterServerId, getVersionedDriver().getVendorId(), getClass().getName(), ID, synchedThreadMessages);
            result = false;
        }

        if (dbServer.length() == 0) {
            logGenericMessage("No Enterprise Manager database was configured to collect data from", "Check the Data Collector configuration", "No further details", MsgConstants.Level.WARN,
                              getMessageHostName(), masterServerId, getVersionedDriver().getVendorId(), getClass().getName(), ID, synchedThreadMessages);
            result = false;
        }

        if (!result) { return false; }

        return super.verifyConfiguration(synchedThreadMessages);
    }

    public String getStatus() {
        return status;
    }

    @Override
    protected String getDeviceAddress() {
        // Returns the manager host name as the driver reports it, possibly null, unlike the
        // empty-string default used in verifyConfiguration.
        return getVersionedDriver().getEnterpriseManagerHostname();
    }

    /**
     * Starts up all of the individual Compellent Metadata Child Data Collector Threads and all of their workers
     *
     * @param args - collector ID and server ID when run for an individual child collector
     */
    public static void main(String[] args) {
        // The validation mode is read from the arguments before start-up.
        ValidateUtil.initValidateFlag(args);

        try {
            BaseMetaDataChildThread.localhost = StandAloneAppStartUtil.getLocalHost();
            // When an individual child collector is requested, args[0] is the collector id and
            // args[1] the server id. Otherwise every configured metadata collector is scanned.
            if (StandAloneAppStartUtil.processIndividualChildCollector(args)) {
                init(args[0]);
                LogWriter.log.info("The localhost is --> " + BaseMetaDataChildThread.localhost);
                runThreads(args[0], args[1]);
            } else {
                init(null);
                LogWriter.log.info("The localhost is --> " + BaseMetaDataChildThread.localhost);
                @SuppressWarnings({ "rawtypes",
                                    "null"
                }) List collectors = null;
                if ((CollectorConf.props.getMetaDataCollectors() != null) && (CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null)) {
                    collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();

                    for (Object collector : collectors) {
                        // Each entry is stored in the shared static mainProps before its threads
                        // start. Only entries whose header vendor id matches the driver's
                        // VENDOR_ID run, with the header's subsystem id as the server id.
                        BaseMetaDataChildThread.mainProps = (MetaDataCollectorsType.MetaDataCollectorType) collector;

                        if (BaseMetaDataChildThread.mainProps.getCollectorHeader().getVendorId() == CompellentDriver.VENDOR_ID) {
                            runThreads(BaseMetaDataChildThread.mainProps.getCollectorHeader().getID(), String.valueOf(BaseMetaDataChildThread.mainProps
                                       .getCollectorHeader().getSubSystemId()));
                        }
                    }
                }
            }
        } catch (Throwable aoExec) {
            // Any failure is only printed. uninit and System.exit(0) still run, so the process
            // exits with status 0 either way.
            aoExec.printStackTrace();
        }

        uninit();
        System.exit(0);
    }

    private static void runThreads(String collectorId, String serverId) throws Exception {
        // The server id goes in as the thread id and the collector id as the data collector id,
        // with ignoreIsActive false. The inventory child is built first, and the performance child
        // one second later.
        new CompellentInventoryChildThread(BaseMetaDataChildThread.appHome, serverId, collectorId, false,
                                                CompellentInventoryChildThread.class.getName());
    	Thread.sleep(1000);
    	new CompellentPerformanceChildThread(BaseMetaDataChildThread.appHome, serverId, collectorId, false,
                                                CompellentPerformanceChildThread.class.getName());
    }
}
