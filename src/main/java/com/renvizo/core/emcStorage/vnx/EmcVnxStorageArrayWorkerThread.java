/*
 * Collects one storage array's data as a thread-pool task and sends it, stage by stage, to the
 * portal's receiver servlet. run() tags the logging context, initialises the driver and calls
 * processArray. processArray fetches each kind of array object from the driver, puts it in a
 * reused map keyed by class name next to the array id, and sends the map through postObjects.
 * postObjects opens a fresh poster per call, writes the master server id and then the map, and
 * passes the servlet's reply to processReturnString, which turns it into an array id, a status
 * string or a thrown DbError. The first post must yield a usable array id before anything else is
 * sent. Failures become MsgLog entries on the caller's shared threadMessages list, and the driver
 * is unloaded whether capture succeeds or fails.
 */
package com.renvizo.core.emcStorage.vnx;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.MemUsage;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ThreadPoolRunnable;
import com.renvizo.dc.util.ThreadPoolThreadMonitor;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXCelerraSystem;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXCheckpoint;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXCifsConfig;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXCifsServer;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXCifsShare;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXControlStation;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXDriver;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXFcDescriptor;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXFileSystem;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXFileSystemCapacityInfo;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXFileSystemCheckpointInfo;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXLogicalNetworkDevice;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMount;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMover;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMoverDnsDomain;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMoverHost;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMoverInterface;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMoverNisDomain;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMoverResourceUsage;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMoverRoute;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXNfsExport;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXPhysicalDevice;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXStoragePool;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXTreeSettings;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXUserQuota;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXVdm;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXVolume;
import com.renvizo.storageProd.emc.vnx.EMC6VNXAuthenticationException;
import com.renvizo.storageProd.emc.vnx.EMC6VNXCelerraSystem;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.MDC;

public class EmcVnxStorageArrayWorkerThread implements ThreadPoolRunnable 
{
	/**
	 * Passed as the post id on every DataPosterPlugin this class opens, so all uploads from this
	 * worker share one source tag.
	 */
	public static final String mailSource = "EMCVNX";	

	/**
	 * This class never assigns this field, so getMonitor returns null.
	 */
	private ThreadPoolThreadMonitor threadMonitor = null;
	private boolean stop = false;	
	private String arrayName = null;
	private long masterServerId;
	private EMCVNXDriver emcVnxDriverHandle = null;
	/**
	 * Owned by the caller and shared across workers; logGenericError appends one MsgLog per failed
	 * array and never removes entries.
	 */
	private ArrayList threadMessages = null;
	private InetAddress localhost = null;
	/**
	 * Holds the last trimmed servlet reply; logDbErrorForArray quotes it, so it must still hold
	 * the reply that caused the DbError.
	 */
	protected String returnString = null;
	/**
	 * Set from successful or SQL-error replies in processReturnString; after a database error it
	 * holds "999" rather than the reply text.
	 */
	private String status = null;
	private long domainId;
	/**
	 * Set only when run catches an error; failures swallowed inside processArray's local try
	 * blocks leave it false.
	 */
	private boolean overallStatusFailed = false;
	
	/**
	 * Only stores its arguments; no driver call or network work happens until run.
	 */
	public EmcVnxStorageArrayWorkerThread(String	arrayName,	long	masterServerId, EMCVNXDriver emcVnxDriverHandle, ArrayList threadMessages, 
			InetAddress localhost, long domainId) {
		this.arrayName = arrayName;	
		this.masterServerId = masterServerId;
		this.emcVnxDriverHandle = emcVnxDriverHandle;
		this.threadMessages = threadMessages;
		this.localhost = localhost;
		this.domainId = domainId;
		threadMonitor = new ThreadPoolThreadMonitor(System.currentTimeMillis());
	}
	
	/**
	 * Errors are logged and end the task rather than propagating, so one failing array cannot stop
	 * the pool from moving on. The MDC key put here is removed in finally so a reused pool thread
	 * does not tag later log lines with this array's name.
	 */
	public void run() {
		MDC.put("mdc_hostnamekey",	arrayName);			
		MemUsage.show("Starting to capture data for Array: " + arrayName);
		try {
			// The instance name must be set before init, and processArray later reads it back as
			// the array address.
			emcVnxDriverHandle.setInstanceName(arrayName);
			// When ValidateUtil.validate is 1 or 2, progress is also printed to the console;
			// logGenericError prints the matching FAILED marker.
			if (ValidateUtil.validate ==	ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate ==	ValidateUtil.OBJECT_DATA_VERBOSE) {
				System.out.println();
				System.out.print("\tProcessing data for " + arrayName +	": ");
			}
			emcVnxDriverHandle.init();
			processArray();
		} catch (DbError	dbError) {
			overallStatusFailed = true;
			LogWriter.log.error("Caught a database error ( " + dbError.getMessage() + ") while persisting for " + arrayName + ". " +
					"Will move on to capture data for the next array.", dbError);
			// The DbError is wrapped in an Exception so it fits logGenericError's parameter; its
			// text reaches the message through returnString.
			logDbErrorForArray(arrayName,	new Exception(dbError));
			return;
		} catch (Exception	aoE) {
			overallStatusFailed = true;
			LogWriter.log.error("Encountered an error ( " + aoE.getMessage() + ") while trying to save data for " + arrayName + ". " +
					"Will move on to capture data for the next array.", aoE);
			logErrorForArray(arrayName,	aoE);
			return;
		}finally {
			MemUsage.show("Done capturing data for Array: " + arrayName);				
			try	{
				emcVnxDriverHandle.unload();
			}catch(Exception e) {
				LogWriter.log.error("Exception while closing connection to socket" +  e.toString());
			}
			MDC.remove("mdc_hostnamekey");
		}
	}
	
	
	/**
	 * Builds one error MsgLog tagged with this collector's id, the master server id and the
	 * driver's vendor id. An exception that is already a LogException is attached as is; any other
	 * is wrapped in a new one. The entry is logged, echoed to the console in validate modes 1 and
	 * 2, then added to threadMessages.
	 */
	private void logGenericError(String summary, String resolution, String detail, String hostName, Exception aoExec) {
		MsgLog msgLog =	new MsgLog(CollectorConf.props.getID(), masterServerId, "com.renvizo.core.emcStorage.vnx", emcVnxDriverHandle.getVendorId());
		msgLog.setProbeType(MsgConstants.getProbeTypeName("EMC VNX Array Child Thread"));
		msgLog.setHostName(hostName);
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		msgLog.setSummary(summary);
		msgLog.setResolution(resolution);
		msgLog.setDetail(detail);
		
		if (aoExec	instanceof LogException){ 
			msgLog.setLogException((LogException) aoExec);
		}else { 
			msgLog.setLogException(new LogException(aoExec));
		} 	
		LogWriter.log.info("{}",	msgLog);
		if (ValidateUtil.validate ==	ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate ==	ValidateUtil.OBJECT_DATA_VERBOSE) {
			System.out.print("FAILED\n");
			msgLog.printToConsole();
		}			
		synchronized (threadMessages) {
			threadMessages.add(msgLog);
		}
	}
	
	/**
	 * Chooses message text by exception type; any type not tested below keeps the generic support
	 * text. Since ConnectException extends IOException in the standard library, the first test is
	 * met by any IOException, such as a socket timeout.
	 */
	private void logErrorForArray(String	hostName,	Exception	aoExec) {
		//	defaults used when the error is not recognised
		String summary = "Unknown Error";
		String resolution = "Please contact support.";
		String detail = "The data collector encountered an unknow error while capturing data for " + hostName +
						" please contact support for resolution.";

		if((aoExec instanceof	ConnectException) || (aoExec instanceof	IOException)) {
			// The summary names both possible endpoints because an IOException may come from the
			// array connection or from the servlet upload in postObjects.
			summary = "Connection error while trying to connect to " + hostName + ", or the Portal at " +
					  CollectorConf.props.getURL() + "/servlet/vnxreceiver";
			resolution = "Please ensure that the data collector server " +
					   localhost.getHostName() + " can communicate with " +
					   hostName +
					   ". Please verify if the EMC VNX Storage System's address is correct. If problem persists even after verifying network connectivity between " +
					   "the data collector and EMC VNX Storage System, then verify if the data collector can communicate with the " +
					   "Portal at " + CollectorConf.props.getURL() + "/servlet/vnxreceiver";
			detail = "Seems like there is a network issue preventing the data collector server " +
					 localhost.getHostName() + " from communicating with " + hostName +
					 ". Please verify if the EMC VNX Storage System's address is correct. If problem persists even after verifying network connectivity " +
					 "between the data collector and EMC VNX Storage System, then verify if the data collector can communicate with the " + 
					 "Portal at " + CollectorConf.props.getURL() + "/servlet/vnxreceiver";
		} else	if	(aoExec	instanceof EMC6VNXAuthenticationException) {
			// The cast is safe only inside this branch; getLoginDetails supplies the user named in
			// the summary.
			EMC6VNXAuthenticationException exc =	(EMC6VNXAuthenticationException)aoExec;
			summary = "Issue while login into " + hostName + " with username " + exc.getLoginDetails();
			resolution =	"Please verify the userId/password that was configured for " + hostName + 
						    ". Please ensure the correct" +	
						    " userId/password has been configured in the Collector Policy for " + hostName;
			detail = "The Data Collector was unable authenticate itself with " + hostName + " due to incorrect userId/password. Please" +
					 " verify the userId/password and if required update the Collector Policy for " + hostName;
		}
		logGenericError(summary, resolution, detail, hostName, aoExec);
	}
		
	/**
	 * Database failures get fixed summary and resolution text; the detail quotes returnString,
	 * which processReturnString stored just before throwing, so the raw SQLException reply from
	 * the servlet appears in the message.
	 */
	private void logDbErrorForArray(String	hostName,	Exception	aoExec) {
		String summary = "Caught a database error while saving data for " + hostName;
		String resolution = "There was a database error while saving data for " + hostName + " Resolution UNKNOWN";
		String detail = "The Data Collector encountered the following database error \"" + returnString + "\" while saving data for " + hostName; 
		logGenericError(summary, resolution, detail, hostName, aoExec);
	}
		
	public	ThreadPoolThreadMonitor	getMonitor() {
		return threadMonitor;
	}
	
	public void	stop() {
		stop = true;
	}
	
	/**
	 * Returns null when there is no driver or when reading its instance name throws, so callers
	 * must handle null.
	 */
	public String getName() {
		if(this.emcVnxDriverHandle	!=	null)
			try {
				return	emcVnxDriverHandle.getInstanceName();
			}catch(Exception e) {
				LogWriter.log.error("Driver InstanceName is invalid!",	e);
				return null;
			}
		else
			return	null;
	}

	public String getStatus() {
		return	status;
	}
	
	public boolean isOverallStatusFailed() {
		return	overallStatusFailed;
	}
	
	/**
	 * Sends the array's data in a fixed order of posts, all sharing one map that is cleared after
	 * each post so every upload carries only its own keys. Stages outside a local try abort the
	 * rest of the capture on any exception, which run then reports. Stages from the free-volume
	 * list onward each sit in their own try, so their failures are logged and skipped.
	 */
	private void processArray() throws Exception, DbError{
			Stopwatch	timer	=	new Stopwatch();
			HashMap objVNXObjects =	new HashMap();
			// Set to -1 before any data is fetched from the driver.
			emcVnxDriverHandle.setDataElementIndex(-1);
			String strVnxIpAddress =	emcVnxDriverHandle.getInstanceName();
			LogWriter.log.info("Array IP Address: "	+	emcVnxDriverHandle.getInstanceName());
			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate ==	ValidateUtil.OBJECT_DATA_VERBOSE)	{
				System.out.println();
				System.out.print("\tProcessing data for "	+	arrayName	+	": ");
			}
			//	get the Array Info from the	client driver
			EMC6VNXCelerraSystem emcvnxSystem = emcVnxDriverHandle.getEMCVNXSystem();
			
			LogWriter.log.debug("emcVnxSystem: "	+	emcvnxSystem);
			// With no system object nothing is posted, and the task ends without an error message
			// or a change to overallStatusFailed.
			if (emcvnxSystem ==	null) {
				LogWriter.log.info("The Data Collector was unable to retrieve data from the Storage Array: " + 
						emcVnxDriverHandle.getInstanceName());
				return;
			}
			//	Persist	Array Info
			objVNXObjects.put("EMC_VNX_DEV_MGR_ID",	masterServerId);
			objVNXObjects.put(EMCVNXCelerraSystem.class.getName(), emcvnxSystem);
			// Returns a positive id only when the reply carries the system-persisted marker
			// followed by a number after "|"; every other reply gives -1.
			long lVNXStorageArrayID	=	postObjects(objVNXObjects, 	"502");
			objVNXObjects.clear();			
			
			//	check if we have a valid	StorageArrayID To	carry on. 			
			if (lVNXStorageArrayID !=	-1 && lVNXStorageArrayID !=	0)	{
				if	(emcvnxSystem	!=	null) {
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID",	lVNXStorageArrayID);
						// Posts that carry only the array id send no object lists; from here on,
						// post return values are ignored, though a DbError thrown by any of them
						// still aborts the capture.
						postObjects(objVNXObjects, "522");
						objVNXObjects.clear();
						
						//	============	get	control station data
						ArrayList objControlStationList = emcVnxDriverHandle.getEMCVNXControlStation();
						LogWriter.log.debug("objControlStationList: "	+	objControlStationList);
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID",	lVNXStorageArrayID);
						objVNXObjects.put(EMCVNXControlStation.class.getName(), objControlStationList);
						postObjects(objVNXObjects, "503");
						objVNXObjects .clear();
						objControlStationList =	null;
						
						//	============	get	Mover	Host data
						ArrayList objMoverHostList = emcVnxDriverHandle.getEMCVNXMoverHost();
						LogWriter.log.debug("objMoverHostList: "	+	objMoverHostList);
						
						//	============	get	Vdm data
						ArrayList objVdmList = emcVnxDriverHandle.getEMCVNXVdm();
						LogWriter.log.debug("objVdmList: "	+	objVdmList);
						
						//	============	get	Mover Params data
						ArrayList objMoverParamsList = emcVnxDriverHandle.getEMCVNXMoverParams();
						LogWriter.log.debug("objMoverParamsList: "	+	objMoverParamsList);
						
						//	============	get	Cifs Config data
						ArrayList objCifsConfigList = emcVnxDriverHandle.getEMCVNXCIFSConfigParams();
						LogWriter.log.debug("objCifsConfigList: "	+	objCifsConfigList);


						ArrayList objCifsServerList = emcVnxDriverHandle.getEMCVNXCIFSServers();
						LogWriter.log.debug("objCifsServerList: "	+	objCifsServerList);

						//	============  Get Physical Devices and Fc Descriptors from Mover Objects
						List objPhysicalDeviceList = new ArrayList();
						List objFcDescriptorList = new ArrayList();
						// One try covers the whole loop, so an error on one mover host ends the
						// loop: hosts already visited keep their devices and usage, later hosts
						// contribute nothing, and only a warning is logged.
						try {
							if (objMoverHostList !=	null) {
								for	(int j=0;	j	< objMoverHostList.size();	j++) {
									EMCVNXMoverHost	objMoverHost = null;
									objMoverHost = (EMCVNXMoverHost)objMoverHostList.get(j);
									if (objMoverHost.getPhysicalDeviceList() !=	null){
										objPhysicalDeviceList.addAll(objMoverHost.getPhysicalDeviceList());
									}
									if (objMoverHost.getFcDescriptorList() !=	null){
										objFcDescriptorList.addAll(objMoverHost.getFcDescriptorList());
									}
									
									String strMoverID =	objMoverHost.getMoverHost();
									// Only the first resource-usage entry is attached to the host;
									// a null or empty list leaves the host without one.
									ArrayList objMoverResourceUsageList =	emcVnxDriverHandle.getEMCVNXDateMoverMemUsage(strMoverID);
									if (objMoverResourceUsageList !=	null &&	objMoverResourceUsageList.size() > 0) {
										EMCVNXMoverResourceUsage objMoverResourceUsage =	(EMCVNXMoverResourceUsage)	objMoverResourceUsageList.get(0);
										objMoverHost.setMoverResourceUsage(objMoverResourceUsage);
									}
								}
							}
						} catch (Exception e) {
							LogWriter.log.warn("Not able to get Mover Resource usage"	+	 emcVnxDriverHandle.getInstanceName());
						}
						// Mover hosts are posted after the loop so any resource usage attached
						// above is sent with them.
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID", lVNXStorageArrayID);
						objVNXObjects.put(EMCVNXMoverHost.class.getName(),	objMoverHostList);
						objVNXObjects.put(EMCVNXMover.class.getName(),	objMoverParamsList);
						objVNXObjects.put(EMCVNXCifsConfig.class.getName(),	objCifsConfigList);
						objVNXObjects.put(EMCVNXCifsServer.class.getName(),	objCifsServerList);
						postObjects(objVNXObjects, 	"539");
						objVNXObjects.clear();
						// Dropping these references after posting, together with clearing the map,
						// lets large lists be reclaimed while later stages run.
						objMoverHostList = null;
						objMoverParamsList =	null;

						// ======get logical network devices
						ArrayList objLogicalNetworkDeviceList =	emcVnxDriverHandle.getEMCVNXLogicalNetworkDevices();
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID", lVNXStorageArrayID);
						objVNXObjects.put(EMCVNXLogicalNetworkDevice.class.getName(),	objLogicalNetworkDeviceList);
						postObjects(objVNXObjects,	"548");
						objVNXObjects.clear();
						objLogicalNetworkDeviceList =	null;

						// ========get Mover Interfaces
						ArrayList	objMoverInterfaceList =	emcVnxDriverHandle.getEMCVNXMoverInterfaces();
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID", lVNXStorageArrayID);
						objVNXObjects.put(EMCVNXMoverInterface.class.getName(),	objMoverInterfaceList);
						postObjects(objVNXObjects,	"549");
						objVNXObjects.clear();
						objMoverInterfaceList =	null;
						
						// ========	get Mover Routes
						ArrayList	objMoverRouteList	= emcVnxDriverHandle.getEMCVNXMoverRoutes();
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID", lVNXStorageArrayID);
						objVNXObjects.put(EMCVNXMoverRoute.class.getName(), objMoverRouteList);
						postObjects(objVNXObjects,	"550");
						objVNXObjects.clear();
						objMoverRouteList	= null;

						// ========Get Mover Dns Domain
						ArrayList	objMoverDnsDomainList =	emcVnxDriverHandle.getEMCVNXMoverDnsDomain();
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID", lVNXStorageArrayID);
						objVNXObjects.put(EMCVNXMoverDnsDomain.class.getName(), objMoverDnsDomainList);
						postObjects(objVNXObjects,	"551");
						objVNXObjects.clear();
						objMoverDnsDomainList =	null;

						// =======Get Mover Nis Domain
						ArrayList objMoverNisDomainList = emcVnxDriverHandle.getEMCVNXMoverNisDomain();
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID", lVNXStorageArrayID);
						objVNXObjects.put(EMCVNXMoverNisDomain.class.getName(), objMoverNisDomainList);
						postObjects(objVNXObjects,	"552");
						objVNXObjects.clear();
						objMoverNisDomainList =	null;

						// Reuses the CIFS config and server lists already sent in the mover batch,
						// so they are uploaded twice, once with each parent list.
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID",	lVNXStorageArrayID);
						objVNXObjects.put(EMCVNXVdm.class.getName(), objVdmList);
						objVNXObjects.put(EMCVNXCifsConfig.class.getName(),	objCifsConfigList);
						objVNXObjects.put(EMCVNXCifsServer.class.getName(),	objCifsServerList);
						postObjects(objVNXObjects, 	"538");
						objVNXObjects.clear();
						objVdmList = null;
						objCifsConfigList =	null;
						objCifsServerList =	null;

						//	============	Now	Persisting Physical Devices and Fc Descriptors from Mover Objects
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID",	lVNXStorageArrayID);
						objVNXObjects.put(EMCVNXPhysicalDevice.class.getName(),	objPhysicalDeviceList);
						objVNXObjects.put(EMCVNXFcDescriptor.class.getName(), objFcDescriptorList);
						postObjects(objVNXObjects, 	"517");
						objVNXObjects.clear();
						objFcDescriptorList =	null;
						objPhysicalDeviceList =	null;
						
						// Sends only the array id with no object list.
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID",	lVNXStorageArrayID);
						postObjects(objVNXObjects, 	"534");
						objVNXObjects.clear();

						//	============	get	storage pool data
						ArrayList objStoragePoolList = emcVnxDriverHandle.getEMCVNXStoragePools();
						LogWriter.log.debug("objStoragePoolList: "	+	objStoragePoolList);
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID",	lVNXStorageArrayID);
						objVNXObjects.put(EMCVNXStoragePool.class.getName(), objStoragePoolList);
						postObjects(objVNXObjects, 	"508");
						objVNXObjects.clear();
						objStoragePoolList = null;

						// Sends only the array id; it follows the storage pool post.
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID",	lVNXStorageArrayID);
						postObjects(objVNXObjects, 	"535");
						objVNXObjects.clear();

						//	============	get	file system and capabilities data
						ArrayList objFileSystemList = emcVnxDriverHandle.getEMCVNXFileSystemsAndCapabilities();
						LogWriter.log.debug("objFileSystemList: "	+	objFileSystemList);
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID",	lVNXStorageArrayID);
						objVNXObjects.put(EMCVNXFileSystem.class.getName(),	objFileSystemList);
						postObjects(objVNXObjects, 	"512");
						objVNXObjects.clear();
						objFileSystemList =	null;

						// Sends only the array id; it follows the file system post.
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID",	lVNXStorageArrayID);
						postObjects(objVNXObjects, 	"536");
						objVNXObjects.clear();

						//	============	get	volume list	data
						ArrayList objVolumeList = emcVnxDriverHandle.getEMCVNXVolume();
						LogWriter.log.debug("objVolumeList: "	+	objVolumeList);
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID",	lVNXStorageArrayID);
						objVNXObjects.put(EMCVNXVolume.class.getName(), objVolumeList);
						// Volumes and, below, free volumes are both posted under the volume class
						// key with the same type, in two separate uploads.
						postObjects(objVNXObjects, 	"506");
						objVNXObjects.clear();
						objVolumeList = null;

						//	============	get	Free	volume list	data
						try {
							ArrayList objFreeVolumeList =	emcVnxDriverHandle.getEMCVNXUnAllocatedVolume();
							LogWriter.log.debug("objFreeVolumeList: " + objFreeVolumeList);
							objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID", lVNXStorageArrayID);
							objVNXObjects.put(EMCVNXVolume.class.getName(),	objFreeVolumeList);
							postObjects(objVNXObjects,	"506");
							objVNXObjects.clear();
							objFreeVolumeList =	null;
						} catch (Exception e) {
							LogWriter.log.warn("Not able to get Free Volume List"	+	 emcVnxDriverHandle.getInstanceName());
							LogWriter.log.error(" ",	e);
						}
						
						// Sends only the array id once both volume posts have been tried.
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID",	lVNXStorageArrayID);
						postObjects(objVNXObjects, 	"537");
						objVNXObjects.clear();
						
						//	============	get	File System Capacities Info data
						try {
							ArrayList	objFileSystemCapacityList =	emcVnxDriverHandle.getEMCVNXFileSystemCapacityInfo();
							LogWriter.log.info("objFileSystemCapacityList: " + objFileSystemCapacityList);
							objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID", lVNXStorageArrayID);
							objVNXObjects.put(EMCVNXFileSystemCapacityInfo.class.getName(),	objFileSystemCapacityList);
							postObjects(objVNXObjects,	"546");
							objVNXObjects.clear();
							objFileSystemCapacityList =	null;
						} catch (Exception e) {
							LogWriter.log.warn("Not able to get FileSystem Capacity Info"	+	 emcVnxDriverHandle.getInstanceName());
							LogWriter.log.error(" ",	e);
						}
						
						//	============	get	File System	CheckPoint Info
						try {
							ArrayList	objFileSystemCheckPointList =	emcVnxDriverHandle.getEMCVNXFileSystemCheckPointInfo();
							LogWriter.log.info("objFileSystemCheckPointList: " + objFileSystemCheckPointList);
							objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID", lVNXStorageArrayID);
							objVNXObjects.put(EMCVNXFileSystemCheckpointInfo.class.getName(),	objFileSystemCheckPointList);
							postObjects(objVNXObjects,	"544");
							objVNXObjects.clear();
							objFileSystemCheckPointList =	null;
						} catch (Exception e) {
							LogWriter.log.warn("Not able to get FileSystem Check point Info"	+	 emcVnxDriverHandle.getInstanceName());
							LogWriter.log.error(" ",	e);
						}

						//	============	get	Check	Point data
						try {
							ArrayList objCheckPointList = emcVnxDriverHandle.getEMCVNXCheckPoints();
							LogWriter.log.info("objCheckPointList: " + objCheckPointList);
							objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID", lVNXStorageArrayID);
							objVNXObjects.put(EMCVNXCheckpoint.class.getName(),	objCheckPointList);
							postObjects(objVNXObjects,	"513");
							objVNXObjects.clear();
							objCheckPointList	 = null;
						} catch (Exception e) {
							LogWriter.log.warn("Not able to get Check point Info"	+	 emcVnxDriverHandle.getInstanceName());
							LogWriter.log.error(" ",	e);
						}

						//	============	get	NFS Exports List	data
						try {
							ArrayList objNFSExportList = emcVnxDriverHandle.getEMCVNXNFSExport();
							LogWriter.log.info("objNFSExportList: "	+	objNFSExportList);
							objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID", lVNXStorageArrayID);
							objVNXObjects.put(EMCVNXNfsExport.class.getName(), objNFSExportList);
							postObjects(objVNXObjects, 	"547");
							objVNXObjects.clear();
							objNFSExportList = null;
						}	catch (Exception e) {
							LogWriter.log.warn("Not able to get NFS Export List"	+	 emcVnxDriverHandle.getInstanceName());
							LogWriter.log.error(" ",	e);
						}

						//	============	get	CIFS	Share List	data
						try {
							ArrayList objCifShareList = emcVnxDriverHandle.getEMCVNXCIFSShare();
							LogWriter.log.info("objCifShareList: "	+	objCifShareList);
							objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID", lVNXStorageArrayID);
							objVNXObjects.put(EMCVNXCifsShare.class.getName(),objCifShareList);
							postObjects(objVNXObjects, 	"510");
							objVNXObjects.clear();
							objCifShareList =	null;
						} catch (Exception e) {
							LogWriter.log.warn("Not able to get CIFS Share List"	+	 emcVnxDriverHandle.getInstanceName());
							LogWriter.log.error(" ",	e);
						}

						//	============	get	Mount	List	data
						try {
							ArrayList objMountList = emcVnxDriverHandle.getEMCVNXMounts();
							LogWriter.log.info("objMountList: " + objMountList);
							objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID", lVNXStorageArrayID);
							objVNXObjects.put(EMCVNXMount.class.getName(), objMountList);
							postObjects(objVNXObjects, 	"511");
							objVNXObjects.clear();
							objMountList = null;
						} catch (Exception e) {
							LogWriter.log.warn("Not able to get Mount List"	+	 emcVnxDriverHandle.getInstanceName());
							LogWriter.log.error(" ",	e);
						}

						//	============	get	TreeQuota	Settings data
						try {
							ArrayList objTreeSettingsList = emcVnxDriverHandle.getEMCVNXTreeQuotas();
							LogWriter.log.info("objTreeSettingsList: "	+	objTreeSettingsList);
							objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID", lVNXStorageArrayID);
							objVNXObjects.put(EMCVNXTreeSettings.class.getName(),	objTreeSettingsList);
							postObjects(objVNXObjects, 	"514");
							objVNXObjects.clear();
							objTreeSettingsList = null;
						} catch (Exception e) {
							LogWriter.log.warn("Not able to get Tree Settings List"	+	 emcVnxDriverHandle.getInstanceName());
							LogWriter.log.error(" ",	e);
						}

						//	============	get	User	Quota data
						try {
							ArrayList objUserQuotaList = emcVnxDriverHandle.getEMCVNXUserQuotas();
							LogWriter.log.info("objUserQuotaList: "	+	objUserQuotaList);
							objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID", lVNXStorageArrayID);
							objVNXObjects.put(EMCVNXUserQuota.class.getName(),	objUserQuotaList);
							postObjects(objVNXObjects, 	"515");
							objVNXObjects.clear();
							objUserQuotaList = null;
						} catch (Exception e) {
							LogWriter.log.warn("Not able to get User Quota list"	+	 emcVnxDriverHandle.getInstanceName());
							LogWriter.log.error(" ",	e);
						}

						// Final post carrying only the array id, sent after every optional stage
						// has run or failed.
						objVNXObjects.put("EMC_VNX_STORAGE_ARRAY_ID", lVNXStorageArrayID);
						postObjects(objVNXObjects, 	"523");
						objVNXObjects.clear();
				}
				// Elapsed time is logged only when a valid array id was returned.
				LogWriter.log.info("Time Taken to capture data for: " + strVnxIpAddress + " is "	+	timer.stop());
			} else {
				// With no usable array id, only the WWC id and product name are logged; no MsgLog
				// is added and overallStatusFailed stays false, though the console still shows
				// FAILED in validate modes 1 and 2.
				LogWriter.log.warn("The database returned a -1 StorageArrayID for Storage Array "	+	((EMCVNXCelerraSystem)emcvnxSystem).getWwCid() 
						+	"|"	+	((EMCVNXCelerraSystem)emcvnxSystem).getProductName() + ". Will move on to capture data for the next array.");
				LogWriter.log.info("Time taken to capture data for " +	((EMCVNXCelerraSystem)emcvnxSystem).getWwCid() +	"|"	+
						((EMCVNXCelerraSystem)emcvnxSystem).getProductName());
				if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate ==	ValidateUtil.OBJECT_DATA_VERBOSE)	{
					System.out.print("FAILED\n");
				}
				MDC.get("mdc_hostnamekey");
			}		
	}
	
	/**
	 * Opens a new poster for each call with compression on, object mode on and the domain id as a
	 * string. The master server id is written as a Long before the data, then finishWrite
	 * completes the upload and read returns the reply. The poster is closed in finally even when a
	 * write, read or parse fails, and any exception reaches the caller.
	 */
	private	long postObjects(Object	oaData,	String objectType)	throws DbError,	Exception {
		long startTime =	System.currentTimeMillis();

		DataPosterPlugin post = null;

		try {
			//	POST postObjects
			post = getDataPoster(mailSource, true,	objectType, true, domainId + "");
			LogWriter.log.info("Going to POST postObjects. Type: "	+	objectType);						
			post.write(Long.valueOf(masterServerId));
			ValidateUtil.printObjectContents(oaData);
			post.write(oaData);
			post.finishWrite();
			LogWriter.log.info("Time taken --> " + (System.currentTimeMillis() - startTime));
			LogWriter.log.info("Exit.");
			// Reading the reply must come after finishWrite; a DbError raised while parsing it
			// still passes through finally, so the poster is closed.
			return	processReturnString(post.read());
		} catch(Exception	e){
			throw e;
		}finally {
			if (post	!=	null) {
				post.close();
				post = null;
			}
		}
	}

	/**
	 * Protected so a subclass can supply its own poster. The servlet URL is the configured portal
	 * URL with "/servlet/vnxreceiver" appended.
	 */
	protected	DataPosterPlugin getDataPoster(String asPostId,
			boolean	asCompressionOn,	String	asDataType,	boolean	isObject,	String asId)	throws Exception	{
		DataPosterPlugin post;
		post = new DataPosterPlugin(CollectorConf.props.getURL() + "/servlet/vnxreceiver", asPostId, asCompressionOn, asDataType, isObject, asId, 
				"THISISTHEMAGICNUMBERTODO");
		return post;
	}

	/**
	 * Trims and stores the reply, then chooses a case. The system-persisted marker contains
	 * "SUCCESS_PERSISTING", so it must be tested first or it would never be matched. Any reply
	 * matching none of the cases returns -1 and leaves status unchanged, and a null reply throws
	 * NullPointerException at trim.
	 */
	private	long processReturnString(String	sReturnString)	throws DbError {
		//	read return	values from servlet
		LogWriter.log.info("Got output from Servlet --> " + sReturnString);
		sReturnString =	sReturnString.trim();
		returnString = sReturnString;
		if (sReturnString.contains("SUCCESS_PERSISTING_EMC_VNX_CELERRA_SYSTEM")) {
			status = sReturnString;
			// Example: "SUCCESS_PERSISTING_EMC_VNX_CELERRA_SYSTEM|1234" has "|" at index 41, so
			// the text from index 42, "1234", parses to 1234. Without "|", indexOf returns -1,
			// substring(0) is the whole reply, parsing fails and -1 is returned.
			int	index	=	sReturnString.indexOf("|");
			long	lStorrageArrayID	=	-1;
			try	{
				lStorrageArrayID = Long.parseLong(sReturnString.substring(index	+	1).trim());
			}	catch (NumberFormatException	e) {
				lStorrageArrayID = -1;
			}
			return	lStorrageArrayID;				
		}	else if (sReturnString.contains("SUCCESS_PERSISTING")) {
			status = sReturnString;
		}	else if (sReturnString.indexOf("SQLException")	!=	-1) {
			status = sReturnString;
			// When markers are missing, message stays the whole reply and errorCode and sqlState
			// stay null.
			String errorCode = null, message=sReturnString, sqlState=null;
			int idx = status.indexOf("SQLException ErrorCode");
			int idx1 = status.indexOf("SQLException Message");
			int idx2 = status.indexOf("SQLException SQL State");
			if (idx	!= -1 && idx1 != -1)
				errorCode	= status.substring(idx+23,	idx1-1);
			if (idx1 != -1 && idx2 != -1)
				message	= status.substring(idx1+21,	idx2-1);
			if (idx2 != -1)
				sqlState = status.substring(idx2+23);
			// status is overwritten only after the substrings are taken, because the index
			// arithmetic above reads it.
			status = "999";
			throw	new DbError(message, errorCode, sqlState);
		}
		return	-1;
	}
}
