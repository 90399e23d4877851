/*
 * Collects performance statistics from a Brocade SMI agent through a SwitchDriver and posts them
 * to the portal's switch receiver. process() casts the inherited driver handle, times the run and
 * calls generateSwitchDetails. That method posts each SAN and adds to an exclusion map of switch
 * WWNs, built from field7 plus the switches of any SAN whose post returned -1 or 0. It then posts
 * FC port stats and rate stats filtered by that map. Failures become MsgLog entries in
 * threadMessages; post failures propagate to process(), while other errors are logged and
 * collection continues.
 */
package com.renvizo.core.switches.brocade;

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

public class BrocadeSwitchPerfChildThread extends BaseMetaDataChildThread
{
	public static final String mailSource = "BROCADEPERF";

	private Vector aoItems = null;
	/**
	 * Set from driverHandle at the start of process(); generateSwitchDetails dereferences it at
	 * once, so it must be called only after process() has assigned this field.
	 */
	SwitchDriver switchDriverHandle = null;
	/**
	 * Keys and values are the same trimmed upper-case WWN string. It can stay null when field7 is
	 * absent and every SAN post succeeds, and it is passed as is to the stats filter.
	 */
	private HashMap excludeSwitchWWNListMap = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void process() throws Exception
	{
		LogWriter.log.debug(ID + " Entering.");
		switchDriverHandle = (SwitchDriver) driverHandle;


		// get the current time
		long startTime = System.currentTimeMillis();

		{
			boolean caughtException = false;
			// Cleared so a status code from an earlier run does not appear in this run's log
			// lines.
			status = "";
			// Generate the Switch Details
			caughtException = false;
			try
			{
				generateSwitchDetails();
			}
			catch (DbError aoDbExec) {
				logDbError(new Exception(aoDbExec));
				LogWriter.log.error("Caught a Db Error while saving Switch Details.", aoDbExec);
				caughtException = true;
			}
			catch (ConnectException aoConExec) {
				logError(aoConExec);
				LogWriter.log.error("Caught a ConnectException while saving Switch Details.", aoConExec);
				caughtException = true;
			}
			catch (IOException aoIOExec) {
				logError(aoIOExec);
				LogWriter.log.error("Caught a IOException while saving Switch Details.", aoIOExec);
				caughtException = true;
			}
			catch (RENVIZODatarcvrConnectionWriteException aoIOExec) {
				logError(aoIOExec);
				LogWriter.log.error("Caught a RENVIZODatarcvrConnectionWriteException while saving Switch Details.", aoIOExec);
				caughtException = true;
			}

			catch (RENVIZODatarcvrConnectionInitException aoIOExec) {
				logError(aoIOExec);
				LogWriter.log.error("Caught a RENVIZODatarcvrConnectionInitException while saving Switch Details.", aoIOExec);
				caughtException = true;
			}

			if(!caughtException) {
				LogWriter.log.info("Done Switch Details Generation!!! " + status);
			}
			else {
				// Only the post-failure exception types are caught here, since
				// generateSwitchDetails rethrows just those and logs everything else itself.
				LogWriter.log.info("The system encountered an issue while generating Switch Details. " +
				"Will try again later!!! " + status);

				LogWriter.log.error("Return String if any --> " + returnString);
			}


			// Appends the elapsed milliseconds since startTime with no separator after "Exit.".
			LogWriter.log.debug(ID + " Exit." + (System.currentTimeMillis() - startTime));

		}
	}


	protected void cleanup() {

	}


   /**
    * Joined to CollectorConf.props.getURL() in every connection-error message to show the full
    * receiver address.
    */
   protected String getReceiverURL()
   {
	  return "/servlet/switchreceiver";
   }


	public BrocadeSwitchPerfChildThread(String asID,  String asParentID, Object aoConfig, Object aoHeaderConfig,
			Object aoBackupSystemHandle) throws Exception {

		super(asID,  asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);

	}

	public BrocadeSwitchPerfChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive)
			throws Exception {
		// Used by main; the class name is handed to the base so it can identify this collector
		// type.
		super(asAppHome, asID, asParentId, ignoreIsActive,BrocadeSwitchPerfChildThread.class.getName());

	}

	public BrocadeSwitchPerfChildThread (String asAppHome, String asID,  String asParentID, Object aoConfig, Object aoHeaderConfig,
			Object aoBackupSystemHandle) throws Exception {

		super(asAppHome, asID,  asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);

	}
	/**
	 * This method logs an error message to the message log.
	 * @param aoExec An Exception object with the details of the problem.
	 */
	private void logError(Exception aoExec)
	{
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(),
			"com.renvizo.core.switches.brocade.BrocadeSwitchPerfChildThread", this.driverHandle.getVendorId() );
		msgLog.setProbeType( MsgConstants.getProbeTypeName(this.getClass()) );
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType( MsgConstants.MsgType.DATA_CAPTURE_FAILURE );
		msgLog.setHostName(localhost.getHostName());

		// Summary, resolution and detail are filled only for IOException and its subclasses; for
		// any other exception the message carries just the level, type, host and wrapped
		// exception.
		if (aoExec instanceof ConnectException || aoExec instanceof IOException)
		{
	        msgLog.setSummary("Connection error while trying to connect to the Portal at " +
				CollectorConf.props.getURL() + this.getReceiverURL());
			msgLog.setResolution("Please ensure that the data collector server " +
				localhost.getHostName() +  " can communicate with the Portal at " +
				CollectorConf.props.getURL() + this.getReceiverURL());
	        msgLog.setDetail("Seems like there is a network issue preventing the data collector server " +
					localhost.getHostName() + " from communicating with the Portal at " +
					CollectorConf.props.getURL()	+ this.getReceiverURL());
		}

		// A non-LogException is wrapped so the message always holds a LogException.
		if(aoExec instanceof LogException)
			msgLog.setLogException((LogException)aoExec);
		else
			msgLog.setLogException(new LogException(aoExec));

		LogWriter.log.info("{}", msgLog);

		// Console output happens only when the validation flag is set to verbose raw-data mode;
		// the log line above is written regardless.
		if( ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE )
		{
			System.out.println();
			System.out.println();
			System.out.println("There was an issue while trying to capture data from Brocade Switch(s)!!!");
			msgLog.printToConsole();
			System.out.println();
		}

		// Queued on the shared threadMessages list rather than sent here.
		threadMessages.add(msgLog);
	}
	/**
	 * This method logs an error message to the message log.
	 * @param aoExec An Exception object with the details of the problem.
	 */
	private void logDbError(Exception aoExec)
	{
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(),
			"com.renvizo.core.switches.brocade.BrocadeSwitchPerfChildThread", this.driverHandle.getVendorId() );
		msgLog.setProbeType( MsgConstants.getProbeTypeName(this.getClass()) );
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType( MsgConstants.MsgType.DATA_CAPTURE_FAILURE );
		msgLog.setHostName(localhost.getHostName());
        msgLog.setSummary( "Caught a database error while saving data");
		msgLog.setResolution( "There was a database error while saving data. Resolution UNKNOWN");
        // returnString is the last reply stored by processReturnString, so for a DbError raised
        // there the detail quotes the reply that contained "SQLException".
        msgLog.setDetail("The Data Collector encountered the following database error \"" + returnString +
        	"\" while saving data");

		if(aoExec instanceof LogException)
			msgLog.setLogException((LogException)aoExec);
		else
			msgLog.setLogException(new LogException(aoExec));

		LogWriter.log.info("{}", msgLog);

		if( ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE )
		{
			System.out.println();
			System.out.println();
			System.out.println("There was an issue while trying to capture data from from Brocade Switch(s)!!!!");
			msgLog.printToConsole();
			System.out.println();
		}

		threadMessages.add(msgLog);
	}
	/**
	 * Unlike the other helpers this records WARN level, and a null argument leaves that field
	 * unset instead of writing "null" into the message.
	 */
	private void logGenericMessage( String summary, String resolution, String detail)
	{
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(),
			"com.renvizo.core.switches.brocade.BrocadeSwitchPerfChildThread", this.driverHandle.getVendorId() );
		msgLog.setProbeType( MsgConstants.getProbeTypeName(this.getClass()) );
		msgLog.setLevel(MsgConstants.Level.WARN);
		msgLog.setType( MsgConstants.MsgType.DATA_CAPTURE_FAILURE );
		msgLog.setHostName(localhost.getHostName());

		if(summary != null) msgLog.setSummary( summary);
		if(resolution != null) msgLog.setResolution( resolution);
		if(detail != null) msgLog.setDetail( detail);

		LogWriter.log.info("{}", msgLog);

		if( ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE )
		{
			System.out.println();
			System.out.println();
			System.out.println("There was an issue while trying to capture data from from Brocade Switch(s)!!!");
			msgLog.printToConsole();
			System.out.println();
		}

		threadMessages.add(msgLog);
	}
	/* **
	 * This method logs an error message to the message log.
	 * @param aoExec An Exception object with the details of the problem.
	 */
	private void logErrorForBrocadeSMIAgent(String deviceManagerName, Exception aoExec)
	{

		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(),
			"com.renvizo.core.switches.brocade.BrocadeSwitchPerfChildThread", this.driverHandle.getVendorId() );
		msgLog.setProbeType( MsgConstants.getProbeTypeName(this.getClass()) );
		// The host name is the agent instance name passed in, not the local host as in the other
		// helpers.
		msgLog.setHostName(deviceManagerName);
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType( MsgConstants.MsgType.DATA_CAPTURE_FAILURE );

		if (aoExec instanceof ConnectException || aoExec instanceof IOException)
		{
			if(deviceManagerName != null){
				msgLog.setSummary( "Connection error while trying to connect to the Portal at " +
					CollectorConf.props.getURL() + this.getReceiverURL() + " while trying to save data for Brocade SMI Agent Performace Statistics " + deviceManagerName);
			}else{
				msgLog.setSummary( "Connection error while trying to connect to the Portal at " +
					CollectorConf.props.getURL() + this.getReceiverURL());
			}
			msgLog.setResolution( "Please verify if the data collector can communicate with the Portal at " +
				CollectorConf.props.getURL() + this.getReceiverURL());

			if(deviceManagerName != null){
				msgLog.setDetail( "Please verify if the data collector can communicate with the Portal at " +
					CollectorConf.props.getURL() + this.getReceiverURL() + ", since " +
					"the data collector at " + localhost.getHostName() +
					" failed to connect to the portal while trying to save data for  Brocade SMI Agent Performace Statistics " + deviceManagerName );
			}else{
				msgLog.setDetail( "Please verify if the data collector can communicate with the Portal at " +
					CollectorConf.props.getURL() + this.getReceiverURL());
			}
		}

		// Guarded because this helper may be called without an exception; then no LogException is
		// attached.
		if (aoExec != null){
			if(aoExec instanceof LogException)
				msgLog.setLogException((LogException)aoExec);
			else
				msgLog.setLogException(new LogException(aoExec));
		}

		LogWriter.log.info("{}", msgLog);

		if( ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE )
		{
			System.out.println();
			System.out.println();
			System.out.println("There was an issue while trying to capture data from Brocade Switch(s)!!!");
			msgLog.printToConsole();
			System.out.println();
		}



		threadMessages.add(msgLog);

	}

	/**
	 * Decides which failures abort the whole run. For example a ConnectException is an IOException
	 * and returns true, while a NullPointerException returns false and is only logged.
	 */
	private boolean isPostFailure(Exception aoExec)
	{
		return aoExec instanceof DbError || aoExec instanceof IOException
			|| aoExec instanceof RENVIZODatarcvrConnectionWriteException
			|| aoExec instanceof RENVIZODatarcvrConnectionInitException;
	}

	/**
	 * The run is all or nothing only for post failures: a SAN list failure or a stats fetch
	 * failure is logged and the next step still runs, but any post failure is rethrown to
	 * process().
	 */
	public void generateSwitchDetails() throws DbError, Exception {
		String strInstanceName;

		Stopwatch timer = new Stopwatch();
		Stopwatch timer1 = new Stopwatch();
		Stopwatch timer2 = new Stopwatch();

		strInstanceName = switchDriverHandle.getInstanceName();
		ArrayList objSanList = null;
		int aiStgSize;
		int aiStgNo;
		Object[] oaObj2 = new Object[2];
		long lSanID;

		// Slot 0 keeps this same value for all three posts below; only slot 1 is replaced with the
		// object being posted.
		oaObj2[0] = new Integer(701);

		CIMInstance objSanInstance;
		// The map is rebuilt on every call, from field7 when it is set, dropping switches added by
		// earlier calls.
		excludeSwitchWWNListMap = null;
		if(props.getAdditionalFields() != null && props.getAdditionalFields().getField7() != null ){

			String excludeSwitchString = props.getAdditionalFields().getField7();
			if(excludeSwitchWWNListMap == null){
				excludeSwitchWWNListMap = new HashMap();
				excludeSwitchWWNListMap = CIMUtil.getSwitchWWNList(excludeSwitchString);
			}else{
				excludeSwitchWWNListMap = CIMUtil.getSwitchWWNList(excludeSwitchString);
			}
		}

		switchDriverHandle.setInstanceName( strInstanceName);
		try
		{
			// Tags every log line written during collection with the agent name; the finally block
			// removes it even on early return or exception.
			MDC.put("mdc_hostnamekey", strInstanceName);
			objSanList = switchDriverHandle.getAllSAN( strInstanceName);

			/**
			 *	If aiStgSize == 0 that means that we are unable to get any information from the Brocade SMI Agent.
			 *
			 *	Generate a message indicating the problem in the Message Log.
			 */
			aiStgSize = objSanList.size();
			// An empty SAN list ends the call with a warning, so neither stats list is fetched or
			// posted. If getAllSAN returned null, the size() call would throw and the outer catch
			// would log it as an agent error.
			if( aiStgSize == 0 ){
				LogWriter.log.info("The Data Collector was unable to retrieve data from the Brocade SMI Agent: " +
					switchDriverHandle.getInstanceName() );

				logGenericMessage("The Data Collector was unable to retrieve data from the Brocade SMI Agent: " +
					switchDriverHandle.getInstanceName(),
					"Please verify that " + switchDriverHandle.getInstanceName() +
					" is the correct IP Address/name of the Brocade SMI Agent. Please verify that the data collector server " +
					localhost.getHostName() + " can communicate with " + switchDriverHandle.getInstanceName(), null );
				return;
			}

			// Each SAN has its own try, so a failure on one SAN is logged and the loop moves to
			// the next, unless it is a post failure, which leaves the loop and skips both stats
			// posts.
			for (aiStgNo = 0; aiStgNo < aiStgSize; aiStgNo++)	{
				// Each SAN has its own try, so one failing SAN is logged and the loop moves on to
				// the next, unless its post failed, which ends the run.
				try
				{
					/*
					 * Store SAN
					 */
					objSanInstance = (CIMInstance)objSanList.get(aiStgNo);
					oaObj2[1] = objSanInstance;
					// The value returned for the "556" post is read as the stored SAN id.
					lSanID = postObjects(oaObj2, "556", mailSource);
					// A result of -1 or 0 means no id came back, and every switch of this SAN is
					// excluded from the stats posts below.
					if(lSanID == -1 || lSanID == 0){
						// No SAN id came back: add the switches of this SAN to the exclusion map
						String sanIndexString = Integer.toString(aiStgNo);
						ArrayList objFabricList = new ArrayList();
						try{
							// If this lookup throws, objFabricList stays the empty list created
							// above, so the switch lookup still runs on an empty fabric list.
							objFabricList = switchDriverHandle.getAllFabricUsingSanInFabric(objSanInstance, sanIndexString);
							LogWriter.log.info("objFabricList Size --> : " + objFabricList.size() );
						}catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the Fabric Instance List for SAN : " +
										 objSanInstance.getObjectPath(), aoExec);
						}

						ArrayList objSwitchList  = new ArrayList();
						try{
							objSwitchList = switchDriverHandle.getAllSwitchUsingFabricList(objFabricList , sanIndexString);
							LogWriter.log.info("objSwitchList Size --> : " + objSwitchList.size() );

						}catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the Switch Instance List for Fabric : " +
										aoExec);
						}


						CIMInstance objSwitchInstance = null;
						String  objSwitchWWWN = "";
						String strSwitchWWN = "";


						for(int iswitch = 0;iswitch < objSwitchList.size(); iswitch++){
							LogWriter.log.info("iswitch ---->" + iswitch );
							objSwitchInstance = (CIMInstance)objSwitchList.get(iswitch);
							// Switches whose Name property is null or empty are skipped and never
							// excluded.
							objSwitchWWWN = CIMUtil.extractString(objSwitchInstance, "Name");
							if(objSwitchWWWN != null && objSwitchWWWN.length() > 0){

								// Normalised so matching does not depend on spacing or case; for
								// example " 10:00:aa " becomes "10:00:AA". A repeated WWN
								// overwrites the same key.
								strSwitchWWN = objSwitchWWWN.trim().toUpperCase();
								// Created here when field7 gave no map, so switches from a failed
								// SAN are still excluded.
								if(excludeSwitchWWNListMap == null){
									excludeSwitchWWNListMap = new HashMap();
									excludeSwitchWWNListMap.put(strSwitchWWN, strSwitchWWN);
								}else{
									excludeSwitchWWNListMap.put(strSwitchWWN, strSwitchWWN);
								}

							}
						}
					}
				}
				catch (Exception aoExec) {
					LogWriter.log.error("Not able to get the SAN Instances List for Brocade SMI Agent " +
						 aoExec);
					if (isPostFailure(aoExec)) throw aoExec;
				}
			}


			/*
			 *		Store SwitchFCPortStats
			 */
			try{
				// Must run after the SAN loop, because the filter below uses the exclusion map,
				// which that loop may have extended.
				ArrayList objSwitchFcPortStatsList = switchDriverHandle.getAllSwitchFcPortStats(strInstanceName);
				ArrayList objRefinedSwitchFcPortStatsInstanceList = CIMUtil.getFilterdSwitchFcPortStatsList(excludeSwitchWWNListMap, objSwitchFcPortStatsList);
				oaObj2[1] = objRefinedSwitchFcPortStatsInstanceList;
				// The post sends the filtered list, while the size and content logs that follow
				// report the unfiltered one too for comparison.
				postObjects(oaObj2, "509", mailSource);
				LogWriter.log.info("objSwitchFcPortStatsList.size --> : " + objSwitchFcPortStatsList.size() );
				LogWriter.log.info("objRefinedSwitchFcPortStatsInstanceList.size --> : " + objRefinedSwitchFcPortStatsInstanceList.size() );

				LogWriter.log.info("objSwitchFcPortStatsList --> : " + objSwitchFcPortStatsList.toString() );

			}catch (Exception aoExec) {
				LogWriter.log.error("Not able to get the SwitchFcPort Stats Instances List for Brocade SMI Agent " +
						aoExec);
				if (isPostFailure(aoExec)) throw aoExec;
			}

			/*
			 *		Store SwitchFCPortRateStats
			 */
			try{
				// Fetched and posted independently of the port stats step, so it still runs when
				// that step failed with a non-post error.
				ArrayList objSwitchFcPortRateStatsList = switchDriverHandle.getAllSwitchFcPortRateStats(strInstanceName);
				ArrayList objRefinedSwitchFcPortRateStatsInstanceList = CIMUtil.getFilterdSwitchFcPortStatsList(excludeSwitchWWNListMap, objSwitchFcPortRateStatsList);
				oaObj2[1] = objRefinedSwitchFcPortRateStatsInstanceList;
				postObjects(oaObj2, "510", mailSource);
				LogWriter.log.info("objSwitchFcPortRateStatsList.size --> : " + objSwitchFcPortRateStatsList.size() );
				LogWriter.log.info("objRefinedSwitchFcPortRateStatsInstanceList.size --> : " + objRefinedSwitchFcPortRateStatsInstanceList.size() );

				LogWriter.log.info("objSwitchFcPortRateStatsList --> : " + objSwitchFcPortRateStatsList.toString() );

			}catch (Exception aoExec) {
				LogWriter.log.error("Not able to get the SwitchFcPort Rate Stats Instances List for Brocade SMI Agent : " +
						aoExec);
				if (isPostFailure(aoExec)) throw aoExec;
			}

		}catch (Exception aoExec) {
			// Post failures leave without a message here so process() can report them; any other
			// error is recorded once as an agent-level failure.
			if (isPostFailure(aoExec)) throw aoExec;
			logErrorForBrocadeSMIAgent(switchDriverHandle.getInstanceName(),aoExec);
			LogWriter.log.error("There was an issue while capturing data for Performance Data from Brocade SMI Agent: " +
					switchDriverHandle.getInstanceName());
		}
		finally
		{
			MDC.remove("mdc_hostnamekey");

		}
		// Reached only after the SAN list was non-empty or an error was caught; the early return
		// skips these timings. Both timers were created at the top, so each reports the whole
		// call.
		LogWriter.log.debug("Time Taken to capture all SwitchFcport Stats & Rate Stats: " + timer1.stop());
		LogWriter.log.debug("Time Taken to capture all Data: " + timer2.stop());
	}

	/**
	 * Trims the reply, stores it in returnString and sets status. A null reply throws at trim().
	 */
	protected long processReturnString(String sReturnString) throws DbError {
		int index;
		sReturnString = sReturnString.trim();
		returnString = sReturnString;
		// The SAN check comes first and is the only branch that returns an id.
		if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SAN_EXISTS) != -1)
		{
			status = StatusProcessor.CODE_SUCCESS_PERSISTING_SAN_EXISTS;
			index = sReturnString.indexOf("|");
			long lSanID = -1;
			try {
				// Reads the text after the first "|"; for "...|42" this gives 42, and non-numeric
				// text gives -1. Without a "|" the index is -1, so the whole trimmed string is
				// parsed.
				lSanID = Long.parseLong(sReturnString.substring(index + 1).trim());
			}
			catch (NumberFormatException e) {
				lSanID = -1;
			}
			return lSanID;
		}

		else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_STATS_LIST) != -1)
		{
			status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_STATS_LIST;
		}
		else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_RATE_STATS_LIST) != -1)
		{
			status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_RATE_STATS_LIST;
		}
		else if (sReturnString.indexOf("SQLException") != -1)
		{
			status = "999";
			throw new DbError(status);
		}
		// Stats-list successes and unrecognised replies all return -1; only status tells them
		// apart.
		return -1;

	}
	/**
	 * Returns the last code set by processReturnString or the empty string set at the start of
	 * process().
	 */
	public String getStatus() {
		return this.status;
	}

	/**
	 * This collector keeps no cache: getCache returns null and the setters and clear methods do
	 * nothing.
	 */
	public synchronized Object getCache() {
		return null;
	}

	public synchronized void setCache(Object serializedCache) {

	}

	public void setCacheTimeout(long timeoutInSecs) {

	}

	public synchronized void clearCache(String serverName) {

	}

	public synchronized void clearCache() {

	}

	protected String getCacheFilename() {
		return null;
	}

	public static void main(String[] args) {

		// Runs before anything else so the verbose console output in the logging helpers follows
		// the command-line flag.
		ValidateUtil.initValidateFlag(args);

		try
		{
			localhost = StandAloneAppStartUtil.getLocalHost();
			// When this returns true, a single collector is created from args, with args[0] as
			// parent id and args[1] as child id.
			if(StandAloneAppStartUtil.processIndividualChildCollector(args)){
				init(args[0]);

				LogWriter.log.info("The localhost is --> " + localhost );
				/**
				 * args[0] --> parent id
				 * args[1] --> child id
				 */
				new BrocadeSwitchPerfChildThread(appHome, args[1],args[0], false);

			}else{
				// Otherwise one instance is created per configured metadata collector, using the
				// header sub-system id as child id and the header ID as parent id. Nothing is
				// created when the collector list or its inner list is null.
				init(null);
				LogWriter.log.info("The localhost is --> " + localhost );

		       List aoCollectors = null;
				/*
				 * Get the list of collectors that have been configured.
				 */

				if (null != CollectorConf.props.getMetaDataCollectors() &&
					null != CollectorConf.props.getMetaDataCollectors().getMetaDataCollector())
				{
					aoCollectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
					int aiSize = aoCollectors.size();

					for( int aiNo = 0; aiNo < aiSize; aiNo++ )
					{
						mainProps = (MetaDataCollectorsType.MetaDataCollectorType) aoCollectors.get(aiNo);

						new BrocadeSwitchPerfChildThread(appHome, ""+mainProps.getCollectorHeader().getSubSystemId(),
								mainProps.getCollectorHeader().getID(), false);
					}
				}
			}


		}catch( Throwable aoExec ) {
			aoExec.printStackTrace();
		}
		uninit();
		// Exits with status 0 even when a Throwable was caught above.
		System.exit(0);
	}

}
