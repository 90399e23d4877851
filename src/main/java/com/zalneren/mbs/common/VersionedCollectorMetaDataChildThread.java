package com.zalneren.mbs.common;

import com.renvizo.dc.confGen.config.CollectorHeaderType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.VersionedDriver;

import java.util.Vector;

/**
 * Child thread of a device whose driver comes in one version a product release: each pass checks
 * the configuration, lets the configured driver pick the driver of the device's version, and runs
 * the worker threads the subclass builds for it (in the thread pool, or one after the other in
 * standalone runs).
 */
public abstract class VersionedCollectorMetaDataChildThread<D extends VersionedDriver<D>> extends BaseMetaDataChildThreadSupport {

	/** The application home the constructors pass on (RENVIZO_HOME when none is given). */
	public static String prepAppHome(String asAppHome) {
		if (asAppHome == null) {
			asAppHome = System.getProperty("RENVIZO_HOME");
		}
		appHome = asAppHome;
		return asAppHome;
	}

	public VersionedCollectorMetaDataChildThread(String asParentID, String asDataCollectorId, Object aoConfig,
			Object aoHeaderConfig, Object aoDriverHandle) throws Exception {
		super(asParentID, asDataCollectorId, aoConfig, aoHeaderConfig, aoDriverHandle);
	}

	public VersionedCollectorMetaDataChildThread(String asAppHome, String asID, String asParentID, Object aoConfig,
			Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception {
		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	public VersionedCollectorMetaDataChildThread(String asAppHome, String asID, String asDataCollectorId,
			boolean ignoreIsActive, String childType) throws Exception {
		super(asAppHome, asID, asDataCollectorId, ignoreIsActive, childType);
	}

	@SuppressWarnings("unchecked")
	protected D getVersionedDriver() {
		return (D) driverHandle;
	}

	/** Name under which the driver picks its version for this thread. */
	protected String getChildThreadName() {
		return getClass().getSimpleName();
	}

	protected String getDeviceAddress() {
		return getVersionedDriver().getInstanceName();
	}

	/** A subclass checks its own settings first; here a driver must be configured. */
	protected boolean verifyConfiguration(Vector<MsgLog> synchedThreadMessages) {
		if (getVersionedDriver() == null) {
			logGenericMessage("No driver was configured to collect data with", "Check the Data Collector configuration",
					"No further details", MsgConstants.Level.WARN, getMessageHostName(), masterServerId,
					mainProps.getCollectorHeader().getVendorId(), getClass().getName(), ID, synchedThreadMessages);
			return false;
		}
		return true;
	}

	protected abstract CollectorMetaDataWorkerThread[] createWorkerThreads(D driver, CollectorHeaderType headerConfig,
			MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType childConfig,
			Vector<MsgLog> synchedThreadMessages) throws Exception;

	@SuppressWarnings("unchecked")
	protected void process() throws Exception {
		Vector<MsgLog> synchedThreadMessages = new Vector<MsgLog>();
		boolean failed = false;
		try {
			D driver = getVersionedDriver();
			if (driver != null) {
				driver.initConfig(props);
			}
			if (!verifyConfiguration(synchedThreadMessages)) {
				failed = true;
			} else {
				driver = driver.getCorrectDriverVersion(getChildThreadName());
				LogWriter.log.info(ID + " collecting from " + getDeviceAddress() + " with " + driver.getClass().getName());
				CollectorMetaDataWorkerThread[] workers = createWorkerThreads(driver, mainProps.getCollectorHeader(), props,
						synchedThreadMessages);
				initThreadPool();
				for (CollectorMetaDataWorkerThread worker : workers) {
					if (threadPool == null || System.getProperty("checkinstall") != null) {
						worker.run();
					} else {
						threadPool.assign(worker);
					}
				}
				if (threadPool != null) {
					threadPool.waitDone();
				}
				for (CollectorMetaDataWorkerThread worker : workers) {
					failed |= !worker.getStatusSuccess();
				}
			}
		} catch (Exception e) {
			failed = CollectorThreadUtils.handleException(e, getMessageHostName(),
					masterServerId == null ? -1L : masterServerId.longValue(), mainProps.getCollectorHeader().getVendorId(),
					getClass().getName(), getReceiverURL(), ID, MsgConstants.MsgType.UNKNOWN_FAILURE, synchedThreadMessages);
		} finally {
			threadMessages.addAll(synchedThreadMessages);
		}
		status = failed ? "FAILED" : "SUCCESS";
	}
}
