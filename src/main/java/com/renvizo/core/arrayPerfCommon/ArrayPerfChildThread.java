/*
 * Collects block-storage performance statistics from one or more CIM agents and posts them to the
 * portal receiver, one array at a time. process() takes the first subsystem connection as the
 * driver handle, reads the comma-separated agent address list from its config, and picks a
 * vendor-specific CIM driver from the collector's vendor id; the later helpers read all three from
 * fields. generateArrayPerfDetails() walks agents, then computer systems, then statistical
 * instances, turns each LUN or port instance into a performance record, looks up the array's
 * database key and posts the records in three-request sequences. Replies are parsed by
 * processReturnString into a status string and, for the key lookup, an id. Failures become MsgLog
 * entries appended to threadMessages.
 */
package com.renvizo.core.arrayPerfCommon;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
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
import com.renvizo.driver.storageAdaptor.LunPerformanceData;
import com.renvizo.driver.storageAdaptor.PortPerformanceData;
import com.renvizo.driver.storageAdaptor.perfCommon.ArrayPerfDriver;
import com.renvizo.driver.storageAdaptor.perfCommon.CIMInstanceArrayDriver;
import com.renvizo.driver.storageAdaptor.perfCommon.cimDrivers.CIMInstanceClariionDriver;
import com.renvizo.driver.storageAdaptor.perfCommon.cimDrivers.CIMInstanceHitachiDriver;
import com.renvizo.driver.storageAdaptor.perfCommon.cimDrivers.CIMInstanceHp3ParDriver;
import com.renvizo.driver.storageAdaptor.perfCommon.cimDrivers.CIMInstanceHpEvaDriver;
import com.renvizo.driver.storageAdaptor.perfCommon.cimDrivers.CIMInstanceIbmSvcDriver;
import com.renvizo.driver.storageAdaptor.perfCommon.cimDrivers.CIMInstanceSymmetrixDriver;
import com.renvizo.storageProd.BaseLunPerformanceData;
import com.renvizo.storageProd.BasePortPerformanceData;
import com.renvizo.switchProd.CIMUtil;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.io.IOException;
import java.net.ConnectException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.wbem.cim.CIMDateTime;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMProperty;

import org.slf4j.MDC;

/**
 * Child collector whose work step is process(); cleanup and every cache hook are empty, so no
 * state carries over between runs apart from the fields that process() reassigns each time.
 */
public class ArrayPerfChildThread extends BaseMetaDataChildThread {
	
	// Source of the requests posted to the portal
	static final public String MESSAGE_SOURCE = "ArrayPerf";
	
	/**
	 * Set at the start of every process() from subSystemConnections index 0. All CIM queries,
	 * setting the current agent name and closing the agent connection go through this handle.
	 */
	ArrayPerfDriver arrayPerfDriverHandle = null;
	/**
	 * Chosen in process() before collection starts. Every log helper calls getProbeType() on it,
	 * so those helpers depend on process() having assigned it first.
	 */
	private CIMInstanceArrayDriver cimArrayDriver;
	/**
	 * Raw server address taken from the subsystem config. It may hold several comma-separated
	 * agent addresses, and logCIMError uses the whole string as the message host name.
	 */
	private String instanceNames = null;
	
	/**
	 * Enable a special mode used to test the Array Perf Service.
	 * When this is set to true, data will not be saved into the Portal database but instead printed on the System.out. 
	 */
	private boolean testMode = false;
	
	private ArrayPerfChildThread() {
	}   
	
	public ArrayPerfChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig,
			Object aoBackupSystemHandle) throws Exception {
		super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}
	
	/**
	 * Used by main for stand-alone runs. The last argument hands the base class this class's fully
	 * qualified name.
	 */
	public ArrayPerfChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive) throws Exception {
		super(asAppHome, asID, asParentId, ignoreIsActive, com.renvizo.core.arrayPerfCommon.ArrayPerfChildThread.class.getName());
	}	
	
	public ArrayPerfChildThread(String asAppHome, String asID, String asParentID, Object aoConfig, Object aoHeaderConfig,
			Object aoBackupSystemHandle) throws Exception {
		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}
	
	/**
	 * Returns the CIM driver matching the given vendor id
	 * @param arrayType vendor id of the array
	 * @throws IllegalArgumentException if the array type is not supported
	 */
	static CIMInstanceArrayDriver getCimArrayDriver(int arrayType) {
		// Each supported vendor id maps to a shared singleton INSTANCE, so every thread of the
		// same vendor uses one driver object. Any other id, for example 99, is logged and then
		// rejected with IllegalArgumentException. process() calls this outside its try block, so
		// that exception is not turned into a MsgLog and propagates out of process().
		CIMInstanceArrayDriver arrayDriver; 

		switch (arrayType) {
			case 21:
				// HDS arrays
				arrayDriver = CIMInstanceHitachiDriver.INSTANCE;
				break;
			case 28:
				// HP EVA arrays
				arrayDriver = CIMInstanceHpEvaDriver.INSTANCE;
				break;
			case 222:
				// EMC Symmetrix arrays
				arrayDriver = CIMInstanceSymmetrixDriver.INSTANCE;
				break;
			case 221:
				// EMC Clariion arrays
				arrayDriver = CIMInstanceClariionDriver.INSTANCE;
				break;
			case 241:
				// Hp 3Par arrays
				arrayDriver = CIMInstanceHp3ParDriver.INSTANCE;
				break;
			case 27:
				// IBM SVC arrays
				arrayDriver = CIMInstanceIbmSvcDriver.INSTANCE;
				break;
			default:
				LogWriter.log.error("Array type not supported : " +arrayType);
				throw new IllegalArgumentException("Unsupported array type : " + arrayType);
		}
		
		return arrayDriver;
	}
	

	/**
	 * Returns the URL of the Receiver servlet for this child collector type
	 * @return
	 */
	@Override
	protected String getReceiverURL() {
		// The path is relative; logError appends it to CollectorConf.props.getURL() to name the
		// full endpoint in connection-failure text.
		return "/servlet/ArrayPerfReceiver"; 
	}
	
	@Override
	protected void process() throws Exception {
		 LogWriter.log.debug(ID + " Entering.");
		
		 // The first subsystem connection must be an ArrayPerfDriver; any other type fails this
		 // cast with ClassCastException before any collection starts.
		 arrayPerfDriverHandle = (ArrayPerfDriver) subSystemConnections.get(0);
		 instanceNames =arrayPerfDriverHandle.getSubSystemConfig().getServerAddress();
		 
		 // Copies the software home from the collector header into the subsystem config before any
		 // CIM call is made through the handle.
		 arrayPerfDriverHandle.getSubSystemConfig().setSubsystemSoftwareHome(props.getMetaDataCollectorHeader().getBackupSoftwareHome());
		 
		 int arrayType = mainProps.getCollectorHeader().getVendorId();
		 // Resolved before the try block, so an unsupported vendor id ends process() at once. It
		 // also guarantees the log helpers have a driver for their probe type.
		 cimArrayDriver = getCimArrayDriver(arrayType);
		 
		 assert	arrayPerfDriverHandle != null;
		 long startTime = System.currentTimeMillis();
		 
		 boolean caughtException = false;
		 
		 // Reset so the status in the final log line reflects only replies received during this
		 // run; each reply handled by processReturnString overwrites it.
		 status = "";
		 
		 caughtException = false;
		
		// Only the listed exception types are recorded as MsgLogs. Any other exception, such as a
		// RuntimeException or a plain Exception from postObjects, escapes process() unlogged here.
		try {
			generateArrayPerfDetails();
		} catch (DbError aoDbExec) {
			// The DbError is wrapped in a plain Exception, so logDbError always takes its wrapping
			// branch instead of reusing an existing LogException.
			logDbError(new Exception(aoDbExec));
			LogWriter.log.error("Caught a Db Error while saving Array Perf Details.", aoDbExec);
			caughtException=true;
		} catch (CIMException e) {
			logCIMError(e);
			LogWriter.log.error("Caught a CIMException while saving Array Perf Details.", e);
			caughtException=true;
		} catch (ConnectException aoConExec) {
			logError(aoConExec);
			LogWriter.log.error("Caught a ConnectException while saving Array Perf Details.", aoConExec);
			caughtException=true;
		} catch (IOException aoIOExec) {
			logError(aoIOExec);
			LogWriter.log.error("Caught a IOException while saving Array Perf Details.", aoIOExec);
			caughtException=true;
		} catch (RENVIZODatarcvrConnectionWriteException aoIOExec) {
			logError(aoIOExec);
			LogWriter.log.error("Caught a RENVIZODatarcvrConnectionWriteException while saving Array Perf Details.", aoIOExec);
			caughtException=true;
		} catch (RENVIZODatarcvrConnectionInitException aoIOExec) {
			logError(aoIOExec);
			LogWriter.log.error("Caught a RENVIZODatarcvrConnectionInitException while saving Array Perf Details.", aoIOExec);
			caughtException=true;
		}
		
		//have a check if caught exception or not 
		
		if (!caughtException){
			LogWriter.log.info("Done Array Perf Details Generation!!! " +status);
		}
		else
		{
			LogWriter.log.info("The system encountered an issue while generating Array Perf Details. Will try again later!!! " +status);
			LogWriter.log.error("Return String if any --> " +returnString);
		}	
		
		// Appends the elapsed wall-clock time in milliseconds since startTime.
		LogWriter.log.debug(ID + " Exit." + (System.currentTimeMillis() - startTime));
	}
	
	@Override
	protected void cleanup() {
		// noop
	}
	
	/**
	 * Builds an ERROR data-capture-failure entry stamped with the collector id, masterServerId,
	 * vendor id and probe type. Summary, resolution and detail are filled only for IOException and
	 * its subclasses. Other exceptions carry just the level, type, host and wrapped exception.
	 */
	private void logError(Exception aoExec){
		
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId, ArrayPerfChildThread.class.getName(), driverHandle.getVendorId());
		msgLog.setProbeType(cimArrayDriver.getProbeType());
		
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		msgLog.setHostName(localhost.getHostName());
		
		// ConnectException is itself an IOException, so the second test alone covers both cases;
		// either one gets the same portal-connection text.
		if (aoExec instanceof ConnectException || aoExec instanceof IOException ){
			// Uh Oh, looks like a connection error while trying to connect to the Portal
			
			msgLog.setSummary("Connection error while trying to connect to the Portal at "+CollectorConf.props.getURL()
										+getReceiverURL());
			
			msgLog.setResolution("Please ensure that the data collector server " +localhost.getHostName()
										+" can communicate with the Portal at "+CollectorConf.props.getURL()
										+getReceiverURL());
			
			msgLog.setDetail("Seems like there is a network issue preventing the data collector server " 
										+localhost.getHostName() +" from communicating with the Portal at "
										+CollectorConf.props.getURL() +getReceiverURL());
		}
		
		// An existing LogException is attached as is; anything else is wrapped, so the entry
		// always holds a LogException.
		if (aoExec instanceof LogException){
			msgLog.setLogException((LogException) aoExec);
		}
		else
		{
			msgLog.setLogException(new LogException (aoExec));
		}
		
		LogWriter.log.info("{}", msgLog);
		
		// When ValidateUtil.validate equals 2, the entry is also printed to the console between
		// blank lines; any other value only logs it.
		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
			System.out.println();
			System.out.println();
 
        	System.out.println("There was an issue while trying to capture data from Array(s)!!!");
        	
			msgLog.printToConsole();
			
			System.out.println();
		}
		
		// Queued on the inherited threadMessages list, the same list every other log helper in
		// this class appends to.
		threadMessages.add(msgLog);
	}
	
	private void logDbError(Exception aoExec){
		
		// Uses the same header fields as logError, but the summary, resolution and detail text are
		// fixed. The only variable part is the current returnString value, quoted inside the
		// detail.
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId, ArrayPerfChildThread.class.getName(), driverHandle.getVendorId());
		msgLog.setProbeType(cimArrayDriver.getProbeType());
		
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		msgLog.setHostName(localhost.getHostName());
		
		
		// Uh Oh, looks like a Db error....
			
		msgLog.setSummary("Caught a database error while saving data");
			
		msgLog.setResolution("There was a database error while saving data. Resolution UNKNOWN");
			
		msgLog.setDetail("The Data Collector encountered the following database error "
										+"\"" + returnString +"\""
										+" while saving data");
		
		if (aoExec instanceof LogException){
			msgLog.setLogException((LogException) aoExec);
		}
		else
		{
			msgLog.setLogException(new LogException (aoExec));
		}
		
		LogWriter.log.info("{}", msgLog);
		
		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
			System.out.println();
			System.out.println();
 
        	System.out.println("There was an issue while trying to capture data from from Array(s)!!!!");
        	
			msgLog.printToConsole();
			
			System.out.println();
		}
		
		threadMessages.add(msgLog);
	}
	
	
	/**
	 * Logs a warning message; null arguments are left unset.
	 * @param summary
	 * @param resolution
	 * @param detail
	 */
	private void logGenericMessage(String summary, String resolution, String detail){

		// Same as the ERROR helpers except the level is WARN and no exception is attached. Its
		// only caller here is the empty agent-list case in generateArrayPerfDetails().
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId, ArrayPerfChildThread.class.getName(), driverHandle.getVendorId());
		msgLog.setProbeType(cimArrayDriver.getProbeType());
		
		msgLog.setLevel(MsgConstants.Level.WARN);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		msgLog.setHostName(localhost.getHostName());
		
		if (summary != null){
			msgLog.setSummary(summary);
		}
		
		if (resolution != null){
			msgLog.setResolution(resolution);
		}
		
		if (detail != null){
			msgLog.setDetail(detail);
		}
		
		LogWriter.log.info("{}", msgLog);
		
		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
			System.out.println();
			System.out.println();
 
        	System.out.println("There was an issue while trying to capture data from from Array(s)!!!");
        	
			msgLog.printToConsole();
			
			System.out.println();
		}
		
		threadMessages.add(msgLog);
	}
	
	
	/**
	 * Logs a CIM error, translating known error ids into a readable summary and resolution
	 * @param e
	 */
	private void logCIMError(CIMException e){
		// Unlike the other helpers, this one tolerates a null CollectorConf.props by using an
		// empty collector id.
		String collectorId = CollectorConf.props != null ? CollectorConf.props.getID() : "";
		MsgLog msgLog = new MsgLog(collectorId, masterServerId, ArrayPerfChildThread.class.getName(), driverHandle.getVendorId());
		msgLog.setProbeType(cimArrayDriver.getProbeType());
		
		// The host name is the configured agent address string, not the local host. With several
		// agents configured, it shows all of them, comma-separated.
		msgLog.setHostName(instanceNames);
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		
		// For XMLERROR, only params[1] is inspected. A ConnectException there gets connection
		// guidance, and any other Exception contributes its message as the summary. If params is
		// null, shorter than two, or params[1] is not an Exception, summary, detail and resolution
		// stay unset.
		if (e.getID()!=null && e.getID().equalsIgnoreCase("XMLERROR")){
			Object params[] = e.getParams();
			if (params != null) {
				if (params.length > 1){
					if (params[1] instanceof ConnectException){
						 ConnectException connectException= (ConnectException)params[1];
						
						 msgLog.setSummary("Could not connect to the CIM agent.");
						 msgLog.setDetail(connectException.getMessage());
						 msgLog.setTrace(connectException.toString());
						 
						 String message =connectException.getMessage();
						 
						 // The timeout test runs first. For example, the message "Connection
						 // refused" skips it and gets the TCP port advice. A null message, or one
						 // containing neither phrase, gets the combined address-and-port advice.
						 if (message!=null && message.indexOf("Connection timed out")!=-1){
							 msgLog.setResolution("Verify that the server address is valid and that the server is reachable.");
						 }
						 else
						 if (message!=null && message.indexOf("Connection refused")!=-1){
							 msgLog.setResolution("Verify that the TCP port specified is valid and that the CIM agent is running.");
						 }
						 else
						 {
							 msgLog.setResolution("Verify that server address and TCP ports are valid");
						 }
					}
					else if (params[1] instanceof Exception){
						Exception exception = (Exception)params[1];
						
						msgLog.setSummary(exception.getMessage());
							
						msgLog.setDetail(e.getDescription());
						msgLog.setTrace(exception.toString());
						msgLog.setResolution("Contact your Customer Care Center.");
					}
				}
			}
		}
		else if (e.getID()!=null && e.getID().equalsIgnoreCase("CIM_ERR_ACCESS_DENIED")){
			msgLog.setSummary("Could not access the CIM agent with the given credentials.");
			msgLog.setDetail("User is not authorized to access the CIM agent or could not authenticate.");
			msgLog.setTrace(e.toString());
			msgLog.setResolution("Verify that the the user name provided is allowed to connect to the CIM agent and that the password is valid.");
		}
		else if (e.getID()!=null){
			msgLog.setSummary("CIM Error : " + e.getID());
			msgLog.setDetail(e.getMessage());
			msgLog.setTrace(e.toString());
			msgLog.setResolution("Contact your Customer Care Center.");
		}
		msgLog.setLogException(new LogException (e));
		
		
		
		LogWriter.log.info("{}", msgLog);
		
		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
			System.out.println();
			System.out.println();
 
        	System.out.println("There was an issue while trying to capture data from Array(s)!!!");
        	
			msgLog.printToConsole();
			
			System.out.println();
		}
		
		threadMessages.add(msgLog);
	}

	
	/**
	 * @param statisticalDataCimInstance : a statistical data instance carrying a "StatisticTime" property
	 * @return the statistic time, or null if it could not be converted
	 */
	Date extractStatisticTimeAsDate(CIMInstance statisticalDataCimInstance) {
		// Reads the StatisticTime property as a CIMDateTime and converts it through its Calendar
		// to epoch milliseconds for java.sql.Date. A missing property or a value of another type
		// throws inside the try, is logged, and yields null.
		Date timestamp = null;
		CIMProperty prop = statisticalDataCimInstance.getProperty("StatisticTime");
		
		try {
			CIMDateTime date = (CIMDateTime) prop.getValue().getValue();
			Calendar calendar = date.getCalendar();
			timestamp = new Date(calendar.getTimeInMillis());
		} catch (Exception e) {
			LogWriter.log.error("Could not convert the StatisticalTime into a java timestamp : " + prop);
			LogWriter.log.error("The CIMInstance was : " +statisticalDataCimInstance);
		}
		
		return timestamp;
	}

	/**
	 * @return the LUN performance data, or null if the LUN number could not be parsed
	 */
	LunPerformanceData createLunPerformanceData(String array, CIMInstance statisticalDataCimInstance) {
		
		// The driver decides whether the LUN name is an object id. If it is, lunNumber stays -1
		// and the name goes to the serial/object-id slot. Otherwise the name must parse as a
		// decimal int: "12" gives lunNumber 12, while "00A" returns null and the caller skips the
		// instance.
		String lunName = cimArrayDriver.getLunName(statisticalDataCimInstance);
		LogWriter.log.debug("Processing LUN : " + lunName);
		String lunObjectId = cimArrayDriver.usesObjectIdForLunName() ? lunName : null;
		
		int lunNumber = -1;
		if (lunObjectId == null) {
			try {
				lunNumber = Integer.parseInt(lunName);
			} catch (Exception e) {
				LogWriter.log.error("Could not parse into a LUN number : " + lunName);
				return null;
			}
		}
		
		// For vendor id 27 with a numeric name, the record carries both values. For example, name
		// "5" yields lunNumber 5 and lunObjectId "5".
		if (lunObjectId == null && mainProps.getCollectorHeader().getVendorId()== 27) {		//LUN object ID for IBM SVC
			lunObjectId=lunName;
		}
			

		//extract field values from the CIM instance
		long totalIOs = CIMUtil.extractLong(statisticalDataCimInstance, "TotalIOs");												
		// The five basic IO counters are always read. The byte and IO-time counters below are read
		// only when the driver reports support; otherwise they are -1.
		long readIOs = CIMUtil.extractLong(statisticalDataCimInstance, "ReadIOs");												
		long writeIOs = CIMUtil.extractLong(statisticalDataCimInstance, "WriteIOs");											
		long readHitIOs = CIMUtil.extractLong(statisticalDataCimInstance, "ReadHitIOs");										
		long writeHitIOs = CIMUtil.extractLong(statisticalDataCimInstance, "WriteHitIOs");										
		long kBytesRead =  cimArrayDriver.isLunKbytesReadSupported() ? CIMUtil.extractLong(statisticalDataCimInstance, "KBytesRead") : -1L;	
		long kBytesWritten =  cimArrayDriver.isLunKbytesWrittenSupported() ? CIMUtil.extractLong(statisticalDataCimInstance, "KBytesWritten") : -1L;
		long totalIOTimeCounter = cimArrayDriver.isLunIOTimeCounterSupported () ? CIMUtil.extractLong(statisticalDataCimInstance, "IOTimeCounter") : -1L;
		long readIOTimeCounter = cimArrayDriver.isLunReadIOTimeCounterSupported() ? CIMUtil.extractLong(statisticalDataCimInstance, "ReadIOTimeCounter") : -1L;
		long writeIOTimeCounter = cimArrayDriver.isLunWriteIOTimeCounterSupported() ? CIMUtil.extractLong(statisticalDataCimInstance, "WriteIOTimeCounter") : -1L;
		Date timestamp = extractStatisticTimeAsDate(statisticalDataCimInstance);
		
		// Arguments are positional and must follow the BaseLunPerformanceData constructor order.
		// The three cache-hit ratios are always -1, and timestamp may be null when the statistic
		// time could not be converted.
		LunPerformanceData lunPerfData = new BaseLunPerformanceData(array,
				lunObjectId, // lunSerialNumber
				lunNumber,
				timestamp,
				readIOs,
				writeIOs,
				totalIOs,
				kBytesRead,	// KBytesRead
				kBytesWritten,	// KBytesWritten
				readHitIOs,
				writeHitIOs,
				-1L,	// readCacheHitRatio
				-1L,	// writeCacheHitRatio
				-1L,	// totalCacheHitRatio,
				totalIOTimeCounter,
				readIOTimeCounter,
				writeIOTimeCounter,
				null, 0);
		LogWriter.log.debug("LunPerformanceData object created : " +lunPerfData);
		
		return lunPerfData;
	}

	PortPerformanceData createPortPerformanceData(String array, CIMInstance statisticalDataCimInstance) {
		// The port is identified only by the driver-supplied name. The port number is fixed at -1,
		// object id and serial are null, and only transferred kilobytes and total IOs are read.
		String portName = cimArrayDriver.getPortName(statisticalDataCimInstance);
		LogWriter.log.debug("Processing Port WWN = " + portName);
		
		//extract field values from the CIM instance
		long kBytesTransferred = CIMUtil.extractLong(statisticalDataCimInstance, "KBytesTransferred");
		long totalIOs = CIMUtil.extractLong(statisticalDataCimInstance, "TotalIOs");
		Date timestamp = extractStatisticTimeAsDate(statisticalDataCimInstance);
		
		PortPerformanceData portPerfData = new BasePortPerformanceData(
				array,  
				portName, // portName, 
				-1,     //long portNumber
				null, // portObjectId,
				timestamp,   //Date timestamp, 
				kBytesTransferred,	//long kBytesTransferred, 
				totalIOs,   //long totalIOs, 
				null, // portSerial
				0); 	//long statisticsCollectionTime
		LogWriter.log.debug("PortPerformanceData object created : " +portPerfData);
		
		return portPerfData;
	}
	
	/**
	 * Posts the LUN performance list to the portal, wrapped in start and finish transaction requests
	 * @param storageArrayId
	 * @param lunPerfDataList
	 * @throws Exception 
	 */
	void postLunPerformance(long storageArrayId, List<LunPerformanceData> lunPerfDataList) throws DbError, Exception {
		// One two-element payload is reused for three posts: [id, null] as request 132, then [id,
		// list] as 136, then [id, null] as 133. The list is sent even when empty, so an array with
		// no LUN statistics still gets all three requests. A DbError from any post stops the
		// sequence, so later requests are not sent.
		Object[] objectsPayload = new Object[2];
		objectsPayload[0] = new Long(storageArrayId);
		objectsPayload[1] = null;
		postObjects(objectsPayload, "132", MESSAGE_SOURCE);
		objectsPayload[1] = lunPerfDataList;
		postObjects(objectsPayload, "136", MESSAGE_SOURCE);
		objectsPayload[1] = null;
		postObjects(objectsPayload, "133", MESSAGE_SOURCE);
	}
	
	/**
	 * Posts the port performance list to the portal, wrapped in start and finish transaction requests
	 * @param storageArrayId
	 * @param portPerfDataList
	 * @throws Exception 
	 */
	void postPortPerformance(long storageArrayId, List<PortPerformanceData> portPerfDataList) throws DbError, Exception {
		// Same three-step pattern as postLunPerformance, using request types 134, 137 and 135 for
		// the port list.
		Object[] objectsPayload = new Object[2];
		objectsPayload[0] = new Long(storageArrayId);
		objectsPayload[1] = null;
		postObjects(objectsPayload, "134", MESSAGE_SOURCE);
		objectsPayload[1] = portPerfDataList;
		postObjects(objectsPayload, "137", MESSAGE_SOURCE);
		objectsPayload[1] = null;
		postObjects(objectsPayload, "135", MESSAGE_SOURCE);
	}

	/**
	 * Retrieve the primary key from the Portal database
	 * @param deviceManagerId  : can be null, only used for logging
	 * @param arrayObjectId
	 * @param arraySerialNumber 
	 * @return either the primary key (correct case) or -1L (error case)
	 * @throws Exception 
	 */
	long retrieveScdbStorageArrayId(Long deviceManagerId, String arrayObjectId, String arraySerialNumber) throws DbError, Exception {
		// The payload is [objectId, serialNumber]; the caller makes exactly one of them non-null.
		// The result is whatever postObjects returns, with -1 meaning no matching array.
		Object[] objectsPayload = new Object[2];
		objectsPayload[0] = arrayObjectId;
		objectsPayload[1] = arraySerialNumber;
		String moreDetails = "device manager id = " +deviceManagerId +" | object id = " +arrayObjectId +" | serial number = " +arraySerialNumber;
		
		LogWriter.log.debug("Looking scdb array id for : " +moreDetails);
		
		long storageArrayId = postObjects(objectsPayload, "131", MESSAGE_SOURCE);
		if (storageArrayId != -1L) {
			LogWriter.log.debug("Found array ID in the database : " +storageArrayId);
		} else {
			LogWriter.log.error("Could not find array ID in the database :" +moreDetails);
		}
		
		return storageArrayId;
	}
	
	
	/**
	 * Builds and posts the LUN and port performance data of one array
	 * @param arrayName
	 * @param statisticalDataCimInstances
	 * @throws Exception 
	 */
	void generateArrayPerfDetails(String arrayName, List<CIMInstance> statisticalDataCimInstances)throws DbError, Exception {
		
		Stopwatch timer = new Stopwatch();
		
		LogWriter.log.debug("Processing performance data for array : " +arrayName);
		
		// For a serial-number driver, the name "ABC" becomes the serial and objectId stays null;
		// for any other driver the reverse holds. The lookup therefore always keys on exactly one
		// identifier.
		String arraySerialNumber = cimArrayDriver.usesSerialNumberForArrayName() ? arrayName : null;
		String arrayObjectId = arraySerialNumber == null ? arrayName : null;
		
		// masterServerId fills the device-manager-id slot, which the lookup uses only in its log
		// text.
		long storageArrayId = retrieveScdbStorageArrayId(masterServerId, arrayObjectId, arraySerialNumber);
		
		// With no database key, nothing is posted for this array; only an error is logged and the
		// timer line still runs.
		if (storageArrayId != -1L) {
			try {
				// Tags subsequent log lines with the array id, replacing the agent address tag set
				// by the caller for the same key.
				MDC.put("mdc_hostnamekey", "array ID=" +storageArrayId);
				
				List<LunPerformanceData> lunPerformanceDataList = new ArrayList<LunPerformanceData>();
				List<PortPerformanceData> portPerformanceDataList = new ArrayList<PortPerformanceData>();
				
				for (CIMInstance statisticalDataCimInstance : statisticalDataCimInstances) {
					
					// Each instance is classified by ElementType and class name. The LUN test runs
					// first, so an instance that matches both becomes a LUN record. Instances
					// matching neither are ignored without logging.
					int elementType = CIMUtil.extractInt(statisticalDataCimInstance, "ElementType");
					if (cimArrayDriver.isLunElementType(elementType, statisticalDataCimInstance.getClassName())) {
						LunPerformanceData lunPerfData = createLunPerformanceData(arrayName, statisticalDataCimInstance);
						if (lunPerfData != null) {
							lunPerformanceDataList.add(lunPerfData);
						} else {
							LogWriter.log.error("Could not extract LUN Performance Data. Skipping to next CIM instance");
						}
					}
					
					else if (cimArrayDriver.isPortElementType(elementType, statisticalDataCimInstance.getClassName())) {
						PortPerformanceData portPerfData = createPortPerformanceData(arrayName, statisticalDataCimInstance);
						if (portPerfData != null) {
							portPerformanceDataList.add(portPerfData);
						} else {
							LogWriter.log.error("Could not extract Port Performance Data. Skipping to next CIM instance");
						}
					}
				}
				
				// Post LUN performance
				LogWriter.log.debug("Posting LUN performance information to the portal for storageArrayId : " +storageArrayId);
				// LUN data is posted before port data. An exception here skips the port posts and
				// propagates through the caller's loop, ending the whole run after the agent
				// connection is closed.
				postLunPerformance(storageArrayId, lunPerformanceDataList);
				
				// Post FC port performance
				LogWriter.log.debug("Posting FC port performance information to the portal for storageArrayId : " +storageArrayId);
				postPortPerformance(storageArrayId, portPerformanceDataList);
				
			} finally {
				MDC.remove("mdc_hostnamekey");
			}
			
			LogWriter.log.debug("Successfully saved performance data for array : " + arrayName);
			
		} else {
			LogWriter.log.error("Could not find array in the database, performance data for this array will not be saved.");
		}
		
		LogWriter.log.debug("Time taken to process peformance data for array " + arrayName + " : " + timer.stop());
	}


	/**
	 * Adds each LUN or port statistical instance to the list of its array, if that array is in the map
	 * @param allStatisticalCimInstances
	 * @param arrayData
	 */
	void segregateStatisticalCimInstancesPerArray(List<CIMInstance> allStatisticalCimInstances,	Map<String, List<CIMInstance>> arrayData) {
		// Keeps only LUN or port instances whose driver-derived array name is already a key of
		// arrayData. Everything else, including instances with a null array name, is dropped
		// silently. Input order is preserved within each list.
		for (CIMInstance statisticalDataCimInstance : allStatisticalCimInstances) {
			
			int elementType = CIMUtil.extractInt(statisticalDataCimInstance, "ElementType");
			
			if (cimArrayDriver.isLunElementType(elementType, statisticalDataCimInstance.getClassName()) ||
					cimArrayDriver.isPortElementType(elementType, statisticalDataCimInstance.getClassName())) {
				
				String arrayName = cimArrayDriver.getArrayName(statisticalDataCimInstance);
				if (arrayName != null) {
					List<CIMInstance> cimInstanceList = arrayData.get(arrayName);
					if (cimInstanceList != null) {
						cimInstanceList.add(statisticalDataCimInstance);
					}
				}
			}
		}
	}


	/**
	 * Creates an empty instance list for every array found among the computer system instances
	 * @param allComputerSystemCimInstances
	 * @return map of array name to statistical instances
	 */
	Map<String, List<CIMInstance>> createArrayMap(List<CIMInstance> allComputerSystemCimInstances) {
		// Only computer systems whose CreationClassName equals the driver's array class name,
		// ignoring case, become keys. If two systems report the same array name, the later put
		// replaces the earlier entry with a fresh empty list.
		Map<String, List<CIMInstance>> arrayData = new HashMap<String, List<CIMInstance>>();
		for (CIMInstance computerSystemCimInstance : allComputerSystemCimInstances) {
			String strCreationClassName = CIMUtil.extractString(computerSystemCimInstance, "CreationClassName");
			if (strCreationClassName.equalsIgnoreCase(cimArrayDriver.getArrayCIMPropertyName())) {
				String arrayName = cimArrayDriver.getArrayName(computerSystemCimInstance);
				if (arrayName == null) {
					LogWriter.log.warn("Could not find array name from CIMInstance object : " +computerSystemCimInstance);
				} else {
					LogWriter.log.debug("Found array '" + arrayName +"' in CIM agent.");
					
					arrayData.put(arrayName, new ArrayList<CIMInstance>());
				}
			}
		}
		return arrayData;
	}
	
	static List<String> extractCommaSeparatedFields(String commaSeparatedStrings) {
		List<String> fields = new ArrayList<String>();
		
		if (commaSeparatedStrings != null && !commaSeparatedStrings.isEmpty()) {
			// String.split keeps inner empty tokens, drops trailing ones and does not trim. For
			// example, "a,,b, c," gives ["a", "", "b", " c"], and each token is used as an agent
			// address exactly as written.
			String[] tokens = commaSeparatedStrings.split(",");
			if (tokens != null) {
				for (final String address : tokens) {
					fields.add(address);
				}
			}
		}
		
		return fields;
	}

	/**
	 * Collects and posts the performance data of every array of every configured CIM agent
	 * @throws Exception 
	 * @throws DbError 
	 */
	public void generateArrayPerfDetails() throws DbError, Exception {
		// An empty or null address list only produces a warning entry; no agent is contacted.
		// Otherwise each agent is handled in turn: set the instance name, fetch computer systems,
		// then for each matching array fetch statistical collections, then block statistics, then
		// process that array.
		Stopwatch timer = new Stopwatch();
		
		List<String> cimAgentAddressList = extractCommaSeparatedFields(instanceNames);
		
		if (cimAgentAddressList.size() == 0) {
			String summary = "No CIM agent configured...";
			String resolution = "Make sure that an SMIS agent address was configured in the portal UI";
			String detail = "List of CIM agents to connect to : " + instanceNames;
			logGenericMessage(summary, resolution, detail);

		} else {
			for (String instanceName : cimAgentAddressList) {
				Stopwatch cimAgentTimer = new Stopwatch();
				
				LogWriter.log.debug("Processing data from CIM agent : " +instanceName);
				
				try {
					// runNumber is always 1 here. It ends the key passed to the statistics
					// queries; for example, class name C at index 3 gives "C_3_1".
					int runNumber = 1;					
					MDC.put("mdc_hostnamekey", instanceName);
					arrayPerfDriverHandle.setInstanceName(instanceName);

					List<CIMInstance> allComputerSystemCimInstances = arrayPerfDriverHandle.getCIMComputerSystem(instanceName, runNumber);
						
					for (int i = 0; i < allComputerSystemCimInstances.size(); i++){
						List <CIMInstance> collections = null;
						List <CIMInstance> allStatisticalCimInstances = null;
						
						CIMInstance computerSystem = allComputerSystemCimInstances.get(i);
						String strCreationClassName = CIMUtil.extractString(computerSystem, "CreationClassName");
						// Uses the same class-name filter as createArrayMap; systems of any other
						// class are skipped without logging.
						if (strCreationClassName.equalsIgnoreCase(cimArrayDriver.getArrayCIMPropertyName())){
							String arrayName = cimArrayDriver.getArrayName(computerSystem);
							if (arrayName == null) {
								LogWriter.log.warn("Could not find array name from CIMInstance object : " +computerSystem);
							} else {
								LogWriter.log.debug("Found array '" + arrayName +"' in CIM agent.");
								
								collections = arrayPerfDriverHandle.getAllCIMStatisticalCollectionData(computerSystem, instanceName,
										strCreationClassName + "_" +i +"_" + runNumber);
								allStatisticalCimInstances = arrayPerfDriverHandle.getAllCIMBlockStorageStatisticalDataUsingStatisticalData(collections, instanceName,
										strCreationClassName + "_" +i +"_" + runNumber);
								
								// An exception from one array stops the remaining arrays and
								// agents. The finally block below still closes this agent's
								// connection.
								generateArrayPerfDetails(arrayName, allStatisticalCimInstances);
							}
						}
						
					}
					
				} finally {
					// Runs after every agent, including after failures, so each agent's connection
					// is closed before the next address is set on the shared handle.
					arrayPerfDriverHandle.closeConnectionToCimAgent();
					MDC.remove("mdc_hostnamekey");
				}
				
				LogWriter.log.debug("Finished processing data from CIM agent : " +instanceName);
				LogWriter.log.debug("Time taken to process CIM agent data : " +cimAgentTimer.stop());
			}
		}
		
		LogWriter.log.debug("Time Taken to capture the array performance data : " + timer.stop());
	}

	
	@Override
	protected long processReturnString(String sReturnString) throws DbError{
		// Replies are matched by substring in a fixed order, and the first match sets status. Only
		// the array-id reply can return something other than -1. A reply containing SQLException
		// sets status 999 and throws DbError, while an unrecognised reply only sets a marker
		// status. A null reply throws NullPointerException.
		long result = -1L;
		
		if (sReturnString.indexOf("SUCCESS_RETRIEVING_STORAGE_ARRAY_ID") != -1){
			status = "7001";
			// For example, "SUCCESS_RETRIEVING_STORAGE_ARRAY_ID|42\n" splits into two tokens, and
			// "42\n" trims to "42", which parses to 42. Only the second token is used, and text
			// that does not parse yields -1.
			String[] tokens = sReturnString.split("\\|");
			if (tokens != null & tokens.length > 1) {
				String strStorageId = tokens[1];
				strStorageId = strStorageId.trim();
				if (strStorageId.length() > 0 && strStorageId.charAt(strStorageId.length()-1) == '\n') {
					strStorageId = strStorageId.substring(0, strStorageId.length()-1);
				}
				try {
					result = Long.parseLong(strStorageId);
				} catch (Exception e) {
					LogWriter.log.error("could not parse string value into a long : " + strStorageId);
					result = -1L;
				}
			}
			
		}
		else if (sReturnString.indexOf("SUCCESS_PERSISTING_START_TRANS_ARRAY_PERF_LUN")!=-1){
			status = "7002";
		}
		else if (sReturnString.indexOf("SUCCESS_PERSISTING_FINISH_TRANS_ARRAY_PERF_LUN")!=-1){
			status = "7003";
		}
		else if (sReturnString.indexOf("SUCCESS_PERSISTING_START_TRANS_ARRAY_PERF_PORT")!=-1){
			status = "7004";
		}
		else if (sReturnString.indexOf("SUCCESS_PERSISTING_FINISH_TRANS_ARRAY_PERF_PORT")!=-1){
			status = "7005";
		}
		else if (sReturnString.indexOf("SUCCESS_PERSISTING_ARRAY_PERF_LUN")!=-1){
			status = "7006";
		}
		else if (sReturnString.indexOf("SUCCESS_PERSISTING_ARRAY_PERF_PORT")!=-1){
			status = "7007";
		}
		else if (sReturnString.indexOf("SQLException")!=-1){
			status = "999";
			throw new DbError(status);
		}
		else
		{
			status = "ARRAY_PERF_UNKNOWN_RESPONSE";
		}
		
		
		return result; 
	}
	
		
	@Override
	public String getStatus() {
		return status;
	}
	
	@Override
	protected long postObjects(Object[] objectsPayload, String requestType, String sourceOfRequest) throws DbError, Exception {
		if (!testMode) {
			return super.postObjects(objectsPayload, requestType, sourceOfRequest);
		} else {
			System.out.println("postObjects:");
			System.out.println("  request type : " +requestType);
			System.out.println("  request source : " +sourceOfRequest);
			System.out.println("  objects payload :");
			for (Object o : objectsPayload) {
				if (o instanceof List<?>) {
					List<?> list = (List<?>) o;
					for (Object object : list) {
						System.out.println("         : " +((object != null) ? object.toString() : "null\n"));
					}
				} else {
					System.out.println("     : " +((o != null) ? o.toString() : "null\n"));
				}
			}
			return 1234L;
		}
	}
    
	/**
	 * No cache is kept: the setters and clearers do nothing, getCache always returns null, and
	 * getCacheFilename returns null.
	 */
	@Override
	public synchronized void setCache(Object serializedCache) {
	    // noop
    }
    
	@Override
	public synchronized Object getCache() {
    	// noop
    	return null;
    }
    
    /**
     * set the maximum "age" the cache can reach, before the cache is considered stale
     * @param timeoutInSecs
     */
	@Override
	public void setCacheTimeout(long timeoutInSecs) {
    	// noop
    }
    
	@Override
	public synchronized void clearCache(String serverName) {
    	// noop
    }
    
	@Override
	public synchronized void clearCache() {
    	// noop
   }

	@Override
	protected String getCacheFilename() {
		return null;
	}
	
	
	/**
	 * Main Entry !
	 * When run as an individual child collector, the following args are expected. Order is important !!!!!!<br/>
     *  1) CollectorParent serverId, <br/>
     *  2) collector id <br/>
     * 
	 * @param args command-line arguments
	 */
	public static void main(String[] args) {
		// A VendorId system property limits the run to collectors of that vendor. When it is
		// absent or not an integer, the value stays -1, which matches every collector.
		int vendorId = -1;	// since there can sometimes just collect for one specific vendorId
		
		try {
			localhost = StandAloneAppStartUtil.getLocalHost();
			String asVendorId = System.getProperty("VendorId");
			if ( asVendorId != null )
			{
				try
				{
					vendorId = Integer.parseInt(asVendorId);
				} catch ( Exception aoExec ) {
					vendorId = -1; 
				}
			}
			if (StandAloneAppStartUtil.processIndividualChildCollector(args)) {
				
				init(args[0]);		//initialise the main config 
				LogWriter.log.info("The localhost is --> " +localhost);	
				
				// The argument order differs from the command line: args[1] becomes the child id
				// and args[0] the parent id.
				new ArrayPerfChildThread(appHome, args[1], args[0], false);
				
			}
			else  
			{
				init(null);
				LogWriter.log.info("The localhost is --> " +localhost);	
				
				List<MetaDataCollectorsType.MetaDataCollectorType> aoCollectors = null;
				
				if (CollectorConf.props.getMetaDataCollectors() != null &&
						CollectorConf.props.getMetaDataCollectors().getMetaDataCollector()!=null){
					aoCollectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
					int aiSize = aoCollectors.size();
					for (int aiNo =0; aiNo < aiSize; aiNo++)
					{
						// mainProps is assigned before each construction, so the vendor test and
						// the new thread both see that collector's header. The subsystem id is
						// passed as the child id and the header ID as the parent id.
						mainProps = aoCollectors.get(aiNo);
						if ( vendorId == mainProps.getCollectorHeader().getVendorId() ||
								   vendorId == -1 )
						{
							new ArrayPerfChildThread(appHome, 
									aoCollectors.get(aiNo).getCollectorHeader().getSubSystemId()+"",
									aoCollectors.get(aiNo).getCollectorHeader().getID(), false);
						}
					}
					
				}
			}
			
		}
		catch (Throwable aoExec) {
			// Every Throwable is only printed. uninit() and System.exit(0) run regardless, so the
			// process exits with status 0 even after a failure.
			aoExec.printStackTrace();
		}
		
		uninit();
		System.exit(0);
		
	}
	
}
