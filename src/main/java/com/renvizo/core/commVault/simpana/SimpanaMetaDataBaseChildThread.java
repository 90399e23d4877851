/*
 * Base class for the Simpana metadata child threads: it sets up the collector header, creates
 * worker threads, checks the configuration, and can also run standalone through main. Every
 * constructor that takes a header config passes it through prepHeaderConfig, which resets the
 * subsystem id to -1. createWorkerThreads copies that id onto the driver and gets the workers from
 * the subclass factory. The first worker then resolves the real instance id, and creation fails if
 * the id stays -1. verifyConfiguration requires both a CommServer hostname and a CommServer
 * database hostname before the superclass checks run. main starts the four Simpana child threads
 * either for one collector named in the arguments or for every configured metadata collector with
 * vendor id 5.
 */
package com.renvizo.core.commVault.simpana;

import com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriver;
import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.CollectorHeaderType;
import com.renvizo.dc.confGen.config.MetaDataCollectorHeaderType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StandAloneAppStartUtil;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.zalneren.mbs.common.ReplayPostInstallChecker;
import com.zalneren.mbs.common.VersionedCollectorMetaDataChildThread;

import java.util.List;
import java.util.Vector;

/**
 * base child thread class for Simpana files collecting. Extends
 * VersionedCollectorMetaDataChildThread.
 */
public abstract class SimpanaMetaDataBaseChildThread extends
        VersionedCollectorMetaDataChildThread<SimpanaDriver> {

    /**
     * Servlet path returned by getReceiverURL as the upload target for collected data.
     */
    public static final String DATA_RECEIVER_URL = "/servlet/simpanareceiver";

    /**
     * Static because it runs inside the super(...) argument list, before any instance exists. The
     * cast throws ClassCastException for any other header type. Setting the subsystem id to -1
     * marks the instance id as unresolved until the first worker thread resolves it.
     */
    private static MetaDataCollectorHeaderType prepHeaderConfig(Object aoHeaderConfig)
            throws Exception {
        MetaDataCollectorHeaderType headerConfig = (MetaDataCollectorHeaderType) aoHeaderConfig;
        headerConfig.setSubSystemId(-1L);
        return headerConfig;
    }

    public SimpanaMetaDataBaseChildThread(String asID, String asParentID,
            Object aoConfig, Object aoHeaderConfig, Object aoDriverHandle)
            throws Exception {

        // The header config is reset before the superclass sees it, so the superclass only ever
        // gets a subsystem id of -1.
        super(asID, asParentID, aoConfig, SimpanaMetaDataBaseChildThread
                .prepHeaderConfig(aoHeaderConfig), aoDriverHandle);

    }

    public SimpanaMetaDataBaseChildThread(String asAppHome, String asID,
            String asParentID, Object aoConfig, Object aoHeaderConfig,
            Object aoBackupSystemHandle) throws Exception {

        // Like the constructor above, but the application home is first passed through
        // prepAppHome.
        super(VersionedCollectorMetaDataChildThread.prepAppHome(asAppHome),
                asID, asParentID, aoConfig, SimpanaMetaDataBaseChildThread
                        .prepHeaderConfig(aoHeaderConfig), aoBackupSystemHandle);
    }

    public SimpanaMetaDataBaseChildThread(String asAppHome, String asID,
            String asDataCollectorId, boolean abIgnoreIsActive,
            String asChildType) throws Exception {
        // Used by runThreads. The data collector id is passed through
        // ReplayPostInstallChecker.reinit before it reaches the superclass, and no header config
        // is prepared here.
        super(VersionedCollectorMetaDataChildThread.prepAppHome(asAppHome),
                asID, ReplayPostInstallChecker.reinit(asDataCollectorId),
                abIgnoreIsActive, asChildType);
    }

    @Override
    protected String getReceiverURL() {
        return DATA_RECEIVER_URL;
    }

    @Override
    protected SimpanaMetaDataBaseWorkerThread[] createWorkerThreads(
            SimpanaDriver aoDriver,
            CollectorHeaderType aoCollectorHeaderConfig,
            MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType aoChildConfig,
            Vector<MsgLog> aoConfigThreadMessages) throws Exception {

        // When the header came through prepHeaderConfig this is -1. The driver and masterServerId
        // get it now so that anything reading them before resolution sees a consistent value.
        Long instanceId = aoCollectorHeaderConfig.getSubSystemId();
        aoDriver.setInstanceId(instanceId);
        masterServerId = instanceId;

        // The subclass decides which workers exist. The array may be empty, and then no instance
        // id is resolved and no worker is initialised.
        SimpanaMetaDataBaseWorkerThread[] aaoWorkerThreads = this.createWorkerThreads(aoDriver, aoConfigThreadMessages);
        // Only the first worker thread resolves the instance ID and is initialised
        if (aaoWorkerThreads.length != 0) {
            SimpanaMetaDataBaseWorkerThread t = aaoWorkerThreads[0];
            // The resolved id replaces the provisional one in masterServerId. That field is later
            // used by the messages logged in verifyConfiguration.
            instanceId = t.initServerInstanceId(aoCollectorHeaderConfig);
            masterServerId = instanceId;

            // These checks only run when assertions are enabled. They state that
            // initServerInstanceId is expected to store the id on both the header and the driver.
            assert aoCollectorHeaderConfig.getSubSystemId() == instanceId;
            assert aoDriver.getInstanceId() == instanceId.longValue();

            // An id of -1 after resolution means the lookup failed. Throwing here aborts worker
            // creation, so no worker is initialised with an unknown instance.
            if ( instanceId.longValue() == -1L ) {
                String commCellServer = aoDriver.getInstanceName();
                LogWriter.log
                        .error("Could not obtain Instance ID for " +
                                commCellServer);
                LogWriter.log.error("Fatal Error. Will Terminate!!!");
                throw new Exception("Could not obtain Instance ID for " +
                        commCellServer + " [serverInstanceID=" + null
                        + "]");
            }

            // Initialisation happens only after a usable instance id is known, and only for the
            // first worker.
            t.initWorkerThread(aoChildConfig);
        }

        return aaoWorkerThreads;
    }

    protected abstract SimpanaMetaDataBaseWorkerThread[] createWorkerThreads(
            SimpanaDriver aoDriver, Vector<MsgLog> aoConfigThreadMessages);

    /**
     * Returns false without calling the superclass when either hostname is missing.
     */
    @Override
    protected boolean verifyConfiguration(Vector<MsgLog> aoConfigThreadMessages) {

        String commServer = this.getVersionedDriver().getCommServerHostname();
        String dbServer = this.getVersionedDriver().getDatabaseServerHostname();
        // Null hostnames become empty strings so that the equals and length calls below cannot
        // throw.
        commServer = commServer == null ? "" : commServer;
        dbServer = dbServer == null ? "" : dbServer;

        // Hostnames are echoed to the debug log only when the validate flag is 1, 2 or 3.
        if (ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE
                || ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE
                || ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {

            LogWriter.log.debug("CommServer: " + commServer);
            // The database host is logged only when it differs from the CommServer. For example,
            // "cs1" and "cs1" print a single line.
            if (!commServer.equals(dbServer))
                LogWriter.log.debug("CommServer database: " + dbServer);
        }

        // Both checks always run, so when both hostnames are missing two warnings are added to
        // aoConfigThreadMessages before returning.
        boolean valid = true;

        if (commServer.length() == 0) {
            this.logGenericMessage("No CommServer was configured to collect data from",
                                         "Check the Data Collector configuration",
                                         "No further details",
                                         MsgConstants.Level.WARN,
                                         getMessageHostName(),
                                         this.masterServerId,
                                         this.getVersionedDriver().getVendorId(), 
                                         getClass().getName(),
                                         ID,
                                         aoConfigThreadMessages);
            valid = false;
        }

        if (dbServer.length() == 0) {
            this.logGenericMessage("No CommServer database was configured to collect data from",
                                         "Check the Data Collector configuration",
                                         "No further details",
                                         MsgConstants.Level.WARN,
                                         getMessageHostName(),
                                         this.masterServerId,
                                         this.getVersionedDriver().getVendorId(),
                                         getClass().getName(),
                                         ID,
                                         aoConfigThreadMessages);
            valid = false;
        }

        if (!valid) {
            return false;
        }
        return super.verifyConfiguration(aoConfigThreadMessages);
    }

    public String getStatus() {
        return status;
    }

    @Override
    protected String getDeviceAddress() {
        // Unlike verifyConfiguration, this returns the raw driver value, which may be null.
        return getVersionedDriver().getCommServerHostname();
    }
    

    /**
     * Entry point for standalone runs. The application always ends with uninit and exit status 0,
     * including after a failure.
     */
    public static void main(String[] asInput) {
        ValidateUtil.initValidateFlag(asInput);
        try {
            localhost = StandAloneAppStartUtil.getLocalHost();

            // In single-collector mode, asInput[0] is the data collector id and asInput[1] is the
            // server id passed to runThreads.
            if (StandAloneAppStartUtil.processIndividualChildCollector(asInput)) {
                SimpanaMetaDataBaseChildThread.init(asInput[0]);
                LogWriter.log.info("The localhost is --> " + localhost);
                runThreads(asInput[0], asInput[1]);
            } else {
                SimpanaMetaDataBaseChildThread.init(null);
                LogWriter.log.info("The localhost is --> " + localhost);
                List collectors = null;

                if (CollectorConf.props.getMetaDataCollectors() != null &&
                        CollectorConf.props.getMetaDataCollectors()
                                .getMetaDataCollector() != null) {
                    collectors = CollectorConf.props.getMetaDataCollectors()
                            .getMetaDataCollector();

                    for (Object collector : collectors) {

                        mainProps = (MetaDataCollectorsType.MetaDataCollectorType) collector;
                        // Only collectors whose header vendor id is 5 are run. Each one uses its
                        // own header ID and its subsystem id as a string.
                        if (mainProps.getCollectorHeader().getVendorId() == 5){

                            runThreads(
                                mainProps.getCollectorHeader().getID(),
                                String.valueOf(mainProps.getCollectorHeader().getSubSystemId())
                            );
                        }

                    }
                }
            }
        } catch (Throwable aoExec) {
            // Any Throwable, including one thrown by a child thread constructor, is printed here
            // and stops the remaining collectors.
            aoExec.printStackTrace();
        }

        SimpanaMetaDataBaseChildThread.uninit();
        System.exit(0);
    }


    private static void runThreads(String dcID, String ServerID) throws Exception {

        // The four child threads are built in a fixed order and no reference to them is kept here.
        // If one constructor throws, the ones after it are not created and the exception reaches
        // main.
        new SimpanaInventoryChildThread(appHome, ServerID, dcID, false, SimpanaInventoryChildThread.class.getName());
        new SimpanaJobsChildThread(appHome, ServerID, dcID, false, SimpanaJobsChildThread.class.getName());
        new SimpanaJobFailureDetailsChildThread(appHome, ServerID, dcID, false, SimpanaJobFailureDetailsChildThread.class.getName());
        new SimpanaDrivesChildThread(appHome, ServerID, dcID, false, SimpanaDrivesChildThread.class.getName());

    }

}
