/*
 * Runs one monitored worker thread for a single collector child configuration. On its first run it
 * builds a backup driver from the child's connection settings, creates each active child task by
 * reflection, and hands the resulting jobs table to a keep-alive thread. After that, run only
 * idles in inactivity-length periods, stamping its activity time, until stopProcess raises the
 * stop flag. A JVM shutdown hook, registered before initialization, unloads the driver and stops
 * every created task. Callers construct the object with its config, then call startProcess, which
 * marks it alive and starts the thread.
 */
package com.zalneren.mbs.tsmcore;

import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.framework.collector.startup.ProcessesKeepAliveThread;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorListener;
import com.renvizo.dc.util.ProcessMonitorThread;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.driver.DriverManager;
import com.zalneren.burAdaptor.BackupDriver;
import com.zalneren.mbs.common.MetaDataCollector;

import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.slf4j.MDC;

/**
 * <p>
 * This Class is Used for the Management of the Child processes needed for each
 * TSM Server.
 * </p>
 */
public class MetaDataCollectorChildThread extends ProcessMonitorThread {
	/**
	 * Host name of the local machine, resolved once per class load and passed to the keep-alive
	 * thread; it stays null if the lookup throws.
	 */
	private static String localhost = null;
	static {
		try {
			localhost = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {

		}
	}
	/**
	 * Driver shared by the child tasks and the shutdown hook. It is null until initDriver runs, so
	 * run uses it to tell whether initialization has happened yet.
	 */
	private BackupDriver backupSystemHandle = null;

	public MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType props = null;
	/**
	 * Child tasks keyed by their own getID value. It is filled only in initializeChildren and read
	 * by the keep-alive thread and the shutdown hook; it stays null if initialization never got
	 * that far.
	 */
	private Hashtable jobs = null;
	private String ID = null;
	private String appHome = null;
	/**
	 * Polled by the idle loop in run; stopProcess sets it so the loop exits within a few
	 * milliseconds.
	 */
	private volatile boolean stopThread = false;
	private long processLastActivityTime = 0;
	private long threadLastActivityTime = 0;
	/**
	 * Set true by startProcess and false when run finishes.
	 */
	private boolean processAlive = false;

	public MetaDataCollectorChildThread(String asAppHome, String asID,
			Object config) throws Exception {
		props = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) config;

		// Field10 carries a log level after the first '='; for example "LOG=debug" resets the
		// level to "DEBUG". With no '=', indexOf gives -1, so the whole text is used.
		if (props.getAdditionalFields() != null
				&& props.getAdditionalFields().getField10() != null) {
			LogWriter
					.resetLogLevel(props
							.getAdditionalFields()
							.getField10()
							.substring(
									props.getAdditionalFields().getField10()
											.indexOf("=") + 1).toUpperCase());

		}
		// An ID of null or "-1" means none was given, so the subsystem id from the header is
		// converted to text and used instead.
		if (asID != null && !asID.equals("-1")) {
			ID = asID;
		} else {
			ID = props.getMetaDataCollectorHeader().getSubSystemId() + "";
		}
		appHome = asAppHome;
	}

	/**
	 * Builds the driver first, because every child task receives it in its constructor. It then
	 * creates only the tasks whose active flag is 1 and starts the keep-alive thread over the
	 * finished jobs table.
	 */
	private void initializeChildren() throws Exception {
		LogWriter.log.info("Going to obtain initialize children for Domain Id: "
						+ props.getMetaDataCollectorHeader().getDomainId());
		// Initialize the Driver
		initDriver();
		backupSystemHandle
				.setInstanceId(props.getMetaDataCollectorHeader().getSubSystemId());
		LogWriter.log.info("props.getMetaDataCollectorHeader().getServerId() --> "
				+ props.getMetaDataCollectorHeader().getSubSystemId());

		ProcessMonitorListener process = null;
		jobs = new Hashtable();

		MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType metaDataCollector = null;
		if (props.getChildThread() != null) {
			List childEvents = props.getChildThread();
			int aiChildSize = childEvents.size();
			for (int aiJ = 0; aiJ < aiChildSize; aiJ++) {
				metaDataCollector = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType) childEvents
						.get(aiJ);
				// Check whether the task is active or not
				if (metaDataCollector.getActive() == 1) {
					process = initChildProcess(metaDataCollector.getTask(),
							metaDataCollector,
							props.getMetaDataCollectorHeader(), props
									.getMetaDataCollectorHeader()
									.getSubSystemId(),
							backupSystemHandle);
					// initChildProcess returns null when the task class cannot be built, so failed
					// tasks are left out of the table instead of stopping the loop.
					if (process != null) {
						jobs.put(process.getID(), process);
					}
				}
			}
		}
		// Initialize the KeepAliveThread for the child Threads
		ProcessesKeepAliveThread processKeepAlive = new ProcessesKeepAliveThread(
				MetaDataCollector.props.getCollectorHeader().getID(), ID,
				localhost, appHome, jobs, ProcessesKeepAliveThread.METADATA_CHILD_COLLECTOR, backupSystemHandle);
		// The keep-alive thread is given the parent collector's ID, this child's ID, the local
		// host, the jobs table and the driver, and is started only after every task has been
		// added.
		processKeepAlive.setTaskId(props.getMetaDataCollectorHeader().getSubSystemId().toString());
		processKeepAlive.start();
	}

	private void unloadAndExit(String instanceName) {
		try {
			if (backupSystemHandle != null) {
				backupSystemHandle.unload();
				Thread.sleep(500);
			}
		} catch (Exception e) {
			LogWriter.log.info("Caught an Exception while unloading the Backup System Handle!!!");
		}

		LogWriter.log.error("Could not obtain Instance ID for " + instanceName);
		LogWriter.log.error("Fatal Error. Will Terminate!!!");

	}

	/**
	 * Looks up the task class by name and calls its public constructor taking three Strings and
	 * three Objects. The second argument joins server id and task with a bar, for example 7 and
	 * "a.B" give "7|a.B". Any Throwable, including a missing class or constructor, is logged and
	 * leads to a null return.
	 */
	public ProcessMonitorListener initChildProcess(String task, Object config,
			Object headerConfig, long serverId, Object driver) {
		ProcessMonitorListener aoObject = null;
		try {
			LogWriter.log.info("Going to Init Task --> " + task);
			Class job = Class.forName(task);
			Class[] aoClassArr = new Class[6];
			aoClassArr[0] = Class.forName("java.lang.String");
			aoClassArr[1] = Class.forName("java.lang.String");
			aoClassArr[2] = Class.forName("java.lang.String");
			aoClassArr[3] = Class.forName("java.lang.Object");
			aoClassArr[4] = Class.forName("java.lang.Object");
			aoClassArr[5] = Class.forName("java.lang.Object");
			Constructor aoCons = job.getConstructor(aoClassArr);
			Object[] aoObjArr = new Object[6];
			aoObjArr[0] = appHome;
			aoObjArr[1] = serverId + "|" + task;
			aoObjArr[2] = ID;
			aoObjArr[3] = config;
			aoObjArr[4] = headerConfig;
			aoObjArr[5] = driver;
			aoObject = (ProcessMonitorListener) aoCons.newInstance(aoObjArr);

		} catch (Throwable aoExec) {
			LogWriter.log.error("Caught an Exception while executing task --> "
					+ task);
			LogWriter.log.error("The Exception is --> ", aoExec);
			LogWriter.log.error("The child agent will be restarted!!! " + task);
		}
		return aoObject;
	}

	public boolean isProcessStopped() {
		return stopThread;
	}

	public String getStatus() {
		return null;

	}

	/**
	 * The log context key joins the parent collector ID when present, this ID, and the server
	 * address and port. For example "P:12:host:1500", or "12:host:1500" without a parent.
	 */
	public void run() {
		if (MetaDataCollector.ID != null) {
			MDC.put(
					"mdc_hostnamekey",
					MetaDataCollector.ID + ":"
							+ ID
							+ ":"
							+ props.getMetaDataCollectorHeader()
									.getBackupProdConnection()
									.getServerAddress()
							+ ":"
							+ props.getMetaDataCollectorHeader()
									.getBackupProdConnection().getServerPort());
		} else {
			MDC.put(
					"mdc_hostnamekey",
					ID
							+ ":"
							+ props.getMetaDataCollectorHeader()
									.getBackupProdConnection()
									.getServerAddress()
							+ ":"
							+ props.getMetaDataCollectorHeader()
									.getBackupProdConnection().getServerPort());
		}
		LogWriter.log.info(ID + " Entering.");

		// Initialization runs only while no driver exists. If it throws, the thread logs and
		// returns without entering the idle loop.
		if (backupSystemHandle == null) {
			try {
				// Attach Shutdown Hook
				shutdownHook(ID);

				initializeChildren();
			} catch (Exception e) {
				LogWriter.log
						.error(ID
								+ " Unable to initialize MetaDataCollectorChildThread. Will try again later.",
								e);
				LogWriter.log.error(ID + " Old Thread Stopped!!!");
				processAlive = false;
				return;
			}
		}

		Stopwatch stopWatch = new Stopwatch();
		// Each outer pass only records the activity time, which monitors can read through
		// getThreadLastActivityTime, and then waits one inactivity period.
		while (!stopThread) {
			threadLastActivityTime = System.currentTimeMillis();
			LogWriter.log.info(ID + " Going to Sleep now!!! "
					+ props.getMetaDataCollectorHeader().getInActivityTime());

			stopWatch.reset();
			// The inactivity time is in minutes, so 5 gives 5 × 60 × 1000 = 300000 ms. The 2 ms
			// sleeps keep the wait responsive to stopThread.
			while (!stopWatch.hasTimedout(props
					.getMetaDataCollectorHeader().getInActivityTime()
					* 60L * 1000L)
					&& !stopThread) {
				try {
					Thread.sleep(2);
				} catch (Exception e) {

				}

			}

		}
		LogWriter.log.error(ID + " Old Thread Stopped!!!");
		processAlive = false;
		// remove the share variable name from the thread
		MDC.remove("mdc_hostnamekey");
	}

	/**
	 * The driver is fetched by factory class name. It then gets the same properties through
	 * setConfig before init and startConsoleMode are called, in that order.
	 */
	private void initDriver() throws Exception {
		Properties aoProps = initBackupSystemConfig();
		StringBuffer initErrorsWarningMessages = null;

		backupSystemHandle = (BackupDriver) DriverManager
				.getDriverHandle(
						"com.zalneren.backupProd.TSMDriverFactory",
						aoProps,initErrorsWarningMessages);
		try {
			backupSystemHandle.setConfig(aoProps);
			backupSystemHandle.init();
			backupSystemHandle.startConsoleMode();
		} catch (Exception e) {
			try {
				backupSystemHandle.unload();
			} catch (Exception ue) {
				LogWriter.log.info("Caught an Exception while unloading the Backup System Handle!!!");
			}
			backupSystemHandle = null;
			throw e;
		}

	}

	/**
	 * The hook unloads the driver before stopping the tasks. A task whose stopProcess throws is
	 * logged and the remaining tasks are still stopped.
	 */
	public void shutdownHook(final String asID) throws Exception {
		Runtime.getRuntime().addShutdownHook(new Thread() {
			private boolean threadStopped = false;

			public void run() {
				LogWriter.log.info(asID + " Shutting down...");
				try {
					if (backupSystemHandle != null) {
						backupSystemHandle.unload();
					}
				} catch (Exception e) {
					LogWriter.log.info(asID
							+ " Caught an Exception while unloading the Backup System Handle!!!");
				}

				ProcessMonitorListener process = null;
				Enumeration aoEnum = null;
				if (jobs != null) {
					aoEnum = jobs.keys();
					while (aoEnum.hasMoreElements()) {
						process = (ProcessMonitorListener) jobs.get(aoEnum
								.nextElement());
						try {
							process.stopProcess();

						} catch (Exception aoExec) {
							LogWriter.log
									.error(asID
											+ " Caught an Exception while Stopping Process --> "
											+ process.getID(), aoExec);
						}
					}
				}

				threadStopped = true;
				LogWriter.log.info(asID + " Stopped");
			}
		});
	}

	/**
	 * Gathers the connection settings from the header into driver properties. Numeric values are
	 * turned into text by string concatenation, and optional values are set only when non-null.
	 */
	public Properties initBackupSystemConfig() throws Exception {
		LogWriter.log.info("The SystemConf--> "
				+ props.getMetaDataCollectorHeader().getSubSystemId());
		LogWriter.log.info("The SystemConf--> "
				+ props.getMetaDataCollectorHeader().getBackupProdConnection()
						.getBackupProdDriver());
		Properties aoProp = new Properties();
		if (props.getMetaDataCollectorHeader().getBackupSoftwareHome() != null) {
			aoProp.setProperty("BACKUP_SW_HOME", props
					.getMetaDataCollectorHeader().getBackupSoftwareHome());
		}
		aoProp.setProperty("VENDOR_ID", props.getMetaDataCollectorHeader()
				.getVendorId()
				+ "");

		if (props.getMetaDataCollectorHeader().getExcludeServers() != null) {
			aoProp.setProperty("EXCLUDE_SERVERS", props
					.getMetaDataCollectorHeader().getExcludeServers());
		}

		// Setting the properties for the backup Driver
		aoProp.setProperty("serverAddress", props.getMetaDataCollectorHeader()
				.getBackupProdConnection().getServerAddress());
		aoProp.setProperty("serverPort", props.getMetaDataCollectorHeader()
				.getBackupProdConnection().getServerPort()
				+ "");
		aoProp.setProperty("userId", props.getMetaDataCollectorHeader()
				.getBackupProdConnection().getUserId());
		aoProp.setProperty("password", props.getMetaDataCollectorHeader()
				.getBackupProdConnection().getPassword());
		aoProp.setProperty("maxConnections", props
				.getMetaDataCollectorHeader().getBackupProdConnection()
				.getMaxConnections()
				+ "");
		aoProp.setProperty("minConnections", props
				.getMetaDataCollectorHeader().getBackupProdConnection()
				.getMinConnections()
				+ "");
		aoProp.setProperty("expirationTime", props
				.getMetaDataCollectorHeader().getBackupProdConnection()
				.getExpirationTime()
				+ "");
		aoProp.setProperty("connectionRetry", props
				.getMetaDataCollectorHeader().getBackupProdConnection()
				.getConnectionRetry()
				+ "");
		LogWriter.log
				.info("props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionTimeout() --> "
						+ props.getMetaDataCollectorHeader()
								.getBackupProdConnection().getConnectionTimeout());
		// A missing connection timeout falls back to "240".
		if (props.getMetaDataCollectorHeader().getBackupProdConnection()
				.getConnectionTimeout() != null) {
			aoProp.setProperty("connectionTimeout", props
					.getMetaDataCollectorHeader().getBackupProdConnection()
					.getConnectionTimeout().toString());
		} else {
			aoProp.setProperty("connectionTimeout", "240");
		}
		// For Resolving the Host Name
		try {
			// Stores the canonical host name of the server address; if resolution throws, the
			// address is stored exactly as configured.
			InetAddress addr = InetAddress.getByName(props
					.getMetaDataCollectorHeader().getBackupProdConnection()
					.getServerAddress());
			aoProp.setProperty("MANAGEMENT_SERVER", addr.getCanonicalHostName());
		} catch (Exception e) {
			aoProp.setProperty("MANAGEMENT_SERVER", props
					.getMetaDataCollectorHeader().getBackupProdConnection()
					.getServerAddress());
		}

		if (props != null && props.getAdditionalFields() != null) {			
			if(props.getAdditionalFields().getField1()!=null && props.getAdditionalFields().getField1().toUpperCase().startsWith("ACTLOG_ERROR_CAPTURE_DAYS=")) {
				System.setProperty("ACTLOG_ERROR_CAPTURE_DAYS", props.getAdditionalFields().getField1().substring(props.getAdditionalFields().getField1().indexOf("=")+1));
			}
			// Field2 is published as a JVM-wide system property only when it holds non-blank text,
			// so every thread in the process sees the last value set.
			if(props.getAdditionalFields().getField2()!=null && props.getAdditionalFields().getField2().trim().length() > 0) {
				System.setProperty("field2",props.getAdditionalFields().getField2());
			}
		}

		return aoProp;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getSuperParentID() {
		return null;
	}

	public void setSuperParentID(String ID) {
	}

	/**
	 * Marks the process alive before start so that isProcessAlive is already true while the thread
	 * is starting. Thread.start may only be called once per instance.
	 */
	public void startProcess() throws Exception {
		LogWriter.log.info(ID + " Starting Process!!!");
		processAlive = true;
		start();

	}

	/**
	 * Only raises the flag. Child tasks are not stopped here; stopping them happens only in the
	 * shutdown hook.
	 */
	public void stopProcess() throws Exception {
		LogWriter.log.info(ID + " Stopping Process!!!");
		stopThread = true;
	}

	public void monitorProcess() throws Exception {

	}

	public boolean isProcessAlive() {
		return processAlive;
	}

	public long getProcessLastActivityTime() {
		return processLastActivityTime;
	}

	public void setProcessLastActivityTime(long alLastActivityTime) {
		processLastActivityTime = alLastActivityTime;
	}

	public Object getConfig() {
		return props;
	}

	public void setConfig(Object config) {
		props = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) config;
	}

	public Object getHeaderConfig() {
		return null;
	}

	public void setHeaderConfig(Object config) {
	}

	public long getThreadLastActivityTime() {
		return threadLastActivityTime;
	}

	public void setThreadLastActivityTime(long alLastActivityTime) {
		threadLastActivityTime = alLastActivityTime;
	}

	/**
	 * Minutes between activity stamps, read live from the header, so setConfig changes it for
	 * later periods.
	 */
	public int getInActivityTime() {
		return props.getMetaDataCollectorHeader().getInActivityTime();
	}

	public Object getGenericObject() {
		return null;
	}

	public void setGenericObject(Object genericObject) {
	}

}
