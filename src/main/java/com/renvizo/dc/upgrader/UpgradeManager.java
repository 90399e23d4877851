/*
 * Runs either an upgrade or a restore of the collector from positional command-line arguments that
 * main copies into static fields, and every other method reads those fields. For an upgrade,
 * sortUpgradeBundleFiles stacks the bundle archives. invokeUpgradeControlFiles then pops and
 * unzips them one at a time through getNextBundleFileInfo, runs each bundle's Ant control file,
 * and lets isBundleFailed either clean up or roll back. After the loop it starts services, saves
 * upgrade_status.properties, clears the bundle and staging directories, and reports versions to
 * the portal. For a restore, restore looks in the staging directory for library.xml and the
 * snapshot's version.txt, stops services, runs the rollback target and starts services again. Each
 * status change is written to collector_upgrade_status.properties and posted to the agent's
 * smartupdater servlet.
 */
package com.renvizo.dc.upgrader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Stack;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * UpgradeManager decides whether the restore process or the upgrade process has to be run. With 8 arguments the
 * upgrade process runs; a ninth argument containing "restore" runs the restore process instead. Upgrade: sort bundle
 * files by name, then for each bundle extract it to the staging directory, invoke its ant control file and copy its
 * library.xml to the staging directory. Restore: traverse the staging directory looking for library.xml, the snapshot
 * directory and its version.txt, then invoke the rollback target of library.xml.
 */

public class UpgradeManager
{
	/**
	 * Filled by readProgramArguments and read by almost every method, so readProgramArguments must
	 * run before any of them.
	 */
	private static String collectorName;
	private static String domainId;
	private static String agentURL;
	private static String proxyUserId;
	private static String proxyPassword;
	private static String collectorVersion;
	private static String renvizo_Home;
	/**
	 * Empty by default so that the contains check in main and the equals check in
	 * callLibraryTargets both work when no ninth argument is given.
	 */
	private static String performRestore = "";
	private static String monitorPort;
	private String status;
	/**
	 * Starts as "version|timestamp" built from arguments 5 and 6. isBundleFailed overwrites it
	 * with each processed bundle's version.txt line, so later messages and Ant properties carry
	 * the newest installed version.
	 */
	private static String collectorVersionAndTimeStamp;
	private static String collectorPasscode;
	private static String bundleDirPath;
	private static String libraryBuildFilePath;
	private static String stagingDirectory;
	private static String snapshotDirectory;
	/**
	 * Holds the bundle names with the lowest version on top. It stays null when
	 * sortUpgradeBundleFiles finds no matching archive, and getNextBundleFileInfo treats that the
	 * same as an empty stack.
	 */
	private static Stack<String> upgradeBundleFiles;
	/**
	 * Matched case-insensitively when selecting bundles. Its length is also cut off the front of a
	 * name to get the version used as the staging subdirectory name.
	 */
	private static String bundleFileNameStartWith = "dc_upgrader.";

	/**
	 * The upper-case values go into posted status messages. The lower-case overall and services
	 * values below are what upgrade_status.properties stores.
	 */
	private static final String STATUS_SUCCESS = "SUCCESS";
	private static final String STATUS_FAILURE = "FAILURE";
	private static final String STATUS_NOT_STARTED = "NOT_STARTED";
	private static final String OVERALL_STATUS_FAILURE = "failure";
	private static final String OVERALL_STATUS_SUCCESS = "success";
	private static final String SERVICES_STATUS_STARTED = "started";
	private static final String SERVICES_STATUS_FAILED = "failed_to_start";
	private static final String STATUS_STARTED = "STARTED";

	/**
	 * Cache filled by the first successful lookup in findLocalHostName.
	 */
	private static String hostName;

	private static String SNAPSHOT = "snapshot";
	private static String LIBRARY_XML = "library.xml";
	private static String VERSION_TXT = "version.txt";
	/**
	 * The overall result of a run goes to this file, while the per-message version and status go
	 * to the file on the next line.
	 */
	private static String UPGRADE_STATUS_PROPERTIES = "upgrade_status.properties";
	private static String DC_UPGRADE_STATUS_PROPERTIES = "collector_upgrade_status.properties";

	private static String MESSAGE_FROM = "Upgrade_Manager";
	private static final String RESTORE_STARTED = "Restore of collector started";
	private static final String RESTORE_SUCCESS = "Restore of collector was successful";
	private static final String RESTORE_NO_SNAPSHOT = "Restore Manager is unable to restore the collector as no snapshot/backup found";
	private static final String RESTORE_FAILED = "Restore Manager failed to rollback the collector";
	private static String upgradeDirectory = "upgrade";
	/**
	 * Same file name as UPGRADE_STATUS_PROPERTIES, used by writePropertyToFile to build the same
	 * path under the upgrade directory.
	 */
	private static String UPGRADE_STATUS_PROPERTYFILE = "upgrade_status.properties";
	/**
	 * Appended to the agent URL only by sendVersions; the other senders build the same servlet
	 * path inline.
	 */
	private static String smartUpdaterServlet = "/servlet/smartupdater";

	/**
	 * Argument 0 is the collector home, and the logging configuration is loaded from its
	 * upgrade/upgradeManager/config directory before any further logging.
	 */
	public static void main(String[] args)
	{
		if (args.length < 8)
		{
			printUsage();
			return;
		}
		UpgradeLogger.init(args[0] + File.separator + "upgrade" + File.separator + "upgradeManager" + File.separator
				+ "config" + File.separator + "upgradeMgrLogConfig.xml");

		// The restore flag is read only when exactly nine arguments are given, so ten or more
		// arguments still run an upgrade.
		if (args.length == 9)
		{
			performRestore = args[8];
		}
		// A substring test, so the ninth argument can also carry the IS_DC_MANU_FLAG#Y and
		// IS_UMGR_MANU_FLAG#Y markers that restore's finally block looks for. callLibraryTargets
		// sets isRestore only when the argument is exactly "restore".
		if (performRestore.contains("restore"))
		{
			UpgradeLogger.log.info("Attempting to restore collector.");

			// All paths derive from renvizo_Home, so arguments must be read before restore or
			// upgrade does anything.
			readProgramArguments(args);
			restore(performRestore);
		}
		else
		{
			UpgradeLogger.log.info("!!!Upgrade has started.\n");
			readProgramArguments(args);

			// Read all upgrade bundle file from upgrade directory
			UpgradeLogger.log.debug("Upgrade manager is sorting bundles.");
			sortUpgradeBundleFiles();
			UpgradeLogger.log.info("Upgrade Manager has sorted bundles.");
			UpgradeLogger.log
					.info("Upgrade Manager is deleting existing snapshot from last upgrade cycle.");
			// Must run before the control files. deleteBundleFile keeps any snapshot already in
			// staging and discards the bundle's own, so clearing last cycle's snapshot lets this
			// cycle's first successful bundle put its snapshot in staging.
			deleteSnapshotFromLastUpgradeCycle();
			UpgradeLogger.log.info("Upgrade Manager invoking control files in bundles.");

			invokeUpgradeControlFiles();
		}
	}

	private static void printUsage()
	{
		// Writes the expected argument order to both the log and standard output.
		UpgradeLogger.log.info("Usage: java com.renvizo.dc.upgrader.UpgradeManager "
				+ "<renvizo_home>:<collector_name> " + ":<domain_id>: <agent_url>: <monitor_port>: "
				+ "<current-collector-version>: <current-collector-version-timestamp>");
		System.out.println("Usage: java com.renvizo.dc.upgrader.UpgradeManager <renvizo_home>:<collector_name> "
				+ ":<domain_id>: <agent_url>: <monitor_port>:" + " <current-collector-version>: "
				+ "<current-collector-version-timestamp>");
	}

	/**
	 * Maps positions to fields: 0 home, 1 collector name, 2 domain id, 3 agent URL, 4 monitor
	 * port, 5 version, 6 version timestamp, 7 passcode. There is no length check here because main
	 * has already rejected fewer than eight arguments. For example, "9.1" and "123" in positions 5
	 * and 6 give collectorVersionAndTimeStamp "9.1|123".
	 */
	public static void readProgramArguments(String[] args)
	{
		renvizo_Home = args[0];
		UpgradeLogger.log.info("RENVIZO_HOME: " + renvizo_Home);
		System.out.println("RENVIZO_HOME: " + renvizo_Home);

		collectorName = args[1];
		System.out.println("COLLECTOR_NAME: " + collectorName);
		UpgradeLogger.log.info("COLLECTOR_NAME: " + collectorName);

		domainId = args[2];
		System.out.println("DOMAIN_ID: " + domainId);
		UpgradeLogger.log.info("DOMAIN_ID: " + domainId);

		agentURL = args[3];
		System.out.println("AGENT_URL: " + agentURL);
		UpgradeLogger.log.info("AGENT_URL: " + agentURL);

		monitorPort = args[4];
		System.out.println("MONITOR_PORT: " + monitorPort);
		UpgradeLogger.log.info("MONITOR_PORT: " + monitorPort);

		collectorVersion = args[5];
		collectorVersionAndTimeStamp = args[5] + "|" + args[6];
		System.out.println("Current Collector Version: " + collectorVersion);
		UpgradeLogger.log.info("Current Collector Version: " + collectorVersion);

		// The passcode is never echoed; only the masked lines below are printed and logged.
		collectorPasscode = args[7];

		System.out.println("Collector password: ******");
		UpgradeLogger.log.info("Collector password: ********");

		// All three working paths hang off home/upgrade: bundles holds the archives, staging holds
		// the unzipped bundles, and staging/library.xml is the default library for
		// callLibraryTargets.
		bundleDirPath = renvizo_Home + File.separator + "upgrade" + File.separator + "bundles";
		UpgradeLogger.log.info("bundleDirPath: " + bundleDirPath);

		libraryBuildFilePath = renvizo_Home + File.separator + "upgrade" + File.separator + "staging" + File.separator
				+ "library.xml";

		stagingDirectory = renvizo_Home + File.separator + "upgrade" + File.separator + "staging";

	}

	/**
	 * Records a status in two places: it merges version and status into
	 * collector_upgrade_status.properties, then posts a message built by createMessage to the
	 * smartupdater servlet. Any exception from either step is logged and swallowed, so upgrade and
	 * restore carry on. A null versionTo is stored as an empty string.
	 */
	public static void setUpgradeStatus(String status, String versionTo, String msg, String severity)
	{
		UpgradeLogger.log.info("Going to set status of upgrade  : " + status + " " + versionTo + " " + msg + " " + " "
				+ severity);
		if (versionTo == null)
		{
			versionTo = "";
		}
		// Only the posted message gets the replacement, while the properties file keeps the pipe;
		// for example "9.2|456" is sent as "9.2$*456".
		String versionToModified = versionTo.replace("|", "$*");
		String request = createMessage("DC_UPGRADE_GET_UPGRADEMSG_REQ", versionToModified, status, severity,
				MESSAGE_FROM, msg);

		try
		{
			// Updating the collector_upgrade_status.properties
			Properties upgradeStatus = new Properties();
			upgradeStatus.setProperty("version", versionTo);
			upgradeStatus.setProperty("status", status);

			UpgradeManagerUtil.updateProperties(renvizo_Home + File.separator + upgradeDirectory + File.separator
					+ DC_UPGRADE_STATUS_PROPERTIES, upgradeStatus);

			String smartUpdaterUrl = agentURL + "/servlet/smartupdater";

			UpgradeLogger.log.info("Sending request: " + request);

			System.setProperty("RENVIZO_HOME", renvizo_Home);

			UpgradeURLHandle.post_withRetry(smartUpdaterUrl, request);

			UpgradeLogger.log.info("Done setting following status of upgrade  : " + status + " " + versionTo + " " + msg
					+ " " + " " + severity);
		}
		catch (Exception e)
		{
			/**
			 * Do not fail the upgrade just because we cannot record the status
			 */
			UpgradeLogger.log.error("Exception setting following status of upgrade for  : " + status + " " + versionTo
					+ " " + msg + " " + " " + severity, e);
		}
	}

	/**
	 * Builds the request as the header, then the current version|timestamp, then the message type.
	 * For example, a header "linux|h1|d1|c1|" gives
	 * "linux|h1|d1|c1|9.1|123|DC_UPGRADE_ENABLE_AUTOMATIC_UPGRADE". It posts to the agent's
	 * servlet with retries and returns the response as a String.
	 */
	static String sendMessage(StringBuffer requestHeader, String url, String log, String messageType, String versionTo)
			throws Exception
	{
		UpgradeLogger.log.debug(log);
		String smartUpdaterUrl = agentURL + "/servlet/smartupdater";

		String request = requestHeader.toString() + collectorVersionAndTimeStamp + "|" + messageType;
		UpgradeLogger.log.info("Message to be sent to the receiver : " + request);

		return (String) UpgradeURLHandle.post_withRetry(smartUpdaterUrl, request);
	}

	private static String createMessage(String messageType, String targetVersion, String status, String severity,
			String source, String messageText)
	{
		// The message always describes the collector as currently installed
		// (collectorVersionAndTimeStamp), with the target version and the send time in
		// milliseconds as separate fields.
		CollectorUpgradeMessage message = new CollectorUpgradeMessage.Builder(findLocalHostName(), domainId,
				collectorName, collectorVersionAndTimeStamp, messageType).targetVersion(targetVersion).status(status)
				.severity(severity).source(source).timeOccurred(String.valueOf(System.currentTimeMillis()))
				.messageText(messageText).build();
		return message.toString();
	}

	/**
	 * Produces "os|host|domain|collector|" with a trailing pipe so callers can append further
	 * fields directly. If the host lookup fails, StringBuffer appends the text "null" in the host
	 * position. An unknown operating system throws IllegalStateException out of this method.
	 */
	static StringBuffer createRequestHeader()
	{
		StringBuffer requestHeader = new StringBuffer();

		requestHeader.append(determineOperatingSystem());
		requestHeader.append("|");
		requestHeader.append(findLocalHostName());
		requestHeader.append("|");
		requestHeader.append(domainId);
		requestHeader.append("|");
		requestHeader.append(collectorName);
		requestHeader.append("|");

		return requestHeader;
	}

	/**
	 * Maps os.name to a platform token using case-insensitive substring tests in a fixed order:
	 * windows, linux, sunos, hp, aix. On SunOS, only an os.arch of exactly "x86" gives
	 * solaris_x86, and any other architecture gives solaris_sparc. A missing, blank or unmatched
	 * name throws IllegalStateException.
	 */
	private static String determineOperatingSystem()
	{
		String os = System.getProperty("os.name");

		if (os == null || os.trim().isEmpty())
		{
			throw new IllegalStateException("Could not determine operating system from os.name.");
		}

		String s = os.toLowerCase();
		if (s.contains("windows"))
		{
			return "windows";
		}
		else if (s.contains("linux"))
		{
			return "linux";
		}
		else if (s.contains("sunos"))
		{
			if ("x86".equals(System.getProperty("os.arch")))
			{
				return "solaris_x86";
			}
			else
			{ // must be sparc
				return "solaris_sparc";
			}
		}
		else if (s.contains("hp"))
		{
			return "hp-ux";
		}
		else if (s.contains("aix"))
		{
			return "aix";
		}
		else
		{
			throw new IllegalStateException("Unknown operating system: " + os);
		}
	}

	/**
	 * Only a successful, non-blank lookup is cached. A failed lookup returns null and leaves the
	 * cache empty, so the next call tries again.
	 */
	private static String findLocalHostName()
	{
		if (hostName != null && !hostName.trim().isEmpty())
		{
			return hostName;
		}

		try
		{
			hostName = InetAddress.getLocalHost().getHostName();
		}
		catch (Exception e)
		{
			System.out.println("Exception encountered while trying to determine name of local host");
			e.printStackTrace();
			return null;
		}

		return hostName;
	}

	/**
	 * Invokes the ant control file of each upgrade bundle in order until one fails, then makes sure the services are
	 * running, saves the overall upgrade status and reports the versions to the portal.
	 */
	public static void invokeUpgradeControlFiles()
	{
		try
		{

			String status = null;
			String targetVersion = null;
			String targetVersion_timestamp = null;
			String target_VersionAndtimeStamp = null;
			boolean overAllStatus_success = true;
			Properties upgradeStatusProp = new Properties();
			// Both entries start optimistic. Upgrade_status is lowered to failure by any failed
			// bundle, and manageService rewrites Services_status after the loop.
			upgradeStatusProp.setProperty("Upgrade_status", OVERALL_STATUS_SUCCESS);
			upgradeStatusProp.setProperty("Services_status", SERVICES_STATUS_STARTED);

			boolean failed = false;
			boolean goAheadWithUpgrade = true;

			BundleFileInformation bundleInfo;
			// The loop ends after the first bundle that isBundleFailed reports as failed, or when
			// getNextBundleFileInfo returns null. A null also comes back for a missing or
			// unzippable archive, which leaves later bundles on the stack for deleteAllBundleFiles
			// to remove.
			while (!failed && (bundleInfo = getNextBundleFileInfo()) != null)
			{
				try
				{
					// The unzipped bundle's version.txt holds "version|timestamp"; for example
					// "9.2|456" gives targetVersion "9.2" and timestamp "456".
					target_VersionAndtimeStamp = bundleInfo.getVersionFromVersionTextFile();
					targetVersion = versionTimeStamp(target_VersionAndtimeStamp, "version");
					targetVersion_timestamp = versionTimeStamp(target_VersionAndtimeStamp, "timestamp");
					UpgradeLogger.log.info("Going to invoke control file of bundle " + bundleInfo.getBundleFileName());
					File controlFile = new File(bundleInfo.getAntControlFileAbsolutePath());
					// A fresh Ant project per bundle keeps one bundle's properties from leaking
					// into the next. origin_* carries the version the previous bundle left behind,
					// because isBundleFailed updates those fields.
					Project p = new Project();
					p.setUserProperty("ant.file", controlFile.getAbsolutePath());
					p.setProperty("renvizo.home", renvizo_Home);
					p.setProperty("port", monitorPort);
					p.setProperty("message", "upgrader|stop watchdog");
					p.setProperty("dc.version", bundleInfo.getFileVersion());
					p.setProperty("origin_dc_version", collectorVersion);
					p.setProperty("origin_dc_version_timestamp", collectorVersionAndTimeStamp);
					p.setProperty("target_dc_version", targetVersion);
					p.setProperty("target_dc_version_timestamp", targetVersion_timestamp);
					p.setProperty("URL", agentURL);
					p.setProperty("collectorName", collectorName);
					p.setProperty("domainID", domainId);
					p.setProperty("passcode", collectorPasscode);

					DefaultLogger consoleLogger = new DefaultLogger();
					AntLogger fileLogger = new AntLogger();
					consoleLogger.setErrorPrintStream(System.err);
					consoleLogger.setOutputPrintStream(System.out);
					consoleLogger.setMessageOutputLevel(Project.MSG_INFO);
					fileLogger.setErrorPrintStream(System.err);
					fileLogger.setOutputPrintStream(System.out);
					fileLogger.setMessageOutputLevel(Project.MSG_INFO);
					p.addBuildListener(consoleLogger);
					p.addBuildListener(fileLogger);

					// Invokes the listeners's buildStarted method.
					p.fireBuildStarted();

					// Posted before the control file is parsed, so the portal sees the start even
					// when parsing then throws a BuildException.
					setUpgradeStatus(STATUS_STARTED, target_VersionAndtimeStamp, "UpgradeMgr is going to upgrade from "
							+ collectorVersion + " to " + targetVersion, "INFO");

					// Ant needs init before parsing so the default tasks and types are defined.
					p.init();

					ProjectHelper helper = ProjectHelper.getProjectHelper();

					// Registering the helper under this reference lets tasks inside the control
					// file, such as import, parse further files with the same helper.
					p.addReference("ant.projectHelper", helper);

					UpgradeLogger.log.info("Parsing control file " + controlFile.getAbsoluteFile());

					// renvizo.home is set again after parsing. The control file's top-level tasks
					// can assign properties, and this makes sure the default target sees this
					// value.
					p.setProperty("renvizo.home", renvizo_Home);

					helper.parse(p, controlFile);

					p.setProperty("renvizo.home", renvizo_Home);
					UpgradeLogger.log.info("Executing default target of control file " + controlFile.getAbsoluteFile());
					// A BuildException from any target the default target depends on lands in the
					// catch below.
					p.executeTarget(p.getDefaultTarget());

					// The bundle's own Ant task reports the outcome. "finish" or "SUCCESS" in any
					// letter case counts as success, and everything else is normalised to FAILURE.
					status = bundleInfo.getStatusFromAntTask();

					if (!(status.equalsIgnoreCase("finish")) && !status.equalsIgnoreCase(STATUS_SUCCESS))
					{
						overAllStatus_success = false;
						status = STATUS_FAILURE;
					}
					else
					{
						status = STATUS_SUCCESS;
					}

					UpgradeLogger.log
							.info("!!!Upgrade is successful going to update apt_system_upgrade table.\n\n");
					setUpgradeStatus(status, target_VersionAndtimeStamp, "upgradeManager has successfully upgraded from "
							+ collectorVersion + " to " + targetVersion, "INFO");

				}
				catch (BuildException e)
				{
					UpgradeLogger.log.error("BuildException executing bundle " + e.getMessage());

					UpgradeLogger.log.error("!!!Upgrade has failed.\n");

					UpgradeLogger.log
							.info("Please perform following steps.\n"
									+ "1)Make sure services are stopped.\n2)Files in "
									+ renvizo_Home
									+ " are not opened."
									+ "\n"
									+ "3)No java process for collector is running."
									+ "\n"
									+ "4)Run download lib.");
					// Ant's message often spans several lines, so control characters are stripped
					// before it is posted as the status text.
					upgradeStatusProp.setProperty("Upgrade_status", OVERALL_STATUS_FAILURE);
					status = STATUS_FAILURE;
					overAllStatus_success = false;

					UpgradeLogger.log
							.info("Going to update apt_system_upgrade table with upgrade failure status.");
					setUpgradeStatus(status, target_VersionAndtimeStamp, removeControlCharacters(e.getMessage()),
							"INFO");
				}
				// Runs for both outcomes. It moves the current-version fields to this bundle,
				// cleans up after a success, or rolls back with the bundle's library.xml after a
				// failure.
				failed = isBundleFailed(status, bundleInfo);
				if (failed)
				{
					upgradeStatusProp.setProperty("Upgrade_status", OVERALL_STATUS_FAILURE);
					overAllStatus_success = false;
				}
			}

			// Over all upgrade status
			if (!overAllStatus_success)
			{
				upgradeStatusProp.put("Upgrade_status", OVERALL_STATUS_FAILURE);
			}

			// Runs whatever the upgrade outcome. targetVersion is that of the last bundle
			// processed, or null when there was none.
			manageService(upgradeStatusProp, targetVersion, targetVersion_timestamp);

			// Updating the upgrade_status.properties
			UpgradeManagerUtil.saveProperties(renvizo_Home + File.separator + upgradeDirectory + File.separator
					+ UPGRADE_STATUS_PROPERTIES, upgradeStatusProp);

			// Runs after the status file is saved. It removes every remaining archive and
			// everything in staging except the snapshot and library.xml.
			deleteAllBundleFiles();

			UpgradeLogger.log.info("!!!Upgrade has completed.Going to check service status.");
			logServicesStatus();
		}
		finally
		{
			// At end of upgrade, send versions of upgrader and collector.
			UpgradeLogger.log.info("!!!Going to send collector and upgradeManager's version on portal.");
			updateVersionsOnPortal();
		}
	}

	private static void manageService(Properties upgradeStatusProp, String targetVersion,
			String targetVersion_timestamp)
	{
		try
		{
			// Windows checks the WMI service and the agent service separately and starts only the
			// ones that are down; other systems check the agent through its status script. Each
			// start runs a target of staging/library.xml. If that file is missing,
			// callLibraryTargets returns quietly and Services_status is still set to started.
			// restore passes null props because it has no status file to update.
			if (System.getProperty("os.name").toLowerCase().contains("windows"))
			{
				UpgradeLogger.log.info("Going to check if wmi is running.");
				if (!isServiceRunningWindows("APTAREWMIServer"))
				{
					UpgradeLogger.log.info("WMI NOT running going to start it.");
					callLibraryTargets("start_wmi", targetVersion, targetVersion_timestamp, "");
				}
				else
				{
					UpgradeLogger.log.info("WMI service is already running.");
				}

				UpgradeLogger.log.info("Going to check if dc services are running.");
				if (!isServiceRunningWindows("aptareagent"))
				{
					UpgradeLogger.log.info("Agent is NOT running going to start it.");
					// start_windows_dc in library.xml
					callLibraryTargets("start_windows_dc", targetVersion, targetVersion_timestamp, "");
				}
				else
				{
					UpgradeLogger.log.info("Agent service is already running.");
				}
			}
			else
			{
				// start_unix_services in library.xml
				UpgradeLogger.log.info("Going to check if dc services are running.");
				if (!isAgentRunningUnix())
				{
					UpgradeLogger.log.info("Agent on unix is NOT running going to start it.");
					callLibraryTargets("start_unix_services", targetVersion, targetVersion_timestamp, "");
				}
				else
				{
					UpgradeLogger.log.info("DC services are already running.");
				}
			}

			if (null != upgradeStatusProp)
			{
				upgradeStatusProp.put("Services_status", SERVICES_STATUS_STARTED);
			}
		}
		catch (BuildException e)
		{
			UpgradeLogger.log.error("BuildException executing target "
					+ " start_services in library.xml", e);
			if (null != upgradeStatusProp)
			{
				upgradeStatusProp.put("Services_status", SERVICES_STATUS_FAILED);
			}
		}
		catch (IOException e)
		{
			UpgradeLogger.log.error("Exception executing target" + "-start_services in library.xml", e);
			if (null != upgradeStatusProp)
			{
				upgradeStatusProp.put("Services_status", SERVICES_STATUS_FAILED);
			}
		}

	}

	/**
	 * Runs stop_services on every platform and also stop_wmi_service on Windows. Failures are only
	 * logged, so restore relies on checkServicesRunning afterwards to see whether the services
	 * really stopped.
	 */
	private static void stopServices(String targetVersion, String targetVersion_timestamp)
	{
		try
		{
			UpgradeLogger.log.info("Going to stop dc services.");
			callLibraryTargets("stop_services", targetVersion, targetVersion_timestamp, "");

			if (System.getProperty("os.name").toLowerCase().contains("windows"))
			{
				UpgradeLogger.log.info("Going to stop wmi services.");
				UpgradeLogger.log.info("WMI is running going to stop it.");
				callLibraryTargets("stop_wmi_service", targetVersion, targetVersion_timestamp, "");
			}
		}
		catch (BuildException e)
		{
			UpgradeLogger.log.error("BuildException executing target "
					+ " stop_services/stop_wmi_service in library.xml", e);
		}
		catch (Exception e)
		{
			UpgradeLogger.log.error("Exception executing target" + "-stop_services/stop_wmi_service in library.xml", e);
		}
	}

	/**
	 * Null or blank input gives "". Otherwise every ASCII control character (0 to 31 and 127) is
	 * dropped, so "a\nb\tc" becomes "abc".
	 */
	private static String removeControlCharacters(String s)
	{
		if (s == null || s.trim().isEmpty())
			return "";
		s = s.replaceAll("\\p{Cntrl}", "");
		return s;
	}

	/**
	 * Runs one named target from a library file: an empty location selects staging/library.xml,
	 * and any other value is used as the path. libraryFileLocation must not be null. When the file
	 * does not exist, the method returns without running anything and without error. dc.version
	 * and target_dc_version both receive dc_version. BuildException from parsing or from the
	 * target propagates to the caller.
	 */
	public static void callLibraryTargets(String targetName, String dc_version, String dc_version_timestamp,
			String libraryFileLocation) throws BuildException
	{

		Project pLib = new Project();
		File buildFileLib = null;
		if (libraryFileLocation.equals(""))
		{
			buildFileLib = new File(libraryBuildFilePath);
		}
		else
		{
			buildFileLib = new File(libraryFileLocation);
		}

		if (!buildFileLib.exists())
		{
			return;
		}
		pLib.setUserProperty("ant.file", buildFileLib.getAbsolutePath());

		DefaultLogger consoleLogger = new DefaultLogger();
		consoleLogger.setErrorPrintStream(System.err);
		consoleLogger.setOutputPrintStream(System.out);
		consoleLogger.setMessageOutputLevel(Project.MSG_INFO);

		pLib.addBuildListener(consoleLogger);

		// Invokes the listeners's buildStarted method.
		pLib.fireBuildStarted();

		pLib.setProperty("renvizo.home", renvizo_Home);
		pLib.setProperty("origin_dc_version", collectorVersion);
		pLib.setProperty("origin_dc_version_timestamp", collectorVersionAndTimeStamp);
		pLib.setProperty("URL", agentURL);
		pLib.setProperty("collectorName", collectorName);
		pLib.setProperty("domainID", domainId);
		pLib.setProperty("hostname", "localhost");
		pLib.setProperty("port", monitorPort);
		pLib.setProperty("message", "upgrader|stop watchdog");
		pLib.setProperty("dc.version", dc_version);
		pLib.setProperty("target_dc_version", dc_version);
		pLib.setProperty("target_dc_version_timestamp", dc_version_timestamp);

		// Only an argument of exactly "restore" sets isRestore; a flag like "restore
		// IS_DC_MANU_FLAG#Y" still runs a restore but leaves the property unset.
		if (performRestore.equals("restore"))
		{
			pLib.setProperty("isRestore", "true");
		}
		pLib.init();
		ProjectHelper helper = ProjectHelper.getProjectHelper();
		pLib.addReference("ant.projectHelper", helper);

		helper.parse(pLib, buildFileLib);
		UpgradeLogger.log.info("Going to invoke target " + targetName + " from library");
		pLib.executeTarget(targetName);
		UpgradeLogger.log.info("Done:" + "invoking target " + targetName + " from library");
	}

	/**
	 * Always records this bundle as the current version first, so the next bundle's origin
	 * properties and posted messages use it. The rollback version comes from
	 * home/upgrade/version.txt, which deleteBundleFile refreshes after each success, so a failure
	 * rolls back to the last bundle that succeeded. That file must exist and contain
	 * "version|timestamp" even on success, because it is read before the status test. Returns
	 * false after cleaning up a success, and true after any rollback attempt.
	 */
	public static boolean isBundleFailed(String status, BundleFileInformation bundleInfo)
	{
		final String ROLLBACK = "rollback";
		collectorVersion = bundleInfo.getFileVersion();
		collectorVersionAndTimeStamp = bundleInfo.getVersionFromVersionTextFile();
		versionTimeStamp(collectorVersionAndTimeStamp, "timestamp");
		String rollbackToVersion = versionTimeStamp(getRollback_ToVersionInfo(), "version");
		String rollbackToVersionTimestamp = versionTimeStamp(getRollback_ToVersionInfo(), "timestamp");
		if (status.equalsIgnoreCase(STATUS_SUCCESS))
		{
			deleteBundleFile(bundleInfo);
			return (false);
		}

		try
		{
			UpgradeLogger.log.info("Upgrade failed Rolling back to " + collectorVersion);
			String libraryFileLocation = bundleInfo.getUnzippedBundleFileDirectory() + File.separator + "library.xml";

			// Uses the failed bundle's own library.xml, which knows how to undo that bundle,
			// rather than the copy in staging.
			callLibraryTargets(ROLLBACK, rollbackToVersion, rollbackToVersionTimestamp, libraryFileLocation);

			File bundleFileDir = new File(bundleInfo.getUnzippedBundleFileDirectory());
			// Afterwards staging/library.xml is the failed bundle's, which later service starts
			// and restores will use.
			copyLibraryFiles(bundleFileDir);
		}
		catch (Exception e)
		{
			UpgradeLogger.log.error("Rollback failed ::data collector in bad state", e);
		}
		return (true);
	}


	/**
	 * Keeps only names that start with the prefix and end in .jar or .zip, ignoring letter case. A
	 * missing bundle directory, or no match, leaves the stack as it was.
	 */
	public static void sortUpgradeBundleFiles()
	{
		File bundleDir = new File(bundleDirPath);
		List bundleFileNames = new ArrayList();
		UpgradeLogger.log.info("Sorting all upgrade bundle files in " + bundleDir.getAbsolutePath());
		if (bundleDir.exists() && bundleDir.isDirectory())
		{
			for (File file : bundleDir.listFiles())
			{
				if (file.getName().toLowerCase().startsWith(bundleFileNameStartWith)
						&& (file.getName().toLowerCase().endsWith(".jar") || file.getName().toLowerCase()
								.endsWith(".zip")))
				{
					bundleFileNames.add(file.getName());

				}
			}
		}

		if (bundleFileNames != null && bundleFileNames.size() > 0)
		{
			// Sorting ascending, reversing, then adding to the Stack leaves the lowest version on
			// top, so pop() returns bundles in ascending version order: the numbers of the names
			// compare as numbers (padded to 20 places), so dc_upgrader.9.1.jar is popped before
			// dc_upgrader.9.2.jar and dc_upgrader.10.0.jar.
			Collections.sort(bundleFileNames, Comparator.comparing((String name) -> Pattern.compile("\\d+")
					.matcher(name.substring(0, name.lastIndexOf("."))).replaceAll(m -> String.format("%20s", m.group()))));
			Collections.reverse(bundleFileNames);
			upgradeBundleFiles = new Stack<String>();
			upgradeBundleFiles.addAll(bundleFileNames);
		}
	}

	public static BundleFileInformation getNextBundleFileInfo()
	{
		if (upgradeBundleFiles == null || upgradeBundleFiles.isEmpty())
		{
			UpgradeLogger.log.info("No more upgrade bundle found.");
			return null;
		}
		else
		{
			// For example "dc_upgrader.9.2.jar" becomes version "9.2", cut from after the
			// 12-character prefix up to the last dot, and is unzipped into staging/9.2.
			String bundleFileName = upgradeBundleFiles.pop();
			if (bundleFileName == null || bundleFileName.trim().isEmpty())
			{
				UpgradeLogger.log.info("No more upgrade bundle file found.");
				return null;
			}


			File bundleFileJarName = new File(bundleDirPath + File.separator + bundleFileName);
			if (!bundleFileJarName.exists())
			{
				UpgradeLogger.log.info("build File:  " + bundleFileJarName.getAbsolutePath()
						+ " does not exist.");
				// Any null return ends the upgrade loop, not just this bundle.
				return null;
			}
			String bundleVersion = bundleFileName.substring(bundleFileNameStartWith.length(),
					bundleFileName.lastIndexOf("."));

			File unzippedBundleDir = new File(stagingDirectory + File.separator + bundleVersion);
			UpgradeLogger.log.info("Going to unzip " + bundleFileJarName.getAbsolutePath() + " to directory of "
					+ unzippedBundleDir.getAbsolutePath());
			if (!UpgradeManagerUtil.unzipFilesToDirectory(bundleFileJarName.getAbsolutePath(),
					unzippedBundleDir.getAbsolutePath()))
			{
				return null;
			}


			if (!unzippedBundleDir.exists() || !unzippedBundleDir.isDirectory())
			{
				UpgradeLogger.log.info("Unzipped bundle directory " + unzippedBundleDir + " not found.");
				return null;
			}

			// The manifest version is read from the archive itself and becomes getFileVersion,
			// used as dc.version and later as collectorVersion.
			String fileVersionFromManifest = UpgradeManagerUtil.getVersionFromManifest(
					bundleFileJarName.getAbsolutePath(), "Implementation-Version");


			BundleFileInformation bundleFileInformation = new BundleFileInformation(bundleFileJarName.getName(),
					fileVersionFromManifest, unzippedBundleDir.getAbsolutePath());

			return bundleFileInformation;
		}
	}

	/**
	 * Clean-up after a successful bundle. It copies the bundle's library.xml into staging and
	 * moves the bundle's snapshot into staging only if staging has none. It also copies the
	 * bundle's version.txt into home/upgrade, where rollback and version reporting read it. Only
	 * then does it delete the unzipped directory. An IOException skips the remaining directory
	 * steps, but the archive itself is still deleted.
	 */
	public static void deleteBundleFile(BundleFileInformation bundleFileInformation)
	{
		if (bundleFileInformation != null)
		{
			File bundleFileDir = new File(bundleFileInformation.getUnzippedBundleFileDirectory());
			if (!bundleFileDir.exists())
			{
				UpgradeLogger.log.info("Unable to delete Bundle File " + bundleFileDir.getAbsolutePath()
						+ "does not exist!");
				return;
			}
			try
			{
				File bundleDirPathFile = new File(bundleDirPath);

				copyLibraryFiles(bundleFileDir);

				UpgradeLogger.log.info("Moving snapshot from bundle " + bundleFileDir + " to staging.");
				// Because staging's snapshot was cleared before the loop, the first successful
				// bundle's snapshot is kept and later ones are discarded, so staging holds the
				// state from before this cycle's first bundle.
				moveDir(bundleFileDir, SNAPSHOT, bundleFileDir.getParentFile());

				UpgradeLogger.log.info("Copying "
						+ (FileUtils.getFile(bundleFileDir, new String[] { VERSION_TXT }).getAbsolutePath())
						+ " to directory of " + bundleFileDir.getParentFile());

				// copying version.txt to the upgrade directory
				FileUtils.copyFileToDirectory(
						FileUtils.getFile(bundleFileDir, new String[] { VERSION_TXT }), bundleDirPathFile.getParentFile());
				UpgradeLogger.log.info("Deleting bundle " + bundleFileDir.getAbsolutePath());
				FileUtils.deleteDirectory(bundleFileDir);

			}
			catch (IOException e)
			{
				UpgradeLogger.log.error(bundleFileDir.getAbsolutePath() + "--delete diretory fail!");
				e.printStackTrace();
			}

			// Delete bundle file
			File bundleJarFile = new File(bundleDirPath + File.separator
					+ bundleFileInformation.getBundleFileName());
			if (bundleJarFile.exists())
			{
				if (!bundleJarFile.delete())
				{
					UpgradeLogger.log.info(bundleJarFile.getAbsolutePath()
							+ "--delete file fail!");
				}
			}
		}
	}

	/**
	 * Copies library.xml from an unzipped bundle into its parent, the staging directory, replacing
	 * any earlier copy.
	 */
	private static void copyLibraryFiles(File bundleFileDir) throws IOException
	{
		UpgradeLogger.log.info("Copying "
				+ (FileUtils.getFile(bundleFileDir, new String[] { LIBRARY_XML }).getAbsolutePath())
				+ " to directory of " + bundleFileDir.getParentFile());
		FileUtils.copyFileToDirectory(FileUtils.getFile(bundleFileDir, new String[] { LIBRARY_XML }), bundleFileDir.getParentFile());
	}

	/**
	 * The existence check looks at subDirectory beside sourceDir, in sourceDir's parent, not
	 * inside destinationDir. If that directory exists it is kept, sourceDir/subDirectory is
	 * deleted and nothing is moved. Only
	 * when it is absent is sourceDir/subDirectory moved into destinationDir, which is created if
	 * needed. A missing source subdirectory makes the move throw an IOException.
	 */
	private static void moveDir(File sourceDir, String subDirectory, File destinationDir) throws IOException
	{
		File destinationSubDirectory = new File(sourceDir.getParent() + File.separator + subDirectory);
		if (destinationSubDirectory.exists())
		{
			// In deleteAllBundleFiles, the first call with sourceDir = staging checks
			// home/upgrade/snapshot; when that is absent, staging/snapshot moves to home/upgrade.
			// The second call with sourceDir = home/upgrade checks home/snapshot; when that is
			// absent, the snapshot moves back into staging.
			FileUtils.deleteDirectory(FileUtils.getFile(sourceDir, new String[] { subDirectory }));
		}
		else
		{
			UpgradeLogger.log
					.info("No existing snapshot found in staging directory.Snapshot from bundle/upgrade directory will be moved to staging directory.");
			FileUtils.moveDirectoryToDirectory(FileUtils.getFile(sourceDir, new String[] { subDirectory }),
					destinationDir, true);
		}
	}

	/**
	 * Removes staging/snapshot left by an earlier cycle. An IOException is logged and the upgrade
	 * continues.
	 */
	private static void deleteSnapshotFromLastUpgradeCycle()
	{
		File snapshot = null;
		try
		{
			snapshot = new File(stagingDirectory + File.separator + SNAPSHOT);
			if (snapshot.exists())
			{
				UpgradeLogger.log.info("Deleting snapshot from last upgrade cycle.");
				FileUtils.forceDelete(snapshot);
			}
			else
			{
				UpgradeLogger.log.info("No snapshot found.");
			}
		}
		catch (IOException e)
		{
			UpgradeLogger.log.error("Exception deleting snapshot from previous upgrade cycle " + e.getMessage());
		}
		return;
	}

	/**
	 * First empties the bundles directory, including archives left on the stack after an early
	 * stop. It then clears staging while keeping the snapshot and library.xml by parking both in
	 * home/upgrade, cleaning staging, and moving them back. An IOException at any step stops the
	 * remaining steps and is only logged.
	 */
	public static void deleteAllBundleFiles()
	{
		File bundleDir = new File(bundleDirPath);
		if (bundleDir.exists() && bundleDir.isDirectory())
		{
			try
			{
				FileUtils.cleanDirectory(bundleDir);
			}
			catch (IOException e)
			{
				UpgradeLogger.log.error(bundleDirPath + "--delete all files under this directory fail! "
						+ e.getMessage());
			}
		}
		File stagingDir = new File(stagingDirectory);
		File upgradeDir = new File(renvizo_Home + File.separator + "upgrade");
		if (stagingDir.exists() && stagingDir.isDirectory())
		{
			try
			{
				UpgradeLogger.log.info("Moving snapshot from staging to upgrade directory temporarily.");
				moveDir(FileUtils.getFile(new String[] { stagingDirectory }), SNAPSHOT, new File(renvizo_Home
						+ File.separator + upgradeDirectory));

				UpgradeLogger.log
						.info("Moving library.xml from staging to upgrade directory temporarily.");
				// A failed park of library.xml is logged and cleaning still goes ahead. The later
				// move back then throws, and the outer catch handles it.
				try
				{
					FileUtils.moveFile(FileUtils.getFile(stagingDir, new String[] { LIBRARY_XML }),
							FileUtils.getFile(upgradeDir, new String[] { LIBRARY_XML }));
				}
				catch (Exception e)
				{
					UpgradeLogger.log
							.error("Exception moving library.xml from staging to upgrade " + e.getMessage());
				}


				UpgradeLogger.log.info("Cleaning staging directory.");
				// Also removes the unzipped bundle directories named after their versions.
				FileUtils.cleanDirectory(stagingDir);

				UpgradeLogger.log.info("Moving snapshot back to staging.");
				moveDir(new File(renvizo_Home + File.separator + upgradeDirectory), SNAPSHOT, FileUtils.getFile(new String[] { stagingDirectory }));

				UpgradeLogger.log.info("Moving library.xml back to staging.");
				FileUtils
						.moveFile(FileUtils.getFile(upgradeDir, new String[] { LIBRARY_XML }), FileUtils.getFile(stagingDir,
								new String[] { LIBRARY_XML }));
			}
			catch (IOException e)
			{
				UpgradeLogger.log.info(stagingDir + "--delete all files under this directory fail!");
			}
		}
		else if (!stagingDir.exists())
		{
			UpgradeLogger.log.info(stagingDir.getAbsolutePath() + " does not exist");
		}
		else if (!stagingDir.isDirectory())
		{
			UpgradeLogger.log.info(stagingDir.getAbsolutePath() + " is not a directory");
		}
	}

	/**
	 * Only the top level of staging is searched for library.xml and snapshot, and only
	 * snapshot/upgrade for version.txt. A missing staging directory makes listFiles return null;
	 * the outer catch logs the resulting exception, and the finally block still runs. isManuFlag
	 * must not be null, since it is tested in finally.
	 */
	public static void restore(String isManuFlag)
	{
		UpgradeLogger.log.info("Restore Manager is invoked.");
		String libraryFileLocation = null;
		String versionFile = null;
		String targetVersion = null;
		String targetVersion_timestamp = null;
		String target_VersionAndtimeStamp = null;
		File snapshotDir = null;

		boolean libraryFileFound = false;
		boolean versionFileFound = false;
		boolean snapshotDirFound = false;
		try
		{

			File stagingDir = new File(stagingDirectory);
			if (stagingDir.listFiles().length > 0)
			{
				for (File file : stagingDir.listFiles())
				{
					if (file.getName().equals(LIBRARY_XML))
					{
						libraryFileLocation = file.getAbsolutePath();
						libraryFileFound = true;
					}
					else if (file.getName().equals(SNAPSHOT))
					{
						snapshotDir = file;
						snapshotDirFound = true;
						for (File snapShotFile : file.listFiles())
						{
							if (snapShotFile.getName().equals(upgradeDirectory))
							{
								for (File upgradeFile : snapShotFile.listFiles())
								{
									if (upgradeFile.getName().equals(VERSION_TXT))
									{
										versionFile = upgradeFile.getAbsolutePath();

										target_VersionAndtimeStamp = UpgradeManagerUtil.readFirstLineFormTextFile(versionFile);
										targetVersion = versionTimeStamp(target_VersionAndtimeStamp, "version");
										UpgradeLogger.log.info("Collector will be restored to " + targetVersion);
										targetVersion_timestamp = versionTimeStamp(target_VersionAndtimeStamp,
												"timestamp");
										versionFileFound = true;
									}
									else
									{
										// Logged for each other entry in snapshot/upgrade, so it
										// can appear even when version.txt is there.
										UpgradeLogger.log.warn("version file " + VERSION_TXT
												+ " not found in staging/snapshot/upgrade directory.");
									}
								}
							}
						}
					}
					// Checked only after a whole top-level entry has been handled, so the search
					// ends early only once all three items have turned up.
					if (libraryFileFound && versionFileFound && snapshotDirFound)
					{
						break;
					}
				}
			}
			else
			{
				UpgradeLogger.log.warn("Staging directory is empty.");
			}

			// The snapshot directory alone decides whether a restore is tried. A missing
			// version.txt leaves the target versions null, and a missing library.xml leaves the
			// location null.
			if (snapshotDir != null && snapshotDir.exists())
			{
				try
				{
					UpgradeLogger.log.info("Restore Manager is calling rollback target of library.xml in "
							+ libraryFileLocation);

					setUpgradeStatus(STATUS_STARTED, target_VersionAndtimeStamp, RESTORE_STARTED, "INFO");

					stopServices(targetVersion, targetVersion_timestamp);

					logServicesStatus();

					// The rollback runs only when no monitored service is still running after the
					// stop attempt; otherwise a warning is logged and nothing changes.
					if (!checkServicesRunning())
					{
						UpgradeLogger.log.info("\n!!! Stopped DC services.Starting Rollback process.\n");
						callLibraryTargets("rollback", targetVersion, targetVersion_timestamp, libraryFileLocation);

						setUpgradeStatus(STATUS_SUCCESS, target_VersionAndtimeStamp, RESTORE_SUCCESS, "INFO");
						UpgradeLogger.log.info("!!!Restore is success\n");
						UpgradeLogger.log.info("Going to start services now.");
						// A null status map tells manageService to start services without
						// recording their state.
						manageService(null, targetVersion, targetVersion_timestamp);
						try
						{
							// restore.txt is removed only after a successful rollback. On failure
							// it stays, and the steps logged below ask the operator to delete it.
							File restoreFile = new File(renvizo_Home + File.separator + "upgrade" + File.separator
									+ "restore.txt");
							if (restoreFile.exists())
							{
								UpgradeLogger.log.info("Deleting restore.txt.");
								restoreFile.delete();
								UpgradeLogger.log.debug("Deleted restore.txt.");
							}
							else
							{
								UpgradeLogger.log.info("File: " + renvizo_Home + File.separator + "upgrade"
										+ File.separator + "restore.txt" + " does not exists.");
							}
						}
						catch (Exception e)
						{
							UpgradeLogger.log.error("Caught an exception while deleting file : " + renvizo_Home
									+ File.separator + "upgrade" + File.separator + "restore.txt", e);
						}
					}
					else
					{
						UpgradeLogger.log
								.warn("/n" + "!!!!Restore Manager can not start restore process as services "
										+ "are still running.Please make sure, files accessing services are not opened "
										+ "or running as process.");
					}
				}
				catch (Exception exc)
				{
					UpgradeLogger.log.error("!!!Restore failed\n");
					UpgradeLogger.log
							.info("Please perform following steps.\n"
									+ "1)Make sure services are stopped.\n2)Files in "
									+ renvizo_Home
									+ " are not opened."
									+ "\n"
									+ "3)No java process for collector is running."
									+ "\n"
									+ "4)Delete restore.txt at "
									+ renvizo_Home
									+ File.separator
									+ "upgrade"
									+ "\n" + "5)Run download lib.");

					setUpgradeStatus(STATUS_FAILURE, target_VersionAndtimeStamp, RESTORE_FAILED + " "
							+ exc.getMessage(), "INFO");
				}
			}
			else
			{
				UpgradeLogger.log
						.warn("/n"
								+ "!!!!Restore Manager can not start restore process as no snapshot found, "
								+ "subsequent restore kick off will also not start the process"
								+ "/nPlease contact support/engineering.");
				setUpgradeStatus(STATUS_NOT_STARTED, target_VersionAndtimeStamp, RESTORE_NO_SNAPSHOT, "INFO");
			}

		}
		catch (Exception e)
		{
			UpgradeLogger.log.error("Exception in restore " + e.getMessage());
		}
		finally
		{
			UpgradeLogger.log.info("!!!Restore process is complete.\n");
			try
			{
				// Each marker found in the flag sends its own re-enable message, and both are sent
				// when both markers are present. The header comes from createRequestHeader, so an
				// unknown OS ends up in the catch below and is logged instead of failing the
				// restore.
				if (isManuFlag.contains("IS_DC_MANU_FLAG#Y"))
				{
					UpgradeLogger.log.info("Going to re-enable upgrade bundle downloads"
							+ " i.e set IS_MANU_UPDATE_RENVIZO_JAR to Y.");
					sendMessage(createRequestHeader(), agentURL, "Enabling upgrade bundle downloads",
							"DC_UPGRADE_ENABLE_AUTOMATIC_UPGRADE", targetVersion);
					UpgradeLogger.log.info("Done re-enabling upgrade bundle downloads "
							+ "i.e set IS_MANU_UPDATE_RENVIZO_JAR to Y." + "\n");

				}
				if (isManuFlag.contains("IS_UMGR_MANU_FLAG#Y"))
				{
					UpgradeLogger.log.info("Going to re-enable upgrade bundle downloads for "
							+ " i.e set IS_MANUAL_UPDATE_UGRADEMGR to Y.");
					sendMessage(createRequestHeader(), agentURL, "Enabling upgrade bundle downloads",
							"UPGRADER_UPGRADE_ENABLE_MANU_UPGRADE", targetVersion);
					UpgradeLogger.log.info("Done re-enabling upgrade manager downloads "
							+ "i.e set IS_MANUAL_UPDATE_UGRADEMGR to Y." + "\n");
				}
			}
			catch (Exception exception){
				try{
					UpgradeLogger.log.error("An Exception happened while trying enable bundle download flag in db: ", exception.getMessage());
				}
				catch (Exception e)
				{
					UpgradeLogger.log.error( "An Exception happened in the UpgradeManager catch block: ", exception.getMessage());
				}
			}
		}
	}

	/**
	 * Splits on a literal pipe: "version" selects the part before it, and any other value selects
	 * the part after it. For example "9.2|456" gives "9.2" or "456". Input without a pipe throws
	 * ArrayIndexOutOfBoundsException when the second part is requested, and null input throws
	 * NullPointerException.
	 */
	public static String versionTimeStamp(String versionAndTimeStamp, String returnVal)
	{
		String[] versionAndTimeStamp_Array = versionAndTimeStamp.split("\\|");
		String returnSTr = null;
		if (returnVal == "version")
		{
			returnSTr = versionAndTimeStamp_Array[0];
		}
		else
		{
			returnSTr = versionAndTimeStamp_Array[1];
		}
		return returnSTr;
	}

	/**
	 * Reads the first line of home/upgrade/version.txt, which deleteBundleFile replaces after each
	 * successful bundle.
	 */
	public static String getRollback_ToVersionInfo()
	{
		String rollbackToversionFile = renvizo_Home + File.separator + upgradeDirectory + File.separator + VERSION_TXT;
		return UpgradeManagerUtil.readFirstLineFormTextFile(rollbackToversionFile);
	}

	/**
	 * Both Upgrade_status and Services_status must be present with non-null values, because
	 * Properties rejects a null value. The file is overwritten, not merged.
	 */
	static void writePropertyToFile(Map<String, String> propertiesToSave)
	{
		File overAllUpgradeStatusFile = null;
		try
		{
			Properties props = new Properties();
			propertiesToSave.entrySet();
			props.setProperty("Upgrade_status", propertiesToSave.get("Upgrade_status"));
			props.setProperty("Services_status", propertiesToSave.get("Services_status"));

			overAllUpgradeStatusFile = new File(renvizo_Home + File.separator + upgradeDirectory + File.separator
					+ UPGRADE_STATUS_PROPERTYFILE);

			try (OutputStream out = new FileOutputStream(overAllUpgradeStatusFile))
			{
				props.store(out, "This is an optional header comment string");
			}
		}
		catch (Exception e)
		{
			UpgradeLogger.log.error("Exception writting upgrade status to file "
					+ overAllUpgradeStatusFile.getAbsolutePath(), e);
		}
	}

	/**
	 * Only logs the state of each monitored service, using the same checks as manageService. Any
	 * exception is logged and the method returns normally.
	 */
	public static void logServicesStatus()
	{
		try
		{
			// check if collector is on windows then
			// check APTAREWMIServer and aptareagent
			if (System.getProperty("os.name").toLowerCase().contains("windows"))
			{
				UpgradeLogger.log.info("Collector is on windows system");
				if (!isServiceRunningWindows("APTAREWMIServer"))
				{
					UpgradeLogger.log.info("Service Status:: WMI is down");
				}
				else
				{
					UpgradeLogger.log.info("Service Status:: WMI is running");
				}

				if (!isServiceRunningWindows("aptareagent"))
				{
					UpgradeLogger.log.info("Service Status:: Agent is down");
				}
				else
				{
					UpgradeLogger.log.info("Service Status:: Agent is running");
				}
			}
			else
			{
				UpgradeLogger.log.info("Collector is on unix system");
				if (!isAgentRunningUnix())
				{
					UpgradeLogger.log.info("Service Status:: Agent is down");
				}
				else
				{
					UpgradeLogger.log.info("Service Status:: Agent is running");
				}
			}
		}
		catch (Exception e)
		{
			UpgradeLogger.log.error("Exception occurred checking service status " + e.getMessage());
		}
	}

	/**
	 * Runs "sc query" from the Windows system directory and returns true at the first output line
	 * that contains both STATE and RUNNING. Any failure, including an unset windir variable, is
	 * logged and gives false.
	 */
	public static boolean isServiceRunningWindows(final String serviceName) throws java.io.IOException
	{
		boolean serviceRunning = false;
		try
		{
			Process p = Runtime.getRuntime().exec(
					System.getenv("windir") + "\\system32\\" + "sc query " + serviceName);
			try (BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream())))
			{
				String line;
				while ((line = input.readLine()) != null)
				{
					if (line.contains("STATE"))
					{
						if (line.contains("RUNNING"))
						{
							serviceRunning = true;
							break;
						}
					}
				}
			}
			finally
			{
				p.getOutputStream().close();
				p.getErrorStream().close();
			}
		}
		catch (Exception e)
		{
			UpgradeLogger.log.error("An exception happened while trying to check service " + serviceName
					+ " is running or not  : {}", e.getMessage());
		}
		return (serviceRunning);
	}

	/**
	 * On Windows, true when either the WMI or the agent service is running; elsewhere, true when
	 * the agent status script reports the watchdog. An exception while checking leaves the result
	 * false, which restore reads as services stopped.
	 */
	public static boolean checkServicesRunning()
	{
		boolean serviceRunning = false;

		try
		{
			if (System.getProperty("os.name").toLowerCase().contains("windows"))
			{
				// WMI or agent is running
				if (isServiceRunningWindows("APTAREWMIServer") || isServiceRunningWindows("aptareagent"))
				{
					serviceRunning = true;
				}
			}
			else
			{
				if (isAgentRunningUnix())
				{
					// renvizo_Home+"/mbs/bin/renvizo_agent status" check content for
					// 'StorageConsole WatchDog is running'
					serviceRunning = true;
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return (serviceRunning);
	}

	/**
	 * Runs the agent status script under the home directory and reads all its output; any line
	 * containing the watchdog-running text makes the result true. Exceptions from starting the
	 * process propagate to the caller.
	 */
	public static boolean isAgentRunningUnix() throws IOException
	{
		boolean renvizoAgentRunning = false;
		Process p = Runtime.getRuntime().exec(renvizo_Home + "/mbs/bin/renvizo_agent status");

		try (BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream())))
		{
			String line;
			while ((line = input.readLine()) != null)
			{
				if (line.contains("StorageConsole WatchDog is running"))
				{
					renvizoAgentRunning = true;
				}
			}
		}
		finally
		{
			p.getOutputStream().close();
			p.getErrorStream().close();
		}
		return (renvizoAgentRunning);
	}

	/**
	 * Joins the options with pipes and adds a trailing pipe, so ["a","b"] gives "a|b|" and an
	 * empty list gives "". The list must not be null, because generateStringFromArray returns null
	 * for it.
	 */
	private static String appendOptions(List<String> options)
	{
		String returnVal = generateStringFromArray(options, "|");
		if (!returnVal.isEmpty())
		{
			returnVal = returnVal + "|";
		}
		return returnVal;
	}

	/**
	 * Unlike sendMessage, the caller supplies all fields between the header and the message type,
	 * and the URL is taken from the url parameter.
	 */
	private static String sendVersions(StringBuffer requestHeader, String url, String log, String messageType,
			String options) throws Exception
	{
		UpgradeLogger.log.debug(log);

		String request = requestHeader.toString() + options + messageType;

		UpgradeLogger.log.debug("Message sent to receiver : " + request);

		return (String) UpgradeURLHandle.post_withRetry(url + smartUpdaterServlet, request);
	}

	public static void updateVersionsOnPortal()
	{
		try
		{
			String filePath = renvizo_Home + File.separator + upgradeDirectory;

			// The collector version comes from home/upgrade/version.txt and the upgrade manager
			// version from home/upgrade/upgradeManager/version.txt. A missing or blank value
			// aborts without sending.
			String currentDCVersion = UpgradeManagerUtil.readFirstLineFormTextFile(filePath + File.separator
					+ VERSION_TXT);
			if (null == currentDCVersion || currentDCVersion.trim().isEmpty())
			{
				UpgradeLogger.log.error( "Unable to read current version of DC." );
				return;
			}

			UpgradeLogger.log.info("Current version of data collector is : " + currentDCVersion);


			String upgradeManagerVersion = UpgradeManagerUtil.readFirstLineFormTextFile(filePath + File.separator
					+ "upgradeManager" + File.separator + VERSION_TXT);
			if (null == upgradeManagerVersion || upgradeManagerVersion.trim().isEmpty())
			{
				UpgradeLogger.log.error( "Unable to read current version of Upgrade Manager from path : "
								+ filePath + File.separator + "upgradeManager" + File.separator + VERSION_TXT );
				return;
			}
			UpgradeLogger.log.debug("Current version of Upgrade Manager is : " + upgradeManagerVersion);

			StringBuffer requestHeader = createRequestHeader();

			// The pipe separates request fields, so each "version|timestamp" is rewritten with
			// '#'; for example "9.2|456" becomes "9.2#456".
			currentDCVersion = currentDCVersion.replace("|", "#");
			upgradeManagerVersion = upgradeManagerVersion.replace("|", "#");

			// For example, this yields "9.2#456|1.5#789|false|c1|", and the posted request becomes
			// "linux|h1|d1|c1|9.2#456|1.5#789|false|c1|AGENT_VERSION_CHECK_COMPATIBILTY", with the
			// collector name in both the header and the options.
			String optionsModified = currentDCVersion + "|" + upgradeManagerVersion + "|" + "" + false + "|"
					+ collectorName + "|";
			sendVersions(requestHeader, agentURL, "Sending version of collector and upgradeManager",
					"AGENT_VERSION_CHECK_COMPATIBILTY", optionsModified);

		}
		catch (Exception e)
		{
			UpgradeLogger.log.error("Exception happened while sending version of collector"
					+ " and upgradeManager");
		}
	}

	/**
	 * Appends each value followed by the delimiter, then deletes one character at the last
	 * delimiter position. With a one-character delimiter such as "|", this drops the trailing one:
	 * ["a","b"] gives "a|b|" and then "a|b". An empty list gives "", and a null list gives null.
	 */
	public static String generateStringFromArray(List<String> valueList, String delim)
	{
		String strVal;

		if (valueList == null)
			return null;

		StringBuilder strReturnVal = new StringBuilder();
		for (Iterator iter = valueList.iterator(); iter.hasNext();)
		{
			strVal = (String) iter.next();
			strReturnVal.append(strVal);
			strReturnVal.append(delim);
		}


		if (strReturnVal.lastIndexOf(delim) != -1)
			strReturnVal.deleteCharAt(strReturnVal.lastIndexOf(delim));


		return strReturnVal.toString();

	}

}
