/*
 * Downloads the collector configuration by posting a pipe-separated request to the server's
 * "/servlet/config" endpoint. It writes the returned CollectorConfig XML to
 * mbs/conf/collectorconfig.xml and splits any trailing HostResource blocks into one file per ID.
 * The code runs either as a scheduled watchdog child thread (startProcess, then run looping on a
 * ScheduleEvaluator) or once from the command line through main and action. The static changedTime
 * is echoed on every request and replaced from each successful response. The static resultStr
 * keeps the last failing response so action can report it. The run path needs config set, through
 * the three-argument constructor or setConfig, because it dereferences config.
 */
package com.renvizo.dc.watchdog;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.WatchDogType;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorThread;
import com.renvizo.dc.util.ScheduleEvaluator;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.URLHandle;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ConfigFileMonitorThread extends ProcessMonitorThread {
	/**
	 * Sent as the last request field: "1" after a cycle threw an exception (problem set),
	 * otherwise "0".
	 */
	private static final String forcibleGetTrue = "1";
	private static final String forcibleGetFalse = "0";

	private long processLastActivityTime = 0;
	private long threadLastActivityTime = 0;
	private String appHome = null;
	private boolean problem = false;
	/**
	 * Shared by all instances; starts at "-1" and becomes the text before the first '|' of each
	 * successful response, so the next request carries the server's last change marker.
	 */
	public static String changedTime = "-1";
	private String xml = null;
	private String localhost = null;

	/**
	 * Stays null with the two-argument constructor; only initializeConfigFile tolerates that,
	 * while run, getID, startProcess and stopProcess dereference it.
	 */
	private WatchDogType.ChildThreadType config = null;
	private String outputLocation = null;
	private String invalidDataStr = null;
	private boolean stopThread = false;
	private boolean invalidData = false;
	/**
	 * Ensures CollectorConf.loadProperties runs only after this instance's first successful
	 * download.
	 */
	private boolean firstCycle = true;
	/**
	 * Counts failing responses since the last one containing CollectorConfig; reaching 4 on a path
	 * that checks it exits the JVM.
	 */
	private int problemCnt = 0;
	/**
	 * True only for the command-line constructor; it stops an "Exception" response from falling
	 * back to an existing local collectorconfig.xml.
	 */
	private boolean firstRun = false;
	private ScheduleEvaluator schedule = null;
	/**
	 * Static so the static action method can read what initializeConfigFile stored; it is set only
	 * on failure paths that do not exit.
	 */
	private static String resultStr = null;
	private boolean processAlive = false;
	
	
	/**
	 * One-shot constructor used by action; config stays null and firstRun is true.
	 */
	public ConfigFileMonitorThread(String localhost, String appHome) {		
		firstRun = true;
		this.localhost = localhost;
		this.appHome = appHome;
		outputLocation = appHome + File.separator + "mbs" + File.separator + "conf" + File.separator + "collectorconfig.xml";
		LogWriter.log.info("Thread Initialized.");
	}
	
	/**
	 * Watchdog constructor; the cast throws ClassCastException unless config is a
	 * WatchDogType.ChildThreadType.
	 */
	public ConfigFileMonitorThread(String localhost, String appHome, Object config) {
		firstRun = false;
		this.localhost = localhost;
		this.appHome = appHome;
		this.config = (WatchDogType.ChildThreadType) config;
		
		outputLocation = appHome + File.separator + "mbs" + File.separator + "conf" + File.separator + "collectorconfig.xml";
		
		LogWriter.log.info(this.config.getTask() + " Thread Initialized " + this.config.getSchedule());
	}
	
	/**
	 * Each cycle stamps threadLastActivityTime, downloads, then blocks until the schedule's next
	 * slot; an exception does not end the loop but sets problem so the next request asks for a
	 * forcible get.
	 */
	public void run() {
		
		LogWriter.log.info(this.config.getTask() + " Started Task. " + this.config.getSchedule());				
		// Local reference so the loop keeps its evaluator after stopProcess clears the field.
		ScheduleEvaluator schedule = new ScheduleEvaluator(this.config.getSchedule());
		this.schedule = schedule;
		Stopwatch sw = new Stopwatch();
		// Created once; only its time zone ID is used, sent as a request field.
		Calendar now = new GregorianCalendar();
		
		while (!stopThread) {
				
			processAlive = true;
			
			threadLastActivityTime = System.currentTimeMillis();			
			
			try {
				initializeConfigFile(CollectorConf.props.getID(), CollectorConf.props.getPasscode(), CollectorConf.props.getURL(), now.getTimeZone().getID());				
			} catch (Exception ex) {
				problem = true;
				LogWriter.log.error(this.config.getTask() + " Caught an Exception !!!", ex);			
			}
			sw.reset();
			 
			// A stop during the pass has already cleared the evaluator, so the loop ends at once.
			if (!stopThread)
				schedule.waitTillReadyToExecuteTask();			
		}
		
		LogWriter.log.info(this.config.getTask() + " Stopped Task. " + this.config.getSchedule());
		
		processAlive = false;
	}
	
	/**
	 * Request layout is "host|id|passcode|changedTime|timezone|flag"; e.g. host "h1", id "a|b",
	 * passcode "p", changedTime "-1", zone "UTC", problem false gives "h1|a&#124;b|p|-1|UTC|0".
	 * The response is classified by substring, and any I/O exception propagates to the caller.
	 */
	public void initializeConfigFile(String id, String passcode, String url, String timezone) throws Exception {

		LogWriter.log.debug("Going to get config file.");
		
		// escape the field separator used in the request
		id = id.replace("|", "&#124;");
		passcode = passcode.replace("|", "&#124;");
		StringBuffer requestBuf = new StringBuffer();
		requestBuf.append(localhost);
		requestBuf.append("|");
		requestBuf.append(id);
		requestBuf.append("|");
		requestBuf.append(passcode);
		requestBuf.append("|");
		requestBuf.append(changedTime);		
		requestBuf.append("|");
		requestBuf.append(timezone);		
		requestBuf.append("|");
		if (problem) {
			requestBuf.append(forcibleGetTrue);
		} else {
			requestBuf.append(forcibleGetFalse);
		}
		
		String data = (String) URLHandle.post(url+"/servlet/config", requestBuf.toString(), false, false, false);

		if (config != null) {
			LogWriter.log.info(this.config.getTask() + " Got the data --> " + data);
		} else {
			LogWriter.log.info("Got the data --> " + data);
		}
		File configFile = new File(outputLocation);		
		
		// An "Illegal Request" reply is tolerated three times in a row; e.g. problemCnt going from
		// 3 to 4 logs and exits with status 0.
		if (data.indexOf("Illegal Request") != -1) {
			problemCnt++;
			invalidData = true;
			invalidDataStr = data;
			LogWriter.log.error("This Server has not been configured to run the Collector.");
			if (problemCnt < 4) {
				LogWriter.log.error("Will try again.");
				
				resultStr = data;				
			} else {
				LogWriter.log.error("Please contact the Administrator.");
				LogWriter.log.error("Will terminate application NOW!!!.");
				System.exit(0);
			}
		} else if (data.indexOf("Exception") != -1) {
			problemCnt++;
			invalidData = true;
			invalidDataStr = data;
			LogWriter.log.error("There is an issue downloading the latest collectorconfig.xml.");
			if (!firstRun && outputLocation != null && configFile.exists()) {
				LogWriter.log.error("Will use local collectorconfig.xml until up-to-date collectorconfig.xml is downloaded. Will try again, to download latest.");
			} else {
				if (problemCnt < 4) {
					LogWriter.log.error("Will try again.");
					
					resultStr = data;					
				} else {
					LogWriter.log.error("Please contact the Administrator.");
					LogWriter.log.error("Will terminate application NOW!!!.");					
					System.exit(0);
				}
			}
		} 
		
		// A separate if, not else-if, so it is tested even after a failure branch. Expected reply:
		// "1234|<CollectorConfig>...</CollectorConfig><HostResource>...". This yields changedTime
		// "1234", the XML through its closing tag, and the remainder for host resources.
		if (data.indexOf("CollectorConfig") != -1) {
			// Save it in file.
			problemCnt = 0;

			changedTime = data.substring(0, data.indexOf("|"));
			// 18 is the length of "</CollectorConfig>", so the closing tag is kept; the start
			// skips the first '|'.
			xml = data.substring(data.indexOf("|") + 1, data.indexOf("</CollectorConfig>") + 18);
			
			data = data.substring(data.indexOf("</CollectorConfig>") + 18);
			
			// Overwrites (append false) rather than extending the previous file.
			BufferedWriter fileWriter = new BufferedWriter(new FileWriter(outputLocation, false));
			fileWriter.write(xml);
			fileWriter.flush();
			fileWriter.close();
			
			//delete contents of conf files here
			String hostResourceConf = appHome + File.separator + "mbs" + File.separator + "conf" +
										File.separator + "hostresourceconf" + File.separator;
			// Clears the old per-ID files first, so IDs absent from this response leave no stale
			// file; subdirectories are left in place.
			deleteDirectoryContents(new File(hostResourceConf));
			new File(hostResourceConf).mkdirs();
			
			//save host resource conf files here
			String hostResource = null;
			String hostResourceId = null;
			// Each pass cuts one block through "</HostResource>" (15 characters); text between
			// blocks stays at the front of the next block, hence the trim on write. The ID is the
			// text between "<ID>" and "</ID>", and a block lacking "<ID>" makes substring throw,
			// ending the method.
			while (data.indexOf("</HostResource>") != -1) {
				hostResource = data.substring(0, data.indexOf("</HostResource>") + 15);
				data = data.substring(data.indexOf("</HostResource>") + 15);
				hostResourceId = hostResource.substring(hostResource.indexOf("<ID>"),
						hostResource.indexOf("</ID>"));
				hostResourceId = hostResourceId.substring("<ID>".length());
				
				String hostResourceFile = hostResourceConf + hostResourceId + ".xml";
				// Compares canonical paths, so an ID such as "../x" that resolves outside
				// hostresourceconf is logged and skipped.
				if (!isInsideDirectory(new File(hostResourceConf), new File(hostResourceFile))) {
					LogWriter.log.error("Skipping Host Resource Conf with invalid ID: " + hostResourceId);
					continue;
				}
				
				LogWriter.log.info("Saving Host Resource Conf: " + hostResourceId);				
				fileWriter = new BufferedWriter(new FileWriter(hostResourceFile, false));
				fileWriter.write(hostResource.trim());
				fileWriter.flush();
				fileWriter.close();
			}			
			
			
			// Later successful cycles only rewrite files; the in-memory properties are loaded
			// once.
			if (firstCycle) {
				firstCycle = false;
				//load the downloaded configuration once
				CollectorConf.loadProperties(outputLocation);
			}
		}
		configFile = null;
		requestBuf = null;
		// Clearing problem means the next request is forcible only if another exception occurs
		// before it.
		problem = false;
		xml = null;		
	}
	
	/**
	 * The separator is appended so base "/h/conf" does not match "/h/confX/a.xml" but does match
	 * "/h/conf/a.xml".
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
	
	/**
	 * Deletes only plain files directly inside path and does nothing if path does not exist.
	 */
	private void deleteDirectoryContents(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			for (int i = 0; i < files.length; i++) {				
				if (!files[i].isDirectory()) {					
					files[i].delete();
				}
			}
		}
	}
	
	/**
	 * True once stopProcess has set stopThread, until startProcess clears it.
	 */
	public boolean isProcessStopped() {
		return stopThread;
	}
	
	@Override
	public String getID() {
		return config.getTask();
	}

	public void setID(String sId) {		
	}

	@Override
	public String getSuperParentID() {
		return null;
	}

	public void setSuperParentID(String sSuperParentID) {
	}

	@Override
	public void startProcess() throws Exception {
		LogWriter.log.info(this.config.getTask() + " Starting Process!!!");		
		processAlive = true;
		stopThread = false;
		start();
	}

	@Override
	public void stopProcess() throws Exception {
		LogWriter.log.info(this.config.getTask() + " Stopping Process!!!");
		stopThread = true;		
		if (schedule != null) {
			schedule.stopSchedule();
			schedule.clear();
			schedule = null;
		}
	}

	public void monitorProcess() throws Exception {
	}

	@Override
	public boolean isProcessAlive() {
		return processAlive;
	}

	public long getProcessLastActivityTime() {
		return processLastActivityTime;
	}

	public void setProcessLastActivityTime(long lastActivityTime) {
		this.processLastActivityTime = lastActivityTime;
	}

	@Override
	public Object getConfig() {
		return this.config;
	}

	@Override
	public void setConfig(Object config) {
		this.config = (WatchDogType.ChildThreadType) config;
	}

	@Override
	public Object getHeaderConfig() {
		return null;
	}

	public void setHeaderConfig(Object config) {
	}

	@Override
	public long getThreadLastActivityTime() {
		return threadLastActivityTime;
	}

	public void setThreadLastActivityTime(long lastActivityTime) {
		this.threadLastActivityTime = lastActivityTime;
	}

	@Override
	public int getInActivityTime() {		
		return (schedule.getWaitIntervalMins() + CollectorConf.inActivityThreshold);
	}

	public boolean isInvalidData() {
		return invalidData;
	}

	public void setInvalidData(boolean invalidData) {
		this.invalidData = invalidData;
	}

	public String getInvalidDataStr() {
		return invalidDataStr;
	}

	public void setInvalidDataStr(String invalidDataStr) {
		this.invalidDataStr = invalidDataStr;
	}

	@Override
	public Object getGenericObject() {
		return null;
	}

	public void setGenericObject(Object object) {		
	}
	
	public String getStatus() {
		return null;
	}

	/**
	 * Uses watchdoglogger.xml under RENVIZO_HOME/mbs/conf when present, else crontablogger.xml,
	 * then forces DEBUG level.
	 */
	private static void initLogWriter() throws Exception {		
		
		String logFile = System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf" + File.separator +
				"watchdoglogger.xml";
		if (new File(logFile).exists()) {
			LogWriter.init(logFile);
		} else {
			LogWriter.init(System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf" + File.separator +
				"crontablogger.xml");
		}		
		LogWriter.resetLogLevel("DEBUG");
	}
	
	/**
	 * Always exits with status 0; the outcome is reported through stdout, stderr and the log
	 * instead of the exit code.
	 */
	public static void main(String[] args) {		
		action(args);		
		System.exit(0);
	}
	
	/**
	 * Expects args[0] id, args[1] passcode, args[2] server URL. It runs one download on a fresh
	 * instance, so problemCnt reaches at most 1 and the failure branches never exit; resultStr
	 * then decides which report is printed.
	 */
	public static void action(String[] args) {
		try {
			System.setProperty("validate", "2");
			initLogWriter();
			
			String localhost = null;
			try {
				localhost = InetAddress.getLocalHost().getHostName();
			} catch (Exception e2) {
				LogWriter.log.error("Unable to determine localhost name of this server!!!");
				LogWriter.log.error("Please contact the system administrator of this server to ensure " + 
					"\nthat the hostname has been configured correctly.");
				System.out.println("Unable to determine localhost name of this server!!!");
				System.out.println("Please contact the system administrator of this server to ensure " + 
				"\nthat the hostname has been configured correctly.");
				
				// Exits here since the request cannot be built without the host name.
				resultStr = "Exception";
				System.err.println(resultStr);
				System.exit(0);				
			}	
			ConfigFileMonitorThread monitor = new ConfigFileMonitorThread(localhost, System.getProperty("RENVIZO_HOME"));
			LogWriter.log.info("Going to download the latest collectorconfig.xml.");
			Calendar now = new GregorianCalendar();						
			monitor.initializeConfigFile(args[0], args[1], args[2], now.getTimeZone().getID());
			
			// On this path stderr receives the server's full reply rather than the word
			// "Exception".
			if (resultStr != null && resultStr.indexOf("Illegal Request") != -1) {
				System.err.println(resultStr);
				LogWriter.log.error("Unable to download the collectorconfig.xml from " + args[2] + 
									" using the userId: " + args[0] + " and password: " + "********" +
									" and save " + "\nit to " + System.getProperty("RENVIZO_HOME") + 
									File.separator + "mbs" + File.separator + "conf" + File.separator);
				LogWriter.log.error("Got the following error: " + resultStr);
				LogWriter.log.error("Please ensure that the Data Collector is setup in the Portal using the " +
						"\nCollector Wizard and the userId and password specified in the Collector " +
						"\nWizard in the portal mataches that specified during the install " +
						"\nof the Data Collector.");
				LogWriter.log.error("\nTo change the userId and password on the Data Collector, " +
						"\nchange the following files:");
				LogWriter.log.error("Windows:");
				LogWriter.log.error("\t" + System.getProperty("RENVIZO_HOME") + "\\mbs\\bin\\updateconfig.bat");
				LogWriter.log.error("\t" + System.getProperty("RENVIZO_HOME") + "\\mbs\\conf\\wrapper.conf");
				LogWriter.log.error("Unix:");
				LogWriter.log.error("\t" + System.getProperty("RENVIZO_HOME") + "/mbs/bin/updateconfig.sh");
				LogWriter.log.error("\t" + System.getProperty("RENVIZO_HOME") + "/mbs/bin/startup.sh");
				
				System.out.println();
				System.out.println("Unable to download the collectorconfig.xml from " + args[2] + " " +
									"\nusing the userId: " + args[0] + " and password: " + "********" +
									" and save " + "\nit to " + System.getProperty("RENVIZO_HOME") + 
									File.separator + "mbs" + File.separator + "conf" + File.separator);
				System.out.println("Got the following error: " + resultStr);
				System.out.println("Please ensure that the Data Collector is setup in the Portal using the " +
						"\nCollector Wizard and the userId and password specified in the Collector " +
						"\nWizard in the portal mataches that specified during the install " +
						"\nof the Data Collector.");
				System.out.println("\nTo change the userId and password on the Data Collector, " +
						"\nchange the following files:");
				System.out.println("Windows:");
				System.out.println("\t" + System.getProperty("RENVIZO_HOME") + "\\mbs\\bin\\updateconfig.bat");
				System.out.println("\t" + System.getProperty("RENVIZO_HOME") + "\\mbs\\conf\\wrapper.conf");
				System.out.println("Unix:");
				System.out.println("\t" + System.getProperty("RENVIZO_HOME") + "/mbs/bin/updateconfig.sh");
				System.out.println("\t" + System.getProperty("RENVIZO_HOME") + "/mbs/bin/startup.sh");
				System.out.println();				
			} else if (resultStr != null && resultStr.indexOf("Exception") != -1) {
				System.out.println();
				LogWriter.log.error("Unable to download the collectorconfig.xml from " + args[2] + " using " +
									"\nthe userId: " + args[0] + " and password: " + "********" +
									" and save " + "\nit to " + System.getProperty("RENVIZO_HOME") + 
									File.separator + "mbs" + File.separator + "conf" + File.separator);
				LogWriter.log.error("Got the following error: " + "\n" + resultStr);
				System.out.println("Unable to download the collectorconfig.xml from " + args[2] + " using " +
									"\nthe userId: " + args[0] + " and password: " + "********" +
									" and save " + "\nit to " + System.getProperty("RENVIZO_HOME") + 
									File.separator + "mbs" + File.separator + "conf" + File.separator);
				System.out.println("Got the following error: " + "\n" + resultStr);
				
				// Replaces the server's text with "Exception" before writing it to stderr,
				// matching the other failure paths.
				resultStr = "Exception";
				System.err.println(resultStr);
				
				LogWriter.log.error("\nThe Data Collector encountered an error while downloading the collectorconfig.xml. " +
									"\nPlease ensure that the Portal is up and functional.");
				LogWriter.log.error("\nYou may also check the /opt/tomcat/logs/datarcvr.log on the Portal server for more " +
									"\ninformation for the root cause of this issue.");
				System.out.println("\nThe Data Collector encountered an error while downloading the collectorconfig.xml. " +
									"\nPlease ensure that the Portal is up and functional.");
				System.out.println("\nYou may also check the /opt/tomcat/logs/datarcvr.log on the Portal server for more " +
									"\ninformation for the root cause of this issue.");
				System.out.println();
			} else {
				LogWriter.log.info("Downloaded the latest collectorconfig.xml.");
			}
		} catch (Exception ex) {
			System.out.println();
			LogWriter.log.error("Encountered an error while downloading the latest collectorconfig.xml " +
								"\nfrom " + args[2] + " using the userId: " + args[0] + " and password: " + 
								"********" + "\n\n", ex);
			System.out.println("Encountered an error while downloading the latest collectorconfig.xml " +
								"\nfrom " + args[2] + " using the userId: " + args[0] + " and password: " + 
								"********" + "\n\n");
			ex.printStackTrace(System.out);	
			LogWriter.log.error("\nPlease ensure that there is network connectivity between the Data Collector and the datarcvr (Portal Server)");
			System.out.println("\nPlease ensure that there is network connectivity between the Data Collector and the datarcvr (Portal Server)");
			LogWriter.log.error("The URL that the data collector is trying to contact is: " + args[2]);
			System.out.println("The URL that the data collector is trying to contact is: " + args[2]);
			
			// Marks the failure on stderr the same way as the hostname and "Exception" reply
			// paths.
			resultStr = "Exception";
			System.err.println(resultStr);
			System.out.println();
		}		
	}
}
