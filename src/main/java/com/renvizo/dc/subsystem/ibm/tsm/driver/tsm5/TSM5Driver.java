/*
 * Connects a data collector to a TSM 5 server and serves as the shared context for the TSM5
 * operations, message processors and parsers. init builds a session pool from the DriverConfig
 * credentials and borrows one session to learn the date format, server time, instance name, raw
 * data directory and version. getData dispatches each request to a TSM5Operation constant, which
 * calls back into this driver for properties and queries. The static execute helpers run a single
 * query through a fresh TSMSessionWrapper, using the credentials held in props. Lazily created
 * BlockedQueues are shared between this driver and the processor threads it starts, and the child
 * thread watch list lets a running command be stopped by class name.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.tsm5;

import com.renvizo.dc.spi.driver.Driver;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.spi.driver.ValidationStatus;
import com.renvizo.dc.subsystem.ibm.tsm.driver.TSMSQLStrings;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMAdminConsoleModeHandle;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMBufferedReader;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMFormat;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMPool;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMPreparedStatement;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMSession;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMSessionWrapper;
import com.renvizo.dc.util.BackupProdDateUtil;
import com.renvizo.dc.util.BlockedQueue;
import com.renvizo.dc.util.ChildThreadMonitor;
import com.renvizo.dc.util.LogWriter;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

public class TSM5Driver implements Driver {

	private DriverConfig driverConfig;

	public static final String separator = File.separator;

	/**
	 * Windows default only; init replaces it with the configured software home and setConfig
	 * replaces it with the BACKUP_SW_HOME property.
	 */
	public String BACKUP_SW_HOME = "C:" + separator + "Program Files"
			+ separator + "Tivoli" + separator + "TSM" + separator + "baclient";

	/**
	 * Derived from BACKUP_SW_HOME and recomputed whenever that changes; the same path is also
	 * written to the static TSMSessionWrapper.DSMADMC, so it applies to every driver in the
	 * process.
	 */
	public String DSMADMC = "C:" + separator + "Program Files" + separator
			+ "Tivoli" + separator + "TSM" + separator + "baclient"
			+ separator + "dsmadmc";

	public String rawDataDirectory;

	public Properties props = null;
	public Hashtable excludeServers = null;

	private long domainId;
	public String USE_TAPE_FILE = null;
	public transient TSMPool sessionPool = null;
	public String mediaLog = null;
	public String volumesLog = null;
	public String libvolumesLog = null;

	// This is for console mode variables and Object's
	public transient TSMAdminConsoleModeHandle consoleHandle = null;
	public transient TSM5DriveStatusMessageProcessor driveStatus = null;

	private transient BlockedQueue stgPoolJobs = null;
	private transient TSM5MigrationMessageProcessor messageProcessor = null;

	private transient TSM5StgPoolBackupMessageProcessor stgProc = null;

	private transient BlockedQueue driveStatusQueue = null;

	private String instanceName;

	private Hashtable childThreadWatchList = null;

	private long instanceId;

	/**
	 * Placeholder until init reads the real version; subMinorVersion and subSubMinorVersion hold
	 * its third and fourth dot-separated parts.
	 */
	public String serverVersion = "5.4.0.0";

	public int subMinorVersion = 0;

	public int subSubMinorVersion = 0;

	public static final String VERSION_5_2 = "5.2";

	public static final String VERSION_5_3 = "5.3";

	public static final String VERSION_5_4 = "5.4";

	public static final String VERSION_5_5 = "5.5";

	private String probeReturnData = null;

	private boolean retry = false;

	/**
	 * A set of the probes recorded as executed by the last run. An entry is
	 * removed once isChildProbeExecutionNeeded has checked it.
	 */
	private final Set<String> lastExecutedChildProbes = new LinkedHashSet<>();

	/**
	 * This tells if the server returns dates in ddmmyyyy format instead of the
	 * default mmddyyyy format.
	 */
	private boolean isFirstTokDd = false;

	/**
	 * This tells if the value of isFirstTokDd is determined externally.
	 */
	private boolean wasFormatExternallySet = false;

	/**
	 * This is stored upon the first call to getInstanceTime() and reused for
	 * the entire collector lifecycle.
	 */
	private Timestamp currentTSMInstanceTime;

	/**
	 * Tells if the volume usage information was already queried during this
	 * collector lifecycle.
	 */
	private boolean volumeUsageQueried = false;

	public void init(DriverConfig objDriverConfig) throws DriverException {
		try {
			driverConfig = objDriverConfig;
			BACKUP_SW_HOME = driverConfig.getSubsystemSoftwareHome();
			DSMADMC = BACKUP_SW_HOME + File.separator + "dsmadmc";
			// The static wrapper field must be set before any session is opened, because the pool
			// and the static execute helpers launch the admin client through it.
			TSMSessionWrapper.DSMADMC = DSMADMC;
			props = new Properties();

			props.setProperty("userId", driverConfig.getUserId());
			props.setProperty("password", driverConfig.getPassword());
			props.setProperty("serverAddress", driverConfig.getServerAddress());
			props.setProperty("serverPort",
					String.valueOf(driverConfig.getServerPort()));

			try {
				childThreadWatchList = new Hashtable();

				/*
				 * Initialising the connection pool for TSM
				 */
				sessionPool = new TSMPool();
				sessionPool.initialize(BACKUP_SW_HOME,
						props.getProperty("userId"),
						props.getProperty("password"),
						props.getProperty("serverAddress"),
						props.getProperty("serverPort"),
						driverConfig.getMaxConnections(),
						driverConfig.getMinConnections(),
						driverConfig.getExpirationTime());
				TSMSession session = sessionPool.borrowConnection();
				try {

				// The session's date settings are copied first, because getInstanceTime below
				// passes them to its prepared statement and to the date parser.
				isFirstTokDd = session.isFirstTokDd();

				wasFormatExternallySet = session.wasFormatExternallySet();

				String cmdLine = driverConfig.getAdditionalElements()
						.get("FIRST_TOKEN_DAYS");

				// A FIRST_TOKEN_DAYS value of "true" or "false", in any letter case, overrides
				// what the session reported; a missing or other value keeps the session's setting.
				if (cmdLine != null && cmdLine.toLowerCase().equals("false")) {
					isFirstTokDd = false;
				}

				if (cmdLine != null && cmdLine.toLowerCase().equals("true")) {
					isFirstTokDd = true;
				}

				// Runs while the borrowed session is still held; the result is cached, so later
				// calls to getInstanceTime return this same timestamp.
				currentTSMInstanceTime = getInstanceTime();

				instanceName = session.getTSMServerInstanceName();
				rawDataDirectory = session.getRawDataDirectory();

				try {
					serverVersion = session.getServerVersion();
					String[] version = serverVersion.split("\\.");
					subMinorVersion = Integer.parseInt(version[2]);
					subSubMinorVersion = Integer.parseInt(version[3]);
				} catch (Exception e) {
					// default version as 5.2.6.0
					serverVersion = "5.2.6.0";
					String[] version = serverVersion.split("\\.");
					subMinorVersion = Integer.parseInt(version[2]);
					subSubMinorVersion = Integer.parseInt(version[3]);
				}

				} finally {
					// The session goes back to the pool even when reading it throws, so the
					// failure does not hold a pooled connection.
					sessionPool.returnConnection(session);
				}

			} catch (Exception aoExec) {
				// Any failure in pool setup or in the probing above is logged with its stack trace
				// and rethrown as a DriverException that carries only the message.
				LogWriter.log.error(
						"Caught an Exception while calling Driver method",
						aoExec);
				throw new DriverException(aoExec.getMessage());
			}

		} catch (Exception ex) {
			throw ex;
		}
	}

	public void unload() throws DriverException {
		try {
			// The pool is closed before console mode is told to stop; an exception from either is
			// logged and rethrown with its message only.
			sessionPool.closePool();
			stopConsoleMode();
		} catch (Exception aoExec) {
			LogWriter.log.error(
					"Caught an Exception while calling Driver method",
					aoExec);
			throw new DriverException(aoExec.getMessage());
		}
	}

	public ValidationStatus validateConnection(DriverConfig objDriverConfig)
			throws DriverException {

		return null;
	}

	@Override
	public DriverConfig getConfig() {
		return driverConfig;
	}

	@Override
	public Object getData(String operationType, Object... args)
			throws DriverException {

		// Unsupported operation names return null rather than throwing; failures inside execute
		// are logged and wrapped in a DriverException.
		LogWriter.log.info("Getting Data for: " + operationType);
		try {
			// Get a handle to the operation class
			if (TSM5Operation.isOperationSupported(operationType))
				return TSM5Operation.getEnumFromString(
						operationType).execute(this, args);
			else
				return null;
		} catch (Exception aoExec) {
			LogWriter.log.error(
					"Caught an Exception while calling Driver method",
					aoExec);
			throw new DriverException(aoExec.getMessage());
		}
	}

	public Iterator getSupportedOperations(DriverConfig objDriverConfig) {
		return TSM5Operation.getSupportedOperations();
	}

	public Timestamp getInstanceTime() throws Exception {
		Date instanceTime;

		// After the first call the cached value is returned even if it came from the local-clock
		// fallback, so one collector run uses a single reference time.
		if (this.currentTSMInstanceTime != null) {
			return this.currentTSMInstanceTime;
		}

		// The local clock is the default, and it is kept when the SHOW TIME output has no matching
		// line or its date cannot be parsed.
		instanceTime = new Date();

		TSMPreparedStatement tsmPStmt = null;

		String timeStr = null;

		try {
			tsmPStmt = new TSMPreparedStatement("TSM5BackupEvent",
					TSMSQLStrings.SHOW_TIME, props
					.getProperty("userId"), props
					.getProperty("password"), props
					.getProperty("serverAddress"), props
					.getProperty("serverPort"), TSM5Driver.validate,
					getChildThreadWatchList(), wasFormatExternallySet(),
					isFirstTokDd());

			ArrayList<String> strArray = tsmPStmt.executeImmediate()
					.getResult();

			for (String line : strArray) {
				if (line.contains("Last Noted Date/Time is:")) {
					// split at the colon and get the second part
					timeStr = line.substring(line.indexOf(":") + 1);

					// The date parser is given the same day-first and externally-set flags that
					// init derived, so a day-first server reading is not swapped into month-first.
					instanceTime = BackupProdDateUtil.getNormalDate(
							timeStr, wasFormatExternallySet(),
							isFirstTokDd());
					break;
				}
			}

			if (timeStr == null) {
				LogWriter
						.log.warn("No Last Noted Date/Time found in SHOW TIME output, defaulting to current time on data collector ("
								+ TSMFormat
										.getCommonTimestampFormat(instanceTime
												.getTime()) + ")");
			}
		} catch (Exception e) {
			LogWriter
					.log.warn("Time returned from TSM in wrong format ("
							+ timeStr
							+ "), defaulting to current time on data collector ("
							+ TSMFormat
									.getCommonTimestampFormat(instanceTime
											.getTime()) + ")");
		} finally {
			// The statement is closed on success and on failure alike.
			if (tsmPStmt != null)
				tsmPStmt.close();
		}

		this.currentTSMInstanceTime = new Timestamp(instanceTime.getTime());

		LogWriter.log.info("The current time of the TSM instance "
				+ instanceName
				+ " is "
				+ TSMFormat.getCommonTimestampFormat(instanceTime.getTime()));

		return this.currentTSMInstanceTime;
	}

	/**
	 * @param volumeUsageQueried
	 *            the volumeUsageQueried to set
	 */
	public void setVolumeUsageQueried(boolean volumeUsageQueried) {
		this.volumeUsageQueried = volumeUsageQueried;
		LogWriter.log
				.debug("volumeUsageQueried flag just got set to : "
						+ volumeUsageQueried);
	}

	/**
	 * @return the volumeUsageQueried
	 */
	public boolean isVolumeUsageQueried() {
		LogWriter.log.debug("checking the value of volumeUsageQueried : "
				+ volumeUsageQueried);
		return volumeUsageQueried;
	}

	public void startConsoleMode() throws Exception {

		// The timeout defaults to 240 unless props has a non-blank connectionTimeout; a
		// non-numeric value makes parseInt throw out of this method.
		int connectionTimeout = 240;
		if (props.getProperty("connectionTimeout") != null
				&& props.getProperty("connectionTimeout").trim().length() > 0) {
			connectionTimeout = Integer.parseInt(props
					.getProperty("connectionTimeout"));
		}
		// The handle and the drive status processor are each created only once;
		// getTapeStatusesQueue may already have started the processor.
		if (consoleHandle == null)
			consoleHandle = new TSMAdminConsoleModeHandle(DSMADMC,
					props.getProperty("userId"),
					props.getProperty("password"),
					props.getProperty("serverAddress"),
					props.getProperty("serverPort"), connectionTimeout);

		if (driveStatus == null) {
			driveStatus = new TSM5DriveStatusMessageProcessor(this);
			driveStatus.start();
		}
	}

	public void stopConsoleMode() throws Exception {
		try {
			if (consoleHandle != null) {
				// The stop flag is set but the field is not cleared, so a later startConsoleMode
				// keeps and reuses this same handle.
				consoleHandle.setStopThread(true);
			}
		} catch (Exception aoExec) {
			throw aoExec;
		}
	}

	public static File executeToOutFileReturnPath(TSMSQLStrings query,
			String dataFrom, TSM5Driver driver) throws Exception {
		File file = null;
		TSMSessionWrapper sw = new TSMSessionWrapper();
		try {
			// Credentials come from the driver's props, and the watch list is passed so
			// initiateChildThreadShutdown can find the running command.
			file = sw.executeToOutFileReturnPath(
					driver.props.getProperty("userId"),
					driver.props.getProperty("password"),
					driver.props.getProperty("serverAddress"),
					driver.props.getProperty("serverPort"),
					query.getSQLString(), dataFrom, driver.childThreadWatchList);

			// the wrapper session is only closed here on failure
		} catch (Exception e) {
			sw.close();
			throw e;
		}

		return file;

	}

	public static TSMBufferedReader executeToOutFileReturnReader(
			TSMSQLStrings query, String dataFrom, TSM5Driver driver)
			throws Exception {
		TSMBufferedReader br = null;
		TSMSessionWrapper sw = new TSMSessionWrapper();
		try {
			br = sw.executeToOutFileReturnReader(
					driver.props.getProperty("userId"),
					driver.props.getProperty("password"),
					driver.props.getProperty("serverAddress"),
					driver.props.getProperty("serverPort"),
					query.getSQLString(), dataFrom, driver.childThreadWatchList);
			// the wrapper session is only closed here on failure
		} catch (Exception e) {
			sw.close();
			throw e;
		}
		return br;
	}

	public static ArrayList executeImmediate(TSMSQLStrings query, TSM5Driver dv)
			throws Exception {
		ArrayList ral = null;
		TSMSessionWrapper sw = new TSMSessionWrapper();
		try {
			// The enum name labels the query, and the static validate flag is passed through along
			// with the credentials.
			ral = sw.executeImmediate(dv.props.getProperty("userId"),
					dv.props.getProperty("password"),
					dv.props.getProperty("serverAddress"),
					dv.props.getProperty("serverPort"), query.getSQLString(),
					query.getEnumName(), validate, dv.childThreadWatchList);
			// the wrapper session is only closed here on failure
		} catch (Exception e) {
			sw.close();
			throw e;
		}
		return ral;

	}

	/**
	 * Static, so a value set by setConfig on any instance applies to all instances.
	 */
	public static int VENDOR_ID = 4;

	/**
	 * Static and set from the "validate" system property in setConfig; any value above zero also
	 * prints a start message.
	 */
	public static int validate = 0;

	public void setConfig(Properties aoProps) {
		if (System.getProperty("validate") != null
				&& System.getProperty("validate").trim().length() > 0) {
			validate = Integer.parseInt(System.getProperty("validate"));
			if (validate > 0)
				System.out.println("Validation starting...");
		}
		props = aoProps;
		BACKUP_SW_HOME = props.getProperty("BACKUP_SW_HOME");
		// Parsing throws if VENDOR_ID is absent or not numeric, after props and BACKUP_SW_HOME
		// have already been replaced.
		VENDOR_ID = new Integer(props.getProperty("VENDOR_ID")).intValue();
		// The exclude table is built only on the first call, so later calls with different
		// EXCLUDE_SERVERS do not change it.
		if (excludeServers == null) {
			excludeServers = new Hashtable();
			if (props.getProperty("EXCLUDE_SERVERS") != null
					&& props.getProperty("EXCLUDE_SERVERS").trim().length() > 0) {
				StringTokenizer aoStrTok = new StringTokenizer(
						props.getProperty("EXCLUDE_SERVERS"), "|");
				while (aoStrTok.hasMoreElements()) {
					// Tokens are split on "|", so "a|b|a" yields keys a and b. The server names
					// are the keys; each stored value is just the file separator.
					excludeServers.put(aoStrTok.nextToken(), separator);
				}
			}
		}
		DSMADMC = BACKUP_SW_HOME + separator + "dsmadmc";
		TSMSessionWrapper.DSMADMC = DSMADMC;
		// Plain string concatenation adds no path separator, so these files land inside
		// rawDataDirectory only when it ends with one.
		mediaLog = rawDataDirectory + "mediabuffer.out";
		volumesLog = rawDataDirectory + "volumesbuffer.out";
		libvolumesLog = rawDataDirectory + "libvolumesbuffer.out";

	}

	public String getVendorSoftwareHome() {
		return BACKUP_SW_HOME;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	public long getDomainId() {
		return domainId;
	}

	public void setDomainId(long domainId) {
		this.domainId = domainId;
	}

	/**
	 * This method passes the queue to the TSM5DriveStatusMessageProcessor class
	 * which then passes events to this queue. Thereby both classes can hold a
	 * reference to it and perform some action on the same
	 * 
	 * @return
	 */
	public BlockedQueue getTapeStatusesQueue() {

		// The queue is made once. If console mode already started the drive status processor, the
		// queue is only attached to it; otherwise a processor is created, attached and started
		// here.
		if (driveStatusQueue == null) {

			driveStatusQueue = new BlockedQueue();

			if (driveStatus == null) {

				driveStatus = new TSM5DriveStatusMessageProcessor(this);

				driveStatus.setTapeMountDisMount(driveStatusQueue);
				driveStatus.start();
			} else
				driveStatus.setTapeMountDisMount(driveStatusQueue);
		}
		return driveStatusQueue;
	}

	/**
	 * This method creates a queue which is used by the
	 * TSM5MigrationMessageProcessor to add events, the queue is also passed to
	 * TSM5StgPoolBackupMessageProcessor.
	 * 
	 * @return
	 * @throws Exception
	 */

	public BlockedQueue getStgPoolProcesses() throws Exception {

		// One queue is shared by two threads: the migration processor and the storage pool backup
		// processor both receive the same instance, and both are started only on the first call.
		if (stgPoolJobs == null) {
			stgPoolJobs = new BlockedQueue();

			messageProcessor = new TSM5MigrationMessageProcessor(this);
			messageProcessor.setMigrationJobs(stgPoolJobs);
			messageProcessor.start();

			stgProc = new TSM5StgPoolBackupMessageProcessor(this);
			stgProc.setStgPoolBackupJobs(stgPoolJobs);
			stgProc.start();
		}

		return stgPoolJobs;
	}

	/**
	 * This method closes the queues
	 */
	void closeEventQueues() {
		// Each queue is closed only if it was created. The fields are not reset, so later getter
		// calls return the closed queues.
		if (driveStatusQueue != null) {
			driveStatusQueue.close();
		}
		if (stgPoolJobs != null) {
			stgPoolJobs.close();
		}
	}

	/**
	 * This method returns the sessions object from the TSM5SessionParser
	 * 
	 * @return
	 */
	public ArrayList getSessions() {
		return TSM5SessionParser.getSessions(this);
	}

	/**
	 * This method calls the stop child thread on the ProcessMonitor and returns
	 * back the process details.
	 * 
	 * @param childThreadClassName
	 * @return
	 */
	public String initiateChildThreadShutdown(String childThreadClassName) {

		// Monitors are keyed by the child thread's class name; a name that was never registered
		// yields null and only an info log.
		ChildThreadMonitor childMonitor = (ChildThreadMonitor) childThreadWatchList
				.get(childThreadClassName);

		if (childMonitor != null) {

			childMonitor.setStopChildThread(true);

			/*
			 * Returns the command id and the runtime till stop
			 */
			if (childMonitor.getProcessMonitor() != null) {
				childMonitor.getProcessMonitor().stop();
				// The result has the form "<commandId>|<runtime till stop>". Null is returned when
				// no monitor exists or the monitor has no process monitor, although in the second
				// case the stop flag is still set.
				return childMonitor.getProcessMonitor().getProcess()
						.getCommandId()
						+ "|"
						+ childMonitor.getProcessMonitor()
								.getCommandRuntimeTillStop();
			}
		} else
			LogWriter.log.info("No running processes found for ChildThread: "
					+ childThreadClassName);

		return null;

	}

	/**
	 * Getter method for ChildThreadMonitor HashTable
	 * 
	 * @return
	 */
	public Hashtable getChildThreadWatchList() {
		return childThreadWatchList;
	}

	/**
	 * Setter for ChildThreadMonitor HashTable
	 * 
	 * @param childThreadWatchList
	 */
	public void setChildThreadWatchList(Hashtable childThreadWatchList) {
		this.childThreadWatchList = childThreadWatchList;
	}

	/**
	 * gets the vendor version
	 * 
	 * @return
	 */

	public String getVendorVersion() {
		return serverVersion;
	}

	public static String getConfigInstanceName(
			String serverNameInstanceName) {

		if (serverNameInstanceName == null) {
			throw new IllegalArgumentException(
					"serverNameInstanceName parameter is null");
		}

		String configInstanceName = null;

		// Only the first slash counts: "srv/inst" gives "inst", "a/b/c" gives "b/c", and a name
		// without a slash comes back unchanged.
		if (serverNameInstanceName.indexOf("/") != -1) {
			configInstanceName = serverNameInstanceName
					.substring(serverNameInstanceName.indexOf("/") + 1);
		} else {
			configInstanceName = serverNameInstanceName;
		}

		return configInstanceName;
	}

	public String getRawDataDirectory() {
		return rawDataDirectory;
	}

	/**
	 * return the probeReturnData
	 * 
	 * @return the probeReturnData
	 */
	public String getProbeReturnData() {
		return probeReturnData;
	}

	/**
	 * @param probeReturnData
	 *            the probeReturnData to set
	 */
	public void setProbeReturnData(String probeReturnData) {
		this.probeReturnData = probeReturnData;
	}

	/**
	 * return the lastExecutedChildProbes
	 * 
	 * @return the lastExecutedChildProbes
	 */
	public Set<String> getLastExecutedChildProbes() {
		return lastExecutedChildProbes;
	}

	/**
	 * This method says if there is a need to execute the childProbeName. This
	 * is determined by removing (if present) or not (if not present) the
	 * childProbeName from a Set of recently executed child probes.
	 * 
	 * @return
	 */
	public boolean isChildProbeExecutionNeeded(String childProbeName) {
		// Set.remove returns true when the name was present, so the probe is skipped once and then
		// forgotten. After adding "X", the first check returns false and the second returns true.
		return !lastExecutedChildProbes.remove(childProbeName);
	}

	/**
	 * This method adds a specific probe name into a Set of recently executed
	 * probes by the backup job as a child probe.
	 */
	public void addLastExecutedChildProbes(String lastExecutedChildProbe) {
		// Adding a name that is already present leaves the set unchanged, so recording it twice
		// still saves only one later execution.
		lastExecutedChildProbes.add(lastExecutedChildProbe);
	}

	public boolean isRetry() {
		return retry;
	}

	public void setRetry(boolean retry) {
		this.retry = retry;
	}

	/**
	 * @return the isFirstTokDd
	 */
	public boolean isFirstTokDd() {
		return isFirstTokDd;
	}

	/**
	 * @return the wasFormatExternallySet
	 */
	public boolean wasFormatExternallySet() {
		return wasFormatExternallySet;
	}

	/**
	 * @return the currentTSMInstanceTime
	 */
	public Timestamp getCurrentTSMInstanceTime() {
		return currentTSMInstanceTime;
	}
}
