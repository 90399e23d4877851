/*
 * Runs one performance-collection pass over every device address the HP 3PAR driver reports and
 * gathers the resulting messages. process() resets the status, prepares the thread pool and calls
 * collectData. collectData builds one Hp3ParArrayPerfWorkerThread per address, either runs it on
 * the calling thread or hands it to the pool, and then waits for the pool to drain. Worker and
 * setup failures are folded into overallStatusFailed, and messages collect in a local Vector that
 * process() appends to threadMessages only at the end. main builds the configuration from the
 * command line or the collector configuration and constructs one instance per matching collector.
 */
package com.renvizo.core.hp.hp3Par;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.MemUsage;
import com.renvizo.dc.util.StandAloneAppStartUtil;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.storageProd.hp.hp3Par.Hp3ParDriver;
import com.zalneren.mbs.common.CollectorThreadUtils;
import com.zalneren.mbs.common.ReplayPostInstallChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class Hp3ParArrayPerfChildThread extends Hp3ParBaseMetaDataChildThread {
	public final static String mailSource = "HP3PAR";

	public static final String DATA_RECEIVER_URL = "/servlet/hp3pararrayperfreceiver";
	/**
	 * Set from driverHandle at the start of each process() call; collectData dereferences it
	 * directly, so collectData must run through process() or after that assignment.
	 */
	private Hp3ParDriver hp3parDriverHandle = null;
	/**
	 * True once any device fails or none are configured; reset at the start of process() and
	 * checked after collection to clear status in validation modes.
	 */
	private boolean overallStatusFailed = false;

	public Hp3ParArrayPerfChildThread(String asAppHome, String asID,
			String asParentId, boolean ignoreIsActive, String childType) throws Exception {
		super(asAppHome, asID, ReplayPostInstallChecker.reinit(asParentId), ignoreIsActive, childType);
	}

	public Hp3ParArrayPerfChildThread(String asParentID,
			String asDataCollectorId, Object aoConfig, Object aoHeaderConfig,
			Object aoBackupSystemHandle) throws Exception {
		super(asParentID, asDataCollectorId, aoConfig, aoHeaderConfig,
				aoBackupSystemHandle);
	}

	public Hp3ParArrayPerfChildThread(String asAppHome, String asID,
			String asParentID, Object aoConfig, Object aoHeaderConfig,
			Object aoBackupSystemHandle) throws Exception {
		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig,
				aoBackupSystemHandle);
	}

	@Override
	protected String getReceiverURL() {
		return DATA_RECEIVER_URL;
	}

	/**
	 * Each worker gets its own driver from getCorrectDriverVersion, keyed by the child thread
	 * name, while the shared handle supplies the address list and the vendor id used in messages.
	 */
	public void collectData(Vector<MsgLog> synchedThreadMessages)
			throws Exception {
		MemUsage.show("Starting to capture data");
		Stopwatch timer1 = new Stopwatch();
		Hp3ParDriver o3ParDriverHandle = null;

		// get the list of device ids i.e addresses
		ArrayList<String> deviceList = hp3parDriverHandle
				.getAllDeviceAddresses();

		if (ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE
				|| ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			LogWriter.log.debug("Device List:");
			LogWriter.log.debug("" + deviceList);
		}

		// With no addresses the run is marked failed after a single warning, and neither the pool
		// wait nor the validation step happens, because the method returns here.
		if (deviceList.size() == 0) {
			logGenericMessage("No devices were configured to collect data from",
					"Check the Data Collector configuration",
					"No further details", MsgConstants.Level.WARN, localhost.getHostName(),
					masterServerId, hp3parDriverHandle.getVendorId(), this
							.getClass().getName(), ID, synchedThreadMessages);
			overallStatusFailed = true;
			return;
		}

		for (String strDeviceAddress : deviceList) {
			Hp3ParArrayPerfWorkerThread thread = null;
			try {

				Hp3ParDriver driver = hp3parDriverHandle;
				o3ParDriverHandle = driver
						.getCorrectDriverVersion(getChildThreadName());

				thread = new Hp3ParArrayPerfWorkerThread(localhost,
						o3ParDriverHandle, strDeviceAddress, masterServerId,
						getReceiverURL(), ID, synchedThreadMessages);

				// The checkinstall property only needs to be present, whatever its value. In these
				// modes workers run one after another and each result is ORed into the flag, so
				// one failed device keeps it true.
				if(standalone || System.getProperty("checkinstall") != null){ // run in the same thread for standalone or checkinstall
					thread.run();
					overallStatusFailed |= !thread.getStatusSuccess();
				} else{
					threadPool.assign(thread);
				}
			} catch (Exception aoExec) {
				String exceptionMessages = aoExec.getMessage();

				// Builds a suffix from all nested cause messages, each prefixed with " : ". For
				// causes with messages "conn", none and "timeout", the result is " : conn :
				// timeout". A cause whose message is exactly XMLERROR contributes its toString
				// instead, which adds the exception class name.
				StringBuilder jointCauseMessages = new StringBuilder();
				Throwable cause = aoExec.getCause();
				while (cause != null) {
					String message = cause.getMessage();
					if (message != null && message.equals("XMLERROR")) {
						message = cause.toString();
					}
					if (message != null) {
						jointCauseMessages.append(" : ");
						jointCauseMessages.append(message);
					}
					cause = cause.getCause();
				}

				String errorMessage = jointCauseMessages.toString();
				// The handler's return value replaces overallStatusFailed rather than being ORed
				// into it, and only the top-level message is passed along with the joined cause
				// text.
				overallStatusFailed = CollectorThreadUtils
						.handleException(
								aoExec,
								aoExec.getMessage(),
								errorMessage,
								null,
								localhost.getHostName(),
								masterServerId,
								hp3parDriverHandle.getVendorId(),
								getClass().getName(),
								getReceiverURL(),
								CollectorConf.props.getID(),
								MsgConstants.MsgType.UNKNOWN_FAILURE,
								synchedThreadMessages);
			}
		}
		// wait for all threads to complete processing
		if (!standalone && threadPool != null) {
			LogWriter.log
					.info("The worker threads have been started for collecting device information. Waiting for completion of all threads before next cycle.");
			// Blocks until the pooled workers finish, so the completion message and the elapsed
			// time logged below cover all pooled devices.
			threadPool.waitDone();
			LogWriter.log.info("All threads in pool have completed collecting.");
		}
		// only when the validate flag is set
		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
			System.out.print("\nValidation completed for job --> "
					+ this.getClass().getName());
			// Status is cleared only in the two object validation modes; in the other modes a
			// failed run leaves status as process() set it.
			if (overallStatusFailed)
				status = null;
		}
		MemUsage.show("Completed capturing device data");
		// just for Debugging purposes
		LogWriter.log
				.debug("Time Taken to capture all devices: " + timer1.stop());
	}

	/**
	 * Collects the data of all configured devices and adds the collected
	 * messages to the thread messages.
	 **/

	@Override
	protected void process() throws Exception {
		// Messages go to a local Vector during collection and are appended to threadMessages in
		// one step at the end, including after a failure caught below.
		Vector<MsgLog> synchedThreadMessages = new Vector<MsgLog>();

		LogWriter.log.debug(ID + " Entering.");

		hp3parDriverHandle = (Hp3ParDriver) this.driverHandle;

		long startTime = System.currentTimeMillis();
		status = "SUCCESS";
		overallStatusFailed = false;

		// The pool must exist before collectData runs, because collectData assigns workers to it
		// unless running standalone or under checkinstall.
		initThreadPool();

		try {
			collectData(synchedThreadMessages);
		} catch (Exception aoExec) {
			overallStatusFailed = CollectorThreadUtils.handleException(aoExec,
					localhost.getHostName(), masterServerId,
					hp3parDriverHandle.getVendorId(), getClass().getName(), getReceiverURL(),
					CollectorConf.props.getID(), MsgConstants.MsgType.UNKNOWN_FAILURE, synchedThreadMessages);
		}

		LogWriter.log.debug(new StringBuilder().append(ID).append(" Exit ")
				.append(System.currentTimeMillis() - startTime).toString());

		threadMessages.addAll(synchedThreadMessages);
	}

	/**
	 * In the single-collector case the arguments are parent id, id, user, password, server address
	 * and an optional port. A literal two-character "" argument clears the user or password; other
	 * values go through StringConv.processText.
	 */
	public static void main(String[] args) {
		// set the validation flag from the passed in arguments
		ValidateUtil.initValidateFlag(args);

		try {
			localhost = StandAloneAppStartUtil.getLocalHost();
			if (StandAloneAppStartUtil.processIndividualChildCollector(args)) {
				init(args[0]);
				LogWriter.log.info("The localhost is --> " + localhost);

				if (args.length >= 5) {
					MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType collectorChildType = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps
							.getMetaDataCollectorChild().get(0);

					collectorChildType.getMetaDataCollectorHeader()
							.getBackupProdConnection().setUserId(
									(args[2].equals("\"\"") ? "" : StringConv
											.processText(args[2])));
					collectorChildType.getMetaDataCollectorHeader()
							.getBackupProdConnection().setPassword(
									(args[3].equals("\"\"") ? "" : StringConv
											.processText(args[3])));
					collectorChildType.getMetaDataCollectorHeader()
							.getBackupProdConnection().setServerAddress(
									args[4]);
					// A non-numeric port makes Integer.valueOf throw; the exception falls to the
					// Throwable handler and construction is skipped.
					if (args.length >= 6) {
						collectorChildType.getMetaDataCollectorHeader()
								.getBackupProdConnection().setServerPort(
										Integer.valueOf(args[5]));
					}
				}
				new Hp3ParArrayPerfChildThread(appHome, args[1], args[0],
						false, Hp3ParArrayPerfChildThread.class.getName());
			} else {
				// Without a single-collector request, every configured meta-data collector whose
				// vendor id equals Hp3ParDriver.VENDOR_ID gets its own instance. That instance
				// uses the collector's subsystem id as its ID and the header ID as its parent.
				init(null);
				LogWriter.log.info("The localhost is --> " + localhost);
				List collectorsList = null;

				// Sanity check to ensure metaDataCollector is not null in the
				// conf
				if (CollectorConf.props.getMetaDataCollectors() != null
						&& CollectorConf.props.getMetaDataCollectors()
								.getMetaDataCollector() != null) {
					collectorsList = CollectorConf.props
							.getMetaDataCollectors().getMetaDataCollector();

					for (Object element : collectorsList) {
						mainProps = (MetaDataCollectorsType.MetaDataCollectorType) element;

						// 241 is the HP 3PAR vendor id
						if (mainProps.getCollectorHeader().getVendorId() == Hp3ParDriver.VENDOR_ID) {
							new Hp3ParArrayPerfChildThread(
									appHome,
									String.valueOf(mainProps.getCollectorHeader()
											.getSubSystemId()),
									mainProps.getCollectorHeader().getID(), false,
									Hp3ParArrayPerfChildThread.class.getName());
						}
					}
				}
			}
		} catch (Throwable aoExec) {
			aoExec.printStackTrace();
		}

		// Reached after success and after any Throwable, so uninit runs on every path and the exit
		// status is 0 even when construction failed.
		Hp3ParBaseMetaDataChildThread.uninit();

		System.exit(0);
	}
}
