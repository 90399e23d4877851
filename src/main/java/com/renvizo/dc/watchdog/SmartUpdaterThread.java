/*
 * Drives automatic upgrades of the data collector and of its upgrade manager by exchanging
 * pipe-delimited text messages with the receiver's smartupdater servlet. run first handles
 * interrupted upgrades: it restores the upgrade manager from its _bkup snapshot, or it disables
 * automatic upgrades and launches a collector restore through the invoker. It then loops:
 * executeUpgraderUpgrade replaces the upgrade manager from a tar.gz bundle, and when the server
 * says a collector upgrade is due, each offered bundle version is downloaded into upgrade/bundles
 * and the invoker starts the upgrade manager. Progress is recorded in properties files under
 * appHome/upgrade through UpgradeMgrUpgrader. The volatile stopThread flag set by stopProcess is
 * polled between steps, and passes are spaced by a ScheduleEvaluator that stopProcess also tears
 * down. Stand-alone mode forces both upgrades, waits for a restore marker to disappear and returns
 * after one invocation.
 */
package com.renvizo.dc.watchdog;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.AdditionalElementsType;
import com.renvizo.dc.confGen.config.ErrorHandlingType;
import com.renvizo.dc.confGen.config.WatchDogType;
import com.renvizo.dc.confGen.config.WatchDogType.ChildThreadType;
import com.renvizo.dc.framework.common.AgentVersion;
import com.renvizo.dc.util.FileUtils;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorThread;
import com.renvizo.dc.util.ScheduleEvaluator;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.StringUtil;
import com.renvizo.dc.util.URLHandle;
import com.renvizo.dc.util.Util;
import com.renvizo.dc.util.ZipFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Polls the Data Receiver(Web Server) for information about any upgrades due for the Data Collector.
 * 
 * If the Data Collector is due for an upgrade, this thread will download all the upgrade bundles from the Data Receiver web server.
 * Once downloads are complete, the UpgradeManager app will be invoked.
 */
public class SmartUpdaterThread extends ProcessMonitorThread{
	
	
	/**
	 * Root directory under which the upgrade folder, the bundles folder, the upgradeManager
	 * install, its _bkup snapshot and all status files are resolved.
	 */
	private final String appHome;
	/**
	 * Host name placed in the second field of every request header built by createRequestHeader.
	 */
	private final String localhost;
	/**
	 * Watchdog child-thread settings; the task name is used in log lines and returned by getID,
	 * and the schedule string is parsed into a ScheduleEvaluator each time run starts. setConfig
	 * replaces it with the same cast.
	 */
	private ChildThreadType config = null;
	
	/**
	 * Appended both to the receiver base URL from CollectorConf and to the base URL from
	 * AgentVersion.getUtilURL.
	 */
	private static String SERVLET_END_POINT = "/servlet/smartupdater";
	
	
	/**
	 * Relative path upgrade/bundles under appHome; it holds downloaded bundles and is the boundary
	 * that checkInsideBundlesLocation enforces.
	 */
	private static final String BUNDLES_LOCATION = new StringBuilder("upgrade").append(File.separator).append("bundles").toString();
	private static final String UPGRADEMGR_LOCATION = "upgrade";

	/**
	 * Collector status file, read by isUpgradeStatusSuccess and written through
	 * UpgradeMgrUpgrader.setUpgradeStatus during bundle downloads.
	 */
	private static String DC_UPGRADE_STATUS_PROPERTIES = "collector_upgrade_status.properties";
	/**
	 * Upgrade manager status file, written through setSuperUpgradeStatus and read when deciding
	 * whether to restore the upgrade manager.
	 */
	private static String UPGRADEMGR_STATUS_PROPERTIES = "upgradeManager_status.properties";
	/**
	 * Written only by updateDCUpgradeStatusFile, holding the single key Upgrade_status.
	 */
	private static String UPGRADE_STATUS_PROPERTIES="upgrade_status.properties";
	
	/**
	 * Set from another thread by stopProcess; run and executeUpgraderUpgrade poll it between
	 * network calls, so a stop takes effect at the next check rather than cutting a request short.
	 */
	private volatile boolean stopThread = false;
	/*
	 * This attribute is used to store the last-run time of this Thread.
	 */
	private long threadLastActivityTime = 0;
	/**
	 * Created in run and torn down and set to null by stopProcess, so any reader has to allow for
	 * null.
	 */
	private ScheduleEvaluator schedule = null;
	/**
	 * Set true by startProcess and at the start of each pass, and false when the update loop
	 * exits.
	 */
	private boolean processAlive = false;
	private long processLastActivityTime = 0;
	
	/**
	 * One wrapper instance is shared by the invoker and the upgrader built in the constructor.
	 */
	private final CollectorConfigWrapper wrapper;
	private final CollectorUpgrader upgrader;
	private final UpgradeManagerInvoker invoker;
	
	/**
	 * Status values written to the upgrade manager status file through setSuperUpgradeStatus.
	 */
	private static final String STATUS_SUCCESS = "SUCCESS";
	private static final String STATUS_FAILURE = "FAILURE";
	private static final String STATUS_STARTED = "STARTED";
	private static final String STATUS_IN_PROGRESS = "IN_PROGRESS";
	private static final String MSG_DOWNLOAD_STARTED = "Upgrade Manager bundle download started";
	private static final String MSG_DOWNLOAD_SUCCESS = "Upgrade Manager bundle downloaded successfully";
	private static final String MSG_DOWNLOAD_FAILURE = "Upgrade Manager bundle download failed";
	private static final String MSG_UPGRADE_STARTED = "Upgrade Manager upgrade started";
	private static final String MSG_UPGRADE_SUCCESS = "Upgrade Manager upgrade complete.";
	private static final String MSG_UPGRADE_FAILURE = "Upgrade Manager upgrade failed";
	private static final String MSG_EXTRACT_STARTED = "Upgrade Manager bundle extract started";
	private static final String MSG_EXTRACT_SUCCESS = "Upgrade Manager bundle extracted successfully";
	private static final String MSG_EXTRACT_FAILURE = "Upgrade Manager bundle extract failed";
	private static final String ROLLBACK_STARTED = "Upgrade Manager rollback started.";
	private static final String ROLLBACK_SUCCESS = "Upgrade Manager rollback success.";
	private static final String RESTORE_STARTED = "Upgrade Manager restore started.";
	private static final String RESTORE_SUCCESS = "Upgrade Manager restore success.";
	private static final String ROLLBACK_FAILED = "Unable to roll back from upgradeManager_bkup to upgradeManager";
	private static final String RESTORE_NOTDONE= "No backup/snapshot exists for upgradeManager, nothing to restore.";
	private static final String CLEANUP_SNAPSHOT_STARTED = "Upgrade Manager snapshot and bundle cleanup started.";
	private static final String CLEANUP_SNAPSHOT_SUCCESS = "Upgrade Manager snapshot and bundle cleanup completed.";
	private static final String CLEANUP_SNAPSHOT_ERROR = "Upgrade Manager snapshot and bundle cleanup failed.";
	private static final String MSG_NOUPGRADE_REQUIRED = "Upgrade Manager is latest, not proceeded with upgrade.";
	private static final String MSG_NOUPGRADE_DONE = "Unable to create a snapshot of the upgradeManager. Not proceeding with the upgrade.";

	/**
	 * True only when built through the four-argument constructor; it forces both upgrades, changes
	 * restore handling and makes run return after one invocation.
	 */
	private boolean standAlone = false;
	
	private static String upgradeDirectory="upgrade";
	private static String UPGRADEMGR_DIRECTORY="upgradeManager";
	/**
	 * Empty until run assigns it; it is used only in the console message printed when
	 * waitForRestore times out.
	 */
	private static String UPGRADEMGR_LOGS_DIRECTORY="";
	
	private static String VERSION_TXT = "version.txt";
	private static final String Upgrade_Manager = "Upgrade_Manager";
	
	/**
	 * Status values for each collector bundle download, written to the collector status file.
	 */
	private static final String DOWNLOAD_STATUS_SUCCESS="DOWNLOAD_COMPLETED";
	private static final String DOWNLOAD_STATUS_FAILURE="DOWNLOAD_FAILURE";
	private static final String DOWNLOAD_STATUS_STARTED="DOWNLOAD_STARTED";
	private static final String MSG_COLLECTOR_DOWNLOAD_STARTED = "Collector bundle download started";
	private static final String MSG_COLLECTOR_DOWNLOAD_SUCCESS = "Collector bundle downloaded successfully";
	private static final String MSG_COLLECTOR_DOWNLOAD_FAILURE = "Collector bundle download failed";
	/**
	 * Both paths are static and assigned at the start of each run call, before any method that
	 * reads them.
	 */
	private static String dcUpgradeStatusFile;
	private static String upgradeMgrStatusFile;
	/**
	 * Compared with whole elapsed minutes in waitForRestore, so the wait ends at the first poll
	 * after ten full minutes.
	 */
	private static final long RESTORE_TIMEOUT=10; //10 minutes
	
	/**
	 * The config argument is cast to ChildThreadType, so any other type fails here with a
	 * ClassCastException; standAlone stays false in this form.
	 */
	public SmartUpdaterThread(String localhost, String appHome, Object config){
		LogWriter.log.info("Sleeping for 10 seconds to allow debugger to connect");

		this.localhost = localhost;
		this.appHome=appHome;
		this.config = (ChildThreadType) config;
		
		this.wrapper = new CollectorConfigWrapper();
		this.invoker = new UpgradeManagerInvoker(wrapper);
		this.upgrader = new CollectorUpgrader(wrapper);
		
		LogWriter.log.info(this.config.getTask() + " Thread Initialized " + this.config.getSchedule());
	}
	
	/**
	 * Same set-up as the three-argument constructor, plus the stand-alone switch.
	 */
	public SmartUpdaterThread(String localhost, String appHome, Object config, boolean standAlone){
		LogWriter.log.info("Sleeping for 10 seconds to allow debugger to connect");
		
		this.localhost = localhost;
		this.appHome=appHome;
		this.config = (ChildThreadType) config;
		
		this.wrapper = new CollectorConfigWrapper();
		this.invoker = new UpgradeManagerInvoker(wrapper);
		this.upgrader = new CollectorUpgrader(wrapper);
		this.standAlone=standAlone;
		
		LogWriter.log.info(this.config.getTask() + " Thread Initialized " + this.config.getSchedule());
	}	


	/**
	 * Runs in two phases: a one-time check for interrupted upgrades of the upgrade manager and
	 * then of the collector, followed by the scheduled update loop. Each phase returns early when
	 * stopThread is set.
	 */
	public void run(){			
		if (!standAlone)
			LogWriter.log.info(config.getTask() + "Started Task : " + config.getSchedule());
		else
			LogWriter.log.info("Manual upgrade started.");
		// The schedule is parsed on every run call; stopProcess may later clear it and set the
		// field to null.
		this.schedule = new ScheduleEvaluator(config.getSchedule());
		this.threadLastActivityTime = System.currentTimeMillis();
		String response;

		
		// url targets the servlet, while agentURL is the bare receiver base URL passed into status
		// entries.
		String url = CollectorConf.props.getURL() + SERVLET_END_POINT;
		String domainId = CollectorConf.props.getDomainId().toString();
		String collectorName = CollectorConf.props.getID();
		String agentURL = CollectorConf.props.getURL();
		// Built once and reused for every message in this run; it ends with a pipe, so callers can
		// append fields directly.
		StringBuffer requestHeader = createRequestHeader();
		boolean isDCUpgrdInterrupted = false;
		
		if(stopThread == true)
			return;
		/*
		 * If it is detected that a previous upgrade was interrupted, a restore is kicked off.
		 */
		dcUpgradeStatusFile = appHome + File.separator + upgradeDirectory + File.separator + DC_UPGRADE_STATUS_PROPERTIES;
		upgradeMgrStatusFile=appHome + File.separator + upgradeDirectory + File.separator + UPGRADEMGR_STATUS_PROPERTIES;
		UPGRADEMGR_LOGS_DIRECTORY=appHome+File.separator+upgradeDirectory+File.separator+UPGRADEMGR_DIRECTORY+File.separator+"logs";
		try {
			
			/*
				First restore the Upgrade Manager if required and then go ahead with the restore of DC.
			*/
			String upgradeMgrRestoreRequired = sendUpdMgrMessage(requestHeader, url, "Going to check whether the collector needs to be upgraded", "UPGRADER_UPGRADE_CHECK_INTERRUPTED_UPGRADE");
			upgradeMgrRestoreRequired = upgradeMgrRestoreRequired.trim();
			
			// Only a case-insensitive "Y" marks the previous upgrade manager upgrade as
			// interrupted; any other reply skips straight to the collector check.
			if(upgradeMgrRestoreRequired.equalsIgnoreCase("Y"))
			{
				LogWriter.log.info("Received Yes flag from database to indicate previous upgrade of upgrade manager was interrupted. "
						+ "Going ahead to check the upgradeManager_status property file under " + appHome + "/upgrade.");
				// isUpgradeStatusSuccess also returns true when the status file is missing, which
				// is why the else branch checks existence again.
				if( !this.isUpgradeStatusSuccess(upgradeMgrStatusFile))
				{
					LogWriter.log.info("Will kick off the Restore Manager for Super Upgrader...");
					restoreUpgradeMgr(collectorName, domainId, agentURL);
				}
				else
				{
					
					try {
						File fObj = new File(upgradeMgrStatusFile);
						// A missing status file is treated as nothing to restore; outside
						// stand-alone mode the upgrade manager's downloads are switched back on,
						// and the reply is not used.
						if(fObj == null || !fObj.exists())
						{
							LogWriter.log.info(upgradeMgrStatusFile + " file is not present. Super Upgrade restore is not kicked off.");
							//Set IS_MANU_UPDATE_UPGRADEMGR to Y 
							if(!standAlone)
							{
								LogWriter.log.info("Going to enable the automatic update of Upgrade Manager i.e set IS_MANU_UPDATE_UPGRADEMGR to Y.");
								response = sendMessage(requestHeader, url, "Enabling upgrade bundle downloads", "UPGRADER_UPGRADE_ENABLE_MANU_UPGRADE");
							}							
						}
						else
						{
							LogWriter.log.info("File " + upgradeMgrStatusFile + " indicates previous upgrade was SUCCESS. Proceeding with normal upgrade.");
						}
					}catch (Exception e) {
						LogWriter.log.error("Unable to enable the update of Upgrade Manager due to exception ",e);
					}
				}
			}
			
			if (stopThread == true) {
				return;
			}
			
			
			// Unlike sendUpdMgrMessage, sendMessage inserts the collector version from the
			// upgrader between the header and the message type.
			String dcUpgradeRequired = sendMessage(requestHeader, url, "Going to check whether an upgrade got interrupted ungracefully...", "DC_UPGRADE_CHECK_INTERRUPTED_UPGRADE");
			
			dcUpgradeRequired = dcUpgradeRequired.trim();
			// Starts true so that waitForRestore still depends on isDCUpgrdInterrupted, which
			// stays false unless the restore branch below runs.
			boolean bDCRestoreFileCreated = true;
			boolean bDCRestoreFileAlreadyExists = false;
			if(dcUpgradeRequired.equalsIgnoreCase("Y"))
			{
				LogWriter.log.info("Received Yes flag from database to indicate previous upgrade was interrupted. "
						+ "Going ahead to check the collector_upgrade_status property file under " + appHome + "/upgrade.");
				if( !this.isUpgradeStatusSuccess(dcUpgradeStatusFile))
				{
					// restore.txt marks a restore in progress; waitForRestore treats its
					// disappearance as completion of the restore.
					String restoreFile = appHome + File.separator + upgradeDirectory + File.separator + "restore.txt";
					try
					{
						File file = new File(restoreFile);
						// Recorded before creation so stand-alone mode can tell a restore it
						// starts from one already underway.
						bDCRestoreFileAlreadyExists = file.exists();
						// If a restore.txt file doesn't exist, create it & start the restore.  Otherwise assume a prior restore
						// is in progress and simply continue waiting for its completion if this was a stand-alone restore.
						if (!bDCRestoreFileAlreadyExists) {   
							LogWriter.log.info("Creating file : " + restoreFile);
							file.createNewFile();
						}
						// Re-checked after the create attempt, so it is true both for a new marker
						// and for one that already existed; either way the timestamp below
						// overwrites its contents.
						bDCRestoreFileCreated = file.exists();
						if(bDCRestoreFileCreated) {
							// Writing the timestamp to the file.
							FileOutputStream out = new FileOutputStream(file);
							PrintStream printer = new PrintStream(out);
							try
							{
								String s = new Date().toString();
								printer.println(s);
								printer.flush();
							}
							catch(Exception ioex)
							{
								LogWriter.log.warn("Error while writing timestamp to file.", ioex);
							}
							finally {
								// Closing the PrintStream also closes the underlying stream; the
								// second close is kept as a guard.
								if(printer != null)
									printer.close();
								if(out != null)
									out.close();
							}
						}
						
					}catch(Exception e) {
						LogWriter.log.error("Exception while creating restore file. ", e);
						// A failure anywhere above counts as no marker, which blocks a stand-alone
						// restore through the condition below.
						bDCRestoreFileCreated = false;
					}
					
					if(standAlone && !bDCRestoreFileCreated) {
						LogWriter.log.error("Updater was not able to create the restore.txt under " + restoreFile 
								+ ". Hence did not proceed with the restore and further upgrade.");
						System.out.println("There was a problem in starting the restore process. Please check the watchdog.log for details.");
					}
					
					// Watchdog mode always proceeds; stand-alone mode proceeds only when it
					// created a fresh marker itself. For example, a stand-alone run that finds
					// restore.txt already present skips to the warning below and then waits in
					// waitForRestore for the existing restore.
					if(!standAlone || (!bDCRestoreFileAlreadyExists && bDCRestoreFileCreated)) {
						// If this is smartupdater, we need to disable automatic upgrades before kicking off restore.
						// When standalone, assume that automatic upgrades jar download is disabled by the caller and let not mess with it here.
						String dcAutomaticUpgradeFlag = null; 
						String upMgrAutomaticUpgradeFlag = null;
						String additionalParams = null;
						if(!standAlone) {
							// The current flags are captured before disabling, so the restore
							// receives them as additionalParams, for example
							// "IS_DC_MANU_FLAG#Y_IS_UMGR_MANU_FLAG#N".
							dcAutomaticUpgradeFlag = sendMessage(requestHeader, url, "Going to check whether the collector needs to be upgraded", "DC_UPGRADE_CHECK_UPGRADE_DUE");
							upMgrAutomaticUpgradeFlag = sendUpdMgrMessage(requestHeader, url, "Going to check whether the upgrade manager needs to be upgraded", "UPGRADER_UPGRADE_CHECK_UPGRADE_DUE");
							if(dcAutomaticUpgradeFlag != null) {
								additionalParams = "IS_DC_MANU_FLAG#" + dcAutomaticUpgradeFlag.trim();
							}
							if(upMgrAutomaticUpgradeFlag != null) {
								additionalParams = additionalParams + "_IS_UMGR_MANU_FLAG#" + upMgrAutomaticUpgradeFlag.trim();
							} 
							// Disable Auto-Upgrades
							LogWriter.log.info("Disabling the automatic upgrade for DC before starting the restore.");
							// These replies are overwritten by the re-check below; only the
							// re-queried values decide whether the restore starts.
							dcAutomaticUpgradeFlag = sendMessage(requestHeader, url, "Disabling upgrade bundle downloads", "DC_UPGRADE_DISABLE_AUTOMATIC_UPGRADE");
							LogWriter.log.info("Disabling the automatic upgrade for upgrade manager before starting the restore.");
							upMgrAutomaticUpgradeFlag = sendMessage(requestHeader, url, "Disabling upgrade bundle downloads", "UPGRADER_UPGRADE_DISABLE_MANU_UPGRADE");
						}
						
						LogWriter.log.info("Additional params for restore : " + additionalParams);
						// When standalone, let consider that automatic upgrades are always disabled.
						
						if(!standAlone) {
							// Now check again the status if down load is disabled - to make sure the disable params has been persisted. 
							dcAutomaticUpgradeFlag = sendMessage(requestHeader, url, "Going to check whether the collector needs to be upgraded", "DC_UPGRADE_CHECK_UPGRADE_DUE");
							upMgrAutomaticUpgradeFlag = sendUpdMgrMessage(requestHeader, url, "Going to check whether the upgrade manager needs to be upgraded", "UPGRADER_UPGRADE_CHECK_UPGRADE_DUE");
						}
						else { 
							// Assume that both DC & UpdMgr autoupdates are disabled.
							dcAutomaticUpgradeFlag = "N";
							upMgrAutomaticUpgradeFlag = "N";
						}
							
						// The restore starts only when both flags read "N", ignoring case and
						// surrounding spaces; a null reply for either flag blocks it.
						if(dcAutomaticUpgradeFlag != null && upMgrAutomaticUpgradeFlag != null && "N".equalsIgnoreCase(dcAutomaticUpgradeFlag.trim()) && "N".equalsIgnoreCase(upMgrAutomaticUpgradeFlag.trim()))
						{
							// kick off restore here...
							LogWriter.log.info("The status for previous upgrade is not success. Will kick off the Restore Manager. ");
							// Hands the flags captured before disabling to the invoker, whose
							// first argument is true here.
							invoker.invoke(true, additionalParams);
						}
						else {
							LogWriter.log.warn("Restore is not kicked off as :DC AutomaticUpgradeFlag: " + dcAutomaticUpgradeFlag + ", upMgrAutomaticUpgradeFlag " + upMgrAutomaticUpgradeFlag);
							// Remove restore.txt file here.
							try {
								// Removing the marker means a later run will not take it for a
								// restore in progress, and waitForRestore returns at once.
								File f = new File(appHome + File.separator + upgradeDirectory + File.separator + "restore.txt");
								if(f != null && f.exists())
								{
									LogWriter.log.info("Deleting restore.txt since restore was not kicked off.");
									f.delete();
								}
							}catch (Exception e1) {
								LogWriter.log.error("Exception while deleting restore.txt", e1);
							}
						}
					}
					else {
						LogWriter.log.warn("File " + restoreFile + " already existed, probably previous restore attempt is hanged/failed. No restore will be kicked off in this attempt.");
					}

					// Set whenever the collector status was not SUCCESS, whether or not a restore
					// was launched, so waitForRestore can decide whether to poll.
					isDCUpgrdInterrupted = true;
					
					
				}
				else
				{
					try {
						File fObj = new File(dcUpgradeStatusFile);
						// Same pattern as the upgrade manager branch, except that the collector's
						// automatic upgrade is switched back on.
						if(fObj == null || !fObj.exists())
						{
							LogWriter.log.info(dcUpgradeStatusFile + " file is not present. Data Collector restore is not kicked off.");
							//Set IS_MANUAL_UPDATE_RENVIZO_JAR to Y 
							if(!standAlone)
							{
								LogWriter.log.info("Going to enable the automatic update of Upgrade Manager i.e set IS_MANUAL_UPDATE_RENVIZO_JAR to Y.");
								response = sendMessage(requestHeader, url, "Enabling upgrade bundle downloads", "DC_UPGRADE_ENABLE_AUTOMATIC_UPGRADE");
							}
						}
						else
						{
							LogWriter.log.info("File " + dcUpgradeStatusFile + " indicates previous upgrade was SUCCESS. Proceeding with normal upgrade.");
						}
					}catch (Exception e) {
						LogWriter.log.error("Unable to enable the upgrade of Data Collector due to exception ",e);
					}
				}
			}
			if( standAlone) {
				// A -1 result means the restore timed out; the run then ends without attempting
				// any upgrade.
				int returnVal = waitForRestore(isDCUpgrdInterrupted, bDCRestoreFileAlreadyExists, bDCRestoreFileCreated);
				if(returnVal == -1)
					return;
			}
		} 
		catch (Exception e) 
		{
			// The value assigned here is overwritten in the loop before it is read.
			LogWriter.log.error("An Exception happened when checking whether an upgrade got interrupted : ", e);
			response = "ERROR";
		}
		if(stopThread == true)
			return;
		
		LogWriter.log.debug("Started processing for SmartUpdater.");
		
		
		// Each pass upgrades the upgrade manager if due, asks whether a collector upgrade is due,
		// downloads the offered bundles, disables further downloads, invokes the upgrade manager
		// and then waits for the next scheduled slot.
		while(this.stopThread != true){
			
			// Stays null until the first bundle is handled, so a failure earlier in the pass
			// reports the version as "null" in its status entry.
			String versionOfcollectorBundle = null;
			String currentCollectorVersion="";

			Stopwatch stopWatch = new Stopwatch();
			try {
				processAlive = true;
				
				/*
				 * Find the current collector version.
				 */
				currentCollectorVersion = getCurrentCollectorVersion();
				this.threadLastActivityTime = System.currentTimeMillis();
				// Runs before the collector check on every pass; most of its failures are logged
				// inside it rather than reaching the catch blocks below.
				executeUpgraderUpgrade(requestHeader, url, collectorName, domainId, agentURL);
				
				
				LogWriter.log.info("Going to check whether the collector needs to be upgraded");
				response = sendMessage(requestHeader, url, "Going to check whether the collector needs to be upgraded", "DC_UPGRADE_CHECK_UPGRADE_DUE");

				if(stopThread == true)
					break;
				
				LogWriter.log.info("Response for check whether the collector needs to be upgraded is " + response);
				
				// Stand-alone mode proceeds whatever the server replies.
				if(response.trim().equalsIgnoreCase("Y") || standAlone== true)
				{
					//Proceed with upgrade
					LogWriter.log.debug("The Data Collector is due for an upgrade...");
					response = sendMessage(requestHeader, url, "Going to retrieve the available upgrade versions...", "DC_UPGRADE_GET_UPGRADE_BUNDLE_VERSIONS");

					//Returns multiple bundle versions separated by | 
					String[] versions = response.trim().split("\\|");
					int numberOfVersionsAvailable = versions.length;
					if(stopThread == true)
						break;
					String bundleFileToDownload;
					String bundleFileLocation;
					for(int i=0;i< numberOfVersionsAvailable;i++)
					{
						versionOfcollectorBundle=versions[i];
						bundleFileToDownload = "dc_upgrader."+versions[i]+".zip";
						bundleFileLocation = appHome+File.separator+BUNDLES_LOCATION+File.separator+bundleFileToDownload;
						// The version text comes from the server, so the resulting path is checked
						// before use; a version such as "x/../../y" resolves outside
						// upgrade/bundles and throws an IOException, which is handled by the IO
						// catch below.
						checkInsideBundlesLocation(bundleFileLocation);
						
						File f = new File(bundleFileLocation);
						// A bundle already on disk is reused, so a rerun fetches only the versions
						// still missing.
						if(!f.exists())
						{
							LogWriter.log.info("Going to download File : " + bundleFileToDownload);
							UpgradeMgrUpgrader.setUpgradeStatus(DOWNLOAD_STATUS_STARTED,
									"Collector bundle download started version:"+versionOfcollectorBundle,
									"INFO", collectorName, domainId, agentURL,currentCollectorVersion,versions[i],Upgrade_Manager,dcUpgradeStatusFile, true);
							
							// With two options, sendMessage adds the version to the request and
							// has URLHandle write the reply into bundleFileLocation; the returned
							// response is then null.
							response = sendMessage(requestHeader, url, "Going to download upgrade bundle : " + bundleFileToDownload, "DC_UPGRADE_DOWNLOAD_BUNDLE", versions[i], bundleFileLocation);
							long fileLength = (new File(bundleFileLocation)).length();
							LogWriter.log.info("Downloaded File : " + bundleFileToDownload);
							LogWriter.log.info("File length : " + fileLength);
							UpgradeMgrUpgrader.setUpgradeStatus(DOWNLOAD_STATUS_SUCCESS,
									"Collector bundle downloaded successfully version:"+versionOfcollectorBundle,
									"INFO", collectorName, domainId, agentURL,currentCollectorVersion,versions[i],Upgrade_Manager,dcUpgradeStatusFile, true);
							// This break leaves only the bundle loop, so downloads are still
							// disabled and the invoker still runs before the stop check below
							// returns.
							if(stopThread == true)
								break;
						}
					}//End for each bundle check
					
					// Disabling comes after every listed bundle is on disk and before the upgrade
					// manager is started.
					response = sendMessage(requestHeader, url, "Disabling upgrade bundle downloads", "DC_UPGRADE_DISABLE_AUTOMATIC_UPGRADE");
					//After downloads are complete for all bundles, start the Upgrade Manager app
					this.invoker.invoke();
					
					//A stand-alone run ends once the Upgrade Manager app is started
					if(stopThread == true || standAlone)
						return;
				}
			}
			catch (IOException IOe) {
				// Covers failed downloads and path rejections by checkInsideBundlesLocation; it
				// records DOWNLOAD_FAILURE in the collector status file and writes failure to
				// upgrade_status, and the loop then waits for the next slot.
				try {
					LogWriter.log.error("An IO Exception happened in the SmartUpdaterThread : ", IOe);
					UpgradeMgrUpgrader.setUpgradeStatus(DOWNLOAD_STATUS_FAILURE,
					"Collector bundle download failed version:"+versionOfcollectorBundle+" "+ IOe.getCause(),
					"INFO", collectorName, domainId, agentURL,currentCollectorVersion,versionOfcollectorBundle,Upgrade_Manager,dcUpgradeStatusFile, true);
					IOe.printStackTrace();
					updateDCUpgradeStatusFile("failure");
				} catch (Exception e) {
				LogWriter.log.error("An IO Exception happened in the SmartUpdaterThread catch block: ", IOe);
				}
			}
			catch (Exception e) {
				// Any other failure is recorded with the generic FAILURE status instead of a
				// download status.
				try {
					LogWriter.log.error("An Exception happened in the SmartUpdaterThread : ", e);
					UpgradeMgrUpgrader.setUpgradeStatus(STATUS_FAILURE,
					"Collector bundle download failed for "+versionOfcollectorBundle+" "+ e.getMessage(),
					"INFO", collectorName, domainId, agentURL,currentCollectorVersion,versionOfcollectorBundle,Upgrade_Manager,dcUpgradeStatusFile, true);
					e.printStackTrace();
					updateDCUpgradeStatusFile("failure");
				} catch (Exception ex) {
				LogWriter.log.error("An Exception happened in the SmartUpdaterThread catch block: ", e);
				}
			}
			
			stopWatch.reset();
			// stopProcess clears the evaluator, so a stop during the pass ends the loop here.
			ScheduleEvaluator currentSchedule = this.schedule;
			if(currentSchedule != null && !stopThread)
				currentSchedule.waitTillReadyToExecuteTask();
		}
		
		processAlive = false;
		
		LogWriter.log.info("Exiting...");
	}

	/*
	 * Waits until the restore has completed (restore.txt removed), giving up after RESTORE_TIMEOUT minutes.
	 */
	private int waitForRestore(boolean isInterrupted, boolean bDCRestoreFileAlreadyExists,
			boolean bDCRestoreFileCreated) {
		// Polls only when an interrupted collector upgrade was detected and restore.txt existed or
		// was created; otherwise it returns 0 at once.
		if(isInterrupted && (bDCRestoreFileAlreadyExists || bDCRestoreFileCreated)) {
			LogWriter.log.info("Restore has been started or previous restore is in progress. Waiting to proceed till restore completes.");
			File file = new File(appHome + File.separator + upgradeDirectory + File.separator + "restore.txt");
			long startTime = System.currentTimeMillis();
			long progressTime = System.currentTimeMillis();
			long timeSpent=0;
			// Returns 0 once the marker is gone and -1 after RESTORE_TIMEOUT minutes; polls every
			// ten seconds and writes a console progress line at least two minutes apart.
			while(true) {
				if(!file.exists()) {
					LogWriter.log.info("Restore process has been completed, file restore.txt does not exists.");
					return 0;
				}
				
				// Integer division drops seconds, so 9 minutes 59 seconds counts as 9 and does not
				// yet reach the 10-minute timeout.
				timeSpent = (System.currentTimeMillis() - startTime)/(1000*60);// Convert to mins, ignore remaining secs. 
				if(timeSpent >= RESTORE_TIMEOUT) {
					LogWriter.log.error("Restore has been running for more than " + RESTORE_TIMEOUT + " mins, unable to proceed ahead with collector upgrade.");
					System.out.println("\nRestore has been running for more than " + RESTORE_TIMEOUT +" mins or a failure was detected for restore. \nCheck the upgrade logs for details. The location for upgrade logs is : " + UPGRADEMGR_LOGS_DIRECTORY + "\n");
					// The timeout is also recorded as failure in upgrade_status before run gives
					// up.
					updateDCUpgradeStatusFile("failure");
					return -1;
				}
				// Now check if needs to print something on system out to notify user that restore is in progress.
				if( ((System.currentTimeMillis() - progressTime)/(1000*60)) >= 2) {
					LogWriter.log.info("Restore is in progress, waiting to proceed till restore completes.");
					System.out.println("\nRestore process is in progress, waiting to proceed till it completes.");
					progressTime = System.currentTimeMillis();
				}
				try {
			         Thread.currentThread().sleep(10*1000);
			      }
			      catch (InterruptedException ie) {}
			}
		}
		return 0;
	}

	
	/*
	 * creates the request header that needs to be sent to UpgradeManager.
	 */
	StringBuffer createRequestHeader() {
		
		String url = CollectorConf.props.getURL() + SERVLET_END_POINT;
		String domainId = CollectorConf.props.getDomainId().toString();
		String collectorName = CollectorConf.props.getID();
		String agentURL = CollectorConf.props.getURL();
		
		StringBuffer requestHeader = new StringBuffer();
		requestHeader.append(Util.getHostOperatingSystem());
		requestHeader.append("|");
		requestHeader.append(localhost);
		requestHeader.append("|");
		requestHeader.append(domainId);
		requestHeader.append("|");
		requestHeader.append(CollectorConf.props.getID());
		requestHeader.append("|");
		
		return requestHeader;
	}
	
	
	/**
	 * Upgrades the upgrade manager in place when the server marks it due or in stand-alone mode:
	 * it compares versions, downloads or reuses the OS-specific tar.gz, extracts it over the
	 * upgrade folder, rolls back from _bkup on failure, cleans up, and always finishes by
	 * disabling further upgrade manager downloads and reporting versions to the portal.
	 */
	private void executeUpgraderUpgrade(StringBuffer requestHeader, String url,
			String collectorName, String domainId, String agentURL)
			throws Exception {
		
		String currentVersion="", newVersion="";
		try{
			LogWriter.log.debug("Entering.");
			String response = sendUpdMgrMessage(requestHeader, url, "Going to check whether the upgrade manager needs to be upgraded", "UPGRADER_UPGRADE_CHECK_UPGRADE_DUE");

			if(stopThread == true)
				return;
			
			// Stand-alone mode proceeds even when the server does not mark the upgrade manager as
			// due.
			if(response.trim().equalsIgnoreCase("Y") || standAlone== true)
			{
				//Proceed with upgrade
				
				try {
					LogWriter.log.info("The Upgrade Manager is due for an upgrade...");
					String os = Util.getHostOperatingSystem();
					// The bundle name depends on the host OS, so each platform downloads its own
					// archive.
					String bundleFileToDownload = "renvizo_dc_upgrader-"+os+".tar.gz";
					String bundleFileLocation = appHome+File.separator+BUNDLES_LOCATION+File.separator+bundleFileToDownload;	
					String upgraderLoc = appHome + File.separator+ UPGRADEMGR_LOCATION;
					String upgrMgrLoc = upgraderLoc + File.separator+ UPGRADEMGR_DIRECTORY;
					File f = new File(bundleFileLocation);
					
					try {
						//Get the current version of the Upgrade Manager from version.txt
						currentVersion = UpgradeMgrUpgrader.readCurrVersion(upgrMgrLoc + File.separator+ "version.txt");
						if(currentVersion != null && !currentVersion.isEmpty())
						{
							//Keep a copy of the version file under the upgrade folder.
							File versionFile = new File(upgrMgrLoc + File.separator+ "version.txt");
							try (FileOutputStream versionOut = new FileOutputStream(new File(upgraderLoc + File.separator+ "version_upgMgr.txt"))) {
								Files.copy(versionFile.toPath(), versionOut);
							}
						}
						else
							currentVersion = UpgradeMgrUpgrader.readCurrVersion(upgraderLoc + File.separator+ "version_upgMgr.txt");
					}catch(Exception e)
					{
						LogWriter.log.error("Caught an exception while readin version ",e);
					}
					LogWriter.log.debug("Current version of Upgrade Manager is  : " + currentVersion);
					
					// Without a local bundle, the server is asked for the new version;
					// compareVersion returning true, meaning the installed version is older, is
					// the only case that downloads.
					if(!f.exists()){
						//Get the version of the upgrader bundle from portal.
						newVersion = sendUpdMgrMessage(requestHeader, url, "Going to get upgrade manager version."+ bundleFileToDownload, "UPGRADER_UPGRADE_GET_UPGRADE_BUNDLE_VERSIONS");
						if(newVersion != null)
							newVersion = newVersion.trim();
						boolean compareVersion = UpgradeMgrUpgrader.compareVersion(currentVersion, newVersion);	
						
						if (compareVersion == false)
						{
							if(newVersion != null)
								LogWriter.log.info("Current version is latest, no bundle downloaded. Current version : "+currentVersion+ " , new version " + newVersion);
							else
							{
								LogWriter.log.warn("Unable to get the new version of UpgradeManager from portal. The current version of UpgradeManager will remain as : "+currentVersion);
								LogWriter.log.warn("Please make sure that the correct bundle for upgrade manager is available under /opt/renvizo/updates.");
							}							
							// Returning here still runs the finally block below, so downloads are
							// disabled and versions are reported even when no upgrade happens.
							return;
						}
						else{ //compareVersion is true
							LogWriter.log.info("Current version : " + currentVersion+ " is older than new version " + newVersion + " for upgrade manager. Going ahead with downloading new version. ");

							LogWriter.log.debug("Downloading to loc " + bundleFileLocation);
							
							UpgradeMgrUpgrader.setSuperUpgradeStatus(STATUS_IN_PROGRESS,
									MSG_DOWNLOAD_STARTED,
									"INFO", collectorName, domainId, agentURL,currentVersion,newVersion,upgradeMgrStatusFile);
							
							// Both options go into the request text through appendOptions, the
							// installed version first; the second option also names the file that
							// receives the download.
							response = sendUpdMgrMessage(requestHeader, url, "Going to download upgrade bundle : " + bundleFileToDownload, "UPGRADER_UPGRADE_DOWNLOAD_BUNDLE", currentVersion, bundleFileLocation);
							long fileLength = (new File(bundleFileLocation)).length();
							LogWriter.log.info("Downloaded File : " + bundleFileToDownload);
							LogWriter.log.info("File length : " + fileLength);
							
							UpgradeMgrUpgrader.setSuperUpgradeStatus(STATUS_IN_PROGRESS,
									MSG_DOWNLOAD_SUCCESS,
									"INFO", collectorName, domainId, agentURL,currentVersion,newVersion,upgradeMgrStatusFile);
							
							if (stopThread == true)
								return;
						}
					}
					else
					{
						LogWriter.log.info(" Bundle already exists, hence using the already existing bundle. " + f);
						
						//read version.txt from the bundle itself and compare it with the one on the system.
						newVersion = ZipFile.readManifestPropFromGZ(bundleFileLocation, "upgradeManager/version.txt");
						boolean compareVersion = UpgradeMgrUpgrader.compareVersion(currentVersion, newVersion);	
						
						if (compareVersion == false)
						{
							LogWriter.log.info("Current version is latest, no bundle downloaded. Current version : "+currentVersion+ " , new version " + newVersion);
							LogWriter.log.info("Not proceeding with the upgrade for upgrade manager");
							final String MSG_DISABLE_UPGR_MGR = "Disabling upgrade bundle downloads";
							// A bundle that is not newer is deleted after downloads are disabled,
							// so the next pass will not find it again.
							response = sendMessage(requestHeader, url, MSG_DISABLE_UPGR_MGR, "UPGRADER_UPGRADE_DISABLE_MANU_UPGRADE");
							//Delete the already downloaded bundle.
							File upgrade_bundle = new File(bundleFileLocation);
							if(upgrade_bundle.exists())
							{
								boolean status = upgrade_bundle.delete();
								LogWriter.log.debug("Deleted bundle : "+ status);
							}
							return;
						}
					}
					// upgradeRollbackSuccess becomes true after a successful extract or a
					// successful rollback and lets cleanup delete the _bkup snapshot;
					// rollbackFailed suppresses the final SUCCESS entry.
					boolean upgradeRollbackSuccess = false;
					boolean rollbackFailed = false;
					if(f.exists()){
						try{
							// Extraction only starts when UpgradeMgrUpgrader.isUpgrMgrAvailable
							// accepts the install directory.
							boolean isAvailable = UpgradeMgrUpgrader.isUpgrMgrAvailable(upgrMgrLoc);

							if(isAvailable)
							{
								LogWriter.log.info("Going to upgrade the upgradeManager from the bundle : " + bundleFileLocation);
								
								UpgradeMgrUpgrader.setSuperUpgradeStatus(STATUS_IN_PROGRESS,
										MSG_EXTRACT_STARTED,
										"INFO", collectorName, domainId, agentURL,currentVersion,newVersion,upgradeMgrStatusFile);
								
								//An error while extracting the bundle leads to the rollback below.
								ZipFile.extractGzTarFile(bundleFileLocation, upgraderLoc);
								upgradeRollbackSuccess = true;
								
								UpgradeMgrUpgrader.setSuperUpgradeStatus(STATUS_IN_PROGRESS,
										MSG_EXTRACT_SUCCESS,
										"INFO", collectorName, domainId, agentURL,currentVersion,newVersion,upgradeMgrStatusFile);
								
								LogWriter.log.info("Successfully upgraded the upgradeManager from the bundle : " + bundleFileLocation);
							}
							else{
								// Swapping means this status entry records the bundle version as
								// current and the installed version as new.
								String tmp = currentVersion;
								currentVersion = newVersion;
								newVersion = tmp;
								UpgradeMgrUpgrader.setSuperUpgradeStatus(STATUS_IN_PROGRESS,
										MSG_NOUPGRADE_DONE,
										"INFO", collectorName, domainId, agentURL,currentVersion,newVersion,upgradeMgrStatusFile);
								
								LogWriter.log.warn("Unable to update upgrade manager.Please make sure that files are not open from "+ upgrMgrLoc + " and logs are not being updated under " + upgrMgrLoc + "/logs.");
								if(standAlone)
									System.out.println("\n\nThe Upgrade Manager was not updated. \nMake sure that files are not open in  "+ upgrMgrLoc + " and logs are not being updated in  " + upgrMgrLoc + "/logs.");
							}
						}catch (Throwable t){
							LogWriter.log.error("Caught an exception while extracting the upgradeManager bundle. ",t);
							if(standAlone)
								System.out.println("\nThere was an error while updating the Upgrade Manager. Please check the watchdog.log for details.");
							UpgradeMgrUpgrader.setSuperUpgradeStatus(STATUS_FAILURE,
									MSG_EXTRACT_FAILURE + " . Exception is : " + t.getMessage(),
									"ERROR", collectorName, domainId, agentURL,currentVersion,newVersion,upgradeMgrStatusFile);
							
							LogWriter.log.error("Proceeding with rollback. ");
							
							UpgradeMgrUpgrader.setSuperUpgradeStatus(STATUS_IN_PROGRESS,
									ROLLBACK_STARTED,
									"INFO", collectorName, domainId, agentURL,currentVersion,newVersion,upgradeMgrStatusFile);
							
							//do rollback.
							FileUtils.deleteDir(upgrMgrLoc);
							File fMgr = new File(upgrMgrLoc + "_bkup");
							boolean renamed = fMgr.renameTo(new File(upgrMgrLoc));
							if(!renamed)
							{
								//Log the error
								LogWriter.log.error("Unable to rollback. Probable reasons for failure : 1. The upgradeManager_bkup directory does not exists under "+upgraderLoc+", 2. Files are open within the upgradeManager_bkup directory.");
								rollbackFailed = true;
								UpgradeMgrUpgrader.setSuperUpgradeStatus(STATUS_FAILURE,
										ROLLBACK_FAILED,
										"ERROR", collectorName, domainId, agentURL,currentVersion,newVersion,upgradeMgrStatusFile);
							}
							else
							{
								
								upgradeRollbackSuccess = true;
								// After a successful rollback the versions are swapped so the
								// status reports the restored, older version as current.
								String tmp = currentVersion;
								currentVersion = newVersion;
								newVersion = tmp;
								LogWriter.log.info(" Rollback success.");
								UpgradeMgrUpgrader.setSuperUpgradeStatus(STATUS_IN_PROGRESS,
										ROLLBACK_SUCCESS,
										"INFO", collectorName, domainId, agentURL,currentVersion,newVersion,upgradeMgrStatusFile);
								
							}
							LogWriter.log.error("Failed to extract bundle. ", t);
						} 
						finally {
							//Whether upgrade or rollback succeeded, do cleanup here, i.e remove the _bkup directory and delete the downloaded bundle.
							LogWriter.log.info("Completed upgrading upgrade manager, deleting bundle " + bundleFileLocation);
							try
							{
								UpgradeMgrUpgrader.setSuperUpgradeStatus(STATUS_IN_PROGRESS,
										CLEANUP_SNAPSHOT_STARTED,
										"INFO", collectorName, domainId, agentURL,currentVersion,newVersion,upgradeMgrStatusFile);
								
								File upgrade_bundle = new File(bundleFileLocation);
								if(upgrade_bundle.exists())
								{
									boolean status = upgrade_bundle.delete();
									if(bundleFileLocation.indexOf(".gz") != -1)
									{
										// Also removes the intermediate tar left beside the
										// archive; for "x-linux.tar.gz" the text before the first
										// ".gz" gives "x-linux.tar".
										String tarLoc = bundleFileLocation.substring(0,bundleFileLocation.indexOf(".gz"));
										File fTar = new File(tarLoc);
										if(fTar.exists())
											status = fTar.delete();
										
									}
									LogWriter.log.debug("Deleted bundle : "+ status);
								}								
								// The snapshot is kept when rollback failed, since it is then the
								// only copy of the previous install.
								if(upgradeRollbackSuccess){
									String snapshotLocation = upgrMgrLoc + "_bkup";
									FileUtils.deleteDir(snapshotLocation);
								}
								
								UpgradeMgrUpgrader.setSuperUpgradeStatus(STATUS_IN_PROGRESS,
										CLEANUP_SNAPSHOT_SUCCESS,
										"INFO", collectorName, domainId, agentURL,currentVersion,newVersion,upgradeMgrStatusFile);
								
							}
							catch(Exception e1)
							{
								UpgradeMgrUpgrader.setSuperUpgradeStatus(STATUS_FAILURE,
										CLEANUP_SNAPSHOT_ERROR + " . Exception is : " + e1.getMessage(),
										"ERROR", collectorName, domainId, agentURL,currentVersion,newVersion,upgradeMgrStatusFile);
							}
						}
					}
						
							
					//After new version of upgrader is extracted, set status as success. 
					if(!rollbackFailed)
						UpgradeMgrUpgrader.setSuperUpgradeStatus(STATUS_SUCCESS, MSG_UPGRADE_SUCCESS,
							"INFO", collectorName, domainId, agentURL,currentVersion,newVersion,upgradeMgrStatusFile);
				} finally {
					//Once bundle download/extraction is complete, disable further upgrade manager downloads.
					final String MSG_DISABLE_UPGR_MGR = "Disabling upgrade bundle downloads";
					response = sendMessage(requestHeader, url, MSG_DISABLE_UPGR_MGR, "UPGRADER_UPGRADE_DISABLE_MANU_UPGRADE");
					
					//send data collector and UpgradeManager's version to portal.
					try
					{
						LogWriter.log.info("!!! Sending data collector and UpgradeManager's version to portal.");
						// The version files are located from the home system property rather than
						// from appHome.
						String filePath = System.getProperty("RENVIZO_HOME") + File.separator + "upgrade";
						String localHost=AgentVersion.getLocalhost();
						String collectorVersion=AgentVersion.getCurrentDCVersion(filePath);
						String upgradeManagerVersion=AgentVersion.getUpgradeManagerVersion(filePath);

						String baseURL=AgentVersion.getUtilURL();
						// Without a base URL the versions are only logged as not persisted and
						// nothing is sent.
						if(baseURL != null){
							String smartUpdaterServletURL = baseURL + SERVLET_END_POINT;
							
							AgentVersion.checkCollectorReceiverCompatibility(localHost, collectorVersion, upgradeManagerVersion, smartUpdaterServletURL);
							LogWriter.log.info("!!! Data collector and UpgradeManager's version is updated on portal.");
						}else
							LogWriter.log.error("Could not get the base URL for the Data Receiver. Version numbers" +
						"could not be persisted to the database.");
					}
					catch(Exception t)
					{
						LogWriter.log.error("An Exception happened in the SmartUpdaterThread while sending collector and upgradeManager's version to portal: " ,t);
					}
				}
			}
		}
		catch (Exception e) {
			LogWriter.log.error("Exception while trying to upgrade upgrader. ", e);
			try{
				if(currentVersion != null && newVersion != null) {
					UpgradeMgrUpgrader.setSuperUpgradeStatus(STATUS_FAILURE, MSG_UPGRADE_FAILURE
							+ ". Exception is : " + e.getMessage(),
							"ERROR", collectorName, domainId, agentURL,currentVersion,newVersion,upgradeMgrStatusFile);
				}
			}
			catch(Exception ex)
			{
				LogWriter.log.error("Exception while updating status. ", ex);
			}
		}
	}

	/*
	 * Replace the current version of Upgrade Manager with the last-known good backup.
	 * Do cleanup, update status file with success or failure.
	 */
	private void restoreUpgradeMgr(String collectorName, String domainId, String agentURL) {
		LogWriter.log.info("Restore upgradeMgr for : " + collectorName);
		String currentVersion = null, newVersion = null, rollbackMsg=RESTORE_STARTED;
		try {
			String upgraderLoc = appHome + File.separator+ UPGRADEMGR_LOCATION;
			String upgrMgrLoc = upgraderLoc + File.separator+ UPGRADEMGR_DIRECTORY;
			File upgMgrBckup = new File(upgrMgrLoc + "_bkup");
			
			//Get the current version of the Upgrade Manager from version.txt
			currentVersion = UpgradeMgrUpgrader.readCurrVersion(upgrMgrLoc + File.separator + "version.txt");
			if(currentVersion == null || currentVersion.isEmpty())
				currentVersion = UpgradeMgrUpgrader.readCurrVersion(upgraderLoc + File.separator + "version_upgMgr.txt");
			newVersion = UpgradeMgrUpgrader.readCurrVersion(upgMgrBckup + File.separator + "version.txt");
			if(newVersion == null)
				newVersion = currentVersion;
			LogWriter.log.info("Current version of upgrade Manager is : " + currentVersion +", backup version is : " + newVersion );
			// Set before the work is done; if an exception follows, the FAILURE entry in the catch
			// carries whichever message was set at that moment.
			rollbackMsg=RESTORE_SUCCESS;
			
			if(upgMgrBckup.exists() && upgMgrBckup.isDirectory())
			{
				//rollback to this version
				LogWriter.log.info("A backup exists for upgrade manager. " + upgMgrBckup +". Removing the current upgradeManager and reverting back to backup.");
				
				File upgMgrCurr = new File(upgrMgrLoc);
				if(upgMgrCurr.exists() && upgMgrCurr.isDirectory())
				{
					// When the current install cannot be deleted the method returns without
					// writing any status entry.
					boolean status = FileUtils.deleteDir(upgrMgrLoc);
					if(!status)
					{
						LogWriter.log.warn("Unable to delete the current upgradeManager, not going ahead with rollback.");
						return;
					}
					else
					{
						LogWriter.log.info("Successfully deleted the current upgradeManager");
					}
				}
				// The rename happens only when the install directory is gone; a failed rename is
				// logged, but the status below is still written as SUCCESS.
				if(!upgMgrCurr.exists())
				{
					boolean renamed = upgMgrBckup.renameTo(upgMgrCurr);
					if(!renamed)
					{
						//Log the error
						LogWriter.log.error("Unable to restore from + " + upgMgrBckup +" to "+ upgMgrCurr +" , might have to rollback manually !!!!!");
					}
				}
			}
			else
			{
				rollbackMsg=RESTORE_NOTDONE;
				LogWriter.log.info("No backup/snapshot exists for upgrade manager, no restore done.");
			}
			// The status is skipped only when a version read returned null and no fallback
			// supplied one.
			if(newVersion != null && currentVersion != null) {
				UpgradeMgrUpgrader.setSuperUpgradeStatus(STATUS_SUCCESS, rollbackMsg,
						"INFO", collectorName, domainId, agentURL,currentVersion,newVersion,upgradeMgrStatusFile);
			}
		}
		catch(Exception e)
		{
			LogWriter.log.error("Exception occurred while restoring UpgradeManager. ", e);
			if(newVersion != null && currentVersion != null) {
				UpgradeMgrUpgrader.setSuperUpgradeStatus(STATUS_FAILURE, rollbackMsg,
						"INFO", collectorName, domainId, agentURL,currentVersion,newVersion,upgradeMgrStatusFile);
			}
		}
	}

	/**
	 * Returns true when the file does not exist or when its status property equals SUCCESS
	 * ignoring case, and false for any other status, a missing property or a read error. For
	 * example, status=IN_PROGRESS returns false and makes run start a restore.
	 */
	private boolean isUpgradeStatusSuccess(String upgradeStatusFile) {
		FileInputStream fis = null;
		boolean retVal= false;
		try{
			File fObj = new File(upgradeStatusFile);
			if(fObj == null)
			{
				LogWriter.log.warn("Unable to find the file " + upgradeStatusFile);
			}
			else if(!fObj.exists())
			{
				LogWriter.log.warn("File does not exists. " + upgradeStatusFile);
				retVal = true;
			}
			else
			{
				Properties prop = new Properties();
				// The stream is assigned inside the call so the finally block can close it even
				// when load throws.
				prop.load(fis = new FileInputStream(fObj));
				
				String upgradeStatus = prop.getProperty("status");
				String version = prop.getProperty("version");

				LogWriter.log.info("The " + upgradeStatusFile + " file has status as " + upgradeStatus + " for version " + version);

				if("SUCCESS".equalsIgnoreCase(upgradeStatus))
					retVal = true;
			}
		}catch (Exception ex) {
			LogWriter.log.error("Exception while checking if interrupted and kicking off restore mode",ex);
		}finally {
			if(fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					LogWriter.log.error("Exception",e);
				}
			}
		}
		return retVal;
	}

	/**
	 * Builds a Properties object holding only Upgrade_status and passes it to
	 * UpgradeMgrUpgrader.saveProperties for the upgrade_status file; a failure is only logged.
	 */
	private void updateDCUpgradeStatusFile(String status) {
		LogWriter.log.debug("Updating the file :  "+appHome+File.separator+upgradeDirectory+File.separator+ UPGRADE_STATUS_PROPERTIES +" with status : "+status);		
			try
			{
			Properties upgradeStatusProp = new Properties();
			upgradeStatusProp.put("Upgrade_status",status);		
			UpgradeMgrUpgrader.saveProperties(appHome+File.separator+upgradeDirectory+File.separator+ UPGRADE_STATUS_PROPERTIES, upgradeStatusProp);
			}
			catch(Exception e)
			{
				LogWriter.log.error("Exception while upgrading the " + UPGRADE_STATUS_PROPERTIES +" file.", e);
			}
			
	}		
		

	public boolean isProcessStopped(){
		return this.stopThread;
	}
	
	/**
	 * Clears the stop flag before starting the thread, so a flag left over from an earlier stop
	 * does not end the new run at once.
	 */
	public void startProcess() throws Exception{
		LogWriter.log.info(this.config.getTask() + " Starting Process!!!");
		this.processAlive = true;
		this.stopThread = false;
		start();
	}
	
	/**
	 * Sets the stop flag first, then stops and clears the schedule so that a pass waiting on it
	 * finds the flag already set.
	 */
	public void stopProcess() throws Exception{
		LogWriter.log.info(this.config.getTask() + " Stopping Process!!!");
		this.stopThread = true;
		
		if(this.schedule != null){	
			this.schedule.stopSchedule();
			this.schedule.clear();
			this.schedule=null;
		}
	}
	
	public void monitorProcess() throws Exception{
	}
	
	public boolean isProcessAlive(){
		return this.processAlive;
	}
	
	public long getProcessLastActivityTime(){
		return this.processLastActivityTime;
	}
	
	public void setProcessLastActivityTime(long alLastActivityTime){
		this.processLastActivityTime = alLastActivityTime;
	}
	
	public Object getConfig(){
		return config;
	}
	
	public void setConfig(Object config){
		this.config = (ChildThreadType) config;
	}

	public Object getHeaderConfig(){
		return null;
	}
	
	public void setHeaderConfig(Object config){
	}
	
	public long getThreadLastActivityTime(){
		return this.threadLastActivityTime;
	}
	
	public void setThreadLastActivityTime(long alLastActivityTime){
		this.threadLastActivityTime = alLastActivityTime;
	}
	
	/**
	 * Inactivity allowance in minutes: the schedule's wait interval plus
	 * CollectorConf.inActivityThreshold.
	 */
	public int getInActivityTime(){
		return (this.schedule.getWaitIntervalMins()+CollectorConf.inActivityThreshold);
	}
	
	public String getSuperParentID(){
		return null;
	}
	
	public void setSuperParentID(String ID){
	}
	
	public String getID(){
		return this.config.getTask();
	}
	
	public void setID(String asID){
	}
	
	public Object getGenericObject(){
		return null;
	}
	
	public void setGenericObject(Object genericObject){
	}
	
	public String getStatus(){				
		return null;
	}

	/**
	 * Builds header + collector version + optional "|" plus first option + "|" + message type, for
	 * example "Linux|host|7|dc1|5.1|5.2|DC_UPGRADE_DOWNLOAD_BUNDLE". With no options it returns
	 * the server's reply; with options it needs at least two, writes the reply into the file named
	 * by the second and returns null.
	 */
	String sendMessage(StringBuffer requestHeader, String url, String log, String messageType, String... options) throws Exception
	{
		String response;
		LogWriter.log.debug(log);
		String request = requestHeader.toString() + upgrader.getCollectorVersion() + getTargetVersion(options) + "|" + messageType;
		LogWriter.log.debug("Message sent to receiver : " + request);
		
		if (options.length == 0)
		{
			response = (String) URLHandle.post(url, request, false, false, false);
			LogWriter.log.info("Response for "+ messageType + " : " + response);
		}
		else
		{
			URLHandle.post(url, request, getBundleFileLocation(options));
			response = null;
		}

		return response;
	}
	
	/**
	 * Unlike sendMessage, the request carries no collector version; all options are appended
	 * before the message type, and the reply-or-file rule is the same.
	 */
	String sendUpdMgrMessage(StringBuffer requestHeader, String url, String log, String messageType, String... options) throws Exception
	{
		String response;
		LogWriter.log.debug(log);
		String request = requestHeader.toString() +  appendOptions(Arrays.asList(options)) + messageType;
		LogWriter.log.debug("Message sent to receiver : " + request);
		
		if (options.length == 0)
		{
			response = (String) URLHandle.post(url, request, false, false, false);
			LogWriter.log.info("Response for "+ messageType + " : " + response);
		}
		else
		{
			URLHandle.post(url, request, getBundleFileLocation(options));
			response = null;
		}

		return response;
	}
	
	/**
	 * Joins the options through StringUtil with a pipe separator and adds a trailing pipe only
	 * when the result is non-empty, so no options leave the message type straight after the
	 * header.
	 */
	private String appendOptions(List<String> options)
	{
		String returnVal = StringUtil.generateStringFromArray(options, "|");
		if(!returnVal.isEmpty()) returnVal = returnVal + "|";
		return returnVal;
	}
	
	/**
	 * Only the first option is used, prefixed with a pipe; with no options nothing is added.
	 */
	private String getTargetVersion(String[] options)
	{
		return options.length > 0 ? "|" +options[0] : "";
	}
	
	/**
	 * Both paths are made canonical, which resolves "." and ".." segments, so a name that climbs
	 * out of upgrade/bundles fails the prefix test; the bundles folder itself is rejected too,
	 * because a bundle must be a file inside it.
	 */
	private void checkInsideBundlesLocation(String fileLocation) throws IOException
	{
		File base = new File(appHome + File.separator + BUNDLES_LOCATION).getCanonicalFile();
		File target = new File(fileLocation).getCanonicalFile();
		if (!target.toPath().startsWith(base.toPath()) || target.equals(base))
			throw new IOException("Bundle file location is outside the bundles folder : " + fileLocation);
	}
	
	/**
	 * The second option is the local file that receives a download reply.
	 */
	private String getBundleFileLocation(String[] options)
	{
		if (options.length < 2) throw new IllegalArgumentException("options array has less than 2 elements");
		return options[1];
	}

	/**
	 * Entry point for a manual run: it loads the logging and collector configuration from mbs/conf
	 * under the home directory and runs the thread body directly on the main thread, with
	 * standAlone left false.
	 */
	public static void main(String[] args) throws Exception{
		String appHome = System.getProperty("RENVIZO_HOME");
		String logFile = appHome + File.separator + "mbs" + File.separator + "conf" + File.separator + "watchdoglogger.xml";
		
		LogWriter.init(logFile);
		
		CollectorConf.loadProperties(appHome + File.separator + "mbs" + File.separator + "conf" + File.separator + "collectorconfig.xml");
		String localHost = InetAddress.getLocalHost().getHostName();
		
		ChildThreadType config = new WatchDogType.ChildThreadType() {
			
			public void setTask(String value) {
			}
			
			public void setSchedule(String value) {
			}
			
			public void setErrorHandling(ErrorHandlingType value) {
			}
			
			public void setAdditionalElements(AdditionalElementsType value) {
			}
			
			public void setActive(int value) {
			}
			
			@Override
			public String getTask() {
				return "com.renvizo.dc.watchdog.SmartUpdaterThread";
			}
			
			@Override
			public String getSchedule() {
				return "1";
			}
			
			public ErrorHandlingType getErrorHandling() {
				return null;
			}
			
			public AdditionalElementsType getAdditionalElements() {
				return null;
			}
			
			@Override
			public int getActive() {
				return 1;
			}
		};
		
		SmartUpdaterThread upgraderThread = new SmartUpdaterThread(localHost, appHome, config);
		// run is called directly rather than through startProcess, so the update loop occupies the
		// main thread until it stops.
		upgraderThread.run();
	}
	
	/*
	 * Reads the first line of upgrade/version.txt to get collector's version
	 */
	public String getCurrentCollectorVersion()
	{
		String contents = "";
		String versionFile = appHome + File.separator + upgradeDirectory + File.separator + VERSION_TXT;
		try (BufferedReader reader = new BufferedReader(new FileReader(versionFile)))
		{
			String line = reader.readLine();
			if( line == null) { 
				return contents;
			}
			contents = line.trim();
			LogWriter.log.debug("The first line of the file is : " + contents);
		}catch(Exception e)
		{
			LogWriter.log.error("An exception happened while trying to reading " + versionFile );
		}
		return contents;
	}
}
