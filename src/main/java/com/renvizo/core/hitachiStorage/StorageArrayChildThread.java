/*
 * Collects Hitachi storage array inventory through a StorageDriver and posts it, one object type
 * at a time, to the Portal receiver servlet, recording structured MsgLog entries when capture
 * fails. process() runs one collection pass by calling generateStorageArrayDetails, which walks
 * the arrays, optionally waits for each array's Device Manager refresh, then posts the array,
 * components, journal pools, ports, array groups, logical units and PDEVs in a fixed order. Ports
 * and array groups are handed to PortProcessor and PostProcessor tasks on a shared ThreadPool.
 * Those tasks add to the outer capacity fields and domainPrefix, and report the first failure
 * through dbError and genericException, which the main loop checks after each waitDone. main runs
 * the collector from the command line.
 */
package com.renvizo.core.hitachiStorage;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionInitException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionReadException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionWriteException;
import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.HitachiDeviceManagerAuthenticationException;
import com.renvizo.dc.util.HitachiDeviceManagerConnectionException;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StandAloneAppStartUtil;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.StorageUtil;
import com.renvizo.dc.util.StringUtil;
import com.renvizo.dc.util.ThreadPool;
import com.renvizo.dc.util.ThreadPoolRunnable;
import com.renvizo.dc.util.ThreadPoolThreadMonitor;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.storageAdaptor.HostInfo;
import com.renvizo.driver.storageAdaptor.HostStorageDomain;
import com.renvizo.driver.storageAdaptor.PDEV;
import com.renvizo.driver.storageAdaptor.Port;
import com.renvizo.driver.storageAdaptor.StorageDriver;
import com.renvizo.driver.storageAdaptor.hds.HDSArrayGroup;
import com.renvizo.driver.storageAdaptor.hds.HDSLDEV;
import com.renvizo.driver.storageAdaptor.hds.HDSLogicalUnit;
import com.renvizo.driver.storageAdaptor.hds.HDSPDEV;
import com.renvizo.driver.storageAdaptor.hds.HDSPath;
import com.renvizo.driver.storageAdaptor.hds.HDSStorageArray;
import com.renvizo.storageProd.hds.HDS5Path;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.slf4j.MDC;

public class StorageArrayChildThread extends BaseMetaDataChildThread {
	public static final String mailSource= "Hitachi";
	
	private Vector aoItems = null;
	
	/**
	 * The base class driverHandle, cast once per run in process(); every inventory query in
	 * generateStorageArrayDetails goes through it.
	 */
	private StorageDriver storageDriverHandle = null;
	/**
	 * First DbError raised by a PortProcessor or PostProcessor task for the current array. It is
	 * cleared before each array and checked after each waitDone. Tasks also read it, so tasks that
	 * start later return without posting.
	 */
	private DbError dbError = null;
	/**
	 * Same role as dbError for any other exception from a pool task; either one being non-null
	 * makes the main loop abandon the array once the current batch of tasks has finished.
	 */
	private Exception genericException = null;
	
    /**
     * Capacity totals in KB built up across an array's array groups, mostly by PostProcessor tasks
     * running on pool threads. They are reset at the start of each run and again before the
     * array-group phase of each array.
     */
    private long lFreeRawCapacitryOfInternalArrayGroup = 0L;
    private long totalcapacityofExternalArrayGroup = 0L;
    private long freeCapacityOfExternalArrayGroup = 0L;
    private long allocatedcapacityofExternalArrayGroup = 0L;
    private long localCapacity = 0L;
    private long externalCapacity = 0L;
    /**
     * Raw totals from the PDEV list of the current array. They are zeroed right after the first
     * post of each array and supply the capacities set before the second post.
     */
    private long lTotalRawCapacity = 0L;
    private long lTotalRawAllocCapacity = 0L;
    private long lTotalRawAvailableCapacity = 0L;
    /**
     * Dot-separated prefix taken from the first host storage domain seen by any PortProcessor in a
     * run, then joined with port and domain IDs to form path domain object IDs. It is reset to
     * null only at the start of a run, so every array in the run uses the prefix set first.
     */
    private String domainPrefix = null;
    
    /**
     * Names of arrays to skip, parsed from additional field 7 by StorageUtil.getArrayNameList and
     * compared by exact match with each array's name.
     */
    private ArrayList excludeArrayList = null;
    /**
     * Wait in minutes between Device Manager refresh status polls, and between passes in which the
     * refresh count matches the pending count. Read from the REFRESH_SLEEP_TIME system property on
     * each run; it is 1 when the property is absent or not an integer.
     */
    private static int REFRESH_SLEEP_TIME = 1; 
    
    /**
     * Set by main's "list" argument. Array names are printed and the run returns before anything
     * is posted.
     */
    private static boolean listArrays = false;
    /**
     * Set by main to the argument that precedes "loadrawdata". When non-null, only arrays whose
     * name occurs as a substring of it are processed, and the array count is not printed.
     */
    private static String arraysToProcess = null;
	/**
	 * Standalone constructor, used by main with suppliedMode false; the class name is handed to
	 * the base class along with the IDs.
	 */
	public StorageArrayChildThread(String applicationHome, String ID, String masterServerId, boolean suppliedMode) throws Exception{
		super(applicationHome, ID, masterServerId, suppliedMode, StorageArrayChildThread.class.getName());
	}	

	/**
	 * Constructor for supplied configuration objects; all set-up is done by the base class.
	 */
	public StorageArrayChildThread(String ID, String masterServerId, Object config, Object headerConfig,
				Object cloudBrokerHandle)
			throws Exception
	{
		super(ID, masterServerId, config, headerConfig, cloudBrokerHandle);
	}
	
	/**
	 * Same as the previous constructor, with an application home directory added.
	 */
	public StorageArrayChildThread(String applicationHome, String ID, String masterServerId, Object config, Object headerConfig,
			Object cloudBrokerHandle) throws Exception{
		super(applicationHome, ID, masterServerId, config, headerConfig, cloudBrokerHandle);
	}

	/**
	 * Path of the receiver servlet. Every Portal error message and every inner data poster appends
	 * it to CollectorConf.props.getURL().
	 */
	@Override
	protected String getReceiverURL() {
		return "/servlet/storagereceiver";
	}
	    
	/**
	 * Runs one collection pass. It takes the driver, sets the HTTP agent, reads
	 * REFRESH_SLEEP_TIME, then calls generateStorageArrayDetails. The listed connection,
	 * authentication, I/O and database failures are turned into MsgLog entries so the pass ends
	 * with a log line rather than an exception. Any other exception still propagates to the
	 * caller.
	 */
	@Override
	protected void process() throws Exception
	{
		try {
			LogWriter.log.debug(ID + " Entering.");
			
            storageDriverHandle = (StorageDriver)driverHandle;

            // The standard http.agent property sets the User-Agent for Java HTTP connections.
            // Adding the current milliseconds makes it differ on each run. It is JVM-wide, so it
            // applies to every later HTTP connection in the process.
            System.setProperty("http.agent", 
		   		"RENVIZO:HitachiDataCollector:" + System.currentTimeMillis());
            
            // A missing property makes parseInt(null) throw NumberFormatException, so the default
            // of 1 minute applies. A value of "5" makes every refresh wait five minutes.
            try {
            	REFRESH_SLEEP_TIME = Integer.parseInt(System.getProperty("REFRESH_SLEEP_TIME"));
            } catch (Exception e) {
            	REFRESH_SLEEP_TIME = 1; 
            }
			
			long lTime = System.currentTimeMillis();			
			boolean bError = false;
			
			// status is filled in by the reply parsers as posts succeed, so the final log line
			// shows the code from the last reply, for example "1000" after an array post.
			status = "";
			
			bError = false;
			try{
				generateStorageArrayDetails();
			}catch (DbError aoDbExec){
				logDbError(new Exception(aoDbExec));
				LogWriter.log.error("Caught a Db Error while saving StorageArray Details.", aoDbExec);				
				bError = true;
			}catch(ConnectException aoConExec){
				logError(aoConExec);
				LogWriter.log.error("Caught a ConnectException while saving StorageArray Details.", aoConExec);				
				bError = true;
			}catch(IOException aoIOExec){
				logError(aoIOExec);
				LogWriter.log.error("Caught a IOException while saving StorageArray Details.", aoIOExec);				
				bError = true;
			}catch(HitachiDeviceManagerConnectionException aoIOExec){
				logError(aoIOExec);
				LogWriter.log.error("Caught a HitachiDeviceManagerConnectionException while saving StorageArray Details.", aoIOExec);				
				bError = true;
			}catch(HitachiDeviceManagerAuthenticationException aoIOExec){
				logError(aoIOExec);
				LogWriter.log.error("Caught a HitachiDeviceManagerAuthenticationException while saving StorageArray Details.", aoIOExec);				
				bError = true;
			}catch(RENVIZODatarcvrConnectionWriteException aoIOExec){
				logError(aoIOExec);
				LogWriter.log.error("Caught a RENVIZODatarcvrConnectionWriteException while saving StorageArray Details.", aoIOExec);				
				bError = true;
			}catch(RENVIZODatarcvrConnectionInitException aoIOExec){
				logError(aoIOExec);
				LogWriter.log.error("Caught a RENVIZODatarcvrConnectionInitException while saving StorageArray Details.", aoIOExec);				
				bError = true;
			}

			
			if(!bError){
				LogWriter.log.info("Done StorageArray Details Generation!!! " + status);
			}
			else{
				LogWriter.log.info("The system encountered an issue while generating StorageArray Details. Will try again later!!! " + status);
				LogWriter.log.error("Return String if any --> " + returnString);
			}

			LogWriter.log.debug(ID + " Exit." + (System.currentTimeMillis() - lTime));
		} finally {
		} 
	}
	

	@Override
	protected void cleanup() {
	}
	
	/**
	 * Builds an ERROR, DATA_CAPTURE_FAILURE MsgLog for a failure of the whole pass. Connection and
	 * authentication failures towards Device Manager, and connection failures towards the Portal,
	 * get a specific summary, resolution and detail. Other exceptions get only the exception
	 * attached. The message is logged, printed to the console when ValidateUtil.validate is 2, and
	 * added to threadMessages.
	 */
	private void logError(Exception aoExec){
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), StorageArrayChildThread.class.getName(), driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());

        if(aoExec instanceof HitachiDeviceManagerConnectionException){
        	msgLog.setSummary("Connection error while trying to connect to Hitachi Device Manager " + 
        			props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        	msgLog.setResolution("Please ensure that the data collector server " + localhost.getHostName() + 
        			" can communicate with Hitachi Device Manager at " + 
        			props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        	msgLog.setDetail("Seems like there is a network issue preventing the data collector server " 
        					+ localhost.getHostName() + " from communicating with Hitachi Device Manager at " 
        					+ props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        }
        else if(aoExec instanceof HitachiDeviceManagerAuthenticationException){
        	msgLog.setSummary("Authentication error while trying to connect to Hitachi Device Manager " + 
        			props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        	msgLog.setResolution("Please ensure that the credentials configured to communicate with Hitachi Device Manager at " + 
        			props.getMetaDataCollectorHeader().getBackupSoftwareHome() + " is valid.");
        	msgLog.setDetail("The data collector server " 
    				+ localhost.getHostName() + " received an authentication error while communicating with Hitachi Device Manager at " 
    				+ props.getMetaDataCollectorHeader().getBackupSoftwareHome() + ". Please make sure the userId/password that was configured in the Hitachi Array Collector Policy is valid.");
        }
        else if(aoExec instanceof RENVIZODatarcvrConnectionWriteException || 
        		aoExec instanceof RENVIZODatarcvrConnectionInitException){
        	msgLog.setSummary("Connection error while trying to connect to the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
        	msgLog.setResolution("Please ensure that the data collector server " + localhost.getHostName() + 
        			" can communicate with the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
        	msgLog.setDetail("Seems like there is a network issue preventing the data collector server " + localhost.getHostName() + 
					" from communicating with the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
        }
        
        // A LogException is attached as it is; anything else is wrapped first, so MsgLog always
        // receives a LogException.
        if (aoExec instanceof LogException) {
            msgLog.setLogException((LogException) aoExec);
        } else {
            msgLog.setLogException(new LogException(aoExec));
        }
        
        LogWriter.log.info("{}", msgLog);
        
        if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
        	System.out.println();
        	System.out.println();
        	System.out.println("There was an issue while trying to capture data from Hitachi Device Manager!!!");
        	msgLog.printToConsole();
        	System.out.println();
        }
        
        threadMessages.add(msgLog);
    }

	/**
	 * Same flow as logError, but for database failures. The detail quotes returnString, the
	 * receiver reply that made the parser throw, such as a reply containing SQLException.
	 */
	private void logDbError(Exception aoExec){
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), StorageArrayChildThread.class.getName(), driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
        
        msgLog.setSummary("Caught a database error while saving data"); 
        msgLog.setResolution("There was a database error while saving data. Resolution UNKNOWN");
        msgLog.setDetail("The Data Collector encountered the following database error \"" + returnString + "\" while saving data");
        
        if (aoExec instanceof LogException) {
            msgLog.setLogException((LogException) aoExec);
        } else {
            msgLog.setLogException(new LogException(aoExec));
        }
        
        LogWriter.log.info("{}", msgLog);
        
        if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
        	System.out.println();
        	System.out.println();
        	System.out.println("There was an issue while trying to capture data from Hitachi Device Manager!!!");
        	msgLog.printToConsole();
        	System.out.println();
        }
        
        threadMessages.add(msgLog);
    }	

	/**
	 * Records a WARN-level DATA_CAPTURE_FAILURE with no exception, for conditions such as an empty
	 * array list or a rejected array ID. A null summary, resolution or detail is simply not set.
	 */
	private void logGenericMessage(String summary, String resolution, String detail){
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), StorageArrayChildThread.class.getName(), driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setLevel(MsgConstants.Level.WARN);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
        
        if(summary != null){
        	msgLog.setSummary(summary);
        }
        
        if(resolution != null){
        	msgLog.setResolution(resolution);
        }
        
        if(detail != null){
        	msgLog.setDetail(detail);
        }

        LogWriter.log.info("{}", msgLog);
        
        if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
        	System.out.println();
        	System.out.println();
        	System.out.println("There was an issue while trying to capture data from Hitachi Device Manager!!!");
        	msgLog.printToConsole();
        	System.out.println();
        }
        
        threadMessages.add(msgLog);
    }
	
	/**
	 * Per-array variant of logError. Messages name the array and ObjectId, and a read failure from
	 * the Portal gets its own text. When ValidateUtil.validate is 1 or 2, a FAILED marker follows
	 * the array's progress line on the console. Pool tasks call it as well, so one array can add
	 * several messages to threadMessages.
	 */
	private void logErrorForArray(String strName, String strObjectId, Exception aoExec){
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), StorageArrayChildThread.class.getName(), driverHandle.getVendorId());        
		msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setHostName(props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);

        if(aoExec instanceof HitachiDeviceManagerConnectionException){
        	msgLog.setSummary("Connection error while trying to connect to the Hitachi Device Manager " + 
        			props.getMetaDataCollectorHeader().getBackupSoftwareHome() + " while trying to capture information for Storage Array " + strName + 
        			" (ObjectId: " + strObjectId + ")");
        	msgLog.setResolution("Please ensure that the data collector server " + localhost.getHostName() + 
        			" can communicate with Hitachi Device Manager at " + 
        			props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        	msgLog.setDetail("Seems like there is a network issue preventing the data collector server " 
        					+ localhost.getHostName() + " from communicating with Hitachi Device Manager at " 
        					+ props.getMetaDataCollectorHeader().getBackupSoftwareHome() 
        					+ " while trying to capture information for Storage Array " + strName + 
        			" (ObjectId: " + strObjectId + ")");
        }
        else if(aoExec instanceof HitachiDeviceManagerAuthenticationException){
        	msgLog.setSummary("Authentication error while trying to connect to the Hitachi Device Manager " + 
        			props.getMetaDataCollectorHeader().getBackupSoftwareHome() + " while trying to capture information for Storage Array " + strName + 
        			" (ObjectId: " + strObjectId + ")");
        	msgLog.setResolution("Please ensure that the credentials configured to communicate with Hitachi Device Manager at " + 
        			props.getMetaDataCollectorHeader().getBackupSoftwareHome() + " is valid.");
        	msgLog.setDetail("The data collector server " 
    				+ localhost.getHostName() + " received an authentication error while communicating with Hitachi Device Manager at " 
    				+ props.getMetaDataCollectorHeader().getBackupSoftwareHome() 
    				+ " while trying to capture and save information for Storage Array " + strName + 
    			" (ObjectId: " + strObjectId + ")" + 
    			". Please make sure the userId/password that was configured in the Hitachi Array Collector Policy is valid.");
        }
        else if(aoExec instanceof RENVIZODatarcvrConnectionWriteException || 
        		aoExec instanceof RENVIZODatarcvrConnectionInitException){
        	msgLog.setSummary("Connection error while trying to connect to the Portal at " + CollectorConf.props.getURL() + getReceiverURL() 
        			+ " while trying to capture information for Storage Array " + strName + 
        			" (ObjectId: " + strObjectId + ")");
        	msgLog.setResolution("Please ensure that the data collector server " + localhost.getHostName() + 
        			" can communicate with the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
        	msgLog.setDetail("Seems like there is a network issue preventing the data collector server " + localhost.getHostName() + 
					" from communicating with the Portal at " + CollectorConf.props.getURL() + getReceiverURL()
					+ " while trying to capture information for Storage Array " + strName + 
        			" (ObjectId: " + strObjectId + ")");
        }
        else if(aoExec instanceof RENVIZODatarcvrConnectionReadException){
        	msgLog.setSummary("Encountered Connection or Application error while trying to connect and save data to the Portal at " + CollectorConf.props.getURL() 
        			+ getReceiverURL() + " for Storage Array " + strName + 
        			" (ObjectId: " + strObjectId + ")");
        	msgLog.setResolution("Please ensure that the data collector server " + localhost.getHostName() + 
        			" can communicate with the Portal at " + CollectorConf.props.getURL() + getReceiverURL() 
        			+  " . Also verify if there are any stack trace messages in the /opt/tomcat/logs/datarcvr.log file on the Portal Server. If you find a stack trace, you may require the assistance of Support to resolve this issue.");
        	msgLog.setDetail("Seems like there is a network or an application issue that is preventing the data collector server " + localhost.getHostName() + 
					" from communicating with the Portal at " + CollectorConf.props.getURL() + getReceiverURL() 
					+ " while trying to save information for Storage Array " + strName + 
        			" (ObjectId: " + strObjectId + ")");
        }
        
        // A null aoExec leaves the message without an attached exception.
        if(aoExec != null){
        	if (aoExec instanceof LogException) {
                msgLog.setLogException((LogException) aoExec);
            } else {
                msgLog.setLogException(new LogException(aoExec));
            }
        }
        
        LogWriter.log.info("{}", msgLog);
        
        if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE
        		|| ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE){
        	System.out.print("FAILED\n");
        	msgLog.printToConsole();
        }
        
        threadMessages.add(msgLog);
    }	

	/**
	 * Per-array database error message. Like logDbError, it quotes returnString, the text of the
	 * last reply parsed by any of the reply parsers on any thread.
	 */
	private void logDbErrorForArray(String strName, String strObjectId, Exception aoExec){
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), StorageArrayChildThread.class.getName(), driverHandle.getVendorId());        
		msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setHostName(props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        
        msgLog.setSummary("Caught a database error while saving data for Storage Array " + strName + " (ObjectId: " + strObjectId + ")"); 
        msgLog.setResolution("There was a database error while saving data for Storage Array " + strName + " (ObjectId: " + strObjectId + "). Resolution UNKNOWN");
        msgLog.setDetail("The Data Collector encountered the following database error \"" + returnString + "\" while saving data for Storage Array " + strName 
        		+ " (ObjectId: " + strObjectId + ")");
        
        if (aoExec instanceof LogException) {
            msgLog.setLogException((LogException) aoExec);
        } else {
            msgLog.setLogException(new LogException(aoExec));
        }
        
        LogWriter.log.info("{}", msgLog);
        
        if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE
        		|| ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE){
        	System.out.print("FAILED\n");
        	msgLog.printToConsole();
        }
        
        threadMessages.add(msgLog);
    }


	/**
	 * Runs one pass over all arrays. It resets the run totals, lists arrays from the driver, drops
	 * excluded ones and optionally starts a Device Manager refresh per array. It then repeatedly
	 * enumerates the pending arrays and posts each one's inventory. Posts for an array follow a
	 * fixed sequence because the array ID returned by the first post is sent with every later one.
	 * The pass ends when the pending table is empty or stopThread is set, then sends a closing
	 * post and stops the pool.
	 */
	public void generateStorageArrayDetails() throws DbError, Exception {
		lFreeRawCapacitryOfInternalArrayGroup = 0L;
		totalcapacityofExternalArrayGroup = 0L;
	    freeCapacityOfExternalArrayGroup = 0L;
	    allocatedcapacityofExternalArrayGroup = 0L;
	    localCapacity = 0L;
	    externalCapacity = 0L;
	    lTotalRawCapacity = 0L;
	    lTotalRawAllocCapacity = 0L;
	    lTotalRawAvailableCapacity = 0L;
	    domainPrefix = null;

	    // Page size for array group and logical unit queries. It is 2048 unless HDVM_MAX_ELEMENTS
	    // parses as an int; -DHDVM_MAX_ELEMENTS=500 gives pages of 500.
	    int HDVM_MAX_ELEMENTS = 2048;
		try {
			HDVM_MAX_ELEMENTS = Integer.parseInt(System.getProperty("HDVM_MAX_ELEMENTS"));
		} catch (Exception e) {
		}

		Stopwatch timer2 = new Stopwatch();
		ArrayList storageArrayList = storageDriverHandle.getAllStorageArrays();
		int aiStgSize = storageArrayList.size();
		
		// An empty array list from the driver is treated as a failure to reach Device Manager. A
		// warning message is recorded and the pass returns before any post is made.
		if (aiStgSize == 0) {
			LogWriter.log.info("The Data Collector was unable to retrieve data from Hitachi Device Manager: "
					+ props.getMetaDataCollectorHeader().getBackupSoftwareHome());
			logGenericMessage("The Data Collector was unable to retrieve data from Hitachi Device Manager: "
					+ props.getMetaDataCollectorHeader().getBackupSoftwareHome(),
					"Please verify that "
							+ props.getMetaDataCollectorHeader()
									.getBackupProdConnection().getServerAddress()
							+ " is the correct IP Address/name of Hitachi Device Manager. Please verify that the data collector server "
							+ localhost.getHostName() + " can communicate with "
							+ props.getMetaDataCollectorHeader()
									.getBackupProdConnection().getServerAddress(), null);
			return;
		}

		ArrayList filteredArrayList = null;

		if (props.getAdditionalFields() != null
				&& props.getAdditionalFields().getField7() != null) {
			String strExcludeArrays = props.getAdditionalFields().getField7();
			excludeArrayList = StorageUtil.getArrayNameList(strExcludeArrays);
		}

		// A filtered copy is built only when an exclusion list exists. Listing "A" removes every
		// array named exactly "A".
		if (excludeArrayList != null) {
			filteredArrayList = new ArrayList();
			for (int aiNo = 0; aiNo < aiStgSize; aiNo++) {
				HDSStorageArray stgArray = (HDSStorageArray) storageArrayList.get(aiNo);
				String strArrayName = stgArray.getName();
				if (!excludeArrayList.contains(strArrayName)) {
					filteredArrayList.add(stgArray);
				}
			}
			storageArrayList = filteredArrayList;
		}

		aiStgSize = storageArrayList.size();
		HDSStorageArray stgArray = null;
		boolean refreshHDvM = false;
		Hashtable stgArrayHash = null;
		// Keys are the full arrays, fetched again by object ID. Values are the Device Manager
		// refresh message IDs, or an empty string when no refresh was requested. Removing a key
		// marks that array as done for the pass.
		stgArrayHash = new Hashtable(storageArrayList.size());
		int aiSize = storageArrayList.size();
		if (arraysToProcess == null
				&& (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE
				|| ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE)) {
			System.out.println();
			System.out.println("\tThe Device Manager manages " + aiSize
					+ " storage arrays.");
			System.out.println();
		}

		// A refresh is requested only when additional field 1 equals REFRESH_HDVM=Y (any case) and
		// the REFRESH_HDVM system property is not N. Any other combination, including missing
		// fields, uses the data Device Manager already holds.
		if ((System.getProperty("REFRESH_HDVM") != null && System.getProperty(
				"REFRESH_HDVM").equals("N"))
				|| props.getAdditionalFields() == null
				|| props.getAdditionalFields().getField1() == null
				|| !props.getAdditionalFields().getField1()
						.equalsIgnoreCase("REFRESH_HDVM=Y")) {
			refreshHDvM = false;
			for (int aiNo = 0; aiNo < aiSize; aiNo++) {
				stgArray = (HDSStorageArray) storageDriverHandle.getStorageArray(((HDSStorageArray) storageArrayList
						.get(aiNo)).getObjectID());
				stgArrayHash.put(stgArray, "");
				if (listArrays) {
					System.out.println("\t" + (aiNo + 1) + ". "
							+ stgArray.getName());
				}
			}
		} else {
			refreshHDvM = true;
			for (int aiNo = 0; aiNo < aiSize; aiNo++) {
				stgArray = (HDSStorageArray) storageDriverHandle.getStorageArray(((HDSStorageArray) storageArrayList
						.get(aiNo)).getObjectID());
				// refreshDeviceManagerDbForArray returns the message ID used later to poll the
				// refresh status of that array.
				stgArrayHash.put(stgArray, (String) storageDriverHandle
						.refreshDeviceManagerDbForArray(stgArray));
			}
		}

		// List mode stops here, before the opening post; names are printed only in the non-refresh
		// branch above.
		if (listArrays) {
			System.out.println();
			System.out.println();
			return;
		}

		aiStgSize = storageArrayList.size();

		// The size is checked again after exclusion, so if every array was excluded the pass ends
		// here with the same warning.
		if (aiStgSize == 0) {
			LogWriter.log.info("The Data Collector was unable to retrieve data from Hitachi Device Manager: "
					+ props.getMetaDataCollectorHeader().getBackupSoftwareHome());
			logGenericMessage("The Data Collector was unable to retrieve data from Hitachi Device Manager: "
					+ props.getMetaDataCollectorHeader().getBackupSoftwareHome(),
					"Please verify that "
							+ props.getMetaDataCollectorHeader()
									.getBackupProdConnection().getServerAddress()
							+ " is the correct IP Address/name of Hitachi Device Manager. Please verify that the data collector server "
							+ localhost.getHostName() + " can communicate with "
							+ props.getMetaDataCollectorHeader()
									.getBackupProdConnection().getServerAddress(), null);
			return;
		}

		long lStorageArrayID;
		String storageArrayObjectId = null;
		// Reused argument arrays for postObjects. Slot 0 always holds data type 21, and slot 1
		// holds the master server ID, the array or the array ID. Slot 2 (and slot 3 of oaObj3)
		// holds the payload. Slots keep their last value between posts.
		Object[] oaObj2 = new Object[3];
		Object[] oaObj3 = new Object[4];

		
        boolean firstTime = false;
        String arrayFamily;
        String displayArrayFamily;
        
        oaObj2[0] = Integer.valueOf(21); // Data Type
		oaObj3[0] = Integer.valueOf(21); // Data Type
		
		lStorageArrayID = 0L;
		oaObj2[1] = masterServerId;
		// Opening post of the pass, sent with the master server ID before any array is handled;
		// the "113" post after the loop closes it.
		postObjects(oaObj2, "112", "Hitachi");
		ThreadPool threadPool = null;

		// Pool size defaults to 2 and is taken from TPOOL_SIZE when it parses. The port and
		// array-group phases of every array share this pool, which is stopped at the end of the
		// pass.
		int threadPoolSize = 2;
		try {
			threadPoolSize = Integer.parseInt(System.getProperty("TPOOL_SIZE"));
			LogWriter.log.info("Setting the thread pool size: " + threadPoolSize);
		} catch (Exception e) {

		}
		threadPool = new ThreadPool(threadPoolSize, 30);

		int processingCnt = 0;
		int cnt = 0;
		// Each outer pass enumerates the pending table once; the loop stops when the table is
		// empty or stopThread is set.
		outerLoop : do {
			
			processingCnt = 0;
			if (stgArrayHash.size() == 0 || stopThread) {
				break outerLoop;
			}

			LogWriter.log.info("Will loop till done capturing data for all Storage Arrays.");
				
			String messageId;
			Enumeration aoEnum = stgArrayHash.keys();
			String refreshStatus = null;
			arrayLoop : do {
				if (!aoEnum.hasMoreElements() || stopThread) {
					break arrayLoop;
				}
					
				Stopwatch timerSingleArray = new Stopwatch();
				boolean refreshPending = false;
				stgArray = (HDSStorageArray) aoEnum.nextElement();
				
				// This is a substring test. With arraysToProcess "ArrayA1", arrays named "ArrayA1"
				// and "ArrayA" are both kept, while "ArrayB" is removed and skipped.
				if (arraysToProcess != null &&
						arraysToProcess.indexOf(stgArray.getName()) == -1) {
					stgArrayHash.remove(stgArray);
					continue arrayLoop;
				}
				
				// Tags the following log lines with objectID|name of the array being processed.
				MDC.put("mdc_hostnamekey", stgArray.getObjectID() + "|" + stgArray.getName());
				LogWriter.log.info("Starting to capture details for array: " + stgArray.getObjectID() + "|" + stgArray.getName());

				if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE
						|| ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
					System.out.println();
					System.out.print("\t" + (cnt++ + 1)
							+ ". Processing data for " + stgArray.getName()
							+ ": ");
				}

				try {
					dbError = null;
					genericException = null;

					// An empty message ID means no refresh was requested, which skips every
					// refresh status check below.
					messageId = (String) stgArrayHash.get(stgArray);

					if (refreshHDvM && messageId.length() > 0) {
						LogWriter.log.info("Will try to get the refresh status for Array: " + stgArray.getName() + " MessageId: " + messageId);
						refreshStatus = (String)storageDriverHandle.getRefreshDeviceManagerStatusForArray(
								stgArray.getObjectID(), messageId);
					}

					// The Device Manager refresh for this array is still running
					if (refreshHDvM && messageId.length() > 0
							&& !"COMPLETED".equalsIgnoreCase(refreshStatus)
							&& !"FAILED".equalsIgnoreCase(refreshStatus)) {

						// A refresh still in progress adds to processingCnt, and the array is
						// skipped for this pass.
						processingCnt++;
						refreshPending = true;
						continue arrayLoop;
					}

					// A FAILED status is polled up to two more times, each after
					// REFRESH_SLEEP_TIME minutes. If the status turns to a running state, the
					// array is skipped as above. If it ends COMPLETED, or is still FAILED after
					// the retries, collection goes ahead with the data Device Manager has.
					if (refreshHDvM
							&& messageId.length() > 0
							&& "FAILED"
									.equalsIgnoreCase(refreshStatus)) {

						int retryCnt = 0;
						while ("FAILED".equalsIgnoreCase(refreshStatus)
								&& retryCnt < 2) {
							LogWriter.log.info("Got a FAILED status while refreshing HDvM. Will sleep for "
									+ REFRESH_SLEEP_TIME
									+ " minute(s) before trying to get status again.");
							try {
								Thread.sleep(REFRESH_SLEEP_TIME * 60
										* 1000);
							} catch (Exception e) {

							}
							
							refreshStatus = (String)storageDriverHandle.getRefreshDeviceManagerStatusForArray(
									stgArray.getObjectID(), messageId);
							retryCnt++;
						}

						if (!"COMPLETED".equalsIgnoreCase(refreshStatus)
								&& !"FAILED".equalsIgnoreCase(refreshStatus)) {
							processingCnt++;
							refreshPending = true;
							continue arrayLoop;
						}
					}

					// HDS_FC is the value passed to setPath for every unassigned logical unit that
					// has at least one non-null path.
					int HDS_FC = 1;

				
						long lCacheInMB = stgArray.getCacheInMB();
						// Cache is reported in KB: 512 MB becomes 524288 KB.
						stgArray.setCacheInKB(lCacheInMB*1024);
						
						
						//An HDS Array could have multiple Storage Arrays like VSP
						//Initializing...the first time this is called, it should be true
						
						
						firstTime = true;
						
						arrayFamily = stgArray.getArrayFamily();
						displayArrayFamily = stgArray
								.getDisplayArrayFamily();
						
						oaObj2[1] = stgArray;
						oaObj2[2] = (Object) Boolean.valueOf(firstTime);
						// First post of the array, with the flag true. The value postObjects
						// returns is used as the array ID in every later post of this array.
						lStorageArrayID = postObjects(oaObj2, "100", "Hitachi");
						lTotalRawCapacity = 0;
						lTotalRawAllocCapacity = 0;
						lTotalRawAvailableCapacity = 0;
						// Without a usable ID (-1 or 0) nothing else can be tied to the array, so
						// a warning is recorded and the array is dropped.
						if (lStorageArrayID == -1 || lStorageArrayID == 0) {
							
							
							LogWriter.log.warn("The database returned a -1 StorageArrayID for Storage Array " + stgArray.getObjectID() + "|" + stgArray.getName() + ". Will move on to capture data for the next array.");
							logGenericMessage("The database returned a -1 StorageArrayID for Storage Array " + stgArray.getObjectID() + "|" + stgArray.getName(), 
									"The database returned a -1 StorageArrayID for Storage Array " + stgArray.getObjectID()+ "|" + stgArray.getName(), null);
							stgArrayHash.remove(stgArray);
							LogWriter.log.info("Time taken to capture data for "  + stgArray.getObjectID() + "|" + stgArray.getName() + " " + timerSingleArray.stop());
							if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE
									|| ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
								System.out.print("FAILED\n");
							}
							MDC.remove("mdc_hostnamekey");
							continue arrayLoop;
						}
						// From here on, slot 1 carries the array ID rather than the array object.
						oaObj2[1] = (Object) new Long(lStorageArrayID);

						postObjects(oaObj2, "114", "Hitachi");

						oaObj3[1] = new Long(lStorageArrayID);
						storageArrayObjectId = stgArray.getObjectID();

										// Components, journal pools and ports are posted through
										// oaObj3, with the payload in slot 2. For journal pools a
										// false flag sits in slot 3, and it stays there for the
										// ports post.
										ArrayList objComponent = stgArray.getComponents();
										oaObj3[2] = (Object) objComponent;
										postObjects(oaObj3,
												"101", "Hitachi");

										ArrayList objJournalPoolList = storageDriverHandle
												.getAllJournalPools(storageArrayObjectId);

										boolean isHDTThread = false;

										oaObj3[2] = (Object) objJournalPoolList;
										oaObj3[3] = (Object) Boolean
												.valueOf(isHDTThread);
										postObjects(oaObj3,
												"125", "Hitachi");

										ArrayList ports = storageDriverHandle
												.getAllPorts(storageArrayObjectId);

										oaObj3[2] = (Object) ports;
										postObjects(oaObj3,
												"102", "Hitachi");

										Stopwatch timer = new Stopwatch();

										int aiJo = 0;

										Port objPort = null;
										HashMap arrayPorts = new HashMap();
										// Each port is fetched again in full. Its port ID and WWPN
										// go into arrayPorts before a PortProcessor for it is
										// queued, so the map fills as ports are handed out. Null
										// ports are skipped.
										for (int aiNo = 0; aiNo < ports.size(); aiNo++) {
											Port tmpPort = (Port) ports
													.get(aiNo);
											objPort = storageDriverHandle
													.getPort(
															storageArrayObjectId,
															tmpPort.getObjectID());
											if(objPort != null)
                                            {
												arrayPorts.put(objPort.getPortID(), objPort.getWorldWidePortName());
												
												threadPool.assign(new PortProcessor(
														stgArray.getObjectID(), stgArray.getName(),
														objPort, lStorageArrayID, arrayPorts));
                                            }
										}

										LogWriter.log
												.info("Waiting for Port threads to complete... for"
														+ stgArray.getObjectID() + "|" + stgArray.getName());
										// waitDone blocks until all queued port tasks have
										// finished, so dbError and genericException are settled
										// for the port phase when checked below.
										threadPool.waitDone();
										LogWriter.log
												.info("Port Threads completed for"
														+ stgArray.getObjectID() + "|" + stgArray.getName());
					
										// Any port task failure abandons the array; the task has
										// already logged the details.
										if (dbError != null || genericException != null) {
											LogWriter.log.error("Caught an error while saving StorageArray Details for " + stgArray.getObjectID() + "|" + stgArray.getName() + " Will move on to capture data for the next array");
											stgArrayHash.remove(stgArray);
											LogWriter.log.info("Time taken to capture data for "  + stgArray.getObjectID() + "|" + stgArray.getName() + " " + timerSingleArray.stop());
											MDC.remove("mdc_hostnamekey");
											if(stopThread){
												break arrayLoop;
											}else{
												continue arrayLoop;
											}
										}

										LogWriter.log
												.info("Time taken to capture all ports for "
														+ stgArray.getObjectID() 
														+ "|" 
														+ stgArray.getName()
														+ " "
														+ timer.stop());

										Stopwatch timer1 = new Stopwatch();
										

										// Per-array reset of the totals that the array-group tasks
										// add to.
										lFreeRawCapacitryOfInternalArrayGroup = 0;
										totalcapacityofExternalArrayGroup = 0;
										freeCapacityOfExternalArrayGroup = 0;
										allocatedcapacityofExternalArrayGroup = 0;
										localCapacity = 0;
										externalCapacity = 0;
										// These four posts send oaObj2 with the array ID in slot 1
										// and, in slot 2, the Boolean left by the first array
										// post. They run before the array groups, and posts 123,
										// 119, 121 and 117 follow after the PDEVs.
										postObjects(oaObj2, "116", "Hitachi");

										postObjects(oaObj2, "120", "Hitachi");

										postObjects(oaObj2, "118", "Hitachi");

										postObjects(oaObj2, "122", "Hitachi");                                 

										ArrayList arrayGroups = null;
										// PDEV object IDs seen across all array groups of this
										// array, filled in by PostProcessor tasks.
										HashMap uniqPdevList = new HashMap();

										HDSArrayGroup objArrayGroup = null;

										int aiNo1 = 0;
										aiJo = 0;

										// Pages through array groups starting at offset aiJo, and
										// a short page ends the loop. With 5000 groups and a page
										// size of 2048, pages start at 0, 2048 and 4096; the third
										// returns 904 and the loop stops. With exactly 4096
										// groups, a third call returns an empty page.
										arrayGroupsLoop : do {
											arrayGroups = storageDriverHandle
													.getArrayGroups(
															storageArrayObjectId,
															aiJo,
															HDVM_MAX_ELEMENTS);
											for (aiNo1 = 0; aiNo1 < arrayGroups
													.size(); aiNo1++) {
												objArrayGroup = (HDSArrayGroup) arrayGroups
														.get(aiNo1);
												
												if(objArrayGroup != null)
                                                {
                                                    // Each non-null group becomes a PostProcessor task.
                                                    // It names its logical units, links LDEVs and paths,
                                                    // adds to the capacity fields and posts the group
                                                    // itself.
                                                    threadPool.assign(new PostProcessor(stgArray.getObjectID(),stgArray.getName(), objArrayGroup, uniqPdevList,arrayFamily,displayArrayFamily, arrayPorts,lStorageArrayID));
                                                }
											}

											if (arrayGroups.size() < HDVM_MAX_ELEMENTS) {
												break arrayGroupsLoop;
											}

											aiJo += HDVM_MAX_ELEMENTS;

										} while (true);

										LogWriter.log
												.info("Waiting for ArrayGroup threads to complete... for "
														+ stgArray.getObjectID() + "|" + stgArray.getName());
										threadPool.waitDone();
										LogWriter.log
												.info("ArrayGroup threads completed for "
														+ stgArray.getObjectID() + "|" + stgArray.getName());
					        
					                
										// The PDEV ID map serves only this array's group tasks and
										// is released once they are done.
										uniqPdevList.clear();
										uniqPdevList = null;

										// Checked only after waitDone, so every group task has
										// finished before the array is abandoned.
										if (dbError != null || genericException != null) {
											LogWriter.log.error("Caught an error while saving StorageArray Details for " + stgArray.getObjectID() + "|" + stgArray.getName() + " Will move on to capture data for the next array");
											stgArrayHash.remove(stgArray);
											LogWriter.log.info("Time taken to capture data for "  + stgArray.getObjectID() + "|" + stgArray.getName() + " " + timerSingleArray.stop());
											MDC.remove("mdc_hostnamekey");
											if(stopThread){
												break arrayLoop;
											}else{
												continue arrayLoop;
											}
										}

										oaObj2[1] = (Object) new Long(lStorageArrayID);
										// Only the D800 and D850 families get this extra pass over
										// logical units not assigned to an array group (array
										// group -1). Their capacity is added to localCapacity, and
										// they are posted together as one list.
										if (arrayFamily != null
												&& (arrayFamily.equalsIgnoreCase("D800") || arrayFamily
														.equalsIgnoreCase("D850"))) {
											HDSLogicalUnit objLogicalUnit = null;
											aiJo = 0;

											ArrayList allLogicalUnits = new ArrayList();
											logicalUnitLoop: do {
												ArrayList logicalUnits = null;
												// A failing query ends the logical unit pass with a
												// warning instead of failing the array.
												try{
												logicalUnits = storageDriverHandle.getLogicalUnits(
																storageArrayObjectId,
																aiJo,
																HDVM_MAX_ELEMENTS);
												} catch (Exception e) {
													LogWriter.log.warn("Unable to capture all Logical Units from AMS arrays. Please verify version of HDvM or correct rawdata to be used.!!!");
													break logicalUnitLoop;
												}

												if (logicalUnits == null) {
													break logicalUnitLoop;
												}


												LogWriter.log
														.debug("logicalUnits.size(): "
																+ logicalUnits
																		.size());

												for (int aiNo2 = 0; aiNo2 < logicalUnits
														.size(); aiNo2++) {
													objLogicalUnit = (HDSLogicalUnit) logicalUnits
															.get(aiNo2);
													// Logical units that belong to an array group were
													// already handled by PostProcessor tasks.
													if (objLogicalUnit != null && objLogicalUnit.getArrayGroup() == -1) {
														localCapacity+= objLogicalUnit
																.getCapacityInKB();
														
														// Naming rule shared with PostProcessor. USP/VSP
														// families use getLunNameForUSPVSP, and the models
														// in isCheckModel use the XX:YY form (device 300
														// gives 01:2C). Any other family keeps its name, or
														// falls back to the decimal device number, for
														// example "300".
														if (checkIfUSPVSP(arrayFamily,displayArrayFamily)) {
														objLogicalUnit
																.setName(getLunNameForUSPVSP(objLogicalUnit
																		.getDevNum()));
														} else if (isCheckModel(arrayFamily,
																displayArrayFamily)) {
															int deviceNbr = objLogicalUnit.getDevNum();
															String lunName = convertToHexa(deviceNbr);
															objLogicalUnit.setName(lunName);
														} else if (objLogicalUnit.getName() == null || objLogicalUnit.getName().length() == 0) {
															int deviceNbr = objLogicalUnit.getDevNum();
															objLogicalUnit.setName(String.valueOf(deviceNbr));
														}
														ArrayList lDevPathList = objLogicalUnit.getPaths();
														
														ArrayList objLdevList = objLogicalUnit.getLDEVs();
														
														if(objLdevList != null)
                                                        {
                                                            for(int ldev=0;ldev < objLdevList.size();ldev++)
                                                            {
                                                                HDSLDEV objLdev = (HDSLDEV)objLdevList.get(ldev);
                                                                objLdev.setLogicalUnitObjectID(objLogicalUnit.getObjectID());
                                                            }
                                                        }
														HDSPath objLDEVPath = null;
														if(lDevPathList != null)
														{
															for(int ldevPath=0; ldevPath < lDevPathList.size(); ldevPath++)
															{
																objLDEVPath = (HDSPath)lDevPathList.get(ldevPath);
																if(objLDEVPath != null){
																	objLogicalUnit.setPath(HDS_FC);
																	// Path domain IDs are rebuilt as
																	// domainPrefix.portID.domainID from the prefix set
																	// in the port phase. The array port WWN is copied
																	// from arrayPorts when the path's port ID is present
																	// there.
																	objLDEVPath.setDomainObjectID(domainPrefix+"."+objLDEVPath.getPortID()+"."+objLDEVPath.getDomainID());
																	if(arrayPorts.containsKey(((HDS5Path)objLDEVPath).getPortID())){
																	objLDEVPath.setArrayPortwwn((String)arrayPorts.get(((HDS5Path)objLDEVPath).getPortID()));
																	}
																}
															}
														}
														
														allLogicalUnits
																.add(objLogicalUnit);
													}
												}

												// Same short-page rule as the array-group loop.
												if (logicalUnits.size() < HDVM_MAX_ELEMENTS) {
													break logicalUnitLoop;
												}

												aiJo += HDVM_MAX_ELEMENTS;

											} while (true);
											
											
											// An empty result posts nothing.
											if (allLogicalUnits.size() > 0) {
												oaObj2[2] = (Object) allLogicalUnits;
												postObjects(oaObj2,
														"107",
														"Hitachi");
											}
										}


				                // PDEV failures are only logged, so the array still completes with
				                // whatever totals were gathered.
				                try {
									ArrayList pdevs = storageDriverHandle
											.getAllPDEVs(storageArrayObjectId);

									if(pdevs != null){
									
									int pdevSize = pdevs.size();
									LogWriter.log.debug("pdevSize: " + pdevSize);
									
									PDEV pdev = null;
									// Raw capacity sums every PDEV, and PDEVs in array group -1
									// count as available. For PDEVs of 100, 200 and 300 KB where
									// only the 300 KB one is in group -1, total is 600, available
									// 300 and allocated 600 - 300 = 300.
									for (int aiNo2 = 0; aiNo2 < pdevSize; aiNo2++) {
										pdev = (PDEV)pdevs.get(aiNo2);
										lTotalRawCapacity = lTotalRawCapacity + pdev.getCapacityInKB();
										if (pdev.getArrayGroup() == -1) {
											lTotalRawAvailableCapacity += pdev.getCapacityInKB();
										}
									}

									LogWriter.log.debug("lTotalRawCapacity: " + lTotalRawCapacity);
									LogWriter.log.debug("lTotalRawAllocatedCapacity: " + (lTotalRawCapacity - lTotalRawAvailableCapacity));
									LogWriter.log.debug("lTotalRawAvailableCapacity: " + lTotalRawAvailableCapacity);
					                  
										LogWriter.log.info("Going to post PDEVs . Size: " + pdevSize);

										oaObj2[2] = (Object) pdevs;
										postObjects(oaObj2, "109", "Hitachi");
				                
									}

				                } catch (Exception e) {
				                	LogWriter.log.warn("Unable to capture PDEVs. Please verify version of HDvM or correct rawdata to be used.!!!", e);
				                }
				                
									// Closing posts for the array's data, sent in this fixed order
									// after the PDEVs.
									postObjects(oaObj2, "123", "Hitachi");
									postObjects(oaObj2, "119", "Hitachi");
									postObjects(oaObj2, "121", "Hitachi");

									postObjects(oaObj2, "117", "Hitachi");

									LogWriter.log
											.info("Time taken to capture all ArrayGroups for "
													+ stgArray.getObjectID() 
													+ "|" 
													+ stgArray.getName()
													+ " "
													+ timer1.stop());
									//Set updated capacities to Storage Array.
										stgArray.setTotalCapacityInKB(lTotalRawCapacity);
										// Allocated capacity is derived, not queried: total minus
										// available from the PDEV pass. External values are the
										// PostProcessor totals of array groups of type 1, and
										// total free space is set to 0.
										stgArray.setTotalAllocatedCapacityInKB(lTotalRawCapacity - lTotalRawAvailableCapacity);
										stgArray.setFreeCapacityInKB(lTotalRawAvailableCapacity);
										stgArray.setExternalAllocatedKB(allocatedcapacityofExternalArrayGroup);
										stgArray.setExternalCapacityKB(totalcapacityofExternalArrayGroup);
										stgArray.setExternalFreeKB(freeCapacityOfExternalArrayGroup);
										stgArray.setTotalFreeSpaceInKB(0);
									//Post again.
										firstTime = false;
										oaObj2[1] = (Object) stgArray;
										oaObj2[2] = (Object) Boolean
												.valueOf(firstTime);
										// Second post of the array, with the flag false, carries
										// the updated capacities. The ID it returns goes with the
										// final "115" post.
										lStorageArrayID = postObjects(oaObj2,
												"100",
												"Hitachi");

										
										oaObj2[1] = (Object) new Long(lStorageArrayID);
										postObjects(oaObj2,"115", "Hitachi");


					                
										if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE
												|| ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
											System.out.println("SUCCESS");
										}
									
									
				}catch (DbError error) {
					// A failure in any post or query for this array is logged per array, and the
					// loop moves on to the next array.
					LogWriter.log.error("Caught a Db Error while saving StorageArray Details for " + stgArray.getObjectID() + "|" + stgArray.getName(), error);
					logDbErrorForArray(stgArray.getName(), stgArray.getObjectID(), new Exception(error));
				}catch(Exception aoExec){
					LogWriter.log.error("Caught an Exception while saving StorageArray Details for " + stgArray.getObjectID() + "|" + stgArray.getName(), aoExec);
					logErrorForArray(stgArray.getName(), stgArray.getObjectID(), aoExec);
				}finally {
					// Runs on every exit from the try, including each continue and break, so every
					// array handled in a pass, except one whose refresh is still running, is removed
					// from the pending table.
					if (!refreshPending) {
						stgArrayHash.remove(stgArray);
					}
					LogWriter.log.info("Time taken to capture data for "  + stgArray.getObjectID() + "|" + stgArray.getName() + " " + timerSingleArray.stop());
					MDC.remove("mdc_hostnamekey");
				}
			}while(true);    	

			if (stopThread) {
				break outerLoop;
			}

			// Sleeps REFRESH_SLEEP_TIME minutes when the number of arrays counted as still
			// refreshing equals the number left in the table.
			if (processingCnt == stgArrayHash.size()) {
			    try {
			    	Thread.sleep(REFRESH_SLEEP_TIME * 60 * 1000);
			    } catch (Exception e) {

			    }
			
			}
		
	    } while (true);		

		// Closing post of the pass with the master server ID. It is sent whenever the loop ends,
		// including when stopThread ended it.
		oaObj2[1] = (Object) masterServerId;
		try {
			postObjects(oaObj2, "113", "Hitachi");

			LogWriter.log.info("Time taken to capture all data: " + timer2.stop());
		} finally {
			threadPool.stopThreadPool();
		}
	}

    /**
     * Formats a device number as a colon-separated LUN name. The upper-case hex and "60" are
     * passed to StringUtil.prefix, and the result is split after two and four characters, so it
     * must be at least four characters long.
     */
    private String getLunNameForUSPVSP(int deviceNbr){

    	String hexValue = StringUtil.prefix(Integer.toHexString(deviceNbr).toUpperCase(), "60"); 

        return hexValue.substring(0, 2) +":"+hexValue.substring(2, 4)+":"+hexValue.substring(4);

    }

    /**
     * True when arrayFamily is USP_V, R800 or HM700, or displayArrayFamily is USP_V, VSP, VSP
     * G1000 or HM700, all case-insensitive. False when both are null.
     */
    private boolean checkIfUSPVSP(String arrayFamily, String displayArrayFamily){
    	boolean isUSPVSP = false;
    	
    	if(displayArrayFamily == null && arrayFamily == null)
    	{
    		return false;
    	}

    	LogWriter.log.debug("ArrayFamily is "+arrayFamily);
    	LogWriter.log.debug("displayArrayFamily is "+displayArrayFamily);

    	if("USP_V".equalsIgnoreCase(arrayFamily) || "USP_V".equalsIgnoreCase(displayArrayFamily)
    			|| "VSP".equalsIgnoreCase(displayArrayFamily) || "VSP G1000".equalsIgnoreCase(displayArrayFamily)
    			|| "R800".equalsIgnoreCase(arrayFamily)|| "HM700".equalsIgnoreCase(arrayFamily)|| "HM700".equalsIgnoreCase(displayArrayFamily))
    	{
    		isUSPVSP = true;
    	}

    	return isUSPVSP;
    }
    
    /**
     * Selects the families whose LUN names use convertToHexa. arrayFamily is checked first against
     * its list, then a non-null displayArrayFamily against a wider list. USP_V and R800 also match
     * checkIfUSPVSP, which every caller tests first, so those families never reach this naming.
     */
    private boolean isCheckModel(String arrayFamily, String displayArrayFamily){
    	boolean isCheckModel = false;
    	
    	if(arrayFamily != null && (arrayFamily.equalsIgnoreCase("USP")
    			|| arrayFamily.equalsIgnoreCase("HDS9900V")
    			|| arrayFamily.equalsIgnoreCase("HDS9900")
    			|| arrayFamily.equalsIgnoreCase("USP_V")
    			|| arrayFamily.equalsIgnoreCase("R600")
    			|| arrayFamily.equalsIgnoreCase("R700")
    			|| arrayFamily.equalsIgnoreCase("R800"))){
    		isCheckModel = true;
    	} else if(displayArrayFamily != null &&
    			(displayArrayFamily.equalsIgnoreCase("USP")
    			|| displayArrayFamily.equalsIgnoreCase("HDS9900V")
    			|| displayArrayFamily.equalsIgnoreCase("HDS9900")
    			|| displayArrayFamily.equalsIgnoreCase("USP_V")
    			|| displayArrayFamily.equalsIgnoreCase("VSP G1000")
    			|| displayArrayFamily.equalsIgnoreCase("VSP")
    			|| displayArrayFamily.equalsIgnoreCase("XP1024/128")
    			|| displayArrayFamily.equalsIgnoreCase("XP12K/10K/SVS200")
    			|| displayArrayFamily.equalsIgnoreCase("XP24K/20K"))){
    		isCheckModel = true;
    	}
    	
    	return isCheckModel;

    }
    
	/**
	 * Builds the XX:YY name from the first four hex digits after left-padding to four. 5 gives
	 * 00:05 and 300 gives 01:2C. 74565 (hex 12345) gives 12:34, because characters after the
	 * fourth are dropped.
	 */
	private String convertToHexa(int deviceNbr) {
        //deviceNbr in decimal
        String hexValue = Integer.toHexString(deviceNbr).toUpperCase(); //convert to hexa with UpperCase

        if(hexValue.length()==1){
            hexValue = "000"+hexValue;
        }
        if(hexValue.length()==2){
            hexValue = "00"+hexValue;
        }
        if(hexValue.length()==3){
            hexValue = "0"+hexValue;
        }
        String firstPart = hexValue.substring(0, 2);
        String secondPart = hexValue.substring(2, 4);

        String result = firstPart+":"+secondPart;

        return result;
    }

	/**
	 * Pool task for one port. It walks the port's host storage domains, sets each path's domain
	 * object ID and array port WWN, and gathers the host infos of every path. It then posts the
	 * domains as "103" and, when any host info was found, the host infos as "124". Any failure is
	 * stored in the outer dbError or genericException.
	 */
	private class PortProcessor implements ThreadPoolRunnable{
		private Port objPort = null;
		private HashMap arrayPorts = null;
	    private long lStorageArrayID;
	    private ThreadPoolThreadMonitor threadMonitor = null;
	    private String storageArrayObjectId = null;
	    private String storageArrayName = null;
	    /**
	     * Failed attempts within the current post; postPortObjectsInner resets it to 0 when it
	     * returns.
	     */
	    private int errorCntPortProcessor = 0;
	    public PortProcessor(String storageArrayObjectId, String storageArrayName, Port objPort,long StorageArrayID, HashMap arrayPorts){
	    	this.storageArrayObjectId = storageArrayObjectId;
	    	this.storageArrayName = storageArrayName;
	    	this.objPort = objPort;
	    	this.arrayPorts = arrayPorts;
	    	lStorageArrayID = StorageArrayID;
	    	threadMonitor= new ThreadPoolThreadMonitor(System.currentTimeMillis());
	    	errorCntPortProcessor = 0;
	    }
		@Override
		public ThreadPoolThreadMonitor getMonitor() {
			return threadMonitor;
		}

		@Override
		public void stop() {
		}

		/**
		 * The pool receives a null name, and stop does nothing for this task.
		 */
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void run() {
			try {
					// Slots 0 and 1 match the outer posts, type 21 and the array ID; slot 2 is
					// filled for each post.
					Object[] oaObj3 = new Object[3];
			        oaObj3[0] = Integer.valueOf(21); 
					oaObj3[1] = (Object) new Long(lStorageArrayID);
				// The task ends without posting if another task of the same array has already
				// failed.
				if(dbError != null || genericException != null)
				{
					return;
				}

					ArrayList hostStorageDomainList = objPort.getHostStorageDomains();
					ArrayList objHostinfoList = new ArrayList();
					
					
					if(hostStorageDomainList != null)
					{
						for(int hoststoragedomain=0; hoststoragedomain < hostStorageDomainList.size(); hoststoragedomain++)
						{
							HostStorageDomain objHostStorageDomain = (HostStorageDomain)hostStorageDomainList.get(hoststoragedomain);
							if(objHostStorageDomain != null){
								// The prefix is the domain object ID minus its last two
								// dot-separated parts, so "a.b.c.d" becomes "a.b". It is set by
								// whichever task reaches this point first while the field is null.
								if(domainPrefix == null){
								domainPrefix = objHostStorageDomain.getObjectID().substring(0,objHostStorageDomain.getObjectID().lastIndexOf("."));
								domainPrefix = domainPrefix.substring(0,domainPrefix.lastIndexOf("."));
								}

								HDSPath objLDEVPath = null;
								ArrayList ldevPathList = objHostStorageDomain.getPaths();
								
								
								if(ldevPathList != null)
								{
									for(int ldev = 0; ldev < ldevPathList.size(); ldev++)
									{
										objLDEVPath = (HDSPath)ldevPathList.get(ldev);
										if(objLDEVPath != null){
											// Paths under a host storage domain take the domain's
											// own object ID, unlike the rebuilt IDs used for
											// logical unit paths.
											objLDEVPath.setDomainObjectID(objHostStorageDomain.getObjectID());
											if(arrayPorts.containsKey(((HDS5Path)objLDEVPath).getPortID())){
											objLDEVPath.setArrayPortwwn((String)arrayPorts.get(((HDS5Path)objLDEVPath).getPortID()));
											}
											ArrayList objHostInfos = objLDEVPath.getHostInfos();
											if(objHostInfos != null)
											{
												for(int hostinfo = 0; hostinfo < objHostInfos.size(); hostinfo++)
												{
													HostInfo objHostInfo = (HostInfo)objHostInfos.get(hostinfo);
													// Each host info is tied to the object ID of the
													// path it came from.
													objHostInfo.setPathObjectId(objLDEVPath.getObjectID());

													objHostinfoList.add(objHostInfo);
												}
											}
										}
									}
								}
							}
						}
					}

					// The domain list is posted even when it is null.
					oaObj3[2] = (Object) hostStorageDomainList;
				     postPortObjectsInner(oaObj3, "103");
						
					// Host infos are posted only when at least one was found.
					if(hostStorageDomainList != null && objHostinfoList.size() > 0)
					{
						oaObj3[2] = (Object)objHostinfoList;
					     postPortObjectsInner(oaObj3, "124");
					}
					

			}catch (DbError error) {
				LogWriter.log.error("Caught a Db Error while saving StorageArray Details for " + storageArrayObjectId + "|" + storageArrayName, error);
				logDbErrorForArray(storageArrayName, storageArrayObjectId, new Exception(error));
				dbError = error;
			}catch(Exception aoExec){
				LogWriter.log.error("Caught an Exception while saving StorageArray Details for " + storageArrayObjectId + "|" + storageArrayName, aoExec);
				logErrorForArray(storageArrayName, storageArrayObjectId, aoExec);
				genericException = aoExec;
			}
		}
		

		
		/**
		 * Retry wrapper for one post. It calls postPortObjectsInnerWithRetry until it succeeds or
		 * errorCntPortProcessor reaches the configured retry count, sleeping the configured wait
		 * in minutes after a failure. Standalone mode stops after the first failure. The counter
		 * is then reset and the last DbError or other exception is rethrown. A retry count of 3
		 * allows up to three attempts; a count of 0 makes no attempt and returns 0.
		 */
		private long postPortObjectsInner(Object[] oaData, String objectType) throws DbError, Exception{
	        long number = 0;
	        Exception aoExec = null;
	        DbError aoDbError = null;
	    
	        errorLoop: while (errorCntPortProcessor < config.getErrorHandling().getErrorRetry()) {
	        	aoExec = null;
	        	aoDbError = null;

	                try {
	                        number = postPortObjectsInnerWithRetry(oaData, objectType);
	                        break errorLoop;
	                } catch (DbError e) {
	                        errorCntPortProcessor++;
	                        aoDbError = e;
	                        if (errorCntPortProcessor == config.getErrorHandling().getErrorRetry() || standalone) {
	                                LogWriter.log.warn("There was an issue while saving data.", e);
	                                break errorLoop;
	                        }
	                        LogWriter.log.warn("There was an issue while saving data. Retry# " + errorCntPortProcessor + " of " + config.getErrorHandling().getErrorRetry() + " Will sleep now, and retry in " + config.getErrorHandling().getErrorRetryWaitTime() + " mins. Error: ", e);

	                        try {
	                                Thread.sleep(config.getErrorHandling().getErrorRetryWaitTime()* 60 * 1000L);
	                        } catch (Exception ex) {
	                                //Do nothing...
	                        }
	                } catch (Exception e) {
	                	errorCntPortProcessor++;
	                        aoExec = e;
	                        if (errorCntPortProcessor == config.getErrorHandling().getErrorRetry() || standalone) {
	                                LogWriter.log.warn("There was an issue while saving data.", e);
	                                break errorLoop;
	                        }
	                        LogWriter.log.warn("There was an issue while saving data. Retry# " + errorCntPortProcessor + " of " + config.getErrorHandling().getErrorRetry() + " Will sleep now, and retry in " + config.getErrorHandling().getErrorRetryWaitTime() + " mins. Error: ", e);

	                        try {
	                                Thread.sleep(config.getErrorHandling().getErrorRetryWaitTime()* 60 * 1000L);
	                        } catch (Exception ex) {
	                                //Do nothing...
	                        }
	                }
	                if(standalone || (aoExec == null && aoDbError == null)){
	                	break errorLoop;
	                }
	        }
	        
	        // Reset so the next post of this task starts with a fresh count.
	        errorCntPortProcessor = 0;

	        if (aoDbError != null) {
	                throw aoDbError;
	        } else if (aoExec != null) {
	                throw aoExec;
	        }
	        return number;
		}
		/**
		 * Opens a new DataPosterPlugin for the object type. It writes the master server ID and
		 * then every slot of oaData in order, finishes the write, reads the reply and parses it.
		 * The poster is closed whether or not this succeeds.
		 */
		private long postPortObjectsInnerWithRetry(Object[] oaData, String objectType)	throws DbError, Exception {
	        long startTime = System.currentTimeMillis();
	        
	        DataPosterPlugin post  = null;
	        try{
	            post = getDataPosterInner("Hitachi", true, objectType, true, headerConfig.getDomainId() + "");
	            
	    		LogWriter.log.debug("Going to POST postObjects. Type: " + objectType);
	    		
	    		// Write the master server id as first object
	    		post.write(masterServerId);

	    		// Write all the object here.
	    		for (int i = 0; i < oaData.length; i++)
	    			post.write(oaData[i]);

	    		// Finished Writing
	    		post.finishWrite();
	    		LogWriter.log.info("Time taken --> " + (System.currentTimeMillis() - startTime));
	    		LogWriter.log.debug("Exit.");

	    		String sReturnString =post.read();

				// Parse the returnString to determine the various errors that
				// could have occured during processing.
				return processReturnStringInner(sReturnString);
			} catch (DbError e) {
				throw e;
			} catch (Exception e) {
				throw e;
			}finally{
				if(post != null){
					post.close();
					post = null;
				}
			}
		}
		/**
		 * Parses a receiver reply. SUCCESS_PERSISTING_STORAGEARRAY|42 sets status 1000 and returns
		 * 42; with no "|", substring(0) keeps the whole text, parsing fails and -1 is returned.
		 * Other success markers only set status codes 1001 to 1009 and return -1. A reply
		 * containing SQLException sets 999 and throws DbError. The trimmed reply is kept in
		 * returnString for error messages.
		 */
		private long processReturnStringInner(String sReturnString) throws DbError {
			LogWriter.log.info("Got output from Servlet --> " + sReturnString);

			sReturnString = sReturnString.trim();
			
			returnString = sReturnString;

			if (sReturnString.indexOf("SUCCESS_PERSISTING_STORAGEARRAY") != -1) {
				status = "1000";
				int index = sReturnString.indexOf("|");
				long lStorrageArrayID = -1;
				try {
					lStorrageArrayID = Long.parseLong(sReturnString.substring(
							index + 1).trim());
				} catch (NumberFormatException e) {
					lStorrageArrayID = -1;
				}
				return lStorrageArrayID;
			}

			// SUCCESS_PERSISTING_COMPONENT_LIST
			// SUCCESS_PERSISTING_PORT_LIST
			// SUCCESS_PERSISTING_STORAGE_DOMAIN_LIST
			// SUCCESS_PERSISTING_PATH_LIST
			// SUCCESS_PERSISTING_WWN_LIST
			// SUCCESS_PERSISTING_ARRAY_GROUP
			// SUCCESS_PERSISTING_LOGICAL_UNIT_LIST
			// SUCCESS_PERSISTING_LDEV_LIST
			// SUCCESS_PERSISTING_PDEV_LIST

			if (sReturnString.indexOf("SUCCESS_PERSISTING_COMPONENT_LIST") != -1) {
				status = "1001";
			} else if (sReturnString.indexOf("SUCCESS_PERSISTING_PORT_LIST") != -1) {
				status = "1002";
			} else if (sReturnString.indexOf("SUCCESS_PERSISTING_STORAGE_DOMAIN_LIST") != -1) {
				status = "1003";
			} else if (sReturnString.indexOf("SUCCESS_PERSISTING_PATH_LIST") != -1) {
				status = "1004";
			} else if (sReturnString.indexOf("SUCCESS_PERSISTING_WWN_LIST") != -1) {
				status = "1005";
			} else if (sReturnString.indexOf("SUCCESS_PERSISTING_ARRAY_GROUP") != -1) {
				status = "1006";
			} else if (sReturnString.indexOf("SUCCESS_PERSISTING_LOGICAL_UNIT_LIST") != -1) {
				status = "1007";
			} else if (sReturnString.indexOf("SUCCESS_PERSISTING_LDEV_LIST") != -1) {
				status = "1008";
			} else if (sReturnString.indexOf("SUCCESS_PERSISTING_PDEV_LIST") != -1) {
				status = "1009";
			} else if (sReturnString.indexOf("SQLException") != -1) {
				status = "999";

				throw new DbError(status);
			}

			return -1;
		}
		/**
		 * Builds a poster aimed at the receiver servlet with compression and object mode on; asId
		 * carries the header domain ID.
		 */
		private DataPosterPlugin getDataPosterInner(String asPostId,
				boolean asCompressionOn, String asDataType, boolean isObject, String asId) throws Exception {
			DataPosterPlugin post = new DataPosterPlugin(CollectorConf.props.getURL() + getReceiverURL(), asPostId, asCompressionOn, asDataType, isObject, asId, "THISISTHEMAGICNUMBERTODO");
			return post;
		} 
	}
    
    /**
     * Pool task for one array group. It copies the group's capacities into its logical capacity
     * fields, then treats the group as internal when it has a PDEV list and as external when it
     * has none. Either way it names and links the group's logical units, LDEVs and paths, adds to
     * the outer capacity totals, and finally posts the group as "106". All work is skipped if an
     * earlier task of the array has failed.
     */
    private class PostProcessor implements ThreadPoolRunnable{
	private HDSArrayGroup objArrayGroup = null;
	private String strArrayGrpObjectId;
	private HashMap uniqPdevList;
	private String arrayFamily;
	private String displayArrayFamily;
	private HashMap arrayPorts;
	private long lStorageArrayID;
	private ThreadPoolThreadMonitor threadMonitor = null;
	    private String storageArrayObjectId = null;
	    private String storageArrayName = null;
	    /**
	     * Failed attempts within the current post; postProcessorObjectsInner resets it when it
	     * returns.
	     */
	    private int errorCntPostProcessor = 0;
	public PostProcessor(String storageArrayObjectId, String storageArrayName, HDSArrayGroup objArrayGroup,HashMap uniqPdevList, String arrayFamily,String displayArrayFamily,HashMap arrayPorts, long StorageArrayID)
	{
		this.storageArrayObjectId = storageArrayObjectId;
    	this.storageArrayName = storageArrayName;
	    this.objArrayGroup = objArrayGroup;
	    // The group is read here, so the task cannot be built with a null group; the caller queues
	    // only non-null groups.
	    strArrayGrpObjectId = objArrayGroup.getObjectID();
	    this.uniqPdevList = uniqPdevList;
	    this.arrayFamily = arrayFamily;
	    this.displayArrayFamily = displayArrayFamily;
	    this.arrayPorts = arrayPorts;
	    lStorageArrayID = StorageArrayID;
	    threadMonitor= new ThreadPoolThreadMonitor(System.currentTimeMillis());
	    errorCntPostProcessor = 0;
	}

	    @Override
	public ThreadPoolThreadMonitor getMonitor() {
		    return threadMonitor;
	}

	    @Override
	public void stop() {
	    
	}

	    @Override
	public String getName() {
		    return null;
	}

	/**
	 * Failures are logged per array and stored in the outer dbError or genericException, which
	 * stops later tasks and makes the main loop abandon the array.
	 */
	@Override
	public void run() {
		 try {
					if(dbError != null || genericException != null)
					{
						return;
					}
					postArrayGroups();
		                    
	                } catch (DbError error) {
	                    LogWriter.log.error("Caught a Db Error while saving StorageArray Details for " + storageArrayObjectId + "|" + storageArrayName, error);
	                    logDbErrorForArray(storageArrayName, storageArrayObjectId, new Exception(error));
	                    dbError = error;
	            } catch(Exception aoExec) {
	                	LogWriter.log.error("Caught an Exception while saving StorageArray Details for " + storageArrayObjectId + "|" + storageArrayName, aoExec);
	                	logErrorForArray(storageArrayName, storageArrayObjectId, aoExec);
	                	genericException = aoExec;
	                }
	    }
	    
	    private void postArrayGroups() throws DbError, Exception
	    {
	    	
	        // Slots 0 and 1 carry type 21 and the array ID, as in the outer posts; slot 2 gets the
	        // group before the post.
	        Object[] oaObj3 = new Object[3];
	        oaObj3[0] = Integer.valueOf(21); 
	    	oaObj3[1] = (Object) new Long(lStorageArrayID);
	    	long lArrayGroupCapacityInKB = 0L;
	    	
	    	if(objArrayGroup != null){
		    	// The logical totals are copied before setTotalCapacity below replaces the total
		    	// with the PDEV sum, so the group keeps both values.
		    	objArrayGroup.setLArrayGroupLogicalTotalCapacityInKB(objArrayGroup.getTotalCapacity());
				objArrayGroup.setLArrayGroupLogicalAllocCapacityInKB(objArrayGroup.getAllocatedCapacity());
				objArrayGroup.setLArrayGroupLogicalFreeCapacityInKB(objArrayGroup.getFreeCapacity());
				
										ArrayList pdevList = objArrayGroup.getPDEVs();
										
										if(pdevList != null){
											// Only internal groups add their free space to the
											// internal free-space total.
											lFreeRawCapacitryOfInternalArrayGroup = lFreeRawCapacitryOfInternalArrayGroup + objArrayGroup.getTotalFreeSpace();
										
										HDSLogicalUnit objLogicalUnit = null;
										HDSPDEV objPDEV = null;
										
										for(int pdev=0; pdev < pdevList.size(); pdev++)
										{
											objPDEV = (HDSPDEV)pdevList.get(pdev);

					                        long lPDEVCapacity = objPDEV.getCapacityInKB();

					                        objPDEV.setArrayGroupObjectID(strArrayGrpObjectId);


											// Group capacity is rebuilt from its PDEVs. PDEVs of
											// 1000 and 2000 KB give 3000 KB, whatever total the
											// group reported.
											lArrayGroupCapacityInKB = lArrayGroupCapacityInKB + lPDEVCapacity;


											// Each PDEV object ID is stored once in the array-wide
											// map, even when several groups list it.
											synchronized (uniqPdevList) {
											if(!uniqPdevList.containsKey(objPDEV.getObjectID()))
					                        {
												uniqPdevList.put(objPDEV.getObjectID(), objPDEV.getObjectID());
											}
											}
										}

										ArrayList objInternalLogicalUnitList = objArrayGroup.getLogicalUnits();

										if(objInternalLogicalUnitList != null)
										{
											for(int lun=0; lun < objInternalLogicalUnitList.size(); lun++)
											{
												objLogicalUnit = (HDSLogicalUnit)objInternalLogicalUnitList.get(lun);

												// Internal logical units add to localCapacity and
												// are flagged internal before being named and linked
												// to this group.
												localCapacity = localCapacity + objLogicalUnit.getCapacityInKB();
		                                    	objLogicalUnit.setInternal(true);
												
												if (checkIfUSPVSP(arrayFamily,displayArrayFamily)) {
												objLogicalUnit.setName(getLunNameForUSPVSP(objLogicalUnit.getDevNum()));
												} else if (isCheckModel(arrayFamily,displayArrayFamily)) {
													int deviceNbr = objLogicalUnit.getDevNum();
													String lunName = convertToHexa(deviceNbr);
													objLogicalUnit.setName(lunName);
												} else if (objLogicalUnit.getName() == null || objLogicalUnit.getName().length() == 0) {
													int deviceNbr = objLogicalUnit.getDevNum();
													objLogicalUnit.setName(String.valueOf(deviceNbr));
												}
												objLogicalUnit.setArrayGroupObjectID(strArrayGrpObjectId);
												ArrayList lDevPathList = objLogicalUnit.getPaths();
		                                        ArrayList objLdevList = objLogicalUnit.getLDEVs();
		                                        if(objLdevList != null)
		                                        {
		                                            for(int ldev =0;ldev < objLdevList.size();ldev++)
		                                            {
		                                                HDSLDEV objLdev = (HDSLDEV)objLdevList.get(ldev);
		                                                // Each LDEV is linked both to this group and to the
		                                                // logical unit that contains it.
		                                                objLdev.setArrayGroupObjectID(strArrayGrpObjectId);
		                                                objLdev.setLogicalUnitObjectID(objLogicalUnit.getObjectID());
		                                            }
		                                        }
		                                        
												int HDS_FC = 1;
												HDSPath objLDEVPath = null;
												if(lDevPathList != null)
												{
													for(int ldevPath=0; ldevPath < lDevPathList.size(); ldevPath++)
													{
														objLDEVPath = (HDSPath)lDevPathList.get(ldevPath);
														if(objLDEVPath != null){
															objLogicalUnit.setPath(HDS_FC);
															// Same domainPrefix.portID.domainID form as the
															// unassigned logical units in the main loop.
															objLDEVPath.setDomainObjectID(domainPrefix+"."+objLDEVPath.getPortID()+"."+objLDEVPath.getDomainID());
														if(arrayPorts.containsKey(((HDS5Path)objLDEVPath).getPortID())){
															objLDEVPath.setArrayPortwwn((String)arrayPorts.get(((HDS5Path)objLDEVPath).getPortID()));
														}
														}
													}
												}
											}
										}

										objArrayGroup.setTotalCapacity(lArrayGroupCapacityInKB);
										}
										
										// No PDEV list means an external group. Only groups of
										// type 1 add to the external totals, but every external
										// group still has its logical units named, flagged
										// non-internal and linked.
										if(pdevList == null){
					                        
											if(objArrayGroup.getType() == 1)
					                        {
					                            synchronized (StorageArrayChildThread.this) {
					                            totalcapacityofExternalArrayGroup = totalcapacityofExternalArrayGroup + objArrayGroup.getTotalCapacity();
					                            freeCapacityOfExternalArrayGroup = freeCapacityOfExternalArrayGroup + objArrayGroup.getFreeCapacity();
					                            allocatedcapacityofExternalArrayGroup = allocatedcapacityofExternalArrayGroup + objArrayGroup.getAllocatedCapacity();
					                            }
					                        }
					                        //Get the Logical Units for ...this array group...
					                        //we will get this mapped to an array group
					                        ArrayList objExternalLogicalUnitList = objArrayGroup.getLogicalUnits();

					                        int HDS_FC = 1;
					                        HDSPath objLDEVPath = null;
											if(objExternalLogicalUnitList != null)
                                            {
                                                for(int lun=0; lun < objExternalLogicalUnitList.size(); lun++)
                                                {
                                                	HDSLogicalUnit objLogicalUnit = (HDSLogicalUnit) objExternalLogicalUnitList.get(lun);
                                                    // External logical units add to externalCapacity
                                                    // whatever the group type.
                                                    externalCapacity = externalCapacity + objLogicalUnit.getCapacityInKB();

                                                    objLogicalUnit.setInternal(false);
                                                    
                            						if (checkIfUSPVSP(arrayFamily,displayArrayFamily)) {
                            						objLogicalUnit.setName(getLunNameForUSPVSP(objLogicalUnit.getDevNum()));
                            						} else if (isCheckModel(arrayFamily,displayArrayFamily)) {
                            							int deviceNbr = objLogicalUnit.getDevNum();
                            							String lunName = convertToHexa(deviceNbr);
                            							objLogicalUnit.setName(lunName);
                            						} else if (objLogicalUnit.getName() == null || objLogicalUnit.getName().length() == 0) {
                            							int deviceNbr = objLogicalUnit.getDevNum();
                            							objLogicalUnit.setName(String.valueOf(deviceNbr));
                            						}
                            						objLogicalUnit.setArrayGroupObjectID(strArrayGrpObjectId);
                            						ArrayList lDevPathList = objLogicalUnit.getPaths();
                    		                        ArrayList objLdevList = objLogicalUnit.getLDEVs();
                    		                        if(objLdevList != null)
                    		                        {
                    		                            for(int ldev =0;ldev < objLdevList.size();ldev++)
                    		                            {
                    		                                HDSLDEV objLdev = (HDSLDEV)objLdevList.get(ldev);
                    		                                objLdev.setArrayGroupObjectID(strArrayGrpObjectId);
                    		                                objLdev.setLogicalUnitObjectID(objLogicalUnit.getObjectID());
                    		                            }
                    		                        }
                    											if(lDevPathList != null)
                    											{
                    												for(int ldevPath=0; ldevPath < lDevPathList.size(); ldevPath++)
                    												{
                    													objLDEVPath = (HDSPath)lDevPathList.get(ldevPath);
                    													if(objLDEVPath != null){
                    														objLogicalUnit.setPath(HDS_FC);
                    														objLDEVPath.setDomainObjectID(domainPrefix+"."+objLDEVPath.getPortID()+"."+objLDEVPath.getDomainID());
                    														if(arrayPorts.containsKey(((HDS5Path)objLDEVPath).getPortID())){
                    														objLDEVPath.setArrayPortwwn((String)arrayPorts.get(((HDS5Path)objLDEVPath).getPortID()));
                    														}
                    													}
                    												}
                    											}
                                                    }
                                            }
                                        } 
				}
						
					// The modified group object is posted as the slot-2 payload.
					oaObj3[2] = (Object) objArrayGroup;
				    postProcessorObjectsInner(oaObj3, "106");	    	
	    }

	/**
	 * Same retry scheme as postPortObjectsInner, counted in errorCntPostProcessor.
	 */
	private long postProcessorObjectsInner(Object[] oaData, String objectType) throws DbError, Exception{
		
        long number = 0;
        Exception aoExec = null;
        DbError aoDbError = null;
    
        errorLoop: while (errorCntPostProcessor < config.getErrorHandling().getErrorRetry()) {
        	aoExec = null;
        	aoDbError = null;

                try {
                        number = postProcessorObjectsInnerWithRetry(oaData, objectType);
                        break errorLoop;
                } catch (DbError e) {
                	errorCntPostProcessor++;
                        aoDbError = e;
                        if (errorCntPostProcessor == config.getErrorHandling().getErrorRetry() || standalone) {
                                LogWriter.log.warn("There was an issue while saving data.", e);
                                break errorLoop;
                        }
                        LogWriter.log.warn("There was an issue while saving data. Retry# " + errorCntPostProcessor + " of " + config.getErrorHandling().getErrorRetry() + " Will sleep now, and retry in " + config.getErrorHandling().getErrorRetryWaitTime() + " mins. Error: ", e);

                        try {
                                Thread.sleep(config.getErrorHandling().getErrorRetryWaitTime()* 60 * 1000L);
                        } catch (Exception ex) {
                                //Do nothing...
                        }
                } catch (Exception e) {
                        errorCntPostProcessor++;
                        aoExec = e;
                        if (errorCntPostProcessor == config.getErrorHandling().getErrorRetry() || standalone) {
                                LogWriter.log.warn("There was an issue while saving data.", e);
                                break errorLoop;
                        }
                        LogWriter.log.warn("There was an issue while saving data. Retry# " + errorCntPostProcessor + " of " + config.getErrorHandling().getErrorRetry() + " Will sleep now, and retry in " + config.getErrorHandling().getErrorRetryWaitTime() + " mins. Error: ", e);

                        try {
                                Thread.sleep(config.getErrorHandling().getErrorRetryWaitTime()* 60 * 1000L);
                        } catch (Exception ex) {
                                //Do nothing...
                        }
                }
                if(standalone || (aoExec == null && aoDbError == null)){
                	break errorLoop;
                }
        }
        
        // Reset so the next post of this task starts with a fresh count.
        errorCntPostProcessor = 0;

        if (aoDbError != null) {
                throw aoDbError;
        } else if (aoExec != null) {
                throw aoExec;
        }
        return number;
}
    
	/**
	 * Same write sequence as the port task's poster: master server ID, each slot, finish, then
	 * read and parse the reply. The poster is always closed.
	 */
	private long postProcessorObjectsInnerWithRetry(Object[] oaData, String objectType)	throws DbError, Exception {
        long startTime = System.currentTimeMillis();
        
        DataPosterPlugin post  = null;
        try{
            post = getPostProcessorDataPoster("Hitachi", true, objectType, true, headerConfig.getDomainId() + "");
            
    		LogWriter.log.debug("Going to POST postObjects. Type: " + objectType);
    		
    		// Write the master server id as first object
    		post.write(masterServerId);

    		// Write all the object here.
    		for (int i = 0; i < oaData.length; i++)
    			post.write(oaData[i]);

    		// Finished Writing
    		post.finishWrite();
    		LogWriter.log.info("Time taken --> " + (System.currentTimeMillis() - startTime));
    		LogWriter.log.debug("Exit.");

    		String sReturnString =post.read();

			// Parse the returnString to determine the various errors that
			// could have occured during processing.
			return processPostProcessorReturnStringInner(sReturnString);
		} catch (DbError e) {
			throw e;
		} catch (Exception e) {
			throw e;
		}finally{
			if(post != null){
				post.close();
				post = null;
			}
		}
	}
    
	/**
	 * Same reply rules as processReturnString. Status codes run from 1000 to 1009, the array ID
	 * follows the "|", and a reply with SQLException sets 999 and throws DbError.
	 */
	private long processPostProcessorReturnStringInner(String sReturnString) throws DbError {
			LogWriter.log.info("Got output from Servlet --> " + sReturnString);
	
			sReturnString = sReturnString.trim();
			
			returnString = sReturnString;
	
			if (sReturnString.indexOf("SUCCESS_PERSISTING_STORAGEARRAY") != -1) {
				status = "1000";
				int index = sReturnString.indexOf("|");
				long lStorrageArrayID = -1;
				try {
					lStorrageArrayID = Long.parseLong(sReturnString.substring(
							index + 1).trim());
				} catch (NumberFormatException e) {
					lStorrageArrayID = -1;
				}
				return lStorrageArrayID;
			}
	
			// SUCCESS_PERSISTING_COMPONENT_LIST
			// SUCCESS_PERSISTING_PORT_LIST
			// SUCCESS_PERSISTING_STORAGE_DOMAIN_LIST
			// SUCCESS_PERSISTING_PATH_LIST
			// SUCCESS_PERSISTING_WWN_LIST
			// SUCCESS_PERSISTING_ARRAY_GROUP
			// SUCCESS_PERSISTING_LOGICAL_UNIT_LIST
			// SUCCESS_PERSISTING_LDEV_LIST
			// SUCCESS_PERSISTING_PDEV_LIST
	
			if (sReturnString.indexOf("SUCCESS_PERSISTING_COMPONENT_LIST") != -1) {
				status = "1001";
			} else if (sReturnString.indexOf("SUCCESS_PERSISTING_PORT_LIST") != -1) {
				status = "1002";
			} else if (sReturnString.indexOf("SUCCESS_PERSISTING_STORAGE_DOMAIN_LIST") != -1) {
				status = "1003";
			} else if (sReturnString.indexOf("SUCCESS_PERSISTING_PATH_LIST") != -1) {
				status = "1004";
			} else if (sReturnString.indexOf("SUCCESS_PERSISTING_WWN_LIST") != -1) {
				status = "1005";
			} else if (sReturnString.indexOf("SUCCESS_PERSISTING_ARRAY_GROUP") != -1) {
				status = "1006";
			} else if (sReturnString.indexOf("SUCCESS_PERSISTING_LOGICAL_UNIT_LIST") != -1) {
				status = "1007";
			} else if (sReturnString.indexOf("SUCCESS_PERSISTING_LDEV_LIST") != -1) {
				status = "1008";
			} else if (sReturnString.indexOf("SUCCESS_PERSISTING_PDEV_LIST") != -1) {
				status = "1009";
			} else if (sReturnString.indexOf("SQLException") != -1) {
				status = "999";
	
				throw new DbError(status);
			}
	
			return -1;
}
	/**
	 * Builds the same kind of poster as getDataPosterInner, aimed at the receiver servlet.
	 */
	private DataPosterPlugin getPostProcessorDataPoster(String asPostId,
				boolean asCompressionOn, String asDataType, boolean isObject, String asId) throws Exception {
			DataPosterPlugin post = new DataPosterPlugin(CollectorConf.props.getURL() + getReceiverURL(), asPostId, asCompressionOn, asDataType, isObject, asId, "THISISTHEMAGICNUMBERTODO");
			return post;
	}
    }

	/**
	 * Override of the base reply parser with the same rules as the inner copies. For example,
	 * "SUCCESS_PERSISTING_PORT_LIST" sets status 1002 and returns -1. The trimmed reply is kept in
	 * returnString for database error messages.
	 */
	@Override
	protected long processReturnString(String sReturnString) throws DbError
	{
		LogWriter.log.info("Got output from Servlet --> " + sReturnString);

		sReturnString = sReturnString.trim();
		
		returnString = sReturnString;

		if (sReturnString.indexOf("SUCCESS_PERSISTING_STORAGEARRAY") != -1) {
			status = "1000";
			int index = sReturnString.indexOf("|");
			long lStorrageArrayID = -1;
			try {
				lStorrageArrayID = Long.parseLong(sReturnString.substring(
						index + 1).trim());
			} catch (NumberFormatException e) {
				lStorrageArrayID = -1;
			}
			return lStorrageArrayID;
		}

		// SUCCESS_PERSISTING_COMPONENT_LIST
		// SUCCESS_PERSISTING_PORT_LIST
		// SUCCESS_PERSISTING_STORAGE_DOMAIN_LIST
		// SUCCESS_PERSISTING_PATH_LIST
		// SUCCESS_PERSISTING_WWN_LIST
		// SUCCESS_PERSISTING_ARRAY_GROUP
		// SUCCESS_PERSISTING_LOGICAL_UNIT_LIST
		// SUCCESS_PERSISTING_LDEV_LIST
		// SUCCESS_PERSISTING_PDEV_LIST

		if (sReturnString.indexOf("SUCCESS_PERSISTING_COMPONENT_LIST") != -1) {
			status = "1001";
		} else if (sReturnString.indexOf("SUCCESS_PERSISTING_PORT_LIST") != -1) {
			status = "1002";
		} else if (sReturnString.indexOf("SUCCESS_PERSISTING_STORAGE_DOMAIN_LIST") != -1) {
			status = "1003";
		} else if (sReturnString.indexOf("SUCCESS_PERSISTING_PATH_LIST") != -1) {
			status = "1004";
		} else if (sReturnString.indexOf("SUCCESS_PERSISTING_WWN_LIST") != -1) {
			status = "1005";
		} else if (sReturnString.indexOf("SUCCESS_PERSISTING_ARRAY_GROUP") != -1) {
			status = "1006";
		} else if (sReturnString.indexOf("SUCCESS_PERSISTING_LOGICAL_UNIT_LIST") != -1) {
			status = "1007";
		} else if (sReturnString.indexOf("SUCCESS_PERSISTING_LDEV_LIST") != -1) {
			status = "1008";
		} else if (sReturnString.indexOf("SUCCESS_PERSISTING_PDEV_LIST") != -1) {
			status = "1009";
		} else if (sReturnString.indexOf("SQLException") != -1) {
			status = "999";

			throw new DbError(status);
		}

		return -1;
	}

	/**
	 * Returns the code set by the last parsed reply, or the empty string that process() sets at
	 * the start of a pass.
	 */
	@Override
	public String getStatus() {
		return status;
	}

	/**
	 * No caching here: the cache is always null, and the cache setters and clears do nothing.
	 */
	@Override
	public synchronized Object getCache() {
		return null;
	}

	@Override
	public synchronized void setCache(Object cache) {
	}
	
	@Override
	public void setCacheTimeout(long cacheTimeout) {
	}
	
	@Override
    public synchronized void clearCache(String cacheDirectory) {
    }
	
	@Override
    public synchronized void clearCache() {
    }

	@Override
	protected String getCacheFilename() {
		return null;
	}

	/**
	 * Command-line entry. It sets the validate flag from the arguments, REFRESH_HDVM, and the
	 * static list and array filters, then initialises the collector configuration. It creates a
	 * collector instance for each configured meta-data collector, passing that collector's
	 * subsystem ID and header ID. Any Throwable is printed as a capture failure, after which the
	 * method uninitialises and exits with status 0.
	 */
	public static void main(String arg[]) {

		ValidateUtil.initValidateFlag(arg);
		if (arg.length > 0
				&& arg[arg.length - 1].equalsIgnoreCase("noverbose")) {
			if (arg.length > 1
					&& arg[arg.length - 2].equalsIgnoreCase("REFRESH_HDVM=N")) {
				System.setProperty("REFRESH_HDVM", "N");
			}
		} else {
			if (arg.length > 0
					&& arg[arg.length - 1].equalsIgnoreCase("REFRESH_HDVM=N")) {
				System.setProperty("REFRESH_HDVM", "N");
			}
		}

		// "list" turns on list mode. "loadrawdata" takes the argument before it as the array name
		// filter, so it must not be the first argument.
		for (int aiNo = 0; aiNo < arg.length; aiNo++) {
			if (arg[aiNo].equalsIgnoreCase("list")) {
				listArrays = true;
			} else if (arg[aiNo].equalsIgnoreCase("loadrawdata")
					&& aiNo > 0) {
				arraysToProcess = arg[aiNo - 1];
			}
		}

		try {
			localhost = StandAloneAppStartUtil.getLocalHost();
			init(null);
			LogWriter.log.info("The localhost is --> " + localhost);

			List collectors = null;
			if (CollectorConf.props.getMetaDataCollectors() != null
					&& CollectorConf.props.getMetaDataCollectors()
							.getMetaDataCollector() != null) {
				collectors = CollectorConf.props.getMetaDataCollectors()
						.getMetaDataCollector();
				int aiSize = collectors.size();
				for (int aiNo = 0; aiNo < aiSize; aiNo++) {
					mainProps = (MetaDataCollectorsType.MetaDataCollectorType) collectors.get(aiNo);
					new StorageArrayChildThread(
							appHome, mainProps.getCollectorHeader()
									.getSubSystemId() + "", mainProps
									.getCollectorHeader().getID(), false);
				}
			}
		} catch (Throwable aoExec) {
			System.out
					.println("There was an issue capturing data from Hitachi Device Manager!!!");
			aoExec.printStackTrace();
		}
		uninit();
		System.exit(0);
	}
}
