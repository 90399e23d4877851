/*
 * Runs one data-collection probe for a subsystem. setProbeConfig stores the configuration,
 * resolves driver names and flags the CDRM data for reload. process() then reloads the CDRM
 * variables if flagged and runs an optional pre-process step. It builds one workflow executor per
 * subsystem connection, using a driver chosen per server and a workflow matched to that driver's
 * class, and runs the executors inline in validation mode or through the job dispatcher. After an
 * optional post-process step it unloads the drivers, and each run's outcome is kept in a
 * ProbeProcessingStatus that getStatus returns. execute() is a command-line path that builds the
 * configuration from three ids and runs process() once.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.framework.collector.classloader.SubSystemClient;
import com.renvizo.dc.framework.collector.driver.DriverManager;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.Function;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.Probe;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.SupportedDrivers;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.WorkFlow;
import com.renvizo.dc.framework.collector.startup.ProbeConfig;
import com.renvizo.dc.framework.collector.startup.ProbeConfigGenerator;
import com.renvizo.dc.framework.collector.startup.ProbeProcessingStatus;
import com.renvizo.dc.framework.collector.startup.SubSystemProcessingStatus;
import com.renvizo.dc.framework.collector.threadpool.JobDispatcher;
import com.renvizo.dc.framework.collector.threadpool.RunnableJob;
import com.renvizo.dc.framework.common.constant.Status;
import com.renvizo.dc.framework.common.dataPackager.MetaData;
import com.renvizo.dc.spi.driver.Driver;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.spi.ipf.InstructionContainerManager;
import com.renvizo.dc.spi.msgLogTrace.MsgLogListener;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.MDC;

/**
 * Instances keep state between runs: the driver config manager, the CDRM variables and the reload
 * flag all persist, while the status object is replaced on every process() call.
 */
public class GenericProbe implements IProbe {
    private static final String ERROR = "Unable to process the data collection flow";
    /**
     * Takes two arguments, the probe label and a description of what is missing.
     */
    protected static final String ERROR_MSG = "Unable to process the data collection flow for probe %s due to missing %s";
    /**
     * Must be set through setProbeConfig before process() or init() run, since both read
     * parameters from it without a null check.
     */
    protected ProbeConfig probeConfig;
    protected String probeId;
    /**
     * Created lazily, either in setProbeConfig or at the start of process(), and then reused by
     * every later run and by driverChanged.
     */
    protected DriverConfigManager driverConfigMgr;
    /**
     * Filled by init() from the CDRM data of the subsystem and handed to every action handler
     * builder, the pre/post processor and each workflow executor.
     */
    protected Map<String, String> cdrmVariables;

    /**
     * Starts false and becomes true in setProbeConfig and subsystemConfigChanged; init() clears it
     * only after the CDRM load finishes, so a load that throws leaves it set and the next init()
     * retries.
     */
    protected boolean isToReloadCDRM;
    /**
     * Stays null until the first process() call.
     */
    protected ProbeProcessingStatus probeProcessingStatus = null;

    public GenericProbe(String probeId) {
        super();
        this.probeId = probeId;
    }

    public ProbeConfig getProbeConfig() {
        return probeConfig;
    }

    /**
     * A failure while creating the manager or resolving names is only logged; the new
     * configuration is still stored and the reload flag still set.
     */
    @Override
    public void setProbeConfig(ProbeConfig probeConfig) {
        LogWriter.log.info("Probe Configuration changed for Probe " + probeId);
        this.probeConfig = probeConfig;
        // re-initialize driver resolver
        try {
            if (driverConfigMgr == null) {
                LogWriter.log.info("DriverManager init for Probe " + probeId);
                driverConfigMgr = new DriverConfigManager();
            }
            driverConfigMgr.resolveDriverNames(probeConfig);
        } catch (Exception e) {
            LogWriter.log.error("Failed to re-init subsystem driver: " + e.getMessage(), e);
        }
        // Forces the next init() to load the CDRM data again, since the subsystem name may have
        // changed with the configuration.
        isToReloadCDRM = true;
    }

    @Override
    public void changeEvent(IProbeEvent event) {
        if (event == IProbeEvent.JAR_CHANGE) {
            driverChanged();
        } else if (event == IProbeEvent.SUBSYSTEM_CONF_CHANGE) {
            subsystemConfigChanged();
        }
    }

    /**
     * Re-resolves driver names against the current configuration. Any exception is logged with its
     * stack trace and not rethrown, so the caller never sees the failure.
     */
    public void driverChanged() {
        LogWriter.log.info("driverChanged() for Probe " + probeId);
        // re-initialize driver resolver
        try {
            driverConfigMgr.resolveDriverNames(probeConfig);
        } catch (Exception e) {
            LogWriter.log.error("Failed to re-load subsystem driver: " + e.getMessage() + ".  Retaining old driver", e);
        }
    }

    public void subsystemConfigChanged() {
        LogWriter.log.info("subsystemConfigChanged() for Probe " + probeId);
        // Setting the flag first makes the init() call below reload the CDRM data right away
        // rather than waiting for the next process().
        isToReloadCDRM = true;
        this.init();
    }

    @Override
    public void process() {
        LogWriter.log.info("process() Start for Probe " + probeId);
        DriverManager driverManager = null;
        // A fresh status per run, so getStatus reflects only the latest run.
        probeProcessingStatus = new ProbeProcessingStatus();
        try {
            // Covers the case where setProbeConfig never created the manager.
            if (null == driverConfigMgr) {
                LogWriter.log.info("DriverManager init for Probe " + probeId);
                driverConfigMgr = new DriverConfigManager();
                driverConfigMgr.resolveDriverNames(probeConfig);
            }
            // A new DriverManager per run; the finally block unloads it whatever path the run
            // takes.
            driverManager = new DriverManager(driverConfigMgr);

            JobDispatcher jobDispatcher = JobDispatcher.getInstance();

            // Runs before the CDRM probe lookup so that the CDRM data and cdrmVariables reflect
            // the latest configuration.
            this.init();
            // get workflow for the probe
            String sysProbeName = probeConfig.getParameter("subsystemName")+"/"+probeConfig.getParameter("probeId");
            String subsystemName = probeConfig.getParameter("subsystemName");
            String sysProbe = subsystemName + '/' + probeId;
            List<SubSystemConnection> subsystemConnections = probeConfig.getSubSystemConnectionList();

            // If no probe is found, the next line throws a NullPointerException, which the outer
            // catch turns into an overall ERROR status.
            Probe probe = CDRMConf.instance().getProbeConfig(subsystemName, probeId);
            List<RunnableJob> workflowExecutors = new ArrayList<>();

            PrePostProcessor prePostProcessor;
            LogWriter.log.debug("probe "+probe.getPreProcess());
            // One processor serves both the pre- and the post-process step, with the CDRM
            // variables loaded by init().
            prePostProcessor = new PrePostProcessor(probeConfig, cdrmVariables);

            // create common function list
            List<Function> functionList = probe.getFunction();
            // Keyed by function name; if two functions share a name, the later one in the list
            // wins.
            Map<String, Function> functionMap = new HashMap<>();

            if(functionList != null) {
                for (Function f : functionList) {
                    functionMap.put(f.getName(), f);
                }

                LogWriter.log.debug("List of functions "+ functionList);
            }


            // Pre-processing step.
            if (probe.getPreProcess() != null) {
                // A subsystem id of -1 and a null server give metadata that is not tied to any
                // connection, because this step runs once per probe.
                MetaData metaData = probeConfig.getMetaDataInstance(-1, null);
                // Only the util and receiver handlers are built here, because no driver exists at
                // this stage.
                Map<String, ActionHandler> handlerMap = this.populateUtilRcvrActionHandler(subsystemName, null, metaData, null);

                ActionExecutionResponse response = prePostProcessor.prePostProcess(probe.getPreProcess().getStep(), handlerMap);
                //If the response has an error and the on-fail action is STOP, the rest of the processing is skipped.
                if (null != response && ActionExecutionResponse.Status.ERROR.equals(response.getStatus())) {
                    String action = probe.getPreProcess().getStep().getOnFail();

                    // Only an on-fail value of STOP (case ignored) halts the run; any other value,
                    // including null, lets processing continue. The return still passes through
                    // the finally block, so the drivers are unloaded.
                    if ("STOP".equalsIgnoreCase(action)) {
                        probeProcessingStatus.setOverallStatus(Status.ERROR);
                        LogWriter.log.error("The pre-processing step failed. Action for Onfail is stop, not proceeding further.");
                        return;
                    }
                }
                // The map is not reused, so clearing it just drops the handler references.
                handlerMap.clear();
            }

            // get workflow executors
            for (SubSystemConnection oneSubSystemConnection : subsystemConnections) {
                String server = oneSubSystemConnection.getServerAddress();
                // Tags every log line written during this server's iteration with its address; the
                // inner finally removes it even when the loop continues early.
                MDC.put("mdc_hostnamekey", server);
                try {
                    LogWriter.log.info("Processing for server : " + server);
                    // A connection without a subsystem id is treated as -1, the same value used
                    // for the pre- and post-process metadata.
                    MetaData metaData = probeConfig.getMetaDataInstance(oneSubSystemConnection.getSubSystemId() == null? -1 :oneSubSystemConnection.getSubSystemId(), server);
                    Driver driver = null;
                    try {
                        driver = this.getDriver(driverManager, server);
                    } catch (DriverException driverE) {
                        LogWriter.log.error("Driver Init Failed! Processing for server done : " + server);
                        probeProcessingStatus.setOverallStatus(Status.ERROR, new SubSystemProcessingStatus(server, getStatusMsg(driverE, server), Status.ERROR));

                        // A driver failure marks only this server as ERROR and moves on, so the
                        // remaining connections are still processed.
                        continue;
                    }

                    Map<String, ActionHandler> handlerMap = this.populateActionHandlers(subsystemName, server, metaData, driver);
                    // Throws when no workflow matches the driver; that exception leaves the loop
                    // and reaches the outer catch, so later servers, the dispatch and the
                    // post-process step are all skipped.
                    WorkFlow workFlow = this.getWorkFlowForDriver(server, subsystemName, probe, driver);

                    LogWriter.log.info("Creating WorkflowExecutor for " + sysProbeName + " CDRM processing ");
                    RunnableJob executor = createExecutor(subsystemName, workFlow, server, cdrmVariables, handlerMap, functionMap);
                    LogWriter.log.info("Start generic probe workflow processing for " + sysProbeName);
                    // test harness mode
                    if (ValidateUtil.validationMode) {
                        executor.run();
                        if (!executor.getSubSystemProcessingStatus().getStatus().equals(com.renvizo.dc.framework.common.constant.Status.SUCCESS)) {
                            probeProcessingStatus.setOverallStatus(
                                    executor.getSubSystemProcessingStatus().getStatus(),
                                    executor.getSubSystemProcessingStatus());
                        }
                    }
                    // production mode: add to list
                    else {
                        // Production mode defers execution so that all servers run together
                        // through the dispatcher below.
                        workflowExecutors.add(executor);
                    }

                } finally {
                    MDC.remove("mdc_hostnamekey");
                }
            }// for each sub system
            if (workflowExecutors.size() > 0) {
                // Blocks until the submitted jobs finish, so the post-process step sees the
                // results of every server.
                jobDispatcher.submitAndWait(workflowExecutors, probeConfig.getApplicationProbeID(), -1);
            }

            // Post-processing step.
            if (probe.getPostProcess() != null) {
                MetaData metaData = probeConfig.getMetaDataInstance(-1, null);
                Map<String, ActionHandler> handlerMap =
                        this.populateUtilRcvrActionHandler(subsystemName, null, metaData, null);
                ActionExecutionResponse response = prePostProcessor.prePostProcess(probe.getPostProcess().getStep(), handlerMap);

                // Simply log the error at post processing stage.
                if (null != response && ActionExecutionResponse.Status.ERROR.equals(response.getStatus())) {
                    LogWriter.log.error("Received an error response from the post processing step: " + probe.getPostProcess().getStep());
                }
            }
            LogWriter.log.info("End generic probe workflow processing for " + sysProbeName);

        }
        // Driver init Exception captured in for loop. This is for anything other than the driver processing
        catch (Exception | Error exp) {
            LogWriter.log.error("Unable to process the data collection flow due to internal errors, check the log for errors", exp);
            probeProcessingStatus.setOverallStatus(Status.ERROR);
        } finally {
            // unload driver
            if (driverManager != null) {
                driverManager.unload();
            }

            LogWriter.log.info("process() Finish for Probe " + probeId);
        }
    }

    /**
     * Kept as an overridable hook so subclasses can change how a server's driver is obtained; a
     * DriverException here is handled per server by process().
     */
    protected Driver getDriver(DriverManager driverManager, String serverAddress) throws DriverException{
        return driverManager.getDriver(serverAddress);
    }

    /**
     * Overridable factory; the default builds a WorkflowExecutor and initialises it with the
     * matched workflow, handlers and functions for one server.
     */
    protected RunnableJob createExecutor(String subsystemName, WorkFlow workFlow, String server,
                                         Map<String, String> cdrmVariables,
                                         Map<String, ActionHandler> handlerMap,
                                         Map<String, Function> functionMap) {
        WorkflowExecutor executor = new WorkflowExecutor();
        executor.init(subsystemName, workFlow, handlerMap, cdrmVariables, server, functionMap);
        return executor;
    }

    protected String getStatusMsg(DriverException e, String serverAddress) {
        return WorkflowExecutor.getStatusMsg(e, serverAddress);
    }

    @Override
    public void stop() {

    }

    @Override
    public ProbeProcessingStatus getStatus() {
        return this.probeProcessingStatus;
    }

    boolean isToReloadCDRM() {
        return isToReloadCDRM;
    }

    /**
     * Does nothing unless the reload flag is set. Missing parameters are only logged as errors and
     * loading goes ahead with whatever values were found; a null subsystem name is passed straight
     * to the CDRM load.
     */
    private void init() {
        if (!isToReloadCDRM) {
            return;
        }

        // load the CDRM details for the subsystem
        LogWriter.log.info("GenericProbe Initializing...");
        // The local copy shadows the field with the same value.
        String probeId = this.probeId;
        String subsystemName = probeConfig.getParameter("subsystemName");
        if (subsystemName == null)
            LogWriter.log.error(String.format(ERROR_MSG, probeId, "subsystem name which required to load CRDM XML"));
        String systemProbe = subsystemName + "/" + probeId;

        String dataRcvrUrl = probeConfig.getParameter("dataRcvrURL");
        if (dataRcvrUrl == null)
            LogWriter.log.error(String.format(ERROR_MSG, systemProbe, "data receiver URL"));

        String domainId = probeConfig.getParameter("domainId");
        if (domainId == null)
            LogWriter.log.error(String.format(ERROR_MSG, systemProbe, "domain id"));

        String subsystemId = probeConfig.getParameter("subSystemId");
        if (subsystemId == null)
            LogWriter.log.error(String.format(ERROR_MSG, systemProbe, "subsystem id"));

        LogWriter.log.info("GenericProbe loading CDRM file for " + subsystemName);
        CDRMConf.instance().load(subsystemName);
        cdrmVariables = CDRMConf.instance().getVariables(subsystemName);
        LogWriter.log.info("GenericProbe CDRM variables " + cdrmVariables);

        isToReloadCDRM = false;

    }

    /**
     * Adds failure reporting to the lookup below: on no match it records a per-server ERROR
     * status, pushes a WORKFLOW_EXEC_FAILURE message tagged with the server, and throws so
     * process() stops.
     */
    protected WorkFlow getWorkFlowForDriver(String server, String subsystemName, Probe probe, Driver driver) throws Exception {
        WorkFlow workFlow = getWorkFlowForDriver(probe, driver);

        if (workFlow == null) {
            String msg = "Unable to execute workflow for sub-system: " + server + ". Did not find correct " +
                    "workflow for probe Id : " + probeId + " and driver " + driver;

            LogWriter.log.error(String.format(ERROR_MSG, subsystemName + "/" + probeId, " workflow"));
            probeProcessingStatus.setOverallStatus(Status.ERROR, new SubSystemProcessingStatus(server, msg, Status.ERROR));

            MsgLog msgLog = new MsgLog(MsgConstants.Level.ERROR, "WORKFLOW_EXEC_FAILURE", msg);
            msgLog.setHostName(server);
            MsgLogListener.getInstance().pushMsg(msgLog);
            throw new Exception(String.format(ERROR_MSG, subsystemName + "/" + probeId, " workFlow"));
        }
        return workFlow;
    }

    /**
     * Returns the first workflow whose supported-driver list holds the driver's simple or fully
     * qualified class name; a null probe or an empty workflow list gives null.
     */
    protected WorkFlow getWorkFlowForDriver(Probe probe, Driver driver) {

        if (probe == null) {
            LogWriter.log.error(ERROR + ", probe is null");
            return null;
        }
        List<WorkFlow> workFlows = probe.getWorkFlow();
        if (workFlows == null || workFlows.isEmpty()) {
            String systemProbe = probeConfig.getParameter("subsystemName") + "/" + probeConfig.getParameter("probeId");
            LogWriter.log.error(String.format(ERROR + "No work flow defined for " + systemProbe));
            return null;
        }

        LogWriter.log.info("Fetching the appropriate workflow for driver : " + driver.getClass().getName());
        for (WorkFlow oneWorkFlow : workFlows) {
            SupportedDrivers supportedDrivers = oneWorkFlow.getSupportedDrivers();
            List<String> driverNames = supportedDrivers.getSupportedDriver();
            String driverName = driver.getClass().getName();
            // lastIndexOf gives -1 when the name has no dot, so adding 1 keeps the whole name; for
            // com.x.FooDriver the short name is FooDriver.
            String shortDriverName = driverName.substring(driverName.lastIndexOf(".") + 1);
            int i = 0;
            // Trims each entry and writes it back into the probe's list, so a configured "
            // FooDriver " becomes "FooDriver" and then matches the short name.
            for (String driverNm : driverNames) {
                driverNm = driverNm.trim();
                driverNames.set(i, driverNm);
                i++;
            }
            // Example: with the list [FooDriver, BarDriver] and driver class com.x.BarDriver, the
            // short name BarDriver matches and this workflow is returned without checking later
            // ones.
            if (driverNames.contains(shortDriverName) || driverNames.contains(driverName)) {
                return oneWorkFlow;
            }
        }
        LogWriter.log.error(String.format("The driver %s ", driver.getClass().getName()) +
                " is not in the list of supported drivers for the probe " + probe.getName() + " in CDRM xml, " +
                "so not supported for this probe.");
        return null;
    }

    /**
     * Returns the util and receiver handlers plus a driver handler and a class handler that also
     * carries the receiver URL, probe configuration and server, all keyed by their placeholder
     * strings.
     */
    protected Map<String, ActionHandler> populateActionHandlers(String subsystemName, String server, MetaData metaData,
                                                                Driver driver) {
        // Populate the receiver and driver action handler
        LogWriter.log.info("Creating Receiver ActionHandler for " + subsystemName + " processing " +
                server);
        Map<String, ActionHandler> handlerMap = new HashMap<>();
        ActionHandler driverActnHandler = new DriverActionHandler.Builder(
                metaData, cdrmVariables
        ).driver(driver).build();
        ActionHandler processActnHandler = new ClassActionHandler.Builder(metaData, cdrmVariables)
                .url(probeConfig.getParameter("dataRcvrURL"))
                .driver(driver)
                .probeConfig(probeConfig)
                .serverAddress(server).build();
        // The map created above is replaced here by the util/receiver map, and the two
        // driver-bound handlers are then added to it.
        handlerMap = populateUtilRcvrActionHandler(subsystemName, server, metaData, driver);
        handlerMap.put("#{driver}", driverActnHandler);
        handlerMap.put("#{class}", processActnHandler);

        return handlerMap;
    }

    @SuppressWarnings("rawtypes")
    protected Map populateUtilRcvrActionHandler(String subsystemName, String server, MetaData metaData, Driver driver) {
        // Populate the util and receiver action handler
        LogWriter.log.info("Creating util and receiver ActionHandler for " + subsystemName + " processing " +
                server);
        Map<String, ActionHandler> handlerMap = new HashMap<>();
        ActionHandler utilActnHandler = new UtilActionHandler.Builder(
                metaData, cdrmVariables
        ).serverName(server).build();
        ActionHandler receiverActnHandler = new ReceiverActionHandler.Builder(metaData, cdrmVariables)
                .url(probeConfig.getParameter("dataRcvrURL"))
                .build();
        handlerMap.put("#{datareceiver}", receiverActnHandler);
        handlerMap.put("#{util}", utilActnHandler);

        return handlerMap;

    }


    /**
     * Command-line entry point, which runs without a report object.
     */
    public static void main(String args[]) throws IOException {
        execute(null, args);
    }


    /**
     * Expects exactly three arguments: metaDataCollectorId, subSystemId, probeId. Paths are taken
     * from the RENVIZO_HOME system property. The process always exits with code 0, even after a
     * usage message or a failed run.
     */
    @SuppressWarnings("rawtypes")
    public static void execute(ProbeReport report, String args[]) throws IOException {
        // always run generic probe
        GenericProbe genProbe = new GenericProbe(args.length > 2 ? args[2] : null);
        String mbsPath = System.getProperty("RENVIZO_HOME");
        LogWriter.init(mbsPath + File.separator + "mbs" + File.separator + "conf" + File.separator + "metadatalogger.xml");
        // Any verbosity setting other than NO_VERBOSE switches logging to DEBUG.
        if (ValidateUtil.validate!=ValidateUtil.NO_VERBOSE) {
            LogWriter.resetLogLevel("DEBUG");
        }
        // A failure to load the collector properties is printed, and the run continues without
        // them.
        try {
            CollectorConf.loadProperties(mbsPath + File.separator + "mbs" + File.separator + "conf" + File.separator + "collectorconfig.xml");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only exactly three arguments lead to a run; any other count prints the usage line.
        if (args.length == 3) {
            SubSystemClient.getInstance().initContexts();
            InstructionContainerManager.getInstance().update("netapp.netapp", false);
            ProbeConfigGenerator probeConfigGenerator = new ProbeConfigGenerator();
            ProbeConfig probeConfig = probeConfigGenerator.getConfig(args[0], args[1], args[2]);
            // Also resolves driver names and sets the reload flag, so process() loads the CDRM
            // data on its first call.
            genProbe.setProbeConfig(probeConfig);
            java.io.File rawDataF = new java.io.File(mbsPath + File.separator + "mbs" + File.separator + "rawdata");

            // The returned report may differ from the one passed in; whichever report is returned
            // is closed after process() finishes, even if it throws.
            report = ProbeReportUtils.installReport(report, rawDataF, probeConfig);
            try {
                genProbe.process();
            } finally {
                if (report != null)
                    report.close();
            }
        } else {
            System.out.println("Please enter metaDataCollectorId,subSystemId,probeId to run the probe");
        }
        System.exit(0);
    }

}
