/*
 * Collects storage array data from a device-manager server through a StorageDriver and posts it,
 * array by array, to a receiver servlet, recording each failure as a MsgLog in threadMessages.
 * process() casts the inherited driver handle and runs generateStorageArrayHDTDetails. Failures
 * that escape that method become one run-level message, while a failure on a single array is
 * logged against that array and the loop moves on. For each VSP-type array the code first posts
 * the array to obtain a numeric id, then posts its journal pools and its LDEVs in pages, all
 * tagged with that id. processReturnString turns each receiver reply into that id and into the
 * shared status and returnString fields that the log messages read, and main runs the same flow
 * standalone for every configured collector.
 */
package com.renvizo.core.hitachiStorage;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionInitException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionReadException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionWriteException;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.HitachiDeviceManagerAuthenticationException;
import com.renvizo.dc.util.HitachiDeviceManagerConnectionException;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StandAloneAppStartUtil;
import com.renvizo.dc.util.StorageUtil;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.storageAdaptor.StorageDriver;
import com.renvizo.driver.storageAdaptor.hds.HDSStorageArray;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.slf4j.MDC;

/**
 * Child thread that keeps no cache; all collection happens in process(), and the state it reads
 * and writes, such as status, returnString, props, localhost and threadMessages, is inherited from
 * BaseMetaDataChildThread.
 */
public class StorageArrayHDTChildThread extends BaseMetaDataChildThread {

    /**
     * Source tag passed as the last argument to every postObjects call this class makes.
     */
    public static final String      mailSource             = "Hitachi";

    private Vector                  aoItems                = null;

    /**
     * Typed view of the inherited driverHandle, assigned at the start of process();
     * generateStorageArrayHDTDetails calls the driver through it, so calling that public method
     * before process() has run would dereference null.
     */
    private StorageDriver           storageDriverHandle    = null;

    private DbError                 dbError                = null;

    private Exception               genericException       = null;

    private String                  domainPrefix           = null;

    /**
     * Array names to skip, parsed from additional field 7 of the collector properties; it is
     * reassigned only when that field is present, so otherwise a list set on an earlier run stays
     * in effect.
     */
    private ArrayList               excludeArrayList       = null;

    private static int              REFRESH_SLEEP_TIME     = 1;

    private static boolean          listArrays             = false;
    private static String           arraysToProcess        = null;


    /**
     * Takes already loaded config objects and passes them unchanged to the base class.
     */
    public StorageArrayHDTChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig,
            Object aoBackupSystemHandle) throws Exception {
        super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
    }

    /**
     * Standalone constructor used by main; it hands the base class this class's name along with
     * the app home, ids and the ignoreIsActive flag.
     */
    public StorageArrayHDTChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive)
            throws Exception {
        super(asAppHome, asID, asParentId, ignoreIsActive, StorageArrayHDTChildThread.class.getName());
    }

    /**
     * Same as the first constructor, with an explicit app home added.
     */
    public StorageArrayHDTChildThread(String asAppHome, String asID, String asParentID, Object aoConfig,
            Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception {
        super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
    }

    /**
     * Relative path of the receiver servlet; the error messages append it to CollectorConf's URL
     * to show the full endpoint.
     */
    @Override
    protected String getReceiverURL() {
        return "/servlet/storagereceiver";
    }

    @Override
    protected void process() throws Exception {

        LogWriter.log.debug(ID + " Entering.");

        // Cast once per run so the generation code can call the storage-specific driver methods
        // such as getAllStorageArrays and getAllLDEVs.
        storageDriverHandle = (StorageDriver) driverHandle;

        // Sets the JVM-wide user agent that HttpURLConnection sends, with the current time
        // appended so each run carries a distinct value.
        System.setProperty("http.agent", "RENVIZO:HitachiDataCollector:" + System.currentTimeMillis());
        long startTime = System.currentTimeMillis();

        boolean caughtException = false;
        // Reset so the closing log line shows only the code that processReturnString set during
        // this run.
        status = "";

        // Only failures that escape generateStorageArrayHDTDetails land here, such as an error
        // while listing the arrays, since errors inside one array are handled per array.
        // Exceptions of any type not listed propagate out of process().
        try {
            generateStorageArrayHDTDetails();
        } catch (DbError aoDbExec) {
            // The DbError is wrapped in a plain Exception before reaching logDbError, which then
            // wraps it once more as a LogException.
            logDbError(new Exception(aoDbExec));
            LogWriter.log.error("Caught a Db Error while saving StorageArray Details.", aoDbExec);
            caughtException = true;
        } catch (ConnectException aoConExec) {
            logError(aoConExec);
            LogWriter.log.error("Caught a ConnectException while saving StorageArray Details.", aoConExec);
            caughtException = true;
        } catch (IOException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a IOException while saving StorageArray Details.", aoIOExec);
            caughtException = true;
        } catch (HitachiDeviceManagerConnectionException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a HitachiDeviceManagerConnectionException while saving StorageArray Details.", aoIOExec);
            caughtException = true;
        } catch (HitachiDeviceManagerAuthenticationException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a HitachiDeviceManagerAuthenticationException while saving StorageArray Details.", aoIOExec);
            caughtException = true;
        } catch (RENVIZODatarcvrConnectionWriteException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a RENVIZODatarcvrConnectionWriteException while saving StorageArray Details.", aoIOExec);
            caughtException = true;
        } catch (RENVIZODatarcvrConnectionInitException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a RENVIZODatarcvrConnectionInitException while saving StorageArray Details.", aoIOExec);
            caughtException = true;
        }

        // caughtException chooses between the success line and the retry line; in both cases
        // status holds the last code from processReturnString, such as 1011 or 999.
        if (!caughtException) {
            LogWriter.log.info("Done StorageArray Details Generation!!! " + status);
        } else {
            LogWriter.log.info("The system encountered an issue while generating StorageArray HDT Details. Will try again later!!! " + status);
            LogWriter.log.error("Return String if any --> " + returnString);
        }
        LogWriter.log.debug(ID + " Exit." + (System.currentTimeMillis() - startTime));
    }

    /**
     * Left empty; the fields process() sets are simply overwritten on the next run.
     */
    @Override
    protected void cleanup() {

    }

    /**
     * Builds an ERROR, DATA_CAPTURE_FAILURE message for a run-level failure and appends it to
     * threadMessages. Summary, resolution and detail are chosen by exception type: device-manager
     * connection, device-manager authentication, or receiver init and write failures. Any other
     * type, such as the ConnectException or IOException passed from process(), gets none of the
     * three texts and carries only the attached exception.
     */
    private void logError(Exception aoExec) {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(),
                StorageArrayHDTChildThread.class.getName(), driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        // The host name recorded is the configured server address of the backup product
        // connection, not the local machine.
        msgLog.setHostName(props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());        
        
        if (aoExec instanceof HitachiDeviceManagerConnectionException)  {
        	msgLog.setSummary("Connection error while trying to connect to Hitachi Device Manager " + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        	msgLog.setResolution("Please ensure that the data collector server " + localhost.getHostName() + " can communicate" +
            		" with Hitachi Device Manager at " + props.getMetaDataCollectorHeader().getBackupSoftwareHome() );
        	msgLog.setDetail("Seems like there is a network issue preventing the data collector server " + localhost.getHostName() + " from communicating" +
            		" with Hitachi Device Manager at " + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        } else if (aoExec instanceof HitachiDeviceManagerAuthenticationException)  {
        	msgLog.setSummary("Authentication error while trying to connect to Hitachi Device Manager " + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        	msgLog.setResolution("Please ensure that the credentials configured to communicate with Hitachi Device Manager at " + props.getMetaDataCollectorHeader().getBackupSoftwareHome() + " is valid."); 
        	msgLog.setDetail("The data collector server " + localhost.getHostName() + " received an authentication error while communicating" +
            		" with Hitachi Device Manager at " + props.getMetaDataCollectorHeader().getBackupSoftwareHome() + ". Please make sure the userId/password" +
            				" that was configured in the Hitachi Array Collector Policy is valid.");
        } else if (aoExec instanceof RENVIZODatarcvrConnectionWriteException 
        		|| aoExec instanceof RENVIZODatarcvrConnectionInitException) {
            msgLog.setSummary("Connection error while trying to connect to the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
            msgLog.setResolution("Please ensure that the data collector server " + localhost.getHostName() + " can communicate" +
                    " with the Portal at " + CollectorConf.props.getURL()  + getReceiverURL());
            msgLog.setDetail("Seems like there is a network issue preventing the data collector server " + localhost.getHostName() + " from communicating" +
                    " with the Portal at " + CollectorConf.props.getURL() + getReceiverURL());            	
        }
               
        // A LogException is attached as it is; anything else is wrapped, so the message always
        // carries a LogException.
        if (aoExec instanceof LogException) {
            msgLog.setLogException((LogException) aoExec);
        } else {
            msgLog.setLogException(new LogException(aoExec));
        }
        LogWriter.log.info("{}", msgLog);
        // At validate level 2 the message is also echoed to the console after a banner; other
        // levels only write it to the log.
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
            System.out.println();
            System.out.println();
            System.out.println("There was an issue while trying to capture data from Hitachi Device Manager!!!");
            msgLog.printToConsole();
            System.out.println();
        }
        threadMessages.add(msgLog);
    }

    /**
     * Same shape as logError, but for database failures. The detail quotes returnString, the
     * trimmed last receiver reply, which is the reply containing SQLException when the DbError
     * came from processReturnString.
     */
    private void logDbError(Exception aoExec) {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(),
                StorageArrayHDTChildThread.class.getName(), driverHandle.getVendorId());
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
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
            System.out.println();
            System.out.println();
            System.out.println("There was an issue while trying to capture data from Hitachi Device Manager!!!");
            msgLog.printToConsole();
            System.out.println();
        }
        threadMessages.add(msgLog);
    }

    /**
     * Records a WARN-level message with no exception attached; a null summary, resolution or
     * detail leaves that field unset, as the empty-array path does with its null detail.
     */
    private void logGenericMessage(String summary, String resolution, String detail) {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(),
                StorageArrayHDTChildThread.class.getName(), driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setLevel(MsgConstants.Level.WARN);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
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
            System.out.println("There was an issue while trying to capture data from Hitachi Device Manager!!!");
            msgLog.printToConsole();
            System.out.println();
        }
        threadMessages.add(msgLog);
    }	    	    

    /**
     * Per-array variant of logError: each text names the array and its object id, and it adds a
     * case for RENVIZODatarcvrConnectionReadException that the run-level variant lacks. Any other
     * exception type gets no texts, only the attached exception.
     */
    private void logErrorForArray(String storageArrayName, String storageArrayObjectId, Exception aoExec) {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(),
                StorageArrayHDTChildThread.class.getName(), driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setHostName(props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        if (aoExec instanceof HitachiDeviceManagerConnectionException)  {
        	msgLog.setSummary("Connection error while trying to connect to the Hitachi Device Manager " + props.getMetaDataCollectorHeader().getBackupSoftwareHome() + 
        			" while trying to capture information for Storage Array " + storageArrayName + " (ObjectId: " + storageArrayObjectId + ")");
        	msgLog.setResolution("Please ensure that the data collector server " + localhost.getHostName() + " can communicate" +
            		" with Hitachi Device Manager at " + props.getMetaDataCollectorHeader().getBackupSoftwareHome() );
        	msgLog.setDetail("Seems like there is a network issue preventing the data collector server " + localhost.getHostName() + " from communicating" +
            		" with Hitachi Device Manager at " + props.getMetaDataCollectorHeader().getBackupSoftwareHome() + 
            		" while trying to capture information for Storage Array " + storageArrayName + " (ObjectId: " + storageArrayObjectId + ")");
        } else if (aoExec instanceof HitachiDeviceManagerAuthenticationException)  {
        	msgLog.setSummary("Authentication error while trying to connect to the Hitachi Device Manager " + props.getMetaDataCollectorHeader().getBackupSoftwareHome() + 
        			" while trying to capture information for Storage Array " + storageArrayName + " (ObjectId: " + storageArrayObjectId + ")");
        	msgLog.setResolution("Please ensure that the credentials configured to communicate with Hitachi Device Manager at " + props.getMetaDataCollectorHeader().getBackupSoftwareHome() + " is valid."); 
        	msgLog.setDetail("The data collector server " + localhost.getHostName() + " received an authentication error while communicating" +
            		" with Hitachi Device Manager at " + props.getMetaDataCollectorHeader().getBackupSoftwareHome() + 
            		" while trying to capture and save information for Storage Array " + storageArrayName + " (ObjectId: " + storageArrayObjectId + ")" +
            		". Please make sure the userId/password" +
            		" that was configured in the Hitachi Array Collector Policy is valid.");
        } else if (aoExec instanceof RENVIZODatarcvrConnectionWriteException 
        		|| aoExec instanceof RENVIZODatarcvrConnectionInitException) {
            msgLog.setSummary("Connection error while trying to connect to the Portal at " + CollectorConf.props.getURL() + getReceiverURL() + 
        			" while trying to capture information for Storage Array " + storageArrayName + " (ObjectId: " + storageArrayObjectId + ")");
            msgLog.setResolution("Please ensure that the data collector server " + localhost.getHostName() + " can communicate" +
                    " with the Portal at " + CollectorConf.props.getURL()  + getReceiverURL());
            msgLog.setDetail("Seems like there is a network issue preventing the data collector server " + localhost.getHostName() + " from communicating" +
                    " with the Portal at " + CollectorConf.props.getURL() + getReceiverURL() +  
                    " while trying to capture information for Storage Array " + storageArrayName + " (ObjectId: " + storageArrayObjectId + ")");            	
        } else if (aoExec instanceof RENVIZODatarcvrConnectionReadException) {
            msgLog.setSummary("Encountered Connection or Application error while trying to connect and save data to the Portal at " + CollectorConf.props.getURL() + getReceiverURL() + 
        			" for Storage Array " + storageArrayName + " (ObjectId: " + storageArrayObjectId + ")");
            msgLog.setResolution("Please ensure that the data collector server " + localhost.getHostName() + " can communicate" +
                    " with the Portal at " + CollectorConf.props.getURL()  + getReceiverURL() + " . Also verify if there are any stack trace" +
                    " messages in the /opt/tomcat/logs/datarcvr.log file on the Portal Server. If you find a stack trace, you may" +
                    " require the assistance of Support to resolve this issue.");
            msgLog.setDetail("Seems like there is a network or an application issue that is preventing the data collector server " + localhost.getHostName() + " from communicating" +
                    " with the Portal at " + CollectorConf.props.getURL() + getReceiverURL() +  
                    " while trying to save information" +
            		" for Storage Array " + storageArrayName + " (ObjectId: " + storageArrayObjectId + ")");            	
        }        	

        // Unlike the other helpers, aoExec is null-checked here, so a call without an exception
        // still records the message.
        if (aoExec != null) {
        	if (aoExec instanceof LogException) {
        		msgLog.setLogException((LogException) aoExec);
        	} else {
        		msgLog.setLogException(new LogException(aoExec));
        	}
        }
        LogWriter.log.info("{}", msgLog);
        // In the per-array helpers, validate levels 1 and 2 both print FAILED followed by the
        // message.
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
            System.out.print("FAILED" + "\n");
            msgLog.printToConsole();
        }
        threadMessages.add(msgLog);
    }

    /**
     * Per-array database error message; like logDbError it quotes returnString, so the detail
     * shows the receiver's last reply, the one that came back for this array's failing post.
     */
    private void logDbErrorForArray(String storageArrayName, String storageArrayObjectId, Exception aoExec) {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(),
                StorageArrayHDTChildThread.class.getName(), driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
        msgLog.setHostName(props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);

        msgLog.setSummary("Caught a database error while saving data for Storage Array " + storageArrayName + " (ObjectId: " + storageArrayObjectId + ")");
        msgLog.setResolution("There was a database error while saving data for Storage Array " + storageArrayName + 
                " (ObjectId: " + storageArrayObjectId + "). Resolution UNKNOWN");
        msgLog.setDetail("The Data Collector encountered the following database error \"" + returnString + "\" while saving data for Storage Array " + storageArrayName + 
                " (ObjectId: " + storageArrayObjectId + ")");
            	
        if (aoExec instanceof LogException) {
            msgLog.setLogException((LogException) aoExec);
        } else {
            msgLog.setLogException(new LogException(aoExec));
        }
        LogWriter.log.info("{}", msgLog);
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
            System.out.print("FAILED" + "\n");
            msgLog.printToConsole();
        }
        threadMessages.add(msgLog);
    }	    
    
    
    /**
     * Lists every array from the driver, drops excluded names, and for each array of display type
     * VSP posts the array, its journal pools and its LDEVs. The array post must come first,
     * because the id it returns goes into slot 1 of every later payload. Each array runs in its
     * own try block, so a failure on one array is logged with its name and object id and the loop
     * continues with the next.
     */
    public void generateStorageArrayHDTDetails() throws DbError, Exception {

    	// Page size for LDEV requests, default 2048, which the system property overrides. A
    	// missing property makes parseInt(null) throw NumberFormatException, as does a non-numeric
    	// value, and the empty catch then keeps the default. The value must be positive for the
    	// paging loop below to advance.
    	int HDVM_MAX_ELEMENTS = 2048;
    	try {
    		HDVM_MAX_ELEMENTS = Integer.parseInt(System.getProperty("HDVM_MAX_ELEMENTS"));
    	} catch (Exception e) {}
    	
    	
        // When the driver returns no arrays, the run ends with a warning message and nothing is
        // posted.
        ArrayList storageArrayList = storageDriverHandle.getAllStorageArrays();
        int aiStgSize = storageArrayList.size();

        if (aiStgSize == 0) {
            LogWriter.log.info("The Data Collector was unable to retrieve data from Hitachi Device Manager: " + props.getMetaDataCollectorHeader().getBackupSoftwareHome() );
            logGenericMessage("The Data Collector was unable to retrieve data from Hitachi Device Manager: " + props.getMetaDataCollectorHeader().getBackupSoftwareHome(), 
            		"Please verify that " + props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + 
            		" is the correct IP Address/name of Hitachi Device Manager. Please verify that the data collector server " + localhost.getHostName() + " can communicate" +
            		" with " + props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress(),
            		null);
            return;
        }
        
        ArrayList filteredArrayList = null;
        
        if (props.getAdditionalFields() != null
        		&& props.getAdditionalFields().getField7() != null) {
        	String excludeArrayString = props.getAdditionalFields().getField7();
        	excludeArrayList = StorageUtil.getArrayNameList(excludeArrayString);
        }
        
        // Exclusion is by exact name through ArrayList.contains, so a name that differs in case or
        // spacing is kept. For example, arrays A, B and C with exclude list [B] leave A and C.
        if (excludeArrayList != null) {
        	// Drop the arrays whose names are in the exclude list
        	filteredArrayList = new ArrayList();
            for (int aiNo = 0; aiNo < aiStgSize; aiNo++) {
                HDSStorageArray stgArray = (HDSStorageArray) storageArrayList.get(aiNo);
                String strArrayName = stgArray.getName();
                if (excludeArrayList.contains(strArrayName)) {
                	continue;
                } else {
                	filteredArrayList.add(stgArray);
                }            	
            }
            storageArrayList = filteredArrayList;
        }
        
        // Recomputed because filtering may have removed every array; the second empty check then
        // reports the same warning as an empty listing would.
        aiStgSize = storageArrayList.size();
        
        if (aiStgSize == 0) {
            LogWriter.log.info("The Data Collector was unable to retrieve data from Hitachi Device Manager: " + props.getMetaDataCollectorHeader().getBackupSoftwareHome() );
            logGenericMessage("The Data Collector was unable to retrieve data from Hitachi Device Manager: " + props.getMetaDataCollectorHeader().getBackupSoftwareHome(), 
            		"Please verify that " + props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + 
            		" is the correct IP Address/name of Hitachi Device Manager. Please verify that the data collector server " + localhost.getHostName() + " can communicate" +
            		" with " + props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress(),
            		null);
            return;
        }        


        for (int i = 0; i < aiStgSize; i++) {

        	HDSStorageArray stgArray = (HDSStorageArray) storageArrayList.get(i);
        	// Compared with equals, so a null display type throws NullPointerException, which the
        	// catch below logs against this array. Arrays of any other type are skipped without a
        	// message.
        	String strArrayType = stgArray.getDisplayArrayType();
        	
        	try {        		
        		if (strArrayType.equals("VSP")) {    									
        			
        			String storageArrayObjectId = null;
        			
        			// oaObj2 is the payload for the array post and oaObj3 the payload for the
        			// child posts; slot 0 of both holds 21, and slot 1 holds the array reference.
        			Object[] oaObj2 = new Object[3];
        			Object[] oaObj3 = new Object[4];        		
        			
        			oaObj2[0] = new Integer(21);
        			oaObj3[0] = new Integer(21);
        			boolean isHDTThread=true;
        			long lStorageArrayID = 0;
        			
        			// Building Storage Array Object
        			oaObj2[1] = masterServerId;
        			// The array's object id goes into slot 1, so the first post sends the object
        			// id and postObjects returns a database id.
        			storageArrayObjectId = stgArray.getObjectID();
        			oaObj2[1] = storageArrayObjectId;   
        			
        			// processReturnString yields -1 when the reply lacks the success marker or
        			// when the number after | does not parse.
        			lStorageArrayID = postObjects(oaObj2, "131", mailSource);
        			
        			// Both 0 and -1 count as no usable id, though the warning text below mentions
        			// only -1.
        			if (lStorageArrayID != -1 && lStorageArrayID != 0) {
        				// From here slot 1 of both payloads holds the database id, so the journal
        				// pool and LDEV posts are tied to the stored array.
        				oaObj2[1] = new Long(lStorageArrayID);        				        			
        				oaObj3[1] = new Long(lStorageArrayID);

        				// Getting All Journal Pools        				
        				ArrayList objJournalPoolList = storageDriverHandle.getAllJournalPools(storageArrayObjectId);
        				// Slot 2 carries the list being sent and slot 3 the isHDTThread flag,
        				// which is always true in this class.
        				oaObj3[2] = objJournalPoolList;
        				oaObj3[3] = new Boolean(isHDTThread);
        				// Sending All Journal Pools	      				
        				postObjects(oaObj3, "125", mailSource);         				

        				// Getting All LDEVs

        				int aiJo = 0;
        				ArrayList LDEVList;
        				// Pages through LDEVs by offset. With the default 2048, and a driver
        				// returning at most that many per call, 5000 LDEVs give offsets 0, 2048
        				// and 4096 and pages of 2048, 2048 and 904, and the short last page ends
        				// the loop. With exactly 4096 a third request at offset 4096 is made, and
        				// its empty page is posted before the loop stops.
        				do {
        					LDEVList = storageDriverHandle.getAllLDEVs(storageArrayObjectId, aiJo, HDVM_MAX_ELEMENTS);
        					oaObj3[2] = LDEVList;
        					oaObj3[3] = new Boolean(isHDTThread);
        					// Sending All LDEVs
        					postObjects(oaObj3, "108", mailSource);  
        					aiJo = aiJo + HDVM_MAX_ELEMENTS;
        				} while (LDEVList.size() >= HDVM_MAX_ELEMENTS);

        			} else {

        				// Reached when the array post gave 0 or -1; the child posts are skipped
        				// for this array only.
        				LogWriter.log.warn("The database returned a -1 StorageArrayID for Storage Array " + stgArray.getObjectID() + "|" + stgArray.getName() + 
        						". Will move on to capture data for the next array.");
        				logGenericMessage("The database returned a -1 StorageArrayID for Storage Array " + stgArray.getObjectID() + "|" + stgArray.getName(), 
        						"The database returned a -1 StorageArrayID for Storage Array " + stgArray.getObjectID() + "|" + stgArray.getName(), 
        						null);
        				
        				// Prints the same FAILED marker the per-array log helpers print, since
        				// logGenericMessage does not print it.
        				if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
        					System.out.print("FAILED" + "\n");
        				}
        				MDC.remove("mdc_hostnamekey");

        			}    									    				    				
        		}
        	} catch (DbError dbExec) {
        		LogWriter.log.error("Caught a Db Error while saving StorageArray Details for " + stgArray.getObjectID() + "|" + stgArray.getName(), dbExec);
                logDbErrorForArray(stgArray.getName(), stgArray.getObjectID(), new Exception(dbExec));        		
        	} catch (Exception aoExec) {
            	LogWriter.log.error("Caught an Exception while saving StorageArray Details for " + stgArray.getObjectID() + "|" + stgArray.getName(), aoExec);
                logErrorForArray(stgArray.getName(), stgArray.getObjectID(), aoExec);        		
        	}
        }
    }

    /**
     * Parses a receiver reply and stores it, trimmed, in returnString. A reply containing
     * SUCCESS_GETTING_STORAGEARRAY_ID sets status 1011 and returns the number after the first |:
     * for "SUCCESS_GETTING_STORAGEARRAY_ID|42" the substring is "42" and 42 is returned. With no
     * |, indexOf gives -1, so the whole string is parsed, parsing fails, and -1 comes back. A
     * reply containing SQLException sets status 999 and throws DbError; any other reply returns -1
     * and leaves status unchanged.
     */
    @Override
    protected long processReturnString(String sReturnString) throws DbError {
        LogWriter.log.info("Got output from Servlet --> " + sReturnString);
        sReturnString = sReturnString.trim();
        returnString = sReturnString;

        if (sReturnString.indexOf("SUCCESS_GETTING_STORAGEARRAY_ID") != -1) {
            status = "1011";

            int index = sReturnString.indexOf("|");
            long lStorrageArrayID = -1;
            try {
                lStorrageArrayID = Long.parseLong(sReturnString.substring(index + 1).trim());
            } catch (NumberFormatException e) {
                lStorrageArrayID = -1;
            }
            return lStorrageArrayID;
        } else if (sReturnString.indexOf("SQLException") != -1) {
            status = "999";
            throw new DbError(status);
        }

        return -1;
    }

    /**
     * Returns the last code set by processReturnString, or the empty string process() starts with
     * until a reply sets one.
     */
    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public synchronized Object getCache() {
        // no cache exists for this child thread

        return null;
    }

    @Override
    public synchronized void setCache(Object serializedCache) {
        // no cache exists for this child thread
    }

    @Override
    public void setCacheTimeout(long timeoutInSecs) {
        // no cache exists for this child thread
    }

    @Override
    public synchronized void clearCache(String serverName) {
        // no cache exists for this child thread
    }

    @Override
    public synchronized void clearCache() {
        // no cache exists for this child thread
    }

    @Override
    protected String getCacheFilename() {
        // no cache exists for this child thread
        return null;
    }

    /**
     * Runs collection standalone: it reads validation flags from the arguments, initialises the
     * base class, then creates one StorageArrayHDTChildThread per configured metadata collector
     * with ignoreIsActive false. Any Throwable is printed to the console.
     */
    public static void main(String[] args) {
        ValidateUtil.initValidateFlag(args);
        // An argument REFRESH_HDVM=N, last or just before noverbose, sets REFRESH_HDVM to N.
        // Otherwise the property is left unset.
        if (args.length > 0 && args[args.length - 1].equalsIgnoreCase("noverbose")) {
            if (args.length > 1 && args[args.length - 2].equalsIgnoreCase("REFRESH_HDVM=N")) {
                System.setProperty("REFRESH_HDVM", "N");
            }
        } else if (args.length > 0 && args[args.length - 1].equalsIgnoreCase("REFRESH_HDVM=N")) {
            System.setProperty("REFRESH_HDVM", "N");
        }  
        // A list argument sets listArrays, and loadrawdata takes the argument just before it as
        // arraysToProcess, so loadrawdata needs a preceding argument.
        for (int aiNo = 0; aiNo < args.length; aiNo++) {
            if (args[aiNo].equalsIgnoreCase("list")) {
                listArrays = true;
            } else if (args[aiNo].equalsIgnoreCase("loadrawdata") && args.length > 1) {
                arraysToProcess = args[aiNo-1];
            }
        }           

        try {
            localhost = StandAloneAppStartUtil.getLocalHost();
            BaseMetaDataChildThread.init(null);        
            LogWriter.log.info("The localhost is --> " + localhost);

            List collectors = null;

            // Both levels are null-checked; without a collector list the run only uninitialises
            // and exits.
            if (CollectorConf.props.getMetaDataCollectors() != null
                    && CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null) {
                collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();

                int aiSize = collectors.size();

                for (int aiNo = 0; aiNo < aiSize; aiNo++) {
                    // Reinitializing static variables to pull in new data.
                    mainProps = (MetaDataCollectorsType.MetaDataCollectorType) collectors.get(aiNo);

                    new StorageArrayHDTChildThread(appHome, mainProps.getCollectorHeader().getSubSystemId() + "",
                            mainProps.getCollectorHeader().getID(), false);
                }
            }
        } catch (Throwable aoExec) {
        	System.out.println("There was an issue capturing data from Hitachi Device Manager!!!");
        	aoExec.printStackTrace();
        }

        // Reached after success or after a caught Throwable, so the base class is always
        // uninitialised and the JVM exits with status 0 in both cases.
        BaseMetaDataChildThread.uninit();
        System.exit(0);
    }


}
