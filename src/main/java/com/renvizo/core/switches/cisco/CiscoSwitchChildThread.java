package com.renvizo.core.switches.cisco;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.spi.util.StatusProcessor;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionInitException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionWriteException;
import com.renvizo.dc.util.CiscoSMIAgentAuthenticationException;
import com.renvizo.dc.util.CiscoSMIAgentConnectionException;
import com.renvizo.dc.util.CiscoSMIAgentTimeoutException;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.wbem.cim.CIMInstance;

import org.slf4j.MDC;

/**
 * This class is the handler of Cisco SMI Agent metadata data collection and populated data into portal.
 *
 */
public class CiscoSwitchChildThread extends BaseMetaDataChildThread {

    public final static String                mailSource                 = "CISCO";
    private Vector                            aoItems                    = null;
    SwitchDriver                              switchDriverHandle         = null;

    public boolean                            hasIndicationsLsnrStarted  = false;

    /**
     * Static, so it is shared by every instance in the JVM. Once getZoneAliases hits a connection
     * failure this turns true and nothing here sets it back. From then on every later fabric, SAN
     * and collection cycle skips zone alias data.
     */
    private static boolean                    isZoneAliasDataSkip        = false;

    /**
     * Static and created lazily by the first startIndications call. Later calls, from any
     * instance, reuse it with the connection settings captured that first time.
     */
    public static CiscoSwitchIndicationHelper objCiscoSwitchIndicationHelper = null;


    public CiscoSwitchChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle)
            throws Exception {
        super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
    }

    public CiscoSwitchChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive) throws Exception {
        super(asAppHome, asID, asParentId, ignoreIsActive, CiscoSwitchChildThread.class.getName());

    }

    public CiscoSwitchChildThread(String asAppHome, String asID, String asParentID, Object aoConfig, Object aoHeaderConfig,
            Object aoBackupSystemHandle) throws Exception {
        super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
    }

    @Override
    protected String getReceiverURL() {
        return "/servlet/switchreceiver";
    }

    /**
     * Runs one collection cycle. Only the exception types caught below become portal messages.
     * Anything else, including the plain Exception that the collection methods rethrow, leaves
     * this method.
     */
    @Override
    protected void process() throws Exception {
        LogWriter.log.debug(ID + " Entering.");
        // driverHandle must be a SwitchDriver, or the cast fails before any collection starts.
        switchDriverHandle = (SwitchDriver) driverHandle;
        long startTime = System.currentTimeMillis();
        boolean caughtException = false;
        // Cleared so the log lines below show only the status set by replies during this cycle.
        status = "";

        try {
            generateSwitchDetails();
            // Indications are subscribed only after a collection that threw nothing. They are
            // never subscribed during an install check (the checkinstall property set to any
            // value) or a standalone run.
            if(System.getProperty("checkinstall") == null && !standalone){
                startIndications();
            }
        } catch (DbError aoDbExec) {
            // The DbError is wrapped in a plain Exception. logDbError therefore always stores a
            // new LogException built from the wrapper.
            logDbError(new Exception(aoDbExec));
            LogWriter.log.error("Caught a Db Error while saving Switch Details.", aoDbExec);
            caughtException = true;
        } catch (java.net.ConnectException aoConExec) {
            logError(aoConExec);
            LogWriter.log.error("Caught a ConnectException while saving Switch Details.", aoConExec);
            caughtException = true;
        } catch (java.io.IOException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a IOException while saving Switch Details.", aoIOExec);
            caughtException = true;
        } catch(RENVIZODatarcvrConnectionWriteException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a RENVIZODatarcvrConnectionWriteException while saving Switch Details.", aoIOExec);
            caughtException = true;
        } catch(RENVIZODatarcvrConnectionInitException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a RENVIZODatarcvrConnectionInitException while saving Switch Details.", aoIOExec);
            caughtException = true;
        } catch(CiscoSMIAgentTimeoutException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a CiscoSMIAgentTimeoutException while saving Switch Details.", aoIOExec);
            caughtException = true;
        }catch(CiscoSMIAgentConnectionException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a CiscoSMIAgentConnectionException while saving Switch Details.", aoIOExec);
            caughtException = true;
        }catch(CiscoSMIAgentAuthenticationException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a CiscoSMIAgentAuthenticationException while saving Switch Details.", aoIOExec);
            caughtException = true;
        }

        if (!caughtException) {
            LogWriter.log.info("Done Switch Details Generation!!! " + status);

        } else {
            LogWriter.log.info("The system encountered an issue while generating Switch Details. Will try again later!!! " + status);
            LogWriter.log.error("Return String if any --> " + returnString);
        }

        LogWriter.log.debug(ID + " Exit." + (System.currentTimeMillis() - startTime));
    }

    @Override
    protected void cleanup() {
    }

    /**
     * Builds an ERROR message of type DATA_CAPTURE_FAILURE for the local collector host and queues
     * it in threadMessages. Summary, resolution and detail are filled only for portal I/O errors
     * and the three agent exceptions. The two datarcvr exceptions passed from process() get a
     * message with the exception attached but no text.
     */
    private void logError(Exception aoExec) {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId, "com.renvizo.core.switches.cisco.CiscoSwitchChildThread",
                driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(localhost.getHostName());

        // ConnectException is an IOException, so the second test alone would already cover it.
        if (aoExec instanceof ConnectException || aoExec instanceof IOException) {
            msgLog.setSummary("Connection error while trying to connect to the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
            msgLog.setResolution("Please ensure that the data collector server " + localhost.getHostName() + " can communicate with the Portal at "
                    + CollectorConf.props.getURL() + getReceiverURL());
            msgLog.setDetail("Seems like there is a network issue preventing the data collector server " + localhost.getHostName()
                    + " from communicating with the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
        } else if (aoExec instanceof CiscoSMIAgentConnectionException) {
            msgLog.setSummary("Connection error while trying to connect to Cisco SMI Agent "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setResolution("Please ensure that the data collector server " + localhost.getHostName() + " can communicate with Cisco SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setDetail("Seems like there is a network issue preventing the data collector server " + localhost.getHostName()
                    + " from communicating with Cisco SMI Agent at " + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        } else if (aoExec instanceof CiscoSMIAgentAuthenticationException) {
            msgLog.setSummary("Authentication error while trying to connect to Cisco SMI Agent "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setResolution("Please ensure that the credentials configured to communicate with Cisco SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome() + " is valid.");
            msgLog.setDetail("The data collector server " + localhost.getHostName()
                    + " received an authentication error while communicating with Cisco SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome()
                    + ". Please make sure the userId/password that was configured in the Cisco Switch Collector Policy is valid.");
        } else if (aoExec instanceof CiscoSMIAgentTimeoutException) {
            msgLog.setSummary("Time out error while trying to connect to Cisco SMI Agent "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setResolution("Please ensure that the data collector server " + localhost.getHostName() + " can communicate with Cisco SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setDetail("Seems like there is a network issue preventing the data collector server " + localhost.getHostName()
                    + " from communicating with Cisco SMI Agent at " + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        }

        // An exception that is already a LogException is stored as it is. Anything else is wrapped
        // first.
        if (aoExec instanceof LogException) {
            msgLog.setLogException((LogException) aoExec);
        } else {
            msgLog.setLogException(new LogException(aoExec));
        }

        LogWriter.log.info("{}", msgLog);

        // When validate is 2 the message is also echoed to the console. It is queued in
        // threadMessages either way.
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
            System.out.println();
            System.out.println();
            System.out.println("There was an issue while trying to capture data from Cisco Switch(s)!!!");
            msgLog.printToConsole();
            System.out.println();
        }

        threadMessages.add(msgLog);
    }

    /**
     * Database counterpart of logError. The detail quotes returnString, the last reply kept by
     * processReturnString. For a DbError raised there, that is the reply containing
     * "SQLException".
     */
    private void logDbError(Exception aoExec) {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId, "com.renvizo.core.switches.cisco.CiscoSwitchChildThread",
                driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(localhost.getHostName());

        msgLog.setSummary("Caught a database error while saving data");
        msgLog.setResolution("There was a database error while saving data. Resolution UNKNOWN");
        msgLog.setDetail("The Data Collector encountered the following database error \"" + returnString + "\" while saving data");

        if (aoExec instanceof LogException) {
            msgLog.setLogException((LogException) aoExec);
        } else {
            msgLog.setLogException(new LogException(aoExec));
        }

        LogWriter.log.info("{}", msgLog);

        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
            System.out.println();
            System.out.println();
            System.out.println("There was an issue while trying to capture data from from Cisco Switch(s)!!!!");
            msgLog.printToConsole();
            System.out.println();
        }

        threadMessages.add(msgLog);
    }

    /**
     * WARN-level message with caller-supplied text. A null argument leaves that field unset. Used
     * when the configured address list is empty.
     */
    private void logGenericMessage(String summary, String resolution, String detail) {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId, "com.renvizo.core.switches.cisco.CiscoSwitchChildThread",
                driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setLevel(MsgConstants.Level.WARN);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(localhost.getHostName());

        if (summary != null)
            msgLog.setSummary(summary);

        if (resolution != null)
            msgLog.setResolution(resolution);

        if (detail != null)
            msgLog.setDetail(detail);

        LogWriter.log.info("{}", msgLog);

        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
            System.out.println();
            System.out.println();
            System.out.println("There was an issue while trying to capture data from from Cisco Switch(s)!!!");
            msgLog.printToConsole();
            System.out.println();
        }

        threadMessages.add(msgLog);
    }

    /**
     * Like logError, but the message host is the given device manager name instead of the local
     * host, and a non-null switchObjectId is named in the portal texts. A null aoExec is allowed:
     * it matches no branch, so neither text nor exception is set.
     */
    private void logErrorForSwitch(String deviceManagerName, String switchObjectId, Exception aoExec) {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId, "com.renvizo.core.switches.cisco.CiscoSwitchChildThread",
                driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setHostName(deviceManagerName);
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);

        if (aoExec instanceof ConnectException || aoExec instanceof IOException) {
            // Both callers in this class pass a variable that stays null, so they get the texts
            // without a switch id.
            if (switchObjectId != null) {
                msgLog.setSummary("Connection error while trying to connect to the Portal at " + CollectorConf.props.getURL() + getReceiverURL()
                        + " while trying to save data for Cisco Switch " + switchObjectId);
            } else {
                msgLog.setSummary("Connection error while trying to connect to the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
            }

            msgLog.setResolution("Please verify if the data collector can communicate with the Portal at " + CollectorConf.props.getURL() + getReceiverURL());

            if (switchObjectId != null) {
                msgLog.setDetail(
                        "Please verify if the data collector can communicate with the Portal at " + CollectorConf.props.getURL() + getReceiverURL()
                                + ", since the data collector at " + localhost.getHostName() + " failed to connect to the portal while trying to save data for the Cisco Switch "
                                + switchObjectId);
            } else {
                msgLog.setDetail("Please verify if the data collector can communicate with the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
            }
        } else if (aoExec instanceof CiscoSMIAgentConnectionException) {
            msgLog.setSummary("Connection error while trying to connect to Cisco SMI Agent "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setResolution("Please ensure that the data collector server " + localhost.getHostName() + " can communicate with Cisco SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setDetail("Seems like there is a network issue preventing the data collector server " + localhost.getHostName()
                    + " from communicating with Cisco SMI Agent at " + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        } else if (aoExec instanceof CiscoSMIAgentAuthenticationException) {
            msgLog.setSummary("Authentication error while trying to connect to Cisco SMI Agent "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setResolution("Please ensure that the credentials configured to communicate with Cisco SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome() + " is valid.");
            msgLog.setDetail("The data collector server " + localhost.getHostName()
                    + " received an authentication error while communicating with Cisco SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome()
                    + ". Please make sure the userId/password that was configured in the Cisco Switch Collector Policy is valid.");
        } else if (aoExec instanceof CiscoSMIAgentTimeoutException) {
            msgLog.setSummary("Time out error while trying to connect to Cisco SMI Agent "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setResolution("Please ensure that the data collector server " + localhost.getHostName() + " can communicate with Cisco SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setDetail("Seems like there is a network issue preventing the data collector server " + localhost.getHostName()
                    + " from communicating with Cisco SMI Agent at " + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        }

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
            System.out.println("There was an issue while trying to capture data from Cisco Switch(s)!!!");
            msgLog.printToConsole();
            System.out.println();
        }

        threadMessages.add(msgLog);
    }

    /**
     * Database counterpart of logErrorForSwitch. The resolution names deviceManagerName, while the
     * summary and detail name switchObjectId.
     */
    private void logDbErrorForSwitch(String deviceManagerName, String switchObjectId, Exception aoExec) {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId, "com.renvizo.core.switches.cisco.CiscoSwitchChildThread",
                driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setHostName(deviceManagerName);
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);

        msgLog.setSummary("Caught a database error while saving data for Cisco Switch " + switchObjectId);
        msgLog.setResolution(
                "There was a database error while saving data for Cisco Switch " + deviceManagerName + ". Resolution UNKNOWN");
        msgLog.setDetail("The Data Collector encountered the following database error \"" + returnString
                + "\" while saving data for Cisco Switch " + switchObjectId);

        if (aoExec instanceof LogException) {
            msgLog.setLogException((LogException) aoExec);
        } else {
            msgLog.setLogException(new LogException(aoExec));
        }

        LogWriter.log.info("{}", msgLog);

        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
            System.out.println();
            System.out.println();
            System.out.println("There was an issue while trying to capture data from Cisco Switch!!!");
            msgLog.printToConsole();
            System.out.println();
        }

        threadMessages.add(msgLog);
    }

    /**
     * Called only from process(), after a collection that threw nothing.
     */
    private void startIndications() throws Exception {
        LogWriter.log.info("startIndications Method");

        // Only the first call builds the helper. Its HTTPS flag, credentials, server address,
        // ports, namespace and receiver URL therefore come from whichever instance got here first.
        // subscribeIndications below still runs on every call.
        if (objCiscoSwitchIndicationHelper == null) {

            objCiscoSwitchIndicationHelper = new CiscoSwitchIndicationHelper(switchDriverHandle.isUseHttps(), switchDriverHandle.getUserName(),
                    switchDriverHandle.getPassword(), props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress(),
                    switchDriverHandle.getDefaultHttpPort(), switchDriverHandle.getDefaultHttpsPort(), switchDriverHandle.getNameSpace(), config, headerConfig,
                    masterServerId, standalone, CollectorConf.props.getURL() + getReceiverURL());

        }

        objCiscoSwitchIndicationHelper.subscribeIndications();
    }

    public void generateSwitchDetails() throws DbError,  Exception {
        SwitchDriver.AgentType agentType = SwitchDriver.AgentType.CISCO_SWITCH_AGENT;

        // The configured server address is expanded into one entry per agent address. Each entry
        // later becomes the CIM instance name for one pass of the collection loop.
        String ipAddress = props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress();
        ArrayList objCiscoIPAddressList = CIMUtil.getIPAddresses(ipAddress);
        // An empty list posts nothing to the portal, not even the start marker. Only a warning
        // message is queued.
        if (objCiscoIPAddressList.size() == 0) {
            logGenericMessage("The configured Cisco switch  list is empty: " + ipAddress, null, null);
            return;
        } else if (objCiscoIPAddressList.size() == 1) {
            String strInstanceName = (String) objCiscoIPAddressList.get(0);
            switchDriverHandle.setInstanceName(strInstanceName);
            ArrayList objAgentList = switchDriverHandle.getAgentInfo(strInstanceName);
            int agentInstancesCount = objAgentList.size();
            // Zero agent info instances means the embedded agent. A non-empty list counts as
            // CISCO_DCNM_AGENT only when its first element is a CIMInstance. Any other element
            // type leaves the default.
            if (agentInstancesCount == 0) {
                agentType = SwitchDriver.AgentType.CISCO_SWITCH_AGENT;
                LogWriter.log.info("Cisco SMI Agent is Embedded SMI Agent");
            } else {
                if (objAgentList.get(0) instanceof CIMInstance) {
                    agentType = SwitchDriver.AgentType.CISCO_DCNM_AGENT;
                    LogWriter.log.info("Cisco SMI Agent is DCNM SMI Agent");
                }
            }

            // Set on the driver before either collection method runs, so it already holds the
            // detected type when they start.
            switchDriverHandle.setAgentType(agentType);
        }

        if (agentType == SwitchDriver.AgentType.CISCO_SWITCH_AGENT) {
            processCiscoEmbeddedAgent(objCiscoIPAddressList, agentType);
        } else if (agentType == SwitchDriver.AgentType.CISCO_DCNM_AGENT) {
            processCiscoDCNMAgent(objCiscoIPAddressList, agentType);
        }
    }

    /**
     * Collects from an agent detected as CISCO_DCNM_AGENT. For each address it walks each SAN,
     * then that SAN's VSAN fabrics with their logical switches and zones, then the SAN's physical
     * switches, posting each level to the portal. The order matters: the ids returned by the SAN,
     * fabric and switch posts go into the payload of the posts beneath them. A parent post that
     * yields -1 or 0 skips its whole subtree.
     */
    public void processCiscoDCNMAgent(ArrayList objCiscoIPAddressList, SwitchDriver.AgentType agentType) throws DbError, Exception {
        final Stopwatch timer1 = new Stopwatch();
        final Stopwatch timer2 = new Stopwatch();
        CIMInstance objSanInstance = null;
        String strSanObjectId = null;
        // oaObj2 and oaObj3 are reused for every post in this method. Slot 0 holds a fixed code,
        // slot 1 is normally a parent id, and the later slots carry the payload. Nothing clears
        // them between posts, so each post must set every slot it depends on. A slot it leaves
        // alone still holds the previous post's value.
        final Object[] oaObj2 = new Object[2];
        final Object[] oaObj3 = new Object[5];
        // The same code goes in slot 0 of both arrays. processCiscoEmbeddedAgent sends 70300
        // instead.
        oaObj2[0] = new Integer(70301);
        oaObj3[0] = new Integer(70301);
        long lSanID = 0;
        long lFabricID = 0L;
        long lSwitchID = 0;
        oaObj2[1] = masterServerId;
        // Start marker posted once before any SAN, with the master server id. The matching end
        // post uses the same payload and runs only when no exception escaped the loop.
        postObjects(oaObj2, "500", "CISCO");
        try {
            if (objCiscoIPAddressList != null) {
                // Shared across all addresses and SANs of this run. The first fabric seen with a
                // given VSAN name gets its logical switch and zone data collected, and later
                // fabrics with that name do not.
                HashMap vSanWWNToVSanWWNMap = new HashMap();
                // One timestamp for the whole run. Every SAN in the loop is posted with this same
                // value, not with its own start time.
                long startSanTransTime = System.currentTimeMillis();
                // Ids of every SAN the portal accepted in this run, sent as one set after all
                // addresses. An id returned twice appears once.
                HashSet dbSanId = new HashSet();
                LogWriter.log.info("startSanTransTime : " + startSanTransTime);
                for (int i = 0; i < objCiscoIPAddressList.size(); i++) {
                    try {
                        // Set again for every address. The namespace here is "cimv2", whereas
                        // processCiscoEmbeddedAgent uses "root/cimv2".
                        switchDriverHandle.setNameSpace("cimv2");
                        switchDriverHandle.setInstanceName((String) objCiscoIPAddressList.get(i));
                        try {
                            ArrayList objSanList = switchDriverHandle.getAllSAN((String)objCiscoIPAddressList.get(i));
                            for (int isan = 0; isan < objSanList.size(); isan++) {
                                objSanInstance = (CIMInstance) objSanList.get(isan);
                                String strSANName = CIMUtil.extractString(objSanInstance, "Name");
                                LogWriter.log.info("strName of strSANName --> : " + strSANName);
                                String sanIndexString = strSANName;
                                // Backslashes in the SAN name become underscores before the name
                                // is used as the key prefix for the driver calls. Fabric and
                                // logical switch names get the same treatment. Example: SAN "a\b",
                                // fabric "f" and switch "s" give sanFabSwitchString
                                // "a_b_f_s_LOGICAL". processCiscoEmbeddedAgent keeps backslashes
                                // as they are.
                                sanIndexString = sanIndexString.replace("\\", "_");
                                LogWriter.log.info("objSanInstance --> : " + objSanInstance.toString());
                                oaObj2[1] = objSanInstance;
                                lSanID = postObjects(oaObj2, "504", "CISCO");
                                // The id comes from processReturnString. -1 means the reply had no
                                // usable id, and 0 is handled the same way. Either one skips this
                                // SAN's fabrics and physical switches.
                                if (lSanID != -1 && lSanID != 0) {
                                    dbSanId.add(new Long(lSanID));
                                    oaObj3[1] = new Long(lSanID);
                                    oaObj3[2] = startSanTransTime;
                                    postObjects(oaObj3, "554", "CISCO");
                                    ArrayList objFabricList = new ArrayList();
                                    ArrayList objSwitchList = new ArrayList();
                                    // A failed fabric lookup is only logged. The list stays empty,
                                    // no fabric is processed, and collection goes on with this
                                    // SAN's physical switches.
                                    try {
                                        objFabricList = switchDriverHandle.getAllFabricUsingSanInFabric(objSanInstance, sanIndexString);
                                        LogWriter.log.error("objFabricList.size : " + objFabricList.size());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the VSAN Instance List for SAN : " + objSanInstance.getObjectPath(), aoExec);
                                    }

                                    for (int ifab = 0; ifab < objFabricList.size(); ifab++) {
                                        boolean isVsanPresent = false;
                                        CIMInstance objFabricInstance = (CIMInstance) objFabricList.get(ifab);

                                        String strVsanStatus = CIMUtil.extractString(objFabricInstance, "Status");
                                        LogWriter.log.info("strVsanStatus of VSAN --> : " + strVsanStatus);

                                        String strVsanID = CIMUtil.extractString(objFabricInstance, "VSANId");
                                        LogWriter.log.info("iVsan of VSAN --> : " + strVsanID);
                                        if (strVsanID == null) {
                                            strVsanID = CIMUtil.getVsanID(objFabricInstance);
                                        }

                                        String strVSANName = CIMUtil.extractString(objFabricInstance, "Name");
                                        LogWriter.log.info("strName of VSAN --> : " + strVSANName);

                                        String fabIndexString = strVSANName;
                                        if (fabIndexString != null) {
                                            fabIndexString = fabIndexString.replace("\\", "_");
                                        }

                                        String strElementName = CIMUtil.extractString(objFabricInstance, "ElementName");
                                        LogWriter.log.info("strElementName of VSAN --> : " + strElementName);

                                        LogWriter.log.info("objFabricInstance --> : " + objFabricInstance.toString());

                                        String sanFabString = sanIndexString + '_' + fabIndexString;

                                        // A null VSAN name also takes the else branch. A fabric
                                        // without a name is therefore treated as already present,
                                        // and its logical switch and zone data are skipped.
                                        if (strVSANName != null && !vSanWWNToVSanWWNMap.containsKey(strVSANName)) {
                                            vSanWWNToVSanWWNMap.put(strVSANName, strVSANName);

                                        } else {
                                            LogWriter.log.info("VSAN is ID is already present. No need to collect Logical data Data and Zone Data --> : " + strVsanID + " "
                                                    + strVSANName + " " + strElementName);

                                            // The fabric itself is still posted below. Only the
                                            // switch-level and zone data are skipped for a
                                            // repeated VSAN.
                                            isVsanPresent = true;
                                        }

                                        oaObj3[1] = lSanID;
                                        oaObj3[2] = objFabricInstance;

                                        // The returned fabric id becomes slot 1 of the
                                        // logical-switch, port and zone posts that follow.
                                        lFabricID = postObjects(oaObj3, "505", "CISCO");
                                        if (lFabricID != -1 && lFabricID != 0) {
                                            oaObj2[1] = lFabricID;
                                            postObjects(oaObj2, "502", "CISCO");
                                            oaObj3[2] = new Long(lFabricID);

                                            objSwitchList = new ArrayList();
                                            try {
                                                objSwitchList = switchDriverHandle.getAllSwitchUsingFabric(objFabricInstance, sanFabString);
                                                LogWriter.log.info("objSwitchList.size : " + objSwitchList.size());
                                            } catch (Exception aoExec) {
                                                LogWriter.log.error("Not able to get the Switch Instance List for Fabric : " + objFabricInstance.getObjectPath(), aoExec);
                                            }

                                            for (int iswitch = 0; iswitch < objSwitchList.size(); iswitch++) {
                                                CIMInstance objSwitchInstance = (CIMInstance) objSwitchList.get(iswitch);
                                                String strLogicalSwitchName = CIMUtil.extractString(objSwitchInstance, "Name");
                                                LogWriter.log.info("strLogicalSwitchName --> : " + strLogicalSwitchName);
                                                LogWriter.log.info("objSwitchInstance --> : " + objSwitchInstance.toString());
                                                strLogicalSwitchName = strLogicalSwitchName.replace("\\", "_");

                                                String switchIndexString = strLogicalSwitchName + '_' + "LOGICAL";
                                                String sanFabSwitchString = sanFabString + '_' + switchIndexString;

                                                // Switches of a repeated VSAN are still listed, but
                                                // none of them is posted.
                                                if (!isVsanPresent) {
                                                    oaObj3[1] = new Long(lSanID);
                                                    oaObj3[2] = new Long(lFabricID);
                                                    oaObj3[3] = objSwitchInstance;
                                                    lSwitchID = postObjects(oaObj3, "506", "CISCO");
                                                    // A switch the portal did not accept is skipped
                                                    // together with its ports. The loop goes on with the
                                                    // next switch.
                                                    if (lSwitchID == -1 || lSwitchID == 0) {
                                                        LogWriter.log.warn("SwitchID ID is " + lSwitchID);
                                                        continue;
                                                    }
                                                    oaObj2[1] = lFabricID;
                                                    postObjects(oaObj2, "503", "CISCO");
                                                    oaObj3[1] = new Long(lFabricID);

                                                    // A VSAN whose Status is "down", in any letter case,
                                                    // gets its switch posted but no port, endpoint or
                                                    // connection data. The same test gates zone
                                                    // collection below.
                                                    if (!strVsanStatus.equalsIgnoreCase("down")) {
                                                        // Each list starts empty. When a lookup below fails,
                                                        // the later steps that take that list as input run
                                                        // on an empty list instead of being skipped.
                                                        ArrayList objSwitchFcPortList = new ArrayList();
                                                        ArrayList objSanProtocolEndPointList = new ArrayList();
                                                        ArrayList objSanProtocolEndPointUsingSwitchActiveConnList = new ArrayList();
                                                        ArrayList objFcportFromEndPointActiveConnList = new ArrayList();
                                                        ArrayList objFCPortSAPImplementationFromActiveConnList = new ArrayList();
                                                        try {
                                                            objSwitchFcPortList = switchDriverHandle.getAllLogicalPortsUsingSwitch(objSwitchInstance, sanFabSwitchString);
                                                            oaObj3[2] = objSwitchFcPortList;
                                                            postObjects(oaObj3, "508", "CISCO");
                                                            LogWriter.log.info("objLogicalSwitchFcPortList.size: " + objSwitchFcPortList.size());
                                                            LogWriter.log.info("objLogicalSwitchFcPortList --> : " + objSwitchFcPortList.toString());
                                                        } catch (Exception aoExec) {
                                                            LogWriter.log.error("Not able to get the Port Instance List for Switch : " + objSwitchInstance.getObjectPath(), aoExec);
                                                        }

                                                        try {

                                                            objSanProtocolEndPointList = switchDriverHandle.getAllSANProtocolEndPointsForSwitchFcport(objSwitchFcPortList, sanFabSwitchString);
                                                            oaObj3[1] = new Long(lFabricID);
                                                            oaObj3[2] = objSanProtocolEndPointList;
                                                            postObjects(oaObj3, "511", "CISCO");
                                                            LogWriter.log.info("objSanProtocolEndPointList.size : " + objSanProtocolEndPointList.size());
                                                            LogWriter.log.info("objSanProtocolEndPointList --> : " + objSanProtocolEndPointList.toString());

                                                        } catch (Exception aoExec) {
                                                            LogWriter.log.error("Not able to get SanProtocolEndPoint List for the Switch" + objSwitchInstance.getObjectPath(), aoExec);
                                                        }

                                                        try {

                                                            objSanProtocolEndPointUsingSwitchActiveConnList = switchDriverHandle.getAllSANProtocolEndPointsUsingSwitchActiveConnection(
                                                                    objSanProtocolEndPointList, sanFabSwitchString);
                                                            oaObj3[2] = objSanProtocolEndPointUsingSwitchActiveConnList;
                                                            postObjects(oaObj3, "544", "CISCO");
                                                            LogWriter.log.info("objSanProtocolEndPointUsingSwitchActiveConnList.size: " + objSanProtocolEndPointUsingSwitchActiveConnList.size());
                                                            LogWriter.log.info("objSanProtocolEndPointUsingSwitchActiveConnList --> : " + objSanProtocolEndPointUsingSwitchActiveConnList.toString());

                                                        } catch (Exception aoExec) {
                                                            LogWriter.log.error("Not able to get SanProtocolEndPoint Using SwitchActiveConnList List for the Switch " + objSwitchInstance.getObjectPath(), aoExec);
                                                        }

                                                        try {

                                                            objFcportFromEndPointActiveConnList = switchDriverHandle.getAllFcPortUsingSANActiveConn(objSanProtocolEndPointUsingSwitchActiveConnList,
                                                                    sanFabSwitchString);
                                                            LogWriter.log.info("objFcportFromEndPointActiveConnList.size: " + objFcportFromEndPointActiveConnList.size());

                                                            LogWriter.log.info("objFcportFromEndPointActiveConnList --> : " + objFcportFromEndPointActiveConnList.toString());

                                                        } catch (Exception aoExec) {
                                                            LogWriter.log.error("Not able to get FcPort Using SanProtocolEndpoint got from SanActive Conn List for the Switch " + objSwitchInstance.getObjectPath(),
                                                                    aoExec);
                                                        }

                                                        try {

                                                            objFCPortSAPImplementationFromActiveConnList = switchDriverHandle.getAllSwitchFcportUsingSANProtocolEndPoints(
                                                                    objSanProtocolEndPointUsingSwitchActiveConnList, sanFabSwitchString);
                                                            LogWriter.log.info("objFCPortSAPImplementationFromActiveConnList.size: " + objFCPortSAPImplementationFromActiveConnList.size());

                                                            LogWriter.log.info("objFCPortSAPImplementationFromActiveConnList --> : " + objFCPortSAPImplementationFromActiveConnList.toString());

                                                        } catch (Exception aoExec) {
                                                            LogWriter.log.error("Not able to get FcPort Using SanProtocolEndpoint got from SanActive Conn List for the Switch " + objSwitchInstance.getObjectPath(),
                                                                    aoExec);
                                                        }

                                                        LogWriter.log.info("objFCPortSAPImplementationFromActiveConnList.size: " + objFCPortSAPImplementationFromActiveConnList.size());
                                                        // These two posts sit outside any try. Unlike the
                                                        // lookups above, an exception from them is not
                                                        // confined to this switch. Slot 1 still holds
                                                        // lFabricID from before the endpoint post.
                                                        oaObj3[2] = objFCPortSAPImplementationFromActiveConnList;
                                                        postObjects(oaObj3, "545", "CISCO");

                                                        LogWriter.log.info("objFcportFromEndPointActiveConnList.size: " + objFcportFromEndPointActiveConnList.size());
                                                        oaObj3[2] = objFcportFromEndPointActiveConnList;
                                                        postObjects(oaObj3, "513", "CISCO");

                                                    }
                                                }

                                            }

                                            // Zone data is collected once per fabric, after all
                                            // its switches, and only for a VSAN that is neither
                                            // down nor a repeat.
                                            if (!strVsanStatus.equalsIgnoreCase("down") && !isVsanPresent) {

                                                oaObj2[1] = lFabricID;
                                                postObjects(oaObj2, "546", "CISCO");
                                                ArrayList zoneSetList = new ArrayList();
                                                ArrayList objZoneList = new ArrayList();
                                                ArrayList objZoneMemberShipList = new ArrayList();
                                                try {

                                                    // Each zone step feeds the next: zone sets give
                                                    // zones, and zones give membership data and aliases.
                                                    // A failed step leaves its list empty, and the steps
                                                    // after it receive that empty list.
                                                    zoneSetList = switchDriverHandle.getAllZoneSetInFabric(objFabricInstance, sanFabString);
                                                    oaObj3[1] = new Long(lFabricID);
                                                    oaObj3[2] = zoneSetList;
                                                    postObjects(oaObj3, "524", "CISCO");
                                                    LogWriter.log.info("zoneSetList.size : " + zoneSetList.size());
                                                    LogWriter.log.info("objZoneSetList --> : " + zoneSetList.toString());

                                                } catch (Exception aoExec) {
                                                    LogWriter.log.error("Not able to get ZoneSet List from the fabric" + objFabricInstance.getObjectPath(), aoExec);
                                                }

                                                try {

                                                    ArrayList objZoneCapablitiesList = switchDriverHandle.getAllZoneCapablitiesInFabric(objFabricInstance, sanFabString);
                                                    oaObj3[2] = objZoneCapablitiesList;
                                                    postObjects(oaObj3, "526", "CISCO");
                                                    LogWriter.log.info("objZoneCapablitiesList.size : " + objZoneCapablitiesList.size());
                                                    LogWriter.log.info("objZoneCapablitiesList --> : " + objZoneCapablitiesList.toString());

                                                } catch (Exception aoExec) {
                                                    LogWriter.log.error("Not able to get ZoneCapablities from the Fabric " + objFabricInstance.getObjectPath(), aoExec);
                                                }

                                                try {

                                                    objZoneList = switchDriverHandle.getAllZonesInZoneSet(zoneSetList, sanFabString);
                                                    oaObj3[2] = objZoneList;
                                                    postObjects(oaObj3, "525", "CISCO");
                                                    LogWriter.log.info("objZoneList.size : " + objZoneList.size());
                                                    LogWriter.log.info("objZoneList --> : " + objZoneList.toString());

                                                } catch (Exception aoExec) {
                                                    LogWriter.log.error("Not able to get zoneList List uisng zoneSet from the fabric" + objFabricInstance.getObjectPath(), aoExec);
                                                }

                                                try {

                                                    objZoneMemberShipList = switchDriverHandle.getAllZonesMemberShipSettingData(objZoneList, sanFabString);
                                                    oaObj3[2] = objZoneMemberShipList;
                                                    postObjects(oaObj3, "527", "CISCO");
                                                    LogWriter.log.info("objZoneMemberShipList.size : " + objZoneMemberShipList.size());
                                                    LogWriter.log.info("objZoneMemberShipList --> : " + objZoneMemberShipList.toString());

                                                } catch (Exception aoExec) {
                                                    LogWriter.log.error("Not able to get ZoneMemberShip using zone List from the fabric: " + objFabricInstance.getObjectPath(), aoExec);
                                                }

                                                try {

                                                    ArrayList objZoneAliasList = switchDriverHandle.getAllZonesAlias(objZoneMemberShipList, sanFabString);
                                                    oaObj3[2] = objZoneAliasList;
                                                    postObjects(oaObj3, "528", "CISCO");
                                                    LogWriter.log.info("objZoneAliasList.size : " + objZoneAliasList.size());
                                                    LogWriter.log.info("objZoneAliasList --> : " + objZoneAliasList.toString());

                                                } catch (Exception aoExec) {
                                                    LogWriter.log.error("Not able to get ZoneAlias using zoneMemberShip List from the fabric: " + objFabricInstance.getObjectPath(), aoExec);
                                                }

                                                ArrayList objZoneAliasUsingZoneList = new ArrayList();
                                                try {

                                                    objZoneAliasUsingZoneList = switchDriverHandle.getAllZonesAliasUsingZone(objZoneList, sanFabString);
                                                    LogWriter.log.info("objZoneAliasUsingZoneList.size : " + objZoneAliasUsingZoneList.size());
                                                    LogWriter.log.info("objZoneAliasUsingZoneList --> : " + objZoneAliasUsingZoneList.toString());
                                                } catch (Exception aoExec) {
                                                    LogWriter.log.error("Not able to get ZoneAlias using zoneMemberShip List from the fabric: " + objFabricInstance.getObjectPath(), aoExec);
                                                }

                                                ArrayList objZoneMemberUsingZoneAliasList = new ArrayList();
                                                try {
                                                    objZoneMemberUsingZoneAliasList = switchDriverHandle.getAllZonesMembersUsingZoneAlias(objZoneAliasUsingZoneList, sanFabString);
                                                    LogWriter.log.info("objZoneMemberUsingZoneAliasList.size : " + objZoneMemberUsingZoneAliasList.size());
                                                    LogWriter.log.info("objZoneMemberUsingZoneAliasList --> : " + objZoneMemberUsingZoneAliasList.toString());
                                                } catch (Exception aoExec) {
                                                    LogWriter.log.error("Not able to get ZoneMember using zone Alias from the fabric: " + objFabricInstance.getObjectPath(), aoExec);
                                                }

                                                // Maps each zone alias object path to the zone ids
                                                // it belongs to, taken from the alias field of each
                                                // returned alias instance. Example: alias A returned
                                                // once with alias Z1 and once with Z2 gives A ->
                                                // [Z1, Z2]. The second map keeps the last alias
                                                // instance seen for each path.
                                                HashMap ZoneAliasInstanceIdToZoneInstanceIdToListMap = new HashMap();
                                                HashMap ZoneAliasInstanceIdToZoneAliasInstanceMap = new HashMap();
                                                for (int k = 0; k < objZoneAliasUsingZoneList.size(); k++) {
                                                    CIMInstance objZoneAlias = (CIMInstance) objZoneAliasUsingZoneList.get(k);
                                                    String zoneAliasObjectId = CIMUtil.getObjectPath(objZoneAlias.getObjectPath().toString());
                                                    String zoneObjectId = objZoneAlias.getAlias();
                                                    ZoneAliasInstanceIdToZoneAliasInstanceMap.put(zoneAliasObjectId, objZoneAlias);

                                                    if (ZoneAliasInstanceIdToZoneInstanceIdToListMap != null
                                                            && !ZoneAliasInstanceIdToZoneInstanceIdToListMap.containsKey(zoneAliasObjectId)) {
                                                        ArrayList ZoneList = new ArrayList();
                                                        ZoneList.add(zoneObjectId);

                                                        ZoneAliasInstanceIdToZoneInstanceIdToListMap.put(zoneAliasObjectId, ZoneList);
                                                    } else {
                                                        ArrayList ZoneListMap = (ArrayList) ZoneAliasInstanceIdToZoneInstanceIdToListMap.get(zoneAliasObjectId);
                                                        //For Update Mode
                                                        ZoneListMap.add(zoneObjectId);
                                                        ZoneAliasInstanceIdToZoneInstanceIdToListMap.put(zoneAliasObjectId, ZoneListMap);

                                                    }

                                                }

                                                // For each member M of alias A this emits one copy
                                                // of M per zone of A, with its alias set to that
                                                // zone id. The key "M|Z" drops repeats, so M reached
                                                // through two aliases of the same zone Z is emitted
                                                // once. It also emits one copy of A's instance per
                                                // member, with its alias set to M. These copies are
                                                // not deduplicated.
                                                ArrayList refinedZoneToZoneMemberList = new ArrayList();
                                                ArrayList zoneMemberToZoneAliasList = new ArrayList();
                                                HashMap refinedZoneToZoneMemberMap = new HashMap();

                                                for (int m = 0; m < objZoneMemberUsingZoneAliasList.size(); m++) {
                                                    CIMInstance objZoneMember = (CIMInstance) objZoneMemberUsingZoneAliasList.get(m);

                                                    String zoneMemberObjectId = CIMUtil.getObjectPath(objZoneMember.getObjectPath().toString());

                                                    String zoneAliasId = objZoneMember.getAlias();

                                                    ArrayList zoneObjectIdList = (ArrayList) ZoneAliasInstanceIdToZoneInstanceIdToListMap.get(zoneAliasId);

                                                    // The member's alias field must be an alias path
                                                    // present in the map built above. The list found
                                                    // there drives the per-zone copies.
                                                    for (int j = 0; j < zoneObjectIdList.size(); j++) {
                                                        String zoneObjectId = (String) zoneObjectIdList.get(j);
                                                        String key = zoneMemberObjectId + '|' + zoneObjectId;
                                                        if (!refinedZoneToZoneMemberMap.containsKey(key)) {
                                                            refinedZoneToZoneMemberMap.put(key, key);

                                                            // One member can pair with several zones, and each
                                                            // pairing needs its own alias value. So a copy is
                                                            // made per pairing rather than changing the instance
                                                            // taken from objZoneMemberUsingZoneAliasList.
                                                            CIMInstance objRefinedZoneMemInst = (CIMInstance) objZoneMember.clone();
                                                            objRefinedZoneMemInst.setAlias(zoneObjectId);

                                                            refinedZoneToZoneMemberList.add(objRefinedZoneMemInst);

                                                        }
                                                    }

                                                    CIMInstance objZoneAlias = (CIMInstance) ZoneAliasInstanceIdToZoneAliasInstanceMap.get(zoneAliasId);
                                                    CIMInstance objRefinedZoneAlias = (CIMInstance) objZoneAlias.clone();
                                                    objRefinedZoneAlias.setAlias(zoneMemberObjectId);
                                                    zoneMemberToZoneAliasList.add(objRefinedZoneAlias);
                                                }

                                                LogWriter.log.info("Number Of refinedZoneToZoneMemberList  : " + refinedZoneToZoneMemberList.size());
                                                LogWriter.log.info("Number Of zoneMemberToZoneAliasList  : " + zoneMemberToZoneAliasList.size());

                                                try {
                                                    oaObj3[2] = refinedZoneToZoneMemberList;
                                                    // 527 and 528 were already posted above with the raw
                                                    // lists. Here the refined lists go out again under
                                                    // the same codes.
                                                    postObjects(oaObj3, "527", "CISCO");
                                                } catch (Exception aoExec) {
                                                    LogWriter.log.error("Not able to Load ZoneMemberShip using zone List from the fabric: " + objFabricInstance.getObjectPath(), aoExec);
                                                }

                                                try {
                                                    oaObj3[2] = zoneMemberToZoneAliasList;
                                                    postObjects(oaObj3, "528", "CISCO");
                                                } catch (Exception aoExec) {
                                                    LogWriter.log.error("Not able to Load ZoneAlias using zoneMember List from the fabric: " + objFabricInstance.getObjectPath(), aoExec);
                                                }
                                            }
                                        } else {
                                            LogWriter.log.warn("Fabric ID is " + lFabricID);
                                        }

                                    }

                                    // Physical switches are collected per SAN after the fabric
                                    // loop. They run even when the fabric lookup failed or every
                                    // fabric post was rejected.
                                    ArrayList objPhysicalSwitch = new ArrayList();
                                    try {
                                        objPhysicalSwitch = switchDriverHandle.getPhysicalSwitchForAdminDomain(objSanInstance, sanIndexString);
                                        LogWriter.log.info("objPhysicalSwitch.size: " + objPhysicalSwitch.size());
                                        LogWriter.log.info("objPhysicalSwitch --> : " + objPhysicalSwitch.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Physical Switch Instance List for Switches : ", aoExec);
                                    }

                                    for (int k = 0; k < objPhysicalSwitch.size(); k++) {
                                        CIMInstance objPhysicalcompInstance = (CIMInstance) objPhysicalSwitch.get(k);
                                        LogWriter.log.info("objPhysicalcompInstance objectpath --> : " + objPhysicalcompInstance.getObjectPath());

                                        String strPrimarySwitchName = CIMUtil.extractString(objPhysicalcompInstance, "Name");

                                        // Here the physical key is built from the SAN prefix
                                        // alone, not from a fabric, and the switch name keeps any
                                        // backslashes. Example: SAN key "a_b" and switch "p" give
                                        // "a_b_p_PHYSICAL".
                                        String phySwitchIndexString = strPrimarySwitchName + '_' + "PHYSICAL";
                                        String sanFabPhySwitchString = sanIndexString + '_' + phySwitchIndexString;

                                        ArrayList objLogicalSwitchList = new ArrayList();
                                        try {

                                            objLogicalSwitchList = switchDriverHandle.getAllLogicalSwitchForPhysicalSwitch(objPhysicalcompInstance, sanFabPhySwitchString);
                                            LogWriter.log.info("objLogicalSwitchList.size: " + objLogicalSwitchList.size());
                                            LogWriter.log.info("objLogicalSwitchList --> : " + objLogicalSwitchList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get the Logical Switch for the physical switch : " + objPhysicalcompInstance.getObjectPath(), aoExec);
                                        }

                                        // The post takes lists, so the single physical switch is
                                        // wrapped in a one-element list. Slot 3 carries its
                                        // logical switches and keeps them until the trunk post
                                        // overwrites it.
                                        ArrayList objLocalPhysicalSwitch = new ArrayList();
                                        objLocalPhysicalSwitch.add(objPhysicalcompInstance);
                                        oaObj3[1] = new Long(lSanID);
                                        oaObj3[2] = objLocalPhysicalSwitch;
                                        oaObj3[3] = objLogicalSwitchList;
                                        postObjects(oaObj3, "557", "CISCO");

                                        ArrayList objPhyscialSwitchFcPortList = new ArrayList();

                                        try {

                                            objPhyscialSwitchFcPortList = switchDriverHandle.getAllPhysicalPortsUsingSwitch(objPhysicalcompInstance, sanFabPhySwitchString);
                                            oaObj3[1] = new Long(lSanID);
                                            oaObj3[2] = objPhyscialSwitchFcPortList;
                                            postObjects(oaObj3, "559", "CISCO");
                                            LogWriter.log.info("objPhyscialSwitchFcPortList.size: " + objPhyscialSwitchFcPortList.size());
                                            LogWriter.log.info("objPhysicalSwitchFcPortList --> : " + objPhyscialSwitchFcPortList.toString());
                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get the Port Instance List for Switch : " + objPhysicalcompInstance.getObjectPath(), aoExec);
                                        }

                                        try {

                                            ArrayList objLogicalFcPortList = switchDriverHandle.getAllLogicalFcPortForPhysicalPort(objPhyscialSwitchFcPortList, sanFabPhySwitchString);
                                            oaObj3[1] = new Long(lSanID);
                                            oaObj3[2] = objLogicalFcPortList;
                                            postObjects(oaObj3, "558", "CISCO");
                                            LogWriter.log.info("objLogicalFcPortList.size: " + objLogicalFcPortList.size());
                                            LogWriter.log.info("objLogicalFcPortList --> : " + objLogicalFcPortList.toString());
                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get the Port Settings List for Switch : " + objPhysicalcompInstance.getObjectPath(), aoExec);
                                        }

                                        try {

                                            ArrayList objSwitchFcPortSettingsList = switchDriverHandle.getAllSwitchFcPortSettings(objPhyscialSwitchFcPortList, sanFabPhySwitchString);
                                            oaObj3[1] = new Long(lFabricID);
                                            oaObj3[2] = objSwitchFcPortSettingsList;
                                            postObjects(oaObj3, "521", "CISCO");
                                            LogWriter.log.info("objSwitchFcPortSettingsList.size: " + objSwitchFcPortSettingsList.size());

                                            LogWriter.log.info("objSwitchFcPortSettingsList --> : " + objSwitchFcPortSettingsList.toString());
                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get the Port Settings List for Switch : " + objPhysicalcompInstance.getObjectPath(), aoExec);
                                        }

                                        try {

                                            ArrayList objSwitchFcPortCapabilitiesList = switchDriverHandle.getAllSwitchFcPortCapablities(objPhyscialSwitchFcPortList, sanFabPhySwitchString);
                                            oaObj3[1] = new Long(lFabricID);
                                            oaObj3[2] = objSwitchFcPortCapabilitiesList;
                                            postObjects(oaObj3, "522", "CISCO");
                                            LogWriter.log.info("objSwitchFcPortCapabilitiesList.size: " + objSwitchFcPortCapabilitiesList.size());
                                            LogWriter.log.info("objSwitchFcPortCapabilitiesList --> : " + objSwitchFcPortCapabilitiesList.toString());
                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get the Port capabilities List for Switch : " + objPhysicalcompInstance.getObjectPath(), aoExec);
                                        }


                                        ArrayList objPhyscialPkgList = new ArrayList();
                                        ArrayList objportChannelList = new ArrayList();
                                        try {

                                            objPhyscialPkgList = switchDriverHandle.getAllPhysicalPackagesForPhysicalComputerSystem(objPhysicalcompInstance, sanFabPhySwitchString);
                                            LogWriter.log.info("objPhyscialPkgList: " + objPhyscialPkgList.size());
                                            LogWriter.log.info("objPhyscialPkgList --> : " + objPhyscialPkgList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get the Physical package for the physical switch : " + objPhysicalcompInstance.getObjectPath(), aoExec);
                                        }


                                        // Packages, IP addresses, trunks, settings, capabilities,
                                        // software identity, products and logical modules are
                                        // posted only when the switch has at least one physical
                                        // package. Ports were already posted above either way.
                                        if (objPhyscialPkgList != null && objPhyscialPkgList.size() > 0) {
                                            oaObj3[2] = objPhyscialPkgList;
                                            postObjects(oaObj3, "517", "CISCO");

                                            try {

                                                ArrayList objIpAddressList = switchDriverHandle.getAllIpAddress(objPhysicalcompInstance, sanFabPhySwitchString);
                                                oaObj3[2] = objIpAddressList;
                                                postObjects(oaObj3, "553", "CISCO");
                                                LogWriter.log.info(" objIpAddressList size  --> : " + objIpAddressList.size());
                                                LogWriter.log.info("objIpAddressList --> : " + objIpAddressList.toString());
                                            } catch (Exception aoExec) {
                                                LogWriter.log.error("Not able to get the Ip Address for the physical switch : " + objPhysicalcompInstance.getObjectPath(), aoExec);
                                            }

                                            try {
                                                // The trunk post sends 0 in slot 2 and the physical
                                                // switch's object path in slot 4. Slot 1 is left at
                                                // whatever the previous post set. Slots 3 and 4 are
                                                // not reset afterwards, so later posts still carry
                                                // the trunk list and path there.
                                                objportChannelList = switchDriverHandle.getAllTrunkForSwitch(objPhysicalcompInstance, sanFabPhySwitchString);
                                                String phySwitchObjectId = CIMUtil.getObjectPath(objPhysicalcompInstance.getObjectPath().toString());
                                                long lswitchId = 0;
                                                oaObj3[2] = lswitchId;
                                                oaObj3[3] = objportChannelList;
                                                oaObj3[4] = phySwitchObjectId;
                                                postObjects(oaObj3, "548", "CISCO");
                                                LogWriter.log.info("objportChannelList.size: " + objportChannelList.size());
                                                LogWriter.log.info("objportChannelList --> : " + objportChannelList.toString());
                                            } catch (Exception aoExec) {
                                                LogWriter.log.error("Not able to get port Channel for the Switch: " + aoExec);
                                            }

                                            try {

                                                ArrayList objSwitchSettingsList = switchDriverHandle.getAllSwitchSettings(objPhysicalcompInstance, sanFabPhySwitchString);
                                                oaObj3[2] = objSwitchSettingsList;
                                                postObjects(oaObj3, "519", "CISCO");
                                                LogWriter.log.info("objSwitchSettingsList.size: " + objSwitchSettingsList.size());
                                                LogWriter.log.info("objSwitchSettingsList --> : " + objSwitchSettingsList.toString());
                                            } catch (Exception aoExec) {
                                                LogWriter.log.error("Not able to get the software settings List for Switches : " + objPhysicalcompInstance.getObjectPath(), aoExec);
                                            }

                                            try {

                                                ArrayList objSwitchCapablitiesList = switchDriverHandle.getAllSwitchCapablities(objPhysicalcompInstance, sanFabPhySwitchString);
                                                oaObj3[2] = objSwitchCapablitiesList;
                                                postObjects(oaObj3, "520", "CISCO");
                                                LogWriter.log.info("objSwitchCapablitiesList.size: " + objSwitchCapablitiesList.size());
                                                LogWriter.log.info("objSwitchCapablitiesList --> : " + objSwitchCapablitiesList.toString());
                                            } catch (Exception aoExec) {
                                                LogWriter.log.error("Not able to get the software capablities List for Switches : " + objPhysicalcompInstance.getObjectPath(), aoExec);
                                            }

                                            try {

                                                ArrayList objSoftwareIdentityList = switchDriverHandle.getAllSoftwareIdentityForSwitch(objPhysicalcompInstance, sanFabPhySwitchString);
                                                oaObj3[2] = objSoftwareIdentityList;
                                                postObjects(oaObj3, "535", "CISCO");
                                                LogWriter.log.info("objSoftwareIdentityList.size: " + objSoftwareIdentityList.size());
                                                LogWriter.log.info("objSoftwareIdentityList --> : " + objSoftwareIdentityList.toString());
                                            } catch (Exception aoExec) {
                                                LogWriter.log.error("Not able to get the software Identity List for Switches : " + objPhysicalcompInstance.getObjectPath(), aoExec);
                                            }

                                            try {

                                                // Takes objportChannelList from the trunk step,
                                                // which is still empty if that step failed.
                                                ArrayList objPortListForTrunkList = switchDriverHandle.getAllPortsListForTrunk(objportChannelList, sanFabPhySwitchString);
                                                oaObj3[1] = new Long(lSanID);
                                                oaObj3[2] = objPortListForTrunkList;
                                                postObjects(oaObj3, "549", "CISCO");
                                                LogWriter.log.info("objPortListForTrunkList.size: " + objPortListForTrunkList.size());
                                                LogWriter.log.info("objPortListForTrunkList --> : " + objPortListForTrunkList.toString());
                                            } catch (Exception aoExec) {
                                                LogWriter.log.error("Not able to get ports for port Channel : " + objPhysicalcompInstance.getObjectPath(), aoExec);
                                            }

                                            ArrayList objProductList = new ArrayList();
                                            try {

                                                objProductList = switchDriverHandle.getAllProductForSwitchPackages(objPhyscialPkgList, sanFabPhySwitchString);
                                                oaObj3[1] = new Long(lFabricID);
                                                oaObj3[2] = objProductList;
                                                postObjects(oaObj3, "516", "CISCO");
                                                LogWriter.log.info("objProductList.size: " + objProductList.size());
                                                LogWriter.log.info("objProductList --> : " + objProductList.toString());

                                            } catch (Exception aoExec) {
                                                LogWriter.log.error("Not able to get the product for the physical package : ", aoExec);
                                            }

                                            ArrayList logicalModuleList = new ArrayList();
                                            try {

                                                logicalModuleList = switchDriverHandle.getAllLogicalModuleInSwitch(objPhyscialPkgList, sanFabPhySwitchString);
                                                oaObj3[2] = logicalModuleList;
                                                // The same module list is posted under two codes.
                                                postObjects(oaObj3, "518", "CISCO");
                                                postObjects(oaObj3, "523", "CISCO");
                                                LogWriter.log.info("logicalModuleList.size: " + logicalModuleList.size());
                                                LogWriter.log.info("logicalModuleList --> : " + logicalModuleList.toString());
                                            } catch (Exception aoExec) {
                                                LogWriter.log.error("Not able to get the Logical Module for Physical package : ", aoExec);
                                            }

                                            try {

                                                ArrayList fcPortForLogicalModuleList = switchDriverHandle.getAllFcportForLogicalModule(logicalModuleList, sanFabPhySwitchString);
                                                ArrayList refinedLogicalModulePortList = new ArrayList();
                                                oaObj3[1] = new Long(lSanID);
                                                oaObj3[2] = fcPortForLogicalModuleList;
                                                postObjects(oaObj3, "541", "CISCO");
                                                LogWriter.log.info("fcPortForLogicalModuleList.size: " + fcPortForLogicalModuleList.size());
                                                LogWriter.log.info("fcPortForLogicalModuleList --> : " + fcPortForLogicalModuleList.toString());
                                            } catch (Exception aoExec) {
                                                LogWriter.log.error("Not able to get the Fc Ports for Logical Module : ", aoExec);
                                            }

                                        }
                                    }      //objPhysicalSwitch
                                } else {
                                    LogWriter.log.warn("SAN ID is " + lSanID);
                                }
                            }

                        } catch (Exception aoExec) {
                            LogWriter.log.error("Not able to get the San List", aoExec);
                            throw aoExec;
                        }

                        long end = System.currentTimeMillis();
                        System.out.println("end: " + end);

                    } catch (Exception aoExec) {
                        logErrorForSwitch(switchDriverHandle.getInstanceName(), strSanObjectId, aoExec);

                        LogWriter.log.error("There was an issue while capturing data for SAN from Cisco Fabric manager SMI Agent: " + strSanObjectId
                                + ". Data collection will move on the capture data for the next SAN from Cisco Fabric manager SMI Agent(if any).");
                        throw aoExec;
                    } finally {
                        // The CIM connection is closed after each address, whether or not
                        // collection succeeded.
                        switchDriverHandle.closeCIMOMConnection();
                    }
                }
                // Reached only when every address finished. Sends the accumulated SAN id set.
                oaObj2[1] = dbSanId;
                postObjects(oaObj2, "555", "CISCO");
            }
        } catch (Exception aoExec) {
            logErrorForSwitch(switchDriverHandle.getInstanceName(), strSanObjectId, aoExec);

            LogWriter.log.error("There was an issue while capturing data for SAN from Cisco Fabric manager SMI Agent: " + strSanObjectId
                    + ". Data collection will move on the capture data for the next SAN from Cisco Fabric manager SMI Agent(if any).");
            throw aoExec;
        } finally {
            MDC.get("mdc_hostnamekey");
        }


        // End marker. Reached only when nothing was thrown above.
        oaObj2[1] = masterServerId;
        postObjects(oaObj2, "531", "CISCO");
        LogWriter.log.debug("Time Taken to capture all SAN: " + timer1.stop());
        LogWriter.log.debug("Time Taken to capture all Data: " + timer2.stop());
    }

    /**
     * Collects from the embedded agent. This path is also taken whenever more than one address is
     * configured. Unlike processCiscoDCNMAgent, the SAN post is made once per fabric with the
     * fabric instance as payload. Physical switches are reached through each logical switch, so
     * one physical switch can come up under several fabrics, and objPhysicalSwitchWWNMap decides
     * what each repeat posts.
     */
    public void processCiscoEmbeddedAgent(ArrayList objCiscoIPAddressList, SwitchDriver.AgentType agentType) throws DbError, Exception {
        final Stopwatch timer1 = new Stopwatch();
        final Stopwatch timer2 = new Stopwatch();
        Object[] oaObj2 = new Object[2];
        Object[] oaObj3 = new Object[5];
        CIMInstance objSanInstance = null;
        oaObj2[0] = new Integer(70300);
        oaObj3[0] = new Integer(70300);
        long lSanID = 0;
        long lFabricID = 0;
        long lSwitchID = 0;
        String strSanObjectId = null;
        oaObj2[1] = masterServerId;
        postObjects(oaObj2, "500", "CISCO");
        try {
            if (objCiscoIPAddressList != null) {
                // Same per-run VSAN name tracking as in processCiscoDCNMAgent. Here it spans every
                // fabric of every SAN and address.
                HashMap vSanWWNToVSanWWNMap = new HashMap();
                long startSanTransTime = System.currentTimeMillis();
                // Because the SAN post happens per fabric, this set can hold one id per fabric
                // rather than one per SAN.
                HashSet dbSanId = new HashSet();
                LogWriter.log.info("startSanTransTime : " + startSanTransTime);
                for (int i = 0; i < objCiscoIPAddressList.size(); i++) {
                    try {

                        // Set again for every address. The namespace differs from the "cimv2" used
                        // by processCiscoDCNMAgent.
                        switchDriverHandle.setNameSpace("root/cimv2");
                        switchDriverHandle.setInstanceName((String) objCiscoIPAddressList.get(i));

                        try {

                            ArrayList objSanList = switchDriverHandle.getAllSAN((String)objCiscoIPAddressList.get(i));
                            for (int isan = 0; isan < objSanList.size(); isan++) {
                                objSanInstance = (CIMInstance) objSanList.get(isan);
                                String strSANName = CIMUtil.extractString(objSanInstance, "Name");
                                LogWriter.log.info("strName of strSANName --> : " + strSANName);
                                // No backslash replacement here, unlike processCiscoDCNMAgent.
                                String sanIndexString = strSANName;
                                LogWriter.log.info("objSanInstance --> : " + objSanInstance.toString());

                                ArrayList objFabricList = new ArrayList();
                                ArrayList objSwitchList = new ArrayList();

                                try {
                                    objFabricList = switchDriverHandle.getAllFabricUsingSanInFabric(objSanInstance, sanIndexString);
                                    LogWriter.log.error("objFabricList.size : " + objFabricList.size());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get the VSAN Instance List for SAN : " + objSanInstance.getObjectPath(), aoExec);
                                }
                                // Both are per SAN. objPhysicalSwitchWWNMap records the physical
                                // switch names already handled in full under this SAN.
                                // logicalModuleList is filled only on a first sighting and then
                                // reused for the logical-module ports of later repeats. A repeat
                                // therefore uses the modules of the most recent first-time
                                // physical switch in this SAN, or an empty list if there has been
                                // none.
                                HashMap objPhysicalSwitchWWNMap = new HashMap();
                                ArrayList logicalModuleList = new ArrayList();

                                for (int ifab = 0; ifab < objFabricList.size(); ifab++) {
                                    boolean isVsanPresent = false;
                                    CIMInstance objFabricInstance = (CIMInstance) objFabricList.get(ifab);
                                    String strVsanStatus = CIMUtil.extractString(objFabricInstance, "Status");
                                    LogWriter.log.info("strVsanStatus of VSAN --> : " + strVsanStatus);

                                    String strVsanID = CIMUtil.extractString(objFabricInstance, "VSANId");
                                    LogWriter.log.info("iVsan of VSAN --> : " + strVsanID);
                                    if (strVsanID == null) {
                                        strVsanID = CIMUtil.getVsanID(objFabricInstance);
                                    }

                                    String strVSANName = CIMUtil.extractString(objFabricInstance, "Name");
                                    LogWriter.log.info("strName of VSAN --> : " + strVSANName);
                                    String fabIndexString = strVSANName;

                                    String strElementName = CIMUtil.extractString(objFabricInstance, "ElementName");
                                    LogWriter.log.info("strElementName of VSAN --> : " + strElementName);

                                    LogWriter.log.info("objFabricInstance --> : " + objFabricInstance.toString());
                                    String sanFabString = sanIndexString + '_' + fabIndexString;

                                    if (strVSANName != null && !vSanWWNToVSanWWNMap.containsKey(strVSANName)) {
                                        vSanWWNToVSanWWNMap.put(strVSANName, strVSANName);
                                    } else {
                                        LogWriter.log.info("VSAN is ID is already present. No need to collect Logical data Data and Zone Data --> : " + strVsanID + " "
                                                + strVSANName + " " + strElementName);
                                        isVsanPresent = true;

                                    }

                                    // In this path the SAN post is made per fabric, with the
                                    // fabric instance in slot 1. The returned id is added to
                                    // dbSanId and used as the parent of the fabric post.
                                    oaObj2[1] = objFabricInstance;
                                    lSanID = postObjects(oaObj2, "504", "CISCO");
                                    if (lSanID != -1 && lSanID != 0) {
                                        dbSanId.add(new Long(lSanID));

                                        oaObj3[1] = new Long(lSanID);
                                        oaObj3[2] = startSanTransTime;

                                        postObjects(oaObj3, "554", "CISCO");

                                        oaObj3[1] = lSanID;
                                        oaObj3[2] = objFabricInstance;
                                        lFabricID = postObjects(oaObj3, "505", "CISCO");
                                        if (lFabricID != -1 && lFabricID != 0) {
                                            oaObj2[1] = lFabricID;
                                            postObjects(oaObj2, "502", "CISCO");
                                            oaObj3[2] = new Long(lFabricID);

                                            objSwitchList = new ArrayList();
                                            try {
                                                objSwitchList = switchDriverHandle.getAllSwitchUsingFabric(objFabricInstance, sanFabString);
                                                LogWriter.log.info("objSwitchList.size : " + objSwitchList.size());
                                            } catch (Exception aoExec) {
                                                LogWriter.log.error("Not able to get the Switch Instance List for Fabric : " + objFabricInstance.getObjectPath(), aoExec);
                                            }

                                            for (int iswitch = 0; iswitch < objSwitchList.size(); iswitch++) {
                                                CIMInstance objSwitchInstance = (CIMInstance) objSwitchList.get(iswitch);
                                                String strLogicalSwitchName = CIMUtil.extractString(objSwitchInstance, "Name");
                                                LogWriter.log.info("strLogicalSwitchName --> : " + strLogicalSwitchName);
                                                LogWriter.log.info("objSwitchInstance --> : " + objSwitchInstance.toString());

                                                String switchIndexString = strLogicalSwitchName + '_' + "LOGICAL";
                                                String sanFabSwitchString = sanFabString + '_' + switchIndexString;

                                                // Only the first fabric with a given VSAN name posts
                                                // its logical switches and their ports. A repeat
                                                // still reaches the physical switch lookup further
                                                // down.
                                                if (!isVsanPresent) {
                                                    oaObj3[1] = new Long(lSanID);
                                                    oaObj3[2] = new Long(lFabricID);
                                                    oaObj3[3] = objSwitchInstance;

                                                    lSwitchID = postObjects(oaObj3, "506", "CISCO");
                                                    if (lSwitchID == -1 || lSwitchID == 0) {
                                                        LogWriter.log.warn("SwitchID ID is " + lSwitchID);
                                                        // Skips the rest of this switch, including its
                                                        // physical switches, and goes on with the next one.
                                                        continue;
                                                    }
                                                    oaObj2[1] = lFabricID;
                                                    postObjects(oaObj2, "503", "CISCO");

                                                    oaObj3[1] = new Long(lFabricID);

                                                    // A VSAN that is down gets no port, endpoint or
                                                    // connection data for this switch. Its physical
                                                    // switches are still processed below.
                                                    if (!strVsanStatus.equalsIgnoreCase("down")) {
                                                        ArrayList objSwitchFcPortList = new ArrayList();
                                                        ArrayList objSanProtocolEndPointList = new ArrayList();
                                                        ArrayList objSanProtocolEndPointUsingSwitchActiveConnList = new ArrayList();
                                                        ArrayList objFcportFromEndPointActiveConnList = new ArrayList();
                                                        try {
                                                            objSwitchFcPortList = switchDriverHandle.getAllLogicalPortsUsingSwitch(objSwitchInstance, sanFabSwitchString);
                                                            oaObj3[2] = objSwitchFcPortList;
                                                            postObjects(oaObj3, "508", "CISCO");
                                                            LogWriter.log.info("objLogicalSwitchFcPortList.size: " + objSwitchFcPortList.size());
                                                            LogWriter.log.info("objLogicalSwitchFcPortList --> : " + objSwitchFcPortList.toString());
                                                        } catch (Exception aoExec) {
                                                            LogWriter.log.error("Not able to get the Port Instance List for Switch : " + objSwitchInstance.getObjectPath(), aoExec);
                                                        }

                                                        try {

                                                            objSanProtocolEndPointList = switchDriverHandle.getAllSANProtocolEndPointsForSwitchFcport(objSwitchFcPortList,
                                                                    sanFabSwitchString);
                                                            oaObj3[1] = new Long(lFabricID);
                                                            oaObj3[2] = objSanProtocolEndPointList;
                                                            postObjects(oaObj3, "511", "CISCO");
                                                            LogWriter.log.info("objSanProtocolEndPointList.size : " + objSanProtocolEndPointList.size());
                                                            LogWriter.log.info("objSanProtocolEndPointList --> : " + objSanProtocolEndPointList.toString());

                                                        } catch (Exception aoExec) {
                                                            LogWriter.log.error("Not able to get SanProtocolEndPoint List for the Switch" + objSwitchInstance.getObjectPath(), aoExec);
                                                        }

                                                        try {

                                                            objSanProtocolEndPointUsingSwitchActiveConnList = switchDriverHandle
                                                                    .getAllSANProtocolEndPointsUsingSwitchActiveConnection(objSanProtocolEndPointList, sanFabSwitchString);
                                                            oaObj3[2] = objSanProtocolEndPointUsingSwitchActiveConnList;
                                                            postObjects(oaObj3, "544", "CISCO");
                                                            LogWriter.log.info("objSanProtocolEndPointUsingSwitchActiveConnList.size: " + objSanProtocolEndPointUsingSwitchActiveConnList.size());
                                                            LogWriter.log.info("objSanProtocolEndPointUsingSwitchActiveConnList --> : " + objSanProtocolEndPointUsingSwitchActiveConnList.toString());

                                                        } catch (Exception aoExec) {
                                                            LogWriter.log.error("Not able to get SanProtocolEndPoint Using SwitchActiveConnList List for the Switch " + objSwitchInstance.getObjectPath(), aoExec);
                                                        }

                                                        try {

                                                            objFcportFromEndPointActiveConnList = switchDriverHandle.getAllFcPortUsingSANActiveConn(objSanProtocolEndPointUsingSwitchActiveConnList,
                                                                    sanFabSwitchString);
                                                            LogWriter.log.info("objFcportFromEndPointActiveConnList.size: " + objFcportFromEndPointActiveConnList.size());

                                                            LogWriter.log.info("objFcportFromEndPointActiveConnList --> : " + objFcportFromEndPointActiveConnList.toString());

                                                        } catch (Exception aoExec) {
                                                            LogWriter.log.error("Not able to get FcPort Using SanProtocolEndpoint got from SanActive Conn List for the Switch " + objSwitchInstance.getObjectPath(),
                                                                    aoExec);
                                                        }

                                                        ArrayList objLogicalGroupList = new ArrayList();
                                                        try {

                                                            objLogicalGroupList = switchDriverHandle.getAllLogicalGroupForFCPort(objFcportFromEndPointActiveConnList, sanFabSwitchString);
                                                            LogWriter.log.info("objLogicalGroupList.size: " + objLogicalGroupList.size());
                                                            LogWriter.log.info("objLogicalGroupList --> : " + objLogicalGroupList.toString());
                                                        } catch (Exception aoExec) {
                                                            LogWriter.log.error("Not able to get logical group for FC Port " + objSwitchInstance.getObjectPath(), aoExec);
                                                        }

                                                        // A port whose object path appears as the alias of
                                                        // some logical port group counts as a node port, and
                                                        // every other port counts as a switch port. Example:
                                                        // groups with aliases P1 and P2 split ports P1, P2,
                                                        // P3 into node [P1, P2] and switch [P3]. The two
                                                        // lists go out under separate codes below.
                                                        HashMap objectPathMap = new HashMap();
                                                        ArrayList objSwitchFcportFromEndPointActiveConnList = new ArrayList();
                                                        ArrayList objNodeFcportFromEndPointActiveConnList = new ArrayList();

                                                        for (int k = 0; k < objLogicalGroupList.size(); k++) {

                                                            CIMInstance objLogicalPortGrpInstance = (CIMInstance) objLogicalGroupList.get(k);
                                                            String objProtocolEndpointPath = objLogicalPortGrpInstance.getAlias();
                                                            objectPathMap.put(objProtocolEndpointPath, objProtocolEndpointPath);
                                                        }

                                                        for (int j = 0; j < objFcportFromEndPointActiveConnList.size(); j++) {

                                                            CIMInstance objProtocolEndPointInstance = (CIMInstance) objFcportFromEndPointActiveConnList.get(j);
                                                            String objProtocolEndpointPath = CIMUtil.getObjectPath(objProtocolEndPointInstance.getObjectPath().toString());

                                                            if (objectPathMap.containsKey(objProtocolEndpointPath)) {
                                                                objNodeFcportFromEndPointActiveConnList.add(objProtocolEndPointInstance);
                                                            } else {
                                                                objSwitchFcportFromEndPointActiveConnList.add(objProtocolEndPointInstance);
                                                            }
                                                        }

                                                        LogWriter.log.info("objSwitchFcportFromEndPointActiveConnList.size: " + objSwitchFcportFromEndPointActiveConnList.size());

                                                        oaObj3[2] = objSwitchFcportFromEndPointActiveConnList;
                                                        postObjects(oaObj3, "545", "CISCO");

                                                        LogWriter.log.info("objNodeFcportFromEndPointActiveConnList.size: " + objNodeFcportFromEndPointActiveConnList.size());
                                                        oaObj3[2] = objNodeFcportFromEndPointActiveConnList;
                                                        postObjects(oaObj3, "513", "CISCO");

                                                    }
                                                }

                                                // This sits outside the !isVsanPresent block, so it
                                                // also runs for switches of a repeated VSAN. A
                                                // rejected switch post skips it through the continue
                                                // above.
                                                ArrayList objPhysicalSwitch = new ArrayList();
                                                try {
                                                    objPhysicalSwitch = switchDriverHandle.getPhysicalSwitchForSwitch(objSwitchInstance, sanFabSwitchString);
                                                    LogWriter.log.info("objPhysicalSwitch.size: " + objPhysicalSwitch.size());
                                                    LogWriter.log.info("objPhysicalSwitch --> : " + objPhysicalSwitch.toString());
                                                } catch (Exception aoExec) {
                                                    LogWriter.log.error("Not able to get the Physical Switch Instance List for Switches : ", aoExec);
                                                }

                                                for (int k = 0; k < objPhysicalSwitch.size(); k++) {
                                                    CIMInstance objPhysicalcompInstance = (CIMInstance) objPhysicalSwitch.get(k);
                                                    LogWriter.log.info("objPhysicalcompInstance objectpath --> : " + objPhysicalcompInstance.getObjectPath());

                                                    String strPrimarySwitchName = CIMUtil.extractString(objPhysicalcompInstance, "Name");

                                                    String phySwitchIndexString = strPrimarySwitchName + '_' + "PHYSICAL";
                                                    // The physical key extends the logical-switch key.
                                                    // Example: SAN "s", fabric "f", logical switch "l"
                                                    // and physical switch "p" give
                                                    // "s_f_l_LOGICAL_p_PHYSICAL".
                                                    String sanFabPhySwitchString = sanFabSwitchString + '_' + phySwitchIndexString;

                                                    ArrayList objPhyscialPkgList = new ArrayList();
                                                    ArrayList objportChannelList = new ArrayList();
                                                    ArrayList objPhyscialSwitchFcPortList = new ArrayList();
                                                    try {

                                                        objPhyscialPkgList = switchDriverHandle.getAllPhysicalPackagesForPhysicalComputerSystem(objPhysicalcompInstance, sanFabPhySwitchString);
                                                        LogWriter.log.info("objPhyscialPkgList: " + objPhyscialPkgList.size());
                                                        LogWriter.log.info("objPhyscialPkgList --> : " + objPhyscialPkgList.toString());
                                                    } catch (Exception aoExec) {
                                                        LogWriter.log.error("Not able to get the Physical package for the physical switch : " + objPhysicalcompInstance.getObjectPath(),
                                                                aoExec);
                                                    }

                                                    // A physical switch with no packages posts nothing
                                                    // at all in this method.
                                                    if (objPhyscialPkgList != null && objPhyscialPkgList.size() > 0) {

                                                        // A repeat under this SAN posts only the switch, its
                                                        // packages and the VSAN-specific data: ports refined
                                                        // with this fabric's VSAN id and name, their
                                                        // settings and capabilities, and logical-module
                                                        // ports. Switch-wide data (IP addresses, trunks,
                                                        // settings, capabilities, products, physical
                                                        // elements, modules) is posted only on the first
                                                        // sighting, in the else branch.
                                                        if (objPhysicalSwitchWWNMap.containsKey(strPrimarySwitchName)) {
                                                            LogWriter.log.info("strPrimarySwitchName contained in objPhysicalSwitchWWNMap --> : " + strPrimarySwitchName);
                                                            LogWriter.log.info("objPhysicalSwitchWWNMap --> : " + objPhysicalSwitchWWNMap);

                                                            ArrayList objLocalPhysicalSwitch = new ArrayList();
                                                            objLocalPhysicalSwitch.add(objPhysicalcompInstance);
                                                            oaObj3[1] = new Long(lFabricID);
                                                            oaObj3[2] = objLocalPhysicalSwitch;
                                                            postObjects(oaObj3, "507", "CISCO");

                                                            oaObj3[2] = objPhyscialPkgList;
                                                            postObjects(oaObj3, "517", "CISCO");

                                                            ArrayList refinedPortList = new ArrayList();
                                                            try {

                                                                objPhyscialSwitchFcPortList = switchDriverHandle.getAllPhysicalPortsUsingSwitch(objPhysicalcompInstance, sanFabPhySwitchString);

                                                                // getRefinedPortList takes the VSAN id and name, so
                                                                // the same physical ports are refined again for each
                                                                // fabric they appear under.
                                                                refinedPortList = CIMUtil.getRefinedPortList(objPhyscialSwitchFcPortList, strVsanID, strVSANName);

                                                                oaObj3[1] = new Long(lFabricID);
                                                                oaObj3[2] = refinedPortList;
                                                                postObjects(oaObj3, "550", "CISCO");
                                                                LogWriter.log.info("objPhyscialSwitchFcPortList.size: " + objPhyscialSwitchFcPortList.size());
                                                                LogWriter.log.info("objPhysicalSwitchFcPortList --> : " + objPhyscialSwitchFcPortList.toString());
                                                            } catch (Exception aoExec) {
                                                                LogWriter.log.error("Not able to get the Port Instance List for Switch : " + objPhysicalcompInstance.getObjectPath(),
                                                                        aoExec);
                                                            }

                                                            try {

                                                                // Settings and capabilities are requested for the
                                                                // refined list, not the raw port list. If the port
                                                                // lookup failed, refinedPortList is still the empty
                                                                // list created above.
                                                                ArrayList objSwitchFcPortSettingsList = switchDriverHandle.getAllSwitchFcPortSettings(refinedPortList, sanFabPhySwitchString);
                                                                oaObj3[1] = new Long(lFabricID);
                                                                oaObj3[2] = objSwitchFcPortSettingsList;
                                                                postObjects(oaObj3, "521", "CISCO");
                                                                LogWriter.log.info("objSwitchFcPortSettingsList: " + objSwitchFcPortSettingsList.size());

                                                                LogWriter.log.info("objSwitchFcPortSettingsList --> : " + objSwitchFcPortSettingsList.toString());
                                                            } catch (Exception aoExec) {
                                                                LogWriter.log.error("Not able to get the Port Settings List for Switch : " + objPhysicalcompInstance.getObjectPath(),
                                                                        aoExec);
                                                            }

                                                            try {

                                                                ArrayList objSwitchFcPortCapabilitiesList = switchDriverHandle.getAllSwitchFcPortCapablities(refinedPortList, sanFabPhySwitchString);
                                                                oaObj3[1] = new Long(lFabricID);
                                                                oaObj3[2] = objSwitchFcPortCapabilitiesList;
                                                                postObjects(oaObj3, "522", "CISCO");
                                                                LogWriter.log.info(" objSwitchFcPortCapabilitiesList: " + objSwitchFcPortCapabilitiesList.size());
                                                                LogWriter.log.info("objSwitchFcPortCapabilitiesList --> : " + objSwitchFcPortCapabilitiesList.toString());
                                                            } catch (Exception aoExec) {
                                                                LogWriter.log.error("Not able to get the Port capabilities List for Switch : " + objPhysicalcompInstance.getObjectPath(),
                                                                        aoExec);
                                                            }

                                                            try {

                                                                // logicalModuleList here is the one left by an
                                                                // earlier first sighting in this SAN, not a fresh
                                                                // lookup for this switch.
                                                                ArrayList fcPortForLogicalModuleList = switchDriverHandle.getAllFcportForLogicalModule(logicalModuleList, sanFabPhySwitchString);
                                                                ArrayList refinedLogicalModulePortList = new ArrayList();
                                                                refinedLogicalModulePortList = CIMUtil.getRefinedPortList(fcPortForLogicalModuleList, strVsanID, strVSANName);
                                                                oaObj3[2] = refinedLogicalModulePortList;
                                                                postObjects(oaObj3, "541", "CISCO");
                                                                LogWriter.log.info("fcPortForLogicalModuleList.size: " + fcPortForLogicalModuleList.size());
                                                                LogWriter.log.info("fcPortForLogicalModuleList --> : " + fcPortForLogicalModuleList.toString());
                                                            } catch (Exception aoExec) {
                                                                LogWriter.log.error("Not able to get the Fc Ports for Logical Module : ", aoExec);
                                                            }

                                                        } else {
                                                            LogWriter.log.info("strPrimarySwitchName not contained in objPhysicalSwitchWWNMap --> : " + strPrimarySwitchName);
                                                            objPhysicalSwitchWWNMap.put(strPrimarySwitchName, strPrimarySwitchName);
                                                            LogWriter.log.info("objPhysicalSwitchWWNMap --> : " + objPhysicalSwitchWWNMap);
                                                            ArrayList objLocalPhysicalSwitch = new ArrayList();

                                                            objLocalPhysicalSwitch.add(objPhysicalcompInstance);

                                                            oaObj3[1] = new Long(lFabricID);
                                                            oaObj3[2] = objLocalPhysicalSwitch;
                                                            postObjects(oaObj3, "507", "CISCO");
                                                            oaObj3[2] = objPhyscialPkgList;
                                                            postObjects(oaObj3, "517", "CISCO");

                                                            ArrayList refinedPortList = new ArrayList();
                                                            try {

                                                                objPhyscialSwitchFcPortList = switchDriverHandle.getAllPhysicalPortsUsingSwitch(objPhysicalcompInstance, sanFabPhySwitchString);

                                                                refinedPortList = CIMUtil.getRefinedPortList(objPhyscialSwitchFcPortList, strVsanID, strVSANName);
                                                                oaObj3[2] = refinedPortList;
                                                                postObjects(oaObj3, "550", "CISCO");
                                                                LogWriter.log.info("objPhyscialSwitchFcPortList.size: " + objPhyscialSwitchFcPortList.size());

                                                                LogWriter.log.info("objPhysicalSwitchFcPortList --> : " + objPhyscialSwitchFcPortList.toString());
                                                            } catch (Exception aoExec) {
                                                                LogWriter.log.error("Not able to get the Port Instance List for Switch : " + objPhysicalcompInstance.getObjectPath(),
                                                                        aoExec);
                                                            }

                                                            try {

                                                                ArrayList objSwitchFcPortSettingsList = switchDriverHandle.getAllSwitchFcPortSettings(refinedPortList, sanFabPhySwitchString);
                                                                oaObj3[1] = new Long(lFabricID);
                                                                oaObj3[2] = objSwitchFcPortSettingsList;
                                                                postObjects(oaObj3, "521", "CISCO");
                                                                LogWriter.log.info("objSwitchFcPortSettingsList.size: " + objSwitchFcPortSettingsList.size());
                                                                LogWriter.log.info("objSwitchFcPortSettingsList --> : " + objSwitchFcPortSettingsList.toString());
                                                            } catch (Exception aoExec) {
                                                                LogWriter.log.error("Not able to get the Port Settings List for Switch : " + objPhysicalcompInstance.getObjectPath(),
                                                                        aoExec);
                                                            }

                                                            try {
                                                                ArrayList objSwitchFcPortCapabilitiesList = switchDriverHandle.getAllSwitchFcPortCapablities(refinedPortList, sanFabPhySwitchString);
                                                                oaObj3[1] = new Long(lFabricID);
                                                                oaObj3[2] = objSwitchFcPortCapabilitiesList;
                                                                postObjects(oaObj3, "522", "CISCO");
                                                                LogWriter.log.info("objSwitchFcPortCapabilitiesList.size: " + objSwitchFcPortCapabilitiesList.size());
                                                                LogWriter.log.info("objSwitchFcPortCapabilitiesList --> : " + objSwitchFcPortCapabilitiesList.toString());
                                                            } catch (Exception aoExec) {
                                                                LogWriter.log.error("Not able to get the Port capabilities List for Switch : " + objPhysicalcompInstance.getObjectPath(),
                                                                        aoExec);
                                                            }

                                                            try {

                                                                ArrayList objIpAddressList = switchDriverHandle.getAllIpAddress(objPhysicalcompInstance, sanFabPhySwitchString);
                                                                oaObj3[2] = objIpAddressList;
                                                                postObjects(oaObj3, "553", "CISCO");
                                                                LogWriter.log.info(" objIpAddressList size  --> : " + objIpAddressList.size());
                                                                LogWriter.log.info("objIpAddressList --> : " + objIpAddressList.toString());
                                                            } catch (Exception aoExec) {
                                                                LogWriter.log.error("Not able to get the Ip Address for the physical switch : " + objPhysicalcompInstance.getObjectPath(),
                                                                        aoExec);
                                                            }

                                                            try {
                                                                objportChannelList = switchDriverHandle.getAllTrunkForSwitch(objPhysicalcompInstance, sanFabPhySwitchString);
                                                                String phySwitchObjectId = CIMUtil.getObjectPath(objPhysicalcompInstance.getObjectPath().toString());
                                                                long lswitchId = 0;
                                                                oaObj3[2] = lswitchId;
                                                                oaObj3[3] = objportChannelList;
                                                                oaObj3[4] = phySwitchObjectId;
                                                                postObjects(oaObj3, "548", "CISCO");
                                                                LogWriter.log.info("objportChannelList.size: " + objportChannelList.size());
                                                                LogWriter.log.info("objportChannelList --> : " + objportChannelList.toString());
                                                            } catch (Exception aoExec) {
                                                                LogWriter.log.error("Not able to get port Channel for the Switch: " + aoExec);
                                                            }

                                                            try {

                                                                ArrayList objSwitchSettingsList = switchDriverHandle.getAllSwitchSettings(objPhysicalcompInstance, sanFabPhySwitchString);
                                                                oaObj3[2] = objSwitchSettingsList;
                                                                postObjects(oaObj3, "519", "CISCO");
                                                                LogWriter.log.info("objSwitchSettingsList.size: " + objSwitchSettingsList.size());
                                                                LogWriter.log.info("objSwitchSettingsList --> : " + objSwitchSettingsList.toString());
                                                            } catch (Exception aoExec) {
                                                                LogWriter.log.error("Not able to get the software settings List for Switches : " + objPhysicalcompInstance.getObjectPath(),
                                                                        aoExec);
                                                            }

                                                            try {

                                                                ArrayList objSwitchCapablitiesList = switchDriverHandle.getAllSwitchCapablities(objPhysicalcompInstance, sanFabPhySwitchString);
                                                                oaObj3[2] = objSwitchCapablitiesList;
                                                                postObjects(oaObj3, "520", "CISCO");
                                                                LogWriter.log.info("objSwitchCapablitiesList.size: " + objSwitchCapablitiesList.size());
                                                                LogWriter.log.info("objSwitchCapablitiesList --> : " + objSwitchCapablitiesList.toString());
                                                            } catch (Exception aoExec) {
                                                                LogWriter.log.error("Not able to get the software capablities List for Switches : " + objPhysicalcompInstance.getObjectPath(),
                                                                        aoExec);
                                                            }

                                                            // Software identity is fetched and logged here but
                                                            // not posted.
                                                            try {

                                                                ArrayList objSoftwareIdentityList = switchDriverHandle.getAllSoftwareIdentityForSwitch(objPhysicalcompInstance, sanFabPhySwitchString);
                                                                LogWriter.log.info("objSoftwareIdentityList --> : " + objSoftwareIdentityList.toString());
                                                            } catch (Exception aoExec) {
                                                                LogWriter.log.error("Not able to get the software Identity List for Switches : " + objPhysicalcompInstance.getObjectPath(),
                                                                        aoExec);
                                                            }

                                                            try {

                                                                ArrayList objPortListForTrunkList = switchDriverHandle.getAllPortsListForTrunk(objportChannelList, sanFabPhySwitchString);
                                                                oaObj3[2] = objPortListForTrunkList;
                                                                postObjects(oaObj3, "549", "CISCO");
                                                                LogWriter.log.info("objPortListForTrunkList.size: " + objPortListForTrunkList.size());
                                                                LogWriter.log.info("objPortListForTrunkList --> : " + objPortListForTrunkList.toString());
                                                            } catch (Exception aoExec) {
                                                                LogWriter.log.error("Not able to get ports for port Channel : " + objPhysicalcompInstance.getObjectPath(), aoExec);
                                                            }

                                                            ArrayList objProductList = new ArrayList();
                                                            try {
                                                                objProductList = switchDriverHandle.getAllProductForSwitchPackages(objPhyscialPkgList, sanFabPhySwitchString);
                                                                oaObj3[2] = objProductList;
                                                                postObjects(oaObj3, "516", "CISCO");
                                                                LogWriter.log.info("objProductList.size: " + objProductList.size());
                                                                LogWriter.log.info("objProductList --> : " + objProductList.toString());
                                                            } catch (Exception aoExec) {
                                                                LogWriter.log.error("Not able to get the product for the physical pacakge : ", aoExec);
                                                            }

                                                            // getParentMap is built from the product list. Each
                                                            // physical element's alias is looked up in that map
                                                            // and replaced by the result, which is null when the
                                                            // alias is not a key.
                                                            HashMap objProductToPhysicalPkgMap = new HashMap();
                                                            ArrayList objRefinedPhysicalElementList = new ArrayList();
                                                            objProductToPhysicalPkgMap = CIMUtil.getParentMap(objProductList);

                                                            try {
                                                                ArrayList objPhysicalElementList = switchDriverHandle.getAllPhysicalElementForProduct(objProductList, sanFabPhySwitchString);

                                                                for (int physcialEle = 0; physcialEle < objPhysicalElementList.size(); physcialEle++) {
                                                                    CIMInstance objPhyEleInstance = (CIMInstance) objPhysicalElementList.get(physcialEle);
                                                                    String strPhySwitchObjPath = (String) objProductToPhysicalPkgMap.get(objPhyEleInstance.getAlias());
                                                                    objPhyEleInstance.setAlias(strPhySwitchObjPath);

                                                                    objRefinedPhysicalElementList.add(objPhyEleInstance);
                                                                }
                                                                oaObj3[2] = objRefinedPhysicalElementList;
                                                                postObjects(oaObj3, "540", "CISCO");
                                                                LogWriter.log.info("objPhysicalElementList.size: " + objPhysicalElementList.size());
                                                                LogWriter.log.info("objPhysicalElementList --> : " + objPhysicalElementList.toString());
                                                            } catch (Exception aoExec) {
                                                                LogWriter.log.error("Not able to get the physical Element for physical Package : ", aoExec);
                                                            }

                                                            try {
                                                                // Replaces the per-SAN list, so later repeats of any
                                                                // physical switch in this SAN use these modules.
                                                                logicalModuleList = switchDriverHandle.getAllCiscoLogicalModules(sanFabPhySwitchString);
                                                                ArrayList refinedLogicalModuleList = new ArrayList();

                                                                if (logicalModuleList != null) {
                                                                    // Every module is attached to the first package's
                                                                    // object path. The package list is non-empty here
                                                                    // because of the size check above.
                                                                    CIMInstance objPhysicalPkg = (CIMInstance) objPhyscialPkgList.get(0);
                                                                    String phyPkgObjectId = CIMUtil.getObjectPath(objPhysicalPkg.getObjectPath().toString());
                                                                    for (int logicalModule = 0; logicalModule < logicalModuleList.size(); logicalModule++) {
                                                                        CIMInstance objLogicalModuleInstance = (CIMInstance) logicalModuleList.get(logicalModule);
                                                                        objLogicalModuleInstance.setAlias(phyPkgObjectId);

                                                                        refinedLogicalModuleList.add(objLogicalModuleInstance);
                                                                    }
                                                                }

                                                                oaObj3[2] = refinedLogicalModuleList;
                                                                postObjects(oaObj3, "518", "CISCO");
                                                                postObjects(oaObj3, "523", "CISCO");
                                                                LogWriter.log.info("logicalModuleList.size: " + logicalModuleList.size());
                                                                LogWriter.log.info("logicalModuleList --> : " + logicalModuleList.toString());

                                                            } catch (Exception aoExec) {
                                                                LogWriter.log.error("Not able to get the Logical Module for Physical package : ", aoExec);
                                                            }

                                                            try {

                                                                ArrayList fcPortForLogicalModuleList = switchDriverHandle.getAllFcportForLogicalModule(logicalModuleList, sanFabPhySwitchString);

                                                                ArrayList refinedLogicalModulePortList = new ArrayList();
                                                                refinedLogicalModulePortList = CIMUtil.getRefinedPortList(fcPortForLogicalModuleList, strVsanID, strVSANName);
                                                                oaObj3[2] = refinedLogicalModulePortList;
                                                                postObjects(oaObj3, "541", "CISCO");
                                                                LogWriter.log.info("fcPortForLogicalModuleList.size: " + fcPortForLogicalModuleList.size());
                                                                LogWriter.log.info("fcPortForLogicalModuleList --> : " + fcPortForLogicalModuleList.toString());
                                                            } catch (Exception aoExec) {
                                                                LogWriter.log.error("Not able to get the Fc Ports for Logical Module : ", aoExec);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // Zones are collected once per fabric, after all its
                                            // switches, and only for a VSAN that is neither down
                                            // nor a repeat.
                                            if (!strVsanStatus.equalsIgnoreCase("down") && !isVsanPresent) {
                                                oaObj2[1] = lFabricID;
                                                postObjects(oaObj2, "546", "CISCO");

                                                ArrayList zoneSetList = new ArrayList();
                                                ArrayList objZoneList = new ArrayList();
                                                ArrayList objZoneMemberShipList = new ArrayList();

                                                try {

                                                    zoneSetList = switchDriverHandle.getAllZoneSetInFabric(objFabricInstance, sanFabString);
                                                    oaObj3[1] = new Long(lFabricID);
                                                    oaObj3[2] = zoneSetList;
                                                    postObjects(oaObj3, "524", "CISCO");
                                                    LogWriter.log.info("zoneSetList.size : " + zoneSetList.size());
                                                    LogWriter.log.info("objZoneSetList --> : " + zoneSetList.toString());

                                                } catch (Exception aoExec) {
                                                    LogWriter.log.error("Not able to get ZoneSet List from the fabric" + objFabricInstance.getObjectPath(), aoExec);
                                                }

                                                try {

                                                    ArrayList objZoneCapablitiesList = switchDriverHandle.getAllZoneCapablitiesInFabric(objFabricInstance, sanFabString);
                                                    oaObj3[2] = objZoneCapablitiesList;
                                                    postObjects(oaObj3, "526", "CISCO");
                                                    LogWriter.log.info("objZoneCapablitiesList.size : " + objZoneCapablitiesList.size());
                                                    LogWriter.log.info("objZoneCapablitiesList --> : " + objZoneCapablitiesList.toString());
                                                } catch (Exception aoExec) {
                                                    LogWriter.log.error("Not able to get ZoneCapablities from the Fabric " + objFabricInstance.getObjectPath(), aoExec);
                                                }

                                                try {

                                                    objZoneList = switchDriverHandle.getAllZonesInZoneSet(zoneSetList, sanFabString);
                                                    oaObj3[2] = objZoneList;
                                                    postObjects(oaObj3, "525", "CISCO");
                                                    LogWriter.log.info("objZoneList.size : " + objZoneList.size());
                                                    LogWriter.log.info("objZoneList --> : " + objZoneList.toString());
                                                } catch (Exception aoExec) {
                                                    LogWriter.log.error("Not able to get zoneList List uisng zoneSet from the Fabric" + objFabricInstance.getObjectPath(), aoExec);
                                                }

                                                try {

                                                    objZoneMemberShipList = switchDriverHandle.getAllZonesMemberShipSettingData(objZoneList, sanFabString);
                                                    oaObj3[2] = objZoneMemberShipList;
                                                    postObjects(oaObj3, "527", "CISCO");
                                                    LogWriter.log.info("objZoneMemberShipList.size : " + objZoneMemberShipList.size());
                                                    LogWriter.log.info("objZoneMemberShipList --> : " + objZoneMemberShipList.toString());
                                                } catch (Exception aoExec) {
                                                    LogWriter.log.error("Not able to get ZoneMemberShip using zone List from the fabric: " + objFabricInstance.getObjectPath(), aoExec);
                                                }

                                                if (!isZoneAliasDataSkip) {
                                                    try {
                                                        getZoneAliases(oaObj3, objFabricInstance, objZoneList, sanFabString);
                                                    } catch (CiscoSMIAgentConnectionException e) {
                                                        // This is the only place the flag is set. It
                                                        // outlives this fabric and this run, so the alias
                                                        // data of all later fabrics is skipped without
                                                        // another attempt.
                                                        isZoneAliasDataSkip = true;  // skip collection of ZoneAlias data
                                                        // The connection is restarted right after the
                                                        // failure, before the rest of this fabric and the
                                                        // following fabrics are collected.
                                                        switchDriverHandle.restartConnection(3, 120000L);

                                                    } catch (Exception aoExec) {
                                                        LogWriter.log.error("Not able to get ZoneAlias data: ", aoExec);
                                                    }
                                                } else {
                                                    LogWriter.log.info("Earlier collection cycle has set the zoneAlias data collection to skip. ");
                                                }
                                            }
                                        } else {
                                            LogWriter.log.warn("Fabric ID is " + lFabricID);
                                        }
                                    } else {
                                        LogWriter.log.warn("SAN ID is " + lSanID);
                                    }

                                }// for fabric

                            }

                        } catch (Exception aoExec) {
                            LogWriter.log.error("Not able to get the San List", aoExec);
                            throw aoExec;
                        }

                        long end = System.currentTimeMillis();
                        System.out.println("end: " + end);

                    } catch (Exception aoExec) {
                        logErrorForSwitch(switchDriverHandle.getInstanceName(), strSanObjectId, aoExec);

                        LogWriter.log.error("There was an issue while capturing data for SAN from Cisco SMI Agent: " + strSanObjectId
                                + ". Data collection will move on the capture data for the next SAN from Cisco SMI Agent(if any).");
                        // Rethrowing ends the address loop. The SAN id set and end marker are then
                        // not posted.
                        throw aoExec;
                    } finally {
                        // The CIM connection is closed after each address, successful or not.
                        switchDriverHandle.closeCIMOMConnection();
                    }
                }
                oaObj2[1] = dbSanId;
                postObjects(oaObj2, "555", "CISCO");
            }
        } catch (Exception aoExec) {
            logErrorForSwitch(switchDriverHandle.getInstanceName(), strSanObjectId, aoExec);

            LogWriter.log.error("There was an issue while capturing data for SAN from Cisco SMI Agent: " + strSanObjectId
                    + ". Data collection will move on the capture data for the next SAN from Cisco SMI Agent(if any).");
            throw aoExec;
        } finally {
            MDC.get("mdc_hostnamekey");
        }


        // End marker. Reached only when nothing was thrown above.
        oaObj2[1] = masterServerId;
        postObjects(oaObj2, "531", "CISCO");
        LogWriter.log.debug("Time Taken to capture all SAN: " + timer1.stop());
        LogWriter.log.debug("Time Taken to capture all Data: " + timer2.stop());
    }

    // To get the zone alias data for a fabric.
    // Throws CiscoSMIAgentConnectionException if the connection to cim is not success
    public void getZoneAliases(Object[] oaObj3, CIMInstance objFabricInstance, ArrayList objZoneList, String sanFabString) throws DbError, Exception {

        // Only CiscoSMIAgentConnectionException leaves this method, and the caller takes it as the
        // signal to stop alias collection. Any other lookup failure is logged, and the method goes
        // on with an empty list for that step.
        ArrayList objZoneAliasUsingFabricList = new ArrayList();
        try {
            objZoneAliasUsingFabricList = switchDriverHandle.getAllZoneAliasesInFabric(objFabricInstance, sanFabString);
            LogWriter.log.info("Number Of Zone Alias using fabric instance List  : " + objZoneAliasUsingFabricList.size());
            LogWriter.log.info("objZoneAliasList --> : " + objZoneAliasUsingFabricList.toString());
        } catch (CiscoSMIAgentConnectionException aoExec) {
            LogWriter.log.info("getAllZoneAliasesInFabric - Setting Skipping of getting ZoneAliases ");
            throw aoExec;
        } catch (Exception aoExec) {
            LogWriter.log.error("Not able to get ZoneAlias using fabric List from the fabric: " + objFabricInstance.getObjectPath(), aoExec);
        }

        ArrayList objZoneAliasUsingZoneList = new ArrayList();
        try {

            objZoneAliasUsingZoneList = switchDriverHandle.getAllZonesAliasUsingZone(objZoneList, sanFabString);
            LogWriter.log.info("objZoneAliasUsingZoneList.size : " + objZoneAliasUsingZoneList.size());
            LogWriter.log.info("objZoneAliasUsingZoneList --> : " + objZoneAliasUsingZoneList.toString());
        } catch (CiscoSMIAgentConnectionException aoExec) {
            LogWriter.log.info("getAllZonesAliasUsingZone - Setting Skipping of getting ZoneAliases ");
            throw aoExec;
        } catch (Exception aoExec) {
            LogWriter.log.error("Not able to get ZoneAlias using zoneMemberShip List from the fabric: " + objFabricInstance.getObjectPath(), aoExec);
        }

        ArrayList objZoneMemberUsingZoneAliasList = new ArrayList();
        try {

            // Members are fetched from the fabric's alias list, not from the zone-based one. The
            // zone-based list only supplies the alias-to-zone mapping.
            objZoneMemberUsingZoneAliasList = switchDriverHandle.getAllZonesMembersUsingZoneAlias(objZoneAliasUsingFabricList, sanFabString);
            LogWriter.log.info("objZoneMemberUsingZoneAliasList.size : " + objZoneMemberUsingZoneAliasList.size());
            LogWriter.log.info("objZoneMemberUsingZoneAliasList --> : " + objZoneMemberUsingZoneAliasList.toString());
        } catch (CiscoSMIAgentConnectionException aoExec) {
            LogWriter.log.info("getAllZonesMembersUsingZoneAlias - Setting Skipping of getting ZoneAliases ");
            throw aoExec;
        } catch (Exception aoExec) {
            LogWriter.log.error("Not able to get ZoneMember using zone Alias from the fabric: " + objFabricInstance.getObjectPath(), aoExec);
        }

        HashMap ZoneAliasInstanceIdToZoneInstanceIdToListMap = new HashMap();
        HashMap ZoneAliasInstanceIdToZoneAliasInstanceMap = new HashMap();
        for (int k = 0; k < objZoneAliasUsingZoneList.size(); k++) {
            CIMInstance objZoneAlias = (CIMInstance) objZoneAliasUsingZoneList.get(k);

            String zoneAliasObjectId = CIMUtil.getObjectPath(objZoneAlias.getObjectPath().toString());
            String zoneObjectId = objZoneAlias.getAlias();
            ZoneAliasInstanceIdToZoneAliasInstanceMap.put(zoneAliasObjectId, objZoneAlias);
            if (ZoneAliasInstanceIdToZoneInstanceIdToListMap != null && !ZoneAliasInstanceIdToZoneInstanceIdToListMap.containsKey(zoneAliasObjectId)) {
                ArrayList ZoneList = new ArrayList();
                ZoneList.add(zoneObjectId);
                ZoneAliasInstanceIdToZoneInstanceIdToListMap.put(zoneAliasObjectId, ZoneList);
            } else {
                ArrayList ZoneListMap = (ArrayList) ZoneAliasInstanceIdToZoneInstanceIdToListMap.get(zoneAliasObjectId);
                //For Update Mode
                ZoneListMap.add(zoneObjectId);
                ZoneAliasInstanceIdToZoneInstanceIdToListMap.put(zoneAliasObjectId, ZoneListMap);
            }
        }

        // Fabric aliases go into the instance map too. Where a path is in both lists, the fabric
        // instance replaces the zone-based one.
        for (int k = 0; k < objZoneAliasUsingFabricList.size(); k++) {
            CIMInstance objZoneAlias = (CIMInstance) objZoneAliasUsingFabricList.get(k);

            String zoneAliasObjectId = CIMUtil.getObjectPath(objZoneAlias.getObjectPath().toString());
            ZoneAliasInstanceIdToZoneAliasInstanceMap.put(zoneAliasObjectId, objZoneAlias);
            if (ZoneAliasInstanceIdToZoneAliasInstanceMap != null && !ZoneAliasInstanceIdToZoneAliasInstanceMap.containsKey(zoneAliasObjectId)) {
                ZoneAliasInstanceIdToZoneAliasInstanceMap.put(zoneAliasObjectId, objZoneAlias);

            }
        }

        ArrayList refinedZoneToZoneMemberList = new ArrayList();
        ArrayList zoneMemberToZoneAliasList = new ArrayList();
        HashMap refinedZoneToZoneMemberMap = new HashMap();
        for (int m = 0; m < objZoneMemberUsingZoneAliasList.size(); m++) {
            CIMInstance objZoneMember = (CIMInstance) objZoneMemberUsingZoneAliasList.get(m);
            String zoneMemberObjectId = CIMUtil.getObjectPath(objZoneMember.getObjectPath().toString());

            String zoneAliasId = objZoneMember.getAlias();

            ArrayList zoneObjectIdList = (ArrayList) ZoneAliasInstanceIdToZoneInstanceIdToListMap.get(zoneAliasId);

            // A member whose alias belongs to no known zone gets no member-to-zone entry. It still
            // gets a member-to-alias entry below.
            if (zoneObjectIdList != null) {
                for (int j = 0; j < zoneObjectIdList.size(); j++) {
                    String zoneObjectId = (String) zoneObjectIdList.get(j);
                    String key = zoneMemberObjectId + '|' + zoneObjectId;
                    if (!refinedZoneToZoneMemberMap.containsKey(key)) {
                        refinedZoneToZoneMemberMap.put(key, key);

                        CIMInstance objRefinedZoneMemInst = (CIMInstance) objZoneMember.clone();
                        objRefinedZoneMemInst.setAlias(zoneObjectId);
                        refinedZoneToZoneMemberList.add(objRefinedZoneMemInst);

                    }
                }
            }

            // zoneAliasId must be a key of the instance map, which holds every alias returned by
            // either lookup.
            CIMInstance objZoneAlias = (CIMInstance) ZoneAliasInstanceIdToZoneAliasInstanceMap.get(zoneAliasId);
            CIMInstance objRefinedZoneAlias = (CIMInstance) objZoneAlias.clone();
            objRefinedZoneAlias.setAlias(zoneMemberObjectId);
            zoneMemberToZoneAliasList.add(objRefinedZoneAlias);
        }

        LogWriter.log.info("Number Of refinedZoneToZoneMemberList  : " + refinedZoneToZoneMemberList.size());
        LogWriter.log.info("Number Of ZoneAliasList   : " + zoneMemberToZoneAliasList.size());

        // Each post has its own try, so a failed membership post does not stop the alias post.
        try {
            oaObj3[2] = refinedZoneToZoneMemberList;
            postObjects(oaObj3, "527", "CISCO");
        } catch (Exception aoExec) {
            LogWriter.log.error("Not able to Load ZoneMemberShip using zone List from the fabric: " + objFabricInstance.getObjectPath(), aoExec);
        }

        try {

            oaObj3[2] = zoneMemberToZoneAliasList;
            postObjects(oaObj3, "528", "CISCO");
        } catch (Exception aoExec) {
            LogWriter.log.error("Not able to Load Refined Zone Aliases in the fabric: " + objFabricInstance.getObjectPath(), aoExec);
        }

    }

    /**
     * Turns one portal reply into an id and a status code. The trimmed reply is kept in
     * returnString, which the database error messages quote. The markers are tested in order and
     * the first one found anywhere in the reply wins. Only the SAN, switch and fabric markers
     * return an id, read after the first "|". Example: a reply ending in "| 42 " gives 42. Every
     * other recognised marker sets status and returns -1. A reply matching no marker leaves status
     * unchanged and returns -1.
     */
    @Override
    protected long processReturnString(String sReturnString) throws DbError {
        LogWriter.log.info("Got output from Servlet --> " + sReturnString);
        sReturnString = sReturnString.trim();
        returnString = sReturnString;

        if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SAN) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SAN;
            // With no "|" in the reply, indexOf gives -1 and substring(0) takes the whole reply.
            // Parsing then fails and the id becomes -1, the same as for non-digits after the "|".
            int index = sReturnString.indexOf("|");
            long lSanID = -1;
            try {
                lSanID = Long.parseLong(sReturnString.substring(index + 1).trim());
            } catch (NumberFormatException e) {
                lSanID = -1;
            }
            return lSanID;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH;
            int index = sReturnString.indexOf("|");
            long lSwitchID = -1;
            try {
                lSwitchID = Long.parseLong(sReturnString.substring(index + 1).trim());
            } catch (NumberFormatException e) {
                lSwitchID = -1;
            }
            return lSwitchID;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_FABRIC) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_FABRIC;
            int index = sReturnString.indexOf("|");
            long lFabricID = -1;
            try {
                lFabricID = Long.parseLong(sReturnString.substring(index + 1).trim());
            } catch (NumberFormatException e) {
                lFabricID = -1;
            }
            return lFabricID;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_LOGICAL_SWITCH_FC_PORT_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_LOGICAL_SWITCH_FC_PORT_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_PHYSICAL_SWITCH_FC_PORT_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_PHYSICAL_SWITCH_FC_PORT_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_STATS_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_STATS_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_RATE_STATS_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_RATE_STATS_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SAN_PROTOCOL_END_POINT_FOR_FC_PORT_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SAN_PROTOCOL_END_POINT_FOR_FC_PORT_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SAN_ACTIVE_CONNECTION_FOR_FC_PORT_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SAN_ACTIVE_CONNECTION_FOR_FC_PORT_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SAN_PROTOCOL_END_POINT_FOR_NODE_FC_PORT_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SAN_PROTOCOL_END_POINT_FOR_NODE_FC_PORT_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_NODE_FC_PORT_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_NODE_FC_PORT_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_NODE_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_NODE_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_PHYSICAL_SWITCH_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_PHYSICAL_SWITCH_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SOFTWARE_IDENTITY_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SOFTWARE_IDENTITY_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_PRODUCT_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_PRODUCT_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_CHASSIS_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_CHASSIS_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_BLADE_SLOT_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_BLADE_SLOT_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_BLADE_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_BLADE_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_PORT_MODULE_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_PORT_MODULE_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_TOPOLOGY_VIEW_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_TOPOLOGY_VIEW_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_SETTING_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_SETTING_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_CAPABILITIES_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_CAPABILITIES_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_FAN_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_FAN_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_POWER_SUPPLY_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_POWER_SUPPLY_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_TEMP_SENSOR_FAN_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_TEMP_SENSOR_FAN_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_TEMP_SENSOR_POWER_SUPPLY_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_TEMP_SENSOR_POWER_SUPPLY_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_PHYSICAL_CHASSIS_COMP_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_PHYSICAL_CHASSIS_COMP_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_FC_PORT_FOR_PORT_MODULE_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_FC_PORT_FOR_PORT_MODULE_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_FC_PORT_FOR_CONN_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_FC_PORT_FOR_CONN_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_SETTING_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_SETTING_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_CAPABILITIES_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_CAPABILITIES_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_ZONE_SET_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_ZONE_SET_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_ZONE_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_ZONE_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_ZONE_CAP_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_ZONE_CAP_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_ZONE_MEMBER_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_ZONE_MEMBER_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_ZONE_ALIAS_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_ZONE_ALIAS_LIST;
        } else if (sReturnString.indexOf("SQLException") != -1) {
            status = "999";
            throw new DbError(status);
        }

        return -1;
    }

    @Override
    public String getStatus() {
        return status;
    }

    /**
     * This collector keeps no cache. getCache returns null, the setter and the clear methods do
     * nothing, and getCacheFilename returns null.
     */
    @Override
    public synchronized Object getCache() {
        return null;
    }

    @Override
    public synchronized void setCache(Object serializedCache) {
    }

    @Override
    public void setCacheTimeout(long timeoutInSecs) {
    }


    @Override
    public synchronized void clearCache(String serverName) {
    }


    @Override
    public synchronized void clearCache() {
    }


    @Override
    protected String getCacheFilename() {
        return null;
    }

    /**
     * Entry point for running this collector on its own. ValidateUtil is initialised first, so the
     * validate flag the logging helpers test is already set.
     */
    public static void main(String[] args) {

        ValidateUtil.initValidateFlag(args);

        try {
            localhost = StandAloneAppStartUtil.getLocalHost();
            // With an individual child collector in the arguments, args[0] is the parent id and
            // args[1] the child id. Otherwise one instance is created per configured metadata
            // collector, with its sub-system id as the child id and its collector id as the
            // parent.
            if (StandAloneAppStartUtil.processIndividualChildCollector(args)) {
                // Subsystem

                init(args[0]);
                LogWriter.log.info("The localhost is --> " + localhost);
                CiscoSwitchChildThread objCiscoSwitchChildThread = new CiscoSwitchChildThread(appHome, args[1], args[0], false);
            } else {
                init(null);
                LogWriter.log.info("The localhost is --> " + localhost);
                List collectors = null;

                // Main Collector
                if (CollectorConf.props.getMetaDataCollectors() != null && CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null) {

                    collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
                    int aiSize = collectors.size();
                    for (int aiNo = 0; aiNo < aiSize; aiNo++) {
                        MetaDataCollectorsType.MetaDataCollectorType mainCollectorProps = (MetaDataCollectorsType.MetaDataCollectorType) collectors.get(aiNo);
                        // mainProps is set to the current collector just before that collector's
                        // instance is constructed.
                        mainProps = (MetaDataCollectorsType.MetaDataCollectorType) collectors.get(aiNo);
                        CiscoSwitchChildThread objCiscoSwitchChildThread = new CiscoSwitchChildThread(appHome, mainCollectorProps.getCollectorHeader().getSubSystemId() + "", mainCollectorProps.getCollectorHeader().getID(), false);

                    }
                }
            }
        } catch (Throwable aoExec) {
            aoExec.printStackTrace();
        }

        uninit();
        // Exits with status 0 even after a failure.
        System.exit(0);
    }
}
