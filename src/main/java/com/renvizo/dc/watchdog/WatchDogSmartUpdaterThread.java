/*
 * Watchdog child thread concerned with updating the bootstrap library jar. At class load it reads
 * collectorsystem.properties to choose localhost from CLUSTER_NAME or the machine host name. It
 * also reads the spec and implementation versions from the aptarebootstrap.jar manifest into
 * version as "spec|impl". The active run() only logs and returns, while legacyRun holds the
 * polling loop: ask the smartupdater servlet whether an update exists, download to a .tmp file,
 * acknowledge, stop all jobs, wait for them, then run the restart script. startProcess and
 * stopProcess toggle the shared stopThread flag, and the accessors report activity times, config
 * and liveness.
 */
package com.renvizo.dc.watchdog;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.WatchDogType;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorThread;
import com.renvizo.dc.util.ScheduleEvaluator;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.URLHandle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public  class WatchDogSmartUpdaterThread extends ProcessMonitorThread {

	private boolean processAlive = false;
	public static final String	separator					= File.separator;
	/**
	 * Restart script name chosen by setOS and run by legacyRun.
	 */
	private static String		asRestartFile				= null;
  private static String appHome = null;
	private static String		bootStrap					= "BOOTSTRAP_ADV_REQ";
	public static final String	mailSource					=   "WatchDogSmartUpdater";
	/**
	 * Download target for the new jar (.tmp) and the jar's regular path, both built in the
	 * constructor under RENVIZO_HOME/lib.
	 */
	public static String		asLocationFile				= null;
	public static String		asDestFile					= null;
	private static String		URL							= null;
	public String				returnString				= null;
	private boolean				stopThread					= false;
	public static String		localhost			        = null;
	/**
	 * Filled by printVersion from the jar manifest; version is sent in each update check.
	 */
	public static String		minVersion					= null;
	public static String		currentVersion				= null;
	public static String		version						= null;
	private String				ID							= null;
	private long				threadLastActivityTime		= 0;
	private long				processLastActivityTime		= 0;
	private WatchDogType.ChildThreadType				config						= null;
	private ScheduleEvaluator	schedule					= null;
	int							dbErrorCnt					= 0;
	int							errorCnt					= 0;

	public String getStatus()
	{
		return null;
	}
	static {

		// Runs once at class load; a missing RENVIZO_HOME or properties file lands in the catch
		// before printVersion, leaving localhost and the versions null.
		try {
			Properties aoProp = new Properties();
			FileInputStream propIn = new FileInputStream(System.getProperty("RENVIZO_HOME")
					+ File.separator + "mbs" + File.separator + "conf" + File.separator + "collectorsystem.properties");
			try {
				aoProp.load(new BufferedInputStream(propIn));
			} finally {
				propIn.close();
			}

			String asServerName = aoProp.getProperty("CLUSTER_NAME");
			// A non-blank CLUSTER_NAME takes precedence over the machine host name.
			if( asServerName != null && asServerName.trim().length() > 0 ) {

			  localhost = asServerName;
			}
			else {

			  localhost = InetAddress.getLocalHost().getHostName();
			}
			printVersion();
		}
		catch( Exception aoExec )
		{

			LogWriter.log.warn("Unable to read Version from " + "aptarebootstrap" + ".jar.", aoExec);
		}
	}
	/**
	 * A manifest attribute that is absent makes version contain the text "null" through string
	 * concatenation; a jar without a manifest throws, is logged, and leaves the earlier values in
	 * place.
	 */
	private static void printVersion() {

		JarFile		jarfile	= null;

		try
		{
			jarfile = new JarFile(System.getProperty("RENVIZO_HOME") + separator + "lib" + separator
					+ "aptarebootstrap.jar");

			// Get manifest
			Manifest manifest = jarfile.getManifest();

			// Get attributes
			Attributes	attrs	= manifest.getMainAttributes();

			minVersion = attrs.getValue(Attributes.Name.SPECIFICATION_VERSION);
			LogWriter.log.info("Implementation-Version --> " + minVersion);
			currentVersion = attrs.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
			LogWriter.log.info("Specification-Version --> " + currentVersion);
			version = minVersion + "|" + currentVersion;
		}
		catch( Exception aoExec )
		{

			LogWriter.log.warn("Unable to read Version from " + "aptarebootstrap" + ".jar.", aoExec);
		}
		finally
		{
			// Close failures are ignored so they cannot hide the outcome of the read.
			try
			{
				if( null != jarfile )
				{
					jarfile.close();
				}
				jarfile = null;
			}
			catch( Exception aoExec )
			{
			}
		}
	}

	/**
	 * localhost and appHome are static, so each construction replaces the values seen by every
	 * instance.
	 */
	public WatchDogSmartUpdaterThread(String localhost, String appHome, Object aoConfig) {

		this.localhost = localhost;
    this.appHome = appHome;
		config = (WatchDogType.ChildThreadType) aoConfig;
		// From here appHome is the parameter, reassigned from RENVIZO_HOME, and the two jar paths
		// below use it.
		appHome = System.getProperty("RENVIZO_HOME");
		asLocationFile = appHome + separator + "lib" + separator + "aptarebootstrap.jar" + ".tmp";
		asDestFile = appHome + separator + "lib" + separator + "aptarebootstrap.jar";
		// Needs CollectorConf.props to be loaded before construction, since the servlet URL is
		// derived from it.
		URL = CollectorConf.props.getURL() + "/servlet/smartupdater";
    setOS();

		LogWriter.log.info(config.getTask() + " Thread Initialized " + config.getSchedule());
	}

	/**
	 * Picks the .bat script when os.name contains "Windows" and the .sh script otherwise.
	 */
	private static void setOS ()
	{
		String asOS = null;

		asOS = System.getProperty("os.name");
		if (asOS.indexOf("Windows") != -1)
		{
			asRestartFile = "restartwatchdog.bat";
		}
		else
		{
			asRestartFile = "restartwatchdog.sh";
		}
	}

	/**
	 * Returns at once, so starting the thread performs no polling; processAlive stays true as
	 * startProcess left it.
	 */
	public void run() {

		LogWriter.log.debug("Nothing to do...");
		return;
	}

	// Not called from run().
	private void legacyRun() {

		LogWriter.log.info(config.getTask() + " Started Task. " + config.getSchedule());

		// The schedule paces the loop: each pass ends in waitTillReadyToExecuteTask.
		schedule = new ScheduleEvaluator(config.getSchedule());
		Stopwatch taskStopWatch = new Stopwatch();

		String domainId = CollectorConf.props.getDomainId().toString();

		// The prefix "host|domain|collectorId|" is shared by three requests: the check appends
		// version and the request name, the ack appends APTAREBOOTSTRAP_LIB_ACK, and the download
		// appends "GET" plus the request name.
		StringBuffer aoRequest = new StringBuffer();
		aoRequest.append(localhost);
		aoRequest.append("|");
		aoRequest.append(domainId);
		aoRequest.append("|");
		aoRequest.append(CollectorConf.props.getID());
		aoRequest.append("|");

		StringBuffer aoAck = new StringBuffer(aoRequest);
		aoAck.append("APTAREBOOTSTRAP_LIB_ACK");

		StringBuffer aoGetRequest = new StringBuffer(aoRequest);
		aoGetRequest.append("GET" + bootStrap);

		String asData = null;

		while (!stopThread) {

			processAlive = true;
			// setup thread activity
			threadLastActivityTime = System.currentTimeMillis();

			try {

				LogWriter.log.info("Going to " + bootStrap);

				asData = (String) URLHandle.post(URL,
						aoRequest.toString() + version + "|" + bootStrap, false, false, false);

				LogWriter.log.info("Response for " + bootStrap + " " + asData);

				// An "Illegal Request!!!" reply skips the pass, only a "Y" reply (any case) starts
				// the download, and a null reply throws and is caught below.
				if ( stopThread || !asData.trim().equals("Illegal Request!!!" ) ) {

					if (asData.trim().equalsIgnoreCase("Y")) {

						// asLocationFile is passed to this post, and that file's length is logged
						// afterwards as the received size.
						URLHandle.post(URL, aoGetRequest.toString(), asLocationFile);

						// A stop during the download ends the loop without sending the ack or
						// restarting.
						if (stopThread) {

							return;
						}
						long llFileLength = new File(asLocationFile).length();

						LogWriter.log.info("Got the tmp File --> " + asLocationFile + " length of file --> " + llFileLength);
						System.out.println(new java.util.Date() + " WatchDogSmartUpdaterThread.run(). Got the File!!! " + new File(asLocationFile).length());

						LogWriter.log.info("Going to send ACK to datarcvr to save Library Update Properties.");
						asData = (String)URLHandle.post(URL, aoAck.toString(), false, false, false);
						LogWriter.log.info("Done sending ACK to datarcvr to save Library Update Properties. " + asData);

						LogWriter.log.info("Going to restart WatchDog and Data Collectors!!!");
						System.out.println(new java.util.Date() + " WatchDogSmartUpdaterThread.run(). Going to restart WatchDog and Data Collectors!!!");

						try {

							LogWriter.log.info("Stopping Data Collectors!!!");
							System.out.println(new java.util.Date() + " WatchDogSmartUpdaterThread.run(). Stopping Data Collectors!!!");

							LogWriter.log.info("Version of OLD renvizo.jar:");
							// Logs the versions of the jar currently in place before the jobs are
							// stopped.
							printVersion();
							// Stop the Data Collectors.
							WatchDog.stopJobs();

							LogWriter.log.info("Will now wait till the Data Collectors shutdown!!!");
							// Blocks in 30-second steps until every job reports stopped, with no
							// upper limit and no check of stopThread.
							while (!WatchDog.areAllJobsStopped()) {
								try {
									Thread.sleep(30 * 1000);
								}
								catch (Exception aoIgnore) {
								}
							}
							LogWriter.log.info("All the Data Collectors are shutdown!!!");

							Runtime run = Runtime.getRuntime();
							LogWriter.log.info("Restarting WatchDog...");
							System.out.println(new java.util.Date() + " WatchDogSmartUpdaterThread.run(). Restarting WatchDog...");

							// After the restart script is launched, the loop continues and waits
							// for the next scheduled pass.
							run.exec(appHome + File.separator + "mbs" + File.separator + "bin" + File.separator + asRestartFile);
						}
						catch(Exception aoExec) {

							LogWriter.log.error("Caught an Exception while Restarting WatchDog and Data Collectors!!!", aoExec);
							System.out.println("Caught an Exception while Restarting WatchDog and Data Collectors!!!");
							aoExec.printStackTrace();
						}
					}
				}
			}
			catch( IOException aoExec )
			{
				aoExec.printStackTrace();
			}
			catch( Exception aoExec )
			{
				aoExec.printStackTrace();
			}
			taskStopWatch.reset();
			schedule.waitTillReadyToExecuteTask();
		}
		processAlive = false;

		LogWriter.log.info("Exit.");
		return;
	}

	public boolean isProcessStopped() {

		return stopThread;
	}

	/**
	 * legacyRun sees the flag at its next loop check; the schedule is stopped, cleared and dropped
	 * here.
	 */
	public void stopProcess()
	throws Exception {
		LogWriter.log.info( config.getTask() + " Stopping Process!!!"    );
		stopThread = true;
		if( null != schedule )
		{
			schedule.stopSchedule();
			schedule.clear();
			schedule = null;
		}
		return;
	}

	public void monitorProcess()
	throws Exception {
	}

	/**
	 * Clears the stop flag and marks the process alive before starting the thread; Thread.start on
	 * an instance already started throws IllegalThreadStateException.
	 */
	public void startProcess()
	throws Exception {

		LogWriter.log.info(config.getTask() + " Starting Process!!!");

		stopThread = false;
		processAlive = true;
		this.start();
	}

	public boolean isProcessAlive() {

		return processAlive;
	}

	public long getProcessLastActivityTime() {

		return processLastActivityTime;
	}

	public void setProcessLastActivityTime( long alLastActivityTime ) {

		processLastActivityTime = alLastActivityTime;
	}

	public Object getConfig() {

		return config;
	}
	public void setConfig( Object aoConfig ) {

		this.config = (WatchDogType.ChildThreadType)aoConfig;
	}

	public Object getHeaderConfig() {

		return null;
	}

	public void setHeaderConfig( Object aoHeaderConfig ) {
	}

	public long getThreadLastActivityTime() {

		return threadLastActivityTime;
	}

	public void setThreadLastActivityTime( long alLastActivityTime ) {

		threadLastActivityTime = alLastActivityTime;
	}

	/**
	 * Allowed inactivity is the schedule's wait interval in minutes plus
	 * CollectorConf.inActivityThreshold.
	 */
	public int getInActivityTime() {

		return schedule.getWaitIntervalMins() + CollectorConf.inActivityThreshold;
	}
	public String getSuperParentID() {

		return null;
	}
	public void setSuperParentID(String aoID) {

	}

	/**
	 * The ID is the configured task name, and setID ignores its argument.
	 */
	public String getID() {
		return config.getTask();
	}

	public void setID(String asID) {
	}
	public Object getGenericObject() {

		return null;
	}
	public void setGenericObject(Object aoGenericObject) {

	}
}
