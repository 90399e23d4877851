/*
 * Collects McData switch performance data from an SMI agent through a SwitchDriver and posts it to
 * the portal's switch receiver. process() casts the driver handle, runs generateSwitchDetails()
 * and turns post-side failures into error messages. generateSwitchDetails() posts each SAN,
 * collects the switch WWNs of every SAN whose post gives no id into an exclude map, then posts FC
 * port stats and rate stats filtered by that map. processReturnString() reads post replies,
 * setting the shared status field and returning a SAN id or -1. The log helpers build MsgLog
 * entries and append them to threadMessages, and main() starts either one child thread or one per
 * configured collector.
 */
package com.renvizo.core.switches.mcdata;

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
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.wbem.cim.CIMInstance;

import org.slf4j.MDC;

public class McDataSwitchPerfChildThread extends BaseMetaDataChildThread {

    /**
     * Source tag passed with every postObjects call in generateSwitchDetails.
     */
    public static final String mailSource = "MCDATA";
	// Some local member variable
	private Vector aoItems = null;
	SwitchDriver switchDriverHandle = null;
	/**
	 * Keys and values are both the trimmed, upper-cased switch WWN; null means nothing is excluded
	 * unless a SAN post fails.
	 */
	private HashMap excludeSwitchWWNListMap = null;
	
	public McDataSwitchPerfChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive) throws Exception
	{
		super(asAppHome, asID, asParentId, ignoreIsActive, McDataSwitchPerfChildThread.class.getName());
	}
	
	public McDataSwitchPerfChildThread(String ID, String parentID, Object config,
			Object headerConfig, Object driverHandle) throws Exception {
		super(ID, parentID, config, headerConfig, driverHandle);
	}
	
	public McDataSwitchPerfChildThread(String asAppHome, String asID, String asParentID, 
			Object config, Object headerConfig, Object driverHandle) 
	throws Exception
	{
		super(asAppHome, asID, asParentID, config, 
				headerConfig, driverHandle);
	}

	

	
	/**
	 * Appended to CollectorConf.props.getURL() to name the portal endpoint in connection error
	 * messages.
	 */
	protected String getReceiverURL() {
		return "/servlet/switchreceiver";
	}

	/**
	 * Runs one collection pass. Only the post-side exceptions listed below are caught and
	 * recorded; any other exception escaping generateSwitchDetails propagates to the caller.
	 */
	protected void process() throws Exception {
		
		LogWriter.log.debug(ID + " Entering.");
        // generateSwitchDetails reads this field, so it must be set here before that method runs.
        switchDriverHandle = (SwitchDriver)driverHandle;
		long startTime = System.currentTimeMillis();

		boolean bLogException = false;
		// Cleared on each pass so the logged status reflects only the replies processReturnString
		// parsed in this run.
		this.status = "";

		bLogException = false;
		try {

			generateSwitchDetails();
		} catch (DbError aoDbExec) {
			logDbError(new Exception(aoDbExec));
			LogWriter.log.error(
					"Caught a Db Error while saving Switch Details.",
					aoDbExec);
			bLogException = true;
		}catch (ConnectException aoConExec) {
			logError(aoConExec);
			LogWriter.log.error("Caught a ConnectException while saving Switch Details.", aoConExec);
			bLogException = true;
		} catch (IOException aoIOExec) {
			logError(aoIOExec);
			LogWriter.log.error("Caught a IOException while saving Switch Details.", aoIOExec);
			bLogException = true;
		} catch (RENVIZODatarcvrConnectionWriteException aoIOExec) {
			logError(aoIOExec);
			LogWriter.log.error("Caught a RENVIZODatarcvrConnectionWriteException while saving Switch Details.", aoIOExec);
			bLogException = true;
		} catch (RENVIZODatarcvrConnectionInitException aoIOExec) {
			logError(aoIOExec);
			LogWriter.log.error("Caught a RENVIZODatarcvrConnectionInitException while saving Switch Details.", aoIOExec);
			bLogException = true;
		} 

		// The flag only selects which summary is logged; failures are already in threadMessages
		// from the helpers above.
		if (!bLogException) {
			LogWriter.log.info("Done Switch Details Generation!!! " + this.status);
		} else {
			LogWriter.log.info("The system encountered an issue while generating Switch Details. Will try again later!!! " + this.status);
			LogWriter.log.error("Return String if any --> " + this.returnString);
		}

		LogWriter.log.debug(ID + " Exit." + (System.currentTimeMillis() - startTime));
	}

	public String getStatus() {
		return this.status;
	}

	protected void cleanup() {

	}

	/**
	 * The cache hooks are no-ops: nothing is stored, and getCache and getCacheFilename return
	 * null.
	 */
	public synchronized Object getCache() {
		return null;
	}

	public synchronized void setCache(Object serializedCache) {
	}

	public void setCacheTimeout(long timeoutInSecs) {
	}

	public synchronized void clearCache(String fabricName) {
	}

	public synchronized void clearCache() {
	}

	protected String getCacheFilename() {
		return null;
	}
	
	/**
	 * logError
	 *
	 * @param aoExec Exception
	 */
	private void logError(Exception aoExec) {
        // Builds an ERROR-level data-capture failure tagged with this collector's id, master
        // server id and the driver's vendor id.
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), super.masterServerId.longValue(), McDataSwitchPerfChildThread.class.getName(), driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(this.getClass()));
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(BaseMetaDataChildThread.localhost.getHostName());
        // Any IOException, ConnectException included, gets the portal-connection summary,
        // resolution and detail. Other exceptions leave those fields unset.
        if (aoExec instanceof ConnectException || aoExec instanceof IOException) {
            msgLog.setSummary("Connection error while trying to connect to the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
            msgLog.setResolution("Please ensure that the data collector server " + BaseMetaDataChildThread.localhost.getHostName() + " can communicate with the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
            msgLog.setDetail("Seems like there is a network issue preventing the data collector server " + BaseMetaDataChildThread.localhost.getHostName() + " from communicating with the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
        }
        // Wraps the exception in a LogException unless it already is one, so the MsgLog always
        // carries a LogException.
        if (aoExec instanceof LogException)
            msgLog.setLogException((LogException)aoExec);
        else
            msgLog.setLogException(new LogException(aoExec));
        LogWriter.log.info("{}", msgLog);
        // Prints to the console only when validation runs at the raw-data verbose level.
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
        {
            System.out.println();
            System.out.println();
            System.out.println("There was an issue while trying to capture data from McData Switch(s)!!!");
            msgLog.printToConsole();
            System.out.println();
        }
        // Queued on the inherited threadMessages list along with the other helpers' entries.
        threadMessages.add(msgLog);
	}
	
	/**
	 * Records a DbError raised while posting. The detail quotes returnString, the last reply text
	 * held by the base class.
	 */
	private void logDbError(Exception aoExec) {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), super.masterServerId.longValue(), McDataSwitchPerfChildThread.class.getName(), driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(this.getClass()));
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(BaseMetaDataChildThread.localhost.getHostName());
        msgLog.setSummary("Caught a database error while saving data");
        msgLog.setResolution("There was a database error while saving data. Resolution UNKNOWN");
        msgLog.setDetail("The Data Collector encountered the following database error \"" + this.returnString + "\" while saving data");
        if (aoExec instanceof LogException)
            msgLog.setLogException((LogException)aoExec);
        else
            msgLog.setLogException(new LogException(aoExec));
        LogWriter.log.info("{}", msgLog);
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
        {
            System.out.println();
            System.out.println();
            System.out.println("There was an issue while trying to capture data from from McData Switch(s)!!!!");
            msgLog.printToConsole();
            System.out.println();
        }
        threadMessages.add(msgLog);
	}
	
	/**
	 * Records a WARN-level message with no attached exception; a null argument leaves that field
	 * unset.
	 */
	private void logGenericMessage(String summary, String resolution, String detail)
	{
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), super.masterServerId.longValue(), McDataSwitchPerfChildThread.class.getName(), driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(this.getClass()));
        msgLog.setLevel(MsgConstants.Level.WARN);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(BaseMetaDataChildThread.localhost.getHostName());
        if (summary != null) msgLog.setSummary(summary);
        if (resolution != null) msgLog.setResolution(resolution);
        if (detail != null) msgLog.setDetail(detail);
        LogWriter.log.info("{}", msgLog);
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
        {
            System.out.println();
            System.out.println();
            System.out.println("There was an issue while trying to capture data from from McData Switch(s)!!!");
            msgLog.printToConsole();
            System.out.println();
        }
        threadMessages.add(msgLog);
	}	
	
	/**
	 * Records a failure against the SMI agent rather than the local host, so the host name is the
	 * agent name passed in.
	 */
	private void logErrorForMcDataSMIAgent(String deviceManagerName, Exception aoExec) {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), super.masterServerId.longValue(), McDataSwitchPerfChildThread.class.getName(), driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(this.getClass()));
        msgLog.setHostName(deviceManagerName);
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        if (aoExec instanceof ConnectException || aoExec instanceof IOException)
        {
            if (deviceManagerName != null)
                msgLog.setSummary("Connection error while trying to connect to the Portal at " + CollectorConf.props.getURL() + getReceiverURL() + " while trying to save data for McData SMI Agent Performace Statistics " + deviceManagerName);
            else
                msgLog.setSummary("Connection error while trying to connect to the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
            msgLog.setResolution("Please verify if the data collector can communicate with the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
            if (deviceManagerName != null)
                msgLog.setDetail("Please verify if the data collector can communicate with the Portal at " + CollectorConf.props.getURL() + getReceiverURL() + ", since the data collector at " + BaseMetaDataChildThread.localhost.getHostName() + " failed to connect to the portal while trying to save data for  McData SMI Agent Performace Statistics " + deviceManagerName);
            else
                msgLog.setDetail("Please verify if the data collector can communicate with the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
        }
        // The else binds to the inner if, so a null exception leaves the MsgLog without a
        // LogException.
        if (aoExec != null)
            if (aoExec instanceof LogException)
                msgLog.setLogException((LogException)aoExec);
            else
                msgLog.setLogException(new LogException(aoExec));
            
        LogWriter.log.info("{}", msgLog);
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
        {
            System.out.println();
            System.out.println();
            System.out.println("There was an issue while trying to capture data from McData Switch(s)!!!");
            msgLog.printToConsole();
            System.out.println();
        }
        threadMessages.add(msgLog);		
	}
	
	/**
	 * Picks the errors that abort the whole run and reach process(). Any IOException counts,
	 * whatever call raised it; for example a ConnectException gives true, while a plain Exception
	 * from a lookup gives false and is only logged.
	 */
	private boolean isPostFailure(Exception aoExec)
	{
		return aoExec instanceof DbError || aoExec instanceof IOException
			|| aoExec instanceof RENVIZODatarcvrConnectionWriteException
			|| aoExec instanceof RENVIZODatarcvrConnectionInitException;
	}
	
	//FUNCTION FOR GENERATING SWITCH DETAILS
	public void generateSwitchDetails() throws DbError, Exception {
		// Needs switchDriverHandle set by process(). Steps run in a fixed order: build the exclude
		// map, post SANs and extend the map, then post port stats (509) and rate stats (510). The
		// stats are filtered by the final map, so the SAN loop must finish first.
		Stopwatch timer = new Stopwatch();
		Stopwatch timerSwitchFcPortStats = new Stopwatch();
		Stopwatch timerPerfData = new Stopwatch();
		ArrayList objSwitchFcPortStatsList = null;
		ArrayList objRefinedSwitchFcPortStatsInstanceList = null;
		ArrayList objSwitchFcPortRateStatsList = null;
		ArrayList objRefinedSwitchFcPortRateStatsInstanceList = null;

		String strInstanceName = switchDriverHandle.getInstanceName();
		// Reused payload for every post. Slot 0 is fixed, and slot 1 is overwritten with the SAN
		// instance or the stats list before each call.
		Object[] oaObj3 = new Object[2];
		oaObj3[0] = new Integer(702);
		excludeSwitchWWNListMap = null;
		// Field 7 of the additional fields holds the WWN list parsed by CIMUtil. When it is absent
		// the map stays null.
		if ((props.getAdditionalFields() != null) && (props.getAdditionalFields().getField7() != null)) {
			String excludeSwitchString = props.getAdditionalFields().getField7();
			// The map is rebuilt on every call, from field 7 when it is set, which drops switches
			// added by failed SANs in earlier calls.
			if (excludeSwitchWWNListMap == null) {
				excludeSwitchWWNListMap = new HashMap();
				excludeSwitchWWNListMap = CIMUtil.getSwitchWWNList(excludeSwitchString);
			} else {
				excludeSwitchWWNListMap = CIMUtil.getSwitchWWNList(excludeSwitchString);
			}
		}

		// Generatng SwitchFcPortStats Report for SwitchFcPort Stats and Rate Stats Table
		switchDriverHandle.setInstanceName(strInstanceName);
		try {
			// Tags log lines from this run with the agent name. The finally block removes the tag.
			MDC.put("mdc_hostnamekey", strInstanceName);
			ArrayList objSanList = switchDriverHandle.getAllSAN(strInstanceName);
			int aiStgSize = objSanList.size();

			// No SANs means the agent gave nothing back, so one warning is recorded and the method
			// returns early; the finally block still closes the CIM connection.
			if (aiStgSize == 0) {
				LogWriter.log.info("The Data Collector was unable to retrieve data from the McData SMI Agent: " + switchDriverHandle.getInstanceName());
				logGenericMessage("The Data Collector was unable to retrieve data from the McData SMI Agent: "+switchDriverHandle.getInstanceName(), "Please verify that " + switchDriverHandle.getInstanceName() + " is the correct IP Address/name of the McData SMI Agent. Please verify that the data collector server "+BaseMetaDataChildThread.localhost.getHostName()+" can communicate with " +switchDriverHandle.getInstanceName(), null);
				return;
			}

			for (int aiStgNo = 0; aiStgNo < aiStgSize; aiStgNo++) {
				try {
					CIMInstance objSanInstance = (CIMInstance)objSanList.get(aiStgNo);
					oaObj3[1] = objSanInstance;
					// The value returned for the SAN post decides below whether its switches are
					// excluded.
					long lSanID = postObjects(oaObj3, "556", mailSource);

					// A result of -1 or 0 is treated as a SAN that was not saved, so its switches'
					// port stats are kept out of the later posts.
					if ((lSanID == -1L) || (lSanID == 0)) {
						String sanIndexString = Integer.toString(aiStgNo);
						// The switches of this SAN are added to the exclude list
						ArrayList objFabricList = new ArrayList();
                        // If a lookup throws, its list stays the empty one created just above, so
                        // no switches are added for this SAN.
                        try {
                            objFabricList = switchDriverHandle.getAllFabricUsingSanInFabric(objSanInstance, sanIndexString);
                            LogWriter.log.info("objFabricList Size --> : "+objFabricList.size());
                        } catch (Exception aoExec) {
                            LogWriter.log.error("Not able to get the Fabric Instance List for SAN : " + objSanInstance.getObjectPath(), aoExec);
                        }

                        ArrayList objSwitchList = new ArrayList();
                        try {
                            objSwitchList = switchDriverHandle.getAllSwitchUsingFabricList(objFabricList, sanIndexString);
                            LogWriter.log.info("objSwitchList Size --> : "+objSwitchList.size());
                        } catch (Exception aoExec) {
                        	LogWriter.log.error("Not able to get the Switch Instance List for Fabric : " + aoExec);
                        }

						for (int iswitch = 0; iswitch < objSwitchList.size(); iswitch++) {
							LogWriter.log.info("iswitch ---->" + iswitch);
							CIMInstance objSwitchInstance = (CIMInstance)objSwitchList.get(iswitch);
							String objSwitchWWWN = CIMUtil.extractString(objSwitchInstance, "Name");
							// Switches with a null or empty Name are skipped.
							if ((objSwitchWWWN != null) && (objSwitchWWWN.length() > 0)) {
								// Upper-casing keeps keys comparable with those from field 7
								// regardless of case in the agent's reply.
								String strSwitchWWN = objSwitchWWWN.trim().toUpperCase();
								if (excludeSwitchWWNListMap == null) {
									excludeSwitchWWNListMap = new HashMap();
									excludeSwitchWWNListMap.put(strSwitchWWN, strSwitchWWN);
								} else {
									excludeSwitchWWNListMap.put(strSwitchWWN, strSwitchWWN);
								}
							}
						}
					}
				} catch (Exception aoExec) {
					// A failure here skips only this SAN, unless its post failed, which ends the run.
					LogWriter.log.error("Not able to get the SAN Instances List for Brocade SMI Agent " + aoExec);
					// Non-post errors fall through to the next SAN index.
					if (isPostFailure(aoExec)) throw aoExec;
				}
			}


			// Getting SwitchFcPort Stats and Switch Fc Port Rate Stats
			try {
				objSwitchFcPortStatsList = switchDriverHandle.getAllSwitchFcPortStats(strInstanceName);
				// The map may still be null here when field 7 is unset and every SAN post gave an
				// id.
				objRefinedSwitchFcPortStatsInstanceList = CIMUtil.getFilterdSwitchFcPortStatsList(excludeSwitchWWNListMap, objSwitchFcPortStatsList);
				oaObj3[1] = objRefinedSwitchFcPortStatsInstanceList;
				// The return value is not checked; a failed reply matters only if
				// processReturnString throws DbError.
				postObjects(oaObj3, "509", mailSource);
				LogWriter.log.info("objSwitchFcPortStatsList.size --> : "+objSwitchFcPortStatsList.size());
				LogWriter.log.info("objRefinedSwitchFcPortStatsInstanceList.size --> : "+objRefinedSwitchFcPortStatsInstanceList.size());
				LogWriter.log.info("objSwitchFcPortStatsList --> : "+objSwitchFcPortStatsList.toString());
			} catch (Exception aoExec) {
				LogWriter.log.error("Not able to get the SwitchFcPort Stats Instances List for McData SMI Agent " + aoExec);
				// A failed stats fetch is only logged, so the rate stats below are still tried.
				if (isPostFailure(aoExec)) throw aoExec;
			}

			try {
				objSwitchFcPortRateStatsList = switchDriverHandle.getAllSwitchFcPortRateStats(strInstanceName);
				objRefinedSwitchFcPortRateStatsInstanceList = CIMUtil.getFilterdSwitchFcPortStatsList(excludeSwitchWWNListMap, objSwitchFcPortRateStatsList);
				oaObj3[1] = objRefinedSwitchFcPortRateStatsInstanceList;
				postObjects(oaObj3, "510", mailSource);
				LogWriter.log.info("objSwitchFcPortRateStatsList.size --> : "+objSwitchFcPortRateStatsList.size());
				LogWriter.log.info("objRefinedSwitchFcPortRateStatsInstanceList.size --> : "+objRefinedSwitchFcPortRateStatsInstanceList.size());
				LogWriter.log.info("objSwitchFcPortRateStatsList --> : "+objSwitchFcPortRateStatsList.toString());
			} catch (Exception aoExec) {
				LogWriter.log.error("Not able to get the SwitchFcPort Rate Stats Instances List for McData SMI Agent : " + aoExec);
				if (isPostFailure(aoExec)) throw aoExec;
			}

		} catch (Exception aoExec) {
			// Post failures go up to process(); anything else, such as an error from getAllSAN, is
			// recorded against the SMI agent and the method returns normally.
			if (isPostFailure(aoExec)) throw aoExec;
			logErrorForMcDataSMIAgent(switchDriverHandle.getInstanceName(), aoExec);
			LogWriter.log.error("There was an issue while capturing data for Performance Data from McData SMI Agent: " +switchDriverHandle.getInstanceName());
		} finally {
			// Runs on every exit path, including the early return, so each pass closes its CIM
			// connection.
			MDC.remove("mdc_hostnamekey");
			switchDriverHandle.closeCIMOMConnection();
		}

		LogWriter.log.debug("Time Taken to capture all SwitchFcport Stats & Rate Stats: " + timerSwitchFcPortStats.stop());
		LogWriter.log.debug("Time Taken to capture all Data: " + timerPerfData.stop());
	}
	
	/**
	 * Checks the reply for known markers in order, and the first match wins. It sets status to the
	 * matching code and returns a SAN id or -1. A null reply would throw NullPointerException at
	 * the first indexOf.
	 */
	protected long processReturnString(String sReturnString) throws DbError {
        if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SAN_EXISTS)!=-1){
            // The SAN post answers with the SAN id after the "|".
            this.status=StatusProcessor.CODE_SUCCESS_PERSISTING_SAN_EXISTS;
            try {
                // Parses the text after the first "|". For example a reply ending in "|42" gives
                // 42. With no "|" the whole string is parsed, which normally fails and gives -1.
                return Long.parseLong(sReturnString.substring(sReturnString.indexOf("|") + 1).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_STATS_LIST)!=-1)
            this.status=StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_STATS_LIST;
        else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_RATE_STATS_LIST)!=-1)
            this.status=StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_RATE_STATS_LIST;
        else if (sReturnString.indexOf("SQLException") != -1){
            // A reply containing "SQLException" becomes a DbError. isPostFailure rethrows it, and
            // process() then logs it through logDbError.
            this.status="999";
            throw new DbError(this.status);
        }
		// Stats acknowledgements and unrecognised replies also return -1; only the SAN marker path
		// can return an id.
		return -1;
	}	
	
	
	/**
	 * Standalone entry point. Both branches call init before constructing threads, and uninit and
	 * exit always follow.
	 */
	public static void main(String[] args) {
		ValidateUtil.initValidateFlag(args);
		try {
			localhost = StandAloneAppStartUtil.getLocalHost();
			// In individual mode args[0] is the parent id passed to init, and args[1] becomes the
			// thread id.
			if (StandAloneAppStartUtil.processIndividualChildCollector(args))
			{
				init(args[0]);
				LogWriter.log.info("The localhost is --> " +localhost);
				new McDataSwitchPerfChildThread(BaseMetaDataChildThread.appHome, args[1], args[0], false);
			} else {
				init(null);
				LogWriter.log.info("The localhost is --> " +localhost);
				List collectors = null;

				if ( (CollectorConf.props.getMetaDataCollectors() != null) && (CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null) )
				{
					collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
					int aiSize = collectors.size();
					for (int aiNo = 0; aiNo < aiSize; aiNo++) {
						// mainProps is set before each constructor call, one collector at a time,
						// using the subsystem id as the thread id and the header ID as the parent.
						mainProps = (MetaDataCollectorsType.MetaDataCollectorType)collectors.get(aiNo);
						new McDataSwitchPerfChildThread(BaseMetaDataChildThread.appHome, mainProps.getCollectorHeader().getSubSystemId()+"", mainProps.getCollectorHeader().getID(), false);
					}
				}
			}
		} catch (Throwable aoExec) {
			// Any Throwable, Errors included, is only printed, so cleanup and exit still run.
			aoExec.printStackTrace();
		}
		// The process exits with status 0 whether or not a collector failed.
		uninit();
        System.exit(0);
	}
	
}
