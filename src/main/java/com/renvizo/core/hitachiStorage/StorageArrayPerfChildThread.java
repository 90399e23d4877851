/*
 * Collects Hitachi array port and LUN performance data through a Tuning Manager driver and posts
 * it to the portal receiver servlet. process() takes the first subsystem connection as the driver
 * and runs generateStorageArrayPerfDetails(). That method walks each RAID agent service ID, reads
 * the array detail file, and looks up the portal's storage array ID by serial number. It then
 * replays port and LUN performance files over time windows that begin at the last record time the
 * portal already holds. Server replies are decoded by processReturnString(), which sets the shared
 * status field. Failures become MsgLog entries in threadMessages, and are also printed to the
 * console when validation mode is on.
 */
package com.renvizo.core.hitachiStorage;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionInitException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionWriteException;
import com.renvizo.dc.util.DateUtil2;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.MemUsage;
import com.renvizo.dc.util.StandAloneAppStartUtil;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.storageAdaptor.LunPerformanceData;
import com.renvizo.driver.storageAdaptor.PortPerformanceData;
import com.renvizo.driver.storageAdaptor.hdsTuningManager.HDSPerfDriver;
import com.renvizo.storageProd.BaseLunPerformanceData;
import com.renvizo.storageProd.BasePortPerformanceData;
import com.renvizo.storageProd.hitachi.htnm70.HDS76PerfDriver;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.MDC;

public class StorageArrayPerfChildThread extends BaseMetaDataChildThread
{
    /**
     * Passed as the source tag on every postObjects call this class makes, so all requests from
     * this collector carry the same label.
     */
    public static final String mailSource = "HitachiStoragePerf"; 
    /**
     * Set only at the start of process(), so generateStorageArrayPerfDetails() must not run before
     * process() has assigned it.
     */
    private HDSPerfDriver hdsPerfDriverHandle = null;
    private boolean overallStatusFailed = false;

    public StorageArrayPerfChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle)
            throws Exception
    {
        super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
    }
    
    /**
     * Used by main(); passes this class's name to the base constructor, with ignoreIsActive chosen
     * by the caller.
     */
    public StorageArrayPerfChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive) throws Exception
    {
        super(asAppHome, asID, asParentId, ignoreIsActive, StorageArrayPerfChildThread.class.getName());
    }
    
    public StorageArrayPerfChildThread(String asAppHome, String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception
    {
        super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
    }
       
    /**
     * The relative receiver path; logError() appends it to the portal URL from CollectorConf when
     * it builds connection-failure text.
     */
    protected String getReceiverURL() 
    {
        return "/servlet/ArrayPerfReceiver";
    }

	@Override
	protected void process() throws Exception
	{
		LogWriter.log.debug(ID + " Entering.");
		// The cast requires the first subsystem connection to be an HDS76PerfDriver; any other
		// type throws ClassCastException before the try block, and process() propagates that.
		hdsPerfDriverHandle = (HDS76PerfDriver)subSystemConnections.get(0);
    	MDC.put("mdc_hostnamekey", this.hdsPerfDriverHandle.getInstanceName());		
		long startTime = System.currentTimeMillis();
		boolean	caughtException = false;

		// Make sure to clear out the status, so that it gets updated accordingly from the generate call.
		status = "";

		caughtException = false;

		// Only the five listed exception types are caught here; any other Exception from
		// generation leaves process() through its throws clause.
		try
		{
			generateStorageArrayPerfDetails();
		}
		catch(DbError aoDbExec)
		{
			// The DbError is wrapped so logDbError() can attach it as a LogException;
			// processReturnString() raises it when a reply contains SQLException.
			logDbError(new Exception(aoDbExec));
			LogWriter.log.error("Caught a Db Error while saving HDS StorageArray performance Details.", aoDbExec);
			caughtException = true;
		}
		catch(ConnectException aoConExec)
		{
			logError(aoConExec);
			LogWriter.log.error("Caught a ConnectException while HDS saving StorageArray performance Details.", aoConExec);
			caughtException = true;
		}
		catch(IOException aoIOExec)
		{
			logError(aoIOExec);
			LogWriter.log.error("Caught a IOException while saving HDS StorageArray performance Details.", aoIOExec);
			caughtException = true;
		}
		catch(RENVIZODatarcvrConnectionWriteException aoIOExec)
		{
			logError(aoIOExec);
			LogWriter.log.error("Caught a RENVIZODatarcvrConnectionWriteException while saving HDS StorageArray performance Details.", aoIOExec);
			caughtException = true;		
		}
		catch(RENVIZODatarcvrConnectionInitException aoIOExec)
		{
			logError(aoIOExec);
			LogWriter.log.error("Caught a RENVIZODatarcvrConnectionInitException while saving HDS StorageArray performance Details.", aoIOExec);
			caughtException = true;
		}
		
		// status ends as the code set by the last server reply that processReturnString() decoded,
		// or stays empty if nothing was posted.
		if(caughtException == false)
			LogWriter.log.info("Done StorageArray Details Generation!!! "+status);
		else
		{
			LogWriter.log.info("The system encountered an issue while generating StorageArray HDS performance Details. Will try again later!!! "+status);
			LogWriter.log.error("Return String if any --> " + returnString);
		}
		LogWriter.log.debug(ID + " Exit." + (System.currentTimeMillis() - startTime));
	}

    protected void cleanup()
    {
    }
	
	/**
	 * Generates Array Perf Details for HDS arrays managed by TM..
	 */
	public void generateStorageArrayPerfDetails() throws DbError, Exception
	{

		String strSerialNumber = null;
		String strArrayType = null;
		String strCurrentTime = null;
		String strArrayDetailFileName = null;
		ArrayList objPortPerformanceCollectionList = null;
		BasePortPerformanceData objBasePortPerformanceData = null;
		Map<String,String> objArrayDetailDataMap = null;
		Stopwatch timer1 = new Stopwatch();
		Object[] objectsPayload = new Object[2];
		
		MemUsage.show("Starting to capture performance data for all HDS Arrays managed by Tuning Manager");
		
		// An exception from this call is not caught locally, so it propagates to process().
		ArrayList<String> serviceIds = hdsPerfDriverHandle.getAllServiceIds();
		
		// With no service IDs, a warning message is recorded and the method returns before the
		// timing and validation output at its end.
		if(serviceIds == null || serviceIds.size() == 0){
			logGenericMessage("The Data Collector did not discover any RAID Agent to collect performance data for HDS Arrays ", null, null);
			return;
		}
		
		//1. Create jpcrdef file
		try{
			// The definition file is created once for all service IDs; if creation fails,
			// collection for every array is skipped.
			hdsPerfDriverHandle.executeJPCRDEFCreate();
		}catch(Exception exp){
			LogWriter.log.error("jpcrdef create command failed!!! ");
			logGenericMessage("Not Able to execute jpcrdef command.  ", null, null);
			return;
		}
		
		
		//2. Start reporting perf data for each service ID
		if (serviceIds != null) 
		{
			LogWriter.log.info("Service ID's found and start reporting commands");
			//Reporting interval of 5 min 
			hdsPerfDriverHandle.setReportingIntervalInSecs("300");
			
			// Iterate through the ServiceIds and get perf details
			Iterator<String> it = serviceIds.iterator();
    		while (it.hasNext()) 
    		{
				String sid = it.next(); 
				LogWriter.log.info("Start reporting for the Service ID " + sid);
				
				// Each service ID has its own try, so a failure for one agent is logged and the
				// loop moves on to the next.
				try{
					//3. Get the array detail file name for the service ID
					strArrayDetailFileName = hdsPerfDriverHandle.getArrayDetailFileName(sid);
					LogWriter.log.debug("strArrayDetailFileName "+strArrayDetailFileName);
					if (strArrayDetailFileName != null) 
					{
						//4. Get the Array Related Data from the array detail file
						objArrayDetailDataMap = hdsPerfDriverHandle.getArrayDetailDataMap(strArrayDetailFileName);
						if(objArrayDetailDataMap != null)
						{
							//5. get the Array Serial Number
							strSerialNumber = objArrayDetailDataMap.get("DKC Serial Number");

							//6. Get Array Type
							strArrayType = objArrayDetailDataMap.get("DKC Name");
							
							//7. Get current collected Time
							strCurrentTime = objArrayDetailDataMap.get("Record Time");
							
							LogWriter.log.debug("strSerialNumber: "+strSerialNumber + " strArrayType :"+strArrayType+" strCurrentTime: "+strCurrentTime);

							//8. Look up the Array ID in the SCDB by serial number
							Long lStorageArrayID = Long.valueOf(-1);
							// masterServerId is only logged inside retrieveScdbStorageArrayId; the
							// lookup payload holds a null object ID and the serial number.
							lStorageArrayID = retrieveScdbStorageArrayId(masterServerId, null, strSerialNumber);
							
							// The Long unboxes for this comparison; -1 means the portal has no
							// array with this serial number.
							if( lStorageArrayID != -1 )
							{
								//9. Persist Port/ Lun Performance data
								//Construct Array object ID to query for port and Lun Performance
								String strArrayObjectID = "ARRAY."+strArrayType+"."+strSerialNumber;
								LogWriter.log.debug("strArrayObjectID: "+strArrayObjectID);
								
								objectsPayload[0] = lStorageArrayID;		  

								
								//10. Start Transaction PORT Performance
									//a. Ask the database what's the latest date and time for PORT Perf of this array that is in the DB
								Long objLastRecordTimeForPort = postObjects(objectsPayload, "140", mailSource);
								// The end of the collection range is the array's own Record Time,
								// not the local clock.
								Calendar endCalendarForPort = hdsPerfDriverHandle.getDateFromString(strCurrentTime);
								Calendar startCalendarForPort = null;
									//b. if latest record is not empty, then start from the retrieved record date/time to current date
									//If empty, then start 15 minutes before the current time
								if (objLastRecordTimeForPort.longValue() != -1)
								{
									LogWriter.log.debug("objLastRecordTimeForPort in DB "+(new Date(objLastRecordTimeForPort.longValue())).toString());
									startCalendarForPort = Calendar.getInstance();
									startCalendarForPort.setTimeInMillis(objLastRecordTimeForPort);
									if (LogWriter.log.isDebugEnabled())
									{
										LogWriter.log.debug("Last Record Time from Database for Port: " + startCalendarForPort.getTime());
									}
								}
								else
								{
									LogWriter.log.debug("objLastRecordTimeForPort in DB is -1");
									// No latest time found, so adjust start time as end minus 15 minutes.
									startCalendarForPort = Calendar.getInstance();
									startCalendarForPort.setTime(endCalendarForPort.getTime());
									startCalendarForPort.add(Calendar.MINUTE, -15);
									if (LogWriter.log.isDebugEnabled())
									{
										LogWriter.log.debug("Last Record Time from Min Period for Port: " + startCalendarForPort.getTime());
									}
								}
								// This call returns a collection of pairs of start and end times covering the range.
								List<Calendar[]> timeWindowsForPort = DateUtil2.getTimeWindows(startCalendarForPort, endCalendarForPort);
								
								for (Calendar[] timeWindow : timeWindowsForPort) 
								{
									if (LogWriter.log.isDebugEnabled())
									{
										LogWriter.log.debug("Time windows:Port--> startTime:"+ timeWindow[0].getTime() + ", endTime:" + timeWindow[1].getTime());
									}
									// Windows whose start is not strictly before their end are
									// skipped, so an up-to-date array sends nothing for the port
									// side.
									if (timeWindow[0].before(timeWindow[1]))
									{
										// If the end time cannot be formatted, the whole window is
										// skipped with no request for it.
										String endTime = hdsPerfDriverHandle.getDateAsString(timeWindow[1].getTime());
										if (endTime == null) 
										{
											continue;
										}
										// The driver gets the window end as a formatted string and
										// the window start as epoch milliseconds.
										String strPortPerfFileName = hdsPerfDriverHandle.getPortPerfFileName(sid, endTime,
												timeWindow[0].getTimeInMillis());
										
										LogWriter.log.debug("Time windows:Port--> startTime:"+ timeWindow[0].getTime().toString() + ", endTime:" + endTime.toString());
										LogWriter.log.debug("strArrayDetailFileName "+strArrayDetailFileName);
										LogWriter.log.debug("strPortPerfFileName "+strPortPerfFileName);
										
										if (strPortPerfFileName != null) 
										{
											//11. Get Port Performance Data from the port perf file
											objPortPerformanceCollectionList = hdsPerfDriverHandle.getPortPerformanceList(strPortPerfFileName);

											//12. Persist Port Performance data
											objectsPayload[0] = lStorageArrayID;
											objectsPayload[1] = objPortPerformanceCollectionList;
											// The data request is sent even when the list is null
											// or empty.
											postObjects(objectsPayload, "137", mailSource);	

											//Get the last record time to pass on with the end transaction to the server
											if ((objPortPerformanceCollectionList != null) && (objPortPerformanceCollectionList.size() > 0))
											{
												// Only the first element's timestamp becomes the
												// last record time, so the order returned by
												// getPortPerformanceList decides which time is
												// reported.
												objBasePortPerformanceData = (BasePortPerformanceData)objPortPerformanceCollectionList.get(0);
												java.sql.Date objPortLastRecordTime = objBasePortPerformanceData.getTimestamp();	
												LogWriter.log.debug("objPortLastRecordTime "+(new Date(objPortLastRecordTime.getTime())).toString());
												
												
												// Slot 1 is replaced so the end request carries the
												// timestamp instead of the performance list that was
												// just posted.
												objectsPayload[1] = null;
												objectsPayload[0] = lStorageArrayID;
												objectsPayload[1] = objPortLastRecordTime;


												//13.  End Transaction Port Performance
												postObjects(objectsPayload, "141", mailSource);
											}
										}
										else
										{
											LogWriter.log.info("Not able to get strPortPerfFileName "+strPortPerfFileName);
										}
									}
								}
								//-------------------------------------------------------------------------------------------------------------------------------------------------
								objectsPayload[0] = lStorageArrayID;
								//12.  Start Transaction LUN Performance 
									//a. Ask the database what's the latest date and time for LUN Perf for any of the LUNs of this array that is in the DB
								Long objLastRecordTimeForLun = postObjects(objectsPayload, "138", mailSource);
								// The LUN range is computed separately from the port range, so the
								// two can resume from different stored times.
								Calendar endCalendarForLun = hdsPerfDriverHandle.getDateFromString(strCurrentTime);
								Calendar startCalendarForLun = null;
									//b. if latest record is not empty, then start from the retrieved record date/time to current date.
									//if empty, start 15 minutes before the current time
								if (objLastRecordTimeForLun.longValue() != -1)
								{
									LogWriter.log.debug("objLastRecordTimeForLun in DB "+(new Date(objLastRecordTimeForLun.longValue())).toString());
									startCalendarForLun = Calendar.getInstance();
									startCalendarForLun.setTimeInMillis(objLastRecordTimeForLun);
									if (LogWriter.log.isDebugEnabled())
									{
										LogWriter.log.debug("Last Record Time from Database for LUN: " + startCalendarForLun.getTime());
									}
								}
								else
								{
									startCalendarForLun = Calendar.getInstance();
									startCalendarForLun.setTime(endCalendarForLun.getTime());
									startCalendarForLun.add(Calendar.MINUTE, -15);
									if (LogWriter.log.isDebugEnabled())
									{
										LogWriter.log.debug("Last Record Time from Min Period for LUN: " + startCalendarForLun.getTime());
									}
								}	
								List<Calendar[]> timeWindowsForLun = DateUtil2.getTimeWindows(startCalendarForLun, endCalendarForLun);
								for (Calendar[] timeWindow : timeWindowsForLun) 
								{
									if (LogWriter.log.isDebugEnabled())
									{
										LogWriter.log.debug("Time windows:LUN --> startTime:"+ timeWindow[0].getTime() + ", endTime:" + timeWindow[1].getTime());
									}
									if (timeWindow[0].before(timeWindow[1])) 
									{
										String endTime = hdsPerfDriverHandle.getDateAsString(timeWindow[1].getTime());
										if (endTime == null) 
										{
											continue;
										}
										// Unlike the port side, one window can yield several LUN
										// files, and each one is read and posted in turn.
										ArrayList objLunPerfFileNameList = hdsPerfDriverHandle.getLunPerfFileNameList(sid, 
												endTime,timeWindow[0].getTimeInMillis());
										LogWriter.log.debug("objLunPerfFileNameList "+objLunPerfFileNameList);
										if (objLunPerfFileNameList != null) 
										{
											// Reset for each window; it stays null if every file
											// in the window is empty or fails.
											java.sql.Date objLunLastRecordTime = null;
											
											for (int i = 0; i < objLunPerfFileNameList.size(); i++) 
											{
												String strLunPerfFileName = (String) objLunPerfFileNameList.get(i);
												LogWriter.log.debug("strLunPerfFileName "+strLunPerfFileName);
												// Any exception for a single file, including a
												// failed post, is logged and recorded as a message,
												// and the loop continues with the next file.
												try
												{
													//13. Get LUN Performance Data from the LUN perf file
													ArrayList objLunPerformanceCollectionList = hdsPerfDriverHandle
															.getLunPerformanceList(strLunPerfFileName);
													
													if (objLunPerformanceCollectionList != null) {
														LogWriter.log.debug("objLunPerformanceCollectionList "
																+ objLunPerformanceCollectionList.size());
													}
													//14. Persist  LUN Performance
													objectsPayload[0] = lStorageArrayID;
													objectsPayload[1] = objLunPerformanceCollectionList;
													postObjects(objectsPayload, "136",mailSource);
	
													//Get the last record time to pass on with the end transaction to the server
													if ((objLunPerformanceCollectionList != null)
															&& (objLunPerformanceCollectionList.size() > 0)) 
													{
														// Each non-empty file overwrites the time, so the
														// first record of the last non-empty file is what
														// the end request reports.
														BaseLunPerformanceData objBaseLunPerformanceData = (BaseLunPerformanceData) objLunPerformanceCollectionList
																.get(0);
														objLunLastRecordTime = objBaseLunPerformanceData
																.getTimestamp();
														LogWriter.log.debug("objLunLastRecordTime "
																+ (new Date(objLunLastRecordTime.getTime())).toString());
														// Slot 1 is cleared only after a non-empty list;
														// after a null or empty list it still holds that
														// list.
														objectsPayload[1] = null;
													}
												}
												catch(Exception exp)
												{
													LogWriter.log.error("Could not process LUN performance file " + strLunPerfFileName, exp);
													logGenericMessage("Could not process LUN performance file " + strLunPerfFileName, null, exp.getMessage());
												}
											}
											objectsPayload[0] = lStorageArrayID;
											objectsPayload[1] = objLunLastRecordTime;	
											// One end request per window, sent after all files,
											// even when the timestamp is null.
											postObjects(objectsPayload,"139",mailSource);
										}
									}
								} 
							}
							else
							{
								// An unknown serial number skips both port and LUN collection for
								// this service ID, and the portal message suggests loading the
								// array there.
								LogWriter.log.info("The DB returned -1 for the Storage Array ID for the serial number: " + strSerialNumber);
								logGenericMessage("The DB returned -1 for the Storage Array ID for the serial number + " + strSerialNumber ,
										"Please Check the portal whether you have loaded the storage array which has the serial number in DB: " + strSerialNumber, null);

							}
						}
					}
				} 
				catch (Exception e) 
				{
					LogWriter.log.error("Collection issue with no ri for ServiceID "+sid+e.getMessage());
				}
    		}
		}
        // Console output appears only in validation modes 1 and 2; normal runs write to the log
        // alone.
        if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE|| ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE)
        {
            System.out.println();
        }
        if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE|| ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE)
        {
            System.out.print("\tThis process may take a few minutes...");
            System.out.println();
        }
		// Measures the time from timer1's creation at the top of the method, through every service
		// ID, up to here.
		LogWriter.log.info("Time taken to capture performance data for all HDS Storage Arrays: " + timer1.stop());
		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE|| ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE)
        {
            System.out.print("\nValidation completed for job --> " + this.getClass().getName());
			// In validation mode, status becomes null only when overallStatusFailed is set;
			// otherwise the last decoded code stays.
			if(overallStatusFailed)
				status = null;
        }
		MemUsage.show("Done capturing performance data for all HDS Arrays");
}
	

	/**
	 * Get's Storage Array ID from the given serial number
	 * @param deviceManagerId
	 * @param arrayObjectId
	 * @param arraySerialNumber
	 * @throws DbError
	 * @throws Exception
	 */
	long retrieveScdbStorageArrayId(Long deviceManagerId, String arrayObjectId, String arraySerialNumber)
	throws DbError, Exception
	{
		// Stays -1 unless the SUCCESS_RETRIEVING_STORAGE_ARRAY_ID reply holds a parseable number
		// after the pipe.
		long storageArrayId = -1;
		Object[] objectsPayload = new Object[2];
		// The lookup sends the object ID and the serial number; the device manager ID goes only
		// into the log text.
		objectsPayload[0] = arrayObjectId;
		objectsPayload[1] = arraySerialNumber;
		
		String moreDetails = "device manager id = " + deviceManagerId +
		" | object id = " + arrayObjectId + " | serial number = " + arraySerialNumber;
		LogWriter.log.debug("Looking scdb array id for : " + moreDetails);
		
		// Get Array ID from the server
		storageArrayId = postObjects(objectsPayload, "131", mailSource);
		if( storageArrayId != -1 )
		{
			LogWriter.log.debug("Found array ID in the database : " + storageArrayId);
		}
		else
		{
			LogWriter.log.error("Could not find array ID in the database :" + moreDetails);
		}
		return storageArrayId;
	}
		
	/**
	 * Processes the LUN performance data
	 * @param storageArrayId
	 * @param lunPerfDataList
	 * @throws DbError
	 * @throws Exception
	 */
	void postLunPerformance(long storageArrayId, List<LunPerformanceData> lunPerfDataList)
	throws DbError, Exception
	{
		// The same payload array is reused for all three requests. Slot 0 always holds the array
		// ID, and slot 1 is filled only for the data request.
		Object[] objectsPayload = new Object[2];
		objectsPayload[0] = new Long(storageArrayId);
		objectsPayload[1] = null;
		//1.  Start Transaction LUN Performance 
		postObjects(objectsPayload, "132", mailSource);
		
		//2. Persist  LUN Performance 
		objectsPayload[1] = lunPerfDataList;
		postObjects(objectsPayload, "136", mailSource);
		
		//3. Finish Transaction LUN Performance
		objectsPayload[1] = null;
		postObjects(objectsPayload, "133", mailSource);
	}
	
	/**
	 * Processes the Port performance data
	 * @param storageArrayId
	 * @param portPerfDataList
	 * @throws DbError
	 * @throws Exception
	 */
	void postPortPerformance(long storageArrayId, List<PortPerformanceData> portPerfDataList)
	throws DbError, Exception
	{
		// Same start, data and finish sequence as postLunPerformance, using the port request
		// codes.
		Object[] objectsPayload = new Object[2];
		objectsPayload[0] = new Long(storageArrayId);
		objectsPayload[1] = null;
		//1.  Start Transaction PORT Performance 
		postObjects(objectsPayload, "134", mailSource);
		
		//2. Persist Port Performance data
		objectsPayload[1] = portPerfDataList;
		postObjects(objectsPayload, "137", mailSource);	
		
		//3. Finish Transaction Port Performance
		objectsPayload[1] = null;
		postObjects(objectsPayload, "135", mailSource);
	}

	/**
	 * Sends the same start, port data and finish sequence as postPortPerformance.
	 */
	void postPortStartTransaction(long storageArrayId, List<PortPerformanceData> portPerfDataList)
	throws DbError, Exception
	{
		Object[] objectsPayload = new Object[2];
		objectsPayload[0] = new Long(storageArrayId);
		objectsPayload[1] = null;
		//1.  Start Transaction PORT Performance 
		postObjects(objectsPayload, "134", mailSource);
		
		//2. Persist Port Performance data
		objectsPayload[1] = portPerfDataList;
		postObjects(objectsPayload, "137", mailSource);	
		
		//3. Finish Transaction Port Performance
		objectsPayload[1] = null;
		postObjects(objectsPayload, "135", mailSource);
	}
	
	/**
	 * Returns the code last set by process() or processReturnString(), possibly empty or null.
	 */
	public String getStatus() 
	{
		return status;
	}
	/**
	 * Records a WARN-level data-capture failure. Null arguments leave the matching MsgLog fields
	 * unset.
	 */
	private void logGenericMessage(String summary, String resolution, String detail)
    {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), StorageArrayPerfChildThread.class.getName(), driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setLevel(MsgConstants.Level.WARN);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(BaseMetaDataChildThread.localhost.getHostName());

        if(summary != null)
            msgLog.setSummary(summary);
        if(resolution != null)
            msgLog.setResolution(resolution);
        if(detail != null)
            msgLog.setDetail(detail);
        LogWriter.log.info("{}", msgLog);
        // summary is dereferenced here in validation mode, so it must not be null there.
        // Array-not-found messages are kept off the console but still added to threadMessages.
        if((ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE|| ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) && !summary.contains("The DB returned -1"))
        {
            System.out.print("FAILED\n");
            msgLog.printToConsole();
        }
        // threadMessages collects every message this thread raises; all three logging helpers
        // append to it.
        threadMessages.add(msgLog);
    }
	
	
	/**
	 * Records an ERROR-level failure. Connection and I/O errors get portal-connectivity text,
	 * while other exceptions carry only the wrapped exception.
	 */
	private void logError(Exception aoExec)
	{
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(),
				masterServerId.longValue(), StorageArrayPerfChildThread.class.getName(), driverHandle.getVendorId());

		msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		msgLog.setHostName(BaseMetaDataChildThread.localhost.getHostName());
		// ConnectException is an IOException, so both test as I/O failures here; RENVIZO datarcvr
		// exceptions get no summary text.
		if((aoExec instanceof ConnectException) || (aoExec instanceof IOException))
		{
			msgLog.setSummary("Connection error while trying to connect to the Portal at "+
						CollectorConf.props.getURL()+getReceiverURL());
			msgLog.setResolution("Please ensure that the data collector server "+
						BaseMetaDataChildThread.localhost.getHostName()+" can communicate with the Portal at "+
						CollectorConf.props.getURL()+getReceiverURL());
			msgLog.setDetail("Seems like there is a network issue preventing the data collector server "+
						BaseMetaDataChildThread.localhost.getHostName()+" from communicating with the Portal at "+
						CollectorConf.props.getURL()+getReceiverURL());
		}
		// A LogException is attached as is; any other exception is wrapped so MsgLog always holds
		// a LogException.
		if(aoExec instanceof LogException)
			msgLog.setLogException((LogException)aoExec);
		else
			msgLog.setLogException(new LogException(aoExec));
		LogWriter.log.info("{}", msgLog);
		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE|| ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE)
        {
            System.out.print("FAILED\n");
            msgLog.printToConsole();
        }
		threadMessages.add(msgLog);
	}	
	/**
	 * The detail quotes returnString, so it shows the raw server reply that led to the database
	 * error.
	 */
	private void logDbError(Exception aoExec)
	{
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(),
				masterServerId.longValue(), StorageArrayPerfChildThread.class.getName(), driverHandle.getVendorId());
		msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		msgLog.setHostName(BaseMetaDataChildThread.localhost.getHostName());
		msgLog.setSummary("Caught a database error while saving data");
		msgLog.setResolution("There was a database error while saving data. Resolution UNKNOWN");
		msgLog.setDetail("The Data Collector encountered the following database error \""+returnString+"\" while saving data");
		if(aoExec instanceof LogException)
			msgLog.setLogException((LogException)aoExec);
		else
			msgLog.setLogException(new LogException(aoExec));
		LogWriter.log.info("{}", msgLog);
		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE|| ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE)
        {
            System.out.print("FAILED\n");
            msgLog.printToConsole();
        }
		threadMessages.add(msgLog);
	}	



	/**
	 * Decodes a server reply by substring match. Each known marker sets a status code; the
	 * start-transaction and array-ID replies also parse a number after the first pipe. Everything
	 * else returns -1.
	 */
	protected long processReturnString(String sReturnString) throws DbError 
	{
		long result = -1;
		// Retrieved scdb storage array id
		if (sReturnString.indexOf("SUCCESS_RETRIEVING_STORAGE_ARRAY_ID") != -1) 
		{
			status = "7001";
			// For example, "SUCCESS_RETRIEVING_STORAGE_ARRAY_ID|4021\n" splits into two tokens;
			// the trailing newline is cut from "4021\n", and the result is 4021.
			String[] tokens = sReturnString.split("\\|");
			
			if(tokens != null &  tokens.length > 1)
			{
				String strStorageId = tokens[1];
				
				strStorageId.trim();
				// One trailing newline is removed here, and surrounding whitespace is trimmed before
				// parsing; other characters cause the parse to fail, and the result stays -1.
				if(strStorageId.charAt(strStorageId.length()-1) == '\n')
				{
					strStorageId = strStorageId.substring(0,strStorageId.length()-1);
				}		
			
				try
				{
					result = Long.parseLong(strStorageId.trim());
				}
				
				catch(Exception exp)
				{
					LogWriter.log.error("could not parse string value into a long : " + strStorageId);
					result = -1;
				}
			}
		}
		// Successfully retrieved start time 
		else if (sReturnString.indexOf("SUCCESS_PERSISTING_START_TRANS_ARRAY_PERF_LUN_HDS") != -1) 
		{
			// The LUN start reply carries the last stored LUN record time in epoch milliseconds,
			// which the LUN window computation uses.
			status = "7009";
			String[] tokens = sReturnString.split("\\|");
			
			if(tokens != null &  tokens.length > 1)
			{
				String lastRecordTime = tokens[1];
				
				lastRecordTime.trim();
				if(lastRecordTime.charAt(lastRecordTime.length()-1) == '\n')
				{
					lastRecordTime = lastRecordTime.substring(0,lastRecordTime.length()-1);
				}		
			
				try
				{
					result = Long.parseLong(lastRecordTime.trim());
				}
				
				catch(Exception exp)
				{
					LogWriter.log.error("could not parse string value into a date : " + lastRecordTime);
					result = -1;
				}
			}
		}
		// Successfully persisted LUN perf data
		else if (sReturnString.indexOf("SUCCESS_PERSISTING_FINISH_TRANS_ARRAY_PERF_LUN_HDS") != -1) 
		{
			status = "7010";
		}
		// Start Transaction Port perf
		else if (sReturnString.indexOf("SUCCESS_PERSISTING_START_TRANS_ARRAY_PERF_PORT_HDS") != -1) 
		{
			// The port start reply is parsed the same way, giving the resume point for port
			// windows or -1.
			status = "7011";
			
			String[] tokens = sReturnString.split("\\|");
			
			if(tokens != null &  tokens.length > 1)
			{
				String lastRecordTime = tokens[1];
				
				lastRecordTime.trim();
				if(lastRecordTime.charAt(lastRecordTime.length()-1) == '\n')
				{
					lastRecordTime = lastRecordTime.substring(0,lastRecordTime.length()-1);
				}		
			
				try
				{
					result = Long.parseLong(lastRecordTime.trim());
				}
				
				catch(Exception exp)
				{
					LogWriter.log.error("could not parse string value into a date : " + lastRecordTime);
					result = -1;
				}
			}
		}
		// Finish transaction port perf
		else if (sReturnString.indexOf("SUCCESS_PERSISTING_FINISH_TRANS_ARRAY_PERF_PORT_HDS") != -1) 
		{
			status = "7012";
		}
		// Persisted LUN perf data
		else if (sReturnString.indexOf("SUCCESS_PERSISTING_ARRAY_PERF_LUN") != -1) 
		{
			status = "7006";
		}
		// Persisted Port perf data
		else if (sReturnString.indexOf("SUCCESS_PERSISTING_ARRAY_PERF_PORT") != -1) 
		{
			status = "7007";
		}
		else if (sReturnString.indexOf("SQLException") != -1) 
		{
			status = "999";
			DbError loException = new DbError(status);
			throw loException;
		}
		else
			status = "ARRAY_PERF_UNKNOWN_RESPONSE";

		return result;
	}
	

	/**
	 * Caching is not used by this collector: getCache returns null and the other cache methods do
	 * nothing.
	 */
	public synchronized Object getCache()
	{
		return null;
	}


	public synchronized void setCache(Object serializedCache)
	{
	}

	
    public void setCacheTimeout(long timeoutInSecs)
    {}


	public synchronized void clearCache(String serverName)
	{
	}


	public synchronized void clearCache()
	{
	}


	/**
	 * No cache file name, in line with the no-op cache methods above.
	 */
	protected String getCacheFilename()
	{
		return null;
	}


	/**
	 * Entry point for standalone runs: args[0] is the parent ID and args[1] the collector ID when
	 * a single collector is requested; otherwise every configured metadata collector is run.
	 */
	public static void main(String args[])
	{
		// The validation flag must be set before any work, because every console print in this
		// class checks it.
		ValidateUtil.initValidateFlag(args);
	    try
	    {
	    	// localhost must be set before constructing threads, since the message helpers read
	    	// its host name.
	    	BaseMetaDataChildThread.localhost = StandAloneAppStartUtil.getLocalHost();
	    	if(StandAloneAppStartUtil.processIndividualChildCollector(args))	    
	    	{
		    	/* Initialise collector and header configuration fields */
				init(args[0]);
			
		    	LogWriter.log.info("The localhost is --> " + BaseMetaDataChildThread.localhost);
		    	
                // Construction alone is relied on here; no further call is made on the new object
                // in main.
                new StorageArrayPerfChildThread(appHome, args[1], args[0], false);
	    	}
	    	else
	    	{
				List collectors = null;
			    int aiNo, aiSize;

		    	/* Initialise collector and header configuration fields */
				init(null);
			
		    	LogWriter.log.info("The localhost is --> " + BaseMetaDataChildThread.localhost);
		    	if(CollectorConf.props.getMetaDataCollectors() != null &&
				   CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null)
				{
                    collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();

                    // One thread is constructed per configured collector, using the header's
                    // subsystem ID as the ID and the header ID as the parent.
                    for(aiNo = 0, aiSize = collectors.size(); aiNo < aiSize; aiNo++)
			        {
						mainProps = (MetaDataCollectorsType.MetaDataCollectorType)collectors.get(aiNo);		   	
					    new StorageArrayPerfChildThread(appHome, 
       					                           (mainProps.getCollectorHeader().getSubSystemId()+""), 
													mainProps.getCollectorHeader().getID(), false);
			        }
			    }
	    	}
	    }
	    catch(Throwable aoExec)
	    {
	    	aoExec.printStackTrace();
	    }
	    uninit();
	    System.exit(0);
	}
}
