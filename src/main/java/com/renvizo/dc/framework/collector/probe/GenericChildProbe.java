/*
 * Runs one data-collection pass of a probe against a single sub-system connection with a given
 * driver. executeProbe loads the probe configuration and sub-system variables, installs a report
 * and then calls process. process resolves the probe definition, runs an optional pre-process
 * step, picks and runs the workflow that matches the driver, and then runs an optional
 * post-process step. The outcome is kept in probeProcessingStatus rather than thrown, so callers
 * read it through getProbeProcessingStatus after the run. process relies on probeConfig and
 * cdrmVariables being set first, which executeProbe does before calling it.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.Function;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.WorkFlow;
import com.renvizo.dc.framework.collector.startup.ProbeConfig;
import com.renvizo.dc.framework.collector.startup.ProbeConfigGenerator;
import com.renvizo.dc.framework.collector.startup.ProbeProcessingStatus;
import com.renvizo.dc.framework.collector.startup.SubSystemProcessingStatus;
import com.renvizo.dc.framework.common.constant.Status;
import com.renvizo.dc.framework.common.dataPackager.MetaData;
import com.renvizo.dc.spi.driver.Driver;
import com.renvizo.dc.spi.msgLogTrace.MsgLogListener;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.MDC;

public class GenericChildProbe extends GenericProbe {    
    /**
     * Its server address is the host name used for logging and handlers, and its sub-system id
     * keys the workflow metadata.
     */
    private SubSystemConnection desiredSubsystemConn = null;
    /**
     * Passed to the workflow action handlers and used to choose which workflow of the probe
     * definition runs.
     */
    private Driver driver = null;
    
    /**
     * Returns the status object that the most recent process call created and filled.
     */
    public ProbeProcessingStatus getProbeProcessingStatus() {
        return probeProcessingStatus;
    }
    
    /**
     * Creates a child probe that runs against the given sub-system connection with the given driver.
     */
    public GenericChildProbe(String probeId, SubSystemConnection desiredSubsystemConn, Driver driver) {
        super(probeId);
        this.desiredSubsystemConn = desiredSubsystemConn;
        this.driver = driver;
    }
        
    
    /* (non-Javadoc)
     * @see com.renvizo.dc.framework.collector.probe.GenericProbe#process()
     */
    @Override
    public void process() {        
        LogWriter.log.info(String.format("process() Start for child Probe %s", this.probeId));
        // A new status per run keeps results from an earlier run from carrying over into this one.
        this.probeProcessingStatus = new ProbeProcessingStatus(); 
        try { 
            String sysProbeName = probeConfig.getParameter("subsystemName") + "/" + probeConfig.getParameter("probeId");
            String subsystemName = probeConfig.getParameter("subsystemName");
            String probeIdString = subsystemName + "/" + probeId;
            com.renvizo.dc.framework.collector.probe.cdrmConfig.Probe resolvedProbeConfig = CDRMConf.instance().getProbeConfig(subsystemName, probeId);
            
            LogWriter.log.debug("Probe's preprocess is : "+resolvedProbeConfig.getPreProcess());                
            
            PrePostProcessor prePostProcessor = new PrePostProcessor(probeConfig, cdrmVariables);
            
            List<Function> functions = resolvedProbeConfig.getFunction();                       
            // Indexes the functions by name for the workflow executor; if two functions share a
            // name, the later one in the list replaces the earlier.
            Map<String, Function> functionsMap = new HashMap<>();
            
            if (functions != null) {
                for (Function function : functions) {
                    functionsMap.put(function.getName(), function);
                }
                LogWriter.log.debug("List of functions " + functions);
            }
       
            if (resolvedProbeConfig.getPreProcess() != null ) {
                // The -1L id and null host give metadata that is not tied to any sub-system,
                // because pre-processing runs once for the probe and not per server.
                MetaData metadataInstance = probeConfig.getMetaDataInstance(-1L, null);
                Map<String,ActionHandler> actionHandlers = populateUtilRcvrActionHandler(subsystemName, null, metadataInstance, null);
                ActionExecutionResponse actionResponse = prePostProcessor.prePostProcess(resolvedProbeConfig.getPreProcess().getStep(), actionHandlers);
                // The run stops only when the step reports ERROR and its onFail is STOP (any
                // case). A null response, or an error with any other onFail value, lets processing
                // go on.
                if (actionResponse != null && ActionExecutionResponse.Status.ERROR.equals(actionResponse.getStatus())) {
                    if("STOP".equalsIgnoreCase(resolvedProbeConfig.getPreProcess().getStep().getOnFail())) {
                        this.probeProcessingStatus.setOverallStatus(Status.ERROR);
                        LogWriter.log.error("The pre-processing step failed. Action for Onfail is stop, not proceeding further.");
                        return;
                    }
                }
                actionHandlers.clear();
            }
            
            String subSystemNameForProcessing = this.desiredSubsystemConn.getServerAddress();
            // Tags every log line on this thread with the server being processed; the inner
            // finally removes the tag even when the workflow throws, so later logs are not
            // mislabelled.
            MDC.put("mdc_hostnamekey", subSystemNameForProcessing);  
            
            LogWriter.log.info("Processing for server : "+subSystemNameForProcessing);

            // A sub-system with no id falls back to -1L, the same id used for probe-level
            // metadata.
            MetaData metaData = probeConfig.getMetaDataInstance(this.desiredSubsystemConn.getSubSystemId() == null ? -1L : this.desiredSubsystemConn.getSubSystemId().longValue(), subSystemNameForProcessing);
            try {
                Map<String, ActionHandler> actionHandlers = populateActionHandlers(subsystemName, subSystemNameForProcessing, metaData, this.driver);                
                
                WorkFlow selectedWorkFlow = getWorkFlowForDriver(resolvedProbeConfig, driver);
                // With no workflow for the driver, the per-server failure is recorded, an error
                // message is pushed to the listener, and an exception is thrown. The outer catch
                // then sets the overall status to ERROR again, and post-processing is skipped.
                if (selectedWorkFlow == null) {
                    String errorMsg = "Unable to execute workflow for sub-system: " + subSystemNameForProcessing + ". Did not find correct workflow for probe Id : " + probeId + " and driver " + this.driver;
                    LogWriter.log.error(String.format("Unable to process the data collection flow for probe %s due to missing %s", subsystemName + "/" + probeId, " workflow"));
                    this.probeProcessingStatus.setOverallStatus(Status.ERROR , new SubSystemProcessingStatus(subSystemNameForProcessing, errorMsg, Status.ERROR));
                    MsgLog msgLog = new MsgLog(MsgConstants.Level.ERROR, "WORKFLOW_EXEC_FAILURE", errorMsg);
                    msgLog.setHostName(subSystemNameForProcessing);
                    MsgLogListener.getInstance().pushMsg(msgLog);
                    throw new Exception(String.format("Unable to process the data collection flow for probe %s due to missing %s", subsystemName + "/" + probeId, " workFlow"));
                }                
                    
                LogWriter.log.info("Creating WorkflowExecutor for " + sysProbeName +" CDRM processing ");
                WorkflowExecutor workflowExec = new WorkflowExecutor();
                // init must come before run because it hands the executor the workflow, handlers,
                // variables, host and functions it works on.
                workflowExec.init(subsystemName, selectedWorkFlow, actionHandlers, cdrmVariables,subSystemNameForProcessing, functionsMap);
                LogWriter.log.info("Start generic probe workflow processing for " + sysProbeName);
                workflowExec.run();
                // Only a non-success result is copied into the overall status; on success the
                // fresh status from the start of the run is left as it is.
                if (!workflowExec.getSubSystemProcessingStatus().getStatus().equals(Status.SUCCESS)) {
                    this.probeProcessingStatus.setOverallStatus(workflowExec.getSubSystemProcessingStatus().getStatus(), workflowExec.getSubSystemProcessingStatus());
                }                

            } finally {
                MDC.remove("mdc_hostnamekey");
            }

            // Post-processing runs only if the workflow stage did not throw. Its errors are only
            // logged: onFail is not checked here and the overall status is left unchanged.
            if (resolvedProbeConfig.getPostProcess() != null) {                
                Map<String, ActionHandler> actionHandlers = populateUtilRcvrActionHandler(subsystemName, null, probeConfig.getMetaDataInstance(-1L, null), null);
                ActionExecutionResponse actionResponse = prePostProcessor.prePostProcess(resolvedProbeConfig.getPostProcess().getStep(), actionHandlers);
                if (actionResponse != null && ActionExecutionResponse.Status.ERROR.equals(actionResponse.getStatus())) {
                    LogWriter.log.error("Received an error response from the post processing step: "+resolvedProbeConfig.getPostProcess().getStep());
                }
            }
            LogWriter.log.info("End generic probe workflow processing for " + sysProbeName);

        } catch (Error | Exception ex) {
            LogWriter.log.error("Unable to process the data collection flow due to internal errors, check the log for errors", ex);
            this.probeProcessingStatus.setOverallStatus(Status.ERROR);            
        } finally {            
            LogWriter.log.info(String.format("process() Finish for Probe %s", this.probeId));
        }
        
    }
    

    @Override
    public void setProbeConfig(ProbeConfig probeConfig) {
        this.probeConfig = probeConfig;
    }
    
    /**
     * Executes this probe for a specific metadata collector/subsystem.
     * @param report
     * @param metadataCollectorId
     * @param subsystemId
     * @throws IOException
     */
    public void executeProbe(ProbeReport report, String metadataCollectorId, String subsystemId) throws IOException { 
        // Builds the configuration for this probe on the given collector and sub-system before any
        // processing can happen.
        ProbeConfigGenerator probeConfigGenerator = new ProbeConfigGenerator();
        ProbeConfig probeConfig = probeConfigGenerator.getConfig(metadataCollectorId, subsystemId, this.probeId, true, true);
        // A missing configuration raises AssertionError, which is not an IOException, so callers
        // that catch only the declared exception will not catch it.
        if (probeConfig == null)
            throw new AssertionError("Config not found for "+metadataCollectorId+":"+subsystemId+":"+this.probeId);
        setProbeConfig(probeConfig);
        // The variables are looked up by the subsystemName parameter and must be set here, since
        // process passes cdrmVariables to the pre/post processor and the workflow executor.
        this.cdrmVariables = CDRMConf.instance().getVariables(this.probeConfig.getParameter("subsystemName"));

        // For example, RENVIZO_HOME set to /opt/rv gives the raw-data directory
        // /opt/rv/mbs/rawdata on a Unix separator; if the property is unset, the concatenation
        // starts with the text "null".
        String renvizoHome = System.getProperty("RENVIZO_HOME");
        // The report handed in is replaced by whatever installReport returns, and only that
        // returned report is closed below.
        report = ProbeReportUtils.installReport(report, new File(renvizoHome+File.separator+"mbs"+File.separator+"rawdata"), probeConfig);//Install the ProbeReport
        try { 
            this.process();
        } finally {
            // The report is closed in finally, so it is released even if process exits
            // unexpectedly; a null return from installReport is skipped.
            if (report != null)
                report.close();
        }
    }
        
}
