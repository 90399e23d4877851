/*
 * Runs one metadata-collector child: from a static child configuration it loads a backup-product
 * driver by class name, builds a Properties map for it, then builds one ProcessMonitorListener per
 * active child task by reflection and hands the jobs table to a ProcessesKeepAliveThread. The
 * constructor does all setup, so the driver and jobs exist before startProcess starts the thread.
 * run then idles in a polling loop, taking job IDs queued through the static setIDToRemove and
 * removing matching jobs from the keep-alive thread. On stop, the end of run, the shutdown hook
 * and reloadCleanup each stop the jobs, signal the keep-alive thread and unload the driver.
 */
package com.zalneren.mbs.common;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType;
import com.renvizo.dc.framework.collector.startup.ProcessesKeepAliveThread;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorListener;
import com.renvizo.dc.util.ProcessMonitorThread;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.driver.Driver;
import com.renvizo.driver.DriverFactory;
import com.renvizo.driver.DriverManager;
import com.zalneren.backupProd.nw.NWDriverFactory;

import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.MDC;

public class MetaDataCollectorChildThread extends ProcessMonitorThread {

	/**
	 * Backup-product driver; stays null when the header has no backup-product connection.
	 */
	private Driver backupSystemHandle = null;
	/**
	 * Static, so every instance shares it: each constructor and setConfig overwrite it. The setup in
	 * the constructor and the child tasks it builds read it there; later reads use config.
	 */
	public static MetaDataCollectorChildType props = null;
	/**
	 * This instance's own config, read by run, getConfig and getInActivityTime.
	 */
	private MetaDataCollectorChildType config = null;
	/**
	 * Maps job ID to ProcessMonitorListener; filled in initializeChildren and also handed to the
	 * keep-alive thread.
	 */
	private Hashtable jobs = null;
	private String ID = null;
	private String appHome = null;
	/**
	 * Set by stopProcess, reloadCleanup and the shutdown hook; polled by both loops in run.
	 */
	private volatile boolean stopThread = false;
	private long processLastActivityTime = 0;
	private long threadLastActivityTime = 0;
	private boolean processAlive = false;
	public ProcessesKeepAliveThread processKeepAlive = null;
	private Thread shutdownHookThread = null;
	/**
	 * Shared by all instances: the part of a key before any "|" picks the owning child in run, and
	 * the value, equal to the key, names the job to drop.
	 */
	private static ConcurrentHashMap<String, String> idsToRemove = new ConcurrentHashMap<>();

	private static String localhost = null;
	static {
		try {
			localhost = InetAddress.getLocalHost().getHostName();
		} catch (Exception ignore) {
		}
	}

	public MetaDataCollectorChildThread(String appHomeDir, String id, Object config) throws Exception {
		props = (MetaDataCollectorChildType) config;
		this.config = props;
		if (props.getAdditionalFields() != null && props.getAdditionalFields().getField10() != null) {
			// Takes the text after the first "=" and upper-cases it, so "level=debug" gives
			// "DEBUG"; with no "=", indexOf returns -1, the substring starts at 0 and the whole
			// value is used.
			String loggerValue =
					props.getAdditionalFields().getField10().substring(props.getAdditionalFields().getField10().indexOf("=") + 1)
							.toUpperCase();
			LogWriter.resetLogLevel(loggerValue);
		}
		// props must be assigned before initializeChildren, which reads it throughout.
		appHome = appHomeDir;
		ID = id;
		initializeChildren();
		// Registered after the children exist, so the hook's job loop walks a filled table; each
		// constructed instance adds its own hook.
		shutdownHook();
	}

	public static void setIDToRemove(String id) {
		// putIfAbsent keeps a single entry when the same ID is queued twice before run consumes
		// it.
		idsToRemove.putIfAbsent(id, id);
	}

	private void initializeChildren() throws Exception {
		LogWriter.log.info("Going to initialize Children for Domain Id: " + props.getMetaDataCollectorHeader().getDomainId());
		initDriver();
		// Null here means no connection was configured, so no instance id is set.
		if (backupSystemHandle != null && props.getMetaDataCollectorHeader().getSubSystemId() != null) {
			backupSystemHandle.setInstanceId(props.getMetaDataCollectorHeader().getSubSystemId());
		}
		LogWriter.log.info("props.getMetaDataCollectorHeader().getServerId() --> "
				+ props.getMetaDataCollectorHeader().getSubSystemId());
		ProcessMonitorListener process = null;
		jobs = new Hashtable();
		ChildThreadType metaDataCollector = null;
		if (props.getChildThread() != null) {
			List childEvents = props.getChildThread();
			int childCount = childEvents.size();
			for (int i = 0; i < childCount; i++) {
				metaDataCollector = (ChildThreadType) childEvents.get(i);
				if (metaDataCollector.getActive() == 1) {
					// With a subsystem id, children are keyed by it and get the driver; otherwise
					// they are keyed by domain id and get no driver even if one was loaded.
					if (props.getMetaDataCollectorHeader().getSubSystemId() != null) {
						process =
								initChildProcess(metaDataCollector.getTask(), metaDataCollector,
										props.getMetaDataCollectorHeader(), props.getMetaDataCollectorHeader().getSubSystemId()
												.toString(), backupSystemHandle);
					} else {
						process =
								initChildProcess(metaDataCollector.getTask(), metaDataCollector,
										props.getMetaDataCollectorHeader(), props.getMetaDataCollectorHeader().getDomainId()
												.toString(), null);
					}
					// A failed reflective build returns null and is left out of the table, so a
					// bad task class never reaches the keep-alive thread.
					if (process != null) {
						jobs.put(process.getID(), process);
					}
				}
			}
		}
		// Reads the collector ID from MetaDataCollector.props, so that static config must be
		// loaded before any child is built; the task id set below follows the same
		// subsystem-or-domain rule as the children.
		processKeepAlive =
				new ProcessesKeepAliveThread(MetaDataCollector.props.getCollectorHeader().getID(), ID, localhost, appHome, jobs, ProcessesKeepAliveThread.METADATA_CHILD_COLLECTOR,
						backupSystemHandle);
		if (props.getMetaDataCollectorHeader().getSubSystemId() != null) {
			processKeepAlive.setTaskId(props.getMetaDataCollectorHeader().getSubSystemId().toString());
		} else {
			processKeepAlive.setTaskId(props.getMetaDataCollectorHeader().getDomainId().toString());
		}
		processKeepAlive.start();

	}

	/**
	 * The task class needs a public constructor taking (String, String, String, Object, Object,
	 * Object), since getConstructor finds public constructors only; any failure, including a
	 * missing class or a throwing constructor, is caught as Throwable, logged, and yields null.
	 */
	public ProcessMonitorListener initChildProcess(String task, Object config, Object headerConfig, String id, Object driver) {
		Class jobClass = null;
		Constructor constructor = null;
		Object[] args = new Object[6];
		String className = null;
		ProcessMonitorListener listener = null;
		try {
			LogWriter.log.info("Task --> " + task);
			// Text before the first "|" is the class name: for "a.b.Job|x" the class is a.b.Job,
			// while args[1] still carries the whole task, giving "42|a.b.Job|x" for id 42.
			if (task.indexOf("|") == -1) {
				className = task;
			} else {
				className = task.substring(0, task.indexOf("|"));
			}
			LogWriter.log.info("Going to Init Task --> " + className);
			jobClass = Class.forName(className);
			Class argTypes[] = new Class[6];
			argTypes[0] = Class.forName("java.lang.String");
			argTypes[1] = Class.forName("java.lang.String");
			argTypes[2] = Class.forName("java.lang.String");
			argTypes[3] = Class.forName("java.lang.Object");
			argTypes[4] = Class.forName("java.lang.Object");
			argTypes[5] = Class.forName("java.lang.Object");
			constructor = jobClass.getConstructor(argTypes);
			args[0] = appHome;
			args[1] = id + "|" + task;
			args[2] = ID;
			args[3] = config;
			args[4] = headerConfig;
			args[5] = driver;
			// A class that is not a ProcessMonitorListener fails this cast with
			// ClassCastException, which the catch below handles like any other failure.
			listener = (ProcessMonitorListener) constructor.newInstance(args);
		} catch (Throwable e) {
			LogWriter.log.error("Caught an Exception while executing task --> " + task);
			LogWriter.log.error("Caught an Exception init task --> " + className);
			LogWriter.log.error("The Exception is --> ", e);
			LogWriter.log.error("The child agent will be restarted!!! " + task);
		}
		return listener;
	}

	public boolean isProcessStopped() {
		return stopThread;
	}

	public String getStatus() {
		return null;
	}

	public void run() {
		LogWriter.log.info(ID + " Entering. " + this.getName());
		Stopwatch stopWatch = new Stopwatch();
		while (!stopThread) {
			// Refreshed once per inactivity period, each time the inner loop times out.
			threadLastActivityTime = System.currentTimeMillis();
			LogWriter.log.info(ID + " Going to Sleep now!!! " + config.getMetaDataCollectorHeader().getInActivityTime());
			stopWatch.reset();
			do {
				// The inactivity time is in minutes: a value of 5 gives 5 * 60 * 1000 = 300000 ms
				// before the inner loop ends and the outer loop starts a new period; the stop flag
				// is checked on every 2 ms poll.
				if (stopWatch.hasTimedout(config.getMetaDataCollectorHeader().getInActivityTime() * 60L * 1000L) || stopThread) {
					break;
				}
				try {
					Thread.sleep(2);
				} catch (Exception e) {
				}
				try{
					if (idsToRemove != null) {
						if(!idsToRemove.isEmpty()){
							String value = null;
							String key = "";
							String valueNotFound = null;
							// Looks for an entry owned by this child: the key's prefix before "|"
							// must equal ID ignoring case, so "d7|job" matches ID "D7". The first
							// owned value that is also a jobs key ends the scan; owned values not
							// in jobs are remembered in valueNotFound.
							for (Map.Entry<String, String> entry : idsToRemove.entrySet()) {
								value = entry.getValue();
								// The below variables is to handle the scenario if no entry is found for the current child, but the remove entries are not empty
								key = entry.getKey();
								if (key.indexOf("|") != -1){
									key = key.substring(0, key.indexOf("|"));
								}
								if (key.equalsIgnoreCase(ID)) {
									LogWriter.log.info("Found matching key with ID : " + key);
									valueNotFound = value;
									// Check if present in available list of running jobs, if not present, continue to find next:
									if (jobs.containsKey(value)) {
										LogWriter.log.info("Job found for removal : " + value);
										break;
									} else {
										value = null;
									}
								} else {
									// Entry belongs to another child
									value = null;
								}
							}
							if (value != null) {
								// Removal by value works on the queue because setIDToRemove stores
								// each ID as both key and value; at most one entry is handled per
								// poll.
								processKeepAlive.removeJob(value);
								idsToRemove.remove(value);
							} else {
								// Case where there are elements in idsToRemove, but none is found in the jobs list
								if (valueNotFound != null) {
									// An owned ID with no running job is dropped from the queue so
									// it is not scanned again on every poll.
									LogWriter.log.info("Removing value from idsToRemove as it was not found in jobs:  " + valueNotFound);
									idsToRemove.remove(valueNotFound);
								}
							}
						}
					}
				} catch(Exception e){
					// Errors are logged and polling goes on, so a failing removeJob does not end
					// the thread.
					LogWriter.log.error("Caught an exception when trying to remove from jobs " + e +". List of idsToRemove " + idsToRemove + " , jobs are "+ jobs);
				}
			} while (true);
		}
		// Runs once the stop flag ends the outer loop: each job is stopped, with failures logged
		// so the rest still stop, then the keep-alive thread is signalled and the driver unloaded.
		ProcessMonitorListener process = null;
		Enumeration keys = null;
		Hashtable runJobs = jobs;
		keys = runJobs != null ? runJobs.keys() : new Hashtable().keys();
		while (keys.hasMoreElements()) {
			process = (ProcessMonitorListener) runJobs.get(keys.nextElement());
			try {
				LogWriter.log.info(ID + " Going to stop the child :   " + process);
				process.stopProcess();
			} catch (Exception e) {
				LogWriter.log.error("Caught an Exception while Stopping Process --> " + process.getID(), e);
			}
		}
		if (processKeepAlive != null) {
			processKeepAlive.setStopThread(true);
		}
		try {
			if (backupSystemHandle != null) {
				backupSystemHandle.unload();
			}
		} catch (Exception e) {
			LogWriter.log.info("Caught an Exception while unloading the Backup System Handle!!!");
		}
		LogWriter.log.info(ID + " Old Thread Stopped!!! " + this.getName());
		// The hook's work is done; a restart or reload builds a new instance with its own hook.
		removeShutdownHook();
		// Cleared only here, so isProcessAlive stays true until this cleanup has finished.
		processAlive = false;
	}

	/**
	 * Returns early without a connection, leaving backupSystemHandle null, which the callers
	 * check.
	 */
	private void initDriver() throws Exception {
		if (props.getMetaDataCollectorHeader().getBackupProdConnection() == null) {
			return;
		}

		// init Backup Product Driver...
		Class driverClass = Class.forName(props.getMetaDataCollectorHeader().getBackupProdConnection().getBackupProdDriver());
		// Built with the no-argument constructor; a DriverFactory (TSMDriverFactory) is replaced by
		// the driver it gives for these settings, and an NWDriverFactory instance by the driver
		// NWDriverFactory.getDriver returns for the server address and software home.
		Object loHandle = driverClass.newInstance();
		backupSystemHandle = loHandle instanceof DriverFactory ? DriverManager.getDriverHandle(driverClass.getName(), initBackupSystemConfig(), null) : (Driver) loHandle;
		if (backupSystemHandle == null) {
			throw new Exception("No driver from " + driverClass.getName() + " for these settings");
		}
		if (backupSystemHandle instanceof NWDriverFactory){
			backupSystemHandle =NWDriverFactory.getDriver(props.getMetaDataCollectorHeader().getBackupProdConnection()
					.getServerAddress(), props.getMetaDataCollectorHeader().getBackupSoftwareHome());
		}
		// Config and domain id are applied before init, so init runs with the properties from
		// initBackupSystemConfig.
		backupSystemHandle.setConfig(initBackupSystemConfig());
		backupSystemHandle.setDomainId(props.getMetaDataCollectorHeader().getDomainId());
		backupSystemHandle.init();

	}

	public void shutdownHook() throws Exception {
		// The hook thread logs its own stack, sets the stop flag, then does run's cleanup itself
		// instead of waiting for run to exit; exceptions from stopProcess are ignored.
		shutdownHookThread = new Thread() {

			public void run() {
				StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
				for (int i = 0; i < stElements.length; i++) {
					LogWriter.log.info("Name of Class calling this: " + stElements[i]);
				}
				LogWriter.log.info("Shutting down...");

				try {
					stopProcess();
				} catch (Exception e) {
				}
				if (processKeepAlive != null) {
					processKeepAlive.setStopThread(true);
				}
				ProcessMonitorListener process = null;
				Enumeration keys = null;
				keys = jobs.keys();
				while (keys.hasMoreElements()) {
					process = (ProcessMonitorListener) jobs.get(keys.nextElement());
					try {
						process.stopProcess();
					} catch (Exception e) {
						LogWriter.log.error("Caught an Exception while Stopping Process --> " + process.getID(), e);
					}
				}
				try {
					if (backupSystemHandle != null) {
						backupSystemHandle.unload();
					}
				} catch (Exception e) {
					LogWriter.log.info("Caught an Exception while unloading the Backup System Handle!!!");
				}
				LogWriter.log.info("Stopped");
			}
		};
		Runtime.getRuntime().addShutdownHook(shutdownHookThread);
	}

	/**
	 * Removal throws IllegalStateException while the JVM shuts down (the hook itself may have stopped
	 * this thread); the hook then runs anyway.
	 */
	private void removeShutdownHook() {
		if (shutdownHookThread != null) {
			try {
				Runtime.getRuntime().removeShutdownHook(shutdownHookThread);
			} catch (IllegalStateException e) {
			}
		}
	}

	/**
	 * Maps header and connection values to the key names the driver reads; optional values are set
	 * only when non-null, and is only reached when initDriver has found a connection, so
	 * getBackupProdConnection is non-null here.
	 */
	public Properties initBackupSystemConfig() throws Exception {
		LogWriter.log.info("The SystemConf--> " + props.getMetaDataCollectorHeader().getSubSystemId());
		LogWriter.log.info("The SystemConf--> "
				+ props.getMetaDataCollectorHeader().getBackupProdConnection().getBackupProdDriver());
		Properties configProps = new Properties();
		if (props.getMetaDataCollectorHeader().getBackupSoftwareHome() != null) {
			configProps.setProperty("BACKUP_SW_HOME", props.getMetaDataCollectorHeader().getBackupSoftwareHome());
		}
		configProps.setProperty("VENDOR_ID", props.getMetaDataCollectorHeader().getVendorId() + "");
		if (props.getMetaDataCollectorHeader().getExcludeServers() != null) {
			configProps.setProperty("EXCLUDE_SERVERS", props.getMetaDataCollectorHeader().getExcludeServers());
		}
		configProps.setProperty("serverAddress", props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
		// Port 0 means unset, so serverPort is left out of the properties.
		if (props.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() != 0) {
			configProps.setProperty("serverPort", props.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort()
					+ "");
		}
		if (props.getMetaDataCollectorHeader().getBackupProdConnection().getUserId() != null) {
			configProps.setProperty("userId", props.getMetaDataCollectorHeader().getBackupProdConnection().getUserId());
		}
		if (props.getMetaDataCollectorHeader().getBackupProdConnection().getPassword() != null) {
			configProps.setProperty("password", props.getMetaDataCollectorHeader().getBackupProdConnection().getPassword());
		}
		configProps.setProperty("maxConnections", props.getMetaDataCollectorHeader().getBackupProdConnection().getMaxConnections()
				+ "");
		configProps.setProperty("minConnections", props.getMetaDataCollectorHeader().getBackupProdConnection().getMinConnections()
				+ "");
		configProps
				.setProperty("expirationTime", props.getMetaDataCollectorHeader().getBackupProdConnection().getExpirationTime()
						+ "");
		configProps.setProperty("connectionRetry", props.getMetaDataCollectorHeader().getBackupProdConnection()
				.getConnectionRetry()
				+ "");
		LogWriter.log.info("props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionTimeout() --> "
				+ props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionTimeout());
		if((props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionTimeout()!=null)) {
			configProps.setProperty("connectionTimeout", props.getMetaDataCollectorHeader().getBackupProdConnection()
					.getConnectionTimeout().toString());
		} else {
			// Default used when no connection timeout is configured.
			configProps.setProperty("connectionTimeout", "240");
		}
		configProps.setProperty("MANAGEMENT_SERVER", props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
		// Called after the connection keys are in place and before the additional fields are
		// copied, with the same Properties and config.
		CollectorConfigUtil.initializeRemoteHost(configProps, props);
		if (props.getAdditionalFields() != null) {
			if (props.getAdditionalFields().getField1() != null) {
				configProps.setProperty("field1", props.getAdditionalFields().getField1());
			}
			if (props.getAdditionalFields().getField2() != null) {
				configProps.setProperty("field2", props.getAdditionalFields().getField2());
			}
			if (props.getAdditionalFields().getField3() != null) {
				configProps.setProperty("field3", props.getAdditionalFields().getField3());
			}
			if (props.getAdditionalFields().getField4() != null) {
				configProps.setProperty("field4", props.getAdditionalFields().getField4());
			}
			if (props.getAdditionalFields().getField5() != null) {
				configProps.setProperty("field5", props.getAdditionalFields().getField5());
			}
			if (props.getAdditionalFields().getField6() != null) {
				configProps.setProperty("field6", props.getAdditionalFields().getField6());
			}
			if (props.getAdditionalFields().getField7() != null) {
				configProps.setProperty("field7", props.getAdditionalFields().getField7());
			}
			if (props.getAdditionalFields().getField8() != null) {
				configProps.setProperty("field8", props.getAdditionalFields().getField8());
			}
			if (props.getAdditionalFields().getField9() != null) {
				configProps.setProperty("field9", props.getAdditionalFields().getField9());
			}
			if (props.getAdditionalFields().getField10() != null) {
				configProps.setProperty("field10", props.getAdditionalFields().getField10());
			}
			// CLUSTER_NAME is everything after "CLUSTER_NAME=" in field3, so "CLUSTER_NAME=c1" gives
			// "c1"; field3 itself is also kept under "field3".
			if (props.getAdditionalFields().getField3() != null
					&& props.getAdditionalFields().getField3().indexOf("CLUSTER_NAME=") != -1) {
				configProps.setProperty("CLUSTER_NAME", props.getAdditionalFields().getField3().substring(
						props.getAdditionalFields().getField3().indexOf("CLUSTER_NAME=") + "CLUSTER_NAME=".length()));
			}
		}
		// Taken from the static CollectorConf.props, which must be loaded before this runs.
		configProps.setProperty("COLLECTOR_NAME", CollectorConf.props.getID());
		return configProps;
	}

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		ID = id;
	}

	public String getSuperParentID() {
		return null;
	}

	public void setSuperParentID(String ID) {

	}

	public void startProcess() throws Exception {
		LogWriter.log.info(ID + " Starting Process!!!");
		// Set before start so the flag is already true when run begins.
		processAlive = true;

		start();
	}

	public void stopProcess() throws Exception {
		LogWriter.log.info(ID + " Stopping Process!!!");
		// Only sets the flag; run sees it at its next poll and does the cleanup on its own thread.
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

	public void setProcessLastActivityTime(long lastActivityTime) {
		processLastActivityTime = lastActivityTime;
	}

	public Object getConfig() {
		return config;
	}

	public void setConfig(Object config) {
		props = (MetaDataCollectorChildType) config;
		this.config = props;
	}

	public Object getHeaderConfig() {
		return null;
	}

	public void setHeaderConfig(Object config) {
	}

	public long getThreadLastActivityTime() {
		return threadLastActivityTime;
	}

	public void setThreadLastActivityTime(long lastActivityTime) {
		threadLastActivityTime = lastActivityTime;
	}

	public int getInActivityTime() {
		// Minutes; run multiplies this by 60000 to get its wait period.
		return config.getMetaDataCollectorHeader().getInActivityTime();
	}

	public Object getGenericObject() {
		return null;
	}

	public void setGenericObject(Object genericObject) {

	}

	/**
	 * Reload teardown that does not wait for run: it sets the stop flag, signals the keep-alive
	 * thread, and both stops and calls reloadCleanup on each job, logging per-job failures so the
	 * loop continues.
	 */
	public void reloadCleanup() throws Exception {
		LogWriter.log.info(ID + " reloadCleanup() Started!!!");
		removeShutdownHook();
		LogWriter.log.info(ID + " Stopping Process!!!");
		stopThread = true;
		LogWriter.log.info(ID + " Stopping ProcessKeepAliveThread!!!");
		processKeepAlive.setStopThread(true);
		LogWriter.log.info(ID + " Stop Processes...");
		ProcessMonitorListener process = null;
		Enumeration keys = null;
		keys = jobs.keys();
		while (keys.hasMoreElements()) {
			process = (ProcessMonitorListener) jobs.get(keys.nextElement());
			try {
				LogWriter.log.info(ID + " Invoke stopProcess() for " + process.getID());
				process.stopProcess();
				LogWriter.log.info(ID + " Invoke reloadCleanup() for " + process.getID());
				process.reloadCleanup();
			} catch (Exception e) {
				LogWriter.log.error(ID + " Caught an Exception while Stopping Process --> " + process.getID(), e);
			}
		}

		LogWriter.log.info(ID + " Unload backupSystemHandle");
		try {
			// If backupSystemHandle is null the resulting exception is caught and only logged, and
			// the finally block still runs.
			backupSystemHandle.unload();
		} catch (Exception e) {
			LogWriter.log.info(ID + " Caught an Exception while unloading the Backup System Handle!!!");
		} finally {
			if (jobs != null) {
				jobs.clear();
			}
			jobs = null;// Released so that it can be GCed.
			// MDC is per thread, so this removes the key only from the context of the thread
			// calling reloadCleanup.
			MDC.remove("mdc_hostnamekey");
		}
		LogWriter.log.info(ID + " reloadCleanup() Done!!!");
	}

}
