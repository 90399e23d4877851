/*
 * Reports the versions of the local renvizo.jar, the Upgrade Manager and other renvizo jars, and
 * can check them against a remote datarcvr. displayVersionInfo reads the local versions from
 * version.txt files or jar manifests, then optionally builds a pipe-separated request from
 * collectorconfig.xml settings and posts it to the smartupdater servlet. The static flags
 * standAlone, standAloneWithoutUpgrade and isVersionCompatibleWithDatarcvr are shared by every
 * call. standAlone should be set before the check runs, because it is sent to the receiver and
 * decides whether a mismatch ends the JVM. The constructor works on its own, reading one jar's
 * manifest into instance fields.
 */
package com.renvizo.dc.framework.common;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.util.FileUtils;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StringUtil;
import com.renvizo.dc.util.URLHandle;
import com.renvizo.dc.util.Util;
import com.renvizo.dc.util.ZipFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class AgentVersion
{
	/**
	 * Filled from a jar manifest by the constructor and left null when the jar or the attribute
	 * cannot be read.
	 */
	private String currentVersion = null;
	private String minVersion = null;
	/**
	 * Set only when Implementation-Version contains "|". It then holds the text after the first
	 * "|".
	 */
	private String buildNumber = null;


	/**
	 * Written only by displayVersionInfo once a servlet response has been parsed. A failed request
	 * leaves whatever value an earlier call stored.
	 */
	private static boolean isVersionCompatibleWithDatarcvr = false;
	/**
	 * Set by main or inferred by displayVersionInfo, and never reset to false in this class. It is
	 * sent to the receiver as the third option and decides whether a version mismatch exits or
	 * leaves room to upgrade.
	 */
	public static boolean standAlone = false;
	private static String SERVLET_END_POINT = "/servlet/smartupdater";
	/**
	 * When true together with standAlone, a version mismatch still ends the JVM instead of
	 * returning for an auto download.
	 */
	public static boolean standAloneWithoutUpgrade = false;
	/**
	 * RENVIZO_HOME is read once at class load. Setting the property later has no effect on the
	 * paths built here.
	 */
	private static String renvizoHome = System.getProperty("RENVIZO_HOME");
	/**
	 * Used as a file name on disk and also as the entry or property name passed to the ZipFile
	 * readers.
	 */
	public static String VERSION_FILE = "version.txt";

	/**
	 * The default location is RENVIZO_HOME/upgrade. If RENVIZO_HOME was unset at class load, the
	 * path starts with the text "null".
	 */
	public static void displayVersionInfo(boolean chkDatarcvrVersion, boolean dispToConsole, boolean showConsoleOnError)
	{
		String filePath = renvizoHome + File.separator + "upgrade";
		displayVersionInfo(filePath, chkDatarcvrVersion, dispToConsole, showConsoleOnError);
	}

	public static void displayVersionInfo(String filePath, boolean chkDatarcvrVersion, boolean dispToConsole, boolean showConsoleOnError)
	{
		// SKIP_VERSION_CHECK=y, in any case, returns before anything else runs, including the
		// standAlone inference below.
		if (System.getProperty("SKIP_VERSION_CHECK") != null && System.getProperty("SKIP_VERSION_CHECK").equalsIgnoreCase("y")) {
			if (dispToConsole) System.out.println("Skipping Version Check!!!");
			LogWriter.log.info("Skipping Version Check!!!");
			return;
		}

		// A call that checks the receiver and prints to the console without waiting for an error
		// is treated as a standalone run.
		if (chkDatarcvrVersion && dispToConsole  && !showConsoleOnError) standAlone = true;

		LogWriter.log.debug("Agent version check started with chkDatarcvrVersion as : " + chkDatarcvrVersion + ", dispToConsole : " + dispToConsole + ", showConsoleOnError : " + showConsoleOnError);

		try {
			String localhost = getLocalhost();
			// A null result ends the method quietly: nothing is checked and nothing exits.
			String currentDCVersion = getCurrentDCVersion(filePath);

			if (currentDCVersion == null) {
				return;
			} 
			String currentVersion = "";
			String buildNum = "";

			int index = currentDCVersion.indexOf("|");
			if (index != -1)
			{
				currentVersion = currentDCVersion.substring(0, index);
				buildNum = currentDCVersion.substring(index + 1);
			}

			String upgradeManagerVersion = getUpgradeManagerVersion(filePath);

			String currentVersionUpMgr = null;
			String buildNumUpMgr = null;

			// Without a "|" in the Upgrade Manager string, both parts stay null, so its section is
			// left out of the console output even though a version was read.
			if (upgradeManagerVersion != null) {
				index = upgradeManagerVersion.indexOf("|");
				if (index != -1) {
					currentVersionUpMgr = upgradeManagerVersion.substring(0, index);
					buildNumUpMgr = upgradeManagerVersion.substring(index + 1);
				}
				LogWriter.log.debug("Current version of Upgrade Manager is : " + upgradeManagerVersion);
			}
			
			Exception datarcvrExec = null;
			String utilURL = null;
			String renvizoURL = null;
			if (chkDatarcvrVersion) {
				LogWriter.log.info("Checking datarcvr compatibility.");
				utilURL = getUtilURL();

				// A missing collectorconfig.xml returns here without exiting, and the
				// compatibility flag is not updated.
				if (utilURL == null) {
					LogWriter.log.info("The AgentVersion utility could not find a required configuration file.");
					LogWriter.log.info("If this script is being executed as part of a data collector install, please make sure you either execute the checkinstall.[sh|bat] or updateconfig.[sh|bat] so that " +
							renvizoHome + File.separator + "mbs" + File.separator + "conf" + File.separator +
					"collectorconfig.xml exists.");
					System.out.println("\nThe AgentVersion utility could not find a required configuration file.\n");
					System.out.println("If this script is being executed as part of a Data Collector install, please\n" +
							"make sure you either execute the checkinstall.[sh|bat] or updateconfig.[sh|bat]\n" +
							"so that " + renvizoHome + File.separator + "mbs" +
							File.separator + "conf" + File.separator + "collectorconfig.xml exists.\n");
					return;
				}
				renvizoURL = utilURL + SERVLET_END_POINT;
				try{
					String datarcvrVersionMsg = checkCollectorReceiverCompatibility(localhost, currentDCVersion, upgradeManagerVersion, renvizoURL);
					// The limit of -1 keeps trailing empty tokens, so the last element is always
					// the status token, even when it is empty. For "a|b|c|d|SUCCESS" there are
					// five tokens and index 4 is tested.
					String[] versions = datarcvrVersionMsg.split("\\|",  -1);

					// A substring match is used, so any status token that contains SUCCESS counts
					// as compatible.
					if (versions[versions.length-1].indexOf("SUCCESS") != -1)  isVersionCompatibleWithDatarcvr = true;
					else isVersionCompatibleWithDatarcvr = false;

					// AGENTVERSION_WATCHDOG must equal "Y" exactly. It forces compatibility only
					// after a response arrived; a failed request never reaches this line.
					if (System.getProperty("AGENTVERSION_WATCHDOG") != null && System.getProperty("AGENTVERSION_WATCHDOG").equals("Y")) {
						isVersionCompatibleWithDatarcvr = true;
					}

					// With showConsoleOnError, console output is switched on only when the check
					// has failed.
					if (!dispToConsole && chkDatarcvrVersion && !isVersionCompatibleWithDatarcvr && showConsoleOnError) dispToConsole = true;
					if (dispToConsole) 	System.out.println("Version information for datarcvr, renvizo.jar and Upgrade Manager at "+ utilURL);
					LogWriter.log.info("Version information for datarcvr, renvizo.jar and Upgrade Manager at "+ utilURL);

					// Only tokens 0, 1 and 3 get a heading. Token 2 prints under the "renvizo.jar
					// Version" heading, and the final status token is never printed.
					for (int aiNo=0; aiNo<versions.length-1; aiNo++)
					{
						if (aiNo == 0) { if (dispToConsole) System.out.println("\tdatarcvr Version");
							LogWriter.log.info("datarcvr Version");
						}
						if (aiNo == 1) { if (dispToConsole) System.out.println("\trenvizo.jar Version");
							LogWriter.log.info("renvizo.jar Version");
						}
						if (aiNo == 3) { if (dispToConsole) System.out.println("\tUpgrade Manager Version");
							LogWriter.log.info("Upgrade Manager Version");
						}
						if (dispToConsole) System.out.println("\t\t" + versions[aiNo]);
						LogWriter.log.info("\t" + versions[aiNo]);
					}
				} catch (Exception aoExec) {
					// The exception is held back so that the local version details and other jar
					// versions are still printed before the failure handling below.
					datarcvrExec = aoExec;
				}
			}

			if (dispToConsole) {
				//print the current version
				if (chkDatarcvrVersion) System.out.println();

				if (currentVersionUpMgr != null) {
					System.out.println("Version information for renvizo.jar and Upgrade Manager at "+ filePath + " on this server "+ localhost);
				} else {
					System.out.println("Version information for renvizo.jar at "+ filePath + " on this server "+ localhost);
				}

				System.out.println("\trenvizo.jar Version");
				System.out.println("\t\tCurrent Version: " + currentVersion);
				System.out.println("\t\tBuild Number: " + buildNum);

				if (currentVersionUpMgr != null) {
					System.out.println("\tUpgrade Manager Version");
					System.out.println("\t\tCurrent Version: " + currentVersionUpMgr);
					System.out.println("\t\tBuild Number: " + buildNumUpMgr);
				}
				System.out.println();
			}

			LogWriter.log.info("Version information for renvizo.jar and upgrade Manager at "+ filePath + " on this server "+ localhost);

			LogWriter.log.info("renvizo.jar Version");
			LogWriter.log.info("\tCurrent Version: " + currentVersion);
			LogWriter.log.info("\tBuild Number: " + buildNum);

			if (currentVersionUpMgr != null) {
				LogWriter.log.info("Upgrade Manager Version");
				LogWriter.log.info("\tCurrent Version: " + currentVersionUpMgr);
				LogWriter.log.info("\tBuild Number: " + buildNumUpMgr);
			}
			LogWriter.log.info("System.getProperty(\"AGENTVERSION_WATCHDOG\"): " + System.getProperty("AGENTVERSION_WATCHDOG"));

			// The other renvizo jar versions are reported whether or not the receiver was checked.
			displayOtherLibVersions(getOtherLibVersions(), dispToConsole);

			if (chkDatarcvrVersion) {
				// A failed request exits with -1 unless the watchdog property is "Y". In that case
				// control falls through to the mismatch test below, using the flag value left from
				// before this call.
				if (datarcvrExec != null) {
					if (dispToConsole) {
						System.out.println("Validating renvizo.jar Version Compatibility - FAILED\n");
						System.out.println("Unable to obtain Version information from datarcvr (Portal Server). Got the following Exception");

						datarcvrExec.printStackTrace();

						System.out.println("\nPlease ensure that there is network connectivity between the "+
								"Data Collector and the datarcvr (Portal Server)");
						System.out.println("The URL that the data collector is trying to contact is: " + utilURL);

						if (System.getProperty("AGENTVERSION_WATCHDOG") == null || !System.getProperty("AGENTVERSION_WATCHDOG").equals("Y")) {
							if (!standAlone) {
								System.out.println("\nThe Data Collector will shutdown now!!!");
							} else {
								System.out.println("\nPlease shutdown the Data Collector, if it is started!!!");
							}
							System.out.println();
							System.out.println();
						}

					}

					LogWriter.log.info("Validating renvizo.jar Version Compatibility - FAILED");
					LogWriter.log.error("Unable to obtain Version information from datarcvr (Portal Server). Got the following Exception", datarcvrExec);
					LogWriter.log.error("Please ensure that there is network connectivity between the "+
							"Data Collector and the datarcvr (Portal Server)");
					LogWriter.log.error("The URL that the data collector is trying to contact is: " + utilURL);

					if (System.getProperty("AGENTVERSION_WATCHDOG") == null || !System.getProperty("AGENTVERSION_WATCHDOG").equals("Y")) {
						if (!standAlone) {
							LogWriter.log.error("The Data Collector will shutdown now!!!");
						} else {
							LogWriter.log.error("Please shutdown the Data Collector, if it is started!!!");
						}
						if (dispToConsole) System.out.println("Terminating now!!!\n");
						LogWriter.log.info("Terminating now!!!");
						System.exit(-1);
					}
				}
			}

			LogWriter.log.info("chkDatarcvrVersion : " + chkDatarcvrVersion);
			LogWriter.log.info("isVersionCompatibleWithDatarcvr : " + isVersionCompatibleWithDatarcvr);

			// Reached when the receiver answered without SUCCESS, or when a failed request was
			// tolerated under the watchdog.
			if (chkDatarcvrVersion && !isVersionCompatibleWithDatarcvr)
			{
				if (dispToConsole) {
					System.out.println("Validating renvizo.jar Version Compatibility - FAILED\n");

					System.out.println("Reason: The first three tokens of the \"Current Version\" of the renvizo.jar on this\n"+
							"        server does not match the first three tokens of the \"datarcvr Version\".");
					if (standAlone && !standAloneWithoutUpgrade) {
						System.out.println();

						System.out.println("Initiating auto download of the correct version of renvizo.jar\nfrom "+ renvizoURL);

					} else {
						System.out.println("The Data Collector will shutdown now!!!");
						System.out.println();
						System.out.println();
					}
				}

				LogWriter.log.info( "Validating renvizo.jar Version Compatibility - FAILED");
				LogWriter.log.error("Reason: The first three tokens of the \"Current Version\" of the renvizo.jar on this server does not match the first three tokens of the \"datarcvr Version\".");

				if (!standAlone) {
					LogWriter.log.error("The Data Collector will shutdown now!!!");
				}
				// A standalone run that may upgrade does not exit on a mismatch. It returns so the
				// caller can go on to fetch the matching renvizo.jar. Every other mismatch ends the
				// JVM with -1.
				if (!standAlone || standAloneWithoutUpgrade) {
					if (dispToConsole) System.out.println("Terminating now!!!\n");
					LogWriter.log.info("Terminating now!!!");
					System.exit(-1);
				}
			} else if (chkDatarcvrVersion && (System.getProperty("AGENTVERSION_WATCHDOG") == null || !System.getProperty("AGENTVERSION_WATCHDOG").equals("Y"))) {
				LogWriter.log.info( "Validating renvizo.jar Version Compatibility - SUCCESS");
				if (dispToConsole) System.out.println("Validating renvizo.jar Version Compatibility - SUCCESS");
			}
		} catch (Exception aoExec)
		{
			try{
				if (dispToConsole) System.out.println("Unable to read Version from renvizo.jar. " + aoExec.getMessage());
				LogWriter.log.error("Unable to read Version from renvizo.jar.", aoExec);
			}catch (Exception aoExec1){}
		}
	}

	/**
	 * CollectorConf is loaded only when its props are still null, so a configuration loaded
	 * earlier is reused. Other methods read CollectorConf.props directly and depend on it being
	 * loaded, which this call ensures when the file exists. Returns null when collectorconfig.xml
	 * is absent.
	 */
	public static String  getUtilURL()  throws Exception
	{
		String utilURL = null;
		if (new File(renvizoHome + File.separator + "mbs" + File.separator + "conf" + File.separator + "collectorconfig.xml").exists()) {
	
			
			if (CollectorConf.props == null) {
				CollectorConf.loadProperties(renvizoHome + File.separator + "mbs" +
						File.separator + "conf" + File.separator + "collectorconfig.xml");
			}
			utilURL = CollectorConf.props.getURL();
		}
		return utilURL;
	}

	public static String  checkCollectorReceiverCompatibility(String localhost, String currentDCVersion, String upgradeManagerVersion, String renvizoURL)  throws Exception
	{
		StringBuffer requestHeader = createRequestHeader(localhost);

		String[] options = new String[4];

		// "|" is the field separator of the request, so the "version|build" values are sent as
		// "version#build" to keep each one a single field. A null upgradeManagerVersion is sent
		// as an empty field.
		currentDCVersion = currentDCVersion.replace("|", "#");
		upgradeManagerVersion = upgradeManagerVersion == null ? "" : upgradeManagerVersion.replace("|", "#");

		options[0] = currentDCVersion;
		options[1] = upgradeManagerVersion;
		options[2] = "" + standAlone;
		options[3] = CollectorConf.props.getID();
		String datarcvrVersionMsg = sendMessage(requestHeader,
				renvizoURL,
				"Going to check the compatibilty of DC and datareceiver.",
				"AGENT_VERSION_CHECK_COMPATIBILTY",
				options);

		LogWriter.log.info("Got info from Servlet --> " + datarcvrVersionMsg);
		return datarcvrVersionMsg;
	}

	/**
	 * Any lookup failure yields the literal "localhost".
	 */
	public static String  getLocalhost()
	{
		String localhost = null;
		try {
			localhost =	InetAddress.getLocalHost().toString();

			// A non-empty RENVIZO_SERVER overrides the local host name.
			if (System.getProperty("RENVIZO_SERVER") != null && System.getProperty("RENVIZO_SERVER").length() > 0) {
				localhost =	InetAddress.getByName(System.getProperty("RENVIZO_SERVER")).getHostName();
			} else {
				localhost =	InetAddress.getLocalHost().getHostName();
			}
		}catch (Exception aoExec) { localhost = "localhost"; }
		return localhost;
	}

	/**
	 * The version comes from upgradeManager/version.txt under filePath first, then from the
	 * tarball in RENVIZO_HOME/updates. Note that the fallback location does not depend on
	 * filePath.
	 */
	public static String getUpgradeManagerVersion(String filePath) {

		String upgradeManagerVersion = FileUtils.readLineFromFile(filePath +
				File.separator + "upgradeManager" + File.separator + VERSION_FILE);

		// If version.txt under upgradeManager is missing or blank, the version is read from the
		// upgrader tarball in RENVIZO_HOME/updates. The result may still be null.
		if (upgradeManagerVersion  == null || upgradeManagerVersion.trim().isEmpty()) {
			upgradeManagerVersion = getUpMgrVersionOnRcvr(renvizoHome + File.separator + "updates");
			if (upgradeManagerVersion  == null || upgradeManagerVersion.trim().isEmpty()) {
				LogWriter.log.info("Unable to read current version of Upgrade Manager from path : " + filePath + File.separator + "upgradeManager" + File.separator + VERSION_FILE);
			}
		}
		return upgradeManagerVersion;
	}

	/**
	 * Exceptions from reading the manifest are passed up to displayVersionInfo, whose outer catch
	 * reports them. A null return means neither source gave a non-blank version.
	 */
	public static String getCurrentDCVersion(String filePath) throws Exception {
		String currentDCVersion = FileUtils.readLineFromFile(filePath +
				File.separator + VERSION_FILE);

		// version.txt takes priority. Otherwise the version is read from the jar named by
		// filePath, or from the newest renvizo.jar found under it.
		if (currentDCVersion  == null || currentDCVersion.trim().isEmpty()) {

			// The test is on the suffix only, so any path ending in "jar" is opened as an archive.
			if (filePath.endsWith("jar")) {
				currentDCVersion = ZipFile.readManifestPropFromZip(filePath, VERSION_FILE);
			}
			else {
				String bundlePath = getLatestBundlePath(filePath);
				currentDCVersion = ZipFile.readManifestPropFromZip(bundlePath, VERSION_FILE);
			}

			if (currentDCVersion  == null || currentDCVersion.trim().isEmpty()) {
				LogWriter.log.error("Unable to read current version of DC.");
				return null;
			}
		}


		LogWriter.log.info("Current version of data collector is : " + currentDCVersion);
		return currentDCVersion;
	}

	/**
	 * Returns null when the directory is missing, no file matches, or reading fails. The read
	 * failure is logged without the exception.
	 */
	public static String getUpMgrVersionOnRcvr(String upgrMgrPath) {
		LogWriter.log.debug("Getting upgrade manager version from path " + upgrMgrPath);

		File fUpMgrDir = new File(upgrMgrPath);
		if (fUpMgrDir.exists()) {

			File[] files = fUpMgrDir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File file, String name) {
					return name.startsWith("renvizo_dc_upgrader") &&
							name.endsWith("tar.gz");
				}
			});

			if (files != null && files.length > 0) {
				// If several upgrader tarballs match, the first in File.listFiles order is used,
				// and that order is unspecified.
				File upgFile = files[0];
				LogWriter.log.debug("Getting upgrade manager version from file " + upgFile);

				try {
					String currentUpgrMgrVersion = ZipFile.readManifestPropFromGZ(upgFile.getAbsolutePath(), "upgradeManager/" + VERSION_FILE);
					return 	currentUpgrMgrVersion;
				} catch (Exception e) {
					LogWriter.log.error("Caught an exception while getting version from " + upgFile);
				}
			}

		}

		return null;
	}


	/**
	 * This scans exactly one level of subdirectories for files ending in "renvizo.jar". It returns
	 * the path of the highest version, or null if none is found.
	 */
	static String getLatestBundlePath(String path) throws IOException {

		LogWriter.log.info("getLatestBundlePath from : " + path );
		File upgradersFolder = new File(path);

		File[] files = null;
		Map<String, String> versionPathMap = new HashMap<String, String>();

		if (upgradersFolder.exists()) {
			files = upgradersFolder.listFiles();
		}

		String newVersion = null;
		List<String> versionsList = new ArrayList<String>();

		if (files != null) {
			// Each top-level entry is listed. Plain files give null from listFiles and are
			// skipped, so only jars one directory down are seen.
			for (File dir : files) {
				File[] fileList = null;
				if (dir.exists()) {
					fileList = dir.listFiles();
				}

				if (fileList != null) {
					for (File fNm : fileList) {
						// Version is read from the renvizo.jar manifest
						if (fNm.getAbsolutePath().endsWith("renvizo.jar")) {
							try {
								newVersion = ZipFile.readManifestPropFromZip(fNm.getAbsolutePath(), VERSION_FILE);
								versionsList.add(newVersion);
								// Equal versions share one map key, so the path stored last wins
								// while the list keeps the duplicates.
								versionPathMap.put(newVersion, fNm.getAbsolutePath());
							} catch (Exception e ) {
								LogWriter.log.error("Caught an exception ", e);
							}
						}
					}
				}
			}
		}

		LogWriter.log.debug("List of versions before sorting  " + versionsList);
		// Latest version ends up first
		Util.sortRenvizoVersions(versionsList);

		LogWriter.log.debug("Versions being : " + versionsList);

		if(versionsList != null &  versionsList.size() > 0 ) {
			LogWriter.log.debug("Version being sent back : " + versionsList.get(0));
			return versionPathMap.get(versionsList.get(0));
		}


		return null;
	}


	/**
	 * The map is a HashMap, so jars are printed in no fixed order.
	 */
	private static void displayOtherLibVersions(Map<String,String> fileVersionMap, boolean displayScreen) {

		if (fileVersionMap == null || fileVersionMap.isEmpty()) {
			return;
		}

		Iterator<String> iterator = fileVersionMap.keySet().iterator();

		if (displayScreen) System.out.println("Version information for other jars : ");
		LogWriter.log.info("Version information for other jars : ");

		while (iterator.hasNext()) {
			String jar = iterator.next();
			String version = fileVersionMap.get(jar);

			if (displayScreen) System.out.println("\t" + jar + " version is: " + version);

			LogWriter.log.info("\t" + jar + " version is : " + version);
		}
	}


	/**
	 * Both directories feed one map keyed by file name alone, so a same-named jar under
	 * mbs/conf/subsystem replaces the entry from lib.
	 */
	private static Map<String,String> getOtherLibVersions() {

		Map<String,String> fileVersionMap = new HashMap<String, String>();

		String libDir = renvizoHome + File.separator  + "lib";

		LogWriter.log.info("Looking at files in dir " + libDir);

		File fLibDir = new File(libDir);

		if (fLibDir != null && fLibDir.exists()) {
			// The lib directory is scanned non-recursively and only for names containing "renvizo".
			// Jars without an Implementation-Version are left out.
			File[] libFiles = fLibDir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return name.contains("renvizo");
				}
			});

			if (libFiles != null) {
				for (File fLib : libFiles) {
					String version;
					try {
						version = ZipFile.readManifestProp(fLib.getAbsolutePath(), "Implementation-Version");
						if (version != null) {
							fileVersionMap.put(fLib.getName(), version);
						}
					} catch (Exception e) {
						LogWriter.log.error("Error while reading manifest file");
					}
				}
			}
		}

		libDir = renvizoHome + File.separator + "mbs" + File.separator + "conf" + File.separator + "subsystem";

		LogWriter.log.debug("Looking at files in dir " + libDir);

		fLibDir = new File(libDir);

		if (fLibDir != null && fLibDir.exists()) {

			// Unlike lib, the subsystem tree is searched recursively, but only for the jar
			// extension.
			Collection<File> fileCollection = org.apache.commons.io.FileUtils.listFiles(fLibDir, new String[] { "jar"}, true);
			if (fileCollection != null) {
				for (File fLib : fileCollection) {
					String version;
					try {
						version = ZipFile.readManifestProp(fLib.getAbsolutePath(), "Implementation-Version");
						if (version != null) {
							fileVersionMap.put(fLib.getName(), version);
						}
					} catch (Exception e) {
						LogWriter.log.error("Error while reading manifest file");
					}
				}
			}
		}

		LogWriter.log.debug("fileVersionMap " + fileVersionMap);
		return fileVersionMap;
	}


	/**
	 * Builds four fields: operating system, host, domain ID and collector ID. Each is followed by
	 * "|" so the options can be appended directly. CollectorConf.props must already be loaded.
	 */
	static StringBuffer  createRequestHeader(String localhost) {

		String url = CollectorConf.props.getURL() + SERVLET_END_POINT;

		String domainId = CollectorConf.props.getDomainId().toString();
		String collectorId = CollectorConf.props.getID();
		String collectorURL = CollectorConf.props.getURL();

		StringBuffer requestHeader = new StringBuffer();
		requestHeader.append(Util.getHostOperatingSystem());
		requestHeader.append("|");
		requestHeader.append(localhost);
		requestHeader.append("|");
		requestHeader.append(domainId);	// domain ID goes here
		requestHeader.append("|");
		requestHeader.append(CollectorConf.props.getID());
		requestHeader.append("|");

		return requestHeader;
	}

	/**
	 * Reads Specification-Version as the minimum version and Implementation-Version as the current
	 * version. On any failure the error is printed and logged and the fields stay null; the jar is
	 * closed in every case.
	 */
	public AgentVersion(String jarFileName)
	{
		JarFile jarfile = null;
		try{
			jarfile = new JarFile(jarFileName);
			Manifest manifest = jarfile.getManifest();

			Attributes attrs = manifest.getMainAttributes();

			minVersion = attrs.getValue("Specification-Version");
			currentVersion  = attrs.getValue("Implementation-Version");

			// A missing Implementation-Version makes currentVersion null; the resulting exception
			// is swallowed here and buildNumber stays null.
			try{
				if (currentVersion.indexOf("|") != -1)
				{
					buildNumber = currentVersion.substring(currentVersion.indexOf("|") + 1);
					currentVersion = currentVersion.substring(0, currentVersion.indexOf("|"));
				}	
			}catch (Exception aoExec) { }
		}catch (Exception aoExec) {
			try{
				System.out.println("Unable to read Version from "+ jarFileName + ". Caught an Exception: "+aoExec.getMessage());
				LogWriter.log.warn("Unable to read Version from "+ jarFileName, aoExec);
			}catch (Exception aoExec1){aoExec.printStackTrace();}
		}finally{
			try {
				if (jarfile != null) jarfile.close();
				jarfile = null;
			}catch (Exception aoExec) {}
		}
	}

	public String getCurrentVersion() { return currentVersion; }
	public String getMinVersion() { return minVersion; }
	public String getBuildNumber() { return buildNumber; }


	/**
	 * Reflects only the last check made by displayVersionInfo and is false if no check has set it.
	 */
	public static boolean isVersionCompatibleWithDatarcvr() { return isVersionCompatibleWithDatarcvr; }

	/**
	 * Prints the first line of mbs/conf/datacollectorversion.properties and returns silently when
	 * that file is absent. An empty file prints "null" as the version.
	 */
	public static void displayDCVersionInfo()
	{
		String localhost = getLocalhost();	
		File versionFile = new File(renvizoHome + File.separator + "mbs" + File.separator + "conf" + File.separator + "datacollectorversion.properties");
		if (!versionFile.exists()) return;

		try {


			FileReader fileR = new FileReader(versionFile);


			BufferedReader bufReader = new BufferedReader(fileR);

			String version;
			try {
				version = bufReader.readLine();
			} finally {
				bufReader.close();
			}

			System.out.println();

			LogWriter.log.info("Version information for Data Collector installed at "+ renvizoHome + " on this server "+ localhost);
			System.out.println("Version information for Data Collector installed at "+ renvizoHome + " on this server "+ localhost);
			LogWriter.log.info("\tVersion: "+ version);
			System.out.println("\tVersion: "+ version);

			System.out.println();
		} catch (Exception e) {
			LogWriter.log.error("Caught an exception while getting version " , e);
		}
	}

	/**
	 * The options are joined before messageType, so the message type is always the last field of
	 * the posted text. The response is cast to String, and displayVersionInfo splits it on "|".
	 */
	private static String sendMessage(StringBuffer requestHeader, String url, String log, String messageType, String... options) throws Exception {

		LogWriter.log.debug(log);

		String request = requestHeader.toString() + appendOptions(Arrays.asList(options)) + messageType;

		LogWriter.log.debug("Message sent to receiver : "+ request);

		String response = (String) URLHandle.post(url, request, false, false, false);
		LogWriter.log.info("Response for " + messageType + " : " + response);

		return response;
	}

	/**
	 * The trailing "|" is added only when the joined text is non-empty, which keeps the following
	 * message type a separate field.
	 */
	private static String appendOptions(List<String>options) {

		String returnVal = StringUtil.generateStringFromArray(options, "|");

		if (!returnVal.isEmpty()) returnVal = returnVal + "|";

		return returnVal;
	}

	/**
	 * Tries crontablogger.xml first, then metadatalogger.xml, then datarcvrconf/systemlogger.xml.
	 * If none exists, no init happens here, but the level is still reset to DEBUG.
	 */
	private static void initLogWriter() throws Exception {
		String logFile = renvizoHome + File.separator + "mbs" + File.separator + "conf" + File.separator + "crontablogger.xml";

		if (new File(logFile).exists()) {
			LogWriter.init(renvizoHome + File.separator + "mbs" + File.separator + "conf" + File.separator + "crontablogger.xml");
		} else {
			if (new File(renvizoHome + File.separator + "mbs" + File.separator + "conf" + File.separator + "metadatalogger.xml").exists()) {
				LogWriter.init(renvizoHome + File.separator + "mbs" + File.separator + "conf" + File.separator + "metadatalogger.xml");
			}
			else if (new File(renvizoHome + File.separator + "datarcvrconf" + File.separator + "systemlogger.xml").exists()) {
				LogWriter.init(renvizoHome + File.separator + "datarcvrconf" + File.separator + "systemlogger.xml");
			}
		}
		LogWriter.resetLogLevel("DEBUG");
	}

	/**
	 * main always runs as standalone. With fewer than four arguments it shows the installed
	 * version and runs a full receiver check on the console. Otherwise args[0] is the version path
	 * and args[1] to args[3] are the three flags. Boolean.parseBoolean treats anything other than
	 * "true" as false.
	 */
	public static void main(String[] args)
	{
		standAlone = true;

		if (System.getProperty("RENVIZO_HOME") == null)
		{
			System.out.println("This program needs RENVIZO_HOME.");
			System.exit(0);
		}
		try{
			// Logger setup failures are ignored, so the check still runs with whatever logging
			// LogWriter already had.
			initLogWriter();
		}catch (Exception aoExec){}

		if (args.length < 4)
		{
			displayDCVersionInfo();	
			displayVersionInfo(true, true, false);	
			System.out.println();
			System.out.println();
		}else{
			displayVersionInfo(args[0], Boolean.parseBoolean(args[1]), Boolean.parseBoolean(args[2]), Boolean.parseBoolean(args[3]));
		}
		// Reached after a standalone mismatch returned for upgrade, so that case still exits with
		// 0; the non-zero exits happen inside displayVersionInfo.
		System.exit(0);
	}
}
