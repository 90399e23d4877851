/*
 * Decides whether an upgrade is due by comparing version strings shaped
 * "dotted-number|MMddyyyy-hhmm". It reports upgrade status both to a local properties file and to
 * the agent's smartupdater servlet. It also checks that the upgrade manager directory has gone
 * quiet before renaming it to a backup. readCurrVersion feeds compareVersion, and setUpgradeStatus
 * writes the file through updateProperties, then posts a message built by createMessage.
 * isUpgrMgrAvailable polls log modification times with growing waits and renames the directory
 * only once its logs have been idle for three minutes; every member is static and shares the retry
 * constants.
 */
package com.renvizo.dc.watchdog;

import com.renvizo.dc.upgrader.CollectorUpgradeMessage;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.URLHandle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class UpgradeMgrUpgrader {
  /**
   * RETRY_CNT and RETRY_DELAY (seconds) control the retries in updateProperties, while the
   * UPGRADEMGR pair controls the polling in isUpgrMgrAvailable.
   */
  private static int RETRY_CNT = 3;
  private static int RETRY_DELAY = 30;
  private static int UPGRADEMGR_RETRY_DELAY = 30; // secs
  private static int UPGRADEMGR_RETRY_CNT = 3;

  /**
   * Returns only the first line of the file, or null when the file is missing, empty or
   * unreadable; a null result makes compareVersion report that an upgrade is needed.
   */
  public static String readCurrVersion(String filePath) {
    LogWriter.log.debug("Reading from file " + filePath);
    String currVersion = null;
    BufferedReader reader = null;
    try {
      File verFile = new File(filePath);
      if (verFile.exists()) {
        reader = new BufferedReader(new FileReader(verFile));
        currVersion = reader.readLine();
      }
    } catch (IOException e) {
      LogWriter.log.error("Exception while reading file ", e);
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return currVersion;
  }

  /**
   * Returns true only when newVersion is newer: the part before "|" is compared one dotted number
   * at a time, and equal numbers fall back to the dates, e.g. current
   * "9.3.1|01152020-1030" and new "9.3.1|02012020-0900" give 9.3.1 == 9.3.1 and a later date, so true.
   */
  public static boolean compareVersion(String currentVersion, String newVersion) {
    boolean upgrade = false;
    // A missing current version always means upgrade; a missing new version never does.
    if (currentVersion == null) {
      return true;
    } else if (newVersion == null) {
      LogWriter.log.info("Unable to compare versions as newVersion is null, not processing ahead.");
      return upgrade;
    }
    String currVerPart = null;
    String currVerDate = null;
    // A string without the "|" separator is not compared and no upgrade is reported.
    if (currentVersion.indexOf("|") == -1) {
      return false;
    } else {
      currVerPart = currentVersion.substring(0, currentVersion.indexOf("|"));
      currVerDate = currentVersion.substring(currentVersion.indexOf("|") + 1);
    }

    String newVerPart = null;
    String newVerDate = null;
    if (newVersion.indexOf("|") == -1) {
      return false;
    } else {
      newVerPart = newVersion.substring(0, newVersion.indexOf("|"));
      newVerDate = newVersion.substring(newVersion.indexOf("|") + 1);
    }
    String currVerDigits = currVerPart.replace(".", "");
    String newVerDigits = newVerPart.replace(".", "");
    int currVer = 0;
    int newVer = 0;

    // Parsing stops at the first failure, leaving that value and any not yet parsed at 0, and the
    // comparison goes ahead with those zeros.
    try {
      currVer = Integer.parseInt(currVerDigits);
      newVer = Integer.parseInt(newVerDigits);
      newVer = compareVersionParts(newVerPart, currVerPart);
      currVer = 0;
    } catch (Exception e) {
    }

    if (newVer > currVer) {
      return true;
    } else if (newVer == currVer) {
      // Only a strictly later date counts; equal dates, or a date that fails to parse
      // (compareDates returns -1), mean no upgrade.
      if (compareDates(newVerDate, currVerDate) > 0) {
        return true;
      }
    }
    return upgrade;
  }

  private static int compareVersionParts(String left, String right) {
    String[] l = left.split("\\.");
    String[] r = right.split("\\.");
    for (int i = 0; i < Math.max(l.length, r.length); i++) {
      int lv = i < l.length ? Integer.parseInt(l[i]) : 0;
      int rv = i < r.length ? Integer.parseInt(r[i]) : 0;
      if (lv != rv) {
        return lv > rv ? 1 : -1;
      }
    }
    return 0;
  }

  /**
   * Returns the sign of the Date comparison (positive when the left date is later) after parsing
   * both strings as MMddyyyy-hhmm; any parse failure yields -1.
   */
  private static int compareDates(String leftSideDt, String rightSideDt) {
    int result = -1;
    SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyy-hhmm");
    Date dateNew;
    Date dateCurr;
    try {
      dateNew = sdf.parse(leftSideDt);
      dateCurr = sdf.parse(rightSideDt);

      return dateNew.compareTo(dateCurr);

    } catch (ParseException e) {
    }
    return result;
  }

  /**
   * Records the status locally and then posts it to the servlet; a null newVersion stops before
   * either step, and any exception from writing or posting is logged, not thrown.
   */
  public static void setUpgradeStatus(String status, String msg, String severity, String collectorName,
      String domainId, String agentURL, String currentVersion, String newVersion, String msgFrom, String filePath,
      boolean bWriteIfExists) {
    LogWriter.log.debug("Going to set status of upgrade  : " + status + " " + newVersion + " " + msg + " " + " "
        + severity);
    try {
      if (newVersion == null) {
        LogWriter.log.warn("Unable to proceed ahead as newVersion is null.");
        return;
      }
      // Only the servlet message gets "|" replaced by "$*", so "9.3|01012020-1200" is sent as
      // "9.3$*01012020-1200" while the properties file keeps the original form.
      String newVersionModified = newVersion.replace("|", "$*");
      boolean bUpdateFile = true;
      // With bWriteIfExists false the file is created or overwritten regardless; with true a
      // missing file is left absent and only the message is sent.
      if (bWriteIfExists) { // write update to file only if it exists
        File propFile = new File(filePath);
        if (!propFile.exists()) {
          bUpdateFile = false;
        }
      }
      // The file is rewritten with just status and version, so any other keys it held are lost.
      if (bUpdateFile) { // update local prop file.
        Properties inputProp = new Properties();
        inputProp.setProperty("status", status);
        inputProp.setProperty("version", newVersion);
        updateProperties(filePath, inputProp);
      }
      // send the status for the upgrade to the smart updater servlet
      String request = createMessage("DC_UPGRADE_GET_UPGRADEMSG_REQ", status, severity, msgFrom, msg,
          collectorName, domainId, currentVersion, newVersionModified);
      String smartUpdaterUrl = agentURL + "/servlet/smartupdater";
      LogWriter.log.debug("Sending request: " + request);
      URLHandle.post(smartUpdaterUrl, request);
      LogWriter.log.debug("Done setting following status of upgrade of upgrade manager  : " + status + " "
          + newVersion + " " + msg + " " + " " + severity);

    } catch (Exception ex) {
      LogWriter.log.error(
          "Exception setting following status of upgrade of upgrade manager for  : " + status + " " + newVersion + " "
              + msg + " " + " " + severity, ex);
    }
  }

  /**
   * Always writes the file (bWriteIfExists false) and tags the message source as "Super_Upgrader".
   */
  public static void setSuperUpgradeStatus(String status, String msg, String severity, String collectorName,
      String domainId, String agentURL, String currentVersion, String newVersion, String filePath) {
    setUpgradeStatus(status, msg, severity, collectorName, domainId, agentURL, currentVersion, newVersion,
        "Super_Upgrader", filePath, false);
  }

  /**
   * Deletes and recreates the file before storing, so earlier contents are discarded; returns
   * false if either the recreate or the store fails.
   */
  public static boolean saveProperties(String propFileAbsolutePath, Properties inputProp) {
    Path propFile = Paths.get(propFileAbsolutePath);
    try {
      Files.deleteIfExists(propFile);
      propFile = Files.createFile(propFile);
    } catch (IOException ex) {
      LogWriter.log.error("An exception happened creating " + propFileAbsolutePath);
      return false;
    }
    try (FileOutputStream os = new FileOutputStream(propFileAbsolutePath)) {
      inputProp.store(os, null);
      return true;
    } catch (IOException ex) {
      LogWriter.log.error("An exception happened while trying to loading " + propFileAbsolutePath);
    }
    return false;
  }

  /**
   * Makes one attempt, then up to RETRY_CNT more, each after RETRY_DELAY seconds: with 3 and 30
   * that is at most four writes over about 90 seconds of waiting, returning true on the first
   * success.
   */
  public static boolean updateProperties(String propFileAbsolutePath, Properties inputProp) {
    LogWriter.log.info("Updating the property file to have " + inputProp);
    try {
      writeToFile(propFileAbsolutePath, inputProp);
      return true;
    } catch (Exception aoE) {
      LogWriter.log.error(
          "An exception happened while trying to write to  " + propFileAbsolutePath + " for input properties "
              + inputProp,
          aoE);

      for (int aiNo = 1; aiNo < RETRY_CNT + 1; aiNo++) { // try to retry for
                                                          // few times
        LogWriter.log.info("Failed to write to file " + propFileAbsolutePath
            + ", going to retry after sleep time of  " + RETRY_DELAY);
        try {
          waitToRetry(RETRY_DELAY * 1000);
          writeToFile(propFileAbsolutePath, inputProp);
          return true;
        } catch (Exception aoIgnoreExec) {
          LogWriter.log.error("An exception happened while re-trying to write to  " + propFileAbsolutePath
              + " for input properties " + inputProp, aoIgnoreExec);
        }
      }
    }
    return false;
  }

  /**
   * The stream truncates the file, so it ends up holding only inputProp plus the header comment
   * and timestamp line that Properties.store adds; store failures propagate so updateProperties
   * can retry, but close failures are only printed.
   */
  private static void writeToFile(String propFile, Properties inputProp) throws IOException {
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(propFile);
      inputProp.store(fos, "Property file generated during upgrade.");
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * The request body is the toString of a CollectorUpgradeMessage; timeOccurred is the current
   * epoch time in milliseconds as text.
   */
  private static String createMessage(String messageType, String status, String severity, String source,
      String messageText, String collectorName, String domainId, String currentVersion, String newVersion) {
    CollectorUpgradeMessage message = new CollectorUpgradeMessage.Builder(findLocalHostName(), domainId, collectorName,
        currentVersion, messageType).targetVersion(newVersion).status(status).severity(severity).source(source)
        .timeOccurred(String.valueOf(System.currentTimeMillis())).messageText(messageText).build();
    return message.toString();
  }

  /**
   * Returns null when the host name lookup fails, and that null is passed on to the message
   * builder.
   */
  private static String findLocalHostName() {
    // Obtain the local host name
    String hostName = null;
    try {
      InetAddress localHost = InetAddress.getLocalHost();
      hostName = localHost.getHostName();
      return hostName;
    } catch (Exception e) {
      LogWriter.log.error("Exception encountered while trying to determine name of local host");
      e.printStackTrace();
    }
    return hostName;
  }

  /**
   * Each time recent logs are seen it waits UPGRADEMGR_RETRY_DELAY times the attempt number: 30,
   * 60, then 90 seconds, and a fourth hit returns false. Once the logs are quiet, the directory is
   * renamed to "<path>_bkup". A missing directory skips the rename and still returns true.
   */
  public static boolean isUpgrMgrAvailable(String upgrMgrLoc) {
    boolean isAvailable = true;
    // is latest logs lastmodified > 3 mins from current system time, if yes,
    // then go ahead, else retry
    int numberOfRetries = 1;
    try {
      while (true) {
        boolean logsUpdated;
        try {
          logsUpdated = checkFileTimestamps(upgrMgrLoc);
        } catch (Exception e) {
          // a failed check is treated like recently updated logs
          LogWriter.log.error("", e);
          logsUpdated = true;
        }
        if (logsUpdated) { // true
          if (numberOfRetries > UPGRADEMGR_RETRY_CNT) {
            LogWriter.log.warn("Log files updated within last 3 mins, upgrade manager not available for upgrade. ");
            return false;
          } else {
            LogWriter.log
                .warn("Log files updated within last 3 mins, waiting for " + (UPGRADEMGR_RETRY_DELAY * numberOfRetries)
                    + " secs before checking for log modification time again. ");
            waitToRetry(UPGRADEMGR_RETRY_DELAY * 1000 * numberOfRetries);
          }
        } else {
          LogWriter.log.info(
              "Log files NOT updated within last 3 mins, going ahead taking snapshot of the upgradeManager. ");
          // take a backup of current upgrade manager in /upgrade directory
          // rename upgradeManager to upgradeManager_bkup
          File fMgr = new File(upgrMgrLoc);
          if (fMgr.exists()) {
            LogWriter.log
                .info("Taking a backup of upgrade manager at location :  " + upgrMgrLoc + " . Renaming it to : "
                    + upgrMgrLoc + "_bkup");
            // renameTo reports failure by returning false rather than throwing, so the result is
            // checked here and ends the attempt.
            boolean renamed = fMgr.renameTo(new File(upgrMgrLoc + "_bkup"));
            if (!renamed) {
              LogWriter.log.warn("Unable to backup upgrade manager. "
                  + "Cannot proceed ahead with upgrade. Please make sure no files within the upgrade directory are in use.");
              return false;
            }
          }
          break;
        }
        numberOfRetries++;
      }
    } catch (Exception e) {
      isAvailable = false;
      LogWriter.log.error("Caught an exception while checking if upgrade manager available.", e);
    }
    return isAvailable;
  }

  /**
   * Returns true when any entry in path/logs was modified under three whole minutes ago; minutes
   * are truncated, so 179 seconds gives 2 and counts, while 180 gives 3 and does not.
   */
  private static boolean checkFileTimestamps(String path) {
    boolean bUpdated = false;
    // check "logs" directory contents for latest modified files for diff of 3
    // mins
    File file = new File(path + File.separator + "logs");
    // listFiles gives null for a missing or non-directory path, and the check below treats that
    // like an empty folder: not updated.
    File[] logFiles = file.listFiles();
    if (!file.exists() || !file.isDirectory() || (logFiles == null || logFiles.length == 0)) {
      return bUpdated;
    }
    long fileLastModified;
    long timeDiffMins;
    for (File f : logFiles) {
      fileLastModified = f.lastModified();
      timeDiffMins = (System.currentTimeMillis() - fileLastModified) / (60 * 1000);
      if (timeDiffMins < 3) {
        LogWriter.log.debug(f + " modified " + timeDiffMins + " mins back.");
        bUpdated = true;
        break;
      }
    }
    return bUpdated;
  }

  /**
   * An interrupt ends the wait early and is swallowed, so the caller moves straight on to its next
   * attempt.
   */
  private static void waitToRetry(long waitMillis) {
    try {
      Thread.sleep(waitMillis);
    } catch (InterruptedException ie) {

    }
  }

  /**
   * Runs the availability check once against a fixed path.
   */
  public static void main(String[] args) {
    isUpgrMgrAvailable("D:\\dc_sc9\\upgrade\\upgradeManager");
  }

}
