/*
 * Runs one configured collection task as a thread: it finds or receives a child-thread
 * configuration, builds the backup driver and subsystem drivers from it, then loops over a
 * schedule calling preprocess, process and postprocess, which subclasses fill in. Failures in a
 * cycle are turned into message-log entries and posted in postprocess, and postObjects sends
 * result objects to the data receiver with bounded, timed retries. Cache contents and cache
 * settings are read from files under the conf directory in startProcess and written back in
 * stopProcess. Static state (appHome, mainProps, childType, the version flag) is shared by every
 * instance in the JVM, and setConfig may change the schedule, drivers and cache settings of a
 * running thread.
 */
package com.zalneren.mbs.common;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.HostResourceConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorHeaderType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType;
import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.framework.collector.msgLogTrace.MsgLogPoster;
import com.renvizo.dc.framework.common.AgentVersion;
import com.renvizo.dc.spi.protocolHandler.Mailer;
import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorThread;
import com.renvizo.dc.util.RawDataWriter;
import com.renvizo.dc.util.ScheduleEvaluator;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ThreadPool;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.utils.ProcessId;
import com.renvizo.dc.util.common.utils.ProcessIdFinder;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.Driver;
import com.zalneren.backupProd.nw.NWDriverFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.slf4j.MDC;

/**
 * This is a custom class file for Metadata main monitoring thread. It contains
 * the custom functions to initialize and read the configuration and initalize
 * various helper classes needed for doing the interaction with the monitored
 * metadata system.
 * 
 */

public abstract class BaseMetaDataChildThread extends ProcessMonitorThread {
	/**
	 * App Home
	 */
	public static String appHome = null;
	/**
	 * Local Host Name
	 */
	public static InetAddress localhost = null;

	/**
	 * Main Properties
	 */
	public static MetaDataCollectorType mainProps = null;

	/**
	 * Meta Collector Child Type.
	 */
	public MetaDataCollectorChildType props = null;

	/**
	 * Separator
	 */
	public static final String separator = File.separator;
	/**
	 * Start from scratch.
	 */
	protected static boolean reinitVariables = false;

	/**
	 * The current status of the parent thread.
	 */
	protected String status = null;

	/**
	 * Used for the posting the data.
	 */
	protected String defaultURL = "/servlet/datareceiver";
	
	/**
	 * run once.
	 */
	protected boolean runOnce = false;
	/**
	 * Configuration of this child thread.
	 */
	protected ChildThreadType config = null;
	/**
	 * Header configuration of the monitored system.
	 */
	protected MetaDataCollectorHeaderType headerConfig = null;
	/**
	 * The ID of this process.
	 */
	protected String ID = null;
	/**
	 * The ID of the parent process.
	 */
	protected String parentID = null;
	/**
	 * The id (SubSystemId) of the system getting monitored.
	 */
	protected Long masterServerId = null;
	/**
	 * Used to stop the process.
	 */
	protected boolean stopThread = false;
	/**
	 * The string returned from the data receiver.
	 */
	protected String returnString = null;
	/**
	 * Needs a driver handle.
	 */
	protected ArrayList<Driver> subSystemConnections = new ArrayList<Driver>();
	/**
	 * Needs a collection of threads.
	 */
	protected ArrayList threadMessages = new ArrayList();
	/**
	 * Driver handle to communicate with backup system.
	 */
	protected Driver driverHandle = null;
	/**
	 * This flag is needed for making this thread behave like a one shot thread.
	 */
	private boolean runOnceAndStop = false;

	/**
	 * Leaves config, headerConfig and props unset; run() and setConfig() both dereference them, so
	 * a subclass using this constructor must assign them before either is called.
	 */
	public BaseMetaDataChildThread() {
	}

	/**
	 * Builds a thread whose configuration objects come from a parent rather than a search, and
	 * does not start it; startProcess() later loads the caches and starts the thread, so run()
	 * executes on its own thread.
	 */
	public BaseMetaDataChildThread(String asAppHome, String asID,
			String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception {

		localhost = InetAddress.getLocalHost();

		LogWriter.log.info("The localhost is --> " + localhost);

		// The static flag makes the version banner appear once per JVM, whichever constructor runs
		// first.
		if (!alreadyCalledAgentVersion) {
			AgentVersion.displayVersionInfo(true, false, true);
		}

		alreadyCalledAgentVersion = true;

		appHome = asAppHome;
		ID = asID;
		parentID = asParentID;

		// mainProps is static, so only the first instance loads it and every later instance shares
		// that object until setConfig reloads it.
		if (mainProps == null) {
			mainProps = (MetaDataCollectorType) CollectorConf
					.getConfig(MetaDataCollector.ID);
		}

		config = (ChildThreadType) aoConfig;

		headerConfig = (MetaDataCollectorHeaderType) aoHeaderConfig;

		// SC_DOMAIN_ID is a JVM-wide system property, so with several threads the value last
		// written by any of them is the one seen.
		System.setProperty("SC_DOMAIN_ID", headerConfig.getDomainId()
				.toString());

		driverHandle =(Driver)aoBackupSystemHandle;
		
		// props comes from a static on MetaDataCollectorChildThread and must already be set there,
		// because it is dereferenced for additional elements further down.
		props = MetaDataCollectorChildThread.props;

		// Needs config and props assigned above, since it reads the subsystem connection list from
		// config and the domain id from props.
		initSubSystemConnection();

		// Without a driver or subsystem id the instance id is not set and masterServerId keeps its
		// earlier value.
		if (driverHandle != null && headerConfig.getSubSystemId() != null) {
			driverHandle.setInstanceId(headerConfig.getSubSystemId());
			masterServerId = headerConfig.getSubSystemId();
		}

		UserConfigurableParam.getInstance().setAdditionalElements(
				props.getAdditionalElements());

		// Remembered so setConfig can compare the refreshed schedule against it and decide whether
		// the running scheduler must be restarted.
		currentSchedule = config.getSchedule();

		schedule = new ScheduleEvaluator(config.getSchedule());

		// Must be called directly from a constructor: it identifies the subclass by a fixed depth
		// in the current stack, and an extra call level would move that position.
		initTestFramework();

	}

	/**
	 * Stores the matched header and child-thread configuration, uses the subsystem id as the
	 * parent id, then runs the task synchronously through initAndRun, so it returns only after
	 * run() has finished; any path that does not throw returns true.
	 */
	private boolean initConfigParams(
			MetaDataCollectorChildType metaDataCollectorType,
			ChildThreadType metaDataCollector, String asID) throws Exception {

		headerConfig = metaDataCollectorType.getMetaDataCollectorHeader();
		config = metaDataCollector;
		parentID = metaDataCollectorType.getMetaDataCollectorHeader()
				.getSubSystemId() + "";

		boolean found = true;

		if (asID != null) {
			LogWriter.log.info("Found configration settings for ID: " + asID);
		}

		initAndRun(asID);

		return found;
	}

	private void initAndRun(String asID) throws Exception {

		// field10 may carry a log level as "<key>=<level>".
		if (props.getAdditionalFields() != null
				&& props.getAdditionalFields().getField10() != null) {
			// Keeps the text after the first "=" and upper-cases it, so "level=debug" gives
			// "DEBUG"; with no "=" the index is -1, the substring starts at 0 and the whole value
			// is used.
			LogWriter.resetLogLevel(props.getAdditionalFields().getField10()
					.substring(props.getAdditionalFields().getField10().indexOf("=") + 1)
					.toUpperCase());
		}

		// The home directory falls back to a system property only when no earlier step has set the
		// static field.
		if (appHome == null) {
			appHome = System.getProperty("RENVIZO_HOME");
		}

		ID = asID;

		masterServerId = headerConfig.getSubSystemId();

		// Sets the last process activity time to -1 before the run starts.
		processLastActivityTime = -1;

		// The driver is built and bound to the subsystem before the schedule is created and the
		// task loop starts.
		if (setupDomainIdAndServerId()) {
			return;
		}

		// Replaces any schedule made earlier with one built from the configuration just selected;
		// run() is then called on the current thread, not through start().
		schedule = new ScheduleEvaluator(config.getSchedule());

		run();
	}

	/**
	 * This method sets the properties for the cache based on Configuration.
	 * 
	 */

	private void setCacheProperties() {
		// field9 holds "|"-separated cache settings such as CLUSTER_TIMEOUT=30; when it is absent
		// or blank the cache timeout falls back to 172800 seconds, which is 48 hours.
		if (props.getAdditionalFields() != null
				&& props.getAdditionalFields().getField9() != null
				&& props.getAdditionalFields().getField9().trim().length() > 0) {
			// Reduces to: store field9 whenever the stored text is empty or differs from it
			// ignoring case; the stored text is what saveCacheSettings writes to disk on stop.
			if (originalCacheSettings == null
					|| originalCacheSettings.trim().length() == 0
					|| (originalCacheSettings != null
							&& originalCacheSettings.trim().length() > 0 && !(props
							.getAdditionalFields().getField9()
							.equalsIgnoreCase(originalCacheSettings)))) {
				originalCacheSettings = props.getAdditionalFields().getField9();
			}

			if (LogWriter.log.isDebugEnabled()) {
				LogWriter.log
						.debug("ServerCache Field9 value: "
								+ props.getAdditionalFields().getField9());
			}

			// Each token is handled by the first keyword test it passes, in the order
			// CLUSTER_TIMEOUT, CLEAR_CACHE_TIME, CLEAR_CACHE_BY_KEY; tokens with none of them are
			// skipped.
			StringTokenizer strTok = new StringTokenizer(props
					.getAdditionalFields().getField9(), "|");
			while (strTok.hasMoreTokens()) {
				String cacheSetting = strTok.nextToken();
				if (cacheSetting.indexOf("CLUSTER_TIMEOUT") != -1) {
					try {
						// The value after "=" is minutes, so "CLUSTER_TIMEOUT=30" gives "30" and a
						// timeout of 1800 seconds; it is applied only when it differs from the
						// last remembered value, so repeated refreshes with the same text leave
						// the cache alone.
						String cacheTimeoutMins = cacheSetting.substring(
								cacheSetting.indexOf("=") + 1).trim();
						if (!originalTimeoutMins
								.equalsIgnoreCase(cacheTimeoutMins)) {
							// The remembered value is updated before parsing, so an unparsable
							// value is also remembered; the 48-hour fallback below is applied once
							// and the same text later does nothing.
							originalTimeoutMins = cacheTimeoutMins;
							setCacheTimeout(Integer.parseInt(cacheTimeoutMins) * 60);
						}
					} catch (Exception e) {
						setCacheTimeout(172800);
					}
				} else if (cacheSetting.indexOf("CLEAR_CACHE_TIME") != -1) {
					// This substring starts at the "=" itself, so "CLEAR_CACHE_TIME=0200" is
					// compared as "=0200"; setOriginalSettings derives the value the same way, so
					// the two stay comparable, and only a change in the text triggers a clear.
					String clearCacheTime = cacheSetting
							.substring(cacheSetting.indexOf("=")).trim();
					if (!clearCacheTime
							.equalsIgnoreCase(originalClearCacheTime)) {
						originalClearCacheTime = clearCacheTime;
						if (LogWriter.log.isDebugEnabled()) {
							LogWriter.log.debug("Invoking ServerCache clearCache()");
						}

						clearCache();
					}
				} else if (cacheSetting.indexOf("CLEAR_CACHE_BY_KEY") != -1) {
					// The key is the text after "=". The token was split on "|", so it holds no
					// "|": indexOf gives -1, the substring starts at 0 and the key time is the
					// whole trimmed token. For "CLEAR_CACHE_BY_KEY=srv1" the key is "srv1", and
					// any change to the token triggers one clear.
					String clearCacheKey = cacheSetting.substring(
							cacheSetting.indexOf("=") + 1).trim();
					String clearCacheKeyTime = cacheSetting.substring(
							cacheSetting.indexOf("|") + 1).trim();
					if (!clearCacheKeyTime
							.equalsIgnoreCase(originalClearCacheKeyTime)) {
						originalClearCacheKeyTime = clearCacheKeyTime;
						if (LogWriter.log.isDebugEnabled()) {
							LogWriter.log
									.debug("Invoking ServerCache clearCache() with "
											+ clearCacheKey);
						}

						clearCache(clearCacheKey);
					}
				}
			}
		} else {
			setCacheTimeout(172800);
		}
	}

	/**
	 * This method resets the properties back to the original cached settings.
	 * 
	 */

	private void setOriginalSettings() {

		// Seeds the remembered values from the settings that were persisted before a restart, so
		// the setCacheProperties call that follows in startProcess clears nothing that was already
		// handled with the same text.
		if (originalCacheSettings == null
				|| originalCacheSettings.trim().length() == 0) {
			return;
		}

		StringTokenizer strTok = new StringTokenizer(originalCacheSettings, "|");
		while (strTok.hasMoreTokens()) {
			String cacheSetting = strTok.nextToken();
			if (cacheSetting.indexOf("CLUSTER_TIMEOUT") != -1) {
				originalTimeoutMins = cacheSetting.substring(cacheSetting.indexOf("=") + 1)
						.trim();
			} else if (cacheSetting.indexOf("CLEAR_CACHE_TIME") != -1) {
				originalClearCacheTime = cacheSetting.substring(cacheSetting.indexOf("="))
						.trim();
			} else if (cacheSetting.indexOf("CLEAR_CACHE_BY_KEY") != -1) {
				originalClearCacheKeyTime = cacheSetting.substring(
						cacheSetting.indexOf("|") + 1).trim();
			}
		}
	}

	/**
	 * One-shot constructor: with runOnce set, run() executes the task a single time inside the
	 * constructor, so the object is finished by the time it is returned.
	 */
	public BaseMetaDataChildThread(String asParentID, String asDataCollectorId,
			Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception {

		if (appHome == null) {
			appHome = System.getProperty("RENVIZO_HOME");
		}

		localhost = InetAddress.getLocalHost();

		LogWriter.log.info("The localhost is --> " + localhost);

		runOnce = true;

		// The fully qualified class name is used as the ID; the error path in run() strips the
		// package part for the message log.
		ID = getClass().getName();

		parentID = asParentID;

		if (mainProps == null) {
			mainProps = (MetaDataCollectorType) CollectorConf
					.getConfig(asDataCollectorId);
		}

		// props is read from a static on another class and must be populated there before this
		// constructor runs.
		props = com.renvizo.dc.legacy.PostInstallChecker.props;

		UserConfigurableParam.getInstance().setAdditionalElements(
				props.getAdditionalElements());

		config = (ChildThreadType) aoConfig;

		headerConfig = (MetaDataCollectorHeaderType) aoHeaderConfig;

		System.setProperty("SC_DOMAIN_ID", headerConfig.getDomainId()
				.toString());

		driverHandle = (Driver)aoBackupSystemHandle;

		masterServerId = headerConfig.getSubSystemId();

		schedule = new ScheduleEvaluator(config.getSchedule());

		initSubSystemConnection();

		initTestFramework();

		run();
	}

	/**
	 * Standalone search: scans the loaded collector children for an active header whose subsystem
	 * id, as text, equals asID, then picks the first child thread whose task contains childType
	 * and which is active unless ignoreIsActive is set. mainProps must already be loaded, for
	 * example by init or initPartial.
	 */
	public BaseMetaDataChildThread(String asAppHome, String asID,
			String asDataCollectorId, boolean ignoreIsActive, String childType)
			throws Exception {

		LogWriter.log
				.info("ValidateUtil.validate: " + ValidateUtil.validate);

		standalone = true;

		localhost = InetAddress.getLocalHost();

		LogWriter.log.info("The localhost is --> " + localhost);

		if (!alreadyCalledAgentVersion) {
			AgentVersion.displayVersionInfo(true, false, true);
		}

		alreadyCalledAgentVersion = true;

		// childType is static, so the last standalone instance created sets it for all instances.
		BaseMetaDataChildThread.childType = childType;

		runOnce = true;
		ChildThreadType metaDataCollector = null;
		MetaDataCollectorChildType metaDataCollectorType = null;
		List childCollectors = mainProps.getMetaDataCollectorChild();
		int aiChildSize = childCollectors.size();
		boolean found = false;

		for (int aiJ = 0; aiJ < aiChildSize; aiJ++) {
			metaDataCollectorType = (MetaDataCollectorChildType) childCollectors
					.get(aiJ);
			// props is reassigned for every child examined; the break on a match keeps it pointing
			// at the matched child, while without a match it ends on the last child scanned.
			props = metaDataCollectorType;

			UserConfigurableParam.getInstance().setAdditionalElements(
					props.getAdditionalElements());

			// The Long id is turned into text by concatenation, so 42 becomes "42" and a null id
			// becomes "null", which matches only an asID of "null".
			if ((metaDataCollectorType.getMetaDataCollectorHeader()
					.getSubSystemId() + "").equals(asID)
					&& metaDataCollectorType.getMetaDataCollectorHeader()
							.getActive() == 1) {
				List childEvents = metaDataCollectorType.getChildThread();
				int childSize = childEvents.size();

				for (int aiK = 0; aiK < childSize; aiK++) {
					metaDataCollector = (ChildThreadType) childEvents
							.get(aiK);

					if (ignoreIsActive) {

						// Task matching is by substring, so a childType of "Perf" accepts any task
						// whose name contains "Perf".
						if (metaDataCollector.getTask().indexOf(childType) != -1) {

							headerConfig = metaDataCollectorType
									.getMetaDataCollectorHeader();
							config = metaDataCollector;
							parentID = metaDataCollectorType
									.getMetaDataCollectorHeader()
									.getSubSystemId() + "";
							found = true;

							break;
						}
					} else if (metaDataCollector.getTask().indexOf(childType) != -1
							&& metaDataCollector.getActive() == 1) {

						headerConfig = metaDataCollectorType
								.getMetaDataCollectorHeader();
						config = metaDataCollector;
						parentID = metaDataCollectorType
								.getMetaDataCollectorHeader()
								.getSubSystemId() + "";
						found = true;

						break;
					}

				}
			}
			if (found) {
				break;
			}
		}

		// Without a match the object is left without a selected configuration and nothing is run.
		if (!found) {
			if (asID != null) {
				LogWriter.log
						.warn("Did not find configration settings for ID: "
								+ asID + ", or the child Agent Active"
								+ " status is 0.\n");
			}
			return;
		}

		LogWriter.log.info("Found configration settings for ID: " + asID);

		initAndRun(asID);
	}

	/**
	 * Like the previous standalone constructor, but filters also by payload id and task and runs
	 * every matching child thread of the first matching header, one after another, each through
	 * initConfigParams.
	 */
	public BaseMetaDataChildThread(String asAppHome, String asID,
			String asDataCollectorId, boolean ignoreIsActive, String childType,
			String payloadId, String task) throws Exception {

		// Sets the validate system property to "2" for the whole JVM before anything else runs.
		System.setProperty("validate", "2");

		standalone = true;

		localhost = InetAddress.getLocalHost();

		LogWriter.log.info("The localhost is --> " + localhost);

		if (!alreadyCalledAgentVersion) {
			AgentVersion.displayVersionInfo(true, false, true);
		}

		alreadyCalledAgentVersion = true;

		runOnce = true;
		ChildThreadType metaDataCollector = null;
		MetaDataCollectorChildType metaDataCollectorType = null;
		List childCollectors = mainProps.getMetaDataCollectorChild();
		int aiChildSize = childCollectors.size();
		boolean found = false;

		for (int aiJ = 0; aiJ < aiChildSize; aiJ++) {
			metaDataCollectorType = (MetaDataCollectorChildType) childCollectors
					.get(aiJ);
			props = metaDataCollectorType;

			UserConfigurableParam.getInstance().setAdditionalElements(
					props.getAdditionalElements());

			if ((metaDataCollectorType.getMetaDataCollectorHeader()
					.getSubSystemId() + "").equals(asID)
					&& metaDataCollectorType.getMetaDataCollectorHeader()
							.getActive() == 1) {
				List childEvents = metaDataCollectorType.getChildThread();
				int childSize = childEvents.size();

				for (int aiK = 0; aiK < childSize; aiK++) {
					// Each matching child runs its own loop; run() sets stopThread when it
					// finishes a one-shot run and subsystem drivers are appended per run, so both
					// are reset before the next child.
					stopThread = false;
					subSystemConnections.clear();

					metaDataCollector = (ChildThreadType) childEvents
							.get(aiK);

					if (ignoreIsActive) {
						// A null or "all" payload filter accepts every child, and so does a child
						// without its own payload id; the task filter compares the whole task name
						// ignoring case, on top of the substring test against childType.
						if (metaDataCollector.getTask().indexOf(childType) != -1
								&& (payloadId == null
										|| payloadId
												.equalsIgnoreCase("all")||metaDataCollector
														.getPayloadId() == null || payloadId
										.equalsIgnoreCase(metaDataCollector
												.getPayloadId()))
								&& (task == null
										|| task.equalsIgnoreCase("all")
										|| metaDataCollector.getTask() == null
										|| task.equalsIgnoreCase(metaDataCollector
												.getTask()))) {
							System.out.println("    Meta Collector Id: "
									+ mainProps.getCollectorHeader().getID());
							System.out.println("    Task Id: "
									+ metaDataCollector.getTask());
							System.out.println("    Payload Id: "
									+ metaDataCollector.getPayloadId());

							// initConfigParams runs the task before returning true, so found turns
							// true only after a child has finished; the outer loop stops after the
							// first header that had a match.
							found = initConfigParams(metaDataCollectorType,
									metaDataCollector, asID);

							System.out.println();
						}
					} else if (metaDataCollector.getTask().indexOf(childType) != -1
							&& metaDataCollector.getActive() == 1
							&& (payloadId == null
									|| payloadId
											.equalsIgnoreCase("all")||metaDataCollector
													.getPayloadId() == null || payloadId
									.equalsIgnoreCase(metaDataCollector
											.getPayloadId()))
							&& (task == null
									|| task.equalsIgnoreCase("all")
									|| metaDataCollector.getTask() == null
									|| task.equalsIgnoreCase(metaDataCollector
											.getTask()))) {
						System.out.println("    Meta Collector Id: "
								+ mainProps.getCollectorHeader().getID());
						System.out.println("    Task Id: "
								+ metaDataCollector.getTask());
						System.out.println("    Payload Id: "
								+ metaDataCollector.getPayloadId());

						found = initConfigParams(metaDataCollectorType,
								metaDataCollector, asID);

						System.out.println();
					}

				}
			}
			if (found) {
				break;
			}
		}

		// The warning names the payload id only when one was given.
		if (!found) {
			if (asID != null && payloadId != null) {
				LogWriter.log
						.warn("Did not find configuration settings for ID: "
								+ asID
								+ ", PayloadId: "
								+ payloadId
								+ " or the child Agent Active"
								+ " status is 0.\n");
			} else if (asID != null) {
				LogWriter.log
						.warn("Did not find configuration settings for ID: "
								+ asID + ", or the child Agent Active"
								+ " status is 0.\n");
			}

			return;
		}
	}

	/**
	 * Sets the domain id, initializes the driver and binds it to the
	 * monitored server.
	 */
	private boolean setupDomainIdAndServerId() throws Exception {

		LogWriter.log.info("Going to set domain Id: " + headerConfig.getDomainId());

		System.setProperty("SC_DOMAIN_ID", headerConfig.getDomainId()
				.toString());

		// When no backup connection is configured initDriver returns early and driverHandle keeps
		// whatever was assigned before, possibly null.
		initDriver();

		if (driverHandle == null) {
			return false;
		}

		driverHandle.setInstanceId(headerConfig.getSubSystemId());
		masterServerId = headerConfig.getSubSystemId();

		return false;
	}

	public void run() {

		LogWriter.log
				.info("Process ID of this JVM is: " + new ProcessIdFinder().getProcessId());
		new ProcessId(MetaDataCollector.ID, appHome);

		LogWriter.log.info(ID + " Entering. " + getName());

		// An empty schedule, "0" or "-1" makes the thread run the task once and then stop itself,
		// instead of waiting on the schedule.
		if (config.getSchedule() == null
				|| config.getSchedule().trim().length() <= 0
				|| config.getSchedule().equals("0")
				|| config.getSchedule().equals("-1")) {
			runOnceAndStop = true;
		}

		StringBuffer logMsg = new StringBuffer();
		// Log lines written on this thread are tagged with "<collector id>:" through the logging
		// context; the key is removed when run() ends.
		if (MetaDataCollector.ID != null) {
			logMsg.append(MetaDataCollector.ID);
			logMsg.append(":");
		}
		
		if (logMsg.length() > 0) {
			MDC.put("mdc_hostnamekey", logMsg.toString());
		}
		
		logMsg = null;

		LogWriter.log.info(ID + " Entering.");

		initReadTimeout();

		// Called for its log output only; the returned number is not used here.
		getInActivityTime();

		Stopwatch stopWatch = new Stopwatch();

		// Switch to validation mode when a validation id is configured.
		checkValidationId();

		// Each pass waits on the schedule (scheduled mode only), then runs preprocess, process
		// and, in finally, postprocess, and then decides whether to go round again.
		while (!stopThread) {

			threadLastActivityTime = System.currentTimeMillis();

			// One-shot modes skip the wait and execute at once.
			if (!runOnce && !runOnceAndStop) {
				stopWatch.reset();

				// setConfig may set resetSchedule and stop the scheduler while this thread waits;
				// the wait then returns early, and this loop applies the new schedule and waits
				// again instead of running the task at the old time.
				do {
					if (resetSchedule) {
						LogWriter.log.info(ID
								+ " resetting schedule " + config.getSchedule());
						schedule.setSchedule(config.getSchedule());
						resetSchedule = false;
					}

					LogWriter.log.info(ID + " Going to Sleep now!!! "
							+ config.getSchedule());
					schedule.waitTillReadyToExecuteTask();
					LogWriter.log.info(ID + " Done sleeping!!! "
							+ config.getSchedule());
				} while (resetSchedule);

				LogWriter.log.info(ID + " Going on to the task "
						+ config.getSchedule());

				threadLastActivityTime = System.currentTimeMillis();
			}

			// stopProcess may set stopThread during the wait; this check skips the task when that
			// happened.
			if (stopThread) {
				break;
			}

			try {
				// Both retry counters start at zero each cycle so postObjects gets its full retry
				// budget.
				dbErrorCnt = 0;
				errorCnt = 0;

				preprocess();
				// The activity time is refreshed after each completed step, so
				// getThreadLastActivityTime reports the latest step that finished.
				threadLastActivityTime = System.currentTimeMillis();

				process();
				threadLastActivityTime = System.currentTimeMillis();

				LogWriter.log
						.info(ID + " Done with process(). stopThread: " + stopThread + " runOnceAndStop: " + runOnceAndStop);

			} catch (Exception aoExec) {

				// A failed cycle is not fatal: the exception is logged and turned into a
				// message-log entry queued in threadMessages, which postprocess posts in the
				// finally block below.
				LogWriter.log.error(
						"Problem with Child Agent: " + ID, aoExec);

				LogWriter.log.info("masterServerId-->" + masterServerId);

				String childThread = ID;

				// Keeps only the simple class name, so "a.b.FooChildThread" becomes
				// "FooChildThread"; an ID without a dot is used as it is.
				if (ID != null && ID.lastIndexOf(".") != -1) {
					childThread = ID.substring(ID.lastIndexOf(".") + 1);
				}

				// The vendor id comes from the driver when one is bound, otherwise from the header
				// configuration.
				MsgLog msgLog = new MsgLog(
						CollectorConf.props.getID(), masterServerId.longValue(),
						childThread, driverHandle != null ? driverHandle
								.getVendorId() : props.getMetaDataCollectorHeader().getVendorId());

				if (driverHandle != null) {

					msgLog.setProbeType(MsgConstants.getProbeTypeName(
							this.getClass(), driverHandle
									.getVendorId()));
				} else {

					msgLog.setProbeType(MsgConstants
							.getProbeTypeName(this.getClass()));
				}

				// Exceptions that are not already LogException are wrapped so the log entry always
				// holds one.
				if (aoExec instanceof LogException) {
					msgLog.setLogException((LogException) aoExec);
				} else {
					msgLog.setLogException(new LogException(aoExec));
				}
				threadMessages.add(msgLog);

			} finally {
				try {
					// Runs even after a failure so queued messages go out in the same cycle; its
					// own exceptions are only logged, so the loop keeps running.
					postprocess();
					threadLastActivityTime = System.currentTimeMillis();
				} catch (Exception e1) {
					LogWriter.log.error(
							"Caught an Exception during postprocess() ", e1);
				}

			}
			returnString = null;

			// runOnce exits through the loop condition, runOnceAndStop through break, and the
			// scheduled mode goes back to waiting.
			if (runOnce) {
				stopThread = true;
			} else if (runOnceAndStop) {
				break;
			}
		}

		// cleanup() runs once after the loop, before the thread pool is stopped.
		cleanup();
		threadLastActivityTime = System.currentTimeMillis();

		// Clean up thread pools if any.
		if (threadPool != null) {
			threadPool.stopThreadPool();
		}

		// Only a managed thread whose schedule turned it one-shot removes itself: stopProcess
		// persists the caches and stops the schedule, any exception is ignored, and the ID is
		// handed to MetaDataCollectorChildThread for removal.
		if (!runOnce && runOnceAndStop) {
			LogWriter.log.info(ID
					+ " is a run once thread. Task has completed and "
					+ "will now stop.");

			try {
				stopProcess();
			} catch (Exception aoExec) {
			}
			MetaDataCollectorChildThread.setIDToRemove(ID);
		}

		// Read into a local because stopProcess on another thread may set the field to null
		// between the check and the call.
		ScheduleEvaluator loSchedule = schedule;
		if (loSchedule != null) {
			loSchedule.clear();
		}

		LogWriter.log.info(ID + " Old Thread Stopped!!!");

		// From here isProcessAlive() reports false.
		processAlive = false;

		MDC.remove("mdc_hostnamekey");
	}

	/**
	 * This method will check and handle validation ids.
	 * 
	 */

	private void checkValidationId() {

		// A non-blank validation id switches the thread to run mode 2: the validation level is
		// copied, the logging context value gets "." + id + "_validate" appended once (the indexOf
		// check stops repeats across runs), and the run mode is written into the driver
		// configuration.
		String validationId = config.getValidationId();
		if (validationId != null && validationId.trim().length() > 0) {

			validationLevel = config.getValidationLevel();
			runMode = 2;
			String mdcValue = LogWriter.getMdcValue();

			if (mdcValue != null && mdcValue.indexOf(validationId) == -1) {
				LogWriter.setMdcValue(mdcValue
						+ "." + validationId + "_validate");
			}

			Properties properties = driverHandle != null ? driverHandle
					.getConfig() : null;

			// Without a driver there is no configuration to update, so only an error is logged and
			// the run mode stays set on this object alone.
			if (properties == null) {
				LogWriter.log.error("Unable to set properties for validation in the driver");
			} else {

				properties.setProperty(
						"runmode", String.valueOf(runMode));
				driverHandle.setConfig(properties);
			}
		}
	}

	private void initReadTimeout() {

		try {

			// The first vendor-specific timeout property that is set and non-blank wins, in this
			// fixed order, and is copied into READ_TIMEOUT; when none is set READ_TIMEOUT keeps
			// its earlier value. Any exception here is ignored.
			if (System.getProperty("EMC_READ_TIMEOUT") != null
					&& System.getProperty("EMC_READ_TIMEOUT").trim().length() > 0) {
				System.setProperty("READ_TIMEOUT", System
						.getProperty("EMC_READ_TIMEOUT"));
			} else if (System.getProperty("HITACHI_READ_TIMEOUT") != null
					&& System.getProperty("HITACHI_READ_TIMEOUT").trim().length() > 0) {
				System.setProperty("READ_TIMEOUT", System
						.getProperty("HITACHI_READ_TIMEOUT"));
			} else if (System.getProperty("IBM_MID_READ_TIMEOUT") != null
					&& System.getProperty("IBM_MID_READ_TIMEOUT").trim().length() > 0) {
				System.setProperty("READ_TIMEOUT", System
						.getProperty("IBM_MID_READ_TIMEOUT"));
			} else if (System.getProperty("IBM_ENT_READ_TIMEOUT") != null
					&& System.getProperty("IBM_ENT_READ_TIMEOUT").trim().length() > 0) {
				System.setProperty("READ_TIMEOUT", System
						.getProperty("IBM_ENT_READ_TIMEOUT"));
			} else if (System.getProperty("VMWARE_READ_TIMEOUT") != null
					&& System.getProperty("VMWARE_READ_TIMEOUT").trim().length() > 0) {
				System.setProperty("READ_TIMEOUT", System
						.getProperty("VMWARE_READ_TIMEOUT"));
			} else if (System.getProperty("NETAPP_READ_TIMEOUT") != null
					&& System.getProperty("NETAPP_READ_TIMEOUT").trim().length() > 0) {
				System.setProperty("READ_TIMEOUT", System
						.getProperty("NETAPP_READ_TIMEOUT"));
			} else if (System.getProperty("HOST_READ_TIMEOUT") != null
					&& System.getProperty("HOST_READ_TIMEOUT").trim().length() > 0) {
				System.setProperty("READ_TIMEOUT", System
						.getProperty("HOST_READ_TIMEOUT"));
			}

			LogWriter.log.info("Data Collector - Datarcvr read timeout: "
					+ System.getProperty("READ_TIMEOUT"));
		} catch (Exception e) {

		}
	}

	/**
	 * Default hook does nothing; run() calls it before process() every cycle.
	 */
	protected void preprocess() throws Exception {

	}

	/**
	 * Posts every queued message-log entry under the header's domain id; with an empty queue
	 * nothing is sent.
	 */
	protected void postprocess() throws Exception {
		if (threadMessages.size() > 0) {
			MsgLogPoster.post(headerConfig
					.getDomainId().longValue(), threadMessages);

		}
	}

	/**
	 * Builds the backup driver named in the header's connection configuration by reflection (the
	 * class needs a public no-argument constructor), configures and initialises it, then appends
	 * the subsystem drivers.
	 */
	private void initDriver() throws Exception 
	{
		if(props.getMetaDataCollectorHeader().getBackupProdConnection() == null)
			return;

		driverHandle = (Driver) (Class
				.forName(props.getMetaDataCollectorHeader().getBackupProdConnection().getBackupProdDriver()))
				.newInstance();
		// When the loaded class is the factory type, it is replaced by the driver the factory
		// returns for the configured server address and software home.
		if (driverHandle instanceof NWDriverFactory) {
			driverHandle = NWDriverFactory.getDriver(props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress(), 
					props.getMetaDataCollectorHeader().getBackupSoftwareHome());
		}		
		driverHandle.setConfig(initBackupSystemConfig());
		driverHandle.setDomainId(props.getMetaDataCollectorHeader()
				.getDomainId());
		driverHandle.init();
		
		initSubSystemConnection();
	}

	/**
	 * initSubSystemConnection
	 */
	private void initSubSystemConnection() throws Exception {

		// Creates, configures and initialises one driver per configured subsystem connection and
		// appends it to subSystemConnections; an exception stops the loop, and drivers already
		// appended stay in the list. The connection list in config must be non-null.
		Driver subSystemDriverHandle = null;
		SubSystemConnection subSystemConnectionConf = null;
		List subSystemConns = config.getSubSystemConnection();
		Iterator conns = subSystemConns.iterator();
		while (conns.hasNext()) {
			subSystemConnectionConf = (SubSystemConnection) conns.next();
			subSystemDriverHandle = (Driver) (Class
					.forName(subSystemConnectionConf.getSubSystemDriver()))
					.newInstance();
			subSystemDriverHandle
					.setSubSystemConfig(subSystemConnectionConf);
			subSystemDriverHandle.setDomainId(props
					.getMetaDataCollectorHeader().getDomainId());
			subSystemDriverHandle.init();
			subSystemConnections.add(subSystemDriverHandle);
		}
	}

	/**
	 * initBackupSystemConfig
	 */

	public Properties initBackupSystemConfig() {

		// Builds the backup driver's properties from the header's backup connection, which must be
		// non-null; initDriver checks this before calling, and setConfig calls it only with a
		// bound driver.
		LogWriter.log.info("serverId: "
				+ props.getMetaDataCollectorHeader().getSubSystemId());
		LogWriter
				.log
				.info("BackupProdDriver: "
						+ props.getMetaDataCollectorHeader().getBackupProdConnection().getBackupProdDriver());

		String timeout = UserConfigurableParam.getInstance().getValue(
				"DATARCVR_READ_TIMEOUT");

		// The user parameter fills READ_TIMEOUT only when nothing has set it yet; initReadTimeout,
		// run later in run(), overwrites it when a vendor-specific property is present.
		if (timeout != null && System.getProperty("READ_TIMEOUT") == null) {
			System.setProperty("READ_TIMEOUT", timeout);
		}

		Properties aoProp = new Properties();

		if (props.getMetaDataCollectorHeader().getBackupSoftwareHome() != null) {
			aoProp.setProperty("BACKUP_SW_HOME", props
					.getMetaDataCollectorHeader().getBackupSoftwareHome());
		}

		aoProp.setProperty("VENDOR_ID", props
				.getMetaDataCollectorHeader().getVendorId()
				+ "");

		if (props.getMetaDataCollectorHeader().getExcludeServers() != null) {
			aoProp.setProperty("EXCLUDE_SERVERS", props.getMetaDataCollectorHeader().getExcludeServers());
		}

		aoProp.setProperty("serverAddress",
				props.getMetaDataCollectorHeader().getBackupProdConnection()
						.getServerAddress());

		// A port of 0 is treated as not configured and the key is left out, as the user id and
		// password keys are when null.
		if (props.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() != 0) {
			aoProp.setProperty("serverPort",
					props.getMetaDataCollectorHeader().getBackupProdConnection()
							.getServerPort()
							+ "");
		}

		if (props.getMetaDataCollectorHeader().getBackupProdConnection().getUserId() != null) {
			aoProp.setProperty("userId",
					props.getMetaDataCollectorHeader().getBackupProdConnection().getUserId());
		}

		if (props.getMetaDataCollectorHeader().getBackupProdConnection().getPassword() != null) {
			aoProp.setProperty("password", props.getMetaDataCollectorHeader()
					.getBackupProdConnection().getPassword());
		}

		// The numeric pool and retry values are always written, turned into text by concatenation.
		aoProp.setProperty("maxConnections",
				props.getMetaDataCollectorHeader().getBackupProdConnection()
						.getMaxConnections()
						+ "");

		aoProp.setProperty("minConnections",
				props.getMetaDataCollectorHeader().getBackupProdConnection()
						.getMinConnections()
						+ "");

		aoProp.setProperty("expirationTime",
				props.getMetaDataCollectorHeader().getBackupProdConnection()
						.getExpirationTime()
						+ "");

		aoProp.setProperty("connectionRetry",
				props.getMetaDataCollectorHeader().getBackupProdConnection()
						.getConnectionRetry()
						+ "");

		if (props.getMetaDataCollectorHeader().getBackupProdConnection()
				.getConnectionTimeout() != null) {
			aoProp.setProperty("connectionTimeout", props
					.getMetaDataCollectorHeader().getBackupProdConnection()
					.getConnectionTimeout().toString());
		} else {
			// Without a configured connection timeout the driver receives "240".
			aoProp.setProperty("connectionTimeout", "240");
		}

		/**
		 * Add property to tell the module which server is monitoring it.
		 * */
		aoProp.setProperty("MANAGEMENT_SERVER",
				props.getMetaDataCollectorHeader().getBackupProdConnection()
						.getServerAddress());

		CollectorConfigUtil.initializeRemoteHost(aoProp, props);

		UserConfigurableParam.getInstance().setAdditionalElements(
				props.getAdditionalElements());

		// field1 to field10 are copied under the same lowercase key names, each only when
		// non-null.
		if (props.getAdditionalFields() != null) {

			if (props.getAdditionalFields().getField1() != null) {
				aoProp.setProperty("field1", props
						.getAdditionalFields().getField1());
			}

			if (props.getAdditionalFields().getField2() != null) {
				aoProp.setProperty("field2", props
						.getAdditionalFields().getField2());
			}

			if (props.getAdditionalFields().getField3() != null) {
				aoProp.setProperty("field3",
						props.getAdditionalFields().getField3());
			}

			if (props.getAdditionalFields().getField4() != null) {
				aoProp.setProperty("field4",
						props.getAdditionalFields().getField4());
			}

			if (props.getAdditionalFields().getField5() != null) {
				aoProp.setProperty("field5",
						props.getAdditionalFields().getField5());
			}

			if (props.getAdditionalFields().getField6() != null) {
				aoProp.setProperty("field6",
						props.getAdditionalFields().getField6());
			}

			if (props.getAdditionalFields().getField7() != null) {
				aoProp.setProperty("field7",
						props.getAdditionalFields().getField7());
			}

			if (props.getAdditionalFields().getField8() != null) {
				aoProp.setProperty("field8",
						props.getAdditionalFields().getField8());
			}

			if (props.getAdditionalFields().getField9() != null) {
				aoProp.setProperty("field9",
						props.getAdditionalFields().getField9());
			}

			if (props.getAdditionalFields().getField10() != null) {
				aoProp.setProperty("field10", props
						.getAdditionalFields().getField10());
			}
			
			// field3 may carry the cluster name as CLUSTER_NAME=<name>.
			if (props.getAdditionalFields().getField3() != null
					&& props.getAdditionalFields().getField3().indexOf("CLUSTER_NAME=") != -1) {
				// The name is everything after "CLUSTER_NAME=" in field3, so "CLUSTER_NAME=east"
				// gives "east".
				aoProp.setProperty("CLUSTER_NAME",
						props.getAdditionalFields().getField3()
							.substring(props.getAdditionalFields().getField3().indexOf("CLUSTER_NAME=") + "CLUSTER_NAME=".length()));
			}
		}

		// Every driver configuration ends with the collector id from the loaded collector
		// configuration.
		aoProp.setProperty("COLLECTOR_NAME", CollectorConf.props.getID());
		
		return aoProp;
	}

	/**
	 * This method provides a hook to subclasses to construct their own receiver
	 * URL.
	 * 
	 */

	protected abstract String getReceiverURL() throws Exception;

	/**
	 * This method provides a hook to subclasses to process the return string
	 * from Data Receiver.
	 * 
	 */

	protected abstract long processReturnString(String returnString)
			throws DbError, Exception;

	/**
	 * This method provides a hook to subclasses to add all processing they want
	 * done.
	 * 
	 */

	protected abstract void process() throws Exception;

	/**
	 * This method provides a hook to subclasses to clean all resources.
	 * 
	 */

	protected abstract void cleanup();

	/**
	 * This method provides a hook to subclasses to access and reset their own
	 * server cache.
	 * 
	 */

	protected abstract Object getCache();

	/**
	 * Receives the object deserialised from the cache file by loadCache.
	 */
	protected abstract void setCache(Object serializedCache);

	/**
	 * The value is in seconds; setCacheProperties converts configured minutes by multiplying by
	 * 60.
	 */
	protected abstract void setCacheTimeout(long timeoutSeconds);

	protected abstract void clearCache(String idToClear);

	protected abstract void clearCache();

	/**
	 * Forms part of the cache file names "<collector id>_<name>.ser" and "<collector
	 * id>_<name>_timedout.ser" in the conf directory.
	 */
	protected abstract String getCacheFilename();

	/**
	 * Uses compression and object mode, with the id "<domain id>|<masterServerId>", for example
	 * "7|42".
	 */
	protected DataPosterPlugin getDataPoster(String asPostId, String asDataType)
			throws Exception {

		return getDataPoster(asPostId, true, asDataType, true, headerConfig
				.getDomainId()
				+ "|" + masterServerId);
	}

	protected DataPosterPlugin getDataPoster(String asPostId,
			boolean asCompressionOn, String asDataType, boolean isObject,
			String asId) throws Exception {
		// The target URL is the collector's base URL followed by the subclass's receiver path, so
		// getReceiverURL is called once per poster created.
		DataPosterPlugin post = new DataPosterPlugin(CollectorConf.props
				.getURL()
				+ getReceiverURL(), asPostId, asCompressionOn, asDataType,
				isObject, asId, "THISISTHEMAGICNUMBERTODO");
		return post;
	}

	private static void initLogWriter() throws Exception {
		// Any validation level other than NO_VERBOSE forces the log level to DEBUG after the
		// logger configuration is loaded.
		LogWriter.init(System.getProperty("RENVIZO_HOME") + separator + "mbs"
				+ separator + "conf" + separator + "metadatalogger.xml");

		if (ValidateUtil.validate != ValidateUtil.NO_VERBOSE) {
			LogWriter.resetLogLevel("DEBUG");
		}
	}

	/**
	 * Loads the collector configuration and the main properties, then the payload target files,
	 * whose failure is logged but not fatal, and finally sets the mail host from the collector
	 * configuration.
	 */
	private static void initSystemConfig(String id) throws Exception {

		// Read the collector config file.
		CollectorConf.loadProperties(appHome + separator + "mbs" + separator
				+ "conf" + separator + "collectorconfig.xml");

		getMainProps(id);

		// Load the ObjectPayload Appender's Target Config files.
		try {
			HostResourceConf.loadProperties();
		} catch (Exception aoExec) {
			LogWriter.log.error(
					"Caught an Exception while loading Payload Configuration Files.",
					aoExec);
		}

		Mailer.setSMTPHost(CollectorConf.props.getMail().getHost());

	}

	/**
	 * A null id leaves mainProps as it was.
	 */
	private static void getMainProps(String id) {

		// Get the main properties for the running collector.
		if (id != null) {
			mainProps = (MetaDataCollectorType) CollectorConf
					.getConfig(id);
		}
	}

	/**
	 * Logging is set up first so later steps can log; appHome is set before initSystemConfig
	 * because the configuration path is built from it; RawDataWriter is initialised last and
	 * released by uninit().
	 */
	protected static void init(String id) throws Exception {
		initLogWriter();
		setAppHome();
		initSystemConfig(id);
		RawDataWriter.init();

	}

	protected static void uninit() {
		RawDataWriter.uninit();
	}

	private static void setAppHome() {
		Properties aoProp = null;
		// Get useful Information.
		aoProp = System.getProperties();
		// Always overwrites appHome from the system property, unlike initPartial, which calls this
		// only when appHome is still null.
		appHome = aoProp.getProperty("RENVIZO_HOME");
	}

	/**
	 * A lighter setup than init(): it loads the collector configuration and sets mainProps only if
	 * unset, without configuring logging, payload files or the mail host.
	 */
	public static void initPartial(String id) throws Exception {

		// Get the App Home.
		if (appHome == null) {
			setAppHome();
		}

		// Read the collector config file.
		CollectorConf.loadProperties(appHome + separator + "mbs" + separator
				+ "conf" + separator + "collectorconfig.xml");

		// Get the main properties for the running collector.
		if(mainProps == null){
			mainProps = (MetaDataCollectorType) CollectorConf
					.getConfig(id);
		}
	}

	/**
	 * @param threadPoolSize
	 *            the threadPoolSize to set
	 */
	protected void setThreadPoolSize(int threadPoolSize) {
		// Sets the same maximum as setThreadPoolMax.
		THREAD_POOL_MAX = threadPoolSize;
	}

	protected void setThreadPoolMin(int threadPoolSize) {
		THREAD_POOL_MIN = threadPoolSize;
	}

	protected void setThreadPoolMax(int threadPoolSize) {
		THREAD_POOL_MAX = threadPoolSize;
	}

	protected void setThreadPoolTimeout(int threadPoolTimeout) {
		THREAD_POOL_TIMEOUT = threadPoolTimeout;
	}

	protected int getThreadPoolMin() {
		return THREAD_POOL_MIN;
	}

	protected int getThreadPoolMax() {
		return THREAD_POOL_MAX;
	}

	protected int getThreadPoolTimeout() {
		return THREAD_POOL_TIMEOUT;
	}

	protected void initThreadPool() {
		// The pool is built at most once, and only when not standalone or when reinitVariables is
		// set. A non-blank field1 overrides the maximum and field2 the timeout, so " 10 " gives 10
		// threads; a value that fails to parse is logged and the default kept. The minimum always
		// comes from THREAD_POOL_MIN.
		if ((reinitVariables || !standalone) && threadPool == null) {
			int maxThreads = THREAD_POOL_MAX;
			int minThreads = THREAD_POOL_MIN;
			int timeout = THREAD_POOL_TIMEOUT;

			if (props.getAdditionalFields() != null
					&& props.getAdditionalFields().getField1() != null
					&& !props.getAdditionalFields().getField1().trim().equals(
							"")) {
				try {
					maxThreads = Integer.parseInt(props.getAdditionalFields()
							.getField1().trim());
				} catch (Exception e) {
					LogWriter.log.error(
							"Caught exception while parsing threadpool size value-->"
									+ props.getAdditionalFields().getField1(), e);
				}
			}
			if (props.getAdditionalFields() != null
					&& props.getAdditionalFields().getField2() != null
					&& !props.getAdditionalFields().getField2().trim().equals(
							"")) {
				try {
					timeout = Integer.parseInt(props.getAdditionalFields()
							.getField2().trim());
				} catch (Exception e) {
					LogWriter.log.error(
							"Caught exception while parsing threadpool timeout value-->"
									+ props.getAdditionalFields().getField2(), e);
				}
			}

			LogWriter.log.info("Thread Pool is being initialized. "
					+ "MinSize -->" + minThreads + ", MaxSize-->" + maxThreads
					+ ", exec timeout-->" + timeout);

			threadPool = new ThreadPool(minThreads, timeout, maxThreads);
		}
	}

	protected long postObjects(Object[] oaData, String objectType,
			String mailSource) throws DbError, Exception {

		Exception aoExec = null;
		DbError aoDbError = null;
		long number = 0;

		// Repeats single attempts until one succeeds or a retry limit is hit. With errorRetry 3
		// and a wait of 5, three failed attempts are made with 5-minute sleeps between them, and
		// the third error is thrown. If either limit is zero or below, no attempt is made and 0 is
		// returned.
		while (true && errorCnt < config.getErrorHandling().getErrorRetry()
				&& dbErrorCnt < config.getErrorHandling().getDbErrorRetry()) {
			aoExec = null;
			aoDbError = null;
			try {
				number = postObjectsWithRetry(oaData, objectType, mailSource);
			} catch (DbError e) {
				dbErrorCnt++;
				aoDbError = e;

				// Database errors and other errors are counted separately against their own
				// limits; standalone runs give up after the first failure of either kind.
				if (dbErrorCnt == config.getErrorHandling().getDbErrorRetry()
						|| standalone) {
					LogWriter.log.warn(
							"There was a Db issue while saving data.", e);
					break;
				}

				LogWriter.log
						.warn("There was Db issue while saving data. Retry# "
								+ dbErrorCnt + " of "
								+ config.getErrorHandling().getDbErrorRetry()
								+ " Will sleep now, and retry in "
								+ config.getErrorHandling()
										.getErrorRetryWaitTime() + " mins. "
								+ "Error: ", e);

				try {

					// The configured wait is in minutes; 5 becomes 300000 milliseconds, and an
					// interrupted sleep just moves on to the next attempt.
					Thread.sleep(config.getErrorHandling()
							.getErrorRetryWaitTime()
							* 60 * 1000L);

				} catch (Exception ignore) {
					// Fail silently.
				}
			} catch (Exception e) {
				errorCnt++;
				aoExec = e;

				if (errorCnt == config.getErrorHandling().getErrorRetry()
						|| standalone) {
					LogWriter.log.warn("There was an issue while saving data.",
							e);
					break;
				}

				LogWriter.log.warn("There was an issue while saving data. "
						+ "Retry# " + errorCnt + " of "
						+ config.getErrorHandling().getErrorRetry()
						+ " Will sleep now, and retry in "
						+ config.getErrorHandling().getErrorRetryWaitTime()
						+ " mins. " + "Error: ", e);

				try {

					Thread.sleep(config.getErrorHandling()
							.getErrorRetryWaitTime()
							* 60 * 1000L);

				} catch (Exception ignore) {
					// Fail silently.
				}
			}

			// Standalone runs make a single attempt, whether it succeeds or fails.
			if (standalone) {
				break;
			}

			if (aoExec == null && aoDbError == null) {
				// No Issues.
				break;
			}
		}

		// Counters are reset so the next call gets a fresh budget; only the last attempt's error
		// can be thrown, because both are cleared at the start of each attempt.
		errorCnt = 0;
		dbErrorCnt = 0;

		if (aoDbError != null) {
			throw aoDbError;
		} else if (aoExec != null) {
			throw aoExec;
		}

		return number;
	}

	private long postObjectsWithRetry(Object[] oaData, String objectType,
			String mailSource) throws DbError, Exception {
		// One posting attempt: the poster id is the domain id alone, the subsystem id is written
		// as the first object, then each data object, and the receiver's reply is handed to
		// processReturnString, whose result is returned. The poster is closed in every case.
		long startTime = System.currentTimeMillis();
		DataPosterPlugin post = null;

		try {
			post = getDataPoster(mailSource, true, objectType, true, headerConfig
					.getDomainId()
					+ "");
			LogWriter.log.info("Going to POST postObjects. Type: " + objectType);

			post.write(masterServerId);

			for (int i = 0; i < oaData.length; i++) {
				ValidateUtil.printObjectContents(oaData[i]);
				post.write(oaData[i]);
			}

			post.finishWrite();

			LogWriter.log.info("Time taken --> "
					+ (System.currentTimeMillis() - startTime));
			LogWriter.log.info("Exit.");

			return processReturnString(post.read());
		} catch (DbError e) {
			throw e;
		} catch (Exception e) {
			throw e;
		} finally {
			if (post != null) {
				post.close();
				post = null;
			}
		}
	}

	private void loadCacheSettings() {
		// Reads only the first line of "<collector id>_cachesettings.conf"; a missing or
		// unreadable file leaves the remembered settings empty.
		File file = new File(appHome + separator + "mbs" + separator + "conf"
				+ separator + MetaDataCollector.ID
				+ "_cachesettings.conf");
		if (!file.exists()) {
			originalCacheSettings = "";
			return;
		}

		try {
			FileReader input = new FileReader(file);
			BufferedReader bufReader = new BufferedReader(input);
			originalCacheSettings = bufReader.readLine();
			bufReader.close();
		} catch (Exception e) {
			originalCacheSettings = "";
			LogWriter.log.warn("Unable to load cache settings file " + file);
		}
	}

	private void loadCache() {
		File file = new File(appHome + separator + "mbs" + separator + "conf"
				+ separator + MetaDataCollector.ID
				+ "_" + getCacheFilename() + ".ser");
		// Without a cache file the subclass's cache is not touched; read or deserialisation errors
		// are logged and the cache is likewise left unset.
		if (!file.exists()) {
			if (LogWriter.log.isDebugEnabled()) {
				LogWriter.log
						.debug("Loading ServerCache - There is no Serialized Cache file");
			}
			return;
		}

		try {
			if (LogWriter.log.isDebugEnabled()) {
				LogWriter.log
						.debug("Loading ServerCache from Serialized Cache");
			}
			FileInputStream input = new FileInputStream(file);
			try {
				ObjectInputStream objReader = new ObjectInputStream(input);
				setCache(objReader.readObject());
				objReader.close();
			} finally {
				input.close();
			}
		} catch (Exception e) {
			LogWriter.log.warn("Unable to load cache file " + file);
		}
	}

	private void saveCacheSettings() {
		// Writes the remembered field9 text as a single line; nothing is written when it is empty,
		// so an existing file stays as it was.
		if (originalCacheSettings == null
				|| originalCacheSettings.trim().length() == 0) {
			return;
		}

		File file = new File(appHome + separator + "mbs" + separator + "conf"
				+ separator + MetaDataCollector.ID
				+ "_cachesettings.conf");
		try {
			FileWriter output = new FileWriter(file);
			BufferedWriter bufWriter = new BufferedWriter(output);
			bufWriter.write(originalCacheSettings + "\n");
			bufWriter.flush();
			bufWriter.close();
		} catch (Exception e) {
			LogWriter.log.warn("Unable to save cache settings file " + file);
		}
	}

	private void saveCache() {
		// A null cache means no file is written, and an existing file from an earlier run stays in
		// place.
		if (getCache() == null) {
			if (LogWriter.log.isDebugEnabled()) {
				LogWriter.log
						.debug("Saving ServerCache - There is no Cache to Serialize");
			}
			return;
		}

		File file = new File(appHome + separator + "mbs" + separator + "conf"
				+ separator + MetaDataCollector.ID
				+ "_" + getCacheFilename() + ".ser");
		try {
			if (LogWriter.log.isDebugEnabled()) {
				LogWriter.log
						.debug("Saving ServerCache - Saving ServerCache to Serialize");
			}
			FileOutputStream output = new FileOutputStream(file);
			ObjectOutputStream objWriter = new ObjectOutputStream(output);
			objWriter.writeObject(getCache());
			objWriter.flush();
			objWriter.close();
		} catch (Exception e) {
			LogWriter.log.warn("Unable to save cache file " + file);
		}
	}

	private void loadTimedoutServers() {
		File file = new File(appHome + separator + "mbs" + separator + "conf"
				+ separator + MetaDataCollector.ID
				+ "_" + getCacheFilename() + "_timedout.ser");
		if (!file.exists()) {
			if (LogWriter.log.isDebugEnabled()) {
				LogWriter.log
						.debug("Loading timedout servers - There is no timedout servers file");
			}
			return;
		}

		try {
			LogWriter.log
					.info("Loading timedout server from Serialized timedout server");
			FileInputStream input = new FileInputStream(file);
			ObjectInputStream objReader = new ObjectInputStream(input);
			// Hands the deserialised object to setTimedoutServers, which by default only logs, so
			// the file has effect only where a subclass overrides it.
			setTimedoutServers(objReader.readObject());
			objReader.close();
		} catch (Exception e) {
			LogWriter.log.warn("Unable to load timedout servers file " + file);
		}
	}

	protected void setTimedoutServers(Object serializedCache) {
		LogWriter.log
				.info("Setting timedout servers operation not supported for the current thread");
	}

	/**
	 * Returning null makes saveTimedoutServers skip writing; subclasses that keep timed-out
	 * servers override this together with setTimedoutServers.
	 */
	protected Object getTimedoutServers() {
		return null;
	}

	private void saveTimedoutServers() {
		if (getTimedoutServers() == null) {
			if (LogWriter.log.isDebugEnabled()) {
				LogWriter.log
						.debug("Saving timedoutservers - There are no timedout servers to Serialize");
			}
			return;
		}

		File file = new File(appHome + separator + "mbs" + separator + "conf"
				+ separator + MetaDataCollector.ID
				+ "_" + getCacheFilename() + "_timedout.ser");
		try {
			if (LogWriter.log.isDebugEnabled()) {
				LogWriter.log
						.debug("Saving Timedout Servers - Saving Timedout Server to Serialize");
			}
			FileOutputStream output = new FileOutputStream(file);
			ObjectOutputStream objWriter = new ObjectOutputStream(output);
			objWriter.writeObject(getTimedoutServers());
			objWriter.flush();
			objWriter.close();
		} catch (Exception e) {
			LogWriter.log.warn("Unable to save TimedoutServer file " + file);
		}
	}

	public boolean isProcessStopped() {
		return stopThread;
	}

	@Override
	public String getID() {
		return ID;
	}

	/**
	 * @param asID
	 *            The ID to set.
	 */
	public void setID(String asID) {
		this.ID = asID;
	}

	/**
	 * Holds the parent id passed in, or for the standalone paths the subsystem id as text.
	 */
	public String getSuperParentID() {
		return this.parentID;
	}

	public void setSuperParentID(String ID) {
		parentID = ID;
	}

	public void startProcess() throws Exception {
		LogWriter.log.info(ID + " Starting Process!!!");

		// Order matters: the settings and cache files are loaded first, the remembered values are
		// seeded from them, and only then is field9 applied, so values already handled before a
		// restart do not trigger clears again; the thread starts last.
		processAlive = true;
		loadCacheSettings();
		loadCache();
		loadTimedoutServers();

		setOriginalSettings();

		setCacheProperties();
		start();
	}

	/**
	 * This method runs from the kill thread as a result of stopping this
	 * process. The function marks the thread as stopped so that the currently
	 * running thread can complete.
	 * 
	 * @exception Exception
	 */
	@Override
	public void stopProcess() throws Exception {
		LogWriter.log.info(ID + " Stopping Process!!!");
		// Caches and settings are saved before the stop flag is set, so they reflect the state at
		// the moment of stopping.
		saveCacheSettings();
		saveCache();
		saveTimedoutServers();
		stopThread = true;

		// Read once: the shutdown hook and the child manager may both be stopping this thread.
		ScheduleEvaluator loSchedule = schedule;
		if (loSchedule != null) {
			// Stopping the schedule ends a wait in progress, so a run() loop blocked on the
			// schedule wakes, sees stopThread and exits.
			loSchedule.stopSchedule();
			loSchedule.clear();
			schedule = null;
		}
	}

	@Override
	public void reloadCleanup() throws Exception {
		// Stops the pool when one exists, then lets a subclass stop its own threads through
		// stopInternalThreads.
		if (threadPool != null) {
			LogWriter.log.info(ID + " threadPool cleanup started!!!");
			threadPool.stopThreadPool();
		}

		stopInternalThreads();
	}

	public void stopInternalThreads() {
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
		this.processLastActivityTime = alLastActivityTime;
	}

	public Object getConfig() {
		return this.config;
	}

	/**
	 * setConfig(Object config)
	 * 
	 * @param config
	 *            Object
	 */
	public void setConfig(Object config) {

		LogWriter.log.info("Setting new config since collectorconfig.xml just "
				+ "refreshed.");

		// The domain property is set from the header held before this refresh; the header itself
		// is replaced just below when the shared props are available.
		System.setProperty("SC_DOMAIN_ID", headerConfig.getDomainId()
				.toString());
		this.config = (ChildThreadType) config;

		if (MetaDataCollectorChildThread.props != null) {
			props = MetaDataCollectorChildThread.props;

			headerConfig = props
					.getMetaDataCollectorHeader();
		}

		if (MetaDataCollector.ID != null) {
			mainProps = (MetaDataCollectorType) CollectorConf
					.getConfig(MetaDataCollector.ID);
		}

		// The backup driver's properties are rebuilt from the refreshed configuration only when a
		// driver is bound and the header has a subsystem id.
		if (driverHandle != null
				&& headerConfig.getSubSystemId() != null) {
			driverHandle.setConfig(initBackupSystemConfig());
		}

		Driver subSystemDriverHandle = null;
		SubSystemConnection subSystemConnectionConf = null;
		int aiSubSystemConnectionConfSize = this.config
				.getSubSystemConnection().size();
		int aiDriverListSize = subSystemConnections.size();
		List subSystemConns = this.config.getSubSystemConnection();
		int driverId = 0;

		// Drivers are matched to configured connections by position: existing ones are
		// reconfigured in place, extra connections get new drivers, and driverId counts the reused
		// ones.
		for (int aiNo = 0; aiNo < aiSubSystemConnectionConfSize; aiNo++) {
			subSystemConnectionConf = (SubSystemConnection) subSystemConns
					.get(aiNo);

			// A new driver that fails to load or initialise is logged and skipped, so the list can
			// end up shorter than the configuration.
			if (aiNo >= aiDriverListSize) {
				try {
					subSystemDriverHandle = (Driver) (Class
							.forName(subSystemConnectionConf
									.getSubSystemDriver())).newInstance();
					subSystemDriverHandle
							.setSubSystemConfig(subSystemConnectionConf);
					subSystemDriverHandle.setDomainId(props
							.getMetaDataCollectorHeader().getDomainId());
					subSystemDriverHandle.init();
					subSystemConnections.add(subSystemDriverHandle);
				} catch (Exception aoExec) {
					LogWriter.log.warn("Encountered an issue with init'ing driver.", aoExec);
				}
			} else {
				subSystemConnections.get(driverId).setDomainId(
						props.getMetaDataCollectorHeader().getDomainId());
				subSystemConnections.get(driverId).setSubSystemConfig(
						subSystemConnectionConf);
				driverId++;
			}
		}

		// Drivers past the last reused position are unloaded and removed. With three drivers and two
		// configured connections, the first two are reconfigured and the third is unloaded.
		for (int aiNo = driverId; aiNo < aiDriverListSize; aiNo++) {
			try {
				subSystemConnections.get(aiNo).unload();
			} catch (Exception aoExec) {
				LogWriter.log.warn("Encountered an issue with unloading driver.", aoExec);
			}
		}
		subSystemConnections.subList(driverId, aiDriverListSize).clear();

		// Cache settings from the refreshed field9 are applied at once, which may change the
		// timeout or trigger clears.
		setCacheProperties();

		LogWriter.log.info("Current Schedule: " + currentSchedule);
		LogWriter.log.info("New Schedule: "
				+ this.config.getSchedule());

		// A changed schedule sets resetSchedule and stops the current scheduler, so the waiting
		// do-while in run() wakes and applies the new schedule; an unchanged schedule clears any
		// pending reset.
		if (!(currentSchedule.equals(this.config.getSchedule()))) {
			currentSchedule = this.config.getSchedule();
			resetSchedule = true;
			if (schedule != null) {
				LogWriter.log
						.info("Will stop the current scheduler.");
				schedule.stopSchedule();
			}
		} else {
			resetSchedule = false;
		}

		// The additional elements from the collector-level configuration replace those set earlier
		// from the child props.
		if (CollectorConf.props != null) {
			UserConfigurableParam.getInstance().setAdditionalElements(
					CollectorConf.props.getAdditionalElements());
		}
	}

	public Object getHeaderConfig() {
		return this.headerConfig;
	}

	public void setHeaderConfig(Object config) {
		this.headerConfig = (MetaDataCollectorHeaderType) config;
	}

	public long getThreadLastActivityTime() {
		return threadLastActivityTime;
	}

	public void setThreadLastActivityTime(long alLastActivityTime) {
		this.threadLastActivityTime = alLastActivityTime;
	}

	/**
	 * Returns the schedule's wait interval plus the collector's inactivity threshold, both in
	 * minutes, so 60 and 30 give 90; when no schedule exists a temporary one is built from config
	 * and stopped again, leaving the field null as before.
	 */
	public int getInActivityTime() {
		int time = 0;
		boolean wasScheduleNull = false;

		if (schedule == null) {
			wasScheduleNull = true;
			schedule = new ScheduleEvaluator(config.getSchedule());
		}

		time = schedule.getWaitIntervalMins()
				+ CollectorConf.inActivityThreshold;

		LogWriter.log.info("getInActivityTime(). Schedule:" + time + ". "
				+ config.getSchedule());
		LogWriter.log
				.info("getInActivityTime() = schedule.getWaitIntervalMins()"
						+ " + CollectorConf.inActivityThreshold " + time + "="
						+ schedule.getWaitIntervalMins() + "+"
						+ CollectorConf.inActivityThreshold);

		if (wasScheduleNull) {
			schedule.stopSchedule();
			schedule.clear();
			schedule = null;
		}

		return time;
	}

	public Object getGenericObject() {
		return driverHandle;
	}

	public void setGenericObject(Object genericObject) {
		driverHandle = (Driver) genericObject;
	}

	private void initTestFramework() {
		StackTraceElement[] stackTrace = Thread.currentThread()
				.getStackTrace();

		// Logs every stack frame, then uses the frame at depth 3, the class that called the
		// constructor, to decide which test mode applies.
		for (int aiNo = 0; aiNo < stackTrace.length; aiNo++) {
			LogWriter.log.info("Name of Class: " + stackTrace[aiNo]);
		}

		// 0, 1, 2 are within BaseMetaDataChildThread.
		String callingClassName = stackTrace[3].getClassName();
		LogWriter.log
				.info("Name of Class calling this method: " + callingClassName);
		LogWriter.log.info("Test parser Products "
				+ System.getProperty("TEST"));

		// Without a non-blank TEST property nothing changes; otherwise each "|"-separated token is
		// checked against the calling class name.
		if (System.getProperty("TEST") == null
				|| System.getProperty("TEST").trim().length() <= 0) {
			return;
		}

		StringTokenizer aoStrTok = new StringTokenizer(System
				.getProperty("TEST"), "|");
		while (aoStrTok.hasMoreTokens()) {
			String tok = aoStrTok.nextToken();

			// Each token applies only when the calling class name contains the matching text, and
			// for two tokens only when the driver reports a specific vendor id; a match sets
			// validation level 3 in both the system property and the static field, and some also
			// point the test data property at a local raw data file. Matching is by substring, so
			// a class whose name contains "StorageArrayChildThread" also qualifies for the first
			// HDS test.
			if (tok.equalsIgnoreCase("EMCSYM")
					&& callingClassName.indexOf("EmcStorageArrayChildThread") != -1
					&& driverHandle != null
					&& driverHandle.getVendorId() == 222) {
				LogWriter.log.info("Test parser will load EMC Symmetrix "
						+ "rawdata from " + appHome + File.separator
						+ "sym_rawdata.out.");
				System.setProperty("RENVIZO-TEST-DATA",
						"LOCALHOST:sym_rawdata.out");
				System.setProperty("validate", "3");
				ValidateUtil.validate = 3;
			} else if (tok.equalsIgnoreCase("EMCCLA")
					&& callingClassName.indexOf("EmcStorageArrayChildThread") != -1
					&& driverHandle != null
					&& driverHandle.getVendorId() == 221) {
				LogWriter.log
						.info("Test parser will load EMC Clariion rawdata.");
				System.setProperty("validate", "3");
				ValidateUtil.validate = 3;
			} else if (tok.equalsIgnoreCase("HDS")
					&& callingClassName.indexOf("StorageArrayChildThread") != -1) {
				LogWriter.log
						.info("Test parser will load Hitachi Device Manager rawdata.");
				System.setProperty("validate", "3");
				ValidateUtil.validate = 3;
			} else if (tok.equalsIgnoreCase("HDS")
					&& callingClassName
							.indexOf("StorageArrayHDTChildThread") != -1) {
				LogWriter.log
						.info("Test parser will load Hitachi Device Manager HDT rawdata.");
				System.setProperty("validate", "3");
				ValidateUtil.validate = 3;
			} else if (tok.equalsIgnoreCase("NETAPP")
					&& callingClassName
							.indexOf("NetAppStorageArrayChildThread") != -1) {
				LogWriter.log.info("Test parser will load NetApp rawdata.");
				System.setProperty("validate", "3");
				ValidateUtil.validate = 3;
			} else if (tok.equalsIgnoreCase("IBMMID")
					&& callingClassName
							.indexOf("IBMMidRangeArrayChildThread") != -1) {
				LogWriter.log
						.info("Test parser will load IBM Midrange rawdata from "
								+ appHome + File.separator
								+ "ibmmidrange_rawdata.out.");
				System.setProperty("RENVIZO-TEST-DATA",
						"LOCALHOST:ibmmidrange_rawdata.out");
				System.setProperty("validate", "3");
				ValidateUtil.validate = 3;
			}

			else if (tok.equalsIgnoreCase("IBMENT")
					&& callingClassName
							.indexOf("IBMEnterpriseRangeArrayChildThread") != -1) {
				LogWriter.log.info("Test parser will load IBM Enterprise rawdata.");
				System.setProperty("validate", "3");
				ValidateUtil.validate = 3;
			} else if (tok.equalsIgnoreCase("BROCADE")
					&& callingClassName
							.indexOf("BrocadeSwitchChildThread") != -1) {
				LogWriter.log.info("Test parser will load Brocade rawdata.");
				System.setProperty("validate", "3");
				ValidateUtil.validate = 3;
			} else if (tok.equalsIgnoreCase("BROCADEPERF")
					&& callingClassName
							.indexOf("BrocadeSwitchPerfChildThread") != -1) {
				LogWriter.log.info("Test parser will load Brocade rawdata.");
				System.setProperty("validate", "3");
				ValidateUtil.validate = 3;
			} else if (tok.equalsIgnoreCase("MCDATA")
					&& callingClassName
							.indexOf("McDataSwitchChildThread") != -1) {
				LogWriter.log.info("Test parser will load MCDATA rawdata.");
				System.setProperty("validate", "3");
				ValidateUtil.validate = 3;
			} else if (tok.equalsIgnoreCase("MCDATAPERF")
					&& callingClassName
							.indexOf("McDataSwitchPerfChildThread") != -1) {
				LogWriter.log.info("Test parser will load Brocade rawdata.");
				System.setProperty("validate", "3");
				ValidateUtil.validate = 3;
			} else if (tok.equalsIgnoreCase("CISCO")
					&& callingClassName
							.indexOf("CiscoSwitchChildThread") != -1) {
				LogWriter.log.info("Test parser will load Cisco rawdata.");
				System.setProperty("validate", "3");
				ValidateUtil.validate = 3;
			} else if (tok.equalsIgnoreCase("CISCOPERF")
					&& callingClassName
							.indexOf("CiscoSwitchPerfChildThread") != -1) {
				LogWriter.log.info("Test parser will load Brocade rawdata.");
				System.setProperty("validate", "3");
				ValidateUtil.validate = 3;
			}
		}
	}

	/**
	 * Returns -1 when no schedule exists, for example after stopProcess has cleared it.
	 */
	protected int getWaitIntervalMins() {
		if (schedule == null) {
			LogWriter.log.error("Trying to obtain the time interval between " +
					"two runs of the child thread but it doesn't have a schedule defined.");
			return -1;
		}
		return schedule.getWaitIntervalMins();
	}

	/**
	 * Error count.
	 */
	protected int dbErrorCnt = 0;
	/**
	 * Counts failures other than database errors in the current postObjects call, checked against
	 * the configured error retry limit.
	 */
	protected int errorCnt = 0;

	/**
	 * The last time this object took an action.
	 */
	protected long processLastActivityTime;

	/**
	 * The last time this thread took an action.
	 */
	protected long threadLastActivityTime;

	/**
	 * Whether it was launched as a standalone.
	 */
	protected boolean standalone = false;

	/**
	 * Last applied CLUSTER_TIMEOUT text; empty at first, so the first configured value is always
	 * applied.
	 */
	protected String originalTimeoutMins = "";

	/**
	 * Stays -1 until a validation id switches it to 2 in checkValidationId.
	 */
	public int runMode = -1;

	/**
	 * Copied from config when a validation id is present, otherwise stays -1.
	 */
	public int validationLevel = -1;

	/**
	 * Last field9 text seen; loaded from and saved to the cache settings file, and an empty value
	 * means nothing is saved.
	 */
	private String originalCacheSettings = "";

	/**
	 * Last CLEAR_CACHE_TIME value including its leading "="; a different value triggers one full
	 * cache clear.
	 */
	private String originalClearCacheTime = "";

	/**
	 * Last whole CLEAR_CACHE_BY_KEY token; a different token triggers one keyed clear.
	 */
	private String originalClearCacheKeyTime = "";

	/**
	 * Keeps track of the business logic that all the devices are following.
	 */
	private ScheduleEvaluator schedule = null;

	/**
	 * Schedule text in effect, compared by setConfig against each refreshed configuration.
	 */
	private String currentSchedule = null;

	/**
	 * Set by setConfig and read by the run() wait loop, which applies the new schedule and clears
	 * the flag.
	 */
	private boolean resetSchedule = false;

	/**
	 * Used for multiple thread.
	 */
	private boolean processAlive = false;

	/**
	 * Created lazily by initThreadPool and stopped at the end of run() and in reloadCleanup.
	 */
	protected ThreadPool threadPool = null;
	/**
	 * Defaults of 5 threads minimum and maximum and a timeout of 60, which field1 and field2 can
	 * override in initThreadPool.
	 */
	private int THREAD_POOL_MIN = 5;
	private int THREAD_POOL_MAX = 5;
	private int THREAD_POOL_TIMEOUT = 60;

	/**
	 * Shared by all instances so the version banner is shown once per JVM.
	 */
	private static boolean alreadyCalledAgentVersion = false;
	/**
	 * Static, so the childType of the most recent standalone instance applies to all instances.
	 */
	private static String childType = null;
}
