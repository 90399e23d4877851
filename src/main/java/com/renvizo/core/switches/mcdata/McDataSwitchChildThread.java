/*
 * Collects SAN, fabric, switch, port, node, zoning and chassis data from a McData SMI agent
 * through a SwitchDriver and posts each list to the portal's switch receiver servlet with
 * postObjects. process() wraps generateSwitchDetails() in resource-utilization aspect hooks, turns
 * the listed failure types into MsgLog entries on threadMessages, and on agent runs starts one
 * indication listener per instance name, kept in a static map shared by every instance in the JVM.
 * generateSwitchDetails walks SANs, then fabrics, then switches, tagging each child post with the
 * ID that postObjects returned for its parent. processReturnString reads servlet replies into a
 * status code and, for SAN, fabric and switch replies, a numeric ID. stopProcess closes the
 * listeners, and main runs the collection outside the agent.
 */
package com.renvizo.core.switches.mcdata;

import com.renvizo.core.aspects.probe.LegacyProbeResourceUtilizationAspect;
import com.renvizo.core.switches.SwitchIndicationThread;
import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.spi.util.StatusProcessor;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionInitException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionWriteException;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.McDataSMIAgentAuthenticationException;
import com.renvizo.dc.util.McDataSMIAgentConnectionException;
import com.renvizo.dc.util.McDataSMIAgentTimeoutException;
import com.renvizo.dc.util.StandAloneAppStartUtil;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import com.renvizo.switchProd.RenvizoListener;
import com.renvizo.switchProd.CIMUtil;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.wbem.cim.CIMInstance;
import javax.wbem.client.CIMEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.slf4j.MDC;

/**
 * The base class supplies driverHandle, props, status, returnString, threadMessages,
 * masterServerId, localhost, standalone and postObjects; the fields declared here are per
 * instance, except the static indication map near the end of the class, which is shared by every
 * instance.
 */
public class McDataSwitchChildThread extends BaseMetaDataChildThread
{
	 /**
	  * Passed as the last argument of every postObjects call in this class and to both
	  * SwitchIndicationThread and RenvizoListener, so changing it changes what all of them
	  * receive.
	  */
	 public final static String mailSource = "MCDATA";
	 private Vector aoItems = null;
     /**
      * Typed view of the inherited driverHandle, cast at the start of each process() run; every
      * SMI query and getInstanceName call in this class goes through it, so generateSwitchDetails
      * and startIndicationsThread must run after that cast.
      */
     SwitchDriver switchDriverHandle = null;
	 /**
	  * Switch exclusion map built from additional field 7 of the collector properties by
	  * CIMUtil.getSwitchWWNList, then passed to CIMUtil.getFilterdSwitchList for each fabric; it
	  * is set back to null at the start of every collection, so removing the setting stops the
	  * filtering on the next run.
	  */
	 private HashMap excludeSwitchWWNListMap = null;
	 // join point static part of process(), used for the resource utilization aspect
	 private static JoinPoint.StaticPart processStaticPart;

	 /**
	  * Builds the join point static part once per class load, before any process() call can need
	  * it; process() builds the full join point from it only when an aspect hook actually fires.
	  */
	 static
	 {
		 initJoinPointStaticParts();
	 }

	/**
	 * Each constructor only forwards its arguments to BaseMetaDataChildThread; this one and the
	 * third differ only in whether an application home path is passed first.
	 */
	public McDataSwitchChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception
	{
		super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	/**
	 * Used by main with the collector ID and parent ID; it also hands the base constructor the
	 * ignoreIsActive flag, which main sets to false, and this class's name.
	 */
	public McDataSwitchChildThread(String asAppHome, String asID, String asParentId,boolean ignoreIsActive) throws Exception
	{
		super(asAppHome, asID, asParentId, ignoreIsActive,McDataSwitchChildThread.class.getName());
	}

	public McDataSwitchChildThread(String asAppHome, String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception
	{
		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}


	/**
	 * Servlet path joined to CollectorConf.props.getURL() both for the portal texts in the error
	 * messages and as the post target given to both indication listeners, so changing it changes
	 * all of them.
	 */
	@Override
	protected String getReceiverURL()
	{
		return "/servlet/switchreceiver";
	}

	/**
	 * Nothing to release here: the SMI connection is closed per SAN in the finally block of
	 * generateSwitchDetails and indication listeners are closed in unsubscribeIndications.
	 */
	@Override
    protected void cleanup()
	{}

	/**
	 * Runs one collection pass: records the typed driver, calls generateSwitchDetails, and on
	 * agent runs starts the indication listener for the instance. Failures of the eight caught
	 * types are logged and recorded so the pass ends normally, while any other exception leaves
	 * process() after the aspect's after-hook has run.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void process() throws Exception
	{
		JoinPoint joinPoint = null;
		try
		{
			// notify the resource utilization aspect unless a probe process call is already running
			if(!LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$0.isValid() && !LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyProbeResourceUtilizationAspect aspect = LegacyProbeResourceUtilizationAspect.aspectOf();
				// The join point is created lazily, at most once per call, and shared by the
				// before- and after-hooks so both receive the same object.
				if(joinPoint == null)
					joinPoint = Factory.makeJP(processStaticPart, this, this);
				aspect.beforeProcessMethodsCalled(joinPoint);
			}
			// Counter 0 stays raised for the whole body, so a nested process() call sees it valid
			// and skips both hooks; with either counter valid no hook fires, so only the outermost
			// call notifies the aspect.
			LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$0.inc();
			try
			{
				LogWriter.log.debug(ID + " Entering.");
				// The cast must happen before generateSwitchDetails and startIndicationsThread,
				// both of which read switchDriverHandle; a driver that is not a SwitchDriver fails
				// here with ClassCastException, which none of the catches below handles.
				switchDriverHandle = (SwitchDriver)driverHandle;
				long startTime = System.currentTimeMillis();
				boolean caughtException = false;
				// Cleared so the status logged at the end reflects only replies recognised during
				// this pass; processReturnString overwrites it whenever it matches a reply.
				status = "";
				
				caughtException = false;
				try
				{
					generateSwitchDetails();
					// Indication listeners start only when the checkinstall system property is
					// unset and the collector is not standalone; because this block follows
					// generateSwitchDetails in the same try, an exception from that call skips it
					// for this pass.
					if(System.getProperty("checkinstall") == null && !standalone)
					{
						LogWriter.log.info("Running thru agent.");
						// The class-level lock guards the static indicationServerMap and is the
						// same lock unsubscribeIndications takes, so starting and closing
						// listeners cannot interleave; the map is created lazily on first use.
						synchronized (McDataSwitchChildThread.class)
						{
						if(indicationServerMap == null)
							indicationServerMap = new HashMap();
						// One listener per instance name per JVM: a second collector or a later
						// pass for the same agent finds the key and starts nothing, while after
						// unsubscribeIndications has removed the key the next pass starts a new
						// listener.
						if(!indicationServerMap.containsKey(switchDriverHandle.getInstanceName()))
						{
							LogWriter.log.info("Starting the indication for the instance"+switchDriverHandle.getInstanceName());
							Runnable objIDThread = startIndicationsThread();
							indicationServerMap.put(switchDriverHandle.getInstanceName(), objIDThread);
						}
						}
					}
				}
				catch (DbError aoDbExec)
				{
					// DbError is wrapped in a plain Exception, so logDbError always attaches a new
					// LogException around it; the message text it builds comes from returnString,
					// the raw servlet reply, not from the exception.
					logDbError(new Exception(aoDbExec));
					LogWriter.log.error("Caught a Db Error while saving Switch Details.", aoDbExec);
					caughtException = true;
				}
				catch(ConnectException aoConExec)
				{
					logError(aoConExec);
					LogWriter.log.error("Caught a ConnectException while saving Switch Details.", aoConExec);
					caughtException = true;
				}
				catch(McDataSMIAgentAuthenticationException aoIOExec)
				{
					logError(aoIOExec);
					LogWriter.log.error("Caught a McDataSMIAgentAuthenticationException while saving McData Switch Details.", aoIOExec);
					caughtException = true;
				}
				catch(McDataSMIAgentConnectionException aoIOExec)
				{
					logError(aoIOExec);
					LogWriter.log.error("Caught a McDataSMIAgentConnectionException while saving McData Switch Details.", aoIOExec);
					caughtException = true;
				}
				catch(McDataSMIAgentTimeoutException aoIOExec)
				{
					logError(aoIOExec);
					LogWriter.log.error("Caught a McDataSMIAgentTimeoutException while saving McData Switch Details.", aoIOExec);
					caughtException = true;
				}
				catch(IOException aoIOExec)
				{
					logError(aoIOExec);
					LogWriter.log.error("Caught a IOException while saving Switch Details.", aoIOExec);
					caughtException = true;
				}
				catch(RENVIZODatarcvrConnectionWriteException aoIOExec)
				{
					logError(aoIOExec);
					LogWriter.log.error("Caught a RENVIZODatarcvrConnectionWriteException while saving Switch Details.", aoIOExec);
					caughtException = true;
				}
				catch(RENVIZODatarcvrConnectionInitException aoIOExec)
				{
					logError(aoIOExec);
					LogWriter.log.error("Caught a RENVIZODatarcvrConnectionInitException while saving Switch Details.", aoIOExec);
					caughtException = true;
				}
				
				// caughtException only chooses the log wording; process() returns normally either
				// way, and any failure is already recorded in threadMessages by the log helper.
				if(!caughtException)
				{
					LogWriter.log.info("Done Switch Details Generation!!! "+status);
				}
				else
				{
					LogWriter.log.info("The system encountered an issue while generating Switch Details. Will try again later!!! "+status);
					// returnString holds the last reply stored by processReturnString during this
					// pass, which may be a reply to an earlier, successful post.
					LogWriter.log.error("Return String if any --> "+returnString);
				}
				LogWriter.log.debug(ID + " Exit." + (System.currentTimeMillis() - startTime));
			}
			finally
			{
				// The decrement sits in its own finally so the counter returns to its prior value
				// even when generateSwitchDetails throws an uncaught type; otherwise later calls
				// would see a valid counter and skip both hooks.
				LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$0.dec();
			}
		}
		finally
		{
			// Same condition as the before-hook, evaluated after the decrement, so the after-hook
			// fires only for the outermost call and pairs with the before-hook on every exit path,
			// including exceptions not caught above.
			if(!LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$0.isValid() && !LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyProbeResourceUtilizationAspect aspect = LegacyProbeResourceUtilizationAspect.aspectOf();
				if(joinPoint == null)
					joinPoint = Factory.makeJP(processStaticPart, this, this);
				aspect.afterProcessMethodsCalled(joinPoint);
			}
		}
	}
	
	
	
	/**
	 * Builds an ERROR, DATA_CAPTURE_FAILURE message for a pass-level failure, with the local host
	 * as host name and text chosen by exception type; portal texts use
	 * CollectorConf.props.getURL() plus getReceiverURL(), agent texts use getBackupSoftwareHome of
	 * the collector header.
	 */
	private void logError(Exception aoExec)
	{
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), "com.renvizo.core.switches.mcdata.McDataSwitchChildThread", driverHandle.getVendorId());
		msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		msgLog.setHostName(localhost.getHostName());
		// ConnectException is itself an IOException, so this one branch covers both and is checked
		// first; a type matching no branch gets only the common fields and the attached exception,
		// with no summary, resolution or detail.
		if(aoExec instanceof ConnectException || aoExec instanceof IOException)
		{
			
			String summaryMessage = "Connection error while trying to connect to the Portal at "+CollectorConf.props.getURL()+getReceiverURL();
			String resolutionMessage = "Please ensure that the data collector server "+localhost.getHostName()+" can communicate with the Portal at "+
									   CollectorConf.props.getURL()+getReceiverURL();
			String detailsMessage = "Seems like there is a network issue preventing the data collector server "+localhost.getHostName()+" from communicating with the Portal at "+
									   CollectorConf.props.getURL()+getReceiverURL();
			msgLog.setSummary(summaryMessage);
			msgLog.setResolution(resolutionMessage);
			msgLog.setDetail(detailsMessage);
		}
		else if(aoExec instanceof McDataSMIAgentConnectionException)
		{
				String summaryMessage = "Connection error while trying to connect to McData SMI Agent "+props.getMetaDataCollectorHeader().getBackupSoftwareHome();
				String resolutionMessage = "Please ensure that the data collector server "+localhost.getHostName()+" can communicate with Mcdata SMI Agent at "+
										   props.getMetaDataCollectorHeader().getBackupSoftwareHome();
				String detailsMessage = "Seems like there is a network issue preventing the data collector server "+localhost.getHostName()+" from communicating with McData SMI Agent at "+
										   props.getMetaDataCollectorHeader().getBackupSoftwareHome();
				msgLog.setSummary(summaryMessage);
				msgLog.setResolution(resolutionMessage);
				msgLog.setDetail(detailsMessage);
		}
		else if(aoExec instanceof McDataSMIAgentAuthenticationException)
		{
			String summaryMessage = "Authentication error while trying to connect to McData SMI Agent "+props.getMetaDataCollectorHeader().getBackupSoftwareHome();
			String resolutionMessage = "Please ensure that the credentials configured to communicate with McData SMI Agent at "+props.getMetaDataCollectorHeader().getBackupSoftwareHome()+" is valid.";
			String detailsMessage = "The data collector server "+localhost.getHostName()+" received an authentication error while communicating with McData SMI Agent at "+
									   props.getMetaDataCollectorHeader().getBackupSoftwareHome()+
									   ". Please make sure the userId/password that was configured in the McData Switch Collector Policy is valid.";
			msgLog.setSummary(summaryMessage);
			msgLog.setResolution(resolutionMessage);
			msgLog.setDetail(detailsMessage);
		} 
		else if(aoExec instanceof McDataSMIAgentTimeoutException)
		{
				String summaryMessage = "Time out error while trying to connect to McData SMI Agent "+props.getMetaDataCollectorHeader().getBackupSoftwareHome();
				String resolutionMessage = "Please ensure that the data collector server "+localhost.getHostName()+" can communicate with McData SMI Agent at "+
										   props.getMetaDataCollectorHeader().getBackupSoftwareHome();
				String detailsMessage = "Seems like there is a network issue preventing the data collector server "+localhost.getHostName()+" from communicating with McData SMI Agent at "+
										   props.getMetaDataCollectorHeader().getBackupSoftwareHome();
				msgLog.setSummary(summaryMessage);
				msgLog.setResolution(resolutionMessage);
				msgLog.setDetail(detailsMessage);
			}
		
		// An existing LogException is attached as is and anything else is wrapped, so every
		// message built here carries one.
		if(aoExec instanceof LogException)
			msgLog.setLogException((LogException)aoExec);
		else
			msgLog.setLogException(new LogException(aoExec));
		LogWriter.log.info("{}", msgLog);
		// In OBJECT_RAW_DATA_VERBOSE mode the message is also printed to standard output, framed
		// by blank lines, for someone running the collector by hand.
		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
			System.out.println();
			System.out.println();
			System.out.println("There was an issue while trying to capture data from McData Switch(s)!!!");
			msgLog.printToConsole();
			System.out.println();
		}
		// Each log helper in this class ends by appending its message to the inherited
		// threadMessages list; besides the log and the optional console print, this is where the
		// failure is kept.
		threadMessages.add(msgLog);
	}
	
	
	/**
	 * Used for DbError: fixed summary and resolution plus a detail quoting returnString, so the
	 * reply must have been stored by processReturnString before this runs; a reply containing
	 * SQLException, for example, is quoted in full here.
	 */
	private void logDbError(Exception aoExec)
	{
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), "com.renvizo.core.switches.mcdata.McDataSwitchChildThread", driverHandle.getVendorId());
		msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		msgLog.setHostName(localhost.getHostName());
		String summaryMessage = "Caught a database error while saving data";
		String resolutionMessage = "There was a database error while saving data. Resolution UNKNOWN";
		String detailsMessage = "The Data Collector encountered the following database error \""+returnString+"\" while saving data";
		msgLog.setSummary(summaryMessage);
		msgLog.setResolution(resolutionMessage);
		msgLog.setDetail(detailsMessage);
		if(aoExec instanceof LogException)
			msgLog.setLogException((LogException)aoExec);
		else
			msgLog.setLogException(new LogException(aoExec));
		
		LogWriter.log.info("{}", msgLog);
		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
			System.out.println();
			System.out.println();
			System.out.println("There was an issue while trying to capture data from from McData Switch(s)!!!!");
			msgLog.printToConsole();
			System.out.println();
		}
		threadMessages.add(msgLog);
	}
	
	/**
	 * WARN-level message with caller-supplied text and no attached exception, used when the agent
	 * returns no SANs or a SAN entry that is not a CIMInstance; a null argument leaves that field
	 * unset rather than storing null.
	 */
	private void logGenericMessage(String summary, String resolution, String detail)
	{
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), "com.renvizo.core.switches.mcdata.McDataSwitchChildThread", driverHandle.getVendorId());
		msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
		msgLog.setLevel(MsgConstants.Level.WARN);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		msgLog.setHostName(localhost.getHostName());
		if(summary != null)
			msgLog.setSummary(summary);
		if(resolution != null )
			msgLog.setResolution(resolution);
		if(detail != null)
			msgLog.setDetail(detail);
		LogWriter.log.info("{}", msgLog);
		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
			System.out.println();
			System.out.println();
			System.out.println("There was an issue while trying to capture data from from McData Switch(s)!!!");
			msgLog.printToConsole();
			System.out.println();
		}
		threadMessages.add(msgLog);
	}
	
	/**
	 * Per-SAN variant of logError: the host name is the value passed in, which
	 * generateSwitchDetails sets to the SMI instance name, and the portal texts mention the SAN
	 * object ID when one is given.
	 */
	private void logErrorForSwitch(String deviceManagerName, String storageArrayObjectId,Exception aoExec)
	{
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), "com.renvizo.core.switches.mcdata.McDataSwitchChildThread",driverHandle.getVendorId());
		msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
		msgLog.setHostName(deviceManagerName);
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		if(aoExec instanceof ConnectException || aoExec instanceof IOException)
		{
			
			String summaryMessage = null;
			
			// A null object ID drops the SAN clause from both summary and detail, leaving the
			// plain portal wording.
			if(storageArrayObjectId != null)
				summaryMessage = "Connection error while trying to connect to the Portal at "+CollectorConf.props.getURL()+getReceiverURL()+
				          " while trying to save data for McData Switch "+storageArrayObjectId;
			else 
				summaryMessage = "Connection error while trying to connect to the Portal at "+CollectorConf.props.getURL()+getReceiverURL();
			
			String resolutionMessage = "Please verify if the data collector can communicate with the Portal at "+CollectorConf.props.getURL()+getReceiverURL();
			
			String detailsMessage = null;
			
			
			if(storageArrayObjectId != null)
				detailsMessage = "Please verify if the data collector can communicate with the Portal at "+CollectorConf.props.getURL()+getReceiverURL()+
								 ", since the data collector at "+localhost.getHostName()+" failed to connect to the portal while trying to save data for the McData Switch "+storageArrayObjectId;
			else
				detailsMessage = "Please verify if the data collector can communicate with the Portal at "+CollectorConf.props.getURL()+getReceiverURL();
			msgLog.setSummary(summaryMessage);
			msgLog.setResolution(resolutionMessage);
			msgLog.setDetail(detailsMessage);
		}
		else if(aoExec instanceof McDataSMIAgentConnectionException)
		{
				String summaryMessage = "Connection error while trying to connect to McData SMI Agent "+props.getMetaDataCollectorHeader().getBackupSoftwareHome();
				String resolutionMessage = "Please ensure that the data collector server "+localhost.getHostName()+" can communicate with Mcdata SMI Agent at "+
										   props.getMetaDataCollectorHeader().getBackupSoftwareHome();
				String detailsMessage = "Seems like there is a network issue preventing the data collector server "+localhost.getHostName()+" from communicating with McData SMI Agent at "+
										   props.getMetaDataCollectorHeader().getBackupSoftwareHome();
				msgLog.setSummary(summaryMessage);
				msgLog.setResolution(resolutionMessage);
				msgLog.setDetail(detailsMessage);
		}
		else if(aoExec instanceof McDataSMIAgentAuthenticationException)
		{
			String summaryMessage = "Authentication error while trying to connect to McData SMI Agent "+props.getMetaDataCollectorHeader().getBackupSoftwareHome();
			String resolutionMessage = "Please ensure that the credentials configured to communicate with McData SMI Agent at "+props.getMetaDataCollectorHeader().getBackupSoftwareHome()+" is valid.";
			String detailsMessage = "The data collector server "+localhost.getHostName()+" received an authentication error while communicating with McData SMI Agent at "+
									   props.getMetaDataCollectorHeader().getBackupSoftwareHome()+
									   ". Please make sure the userId/password that was configured in the McData Switch Collector Policy is valid.";
			msgLog.setSummary(summaryMessage);
			msgLog.setResolution(resolutionMessage);
			msgLog.setDetail(detailsMessage);
		}
		else if(aoExec instanceof McDataSMIAgentTimeoutException)
		{
			String summaryMessage = "Time out error while trying to connect to McData SMI Agent "+props.getMetaDataCollectorHeader().getBackupSoftwareHome();
			String resolutionMessage = "Please ensure that the data collector server "+localhost.getHostName()+" can communicate with McData SMI Agent at "+
									   props.getMetaDataCollectorHeader().getBackupSoftwareHome();
			String detailsMessage = "Seems like there is a network issue preventing the data collector server "+localhost.getHostName()+" from communicating with McData SMI Agent at "+
									   props.getMetaDataCollectorHeader().getBackupSoftwareHome();
			msgLog.setSummary(summaryMessage);
			msgLog.setResolution(resolutionMessage);
			msgLog.setDetail(detailsMessage);
		}
		// A null exception is accepted and leaves no LogException on the message, unlike logError,
		// which attaches one every time.
		if(aoExec != null)
		{	
			if(aoExec instanceof LogException)
				msgLog.setLogException((LogException)aoExec);
			else
				msgLog.setLogException(new LogException(aoExec));
		}
		LogWriter.log.info("{}", msgLog);
		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
			System.out.println();
			System.out.println();
			System.out.println("There was an issue while trying to capture data from McData Switch(s)!!!");
			msgLog.printToConsole();
			System.out.println();
		}
		threadMessages.add(msgLog);
	}
	
	/**
	 * Per-SAN variant of logDbError: the given name becomes both the host name and the name in the
	 * resolution text, while summary and detail use the object ID and quote returnString.
	 */
	private void logDbErrorForArray(String deviceManagerName, String storageArrayObjectId ,Exception aoExec)
	{
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), "com.renvizo.core.switches.mcdata.McDataSwitchChildThread", driverHandle.getVendorId());
		msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
		msgLog.setHostName(deviceManagerName);
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		String summaryMessage = "Caught a database error while saving data for McData Switch "+storageArrayObjectId;
		String resolutionMessage = "There was a database error while saving data for McData Switch "+deviceManagerName+". Resolution UNKNOWN";
		String detailsMessage = "The Data Collector encountered the following database error \""+returnString+"\" while saving data for McData Switch "+storageArrayObjectId;
		msgLog.setSummary(summaryMessage);
		msgLog.setResolution(resolutionMessage);
		msgLog.setDetail(detailsMessage);
		if(aoExec instanceof LogException)
			msgLog.setLogException((LogException)aoExec);
		else
			msgLog.setLogException(new LogException(aoExec));
		LogWriter.log.info("{}", msgLog);
		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
			System.out.println();
			System.out.println();
			System.out.println("There was an issue while trying to capture data from McData Switch!!!");
			msgLog.printToConsole();
			System.out.println();
		}
		threadMessages.add(msgLog);
	}
	
	/**
	 * Creates a SwitchIndicationThread from the driver's connection settings, the collector
	 * configuration, masterServerId, the receiver URL and mailSource, and starts it on a new
	 * Thread; the returned Runnable, not the Thread, is what the static map stores and what
	 * unsubscribeIndications later closes.
	 */
	private Runnable startIndicationsThread() throws Exception {
		Runnable  ObjSwitchIndicationRunnable = new SwitchIndicationThread(switchDriverHandle.isUseHttps(),
										switchDriverHandle.getUserName(),switchDriverHandle.getPassword(),
		                                switchDriverHandle.getInstanceName(),switchDriverHandle.getDefaultHttpPort(),
		                                switchDriverHandle.getDefaultHttpsPort(),switchDriverHandle.getNameSpace(),
		                                config, headerConfig, masterServerId,
		                                standalone, CollectorConf.props.getURL() + getReceiverURL(),mailSource,702);
		// The Thread object is not stored anywhere and only its ID is logged, so afterwards the
		// Runnable is the only handle on the listener.
		Thread  objMcDataSwitchIndicationThread = new Thread(ObjSwitchIndicationRunnable);
		LogWriter.log.info("Indication Thread ID is : "+objMcDataSwitchIndicationThread.getId());
		objMcDataSwitchIndicationThread.start();
        // In READ_FILE_DATA_VERBOSE mode saved ALERT events are replayed through a separate
        // RenvizoListener on the calling thread, while process() still holds the class lock; with
        // files for indexes 0 and 1 present, indicationOccured runs twice before the method
        // returns.
        if(ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)
        {
           RenvizoListener objlistener = new RenvizoListener(masterServerId,
        		   switchDriverHandle.getInstanceName(), config, headerConfig, standalone, CollectorConf.props.getURL() + getReceiverURL(),mailSource);
    	   ArrayList objAlertIndicationList = getCIMInstanceList("ALERT");   
           for (int k = 0; k < objAlertIndicationList.size(); k++) {
               CIMEvent event = (CIMEvent)objAlertIndicationList.get(k);
               objlistener.indicationOccured(event);
           }
           return ObjSwitchIndicationRunnable;
        }
       return ObjSwitchIndicationRunnable; 
	}

	
	/*!
	 * Generic method to get the list of CIMEvents for the indications saved in files
	 * for the given object name.
	 */
	public ArrayList getCIMInstanceList(String objectName) throws Exception {
		// Reads the files for index 0, 1, 2 and so on through readResponseFromFile and wraps each
		// CIMInstance in a CIMEvent; outside READ_FILE_DATA_VERBOSE mode it returns an empty list
		// without touching disk.
		ArrayList objList = new ArrayList();
		/*
		 * If validate flag is on the read the response from the file.
		 */
	    if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE ) {
	        CIMInstance objInstance = null;
	        int i = 0;
	        // The loop stops at the first index whose file is missing or unreadable, because
	        // readResponseFromFile returns null then; with files for 0, 1 and 3 present, two
	        // events are returned and file 3 is never read.
	        do {
	            objInstance = (CIMInstance)readResponseFromFile(objectName, i);
	            if (objInstance != null) {
	                objList.add(new CIMEvent(objInstance));
	            }
	            i++;
	        } while (objInstance != null);
	        return objList;
	    }
	    return objList;
	}
	
	/**
	 * Deserialises the single object in the file named by getFileName; any IOException or
	 * ClassNotFoundException, including a missing file, yields null, which is what ends the loop
	 * in getCIMInstanceList.
	 */
	public Object readResponseFromFile(String dataType, int params) throws Exception 
	{
		FileInputStream fis = null;
		ObjectInputStream in = null;
		Object obj = null;
		try {
			fis = new FileInputStream(getFileName(dataType, params));
			in = new ObjectInputStream(fis);
			obj = in.readObject();
			in.close();
		} catch (IOException | ClassNotFoundException ex) {
		} finally {
			try {
				// Closing the ObjectInputStream also closes the FileInputStream beneath it, so the
				// file stream is closed directly only when the object stream was never built, for
				// instance when its header could not be read; close errors are ignored so the
				// result is still returned.
				if (in != null) in.close(); else if (fis != null) fis.close();
			} catch (IOException ex) {
			}
		}
		return obj;
	}

	/**
	 * For example, RENVIZO_HOME=/opt/x, instance "host:5989", type EVENT and index 0 give
	 * "/opt/x/mbs/rawdata/host_5989_EVENT_0.ser". If the property is unset, StringBuffer appends
	 * the text "null".
	 */
	private String getFileName(String dataType, int params) throws Exception 
	{
		// The name depends on the driver's current instance name, so files can be located only
		// after process() has set switchDriverHandle.
		StringBuffer fileName = new StringBuffer();
		fileName.append(System.getProperty("RENVIZO_HOME"));
		fileName.append("/mbs/rawdata/");
		String instanceName = switchDriverHandle.getInstanceName().replaceAll(":","_");
		fileName.append(instanceName+"_");
		fileName.append(dataType + "_" + params + ".ser");
		return fileName.toString();
	}
	

	/**
	 * Generates the Switch details for all the SANs of the McData SMI Agent
	 * and posts the data to the receiver servlet.
	 */
	@SuppressWarnings("unchecked")
	public void generateSwitchDetails() throws DbError,Exception
	{
			//Stopwatch: Start the timer
			Stopwatch timer = new Stopwatch();
			Stopwatch timer1 = new Stopwatch();
			Stopwatch timer2 = new Stopwatch();

			// The instance name is read once here and reused for the SAN query and the per-SAN
			// topology query below.
			String strInstanceName = switchDriverHandle.getInstanceName();

			CIMInstance objSanInfo = null;
			String strSanObjectId = null;
			String sanIndexString = null;
			String fabIndexString = null;
			String switchIndexString = null;
			// Two argument arrays are reused for every postObjects call in this method: oaObj2
			// carries a fixed first element and one value, oaObj3 a fixed first element and up to
			// three values. Slots are overwritten in place and keep their last value until
			// reassigned; oaObj3[3], for example, still holds the last switch instance during
			// every per-switch list post until it is cleared before zoning, so reordering
			// assignments changes what is posted.
			Object oaObj2[] = new Object[2];
			Object oaObj3[] = new Object[4];
			// Element 0 of both arrays is set once here and never changed, so every post in this
			// method carries this same value first.
			oaObj2[0] = new Integer(702);
			oaObj3[0] = new Integer(702);
			long lSanID = -1;
			long lFabricID = -1;
			long lSwitchID = -1;




			// Reset at the start of each run so an exclusion map from a previous run does not
			// linger when field 7 is now absent; both branches below end with the same assignment
			// from CIMUtil.getSwitchWWNList.
			excludeSwitchWWNListMap = null;
			if (props.getAdditionalFields() != null) {
				if(props.getAdditionalFields().getField7() != null){
					String excludeSwitchString = props.getAdditionalFields().getField7();
					if(excludeSwitchWWNListMap == null){
						excludeSwitchWWNListMap = new HashMap<String, String>();
						excludeSwitchWWNListMap = CIMUtil.getSwitchWWNList(excludeSwitchString );
					}else{
						excludeSwitchWWNListMap = CIMUtil.getSwitchWWNList(excludeSwitchString );
					}
				}
			}

			// Writes back the name read at the top of the method, so the driver uses that same
			// instance name for the queries below.
			switchDriverHandle.setInstanceName(strInstanceName);


			// Each entry is expected to be a CIMInstance for one SAN; any other entry is reported
			// and skipped in the loop below.
			ArrayList objSanList = switchDriverHandle.getAllSAN(strInstanceName);
			// get list of all sanInstances
			int aiStgSize = objSanList.size();
			// With no SANs a WARN message asking to check the agent address is recorded and the
			// method returns before any post, so both the opening and closing masterServerId posts
			// are skipped; process() still logs the pass as done because nothing is thrown.
			if (aiStgSize == 0)
			{
				LogWriter.log.info("The Data Collector was unable to retrieve data from the McData SMI Agent: "+switchDriverHandle.getInstanceName() );
				logGenericMessage("The Data Collector was unable to retrieve data from the McData SMI Agent: "+switchDriverHandle.getInstanceName(),
								  "Please verify that "+switchDriverHandle.getInstanceName()+" is the correct IP Address/name of the McData SMI Agent. Please verify that the data collector server "+localhost.getHostName()+" can communicate with "+switchDriverHandle.getInstanceName(),
								  null);
				return;
			}
			// masterServerId is posted with "500" before any SAN data and again with "531" after
			// the last SAN, so these two posts come first and last in a complete pass.
			oaObj2[1] = masterServerId;
			postObjects(oaObj2,"500", mailSource);

			// Each SAN's work runs in its own try/finally, so the CIM connection is closed and the
			// MDC key removed per SAN, including SANs left early through continue.
			for(int aiStgNo = 0; aiStgNo < aiStgSize; aiStgNo++)
			{
				// The object ID is derived from the SAN's object path before the try, so the catch
				// below can name the SAN in its error message.
				if(objSanList.get(aiStgNo) instanceof CIMInstance){
					objSanInfo = (CIMInstance)objSanList.get(aiStgNo);
					strSanObjectId = CIMUtil.getObjectPath(objSanInfo.getObjectPath().toString());
				}else{
					try {
						Object objSanEntry = objSanList.get(aiStgNo);
						LogWriter.log.info("The Data Collector was unable to retrieve data for SAN from the McData SMI Agent: "+objSanEntry);
						logGenericMessage("The Data Collector was unable to retrieve data for SAN from the McData SMI Agent: "+objSanEntry,
								  "Please verify that "+objSanEntry+" is the correct IP Address/name of the McData SMI Agent. Please verify that the data collector server "+localhost.getHostName()+" can communicate with "+objSanEntry,
								  null);
					} catch (Exception e) {
						LogWriter.log.info("please verify the McData SMI Agent ipaddress: "+switchDriverHandle.getInstanceName());
					}

					// Entries that are not CIMInstance never enter the try, so neither connection
					// close nor MDC cleanup runs for them.
					continue;
				}

				try{
                    // Tags every log line written while this SAN is processed with the SAN object
                    // ID under mdc_hostnamekey; it is removed in the finally so later lines are
                    // not labelled with a stale SAN.
                    MDC.put("mdc_hostnamekey",strSanObjectId);
					LogWriter.log.info("objSanList Size --> : " +objSanList.size());
					LogWriter.log.info("isan ----> "+aiStgNo);
					// Index strings record the position of the current SAN, fabric and switch: SAN
					// 0, fabric 1 and switch 2 give "0", "0_1" and "0_1_2", and each driver query
					// receives the string for its level.
					sanIndexString = Integer.toString(aiStgNo);
					CIMInstance objSanInstance = (CIMInstance)objSanList.get(aiStgNo);
					oaObj2[1] = objSanInstance;
					// The SAN instance is posted with "504" and the returned value is taken as the
					// SAN ID; -1 and 0 both mean no usable ID, so fabrics, switches and topology
					// for this SAN are skipped while the finally still closes the connection. A
					// post returning 37 continues with lSanID = 37.
					lSanID = postObjects(oaObj2,"504", mailSource);
					if (lSanID == -1 || lSanID == 0)
					{
						LogWriter.log.warn("SAN ID is "+lSanID);
						continue;
					}
					// Once the ID is valid it is posted on its own with "501" and then placed in
					// oaObj3[1] as the parent for the fabric posts.
					oaObj2[1] = new Long(lSanID);
					postObjects(oaObj2,"501",mailSource);

					oaObj3[1] = new Long(lSanID);
					LogWriter.log.info("objSanInstance --> : "+objSanInstance.toString());

					ArrayList objFabricList = new ArrayList();
					// A failed fabric query is logged and leaves the empty list, so the SAN goes
					// straight on to its topology view and closing post.
					try
					{
						objFabricList = switchDriverHandle.getAllFabricUsingSanInFabric(objSanInstance,sanIndexString);
						LogWriter.log.info("objFabricList Size --> : " +objFabricList.size());
					}
					catch(Exception aoExec)
					{
						LogWriter.log.error("Not able to get the Fabric Instance List for SAN : "+objSanInstance.getObjectPath(),aoExec);
					}
					for(int ifab = 0; ifab < objFabricList.size(); ifab++)
					{
					    ArrayList objCoreSwitchList = new ArrayList();
                        ArrayList objLogicalSwitchList = new ArrayList();
						LogWriter.log.info("ifab ----"+">"+ifab);
						fabIndexString = Integer.toString(ifab);

						CIMInstance objFabricInstance = (CIMInstance)objFabricList.get(ifab);
						oaObj3[1] = new Long(lSanID);
						oaObj3[2] = objFabricInstance;
						// The fabric instance is posted with "505" under the SAN ID in slot 1; the
						// returned value becomes the fabric ID, and -1 or 0 skips the whole
						// fabric, including its switches, zoning and chassis data.
						lFabricID = postObjects(oaObj3,"505", mailSource);
						if (lFabricID == -1 || lFabricID == 0)
						{
							LogWriter.log.warn("Fabric ID is "+lFabricID);
							continue;
						}

						// The fabric ID is posted with "502" and then placed in slot 2 of oaObj3
						// as the parent for the switch posts.
						oaObj2[1] = lFabricID;
						postObjects(oaObj2,"502",mailSource);
						oaObj3[2] = new Long(lFabricID);
						LogWriter.log.info("objFabricInstance --> : "+objFabricInstance.toString());
						// sanIndex and Fab IndexString.
						String sanFabString = sanIndexString + "_" + fabIndexString;
						ArrayList objSwitchList = new ArrayList();
						try
						{
							// A failed switch query leaves the empty list, so the fabric still
							// continues to its zoning and chassis posts with no switches.
							objSwitchList = switchDriverHandle.getAllSwitchUsingFabric(objFabricInstance,sanFabString);
							LogWriter.log.info("objSwitchList Size --> : " +objSwitchList.size());
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get the Switch Instance List for Fabric : "+objFabricInstance.getObjectPath(),aoExec);
						}
						// refine switchList safely check if the field exist.

						ArrayList objRefinedSwitchInstanceList = CIMUtil.getFilterdSwitchList(excludeSwitchWWNListMap, objSwitchList);
						// Filtering uses the exclusion map built at the start and a null result
						// keeps the unfiltered list; the list chosen here is also the one later
						// used for switch settings and capabilities.
						if (objRefinedSwitchInstanceList != null)
						{
							objSwitchList = objRefinedSwitchInstanceList;
						}
						// For each switch the instance is posted, then lists for its ports,
						// protocol endpoints, connections, node ports, nodes, switch ports and
						// physical switch; each driver query takes the list produced by an earlier
						// one, so a failed query leaves an empty list for the steps that depend on
						// it.
						for (int iswitch = 0; iswitch < objSwitchList.size(); iswitch++)
						{
							LogWriter.log.info("iswitch ----"+">"+iswitch);
							switchIndexString = Integer.toString(iswitch);
							CIMInstance objSwitchInstance = (CIMInstance)objSwitchList.get(iswitch);
							oaObj3[2] = new Long(lFabricID);
							oaObj3[3]=objSwitchInstance;
							// The switch instance is posted with "506"; a returned -1 or 0 skips
							// this switch's detail posts and its closing "534" post and moves on
							// to the next switch.
							lSwitchID = postObjects(oaObj3,"506", mailSource);
							if (lSwitchID == -1 || lSwitchID == 0)
							{
								LogWriter.log.warn("SwitchID ID is "+lSwitchID);
								continue;
							}
							// The fabric ID is posted with "503" once for every switch that got a
							// valid ID.
							oaObj2[1] = lFabricID;
							postObjects(oaObj2,"503",mailSource);

							oaObj3[1] = new Long(lFabricID);
							LogWriter.log.info("objSwitchInstance --> : "+objSwitchInstance.toString());
							LogWriter.log.info("objSwitchInstance --> : "+objSwitchInstance.toString());

							ArrayList objSwitchFcPortList = new ArrayList();
							ArrayList objSanProtocolEndPointList = new ArrayList();
							ArrayList objSanProtocolEndPointUsingSwitchActiveConnList = new ArrayList();
							ArrayList objSanProtocolEndPointUsingNodeActiveConnList = new ArrayList();

							String sanFabSwitchString = sanFabString + "_" + switchIndexString;
							try
							{

								// This switch's port list is posted with "508" in slot 2; the same
								// list feeds the endpoint query next, so if this query throws,
								// that query receives the empty list created above.
								objSwitchFcPortList= switchDriverHandle.getAllLogicalPortsUsingSwitch(objSwitchInstance,sanFabSwitchString);
								oaObj3[2] = objSwitchFcPortList;
								postObjects(oaObj3,"508", mailSource);
								LogWriter.log.info(" objSwitchFcPortList Size --> : " +objSwitchFcPortList.size());
								LogWriter.log.info("objSwitchFcPortList --> : "+objSwitchFcPortList.toString());
							}
							catch(Exception aoExec)
							{
								LogWriter.log.error("Not able to get the Port Instance List for Switch : "+objSwitchInstance.getObjectPath(),aoExec);
							}
							try
							{
								// The endpoint list feeds both connection queries below; slot 1 is
								// reset to the fabric ID before posting with "511".
								objSanProtocolEndPointList = switchDriverHandle.getAllSANProtocolEndPointsForSwitchFcport(objSwitchFcPortList,sanFabSwitchString);
								oaObj3[1] = new Long(lFabricID);
								oaObj3[2] = objSanProtocolEndPointList;
								
								postObjects(oaObj3,"511", mailSource);
								LogWriter.log.info("objSanProtocolEndPointList Size --> : " +objSanProtocolEndPointList.size());
								LogWriter.log.info("objSanProtocolEndPointList --> : "+objSanProtocolEndPointList.toString());
							}
							catch(Exception aoExec)
							{
								LogWriter.log.error("Not able to get SanProtocolEndPoint List for the Switch" +objSwitchInstance.getObjectPath(),aoExec);
							}
							try
							{
								// The switch-side and node-side connection lists are both posted
								// with "544"; the switch-side list feeds the switch port query and
								// the node-side list feeds the node port query.
								objSanProtocolEndPointUsingSwitchActiveConnList = switchDriverHandle.getAllSANProtocolEndPointsUsingSwitchActiveConnection(objSanProtocolEndPointList,sanFabSwitchString);
								oaObj3[2] = objSanProtocolEndPointUsingSwitchActiveConnList;
								postObjects(oaObj3,"544", mailSource);
								LogWriter.log.info("objSanProtocolEndPointUsingSwitchActiveConnList Size --> : " +objSanProtocolEndPointUsingSwitchActiveConnList.size());
								LogWriter.log.info("objSanProtocolEndPointUsingSanActiveConnList --> : "+objSanProtocolEndPointUsingSwitchActiveConnList.toString());
							}
							catch(Exception aoExec)
							{
								LogWriter.log.error("Not able to get SanProtocolEndPoint Using SanActiveConnList List for the Switch "+objSwitchInstance.getObjectPath(),aoExec);
							}
							try
							{
								objSanProtocolEndPointUsingNodeActiveConnList = switchDriverHandle.getAllNodeActiveConnectionUsingSANProtocolEndPoints(objSanProtocolEndPointList, sanFabSwitchString);
								oaObj3[2] = objSanProtocolEndPointUsingNodeActiveConnList;
								postObjects(oaObj3,"544", mailSource);
								LogWriter.log.info(" objSanProtocolEndPointUsingNodeActiveConnList Size --> : " +objSanProtocolEndPointUsingNodeActiveConnList.size());
								LogWriter.log.info("objSanProtocolEndPointUsingNodeActiveConnList --> : "+objSanProtocolEndPointUsingNodeActiveConnList.toString());
							}
							catch(Exception aoExec)
							{
								LogWriter.log.error("Not able to get SanProtocolEndPoint Using NodeActiveConnList List for the Switch "+objSwitchInstance.getObjectPath(),aoExec);
							}
							ArrayList objNodeFcPortList = new ArrayList();
							try
							{
								//Looking for node FcPort for physical switch
								objNodeFcPortList = switchDriverHandle.getAllNodeFcPortUsingNodeActiveConnection(objSanProtocolEndPointUsingNodeActiveConnList, sanFabSwitchString);
								// The node port list is the input to the node query below and
								// stays empty if this query or an earlier one in its chain failed.
								oaObj3[2] = objNodeFcPortList;
								postObjects(oaObj3,"513", mailSource);
								LogWriter.log.info("objNodeFcPortList Size --> : " +objNodeFcPortList.size());
								LogWriter.log.info("objNodeFcPortList --> : "+objNodeFcPortList.toString());
							}
							catch(Exception aoExec)
							{
								LogWriter.log.error("Not able to get NodeFcPort List Using SanProtocolEndpoint List for the switch"+objSwitchInstance.getObjectPath(),aoExec);
							}

							try
							{
						           
					                ArrayList objNodeList = new ArrayList();
									objNodeList = switchDriverHandle.getAllNodeUsingNodePort(objNodeFcPortList, sanFabSwitchString);
									oaObj3[2] = objNodeList;
									postObjects(oaObj3,"514", mailSource);
									LogWriter.log.info(" objNodeList Size --> : " +objNodeList.size());
									LogWriter.log.info("objNodeList --> : "+objNodeList.toString());
			
							}
							catch(Exception aoExec)
							{
								LogWriter.log.error("Not able to get NodeFcPort List Using SanProtocolEndpoint conn List for the switch"+objSwitchInstance.getObjectPath(),aoExec);
							}
							
							try
							{
								ArrayList objSwitchFcSanProtoPortList = new ArrayList();
								objSwitchFcSanProtoPortList = switchDriverHandle.getAllSwitchFcportUsingSANProtocolEndPoints(objSanProtocolEndPointUsingSwitchActiveConnList, sanFabSwitchString);
								oaObj3[2] = objSwitchFcSanProtoPortList;
								postObjects(oaObj3,"545", mailSource);
								LogWriter.log.info("objSwitchFcSanProtoPortList Size --> : " +objSwitchFcSanProtoPortList.size());
								LogWriter.log.info("objSwitchFcSanProtoPortList --> : "+objSwitchFcSanProtoPortList.toString());
							}
							catch(Exception aoExec)
							{
								LogWriter.log.error("Not able to get SwitchFcPort List Using SanProtocolEndpoint Conn List for the switch"+objSwitchInstance.getObjectPath(),aoExec);
							}
							try
							{
								// Physical switches returned for this switch are added to
								// objCoreSwitchList; when none are returned, the logical switch
								// itself is posted in their place with "507" and added to
								// objLogicalSwitchList instead. A switch with one physical switch
								// P posts [P] and adds P to the core list, and a query that throws
								// adds nothing to either list.
								ArrayList objPhysicalSwitch =switchDriverHandle.getPhysicalSwitchForSwitch(objSwitchInstance, sanFabSwitchString);
								objCoreSwitchList.addAll(objPhysicalSwitch);
								if(objPhysicalSwitch.size() == 0 ){
								    objPhysicalSwitch.add(objSwitchInstance);
                                    objLogicalSwitchList.add(objSwitchInstance);
								}
								oaObj3[2] = objPhysicalSwitch;
								postObjects(oaObj3,"507", mailSource);
								LogWriter.log.info(" objPhysicalSwitch Size --> : " +objPhysicalSwitch.size());
								LogWriter.log.info("objPhysicalSwitch --> : "+objPhysicalSwitch.toString());
							}
							catch(Exception aoExec)
							{
								LogWriter.log.error("Not able to get the Physical Switch Instance List for Switches : ",aoExec);
							}
							// The fabric ID is posted with "534" after each switch's details,
							// including switches whose sub-queries failed, but not for switches
							// skipped because their ID was -1 or 0.
							oaObj2[1] = lFabricID;
							postObjects(oaObj2,"534",mailSource);
						}
						ArrayList zoneSetList = new ArrayList();
						ArrayList objZoneList = new ArrayList();
						ArrayList objZoneMemberShipList = new ArrayList();
						// Slots 1 to 3 are cleared so values left from the last switch, in
						// particular the switch instance in slot 3, are not sent with the zoning
						// posts; slot 1 gets the fabric ID again only when the zone set query
						// succeeds.
						oaObj3[1] = null;
						oaObj3[2] = null;
						oaObj3[3] = null;
						try
						{
							// Zone sets feed the zone query, zones feed the membership and
							// alias-by-zone queries, and membership feeds the alias query; the
							// "546" post of the fabric ID happens only after the zone set post
							// succeeds.
							zoneSetList = switchDriverHandle.getAllZoneSetInFabric(objFabricInstance, sanFabString);
							oaObj3[1] = new Long(lFabricID);
							oaObj3[2] = zoneSetList;

							LogWriter.log.info("zoneSetList Size --> : " +zoneSetList.size());
							LogWriter.log.info("objZoneSetList --> : "+zoneSetList.toString());
							postObjects(oaObj3,"524", mailSource);
							oaObj2[1] = lFabricID;
							postObjects(oaObj2,"546",mailSource);
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get ZoneSet List from the fabric"+objFabricInstance.getObjectPath(),aoExec);
						}

						try
						{
							ArrayList objZoneCapablitiesList = switchDriverHandle.getAllZoneCapablitiesInFabric(objFabricInstance, sanFabString);
							oaObj3[2] = objZoneCapablitiesList;
							postObjects(oaObj3,"526", mailSource);
							LogWriter.log.info("objZoneCapablitiesList Size --> : " +objZoneCapablitiesList.size());
							LogWriter.log.info("objZoneCapablitiesList --> : "+objZoneCapablitiesList.toString());
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get ZoneCapablities from the Fabric "+objFabricInstance.getObjectPath(),aoExec);
						}
						try
						{
							objZoneList = switchDriverHandle.getAllZonesInZoneSet(zoneSetList,sanFabString);
							oaObj3[2] = objZoneList;
							postObjects(oaObj3,"525", mailSource);

							LogWriter.log.info("objZoneList Size --> : " +objZoneList.size());
							LogWriter.log.info("objZoneList --> : "+objZoneList.toString());
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get zoneList List uisng zoneSet from the Fabric"+objFabricInstance.getObjectPath(),aoExec);
						}
						try
						{
							objZoneMemberShipList = switchDriverHandle.getAllZonesMemberShipSettingData(objZoneList, sanFabString);
							oaObj3[2] = objZoneMemberShipList;

							postObjects(oaObj3,"527", mailSource);
							LogWriter.log.info("objZoneMemberShipList Size --> : " +objZoneMemberShipList.size());
							LogWriter.log.info("objZoneMemberShipList --> : "+objZoneMemberShipList.toString());
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get ZoneMemberShip using zone List from the fabric: "+objFabricInstance.getObjectPath(),aoExec);
						}
						try
						{
							ArrayList objZoneAliasList = switchDriverHandle.getAllZonesAlias(objZoneMemberShipList, sanFabString);
							oaObj3[2] = objZoneAliasList;
							postObjects(oaObj3,"528", mailSource);
							LogWriter.log.info (" objZoneAliasList Size --> : " +objZoneAliasList.size());
							LogWriter.log.info ("objZoneAliasList --> : "+objZoneAliasList.toString());
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get ZoneAlias using zoneMemberShip List from the fabric: "+objFabricInstance.getObjectPath(),aoExec);
						}
						ArrayList objZoneAliasUsingZoneList = new ArrayList();
						try
						{
							objZoneAliasUsingZoneList = switchDriverHandle.getAllZonesAliasUsingZone(objZoneList, sanFabString);
							LogWriter.log.info("objZoneAliasUsingZoneList Size --> : " +objZoneAliasUsingZoneList.size());
							LogWriter.log.info("objZoneAliasUsingZoneList --> : "+objZoneAliasUsingZoneList.toString());
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get ZoneAlias using zone list from the fabric: "+objFabricInstance.getObjectPath(),aoExec);
						}
						ArrayList objZoneMemberUsingZoneAliasList = new ArrayList();
						try
						{
							objZoneMemberUsingZoneAliasList = switchDriverHandle.getAllZonesMembersUsingZoneAlias(objZoneAliasUsingZoneList, sanFabString);
							LogWriter.log.info(" objZoneMemberUsingZoneAliasList Size --> : " +objZoneMemberUsingZoneAliasList.size());
							LogWriter.log.info("objZoneMemberUsingZoneAliasList --> : "+objZoneMemberUsingZoneAliasList.toString());

						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get ZoneMember using zone Alias from the fabric: "+objFabricInstance.getObjectPath(),aoExec);
						}
						
						// Maps each alias object ID to the zone IDs read from its instances'
						// getAlias values, and keeps one alias instance per ID, a later instance
						// replacing an earlier one; alias A returned once for zone Z1 and once for
						// Z2 gives A -> [Z1, Z2].
						HashMap ZoneAliasInstanceIdToZoneInstanceIdToListMap = new HashMap();
						HashMap ZoneAliasInstanceIdToZoneAliasInstanceMap = new HashMap();;
						for(int k =0 ; k < objZoneAliasUsingZoneList.size(); k++){
							CIMInstance objZoneAlias = (CIMInstance)objZoneAliasUsingZoneList.get(k);
							String zoneAliasObjectId = CIMUtil.getObjectPath(objZoneAlias.getObjectPath().toString());
							String zoneObjectId = objZoneAlias.getAlias();
							ZoneAliasInstanceIdToZoneAliasInstanceMap.put(zoneAliasObjectId, objZoneAlias);
							// The first sighting of an alias creates its list and later sightings
							// append to it, so a zone seen twice for the same alias is listed
							// twice; the key check in the next loop keeps such repeats from
							// producing duplicate records.
							if(ZoneAliasInstanceIdToZoneInstanceIdToListMap != null && !ZoneAliasInstanceIdToZoneInstanceIdToListMap.containsKey(zoneAliasObjectId)){
								ArrayList ZoneList = new ArrayList();
								ZoneList.add(zoneObjectId);
								ZoneAliasInstanceIdToZoneInstanceIdToListMap.put(zoneAliasObjectId,ZoneList);
							}else{
								ArrayList ZoneListMap =  (ArrayList) ZoneAliasInstanceIdToZoneInstanceIdToListMap.get(zoneAliasObjectId);
								ZoneListMap.add(zoneObjectId);
								ZoneAliasInstanceIdToZoneInstanceIdToListMap.put(zoneAliasObjectId, ZoneListMap);
							}
						}

						ArrayList refinedZoneToZoneMemberList = new ArrayList();
						ArrayList zoneMemberToZoneAliasList = new ArrayList();
						HashMap refinedZoneToZoneMemberMap = new HashMap();
						// For each member found through an alias, one clone is made per zone of
						// that alias with its alias field set to the zone ID, linking members
						// directly to zones; member M under alias A -> [Z1, Z2] yields clones
						// tagged Z1 and Z2. The key "M|Z1" stops the same member-zone pair being
						// emitted twice, even when reached through different aliases.
						for(int m =0 ; m < objZoneMemberUsingZoneAliasList.size(); m++){
							CIMInstance objZoneMember = (CIMInstance)objZoneMemberUsingZoneAliasList.get(m);
							String zoneMemberObjectId = CIMUtil.getObjectPath(objZoneMember.getObjectPath().toString());
							String zoneAliasId = objZoneMember.getAlias();
							// Each member's alias ID is looked up in the map built above; the
							// members come from the driver query that was given that same alias
							// list.
							ArrayList zoneObjectIdList = (ArrayList) ZoneAliasInstanceIdToZoneInstanceIdToListMap.get(zoneAliasId);
							for(int j =0 ; j < zoneObjectIdList.size(); j++){
								String zoneObjectId = (String) zoneObjectIdList.get(j);
								String key = zoneMemberObjectId+"|"+zoneObjectId;
								if(!refinedZoneToZoneMemberMap.containsKey(key)){
									refinedZoneToZoneMemberMap.put(key, key);
									CIMInstance objRefinedZoneMemInst = (CIMInstance)objZoneMember.clone();
									objRefinedZoneMemInst.setAlias(zoneObjectId);
									refinedZoneToZoneMemberList.add(objRefinedZoneMemInst);
								}
							}
							// Each member also yields a clone of its alias with the alias field
							// set to the member's object ID, so alias-to-member links are posted
							// per member; these clones are not de-duplicated by any key.
							CIMInstance objZoneAlias = (CIMInstance)ZoneAliasInstanceIdToZoneAliasInstanceMap.get(zoneAliasId);
							CIMInstance objRefinedZoneAlias = (CIMInstance)objZoneAlias.clone();
							objRefinedZoneAlias.setAlias(zoneMemberObjectId);
							zoneMemberToZoneAliasList.add(objRefinedZoneAlias);
						}
						LogWriter.log.info("Number Of refinedZoneToZoneMemberList  : "+refinedZoneToZoneMemberList.size());
						LogWriter.log.info("Number Of zoneMemberToZoneAliasList  : "+zoneMemberToZoneAliasList.size());
						// The rebuilt lists are posted with "527" and "528", the same codes used
						// for the membership and alias lists above, each in its own try so a
						// failure of one does not block the other.
						try
						{
							// post the refined Map
							oaObj3[2] = refinedZoneToZoneMemberList;
							LogWriter.log.info("ZoneToZoneMemberList Size --> : " +refinedZoneToZoneMemberList.size());
							postObjects(oaObj3,"527", mailSource);
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to Load ZoneMemberShip using zone List from the fabric: "+objFabricInstance.getObjectPath(),aoExec);
						}
						try{
						// post the refined Map
						oaObj3[2] = zoneMemberToZoneAliasList;
						LogWriter.log.info("zoneMemberToZoneAliasList Size --> : " +zoneMemberToZoneAliasList.size());
						postObjects(oaObj3,"528", mailSource);
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to Load ZoneAlias using zoneMember List from the fabric: "+objFabricInstance.getObjectPath(),aoExec);
						}

						// The fabric ID is posted with "547" whether or not any zoning post
						// succeeded; a failure of this post itself is not caught here and goes to
						// the SAN-level catch.
						oaObj2[1] = lFabricID;
						postObjects(oaObj2,"547",mailSource);
						// Switch detail capture
						try
						{
							// Settings and capabilities are queried for the filtered switch list,
							// while software identity, IP addresses and chassis below use the
							// logical and core lists built per switch.
							ArrayList objSwitchSettingsList = switchDriverHandle.getAllSwitchSettings(objSwitchList, sanFabString);
							oaObj3[2] = objSwitchSettingsList;
							postObjects(oaObj3,"519", mailSource);
							LogWriter.log.info("objSwitchSettingsList Size --> : " +objSwitchSettingsList.size());
							LogWriter.log.info("objSwitchSettingsList --> : "+objSwitchSettingsList.toString());
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get the software settings List for Switches : "+objFabricInstance.getObjectPath(),aoExec);
						}
						try
						{
							ArrayList objSwitchCapablitiesList = switchDriverHandle.getAllSwitchCapablities(objSwitchList, sanFabString);
							oaObj3[2] = objSwitchCapablitiesList;
							postObjects(oaObj3,"520", mailSource);
							LogWriter.log.info("objSwitchCapablitiesList Size --> : " +objSwitchCapablitiesList.size());
							LogWriter.log.info("objSwitchCapablitiesList --> : "+objSwitchCapablitiesList.toString());
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get the software capablities List for Switches : "+objFabricInstance.getObjectPath(),aoExec);
						}
						
						// Software identity is posted twice with "535", once for switches that had
						// no physical switch and once for the core switches; IP addresses are
						// likewise posted twice with "553".
						try
						{
							   ArrayList objSoftwareIdentityList = switchDriverHandle.getAllSoftwareIdentityForSwitch(objLogicalSwitchList, sanFabString);
							   oaObj3[2] = objSoftwareIdentityList;
							   postObjects(oaObj3,"535", mailSource);
							   LogWriter.log.info("objSoftwareIdentityList Size for logical switches --> : " +objSoftwareIdentityList.size());
							   LogWriter.log.info("objSoftwareIdentityList for logical switches--> : "+objSoftwareIdentityList.toString());
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get the software Identity List for Switches : "+objFabricInstance.getObjectPath(),aoExec);
						}
						
						try
						{
							ArrayList objLogicalIpAddressList = switchDriverHandle.getAllIpAddress(objLogicalSwitchList, sanFabString);
							oaObj3[2] = objLogicalIpAddressList;
							postObjects(oaObj3,"553", mailSource);
							LogWriter.log.info("objLogicalIpAddressList Size --> : " +objLogicalIpAddressList.size());
							LogWriter.log.info("objLogicalIpAddressList --> : "+objLogicalIpAddressList.toString());
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get the logical Ip Address for Switches : "+objFabricInstance.getObjectPath(),aoExec);
						}
                        try
                        {
                               ArrayList objSoftwareIdentityList = switchDriverHandle.getAllSoftwareIdentityForSwitch(objCoreSwitchList, sanFabString);
                               oaObj3[2] = objSoftwareIdentityList;
                               postObjects(oaObj3,"535", mailSource);
                               LogWriter.log.info("objSoftwareIdentityList Size for core --> : " +objSoftwareIdentityList.size());
                               LogWriter.log.info("objSoftwareIdentityList for core switches --> : "+objSoftwareIdentityList.toString());
                        }
                        catch(Exception aoExec)
                        {
                            LogWriter.log.error("Not able to get the software Identity List for core Switches : "+objFabricInstance.getObjectPath(),aoExec);
                        }
                        
                        try
                        {
                            ArrayList objCoreIpAddressList = switchDriverHandle.getAllIpAddressForCoreSwitch(objCoreSwitchList, sanFabString);
                            oaObj3[2] = objCoreIpAddressList;
                            postObjects(oaObj3,"553", mailSource);
                            LogWriter.log.info("objCoreIpAddressList Size --> : " +objCoreIpAddressList.size());
                            LogWriter.log.info("objCoreIpAddressList --> : "+objCoreIpAddressList.toString());
                        }
                        catch(Exception aoExec)
                        {
                            LogWriter.log.error("Not able to get the Ip Address for core Switches : "+objFabricInstance.getObjectPath(),aoExec);
                        }
						// FRU detail capture
						ArrayList objSwitchPkgList = new ArrayList();
						try
						{
							   // Chassis packages are queried separately for logical and core
							   // switches and each result is posted with "517".
							   objSwitchPkgList = switchDriverHandle.getAllSwitchInChassis(objLogicalSwitchList, sanFabString);
							   oaObj3[2] = objSwitchPkgList;
							   postObjects(oaObj3,"517", mailSource);
							   LogWriter.log.info(" objSwitchPkgList Size --> : " +objSwitchPkgList.size());
							   LogWriter.log.info("objSwitchPkgList --> : "+objSwitchPkgList.toString());
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get the  Switch package for Switches : ",aoExec);
						}
						
	                    ArrayList objCoreSwitchPkgList = new ArrayList();
	                    try
	                    {
	                           objCoreSwitchPkgList = switchDriverHandle.getAllSwitchInChassis(objCoreSwitchList, sanFabString);
	                           oaObj3[2] = objCoreSwitchPkgList;
	                           postObjects(oaObj3,"517", mailSource);
	                           LogWriter.log.info(" objSwitchPkgList Size --> : " +objSwitchPkgList.size());
	                           LogWriter.log.info("objSwitchPkgList --> : "+objSwitchPkgList.toString());
	                    }
	                    catch(Exception aoExec)
	                    {
	                        LogWriter.log.error("Not able to get the  Switch package for Switches : ",aoExec);
	                    }
	                    
	                    // Core packages are appended to the logical list so the product, other
	                    // component and blade slot queries cover both kinds of chassis; if the
	                    // logical query failed, the combined list holds only the core packages.
	                    objSwitchPkgList.addAll(objCoreSwitchPkgList);
						try
						{
							  ArrayList objProductList = switchDriverHandle.getAllProductForChassis(objSwitchPkgList, sanFabString);
							  oaObj3[2] = objProductList;
							  postObjects(oaObj3,"516", mailSource);
							  LogWriter.log.info("objProductList Size --> : " +objProductList.size());
							  LogWriter.log.info("objProductList --> : "+objProductList.toString());
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get the product for switches : ",aoExec);
						}

						try
						{
							ArrayList objOtherFruList = switchDriverHandle.getAllPhysicalChassisComponentForChassis(objSwitchPkgList, sanFabString);
							oaObj3[2] = objOtherFruList;
							postObjects(oaObj3,"540", mailSource);
							LogWriter.log.info(" objOtherFruList Size --> : " +objOtherFruList.size());
							LogWriter.log.info("objOtherFruList --> : "+objOtherFruList.toString());
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get the other Fru package for chassis : ",aoExec);
						}
						// Blade slots feed the blade query and blades feed the port-module port
						// query, so a failure early in this chain leaves the later steps with
						// empty input.
						ArrayList objBladeSlotList = new ArrayList();
						try
						{
							objBladeSlotList = switchDriverHandle.getAllBladeSlotInChassis(objSwitchPkgList, sanFabString);
							oaObj3[2] = objBladeSlotList;
							postObjects(oaObj3,"542", mailSource);
							LogWriter.log.info("objBladeSlotList Size --> : " +objBladeSlotList.size());
							LogWriter.log.info("objBladeSlotList --> : "+objBladeSlotList.toString());
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get the Blade slot in chassis : ",aoExec);
						}
						ArrayList objBladeList = new ArrayList();
						try
						{
							objBladeList = switchDriverHandle.getAllBladesInBladeSlot(objBladeSlotList, sanFabString);
							oaObj3[2] = objBladeList;
							postObjects(oaObj3,"518", mailSource);
							LogWriter.log.info(" objBladeList Size --> : " +objBladeList.size());
							LogWriter.log.info("objBladeList --> : "+objBladeList.toString());
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get the Blade object for the Blade slot : ",aoExec);
						}
						try
						{
							ArrayList objSwitchFcPortForBladeList = switchDriverHandle.getAllSwitchFcportForPortModule(objBladeList, sanFabString);
							oaObj3[2] = objSwitchFcPortForBladeList;
							postObjects(oaObj3,"541", mailSource);
							LogWriter.log.info(" objSwitchFcPortForBladeList Size --> : " +objSwitchFcPortForBladeList.size());
							LogWriter.log.info("objSwitchFcPortForBladeList --> : "+objSwitchFcPortForBladeList.toString());
						}
						catch(Exception aoExec)
						{
							LogWriter.log.error("Not able to get the Blade object for the Blade slot : ",aoExec);
						}

						// The fabric ID is posted with "533" as the last post of every fabric that
						// received a valid ID.
						oaObj2[1] = lFabricID;
						postObjects(oaObj2,"533",mailSource);


					}
					// Topology View
					try
					{
						// Topology is queried by instance name, not by SAN, and posted once per
						// SAN under the SAN ID in slot 1; the "532" post of the SAN ID follows
						// even when this query fails.
						ArrayList objTopologyViewList = switchDriverHandle.getAllTopologyView(strInstanceName);
						oaObj3[1] = lSanID;
						oaObj3[2] = objTopologyViewList;
						postObjects(oaObj3,"543", mailSource);
						LogWriter.log.info("objTopologyViewList Size --> : " +objTopologyViewList.size());
						LogWriter.log.info("objTopologyViewList --> : "+objTopologyViewList.toString());
					}
					catch(Exception aoExec)
					{
						LogWriter.log.error("Not able to get the topology view for san : "+objSanInstance.getObjectPath(),aoExec);
					}
					oaObj2[1] = lSanID;
					postObjects(oaObj2,"532",mailSource);

				}
				catch(Exception aoExec)
				{
					   // Any exception not caught by a step above, such as a failed bracketing
					   // post, is recorded against this SAN with the instance name as host and
					   // then rethrown; the finally runs before it leaves, no further SANs are
					   // processed in this pass, and process() either reports it or lets it
					   // propagate.
					   logErrorForSwitch(switchDriverHandle.getInstanceName(), strSanObjectId, aoExec);
					LogWriter.log.error("There was an issue while capturing data for SAN from McData SMI Agent: "+strSanObjectId+
										". Data collection will move on the capture data for the next SAN from McData SMI Agent(if any).");
					throw aoExec;
				}
				finally{
					// The CIM connection is closed after every SAN, whether it finished, was
					// skipped by continue, or threw, so each SAN's queries follow a closed
					// connection from the previous SAN.
					switchDriverHandle.closeCIMOMConnection();
					MDC.remove("mdc_hostnamekey");
				}
			}
			// END -- for all the san for the switch
			oaObj2[1] = masterServerId;
			// The closing post is reached only when every SAN finished without an uncaught
			// exception.
			postObjects(oaObj2,"531",mailSource);

			LogWriter.log.debug("Time Taken to capture all ArrayGroups: "+timer1.stop());
			LogWriter.log.debug("Time Taken to capture all Data: "+timer2.stop());
		}

		/**
		 * Turns a servlet reply into a status code and, for SAN, switch and fabric replies, an ID;
		 * replies are tested against each marker by substring in the order written and the first
		 * match wins, so a reply that matches nothing returns -1 and leaves status from the
		 * previous reply unchanged.
		 */
		@Override
		protected long processReturnString(String sReturnString) throws DbError
		{
			LogWriter.log.info("Got output from Servlet --> "+sReturnString);
			sReturnString = sReturnString.trim();
			// Stored before any test so that logDbError, logDbErrorForArray and the failure log in
			// process() can quote the raw reply.
			returnString = sReturnString;
			if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SAN) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_SAN;
				// The ID is whatever follows the first '|': a reply of marker plus "|42" gives 42,
				// while a reply with no '|' makes indexOf return -1, so substring(0) parses the
				// whole reply, fails and gives -1, the value generateSwitchDetails skips on.
				int index = sReturnString.indexOf("|");
				long lSanID = -1;
				try
				{
					lSanID = Long.parseLong(sReturnString.substring(index+1).trim());
				}
				catch(NumberFormatException aoNFExec)
				{
					lSanID = -1;
				}
				return lSanID;
			}
			else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH;
				int index = sReturnString.indexOf("|");
				long lSwitchID = -1;
				try
				{
					lSwitchID = Long.parseLong(sReturnString.substring(index+1).trim());
				}
				catch(NumberFormatException aoNFExec)
				{
					lSwitchID = -1;
				}
				return lSwitchID ;
			}
			else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_FABRIC) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_FABRIC;
				int index = sReturnString.indexOf("|");
				long lFabricID = -1;
				try
				{
					lFabricID = Long.parseLong(sReturnString.substring(index+1).trim());
				}
				catch(NumberFormatException aoNFExec)
				{
					lFabricID = -1;
				}
				return lFabricID;
			}
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_LOGICAL_SWITCH_FC_PORT_LIST) != -1)
			{
				// List markers only set status and fall through to the final return of -1; the
				// shown callers ignore the result of these list posts.
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_LOGICAL_SWITCH_FC_PORT_LIST;

			}
			
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_PHYSICAL_SWITCH_FC_PORT_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_PHYSICAL_SWITCH_FC_PORT_LIST;

			}
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_STATS_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_STATS_LIST;

			}
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_RATE_STATS_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_RATE_STATS_LIST;
			}
			
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SAN_PROTOCOL_END_POINT_FOR_FC_PORT_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_SAN_PROTOCOL_END_POINT_FOR_FC_PORT_LIST;
			}
			
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SAN_ACTIVE_CONNECTION_FOR_FC_PORT_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_SAN_ACTIVE_CONNECTION_FOR_FC_PORT_LIST;
			}
			
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SAN_PROTOCOL_END_POINT_FOR_NODE_FC_PORT_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_SAN_PROTOCOL_END_POINT_FOR_NODE_FC_PORT_LIST;
			}
			
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_NODE_FC_PORT_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_NODE_FC_PORT_LIST;
			}
			
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_NODE_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_NODE_LIST;
			}

			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_PHYSICAL_SWITCH_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_PHYSICAL_SWITCH_LIST;
			}
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SOFTWARE_IDENTITY_LIST) != -1)
	        {
	            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SOFTWARE_IDENTITY_LIST;
	        }
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_PRODUCT_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_PRODUCT_LIST;
			}
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_CHASSIS_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_CHASSIS_LIST;
			}
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_BLADE_SLOT_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_BLADE_SLOT_LIST;
			}
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_BLADE_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_BLADE_LIST;
			}
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_PORT_MODULE_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_PORT_MODULE_LIST;
			}
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_TOPOLOGY_VIEW_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_TOPOLOGY_VIEW_LIST;
			}
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_SETTING_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_SETTING_LIST;
			}
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_CAPABILITIES_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_CAPABILITIES_LIST;
			}
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_FAN_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_FAN_LIST;
			}
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_POWER_SUPPLY_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_POWER_SUPPLY_LIST;
			}
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_TEMP_SENSOR_FAN_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_TEMP_SENSOR_FAN_LIST;
			}
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_TEMP_SENSOR_POWER_SUPPLY_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_TEMP_SENSOR_POWER_SUPPLY_LIST;
			}
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_PHYSICAL_CHASSIS_COMP_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_PHYSICAL_CHASSIS_COMP_LIST;
			}
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_FC_PORT_FOR_PORT_MODULE_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_FC_PORT_FOR_PORT_MODULE_LIST;
			}
			
			else if(sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_FC_PORT_FOR_CONN_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_FC_PORT_FOR_CONN_LIST;
			}
			else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_SETTING_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_SETTING_LIST;
			}
			else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_CAPABILITIES_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_CAPABILITIES_LIST;
			}
			else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_ZONE_SET_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_ZONE_SET_LIST;
			}
			else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_ZONE_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_ZONE_LIST;
			}
			else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_ZONE_CAP_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_ZONE_CAP_LIST;
			}
			else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_ZONE_MEMBER_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_ZONE_MEMBER_LIST;
			}
			else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_ZONE_ALIAS_LIST) != -1)
			{
				status = StatusProcessor.CODE_SUCCESS_PERSISTING_ZONE_ALIAS_LIST;
			}
			else if (sReturnString.indexOf("SQLException") != -1)
			{
				// SQLException is tested after every success marker, so a reply containing both
				// counts as a success; otherwise status becomes "999" and DbError is thrown, and a
				// DbError that reaches process() is reported by logDbError quoting this reply.
				status = "999";
				throw new DbError(status);
			}
			// Any reply that matched no marker, including an empty one, gives -1.
			return -1;
		}//end -- processReturnString


		/**
		 * Returns the code of the last recognised reply in the current pass, or the empty string
		 * set by process() if none was recognised.
		 */
		@Override
		public String getStatus()
		{
			return status;
		}

		/**
		 * All cache methods are no-ops: getCache and getCacheFilename return null and the setters
		 * and clears discard their input, so nothing is cached between passes.
		 */
		@Override
		public synchronized Object getCache()
		{
			return null;
		}

		@Override
		public synchronized void setCache(Object serializedCache)
		{}

		@Override
		public void setCacheTimeout(long timeoutInSecs)
		{}

		@Override
		public synchronized void clearCache(String serverName)
		{}

		@Override
		public synchronized void clearCache()
		{}

		@Override
		protected String getCacheFilename()
		{
			return null;
		}

		/* (non-Javadoc)
	     * @see com.zalneren.mbs.common.BaseMetaDataChildThread#stopProcess()
	     */
	    @Override
	    public void stopProcess() throws Exception {
	        // The base stop runs first, then every listener in the static map is closed, including
	        // listeners started by other instances of this class, because the map is shared.
	        super.stopProcess();
	        unsubscribeIndications();
	    }
	    
	   /**
	    * Empties the shared map under the same class lock used when listeners start, calling
	    * closeIndicationListener on each SwitchIndicationThread, so the next agent pass for an
	    * instance starts a new listener.
	    */
	   public void unsubscribeIndications() {
	        LogWriter.log.info("un-subscribe Indications");
	        synchronized (McDataSwitchChildThread.class) {
	        if(indicationServerMap != null)
	        {
	            Iterator itr = indicationServerMap.keySet().iterator();
	            while(itr.hasNext())
	            {
	                String key = (String)itr.next();
	                LogWriter.log.info("Closing indications for Instance : "+key);
	                Runnable objRunnable = indicationServerMap.get(key);
	                // Entries that are not SwitchIndicationThread are removed without being
	                // closed; startIndicationsThread stores only SwitchIndicationThread objects.
	                if(objRunnable instanceof SwitchIndicationThread)
	                {	
	                	SwitchIndicationThread objSwitchIndicationThread = (SwitchIndicationThread)objRunnable;
	                	objSwitchIndicationThread.closeIndicationListener();
	                }
	                // Removing through the iterator avoids ConcurrentModificationException while
	                // walking the key set.
	                itr.remove();
	                
	                 
	            }
	        }else{
	            LogWriter.log.info("indicationServerMap is NULL");
	        }
	        }
	   }


	/**
	 * Static and keyed by SMI instance name, so at most one listener per instance exists across
	 * all collectors in the JVM; created lazily in process() and read or emptied only under the
	 * McDataSwitchChildThread class lock.
	 */
	public static HashMap<String, Runnable> indicationServerMap = null;

	/**
	 * Main method for running the McData switch collection in a stand alone mode
	 *
	 * @param args
	 */
		public static void main(String[] args)
		{
			// Validation flags are set from the arguments before anything else, because
			// ValidateUtil.validate decides console output and file replay throughout this class.
			ValidateUtil.initValidateFlag(args);
			try
			{
				localhost = StandAloneAppStartUtil.getLocalHost();

				// For a single collector, args[0] is the parent ID and args[1] the collector ID,
				// matching the constructor's order; otherwise each configured meta data collector
				// gets its own instance.
				if (StandAloneAppStartUtil.processIndividualChildCollector(args))
				{
					String sID = args[0];
					init(sID);
					LogWriter.log.info("The localhost is --> "+localhost);
					// ignoreIsActive is false here and in the loop below, and the created
					// instances are not kept in any variable.
					new McDataSwitchChildThread(appHome, args[1], args[0],false);
				}
				else
				{
					init(null);
					LogWriter.log.info("The localhost is --> "+localhost);
					List collectors = null;
					if (CollectorConf.props.getMetaDataCollectors() != null && CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null)
					{
						collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
						int aiSize = collectors.size();
						for(int aiNo = 0; aiNo < aiSize; aiNo++)
						{
							// mainProps is reassigned for each collector before its instance is
							// built, and the subsystem ID is turned into a string to serve as the
							// collector ID.
							mainProps = (MetaDataCollectorsType.MetaDataCollectorType)(collectors.get(aiNo));
							new McDataSwitchChildThread(appHome, mainProps.getCollectorHeader().getSubSystemId()+"", mainProps.getCollectorHeader().getID(),false);
						}
					}
				}
			}
			catch(Throwable aoExec)
			{
				// Any Throwable, errors included, is printed and the method still reaches uninit
				// and exits with status 0.
				aoExec.printStackTrace();
			}
			uninit();
			System.exit(0);
		}

	/**
	 * Describes the execution of process() with no parameters, throwing Exception and returning
	 * void; process() builds its join point from this static part when an aspect hook fires.
	 */
	private static void initJoinPointStaticParts()
	{
		Factory factory = new Factory("McDataSwitchChildThread.java", McDataSwitchChildThread.class);
		processStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "process", "com.renvizo.core.switches.mcdata.McDataSwitchChildThread", "", "",
						"java.lang.Exception", "void"), 63);
	}
}
