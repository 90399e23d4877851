/*
 * Collects EMC storage array metadata through one storage driver and sends it to the Portal's
 * storage receiver. process() wraps the run in resource-utilization probe hooks, prepares a thread
 * pool and calls generateStorageArrayDetails(). That method fetches the arrays from the driver,
 * drops names listed for exclusion and posts command "112". It then runs one
 * EmcStorageArrayWorkerThread per array, inline in standalone or checkinstall mode and pooled
 * otherwise, and posts "113" once all of them finish. Failures become MsgLog entries on the shared
 * threadMessages list and set overallStatusFailed, and main() starts collectors from the command
 * line or from the configured list.
 */
package com.renvizo.core.emcStorage;

import com.renvizo.core.aspects.probe.LegacyProbeResourceUtilizationAspect;
import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionInitException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionWriteException;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.MemUsage;
import com.renvizo.dc.util.StandAloneAppStartUtil;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.StorageUtil;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.storageAdaptor.StorageDriver;
import com.renvizo.storageProd.emc.EMC6StorageArray;
import com.renvizo.storageProd.emc.clariion.EMC6ClariionDriver;
import com.renvizo.storageProd.emc.symmetrix.EMC6SymDriver;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Every logging helper dereferences driverHandle, masterServerId and localhost, so these must be
 * non-null before any error is logged.
 */
public class EmcStorageArrayChildThread extends BaseMetaDataChildThread {
	/**
	 * Passed as the source to postObjects for both the "112" and the "113" post.
	 */
	public static final String mailSource = "EMC";

	private Vector aoItems = null;

	/**
	 * Typed view of driverHandle, assigned at the start of process();
	 * generateStorageArrayDetails() and getAllStorageArrays() dereference it, so calling either
	 * before process() fails with a NullPointerException.
	 */
	StorageDriver storageDriverHandle = null;

	/**
	 * Set to true by every log helper and by inline workers that report failure; at the end of a
	 * validation-mode run it makes status null.
	 */
	private boolean overallStatusFailed = false;

	/**
	 * Array names to skip, parsed from additional field 7 by StorageUtil; null means no filtering
	 * is done.
	 */
	private ArrayList excludeArrayList = null;

	// Join point of process() handed to the resource utilization aspect
	private static JoinPoint.StaticPart processStaticPart;

	static {
		// Runs at class load, so processStaticPart is ready before any process() call builds a
		// join point from it.
		initJoinPointStaticPart();
	}

	/**
	 * Constructor that will be used for data collection
	 * 
	 * @param asID
	 *            id of the configuration
	 * @param asParentID
	 *            parent id of the meta data collector
	 * @param aoConfig
	 *            configuration parameters from Installer
	 * @param aoHeaderConfig
	 *            configuration parameters from Installer
	 * @param aoBackupSystemHandle
	 *            driver handle of the corresponding backup system e.g netbackup|TSM or any other backup master server
	 * @throws Exception
	 */

	public EmcStorageArrayChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig,
			Object aoBackupSystemHandle) throws Exception {
		super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	/**
	 * Constructor that will be used to initialize the app home
	 * 
	 * @param asAppHome
	 *            Application home passed from command line
	 * @throws Exception
	 */
	public EmcStorageArrayChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive,
			String childType) throws Exception {
		super(asAppHome, asID, asParentId, ignoreIsActive, childType);
	}

	public EmcStorageArrayChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive)
			throws Exception {
		// Passes this class's name as the child type; otherwise the same as the five-argument
		// constructor.
		super(asAppHome, asID, asParentId, ignoreIsActive, EmcStorageArrayChildThread.class.getName());
	}

	/**
	 * Constructor that will be used to initialize the app home together with the configuration objects
	 * 
	 * @param asAppHome
	 *            Application home passed from command line
	 * @param asID
	 *            ID passed in the command line
	 * @param asParentID
	 *            parent ID passed in the command line
	 * @throws Exception
	 */
	public EmcStorageArrayChildThread(String asAppHome, String asID, String asParentID, Object aoConfig,
			Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception {
		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	@Override
	protected String getReceiverURL() {
		// Appended to the configured Portal URL in every connection-error message.
		return "/servlet/storagereceiver";
	}

	@Override
	protected void process() throws Exception {
		// Built lazily and shared by the before and after hooks, so both receive the same join
		// point object.
		JoinPoint joinPoint = null;
		try {
			// Resource utilization probe hook before the data capture
			if (!LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$1.isValid()) {
				LegacyProbeResourceUtilizationAspect aspect = LegacyProbeResourceUtilizationAspect.aspectOf();
				if (joinPoint == null) {
					joinPoint = Factory.makeJP(processStaticPart, this, this);
				}
				aspect.beforeProcessMethodsCalled(joinPoint);
			}
			LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$0.inc();
			try {
				LogWriter.log.debug(ID + " Entering.");
				// driverHandle must be a StorageDriver; a ClassCastException here escapes
				// process(), although the after hook in the outer finally still runs.
				storageDriverHandle = (StorageDriver) driverHandle;
				long startTime = System.currentTimeMillis();

				boolean caughtException = false;

				// Cleared so that a status from an earlier cycle is not reported for this one.
				status = "";
				caughtException = false;

				// Must come before generateStorageArrayDetails(), which assigns workers to
				// threadPool and waits on it.
				initThreadPool();

				// Generate all the details necesary to generate storage arrays and their hieararchy
				try {
					// Only the five exception types below are caught and logged; any other
					// exception leaves process() after both finally blocks have run.
					generateStorageArrayDetails();
				} catch (DbError aoDbExec) {
					// The DbError is wrapped so that logDbError gets a plain Exception, which it
					// then wraps again in a LogException.
					logDbError(new Exception(aoDbExec));
					LogWriter.log.error("Caught a Db Error while saving StorageArray Details.", aoDbExec);
					caughtException = true;
				} catch (ConnectException aoConExec) {
					// ConnectException is caught before IOException because it is a subclass; both
					// end in logError with the Portal connection text.
					logError(aoConExec);
					LogWriter.log.error("Caught a ConnectException while saving StorageArray Details.", aoConExec);
					caughtException = true;
				} catch (IOException aoIOExec) {
					logError(aoIOExec);
					LogWriter.log.error("Caught a IOException while saving StorageArray Details.", aoIOExec);
					caughtException = true;
				} catch (RENVIZODatarcvrConnectionWriteException aoIOExec) {
					// Since these are caught after IOException, the language requires that they
					// are not IOExceptions, so logError leaves its connection summary unset for
					// them.
					logError(aoIOExec);
					LogWriter.log.error("Caught a RENVIZODatarcvrConnectionWriteException while saving StorageArray Details.",
							aoIOExec);
					caughtException = true;
				} catch (RENVIZODatarcvrConnectionInitException aoIOExec) {
					logError(aoIOExec);
					LogWriter.log.error("Caught a RENVIZODatarcvrConnectionInitException while saving StorageArray Details.",
							aoIOExec);
					caughtException = true;
				}

				if (!caughtException) {
					// status holds whatever the run left in it, for example "1000" after a
					// stored-array reply or the last inline worker's status.
					LogWriter.log.info("Done StorageArray Details Generation!!! " + status);
				} else {
					LogWriter.log.info("The system encountered an issue while generating StorageArray Details. Will try again later!!! " + status);
					// returnString is the last servlet reply stored by processReturnString.
					LogWriter.log.error("Return String if any --> " + returnString);
				}
				LogWriter.log.debug(ID + " Exit." + (System.currentTimeMillis() - startTime));
			} finally {
				// Decremented before the outer finally, so the after hook sees the same counter
				// state that the before hook saw.
				LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$0.dec();
			}
		} finally {
			// Resource utilization probe hook after the data capture
			if (!LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$1.isValid()) {
				LegacyProbeResourceUtilizationAspect aspect = LegacyProbeResourceUtilizationAspect.aspectOf();
				if (joinPoint == null) {
					joinPoint = Factory.makeJP(processStaticPart, this, this);
				}
				aspect.afterProcessMethodsCalled(joinPoint);
			}
		}
	}

	@Override
	protected void cleanup() {

	}

	/*
	 * MsgLogging Specific
	 */
	protected void setProbeTypeInMsgLog(MsgLog msgLog) {
		// Any vendor id other than the Clariion one, including an unknown id, is reported under
		// the Symmetrix probe name.
		int vendorId = driverHandle.getVendorId();
		msgLog.setProbeType(vendorId == EMC6ClariionDriver.VENDOR_ID ? MsgConstants
				.getProbeTypeName("com.renvizo.core.emcStorage.EMCClariionStorageArrayChildThread")
				: MsgConstants.getProbeTypeName("com.renvizo.core.emcStorage.EMCSymmetrixStorageArrayChildThread"));
	}

	protected void logError(Exception aoExec) {
		// All five log helpers mark the run failed and queue a DATA_CAPTURE_FAILURE message; they
		// differ in level, host name and text.
		overallStatusFailed = true;

		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), this.getClass().getName(),
				driverHandle.getVendorId());
		setProbeTypeInMsgLog(msgLog);
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		msgLog.setHostName(localhost.getHostName());

		// ConnectException is itself an IOException, so any IOException gets the Portal connection
		// text; other exceptions leave summary, resolution and detail unset.
		if (aoExec instanceof ConnectException || aoExec instanceof IOException) {
			msgLog.setSummary("Connection error while trying to connect to the Portal at " + CollectorConf.props.getURL()
					+ getReceiverURL());
			msgLog
					.setResolution("Please ensure that the data collector server " + localhost.getHostName()
							+ " can communicate with the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
			msgLog
					.setDetail("Seems like there is a network issue preventing the data collector server "
							+ localhost.getHostName() + " from communicating with the Portal at "
							+ CollectorConf.props.getURL() + getReceiverURL());
		}

		// An exception that is already a LogException is attached as it is rather than being
		// wrapped again.
		if (aoExec instanceof LogException) {
			msgLog.setLogException((LogException) aoExec);
		} else {
			msgLog.setLogException(new LogException(aoExec));
		}

		// In either verbose validation mode the failure is also echoed to the console.
		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
			System.out.print("FAILED\n");
			msgLog.printToConsole();
		}

		// Only queued here; the same list is handed to every worker thread, so workers and this
		// thread add to one list.
		this.threadMessages.add(msgLog);
	}

	protected void logDbError(Exception aoExec) {
		overallStatusFailed = true;

		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), this.getClass().getName(),
				driverHandle.getVendorId());
		setProbeTypeInMsgLog(msgLog);
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		msgLog.setHostName(localhost.getHostName());

		msgLog.setSummary("Caught a database error while saving data");
		msgLog.setResolution("There was a database error while saving data. Resolution UNKNOWN");
		// returnString is set by processReturnString before it throws DbError, so for a reply
		// containing SQLException the detail quotes that reply.
		msgLog.setDetail("The Data Collector encountered the following database error \"" + returnString + "\""
				+ " while saving data");

		if (aoExec instanceof LogException) {
			msgLog.setLogException((LogException) aoExec);
		} else {
			msgLog.setLogException(new LogException(aoExec));
		}

		this.threadMessages.add(msgLog);

		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
			System.out.print("FAILED\n");
			msgLog.printToConsole();
		}
	}

	/**
	 * 
	 * @param summary
	 * @param resolution
	 * @param detail
	 */
	protected void logGenericMessage(String summary, String resolution, String detail) {
		// Uses WARN rather than ERROR and takes the caller's texts as given; a null argument
		// leaves that field unset.
		overallStatusFailed = true;

		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), this.getClass().getName(),
				driverHandle.getVendorId());
		setProbeTypeInMsgLog(msgLog);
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

		// Print the messages to console as well if in VALIDATION_MODE
		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
			// Unlike the error helpers, this prints no FAILED line before the message.
			msgLog.printToConsole();
		}

		this.threadMessages.add(msgLog);
	}

	/**
	 * Same as logError except the host name is the driver instance name rather than the local
	 * host, and the array id, when given, appears in the summary and detail.
	 */
	private void logErrorForArray(String deviceManagerName, String storageArrayObjectId, Exception aoExec) {
		overallStatusFailed = true;

		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), this.getClass().getName(),
				driverHandle.getVendorId());
		setProbeTypeInMsgLog(msgLog);
		msgLog.setHostName(deviceManagerName);
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);

		if (aoExec instanceof ConnectException || aoExec instanceof IOException) {
			if (storageArrayObjectId != null) {
				msgLog.setSummary("Connection error while trying to connect to the Portal at "
						+ CollectorConf.props.getURL() + getReceiverURL()
						+ " while trying to save data for Storage Array " + storageArrayObjectId);
			} else {
				msgLog.setSummary("Connection error while trying to connect to the Portal at "
						+ CollectorConf.props.getURL() + getReceiverURL());
			}

			msgLog
					.setResolution("Please verify if the data collector can communicate with the Portal at "
							+ CollectorConf.props.getURL() + getReceiverURL());

			if (storageArrayObjectId != null) {
				msgLog.setDetail("Please verify if the data collector can communicate with the Portal at "
						+ CollectorConf.props.getURL() + getReceiverURL() + ", since the data collector at "
						+ localhost.getHostName()
						+ " failed to connect to the portal while trying to save data for the Storage Array "
						+ storageArrayObjectId);
			} else {
				msgLog.setDetail("Please verify if the data collector can communicate with the Portal at "
						+ CollectorConf.props.getURL() + getReceiverURL());
			}

		}

		// aoExec may be null, in which case no exception is attached to the message.
		if (aoExec != null) {
			if (aoExec instanceof LogException) {
				msgLog.setLogException((LogException) aoExec);
			} else {
				msgLog.setLogException(new LogException(aoExec));
			}
		}

		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
			System.out.print("FAILED\n");
			msgLog.printToConsole();
		}

		this.threadMessages.add(msgLog);
	}

	private void logDbErrorForArray(String deviceManagerName, String storageArrayObjectId, Exception aoExec) {
		overallStatusFailed = true;

		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), this.getClass().getName(),
				driverHandle.getVendorId());
		setProbeTypeInMsgLog(msgLog);
		msgLog.setHostName(deviceManagerName);
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);

		// The per-array id goes into the summary and detail, and the text is fixed whatever the
		// exception type is.
		msgLog.setSummary("Caught a database error while saving data for Storage Array " + storageArrayObjectId);
		msgLog.setResolution("There was a database error while saving data for Storage Array " + deviceManagerName
				+ ". Resolution UNKNOWN");
		msgLog.setDetail("The Data Collector encountered the following database error \"" + returnString + "\""
				+ " while saving data for Storage Array " + storageArrayObjectId);

		if (aoExec instanceof LogException) {
			msgLog.setLogException((LogException) aoExec);
		} else {
			msgLog.setLogException(new LogException(aoExec));
		}

		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
			System.out.print("FAILED\n");
			msgLog.printToConsole();
		}

		this.threadMessages.add(msgLog);
	}

	/**
	 * Captures the storage arrays, drops the excluded ones and hands each remaining array to a worker thread.
	 * 
	 * @throws Exception
	 */
	public void generateStorageArrayDetails() throws DbError, Exception {
		Stopwatch timer1 = new Stopwatch();

		String strProductType = null;

		MemUsage.show("Starting to capture all Array Data");

		// A null list returns at once because getAllStorageArrays has already queued a message for
		// it; an empty list goes on to the size check below.
		ArrayList storageArrayList = getAllStorageArrays();

		if (storageArrayList == null) {
			return;
		}

		EMC6StorageArray stgArray = null;

		ArrayList filteredArrayList = null;

		// Field 7 holds the array names to exclude, and StorageUtil splits it into a list.
		if (props.getAdditionalFields() != null && props.getAdditionalFields().getField7() != null) {
			String excludeArrayString = props.getAdditionalFields().getField7();
			excludeArrayList = StorageUtil.getArrayNameList(excludeArrayString);
		}

		if (excludeArrayList != null) {
			filteredArrayList = new ArrayList();
			for (int aiNo = 0; aiNo < storageArrayList.size(); aiNo++) {
				// Entries that are not EMC6StorageArray pass the filter unchanged so the
				// processing loop can report them.
				if (!(storageArrayList.get(aiNo) instanceof EMC6StorageArray)) {
					filteredArrayList.add(storageArrayList.get(aiNo));
					continue;
				}
				stgArray = (EMC6StorageArray) storageArrayList.get(aiNo);
				// Only the part before the first "(" is compared, so "ARRAY1 (CX4)" is matched as
				// "ARRAY1"; contains() uses equals, so the match is exact and case-sensitive.
				String strArrayName = stgArray.getName().trim();
				StringTokenizer objTokens = null;
				if (strArrayName.contains("(")) {
					objTokens = new StringTokenizer(strArrayName, "(");
					strArrayName = objTokens.nextToken().trim();
				}

				if (!excludeArrayList.contains(strArrayName)) {
					filteredArrayList.add(stgArray);
				}

			}
			storageArrayList = filteredArrayList;
		}

		// After filtering, an empty list means every array was excluded or none came back; one
		// generic message is queued and nothing is posted.
		if (storageArrayList == null || storageArrayList.size() == 0) {
			LogWriter.log
					.info("The Data Collector was unable to retrieve data from the Storage Array(s): "
							+ storageDriverHandle.getInstanceName());
			logGenericMessage("The Data Collector was unable to retrieve data from the Storage Array(s): "
					+ storageDriverHandle.getInstanceName(), "Please verify that "
					+ storageDriverHandle.getInstanceName()
					+ " is the correct IP Address/name:Port Address of the Storage Array. Please verify that the data collector server "
					+ localhost.getHostName() + " can communicate with " + storageDriverHandle.getInstanceName(), null);
			return;
		}
		// The family, and so the product type and vendor id posted below, comes from the first
		// EMC6StorageArray entry only. If no entry is an EMC6StorageArray, the whole run stops here.
		stgArray = null;
		for (int aiNo = 0; stgArray == null && aiNo < storageArrayList.size(); aiNo++) {
			if (storageArrayList.get(aiNo) instanceof EMC6StorageArray) {
				stgArray = (EMC6StorageArray) storageArrayList.get(aiNo);
			}
		}
		if (stgArray == null) {
			LogWriter.log
					.info("The Data Collector was unable to retrieve data from the Storage Array(s): "
							+ storageDriverHandle.getInstanceName());
			logGenericMessage("The Data Collector was unable to retrieve data from the Storage Array(s): "
					+ storageDriverHandle.getInstanceName(), "Please verify that "
					+ storageDriverHandle.getInstanceName()
					+ " is the correct IP Address/name:Port Address of the Storage Array. Please verify that the data collector server "
					+ localhost.getHostName() + " can communicate with " + storageDriverHandle.getInstanceName(), null);
			return;
		}

		Object[] oaObj2 = null;

		// The FamilyName is used to identify whether the array is a "symmetrix" or "clariion"
		oaObj2 = new Object[3];
		// getArrayFamily() must not return null here, since the result is lowercased without a
		// check.
		String strArrayType = stgArray.getArrayFamily();

		strArrayType = strArrayType.toLowerCase();

		// Example: family "CX4-480" becomes "cx4-480" and selects the Clariion vendor id. The two
		// tests run independently, so a family that matches both ends as Symmetrix, and one that
		// matches neither leaves slot 0 and the product type null.
		if (strArrayType.startsWith("cx") || strArrayType.startsWith("ax") || strArrayType.startsWith("vnx")) {
			oaObj2[0] = EMC6ClariionDriver.VENDOR_ID;
			strProductType = "clariion";
		}
		if (strArrayType.endsWith("dmx") || strArrayType.endsWith("vmax")) {
			oaObj2[0] = EMC6SymDriver.VENDOR_ID;
			strProductType = "Symmetrix";
		}

		// Validation Mode
		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
			System.out.println();
		}

		// Slot 2 of oaObj2 is not filled here; the same array is posted again as command "113"
		// once all workers have finished.
		oaObj2[1] = this.masterServerId;
		String commandType = "112";
		postObjects(oaObj2, commandType, EmcStorageArrayChildThread.mailSource);

		// Every entry is visited; the else branch reports the entries that are not
		// EMC6StorageArray.
		for (int aiStgNo = 0; aiStgNo < storageArrayList.size(); aiStgNo++) {
			if (storageArrayList.get(aiStgNo) instanceof EMC6StorageArray) {
				stgArray = (EMC6StorageArray) storageArrayList.get(aiStgNo);
				// Validation-Mode
				if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
					System.out.println();
					if (stgArray.getServer() != null && stgArray.getServer().trim().length() > 0) {
						System.out.print("\tProcessing data for " + stgArray.getServer() + "(" + stgArray.getName()
								+ "): ");
					} else {
						System.out.print("\tProcessing data for " + stgArray.getName() + ": ");
					}
				}
				try {
					// Each array gets its own driver instance from newInstance() and init(), so
					// workers do not share this thread's driver handle.
					StorageDriver newHandleInstance = storageDriverHandle.newInstance();
					newHandleInstance.init();
					EmcStorageArrayWorkerThread workerThread = new EmcStorageArrayWorkerThread(newHandleInstance,
							threadMessages, strProductType, stgArray, masterServerId, headerConfig
									.getDomainId(), localhost);
					// Standalone runs and runs with the checkinstall system property execute the
					// worker on this thread and copy its status and failure flag; otherwise the
					// worker goes to the pool and its status is not read here.
					if (standalone || System.getProperty("checkinstall") != null) {
						workerThread.run();
						status = workerThread.getStatus();

						if (workerThread.isOverallStatusFailed()) {
							overallStatusFailed = true;
						}
					} else {
						threadPool.assign(workerThread);
					}
				} catch (Exception aoExec) {
					if (stgArray.getServer() != null && stgArray.getServer().trim().length() > 0) {
						logErrorForArray(storageDriverHandle.getInstanceName(), stgArray.getServer(), aoExec);
						LogWriter.log
								.error("There was an issue while capturing data for array: "
										+ stgArray.getServer()
										+ ". Data collection will move on the capture data for other arrays (if any).");
					} else {
						logErrorForArray(storageDriverHandle.getInstanceName(), stgArray.getObjectID(), aoExec);
						LogWriter.log.error("There was an issue while capturing data for array: "
								+ stgArray.getObjectID()
								+ ". Data collection will move on the capture data for other arrays (if any).");
					}
				}
			} else {
				// An entry that is not an EMC6StorageArray is cast to String and reported as the
				// name of an array that could not be read.
				String problemArray = (String) storageArrayList.get(aiStgNo);
				// Validation-Mode
				if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
					System.out.println();
					System.out.print("\tProcessing data for " + problemArray + ": ");
					System.out.print("FAILED\n");
				}
				LogWriter.log
						.info("The Data Collector was unable to retrieve data from the Storage Array: "
								+ problemArray);
				logGenericMessage("The Data Collector was unable to retrieve data from the Storage Array: "
						+ problemArray, "Please verify that "
						+ problemArray
						+ " is the correct IP Address/name of the Storage Array. Please verify that the data collector server "
						+ localhost.getHostName() + " can communicate with " + problemArray, null);
			}
		}

		// Waiting here makes sure every pooled worker has finished before the closing "113" post.
		if (!standalone && threadPool != null) {
			LogWriter.log
					.info("The worker threads have been started for collecting array information . Wait for completion of all threads before next cycle.");
			threadPool.waitDone();
			LogWriter.log.info("All threads in pool have completed processing.");
		}

		oaObj2[1] = this.masterServerId;
		commandType = "113";
		postObjects(oaObj2, commandType, EmcStorageArrayChildThread.mailSource);

		// Validation Mode
		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
			System.out.print("\nValidation completed for job --> " + this.getClass().getName());
			// Only validation mode turns a failure into a null status; in normal runs status keeps
			// its last value.
			if (overallStatusFailed) {
				status = null;
			}
		}

		MemUsage.show("Completed capturing array data");
		LogWriter.log.debug("Time Taken to capture all ArrayGroups: " + timer1.stop());
	}

	/**
	 * @return ArrayList of StorageOject objects
	 * @throws Exception
	 */
	protected ArrayList getAllStorageArrays() throws Exception {
		// Returns the driver's list unchanged; null and empty both queue a generic message, but
		// the caller returns early only on null.
		ArrayList storageArrayList = storageDriverHandle.getAllStorageArrays();

		if (storageArrayList == null || storageArrayList.isEmpty()) {
			LogWriter.log
					.info("The Data Collector was unable to retrieve data from the Storage Array(s): "
							+ storageDriverHandle.getInstanceName());
			logGenericMessage("The Data Collector was unable to retrieve data from the Storage Array(s): "
					+ storageDriverHandle.getInstanceName(), "Please verify that "
					+ storageDriverHandle.getInstanceName()
					+ " is the correct IP Address/name:Port Address of the Storage Array. Please verify that the data collector server "
					+ localhost.getHostName() + " can communicate with " + storageDriverHandle.getInstanceName(), null);
		}

		return storageArrayList;
	}

	/**
	 * This method will be called to generate messages based on the output of the Web Service
	 * 
	 * @param sReturnString
	 *            the string returned by the web service
	 * @throws DbError
	 */

	protected long processReturnString(String sReturnString) throws DbError {
		LogWriter.log.info("Got output from Servlet --> " + sReturnString);
		sReturnString = sReturnString.trim();
		// The trimmed reply is stored before any check, so logDbError can quote it even when this
		// method throws.
		returnString = sReturnString;
		// Markers are tested in this order with indexOf, so the first one found anywhere in the
		// reply wins; a reply with none of them leaves status unchanged and returns -1.
		if (sReturnString.indexOf("SUCCESS_PERSISTING_STORAGEARRAY") != -1) {
			status = "1000";
			// The id follows the first "|": "SUCCESS_PERSISTING_STORAGEARRAY|42" yields 42. With
			// no "|", indexOf gives -1, so the whole reply is parsed, and the
			// NumberFormatException turns the result into -1.
			int index = sReturnString.indexOf("|");
			long lStorrageArrayID = -1;
			try {
				lStorrageArrayID = Long.parseLong(sReturnString.substring(index + 1).trim());
			} catch (NumberFormatException aoExec) {
				lStorrageArrayID = -1;
			}
			return lStorrageArrayID;
		} else if (sReturnString.indexOf("SUCCESS_PERSISTING_COMPONENT_LIST") != -1) {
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
		}

		else if (sReturnString.indexOf("SQLException") != -1) {
			// SQLException is checked only after every success marker, so a reply that has both
			// counts as a success; "999" is stored in status and also passed to the DbError.
			status = "999";
			throw new DbError(status);
		}
		// The list markers also return -1; only a stored storage array yields an id.
		return -1;
	}

	/**
	 * This method will be called to return the status
	 * 
	 * @return string containing the status.
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * No cache is kept: getCache and getCacheFilename return null, and the setter and clear
	 * methods do nothing.
	 */
	public synchronized Object getCache() {
		return null;
	}

	public synchronized void setCache(Object serializedCache) {

	}

	public void setCacheTimeout(long timeoutInSecs) {
		// NO needed , as there is no cache.
	}

	public synchronized void clearCache(String serverName) {
		// Not needed as there is no cache
	}

	public synchronized void clearCache() {
		// Not needed as there is no cache.
	}

	protected String getCacheFilename() {
		return null;
	}

	/**
	 * Entry point for the stand alone mode. Initializes the conf parameters and launches an EmcStorageArrayChildThread
	 * either for the collector given on the command line or for each configured meta data collector.
	 * 
	 */

	public static void main(String[] args) {

		// Validation flags are read from args first, so the verbose checks elsewhere in the class
		// see them from the start.
		ValidateUtil.initValidateFlag(args);
		try {
			// localhost is static and is read by every message built in this class.
			localhost = StandAloneAppStartUtil.getLocalHost();

			// For a single-collector command line, args[0] goes to init() and becomes the parent
			// id, and args[1] is the id; otherwise one instance is built for each configured meta
			// data collector.
			if (StandAloneAppStartUtil.processIndividualChildCollector(args)) {

				init(args[0]);
				LogWriter.log.info("The localhost is --> " + localhost);
				new EmcStorageArrayChildThread(appHome, args[1], args[0], false);
			} else {
				init(null);
				LogWriter.log.info("The localhost is --> " + localhost);
				List collectors = null;

				if (CollectorConf.props.getMetaDataCollectors() != null
						&& CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null) {
					collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
					int aiSize = collectors.size();
					for (int aiNo = 0; aiNo < aiSize; aiNo++) {
						// mainProps is used from this static method, so it is a static field that
						// each collector overwrites before its instance is built.
						mainProps = (MetaDataCollectorsType.MetaDataCollectorType) collectors.get(aiNo);
						// The id argument is the subsystem id turned into a string, and the
						// collector header id is the parent id.
						new EmcStorageArrayChildThread(appHome,
								"" + mainProps.getCollectorHeader().getSubSystemId(), mainProps.getCollectorHeader()
										.getID(), false);
					}
				}
			}

		} catch (Throwable aoExec) {
			// Any Throwable, errors included, is printed, and the method still reaches uninit()
			// and exits with code 0.
			aoExec.printStackTrace();
		}

		uninit();

		System.exit(0);
	}

	private static void initJoinPointStaticPart() {
		Factory factory = new Factory("EmcStorageArrayChildThread.java", EmcStorageArrayChildThread.class);
		// Describes process() as a protected method (modifier value 4) that takes no arguments,
		// throws Exception and returns void; the probe hooks in process() build their join points
		// from this static part.
		processStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "process", "com.renvizo.core.emcStorage.EmcStorageArrayChildThread", "", "",
						"java.lang.Exception", "void"), 66);
	}
}
