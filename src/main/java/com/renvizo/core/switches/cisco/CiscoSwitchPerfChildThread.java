/*
 * Collects Fibre Channel port statistics from Cisco switches through a CIM-based SwitchDriver and
 * passes them to the inherited postObjects, recording failures as messages. process() casts the
 * inherited driver to SwitchDriver. It then calls generateSwitchPerformanceDetails, which reads
 * the configured address list, probes a single address to choose embedded or DCNM handling, and
 * hands the list to processCiscoEmbeddedAgent or processCiscoDCNMAgent. Those loops set the
 * driver's namespace and instance name before fetching and close its CIMOM connection after each
 * address, so driver state is per address. The log helpers append MsgLog entries to
 * threadMessages, processReturnString turns the reply text into a status code, and main runs
 * collectors standalone.
 */
package com.renvizo.core.switches.cisco;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.spi.util.StatusProcessor;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionInitException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionWriteException;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StandAloneAppStartUtil;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import com.renvizo.switchProd.CIMUtil;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.wbem.cim.CIMInstance;

import org.slf4j.MDC;

/**
 * Supplies the Cisco-specific collection steps to BaseMetaDataChildThread; the cache hooks are
 * left as no-ops, so the class keeps no data between runs.
 */
public class CiscoSwitchPerfChildThread extends BaseMetaDataChildThread {
    public static final String            mailSource             = "CISCO";
    private Vector                        aoItems                = null;
    
    /**
     * Shared by every collection method; it is assigned only in process(), so
     * generateSwitchPerformanceDetails and the two agent loops expect process() to have run first.
     */
    SwitchDriver                          switchDriverHandle     = null;
    
    /**
     * Receiver path appended to CollectorConf.props.getURL() in the connection error texts, by way
     * of getReceiverURL().
     */
    private static final String               STR_WEB_SVC = "/servlet/switchreceiver";
    
    public CiscoSwitchPerfChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception {
        super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
    }
    
    /**
     * Passes this class's name to the base constructor along with the ignoreIsActive flag; main
     * uses this form with ignoreIsActive set to false.
     */
    public CiscoSwitchPerfChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive) throws Exception {
        super(asAppHome, asID, asParentId, ignoreIsActive, CiscoSwitchPerfChildThread.class.getName());
    }
    
    public CiscoSwitchPerfChildThread(String asAppHome, String asID,String asParentID, Object aoConfig, Object aoHeaderConfig,
            Object aoBackupSystemHandle) throws Exception {
        super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig,
                aoBackupSystemHandle);
    }
    
    /**
     * Returns the fixed receiver path; the error helpers build the full Portal address as the
     * configured URL followed by this value.
     */
    protected String getReceiverURL() {
        return STR_WEB_SVC;
    }
    
    /**
     * Runs one collection pass and turns the listed failures into logged messages plus an error
     * flag. Any other exception from generateSwitchPerformanceDetails is not caught here and
     * leaves this method.
     */
    protected void process() throws Exception {
        LogWriter.log.debug(ID + " Entering.");
        switchDriverHandle = (SwitchDriver) driverHandle;
        long lnStartTime = System.currentTimeMillis();
        boolean error = false;
        // Initialize to empty string
        status = "";
        error = false;
        // Each catch logs through a helper before the log line, so threadMessages holds a MsgLog
        // for every failure handled here.
        try {
            generateSwitchPerformanceDetails();
        } catch (DbError aoDbExec) {
            // Wraps the DbError in a plain Exception, so logDbError always takes its
            // LogException-wrapping branch for this call.
            logDbError(new Exception(aoDbExec));
            LogWriter.log.error("Caught a Db Error while saving Switch Details.", aoDbExec);
            error = true;
        } catch (ConnectException aoConExec) {
            logError(aoConExec);
            LogWriter.log.error("Caught a ConnectException while saving Switch Details.", aoConExec);
            error = true;
        } catch (IOException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a IOException while saving Switch Details.", aoIOExec);
            error = true;
        } catch (RENVIZODatarcvrConnectionWriteException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a RENVIZODatarcvrConnectionWriteException while saving Switch Details.", aoIOExec);
            error = true;
        } catch (RENVIZODatarcvrConnectionInitException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a RENVIZODatarcvrConnectionInitException while saving Switch Details.", aoIOExec);
            error = true;
        }
        // The message is chosen only by whether a listed exception was caught; status is appended
        // either way and is empty unless processReturnString set it during this pass.
        if (!error) {
            LogWriter.log.info("Done Switch Details Generation!!! " + status);
        } else {
            LogWriter.log.info("The system encountered an issue while generating Switch Details. Will try again later!!! " + status);
            // returnString is inherited and is logged as is, which may be empty or stale if
            // nothing set it during this pass.
            LogWriter.log.error("Return String if any --> " + returnString);
        }
        LogWriter.log.debug(ID + " Exit."+ (System.currentTimeMillis() - lnStartTime));
    }
    

    protected void cleanup() {
    }
    /**
     * Builds an ERROR-level DATA_CAPTURE_FAILURE message for this collector host. Only IOException
     * and its subclasses, ConnectException among them, get a summary, resolution and detail naming
     * the Portal URL; any other exception carries only the attached exception.
     */
    private void logError(Exception aoExec) {
        MsgLog msgLog = new MsgLog(
                CollectorConf.props.getID(), masterServerId.longValue(),
                CiscoSwitchPerfChildThread.class.getName(), driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(localhost.getHostName());
        // The ConnectException test is already covered by the IOException test, since
        // ConnectException extends IOException.
        if (aoExec instanceof ConnectException || aoExec instanceof IOException) {
            msgLog.setSummary("Connection error while trying to connect to the Portal at "
                    + CollectorConf.props.getURL() + getReceiverURL());
            msgLog.setResolution("Please ensure that the data collector server "
                                    + localhost.getHostName()
                                    + " can communicate with the Portal at "
                                    + CollectorConf.props.getURL()
                                    + getReceiverURL());
            
            msgLog.setDetail("Seems like there is a network issue preventing the data collector server "
                                    + localhost.getHostName()
                                    + " from communicating with the Portal at "
                                    + CollectorConf.props.getURL()
                                    + getReceiverURL());
        }
        // A LogException is attached directly; any other exception is wrapped in a new
        // LogException first.
        if (aoExec instanceof LogException) {
            msgLog.setLogException((LogException) aoExec);
        } else {
            msgLog.setLogException(new LogException(aoExec));
        }
        LogWriter.log.info("{}", msgLog);
        // Echoes to the console only when the validate flag set from the command line equals the
        // verbose raw data mode.
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
            System.out.println();
            System.out.println();
            System.out
                    .println("There was an issue while trying to capture data from cisco Switch(s)!!!");
            msgLog.printToConsole();
            System.out.println();
        }
        // Queues the message on the inherited threadMessages list; every log helper here ends the
        // same way.
        threadMessages.add(msgLog);
    }
    
    /**
     * Like logError but with fixed database texts; the detail quotes returnString, the reply text
     * that processReturnString checks for an SQLException marker.
     */
    private void logDbError(Exception aoExec) {
        MsgLog msgLog = new MsgLog(
                CollectorConf.props.getID(), masterServerId.longValue(),
                CiscoSwitchPerfChildThread.class.getName(), driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(localhost.getHostName());
        msgLog.setSummary("Caught a database error while saving data");
        msgLog.setResolution("There was a database error while saving data. Resolution UNKNOWN");
        msgLog.setDetail("The Data Collector encountered the following database error \""
                                + returnString
                                + "\" while saving data");
        if (aoExec instanceof LogException) {
            msgLog.setLogException((LogException) aoExec);
        } else {
            msgLog.setLogException(new LogException(aoExec));
        }
        LogWriter.log.info("{}", msgLog);
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
            System.out.println();
            System.out.println();
            System.out.println("There was an issue while trying to capture data from from cisco Switch(s)!!!!");
            msgLog.printToConsole();
            System.out.println();
        }
        threadMessages.add(msgLog);
    }

    /**
     * Builds a WARN-level message with no exception attached. A null summary, resolution or detail
     * leaves that field unset, so callers can pass only the parts they have.
     */
    private void logGenericMessage(String summary, String resolution,
            String detail) {
        MsgLog msgLog = new MsgLog(
                CollectorConf.props.getID(), masterServerId.longValue(),
                CiscoSwitchPerfChildThread.class.getName(), driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setLevel(MsgConstants.Level.WARN);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(localhost.getHostName());
        if (summary != null) {
            msgLog.setSummary(summary);
        }
        if (resolution != null) {
            msgLog.setResolution(resolution);
        }
        if (detail != null) {
            msgLog.setDetail(detail);
        }
        LogWriter.log.info("{}", msgLog);
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
            System.out.println();
            System.out.println();
            System.out
                    .println("There was an issue while trying to capture data from from Cisco Switch(s)!!!");
            msgLog.printToConsole();
            System.out.println();
        }
        threadMessages.add(msgLog);
    }

    /**
     * Unlike the other helpers, the message's host name is the agent instance name passed in, not
     * the local host. When that name is null, the texts drop the agent reference and keep only the
     * Portal address.
     */
    private void logErrorForCiscoSMIAgent(String deviceManagerName, Exception aoExec) {

        MsgLog msgLog = new MsgLog(
                CollectorConf.props.getID(), masterServerId.longValue(),
                CiscoSwitchPerfChildThread.class.getName(), driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setHostName(deviceManagerName);
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);

        
        // Only IOException and its subclasses get descriptive texts; for other exceptions only the
        // host name, level, type and any attached exception are set.
        if (aoExec instanceof ConnectException || aoExec instanceof IOException) {
            if(deviceManagerName!= null){
                msgLog.setSummary("Connection error while trying to connect to the Portal at "
                        + CollectorConf.props.getURL() + getReceiverURL() + " while trying to save data for Cisco SMI Agent Performace Statistics " + deviceManagerName);
            }else{
                msgLog.setSummary("Connection error while trying to connect to the Portal at "
                        + CollectorConf.props.getURL() + getReceiverURL());
            }
            msgLog.setResolution("Please verify if the data collector can communicate with the Portal at "
                                    + CollectorConf.props.getURL()
                                    + getReceiverURL());
            if(deviceManagerName!= null){
                msgLog.setDetail("Please verify if the data collector can communicate with the Portal at "
                        + CollectorConf.props.getURL()
                        + getReceiverURL()
                        + ", since the data collector at "
                        + localhost.getHostName()
                        + " failed to connect to the portal while trying to save data for  Cisco SMI Agent Performace Statistics "
                        + deviceManagerName);
            }else{
                msgLog.setDetail("Please verify if the data collector can communicate with the Portal at "
                                        + CollectorConf.props.getURL()
                                        + getReceiverURL());

            }
        }
        // A null exception is allowed and simply leaves the log exception unset.
        if (aoExec != null) {
            if (aoExec instanceof LogException) {
                msgLog.setLogException((LogException) aoExec);
            } else {
                msgLog.setLogException(new LogException(aoExec));
            }
        }

        LogWriter.log.info("{}", msgLog);
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
            System.out.println();
            System.out.println();
            System.out
                    .println("There was an issue while trying to capture data from Cisco Switch(s)!!!");
            msgLog.printToConsole();
            System.out.println();
        }
        threadMessages.add(msgLog);

    }

    
    /**
     * Chooses the agent type and hands off the address list. With one address the driver is asked
     * for agent info: an empty result means the embedded agent, and a CIMInstance first element
     * means DCNM. With zero or several addresses the embedded default is kept and setAgentType is
     * not called.
     */
    public void generateSwitchPerformanceDetails() throws DbError, Exception {
        new Stopwatch();
        Stopwatch stopwatchFcPort = new Stopwatch();
        Stopwatch stopwatchToalTime = new Stopwatch();
        Object[] postArgs = new Object[2];
        postArgs[0] = new Integer(703);
        // Default type; it is used unless the single-address probe finds a CIMInstance.
        SwitchDriver.AgentType agentType = SwitchDriver.AgentType.CISCO_SWITCH_AGENT;
        // The switch addresses come from the server address of the header's backup production
        // connection, parsed into a list by CIMUtil.getIPAddresses.
        String ipAddress = props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress();
        ArrayList objCiscoIPAddressList = CIMUtil.getIPAddresses(ipAddress);

        // An empty list is only reported as a warning; control continues, and the embedded loop
        // then runs zero times.
        if(objCiscoIPAddressList.size() == 0){
            logGenericMessage("The configured Cisco switch  list is empty: " + ipAddress , null,null);
        }
        if(objCiscoIPAddressList.size() == 1){
            String strInstanceName = (String) objCiscoIPAddressList.get(0);
            switchDriverHandle.setInstanceName(strInstanceName);
            ArrayList objAgentList = switchDriverHandle.getAgentInfo(strInstanceName);
            int agentInstancesCount = objAgentList.size();
            if(agentInstancesCount == 0){
                agentType = SwitchDriver.AgentType.CISCO_SWITCH_AGENT;
                LogWriter.log.info("Cisco SMI Agent is Embedded SMI Agent");
            }else if(objAgentList.get(0) instanceof CIMInstance){
                agentType = SwitchDriver.AgentType.CISCO_DCNM_AGENT;
                LogWriter.log.info("Cisco SMI Agent is DCNM SMI Agent");
            }
            switchDriverHandle.setAgentType(agentType);
        }

        // Only these two agent types are dispatched, and each receives the full address list.
        if(agentType == SwitchDriver.AgentType.CISCO_SWITCH_AGENT ){ //Cisco Embedded SMI Agent
            processCiscoEmbeddedAgent(objCiscoIPAddressList, agentType);

        }else if(agentType == SwitchDriver.AgentType.CISCO_DCNM_AGENT ){//Cisco DCNM SMI Agent
            processCiscoDCNMAgent(objCiscoIPAddressList, agentType);
        }

        // Both stopwatches are started at method entry, so each line reports the time of the whole
        // method.
        LogWriter.log.debug("Time Taken to capture all SwitchFcport Stats & Rate Stats: " + stopwatchFcPort.stop());
        LogWriter.log.debug("Time Taken to capture all Data: " + stopwatchToalTime.stop());
    }
    
    /**
     * For each address, sets namespace root/cimv2, lists SANs, and for every SAN fetches switch,
     * port and statistics lists and posts them. An exception for one address is reported, and the
     * loop moves on to the next address.
     */
    public void processCiscoEmbeddedAgent(ArrayList objCiscoIPAddressList, SwitchDriver.AgentType agentType) throws DbError, Exception{
        
        // postArgs is created once and reused for every address and every SAN. Slot 0 is fixed.
        // Slot 1 is rewritten on every pass, and is cleared when the switch list fetch fails, so
        // nothing from an earlier pass is sent.
        Object[] postArgs = new Object[3];
        // Slot 0 carries the integer 703 on every post from this method.
        postArgs[0] = new Integer(703);
        ArrayList objSanList = null;
        if (objCiscoIPAddressList != null) {
            for (int i = 0; i < objCiscoIPAddressList.size(); i++) {
                try {

                    String strEmbedInstanceName = (String) objCiscoIPAddressList.get(i);
                    switchDriverHandle.setNameSpace("root/cimv2");
                    switchDriverHandle.setInstanceName(strEmbedInstanceName);
                    // An empty SAN list means the address gave no data; it is reported and the
                    // address is skipped.
                    objSanList = switchDriverHandle.getAllSAN(strEmbedInstanceName);
                    int aiStgSize = objSanList.size();
                    if(aiStgSize == 0){
                        LogWriter.log.info("The Data Collector was unable to retrieve data from the Cisco Embedded SMI Agent: " + switchDriverHandle.getInstanceName());
                        logGenericMessage(
                                "The Data Collector was unable to retrieve data from the Cisco Embedded SMI Agent: " + switchDriverHandle.getInstanceName(),
                                "Please verify that " + switchDriverHandle.getInstanceName()+ " is the correct IP Address/name of the Cisco SMI Agent. Please verify that " +
                                "the data collector server " + localhost.getHostName() + " can communicate with " + switchDriverHandle.getInstanceName(),
                                null);
                        // This skips to the next address in the list. The finally block still
                        // closes the CIMOM connection first.
                        continue;
                    }
                    // The SAN name is only logged; every fetch inside this loop is keyed by the
                    // address, so each SAN pass requests the same lists for that address.
                    for (int j = 0; j < objSanList.size(); j++) {
                        CIMInstance objSanInstance = (CIMInstance) objSanList.get(j);
                        String strSANName = CIMUtil.extractString(objSanInstance, "Name");
                        LogWriter.log.info("strName of strSANName --> : " + strSANName);
                        
                        // Starting from empty lists means a failed switch fetch leaves a size of
                        // zero, so the test below skips the FC port fetch.
                        ArrayList objPhysicalSwitchList = new ArrayList();
                        ArrayList objPhysicalFcPortList = new ArrayList();
                        try {
                            objPhysicalSwitchList = switchDriverHandle.getAllPhysicalComputerSystem(strEmbedInstanceName);
                            LogWriter.log.info("objPhysicalSwitchList.size: " + objPhysicalSwitchList.size());
                            LogWriter.log.info("objPhysicalSwitchList --> : " + objPhysicalSwitchList.toString());
                            postArgs[1] = objPhysicalSwitchList;
                        } catch (Exception aoExec) {
                            LogWriter.log.error("Not able to get the Physical Switch Instance List for Switches : ",aoExec);
                            postArgs[1] = null;
                        }
                        // With more than one physical switch, the FC port list replaces the switch
                        // list in slot 1. With zero or one switch, slot 1 keeps the switch list,
                        // or null after a failed fetch.
                        if (objPhysicalSwitchList != null && objPhysicalSwitchList.size() > 1) {
                            try {
                                objPhysicalFcPortList = switchDriverHandle.getAllPhysicalSwitchFcPort(strEmbedInstanceName);
                                LogWriter.log.info("objPhysicalFcPortList.size: " + objPhysicalFcPortList.size());
                                LogWriter.log.info("objPhysicalFcPortList --> : " + objPhysicalFcPortList.toString());
                                postArgs[1] = objPhysicalFcPortList;
                            } catch (Exception aoExec) {
                                LogWriter.log.error("Not able to get the Physical Switch FC Port Instance List for Switches : ",aoExec);
                            }
                        }
                        // A failure fetching or posting stats is logged and reported here, so the next SAN
                        // is still attempted. Failures outside this block reach the per-address
                        // catch below.
                        try {
                            // Slot 2 is replaced on every SAN pass, so each post carries the
                            // statistics from its own fetch.
                            ArrayList objSwitchFcPortStatsList = switchDriverHandle.getAllSwitchFcPortStats(strEmbedInstanceName);
                            postArgs[2] = objSwitchFcPortStatsList;
                            postObjects(postArgs,"560","CISCO");
                            
                            // These lines run only after postObjects returns, so the sizes are
                            // logged only for posts that did not throw.
                            LogWriter.log.info("objSwitchFcPortStatsList.size --> : " + objSwitchFcPortStatsList.size());
                            LogWriter.log.info("objSwitchFcPortStatsList --> : " + objSwitchFcPortStatsList.toString());
                        } catch (Exception aoExec) {
                            logErrorForCiscoSMIAgent(switchDriverHandle.getInstanceName(),aoExec);
                            LogWriter.log.error("Not able to get the SwitchFcPort Stats Instances List for Cisco Embedded SMI Agent "+ aoExec);
                        }

                        
                        
                    }
                } catch (Exception aoExec) {
                  logErrorForCiscoSMIAgent(switchDriverHandle.getInstanceName(),aoExec);
                  LogWriter.log.error("There was an issue while capturing Performance Data from Cisco Embedded SMI Agent: " + switchDriverHandle.getInstanceName());
                } finally {
                    // Runs on every path, including the continue for an empty SAN list, so each
                    // address ends with its CIMOM connection closed.
                    switchDriverHandle.closeCIMOMConnection();
                    MDC.get("mdc_hostnamekey");
                }
            }
        }
    }

    /**
     * Like the embedded loop, but it uses namespace cimv2, skips the switch and port fetches, and
     * posts statistics once per address with slot 1 set to null.
     */
    public void processCiscoDCNMAgent(ArrayList objCiscoIPAddressList, SwitchDriver.AgentType agentType) throws DbError, Exception{
        ArrayList objSanList = null;
        Object[] postArgs = new Object[3];
        postArgs[0] = new Integer(703);
        if (objCiscoIPAddressList != null) {
            for (int i = 0; i < objCiscoIPAddressList.size(); i++) {
                try {

                    String strDCNMInstanceName = (String) objCiscoIPAddressList.get(i);
                    switchDriverHandle.setNameSpace("cimv2");
                    switchDriverHandle.setInstanceName(strDCNMInstanceName);
                    // The SAN list is fetched only to check for data; its entries are not
                    // otherwise used.
                    objSanList = switchDriverHandle.getAllSAN(strDCNMInstanceName);

                    int aiStgSize = objSanList.size();
                    if(aiStgSize == 0){
                        LogWriter.log.info("The Data Collector was unable to retrieve data from the Cisco DCNM SMI Agent: " + switchDriverHandle.getInstanceName());
                        logGenericMessage(
                                "The Data Collector was unable to retrieve data from the Cisco  DCNM SMI Agent: " + switchDriverHandle.getInstanceName(),
                                "Please verify that " + switchDriverHandle.getInstanceName()+ " is the correct IP Address/name of the Cisco SMI Agent. Please verify that " +
                                "the data collector server " + localhost.getHostName() + " can communicate with " + switchDriverHandle.getInstanceName(),
                                null);
                        // Unlike the embedded loop's continue, this return ends the whole method,
                        // so later addresses are not processed. The finally block still closes the
                        // connection first.
                        return;
                    }
                    try {
                        ArrayList objSwitchFcPortStatsList = switchDriverHandle.getAllSwitchFcPortStats(strDCNMInstanceName);
                        // Slot 1 is cleared on every post, so DCNM posts never carry switch or
                        // port lists.
                        postArgs[1] = null;
                        postArgs[2] = objSwitchFcPortStatsList;
                        postObjects(postArgs,"560","CISCO");
                        
                        LogWriter.log.info("objSwitchFcPortStatsList.size --> : " + objSwitchFcPortStatsList.size());
                        LogWriter.log.info("objSwitchFcPortStatsList --> : " + objSwitchFcPortStatsList.toString());
                    } catch (Exception aoExec) {
                        logErrorForCiscoSMIAgent(switchDriverHandle.getInstanceName(),aoExec);
                        LogWriter.log.error("Not able to get the SwitchFcPort Stats Instances List for Cisco DCNM  SMI Agent "+ aoExec);
                    }

                    } catch (Exception aoExec) {
                    logErrorForCiscoSMIAgent(switchDriverHandle.getInstanceName(),aoExec);
                    LogWriter.log.error("There was an issue while capturing Performance Data from Cisco DCNM SMI Agent: " + switchDriverHandle.getInstanceName());
                    } finally {
                        switchDriverHandle.closeCIMOMConnection();
                        MDC.get("mdc_hostnamekey");
                    }

            }
        }
    }


    
    /**
     * Checks the reply for markers in a fixed order, and the first match wins. A reply containing
     * the plain FC port statistics marker and also "SQLException" gets that success code and does
     * not throw. A reply with no marker leaves status unchanged.
     */
    protected long processReturnString(String sReturnString) throws DbError {
        if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_STATS_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_STATS_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_RATE_STATS_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_RATE_STATS_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_CISCO_SWITCH_FC_PORT_STATS_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_CISCO_SWITCH_FC_PORT_STATS_LIST;
        } 
        else if (sReturnString.indexOf("SQLException") != -1) {
            // The SQL failure code is stored in status before the DbError is raised, so getStatus
            // reports it afterward.
            status = "999";
            throw new DbError(status);
        }
        // The result is -1 on every path that does not throw.
        return -1;
    }
    
    /**
     * Returns the code last set by processReturnString, or the empty string set at the start of
     * process().
     */
    public String getStatus() {
        return status;
    }
    
    /*
     * This method is used to get serialized cache object. This can be
     * implemented to store cache of any information. Configured time out value
     * should consider stale data.
     */
    public synchronized Object getCache() {
        // There is no cache, so null is returned on every call.
        return null;
    }
    
    /*
     * This method is used to set serialized cache object. This can be
     * implemented to restore cache of any information. Configured time out value
     * should consider stale data.
     */
    public synchronized void setCache(Object serializedCache) {
    
    }
    
    /*
     * Blank implementation for set cache timeout value.
     */
    public void setCacheTimeout(long timeoutInSecs) {
    
    }
    
    /*
     * This method is used to clear cache on demand from outside world object.
     * This can be implemented to clear cache of any information. Optional
     * parameters can be added to specifically clear any info.
     */
    public synchronized void clearCache(String serverName) {
    
    }
    
    /*
     * This is exposed method of clar cache for removing serialized cache.
     */
    public synchronized void clearCache() {
    
    }
    
    /**
     * No cache file is used, so the name is null.
     */
    protected String getCacheFilename() {
        return null;
    }
    
    /**
     * Standalone entry point. If StandAloneAppStartUtil accepts the arguments as a single child
     * collector, args[0] is the parent ID and args[1] is this collector's ID. Otherwise one
     * instance is built for each configured metadata collector.
     */
    public static void main(String[] args) {
        ValidateUtil.initValidateFlag(args);
        try {
            localhost = StandAloneAppStartUtil.getLocalHost();
            if (StandAloneAppStartUtil.processIndividualChildCollector(args)) {
                init(args[0]);
                LogWriter.log.info("The localhost is --> " + localhost);

                new CiscoSwitchPerfChildThread(appHome, args[1],args[0], false);
            } else {
                init(null);
                LogWriter.log.info("The localhost is --> " + localhost);

                List collectors = null;
                if ((CollectorConf.props.getMetaDataCollectors() != null) && (CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null)) {
                    collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
                    int aiSize = collectors.size();
                    for (int aiNo = 0; aiNo < aiSize; aiNo++) {
                        // mainProps is a static field, so it holds the current collector's entry
                        // while its instance is constructed.
                        mainProps = (MetaDataCollectorsType.MetaDataCollectorType) collectors.get(aiNo);
                        // The subsystem ID becomes the collector ID, and the collector header ID
                        // becomes the parent ID.
                        new CiscoSwitchPerfChildThread(appHome, String.valueOf(mainProps.getCollectorHeader().getSubSystemId()),
                        mainProps.getCollectorHeader().getID(), false);
                    }
                }
            }
        } catch (Throwable aoExec) {
            aoExec.printStackTrace();
        }
        uninit();
        // Exits with status 0 whether or not setup succeeded.
        System.exit(0);
    }
}
