/*
 * Gathers a storage network inventory from a CIM agent through a SwitchDriver and posts it to a
 * receiver, one list at a time, each under a numeric code. process() drives a pass. It calls
 * generateSwitchDetails(), which walks SANs, then the fabrics of each SAN, then the switches of
 * each fabric; each level is posted first, and the returned ID is carried by the posts of the
 * level below. processReturnString() parses each receiver reply into the status field and, for
 * SAN, fabric and switch replies, a numeric ID. Failures become MsgLog entries queued on
 * threadMessages, and a static map under the class lock keeps one indication listener per agent
 * instance name until unsubscribeIndications() closes them.
 */
package com.renvizo.core.switches.brocade;

import com.renvizo.core.switches.SwitchIndicationThread;
import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.spi.util.StatusProcessor;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionInitException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionReadException;
import com.renvizo.dc.util.BrocadeSMIAgentAuthenticationException;
import com.renvizo.dc.util.BrocadeSMIAgentConnectionException;
import com.renvizo.dc.util.BrocadeSMIAgentTimeoutException;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StandAloneAppStartUtil;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import com.renvizo.switchProd.RenvizoListener;
import com.renvizo.switchProd.CIMUtil;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.wbem.cim.CIMInstance;
import javax.wbem.client.CIMEvent;

import org.slf4j.MDC;

/**
 * Per-pass state lives in base class fields: driverHandle, props, status, returnString,
 * masterServerId, threadMessages, localhost and standalone. process() resets status, and each
 * receiver reply handled by processReturnString overwrites both status and returnString.
 */
public class BrocadeSwitchChildThread extends BaseMetaDataChildThread {
    private Vector aoItems = null;

    /**
     * Typed view of the base driverHandle, assigned at the start of process(). getFileName,
     * startIndicationsThread and generateSwitchDetails all dereference it, so none of them may run
     * on an instance before process() has set it.
     */
    SwitchDriver switchDriverHandle = null;

    /**
     * Rebuilt from field7 of the additional fields at the start of every generateSwitchDetails
     * run, then handed to CIMUtil.getFilterdSwitchList for each fabric. When field7 or the
     * additional fields are absent it stays null, and that null is passed to the filter unchanged.
     */
    private HashMap excludeSwitchWWNListMap = null;

    /**
     * unsubscribeIndications removes the entries whose listeners it closes, so process() starts
     * the indications for that instance again.
     */
    public static HashMap<String, Runnable> indicationServerMap = null;

    /**
     * Passed as the last argument of every postObjects call, to the indication runnable and to the
     * test listener, so all traffic from this collector carries the same source tag.
     */
    public static final String mailSource = "BROCADE";

    /**
     * The three constructors only delegate to the base class; the second also passes this class's
     * name. None of them sets switchDriverHandle, which is filled in by process().
     */
    public BrocadeSwitchChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig,
            Object aoBackupSystemHandle) throws Exception {
        super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
    }

    public BrocadeSwitchChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive)
            throws Exception {
        super(asAppHome, asID, asParentId, ignoreIsActive, BrocadeSwitchChildThread.class.getName());
    }

    public BrocadeSwitchChildThread(String asAppHome, String asID, String asParentID, Object aoConfig,
            Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception {
        super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
    }

    /**
     * Relative path that is appended to CollectorConf.props.getURL(). The combined address goes to
     * the indication runnable and the test listener, and it is quoted in the receiver connection
     * error texts.
     */
    @Override
    protected String getReceiverURL() {
        return "/servlet/switchreceiver";
    }

    @Override
    protected void process() throws Exception {
        // Runs one collection pass. The indication listener is started only after
        // generateSwitchDetails returns normally, which includes its early returns when no agent
        // or no SAN is found. If it throws, the catch blocks below run and no listener is started
        // in this pass. An exception of a type not listed below leaves process() without the
        // summary log lines.
        LogWriter.log.debug(ID + " Entering.");
        switchDriverHandle = (SwitchDriver) driverHandle;
        long startTime = System.currentTimeMillis();
        boolean caughtException = false;
        // status is cleared so that the summary lines at the end report only replies parsed during
        // this pass.
        status = "";
        caughtException = false;
        try {
            generateSwitchDetails();

            /**
             * If Data Collector runs as an agent with 'checkinstall' as FALSE
             */
            if ((System.getProperty("checkinstall") == null) && !standalone) {
                LogWriter.log.info("Running thru agent.");

                // Creation, lookup and insertion all happen under the class lock, the same lock
                // unsubscribeIndications takes. Two collector threads for one instance name
                // therefore cannot both start a listener, and a close cannot interleave with a
                // start. A later pass for a name already in the map reuses the running listener.
                synchronized (BrocadeSwitchChildThread.class) {
                if (indicationServerMap == null) {
                    indicationServerMap = new HashMap<String, Runnable>();
                }
                if (!indicationServerMap.containsKey(switchDriverHandle.getInstanceName())) {
                    LogWriter.log.info("Starting the indication for the instance "
                            + switchDriverHandle.getInstanceName());
                    // The map stores the Runnable rather than the Thread because
                    // unsubscribeIndications needs the SwitchIndicationThread object to call
                    // closeIndicationListener().
                    Runnable objIDThread = startIndicationsThread();
                    indicationServerMap.put(switchDriverHandle.getInstanceName(), objIDThread);
                }
                }
            }

            /**
             * Code to check Indication with test files.
             */
            if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
                // Test replay path, taken only when ValidateUtil.validate equals
                // READ_FILE_DATA_VERBOSE. A listener is built with the same receiver address and
                // source tag as the live indication runnable. Each serialized ALERT instance read
                // from the raw data directory is then wrapped in a CIMEvent and passed to
                // indicationOccured, in file index order.
                RenvizoListener objlistener = new RenvizoListener(masterServerId, switchDriverHandle.getInstanceName(),
                        config, headerConfig, standalone, CollectorConf.props.getURL() + getReceiverURL(),
                        BrocadeSwitchChildThread.mailSource);

                // getCIMInstanceList stops at the first missing index. With ALERT files 0 and 1
                // present and 2 absent, two events are replayed.
                ArrayList objAlertIndicationList = getCIMInstanceList("ALERT");
                for (int k = 0; k < objAlertIndicationList.size(); k++) {
                    CIMEvent event = new CIMEvent((CIMInstance) objAlertIndicationList.get(k));
                    objlistener.indicationOccured(event);
                }

            }

        } catch (DbError aoDbExec) {
            // DbError is wrapped in an Exception for logDbError. The detail text that logDbError
            // builds quotes returnString, the last receiver reply.
            logDbError(new Exception(aoDbExec));
            LogWriter.log.error("Caught a Db Error while saving Switch Details.", aoDbExec);
            caughtException = true;
        } catch (ConnectException aoConExec) {
            // ConnectException is a subclass of IOException, so it must be caught first; the
            // reverse order does not compile. Both go to logError, which gives them the same
            // receiver connectivity texts.
            logError(aoConExec);
            LogWriter.log.error("Caught a ConnectException while saving Switch Details.", aoConExec);
            caughtException = true;
        } catch (IOException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a IOException while saving Switch Details.", aoIOExec);
            caughtException = true;
        } catch (BrocadeSMIAgentAuthenticationException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error(
                    "Caught a BrocadeSMIAgentAuthenticationException while saving Brocade Switch Details.", aoIOExec);
            caughtException = true;
        } catch (BrocadeSMIAgentConnectionException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error(
                    "Caught a BrocadeSMIAgentConnectionException while saving Brocade Switch Details.", aoIOExec);
            caughtException = true;
        } catch (BrocadeSMIAgentTimeoutException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a BrocadeSMIAgentTimeoutException while saving Brocade Switch Details.",
                    aoIOExec);
            caughtException = true;
        } catch (RENVIZODatarcvrConnectionInitException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a RENVIZODatarcvrConnectionInitException while saving Switch Details.",
                    aoIOExec);
            caughtException = true;
        }
        // caughtException records only the exceptions listed above. A pass that returned early
        // because no agent or no SAN was found is still logged as done.
        if (!caughtException) {
            LogWriter.log.info("Done Switch Details Generation!!! " + status);
        } else {
            LogWriter.log.info("The system encountered an issue while generating Switch Details. Will try again later!!! "
                    + status);
            LogWriter.log.error("Return String if any --> " + returnString);
        }
        // The trailing number is the elapsed milliseconds of the whole pass, measured from
        // startTime.
        LogWriter.log.debug(ID + " Exit." + (System.currentTimeMillis() - startTime));
    }

    /**
     * Nothing of this class is released here. CIMOM connections are closed per SAN inside
     * generateSwitchDetails, and indication listeners are closed by unsubscribeIndications.
     */
    @Override
    protected void cleanup() {
    }

    /**
     * Builds one ERROR, DATA_CAPTURE_FAILURE MsgLog for a pass-level failure. The instanceof tests
     * run in order, and the first match sets summary, resolution and detail, so an exception that
     * is also an IOException gets the receiver texts. An exception matching none of them leaves
     * those three fields unset, and only the attached exception describes it. Agent addresses come
     * from getBackupSoftwareHome() of the collector header.
     */
    private void logError(Exception aoExec) {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId,
                "com.renvizo.core.switches.brocade.BrocadeSwitchChildThread", driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(this.getClass()));
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(localhost.getHostName());

        if ((aoExec instanceof ConnectException) || (aoExec instanceof IOException)) {
            msgLog.setSummary("Connection error while trying to connect to the Portal at " + CollectorConf.props.getURL()
                    + getReceiverURL());
            msgLog.setResolution("Please ensure that the data collector server "
                    + localhost.getHostName()
                    + " can communicate with the Portal at "
                    + CollectorConf.props.getURL()
                    + getReceiverURL());
            msgLog.setDetail("Seems like there is a network issue preventing the data collector server "
                    + localhost.getHostName()
                    + " from communicating with the Portal at "
                    + CollectorConf.props.getURL()
                    + getReceiverURL());
        } else if (aoExec instanceof BrocadeSMIAgentConnectionException) {
            msgLog.setSummary("Connection error while trying to connect to Brocade SMI Agent "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setResolution("Please ensure that the data collector server "
                    + localhost.getHostName()
                    + " can communicate with Brocade SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setDetail("Seems like there is a network issue preventing the data collector server "
                    + localhost.getHostName()
                    + " from communicating with Brocade SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        } else if (aoExec instanceof BrocadeSMIAgentAuthenticationException) {
            msgLog.setSummary("Authentication error while trying to connect to Brocade SMI Agent "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setResolution("Please ensure that the credentials configured to communicate with Brocade SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome() + " is valid.");
            msgLog.setDetail("The data collector server "
                    + localhost.getHostName()
                    + " received an authentication error while communicating with Brocade SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome()
                    + ". Please make sure the userId/password that was configured in the Brocade Switch Collector Policy is valid.");
        } else if (aoExec instanceof BrocadeSMIAgentTimeoutException) {
            msgLog.setSummary("Time out error while trying to connect to Brocade SMI Agent "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setResolution("Please ensure that the data collector server "
                    + localhost.getHostName()
                    + " can communicate with Brocade SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setDetail("Seems like there is a network issue preventing the data collector server "
                    + localhost.getHostName()
                    + " from communicating with Brocade SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        }

        // An exception that already is a LogException is attached as it is; any other is wrapped
        // in a new LogException, so the message carries one in both branches.
        if (aoExec instanceof LogException) {
            msgLog.setLogException((LogException) aoExec);
        } else {
            msgLog.setLogException(new LogException(aoExec));
        }

        // Every log helper ends the same way: it logs the message, echoes it to the console only
        // when validate equals OBJECT_RAW_DATA_VERBOSE, and appends it to threadMessages.
        LogWriter.log.info("{}", msgLog);

        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
            // Lets print the log on to the console
            System.out.println();
            System.out.println();
            System.out.println("There was an issue while trying to capture data from Brocade Switch(s)!!!");
            msgLog.printToConsole();
            System.out.println();
        }

        // Add the log message to the threadMessages list
        threadMessages.add(msgLog);
    }

    /**
     * Message for a database failure, with a fixed summary and resolution. Its detail embeds
     * returnString. processReturnString stores the trimmed reply before it throws DbError for an
     * SQLException reply, so the detail quotes the receiver text that caused the error. For
     * example, a reply containing SQLException sets status 999 and appears in full in this detail.
     */
    private void logDbError(Exception aoExec) {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId,
                "com.renvizo.core.switches.brocade.BrocadeSwitchChildThread", driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(this.getClass()));
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(localhost.getHostName());
        msgLog.setSummary("Caught a database error while saving data");
        msgLog.setResolution("There was a database error while saving data. Resolution UNKNOWN");
        // returnString is read at call time, so the detail names whichever reply
        // processReturnString handled last.
        msgLog.setDetail("The Data Collector encountered the following database error \"" + returnString
                + "\" while saving data");

        if (aoExec instanceof LogException) {
            msgLog.setLogException((LogException) aoExec);
        } else {
            msgLog.setLogException(new LogException(aoExec));
        }

        LogWriter.log.info("{}", msgLog);

        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
            // Lets print the log on to the console
            System.out.println();
            System.out.println();
            System.out.println("There was an issue while trying to capture data from from Brocade Switch(s)!!!!");
            msgLog.printToConsole();
            System.out.println();
        }

        // Add the log message to the threadMessages list
        threadMessages.add(msgLog);
    }

    /**
     * WARN-level message with no exception attached, used when the agent returns no agent entries,
     * no SAN entries or a SAN entry that is not a CIMInstance. A null argument leaves the matching
     * field unset; the shown callers always pass null for the detail.
     */
    private void logGenericMessage(String summary, String resolution, String detail) {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId,
                "com.renvizo.core.switches.brocade.BrocadeSwitchChildThread", driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(this.getClass()));
        msgLog.setLevel(MsgConstants.Level.WARN);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(localhost.getHostName());
        // A null argument leaves the matching field unset, so callers can leave out any of the
        // three texts.
        if (summary != null)
            msgLog.setSummary(summary);
        if (resolution != null)
            msgLog.setResolution(resolution);
        if (detail != null)
            msgLog.setDetail(detail);

        LogWriter.log.info("{}", msgLog);

        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
            // Lets print the log on to the console
            System.out.println();
            System.out.println();
            System.out.println("There was an issue while trying to capture data from from Brocade Switch(s)!!!");
            msgLog.printToConsole();
            System.out.println();
        }

        // Add the log message to the threadMessages list
        threadMessages.add(msgLog);
    }

    /**
     * Per-SAN variant of logError, called from the SAN loop's catch. The host name is the
     * deviceManagerName passed in (the agent instance name at the shown call), not the local host.
     * switchObjectId (the SAN object path at that call) is named in the receiver texts when it is
     * not null. The exception is null-checked before it is attached.
     */
    private void logErrorForSwitch(String deviceManagerName, final String switchObjectId, Exception aoExec) {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId,
                "com.renvizo.core.switches.brocade.BrocadeSwitchChildThread", driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(this.getClass()));
        msgLog.setHostName(deviceManagerName);
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        if ((aoExec instanceof ConnectException) || (aoExec instanceof IOException)) {
            // A null switchObjectId selects the shorter receiver summary and detail, which name no
            // object. The agent branches below never mention the object.
            if (switchObjectId != null) {
                msgLog.setSummary("Connection error while trying to connect to the Portal at "
                        + CollectorConf.props.getURL() + getReceiverURL() + " while trying to save data for Brocade Switch "
                        + switchObjectId);
            } else {
                msgLog.setSummary("Connection error while trying to connect to the Portal at "
                        + CollectorConf.props.getURL() + getReceiverURL());
            }
            msgLog.setResolution("Please verify if the data collector can communicate with the Portal at "
                    + CollectorConf.props.getURL() + getReceiverURL());
            if (switchObjectId != null) {
                msgLog.setDetail("Please verify if the data collector can communicate with the Portal at "
                        + CollectorConf.props.getURL() + getReceiverURL()
                        + ", since the data collector at "
                        + localhost.getHostName()
                        + " failed to connect to the portal while trying to save data for the Brocade Switch "
                        + switchObjectId);
            } else {
                msgLog.setDetail("Please verify if the data collector can communicate with the Portal at "
                        + CollectorConf.props.getURL()
                        + getReceiverURL());
            }
        } else if (aoExec instanceof BrocadeSMIAgentConnectionException) {
            msgLog.setSummary("Connection error while trying to connect to Brocade SMI Agent "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setResolution("Please ensure that the data collector server "
                    + localhost.getHostName()
                    + " can communicate with Brocade SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setDetail("Seems like there is a network issue preventing the data collector server "
                    + localhost.getHostName()
                    + " from communicating with Brocade SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        } else if (aoExec instanceof BrocadeSMIAgentAuthenticationException) {
            msgLog.setSummary("Authentication error while trying to connect to Brocade SMI Agent "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setResolution("Please ensure that the credentials configured to communicate with Brocade SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome() + " is valid.");
            msgLog.setDetail("The data collector server "
                    + localhost.getHostName()
                    + " received an authentication error while communicating with Brocade SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome()
                    + ". Please make sure the userId/password that was configured in the Brocade Switch Collector Policy is valid.");
        } else if (aoExec instanceof BrocadeSMIAgentTimeoutException) {
            msgLog.setSummary("Time out error while trying to connect to Brocade SMI Agent "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setResolution("Please ensure that the data collector server "
                    + localhost.getHostName()
                    + " can communicate with Brocade SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
            msgLog.setDetail("Seems like there is a network issue preventing the data collector server "
                    + localhost.getHostName()
                    + " from communicating with Brocade SMI Agent at "
                    + props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        }

        if (aoExec != null) {
            if (aoExec instanceof LogException) {
                msgLog.setLogException((LogException) aoExec);
            } else {
                msgLog.setLogException(new LogException(aoExec));
            }
        }

        LogWriter.log.info("{}", msgLog);

        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
            // Lets print the log on to the console
            System.out.println();
            System.out.println();
            System.out.println("There was an issue while trying to capture data from Brocade Switch(s)!!!");
            msgLog.printToConsole();
            System.out.println();
        }

        // Add the log message to the threadMessages list
        threadMessages.add(msgLog);
    }

    /**
     * Message for a database failure on one object. The summary and detail name switchObjectId,
     * while the resolution and host name use deviceManagerName. The detail quotes returnString, in
     * the same way as logDbError.
     */
    private void logDbErrorForArray(String deviceManagerName, final String switchObjectId, Exception aoExec) {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId,
                "com.renvizo.core.switches.brocade.BrocadeSwitchChildThread", driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(this.getClass()));
        msgLog.setHostName(deviceManagerName);
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setSummary("Caught a database error while saving data for Brocade Switch " + switchObjectId);
        msgLog.setResolution("There was a database error while saving data for Brocade Switch " + deviceManagerName
                + ". Resolution UNKNOWN");
        msgLog.setDetail("The Data Collector encountered the following database error \"" + returnString
                + "\" while saving data for Brocade Switch " + switchObjectId);

        if (aoExec instanceof LogException) {
            msgLog.setLogException((LogException) aoExec);
        } else {
            msgLog.setLogException(new LogException(aoExec));
        }

        LogWriter.log.info("{}", msgLog);

        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
            // Lets print the log on to the console
            System.out.println();
            System.out.println();
            System.out.println("There was an issue while trying to capture data from Brocade Switch!!!");
            msgLog.printToConsole();
            System.out.println();
        }

        // Add the log message to the threadMessages list
        threadMessages.add(msgLog);
    }

    /**
     * Builds the indication runnable from the driver's connection settings: HTTPS flag,
     * credentials, instance name, both default ports and namespace. It also gets the collector
     * config, masterServerId, the standalone flag, the receiver address, the source tag and 701,
     * the same value placed in slot 0 of every post array in generateSwitchDetails. The runnable
     * is started on a new Thread at once.
     */
    private Runnable startIndicationsThread() throws Exception {
        LogWriter.log.info("Inside the block startIndicationsThread");

        Runnable ObjSwitchIndicationRunnable = new SwitchIndicationThread(switchDriverHandle.isUseHttps(),
                (switchDriverHandle.getUserName()), switchDriverHandle.getPassword(),
                (switchDriverHandle.getInstanceName()), (switchDriverHandle
                        .getDefaultHttpPort()), (switchDriverHandle.getDefaultHttpsPort()),
                (switchDriverHandle.getNameSpace()), config, headerConfig, masterServerId, standalone,
                CollectorConf.props.getURL() + getReceiverURL(), BrocadeSwitchChildThread.mailSource, 701);
        // Only the runnable is returned and kept in indicationServerMap; after start, the Thread
        // reference survives only as the ID in the log line.
        Thread objBrocadeSwitchIndicationThread = new Thread(ObjSwitchIndicationRunnable);
        LogWriter.log.info("Indication Thread ID is : " + objBrocadeSwitchIndicationThread.getId());
        objBrocadeSwitchIndicationThread.start();
        LogWriter.log.info("Thread got started");
        return ObjSwitchIndicationRunnable;
    }

    /**
     * @param objectName data type of the response files to read
     * @return Array List of CIMInstance.
     */
    public ArrayList getCIMInstanceList(String objectName) throws Exception {
        // Outside READ_FILE_DATA_VERBOSE mode the list is returned empty without touching the file
        // system. In that mode, files are read at indexes 0, 1, 2 and on until
        // readResponseFromFile returns null, so a gap ends the list. With index 0 missing, nothing
        // is read even if index 1 exists. Each object is cast to CIMInstance, so a file holding
        // another type throws ClassCastException to the caller.
        ArrayList objList = new ArrayList();
        if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
            CIMInstance objInstance = null;
            int i = 0;
            do {
                objInstance = (CIMInstance) readResponseFromFile(objectName, i);
                if (objInstance != null) {
                    objList.add(objInstance);
                }
                i++;
            } while (objInstance != null);
            return objList;
        }
        return objList;
    }

    /**
     * Deserializes one object from the file named by getFileName. A missing file, a read failure
     * or an unknown class is swallowed and gives null, which getCIMInstanceList treats as the end
     * of the sequence.
     */
    public Object readResponseFromFile(String dataType, int params) throws Exception {
        FileInputStream fis = null;
        ObjectInputStream in = null;
        Object obj = null;
        try {
            fis = new FileInputStream(getFileName(dataType, params));
            in = new ObjectInputStream(fis);
            obj = in.readObject();
            in.close();
        } catch (IOException | ClassNotFoundException e) {
            // A missing or unreadable file yields null and ends the sequence.
        } finally {
            // Closing the ObjectInputStream also closes the FileInputStream it wraps. The file
            // stream is closed directly only when the object stream was never created, for example
            // when the stream header could not be read.
            try {
                if (in != null) {
                    in.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                // Nothing more can be done if closing fails.
            }
        }
        return obj;
    }

    /**
     * Builds RENVIZO_HOME/mbs/rawdata/ followed by instance_dataType_index.ser, with every colon
     * in the instance name replaced by an underscore. For example, instance agent1:5989, type
     * ALERT and index 2 give agent1_5989_ALERT_2.ser in that directory. If the RENVIZO_HOME system
     * property is unset, StringBuffer.append writes the text null at the start of the path.
     */
    private String getFileName(String dataType, int params) throws Exception {
        StringBuffer fileName = new StringBuffer();
        fileName.append(System.getProperty("RENVIZO_HOME"));
        fileName.append("/mbs/rawdata/");
        String instanceName = switchDriverHandle.getInstanceName().replaceAll(":", "_");
        fileName.append(instanceName + "_");
        fileName.append(dataType + "_" + params + ".ser");
        LogWriter.log.info("fileName.toString()" + fileName.toString());
        return fileName.toString();
    }

    /**
     * Walks the agent's inventory top down and posts each list as soon as it is read. Each run
     * handles the exclusion list, then agent detection, then post 500. Each SAN follows with 504,
     * each fabric with 505 and each switch with 506, and each returned ID gates the posts below
     * it. After the switch loop come the fabric-level zone and hardware lists, then finish posts
     * 533 per fabric, 532 per SAN and 531 once. Most lookups have their own try, so a failure is
     * logged and the walk continues with that variable's empty initial list.
     */
    public void generateSwitchDetails() throws DbError, Exception {
        Stopwatch objWatch = new Stopwatch();
        Stopwatch objWatch1 = new Stopwatch();
        Stopwatch objWatch2 = new Stopwatch();
        String strInstanceName = switchDriverHandle.getInstanceName();
        CIMInstance objSanInfo = null;
        String strSanObjectId = null;

        // Two argument arrays are reused for the whole run: oaObj2 holds slot 0 plus one value,
        // and oaObj3 holds slot 0 plus up to four. Slots are overwritten in place and not cleared
        // between posts, so a post can carry values left by an earlier one. For example, oaObj3[4]
        // keeps the empty string from the first trunk post for the rest of the run.
        Object[] oaObj2 = new Object[2];
        Object[] oaObj3 = new Object[5];
        oaObj2[0] = new Integer(701);
        oaObj3[0] = new Integer(701);

        // Field7 holds the switch WWN exclusion list and is parsed again on every run, so config
        // changes take effect on the next run. When field7 is absent the map is null.
        excludeSwitchWWNListMap = null;
        if (props.getAdditionalFields() != null && props.getAdditionalFields().getField7() != null){
            String excludeSwitchString = props.getAdditionalFields().getField7();
            // Both branches assign the result of CIMUtil.getSwitchWWNList to the field, so the
            // empty HashMap created first is replaced at once.
            if (excludeSwitchWWNListMap == null){
                excludeSwitchWWNListMap = new HashMap();
                excludeSwitchWWNListMap = CIMUtil.getSwitchWWNList(excludeSwitchString);
            }else{
                excludeSwitchWWNListMap = CIMUtil.getSwitchWWNList(excludeSwitchString);
            }
        }


        // The driver's instance name is set again to the value read at the start, before the agent
        // queries. The queries below also take strInstanceName explicitly.
        switchDriverHandle.setInstanceName(strInstanceName);
        SwitchDriver.AgentType agentType = SwitchDriver.AgentType.BRCD_SMI_AGENT;
        // An empty agent list ends the run before anything is posted, so neither the opening 500
        // post nor the closing 531 post is sent; only a WARN message is queued. A non-empty list
        // whose first entry is not a CIMInstance keeps BRCD_SMI_AGENT.
        ArrayList objAgentList = switchDriverHandle.getAgentInfo(strInstanceName);
        int agentInstancesCount = objAgentList.size();

        if (agentInstancesCount == 0) {
            LogWriter.log.info("The Data Collector was unable to retrieve data from the Brocade SMI Agent: "
                    + switchDriverHandle.getInstanceName());
            logGenericMessage("The Data Collector was unable to retrieve data from the Brocade SMI Agent: "
                    + switchDriverHandle.getInstanceName(), "Please verify that "
                    + switchDriverHandle.getInstanceName()
                    + " is the correct IP Address/name of the Brocade SMI Agent. Please verify that the data collector server "
                    + localhost.getHostName() + " can communicate with " + switchDriverHandle.getInstanceName(), null);
            return;
        } else {
            if (objAgentList.get(0) instanceof CIMInstance) {
                CIMInstance objAgentInfo = (CIMInstance) objAgentList.get(0);
                String version = CIMUtil.extractString(objAgentInfo, "Version");
                LogWriter.log.info("Brocade SMI Agent Version : " + version);
                String mgmtServerVersion = CIMUtil.extractString(objAgentInfo, "ManagementServerVersion");
                LogWriter.log.info("Brocade SMI Agent ManagementServerVersion : " + mgmtServerVersion);
                // Only the first agent entry is inspected, and only when it is a CIMInstance. An
                // agent with a management server version whose version does not start with "120"
                // or "110" is BRCD_DCFM_AGENT, which later chooses the blade path and the software
                // identity source; any other agent keeps BRCD_SMI_AGENT.
                if ((mgmtServerVersion != null && !"".equals(mgmtServerVersion)) && (!version.startsWith("120"))
                        && !version.startsWith("110")) {
                    // Worked cases: Version 14.0 with a non-empty ManagementServerVersion reaches
                    // this line. Version 120.3 or 110.2 keeps BRCD_SMI_AGENT, whatever the
                    // management server version. A null or empty ManagementServerVersion keeps
                    // BRCD_SMI_AGENT for any Version.
                    agentType = SwitchDriver.AgentType.BRCD_DCFM_AGENT;
                    LogWriter.log.info("Brocade SMI Agent is DCFM Integrated SMI Agent");
                }
            }
        }

        // The agent type is stored on the driver before getAllSAN and every later query. The local
        // agentType also selects, for each fabric, the blade path and the software identity
        // source.
        switchDriverHandle.setAgentType(agentType);
        ArrayList objSanList = switchDriverHandle.getAllSAN(strInstanceName);
        LogWriter.log.info("Number Of SAN Instances : " + objSanList.size());
        int aiStgSize = objSanList.size();
        // No SANs ends the run the same way as no agents: a WARN message, and no 500 or 531 post.
        // The agent type has already been set on the driver by this point.
        if (aiStgSize == 0) {
            LogWriter.log.info("The Data Collector was unable to retrieve data from the Brocade SMI Agent: "
                    + switchDriverHandle.getInstanceName());
            logGenericMessage("The Data Collector was unable to retrieve data from the Brocade SMI Agent: "
                    + switchDriverHandle.getInstanceName(), "Please verify that "
                    + switchDriverHandle.getInstanceName()
                    + " is the correct IP Address/name of the Brocade SMI Agent. Please verify that the data collector server "
                    + localhost.getHostName() + " can communicate with " + switchDriverHandle.getInstanceName(), null);
            return;
        }

        // The three IDs keep their last values across iterations. Each is assigned from its own
        // post before it is used, and -1 or 0 counts as a failed save.
        long lSanID = 0;
        long lFabricID = 0;
        long lSwitchID = 0;
        // Opening post of the run, carrying masterServerId. The matching closing post, 531, sends
        // the same value after the SAN loop.
        oaObj2[1] = masterServerId;
        postObjects(oaObj2, "500",
                BrocadeSwitchChildThread.mailSource);
        for (int aiStgNo = 0; aiStgNo < aiStgSize; aiStgNo++) {
            // An entry that is not a CIMInstance is not collected. It only produces a WARN message
            // in the else branch, and the loop moves on to the next index.
            if (objSanList.get(aiStgNo) instanceof CIMInstance) {
                objSanInfo = (CIMInstance) objSanList.get(aiStgNo);
                // The SAN object path is kept outside the try so that the catch can name the
                // failing SAN. It is also set as the mdc_hostnamekey MDC value, so every log line
                // for this SAN carries it; the finally removes it.
                strSanObjectId = CIMUtil.getObjectPath(objSanInfo.getObjectPath().toString());
                try {
                    MDC.put("mdc_hostnamekey", strSanObjectId);

                    // The index string grows into san_fabric and san_fabric_switch forms below and
                    // is passed with every driver query. It is built only from loop indexes, so
                    // the third switch of the second fabric of the first SAN gives 0_1_2.
                    String sanIndexString = Integer.toString(aiStgNo);
                    CIMInstance objSanInstance = (CIMInstance) objSanList.get(aiStgNo);
                    oaObj2[1] = objSanInstance;
                    // The SAN instance itself is posted under 504, and the returned value is taken
                    // as its ID. A result of -1 or 0 skips every fabric of this SAN and its 532
                    // finish post, but the finally still calls closeCIMOMConnection.
                    lSanID = postObjects(oaObj2,
                            "504",
                            BrocadeSwitchChildThread.mailSource);
                    if (lSanID == -1 || lSanID == 0) {
                        LogWriter.log.warn("SAN ID is " + lSanID);
                    }

                    else {
                        // With a valid SAN ID, 501 is posted with that ID. The ID is also placed
                        // in oaObj3[1], which the fabric and switch posts read.
                        oaObj2[1] = new Long(lSanID);
                        postObjects(oaObj2, "501",
                                BrocadeSwitchChildThread.mailSource);
                        oaObj3[1] = new Long(lSanID);
                        LogWriter.log.info("objSanInstance --> : " + objSanInstance.toString());
                        ArrayList objFabricList = new ArrayList();
                        try {
                            // A failed fabric lookup is only logged. The empty list then makes the
                            // fabric loop run zero times, and the SAN finish post still follows.
                            objFabricList = switchDriverHandle.getAllFabricUsingSanInFabric(objSanInstance, sanIndexString);
                        } catch (Exception aoExec) {
                            LogWriter.log.error("Not able to get the Fabric Instance List for SAN : "
                                    + objSanInstance.getObjectPath(), aoExec);
                        }
                        LogWriter.log.info("Number Of Fabric  Instances : " + objFabricList.size());
                        for (int ifab = 0; ifab < objFabricList.size(); ++ifab) {
                            String fabIndexString = Integer.toString(ifab);
                            CIMInstance objFabricInstance = (CIMInstance) objFabricList.get(ifab);
                            oaObj3[1] = new Long(lSanID);
                            oaObj3[2] = objFabricInstance;
                            // Posted with the SAN ID in slot 1 and the fabric instance in slot 2.
                            // A returned -1 or 0 skips this fabric's switches, zones, hardware
                            // lists and 533 finish post, and the loop moves to the next fabric.
                            lFabricID = postObjects(oaObj3,
                                    "505",
                                    BrocadeSwitchChildThread.mailSource);
                            if (lFabricID == -1 || lFabricID == 0) {
                                LogWriter.log.warn("Fabric ID is " + lFabricID);
                            } else {
                                oaObj2[1] = lFabricID;
                                postObjects(oaObj2, "502",
                                        BrocadeSwitchChildThread.mailSource);
                                // The fabric ID is posted under 502 and then stored in oaObj3[2].
                                // It stays there until the switch loop writes the same value into
                                // slot 2 again.
                                oaObj3[2] = new Long(lFabricID);
                                LogWriter.log.info("objFabricInstance --> : " + objFabricInstance.toString());
                                String sanFabString = sanIndexString + "_" + fabIndexString;
                                ArrayList objSwitchList = new ArrayList();
                                try {
                                    // If the switch lookup fails, objSwitchList stays empty. That
                                    // empty list is what the fabric-level queries for physical
                                    // switches, IP addresses, chassis, settings, capabilities and
                                    // software identity then receive.
                                    objSwitchList = switchDriverHandle.getAllSwitchUsingFabric(objFabricInstance,
                                            sanFabString);
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get the Switch Instance List for Fabric : "
                                            + objFabricInstance.getObjectPath(), aoExec);
                                }
                                LogWriter.log.info("Number Of Switch  Instances : " + objSwitchList.size());
                                LogWriter.log.info("Switch  Instances : " + objSwitchList);

                                //Filter out the excluded switches
                                ArrayList objRefinedSwitchInstanceList = CIMUtil.getFilterdSwitchList(excludeSwitchWWNListMap, objSwitchList);
                                // The list returned by CIMUtil.getFilterdSwitchList, given the
                                // exclusion map, replaces objSwitchList unless it is null. From
                                // here on that replaced list is used, both in the per-switch loop
                                // and in every fabric-level switch query after it.
                                if(objRefinedSwitchInstanceList!=null){
                                    objSwitchList = objRefinedSwitchInstanceList;
                                }

                                for (int iswitch = 0; iswitch < objSwitchList.size(); ++iswitch) {
                                    String switchIndexString = Integer.toString(iswitch);
                                    CIMInstance objSwitchInstance = (CIMInstance) objSwitchList.get(iswitch);
                                    // Slots 1 and 2 are reset to the SAN and fabric IDs for every
                                    // switch, because the previous switch's posts left the fabric
                                    // ID in slot 1 and a list in slot 2.
                                    oaObj3[1] = new Long(lSanID);
                                    oaObj3[2] = new Long(lFabricID);
                                    oaObj3[3] = objSwitchInstance;
                                    // If a switch's save returns -1 or 0, the switch gets no port,
                                    // trunk, endpoint or node data and no 534 post. It stays in
                                    // objSwitchList, so the fabric-level queries still receive it.
                                    lSwitchID = postObjects(oaObj3,
                                            "506",
                                            BrocadeSwitchChildThread.mailSource);
                                    if (lSwitchID == -1 || lSwitchID == 0) {
                                        LogWriter.log.warn("SwitchID ID is " + lSwitchID);
                                    } else {
                                        // 503 is posted with the fabric ID, not the switch ID.
                                        oaObj2[1] = lFabricID;
                                        postObjects(oaObj2, "503",
                                                BrocadeSwitchChildThread.mailSource);
                                        // From here to the end of this switch, oaObj3[1] holds the
                                        // fabric ID instead of the SAN ID for every per-switch
                                        // list post.
                                        oaObj3[1] = new Long(lFabricID);

                                        LogWriter.log.info("objSwitchInstance --> : " + objSwitchInstance.toString());
                                        LogWriter.log.info("objSwitchInstance --> : " + objSwitchInstance.toString());

                                        ArrayList objSwitchFcPortList = new ArrayList();
                                        ArrayList objRefinedSwitchPortList = new ArrayList();
                                        ArrayList objSanProtocolEndPointList = new ArrayList();
                                        ArrayList objSanProtocolEndPointUsingSanActiveConnList = new ArrayList();
                                        ArrayList objTrunkList = new ArrayList();
                                        String sanFabSwitchString = sanFabString + "_" + switchIndexString;
                                        try {
                                            // The full logical port list is posted under 508. The
                                            // refined list built next holds only the ports whose
                                            // PortDiscriminator fails CIMUtil.isContainsId with 9,
                                            // and it alone feeds the endpoint, port setting and
                                            // port capability queries. If the query or the post
                                            // throws, the refined list stays empty or partial, and
                                            // those three queries receive it as it is.
                                            objSwitchFcPortList = switchDriverHandle.getAllLogicalPortsUsingSwitch(
                                                    objSwitchInstance, sanFabSwitchString);
                                            oaObj3[2] = objSwitchFcPortList;
                                            postObjects(oaObj3,
                                                    "508",
                                                    BrocadeSwitchChildThread.mailSource);
                                            LogWriter.log.info("objSwitchFcPortList --> : "
                                                    + objSwitchFcPortList.toString());
                                            if (objSwitchFcPortList != null && objSwitchFcPortList.size() > 0) {
                                                for (int k = 0; k < objSwitchFcPortList.size(); k++) {
                                                    CIMInstance objSwitchFcPortInfo = (CIMInstance) objSwitchFcPortList.get(k);
                                                    String strPortDiscriminator = CIMUtil.extractString(objSwitchFcPortInfo,
                                                            "PortDiscriminator");
                                                    if (CIMUtil.isContainsId(strPortDiscriminator, "9")) {
                                                        continue;
                                                    }
                                                    objRefinedSwitchPortList.add(objSwitchFcPortInfo);
                                                }
                                            }

                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get the Port Instance List for Switch : "
                                                    + objSwitchInstance.getObjectPath(), aoExec);
                                        }
                                        LogWriter.log.info("Number Of Switch Fc port Instances : " + objSwitchFcPortList.size());
                                        LogWriter.log.info("Number Of Refined Switch Fc port Instances : " + objRefinedSwitchPortList.size());

                                        // The full port list is released after its sizes are
                                        // logged; only objRefinedSwitchPortList is used below.
                                        objSwitchFcPortList = null;
                                        try {
                                            objTrunkList = switchDriverHandle.getAllTrunkForSwitch(objSwitchInstance,
                                                    sanFabSwitchString);
                                            // The trunk post carries the switch ID in slot 2, the
                                            // trunk list in slot 3 and an empty string in slot 4.
                                            // The per-switch posts after it do not reset slots 3
                                            // and 4, so they carry the trunk list and the empty
                                            // string as well.
                                            oaObj3[2] = lSwitchID;
                                            oaObj3[3] = objTrunkList;
                                            oaObj3[4] = "";
                                            postObjects(oaObj3, "548",
                                                    BrocadeSwitchChildThread.mailSource);
                                            LogWriter.log.info("objTrunkList --> : " + objTrunkList.toString());
                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get the Trunk Instance List for Switch : " + objSwitchInstance.getObjectPath(), aoExec);
                                        }
                                        LogWriter.log.info("Number Of Trunk Instances : " + objTrunkList.size());

                                        try {
                                            // Runs even when the trunk query failed; objTrunkList
                                            // is then the empty list it started as. Slot 2 is
                                            // replaced by the trunk port list, so this post does
                                            // not carry the switch ID.
                                            ArrayList objPortListForTrunkList = switchDriverHandle.getAllPortsListForTrunk(objTrunkList, sanFabSwitchString);
                                            oaObj3[2] = objPortListForTrunkList;
                                            postObjects(oaObj3, "549",
                                                    BrocadeSwitchChildThread.mailSource);
                                            LogWriter.log.info("Number Of ports for the Trunk Instances : " + objPortListForTrunkList.size());
                                            LogWriter.log.info("objPortListForTrunkList --> : " + objPortListForTrunkList.toString());
                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get the Port Instance List for Trunk : " + objSwitchInstance.getObjectPath(), aoExec);
                                        }

                                        try {
                                            // Endpoints are looked up from the refined ports.
                                            // Those endpoints drive the active connection query
                                            // next, and its result feeds both the node port query
                                            // and the switch port query. A failure at any step
                                            // hands an empty list to the steps after it.
                                            objSanProtocolEndPointList = switchDriverHandle.getAllSANProtocolEndPointsForSwitchFcport(
                                                    objRefinedSwitchPortList, sanFabSwitchString);
                                            oaObj3[1] = new Long(lFabricID);
                                            oaObj3[2] = objSanProtocolEndPointList;
                                            postObjects(oaObj3, "511",
                                                    BrocadeSwitchChildThread.mailSource);
                                            LogWriter.log.info("objSanProtocolEndPointList --> : "
                                                    + objSanProtocolEndPointList.toString());
                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get SanProtocolEndPoint List for the Switch"
                                                    + objSwitchInstance.getObjectPath(), aoExec);
                                        }
                                        LogWriter.log.info("Number Of SanProtocolEndPoints for Port Instances : "
                                                + objSanProtocolEndPointList.size());
                                        try {
                                            objSanProtocolEndPointUsingSanActiveConnList = switchDriverHandle.getAllSANProtocolEndPointsUsingSANActiveConnection(
                                                    objSanProtocolEndPointList, sanFabSwitchString);
                                            oaObj3[2] = objSanProtocolEndPointUsingSanActiveConnList;
                                            postObjects(oaObj3, "544",
                                                    BrocadeSwitchChildThread.mailSource);
                                            LogWriter.log.info("objSanProtocolEndPointUsingSanActiveConnList --> : "
                                                    + objSanProtocolEndPointUsingSanActiveConnList.toString());
                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get SanProtocolEndPoint Using SanActiveConnList List for the Switch "
                                                            + objSwitchInstance.getObjectPath(), aoExec);
                                        }
                                        LogWriter.log.info("Number Of SanProtocolEndPoints using active connections Instances : "
                                                        + objSanProtocolEndPointUsingSanActiveConnList.size());

                                        ArrayList objNodeFcPortList = new ArrayList();
                                        try {
                                            // Node FC ports are split on the
                                            // -PhysicalPortObjectPath property: an instance
                                            // without it goes to the physical list, one with it to
                                            // the virtual list. Each non-empty list is posted on
                                            // its own under the same code 513, physical first, and
                                            // an empty half is not posted. For example, 3 ports of
                                            // which 1 carries the property give one post of 2 and
                                            // one post of 1.
                                            objNodeFcPortList = switchDriverHandle.getAllNodeFcPortUsingSANProtocolEndPoints(objSanProtocolEndPointUsingSanActiveConnList, sanFabSwitchString);

                                            ArrayList<CIMInstance> objNodePhysFCPortList = new ArrayList<>();
                                            ArrayList<CIMInstance> objNodeVirtFCPortList = new ArrayList<>();
                                            for (Object o : objNodeFcPortList) {
                                                CIMInstance inst = (CIMInstance) o;
                                                if (inst.getProperty("-PhysicalPortObjectPath") == null) {
                                                    objNodePhysFCPortList.add(inst);
                                                } else {
                                                    objNodeVirtFCPortList.add(inst);
                                                }
                                            }

                                            if (!objNodePhysFCPortList.isEmpty()) {
                                                oaObj3[2] = objNodePhysFCPortList;
                                                postObjects(oaObj3, "513", BrocadeSwitchChildThread.mailSource);
                                            }
                                            LogWriter.log.info("objNodePhysFCPortList --> : " + objNodePhysFCPortList.toString());

                                            if (!objNodeVirtFCPortList.isEmpty()) {
                                                oaObj3[2] = objNodeVirtFCPortList;
                                                postObjects(oaObj3, "513", BrocadeSwitchChildThread.mailSource);
                                            }
                                            LogWriter.log.info("objNodeVirtFCPortList --> : " + objNodeVirtFCPortList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get NodeFcPort List Using SanProtocolEndpoint List for the switch"
                                                            + objSwitchInstance.getObjectPath(), aoExec);
                                        }
                                        LogWriter.log.info("Number Of Node Fcport using active connections Instances : "
                                                        + objNodeFcPortList.size());

                                        try {
                                            // Nodes are looked up from the whole node port list,
                                            // physical and virtual together. The lookup also runs
                                            // when the port query succeeded but the split or its
                                            // posts failed.
                                            ArrayList objNodeList = switchDriverHandle.getAllNodeUsingNodePort(objNodeFcPortList, sanFabSwitchString);
                                            oaObj3[2] = objNodeList;
                                            postObjects(oaObj3, "514",
                                                    BrocadeSwitchChildThread.mailSource);
                                            LogWriter.log.info("Number Of Node using Node Fc port : " + objNodeList.size());
                                            LogWriter.log.info("objNodeList --> : " + objNodeList.toString());
                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get NodeFcPort List Using SanProtocolEndpoint List for the switch"
                                                            + objSwitchInstance.getObjectPath(), aoExec);
                                        }

                                        try {

                                            // The switch-side ports are found from the active
                                            // connection endpoint list, not from the node ports,
                                            // and are posted under 545.
                                            ArrayList objSwitchFcSanProtoPortList = switchDriverHandle.getAllSwitchFcportUsingSANProtocolEndPoints(
                                                    objSanProtocolEndPointUsingSanActiveConnList, sanFabSwitchString);
                                            oaObj3[2] = objSwitchFcSanProtoPortList;
                                            postObjects(oaObj3, "545", BrocadeSwitchChildThread.mailSource);
                                            LogWriter.log.info("Number Of switch fc port using active connections  : " + objSwitchFcSanProtoPortList.size());
                                            LogWriter.log.info("objSwitchFcSanProtoPortList --> : " + objSwitchFcSanProtoPortList.toString());
                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get NodeFcPort List Using SanProtocolEndpoint List for the switch" + objSwitchInstance.getObjectPath(), aoExec);
                                        }
                                        // swicth fc port settings
                                        try {
                                            // Settings and capabilities use the refined port list,
                                            // so ports left out by the PortDiscriminator test get
                                            // neither. Slot 1 is set to the fabric ID again, a
                                            // value it already holds after the switch save.
                                            ArrayList objSwitchFcPortSettingsList = switchDriverHandle.getAllSwitchFcPortSettings(objRefinedSwitchPortList, sanFabSwitchString);
                                            oaObj3[1] = new Long(lFabricID);
                                            oaObj3[2] = objSwitchFcPortSettingsList;
                                            postObjects(oaObj3, "521", BrocadeSwitchChildThread.mailSource);
                                            LogWriter.log.info("Number Of switch fc port settings  : " + objSwitchFcPortSettingsList.size());
                                            LogWriter.log.info("objSwitchFcPortSettingsList --> : " + objSwitchFcPortSettingsList.toString());
                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get the Port Settings List for Switch : " + objSwitchInstance.getObjectPath(), aoExec);
                                        }
                                        //End of Switch port Settings

                                        // Start of the Switch port capabilities
                                        try {
                                            ArrayList objSwitchFcPortCapabilitiesList = switchDriverHandle.getAllSwitchFcPortCapablities(objRefinedSwitchPortList, sanFabSwitchString);
                                            oaObj3[1] = new Long(lFabricID);
                                            oaObj3[2] = objSwitchFcPortCapabilitiesList;
                                            postObjects(oaObj3, "522",
                                                    BrocadeSwitchChildThread.mailSource);
                                            LogWriter.log.info("Number Of switch fc port Capabilities  : " + objSwitchFcPortCapabilitiesList.size());
                                            LogWriter.log.info("objSwitchFcPortCapabilitiesList --> : " + objSwitchFcPortCapabilitiesList.toString());
                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get the Port capabilities List for Switch : " + objSwitchInstance.getObjectPath(), aoExec);
                                        }

                                        // Set the flag for transaction complete startWriteSwitchDetails
                                        oaObj2[1] = lFabricID;
                                        // Per-switch finish post 534, carrying the fabric ID. Each
                                        // lookup above catches its own exceptions, so this post is
                                        // reached for every switch with a valid ID. An exception
                                        // from the 503 post or from this post leaves through the
                                        // SAN catch.
                                        postObjects(oaObj2,
                                                "534",
                                                BrocadeSwitchChildThread.mailSource);
                                    }

                                } // End of the Switch

                                ArrayList zoneSetList = new ArrayList();
                                ArrayList objZoneList = new ArrayList();
                                ArrayList objZoneMemberShipList = new ArrayList();
                                // Slots 1 to 3 are cleared before the fabric-level posts so that
                                // no switch data from the loop is carried into them. Slot 1 gets
                                // the fabric ID only when the zone set query succeeds; if that
                                // query fails, every later fabric-level post carries null in slot
                                // 1.
                                oaObj3[1] = null;
                                oaObj3[2] = null;
                                oaObj3[3] = null;

                                // Zone Set Start
                                try {
                                    // Zone sets feed the zone query, and zones feed the membership
                                    // and zone-alias queries. Each step receives the previous
                                    // step's list, which is empty if that step failed.
                                    zoneSetList = switchDriverHandle.getAllZoneSetInFabric(objFabricInstance,
                                            sanFabString);
                                    oaObj3[1] = new Long(lFabricID);
                                    oaObj3[2] = zoneSetList;
                                    LogWriter.log.info("Number Of Zone Sets  : " + zoneSetList.size());
                                    LogWriter.log.info("objZoneSetList --> : " + zoneSetList.toString());
                                    postObjects(oaObj3, "524", BrocadeSwitchChildThread.mailSource);

                                } catch (Exception aoExec) {
                                    LogWriter.log.error(
                                            "Not able to get ZoneSet List from the fabric"
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }
                                // Zoneset End

                                // Zone capablities start
                                try {
                                    ArrayList objZoneCapablitiesList = switchDriverHandle.getAllZoneCapablitiesInFabric(
                                            objFabricInstance, sanFabString);
                                    oaObj3[2] = objZoneCapablitiesList;
                                    postObjects(oaObj3, "526", BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log.info("Number Of Zone Capablities List  : " + objZoneCapablitiesList.size());
                                    LogWriter.log.info("objZoneCapablitiesList --> : " + objZoneCapablitiesList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get ZoneCapablities from the Fabric "
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }
                                // Zone Capablities end

                                // Zone start
                                try {
                                    objZoneList = switchDriverHandle.getAllZonesInZoneSet(zoneSetList, sanFabString);
                                    oaObj3[2] = objZoneList;
                                    postObjects(oaObj3, "525", BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log.info("Number Of Zone  List  : " + objZoneList.size());
                                    LogWriter.log.info("objZoneList --> : " + objZoneList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get zoneList List uisng zoneSet from the fabric"
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }
                                // Zone End

                                // Zone member ship setting data

                                try {
                                    // The membership data read per zone is posted under 527 here.
                                    // The refined zone-to-member list built below is posted under
                                    // 527 again, so each fabric sends two 527 posts.
                                    objZoneMemberShipList = switchDriverHandle.getAllZonesMemberShipSettingData(
                                            objZoneList, sanFabString);
                                    oaObj3[2] = objZoneMemberShipList;
                                    postObjects(oaObj3, "527", BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log.info("Number Of Zone Member List  : " + objZoneMemberShipList.size());
                                    LogWriter.log.info("objZoneMemberShipList --> : " + objZoneMemberShipList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get ZoneMemberShip using zone List from the fabric: "
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }

                                // Zone alias  using fabric object

                                ArrayList objZoneAliasUsingFabricList = new ArrayList();
                                try {
                                    // Two alias lists are read and neither is posted directly. The
                                    // fabric list supplies alias instances and the members found
                                    // through them. In the per-zone list, each instance's
                                    // getAlias() value is used as a zone ID below.
                                    objZoneAliasUsingFabricList = switchDriverHandle.getAllZoneAliasesInFabric(
                                            objFabricInstance, sanFabString);
                                    LogWriter.log.info("Number Of Zone Alias using fabric instance List  : "
                                            + objZoneAliasUsingFabricList.size());
                                    LogWriter.log.info("objZoneAliasList --> : "
                                            + objZoneAliasUsingFabricList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get ZoneAlias using fabric List from the fabric: "
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }


                                ArrayList objZoneAliasUsingZoneList = new ArrayList();
                                try {
                                    objZoneAliasUsingZoneList = switchDriverHandle.getAllZonesAliasUsingZone(objZoneList,
                                            sanFabString);
                                    LogWriter.log.info("Number Of Zone Alias using zone List  : "
                                            + objZoneAliasUsingZoneList.size());
                                    LogWriter.log.info("objZoneAliasList --> : "
                                            + objZoneAliasUsingZoneList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get ZoneAlias using zone list from the fabric: "
                                            + objFabricInstance.getObjectPath(), aoExec);
                                }

                                ArrayList objZoneMemberUsingZoneAliasList = new ArrayList();
                                try {
                                    objZoneMemberUsingZoneAliasList = switchDriverHandle.getAllZonesMembersUsingZoneAlias(objZoneAliasUsingFabricList,
                                                    sanFabString);
                                    LogWriter.log.info("Number Of Zone member using zone Alias List  : "
                                                    + objZoneMemberUsingZoneAliasList.size());
                                    LogWriter.log.info("objZoneMemberUsingZoneAliasList --> : "
                                            + objZoneMemberUsingZoneAliasList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get ZoneMember using zone Alias from the fabric: "
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }
                                // Maps an alias object path to a list of zone IDs, built from the
                                // per-zone alias list. An alias listed under zones Z1 and Z2 ends
                                // as A mapped to [Z1, Z2]. The same pair listed twice is added
                                // twice.
                                HashMap ZoneAliasInstanceIdToZoneInstanceIdToListMap = new HashMap();
                                // Contains Map of ZoneAliasId to ZoneAlias
                                // Instance
                                HashMap ZoneAliasInstanceIdToZoneAliasInstanceMap = new HashMap();

                                // Map To retrive data faster
                                for (int k = 0; k < objZoneAliasUsingZoneList.size(); k++) {
                                    CIMInstance objZoneAlias = (CIMInstance) objZoneAliasUsingZoneList.get(k);
                                    String zoneAliasObjectId = CIMUtil.getObjectPath(objZoneAlias.getObjectPath().toString());
                                    String zoneObjectId = objZoneAlias.getAlias();
                                    ZoneAliasInstanceIdToZoneAliasInstanceMap.put(zoneAliasObjectId, objZoneAlias);
                                    // The first time an alias key is seen, a new one-element list
                                    // is created. Later occurrences append to that same list, and
                                    // the put stores the same list object again.
                                    if (ZoneAliasInstanceIdToZoneInstanceIdToListMap == null
                                            || !ZoneAliasInstanceIdToZoneInstanceIdToListMap.containsKey(zoneAliasObjectId)) {
                                        ArrayList ZoneList = new ArrayList();
                                        ZoneList.add(zoneObjectId);
                                        ZoneAliasInstanceIdToZoneInstanceIdToListMap.put(zoneAliasObjectId, ZoneList);
                                    }
                                    // If Record already exists
                                    else {
                                        ArrayList ZoneListMap = (ArrayList) ZoneAliasInstanceIdToZoneInstanceIdToListMap.get(zoneAliasObjectId);
                                        ZoneListMap.add(zoneObjectId);
                                        ZoneAliasInstanceIdToZoneInstanceIdToListMap.put(zoneAliasObjectId, ZoneListMap);
                                    }
                                }

                                for (int k = 0; k < objZoneAliasUsingFabricList.size(); k++) {
                                    CIMInstance objZoneAlias = (CIMInstance) objZoneAliasUsingFabricList.get(k);
                                    String zoneAliasObjectId = CIMUtil.getObjectPath(objZoneAlias.getObjectPath().toString());
                                    // Fabric-level aliases are written after the per-zone ones, so
                                    // for a key present in both lists the fabric-level instance is
                                    // the one kept.
                                    ZoneAliasInstanceIdToZoneAliasInstanceMap.put(zoneAliasObjectId, objZoneAlias);
                                    if (ZoneAliasInstanceIdToZoneAliasInstanceMap == null
                                            || !ZoneAliasInstanceIdToZoneAliasInstanceMap.containsKey(zoneAliasObjectId)) {
                                        ZoneAliasInstanceIdToZoneAliasInstanceMap.put(zoneAliasObjectId,
                                                objZoneAlias);
                                    }
                                }

                                // refinedZoneToZoneMemberList gets one copy of each member for
                                // every zone it reaches through its alias, with the alias set to
                                // the zone ID. zoneMemberToZoneAliasList gets one alias entry per
                                // member occurrence, with the alias set to the member's object
                                // path. refinedZoneToZoneMemberMap serves only as a seen-set of
                                // member|zone keys.
                                ArrayList refinedZoneToZoneMemberList = new ArrayList();
                                ArrayList zoneMemberToZoneAliasList = new ArrayList();
                                HashMap refinedZoneToZoneMemberMap = new HashMap();

                                // Worked example: member M found under alias A, with A mapped to
                                // [Z1, Z2], yields M entries aliased Z1 and Z2 and one A entry
                                // aliased M. If M is also found under alias B, with B mapped to
                                // [Z1], the key M|Z1 already exists. No third member entry is
                                // made, but a B entry aliased M is still added.
                                for (int m = 0; m < objZoneMemberUsingZoneAliasList.size(); m++) {
                                    CIMInstance objZoneMember = (CIMInstance) objZoneMemberUsingZoneAliasList.get(m);
                                    String zoneMemberObjectId = CIMUtil.getObjectPath(objZoneMember.getObjectPath().toString());
                                    String zoneAliasId = objZoneMember.getAlias();
                                    // The member's getAlias() value has to equal a key string
                                    // produced by CIMUtil.getObjectPath above for a match. A
                                    // member whose alias matches no key gets no zone entries.
                                    ArrayList zoneObjectIdList = (ArrayList) ZoneAliasInstanceIdToZoneInstanceIdToListMap.get(zoneAliasId);
                                    // Creation of Refined Zone to Zone Member
                                    if (zoneObjectIdList != null) {
                                        for (int j = 0; j < zoneObjectIdList.size(); j++) {
                                            String zoneObjectId = (String) zoneObjectIdList.get(j);
                                            // Joining member and zone with a bar means each
                                            // member-zone pair gives at most one refined entry per
                                            // fabric, however many aliases connect them; the map
                                            // is recreated for each fabric.
                                            String key = zoneMemberObjectId + "|" + zoneObjectId;
                                            if (!refinedZoneToZoneMemberMap.containsKey(key)) {
                                                refinedZoneToZoneMemberMap.put(key, key);
                                                CIMInstance objRefinedZoneMemInst = (CIMInstance) objZoneMember
                                                        .clone();
                                                objRefinedZoneMemInst.setAlias(zoneObjectId);
                                                refinedZoneToZoneMemberList.add(objRefinedZoneMemInst);
                                            }
                                        }
                                    }

                                    // Refined zone alias for the zone member
                                    CIMInstance objZoneAlias = (CIMInstance) ZoneAliasInstanceIdToZoneAliasInstanceMap.get(zoneAliasId);
                                    // The alias instance is looked up with the same key as the
                                    // zone list. The refined alias is appended for each member
                                    // occurrence without a seen-check, so a member reached twice
                                    // through one alias gives two entries.
                                    CIMInstance objRefinedZoneAlias = (CIMInstance) objZoneAlias.clone();
                                    objRefinedZoneAlias.setAlias(zoneMemberObjectId);
                                    zoneMemberToZoneAliasList.add(objRefinedZoneAlias);
                                }
                                LogWriter.log.info("Number Of refinedZoneToZoneMemberList  : "
                                                + refinedZoneToZoneMemberList.size());
                                LogWriter.log.info("Number Of ZoneAliasList  : "
                                        + zoneMemberToZoneAliasList.size());

                                // Zone membership setting data

                                try {
                                    // The refined member list is posted under 527 with slot 1 as
                                    // the zone set step left it. Each of these two posts has its
                                    // own try, so a failure of one stops neither the other nor the
                                    // hardware queries.
                                    oaObj3[2] = refinedZoneToZoneMemberList;
                                    postObjects(oaObj3, "527", BrocadeSwitchChildThread.mailSource);
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to Load ZoneMemberShip using zone List from the fabric: "
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }
                                // End Zone membership setting data

                                // Refined zone aliases

                                try {
                                    oaObj3[2] = zoneMemberToZoneAliasList;
                                    postObjects(oaObj3, "528", BrocadeSwitchChildThread.mailSource);
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to Load Refined Zone Aliases in the fabric: "
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }
                                // End refined zone aliases

                                // End of Zone
                                // Physical switch

                                ArrayList objPhysicalSwitchList = new ArrayList();
                                try {
                                    // Physical switches are read for the filtered switch list.
                                    // They are also the source of the logical-to-physical map for
                                    // IP addresses, and the software identity source when the
                                    // agent type is not BRCD_DCFM_AGENT.
                                    objPhysicalSwitchList = switchDriverHandle.getAllPhysicalSwitchForSwitches(objSwitchList, sanFabString);
                                    oaObj3[2] = objPhysicalSwitchList;
                                    postObjects(oaObj3, "507",
                                            BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log.info("objPhysicalSwitch --> : "
                                            + objPhysicalSwitchList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get the Physical Switch Instance List for Switches : ",
                                                    aoExec);
                                }
                                // IP address
                                try {
                                    ArrayList objIpAddressList = switchDriverHandle.getAllIpAddress(objSwitchList, sanFabString);
                                    ArrayList objRefinedIpAddressList = new ArrayList();
                                    // The map comes from CIMUtil.getGrandParentMap over the
                                    // physical switches and is looked up with each IP instance's
                                    // current alias. The value found replaces the alias, so an
                                    // alias with no entry becomes null.
                                    HashMap objLogicalToPhysicalSwitchMap = CIMUtil
                                            .getGrandParentMap(objPhysicalSwitchList);
                                    for (int ipaddress = 0; ipaddress < objIpAddressList.size(); ipaddress++) {
                                        CIMInstance objIpAddressInstance = (CIMInstance) objIpAddressList.get(ipaddress);
                                        String strAddress = CIMUtil.extractString(objIpAddressInstance, "Address");
                                        if (strAddress != null && !strAddress.startsWith("0.0")) {
                                            String strPhySwitchObjPath = (String) objLogicalToPhysicalSwitchMap
                                                    .get(objIpAddressInstance.getAlias());
                                            objIpAddressInstance.setAlias(strPhySwitchObjPath);
                                            objRefinedIpAddressList.add(objIpAddressInstance);
                                        }
                                    }
                                    oaObj3[2] = objRefinedIpAddressList;
                                    postObjects(oaObj3, "553", BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log.info("objIpAddressList --> : "
                                            + objIpAddressList.toString());
                                    LogWriter.log.info("objIpAddressList size --> : "
                                            + objIpAddressList.size());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get the IP Address List for Switches : ", aoExec);
                                }
                                LogWriter.log.info("Number Of physical Switch  : " + objPhysicalSwitchList.size());
                                // Physical switch FC PORT
                                try {
                                    ArrayList objPhysicalSwitchFcPort = switchDriverHandle.getAllPhysicalPortsUsingSwitch(
                                            objPhysicalSwitchList, sanFabString);
                                    oaObj3[2] = objPhysicalSwitchFcPort;
                                    postObjects(oaObj3, "550",
                                            BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log.info("Number Of physical Switch FC Port  : " + objPhysicalSwitchFcPort.size());
                                    LogWriter.log.info("objPhysicalSwitch --> : " + objPhysicalSwitchList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get the Physical Switch Instance List for Switches : ", aoExec);
                                }
                                // Chassis
                                ArrayList objChassisList = new ArrayList();
                                try {
                                    // Chassis feed the product, blade or blade slot, and physical
                                    // chassis component queries. A failed chassis query passes the
                                    // empty list to all of them.
                                    objChassisList = switchDriverHandle.getAllSwitchInChassis(objSwitchList, sanFabString);
                                    oaObj3[2] = objChassisList;
                                    postObjects(oaObj3, "517", BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log.info("Number Of Switch in chassis  : "
                                            + objChassisList.size());
                                    LogWriter.log.info("objChassisList --> : "
                                            + objChassisList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error(
                                            "Not able to get the Chassis List for Switches : "
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }

                                // End of Chassis
                                // Product
                                try {
                                    // Products are posted under 516 and are not used by any later
                                    // step.
                                    ArrayList objProductList = switchDriverHandle.getAllProductForChassis(objChassisList,
                                            sanFabString);
                                    oaObj3[2] = objProductList;
                                    postObjects(oaObj3, "516",
                                            BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log
                                            .info("Number Of products  : " + objProductList.size());
                                    LogWriter.log.info("objChassisList --> : "
                                            + objProductList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error(
                                            "Not able to get the Chassis List for Switches : "
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }
                                // End of Product
                                // Blade
                                ArrayList objBladeList = new ArrayList();
                                // For BRCD_DCFM_AGENT, blades are read straight from the chassis.
                                // For any other type, blade slots are read first and posted under
                                // 542, and blades are then read from those slots. Both paths post
                                // blades under 518, and objBladeList feeds the port module query
                                // either way.
                                if (agentType == SwitchDriver.AgentType.BRCD_DCFM_AGENT) {



                                    try {
                                        objBladeList = switchDriverHandle.getAllBladesInChassis(objChassisList,
                                                sanFabString);
                                        oaObj3[2] = objBladeList;
                                        postObjects(oaObj3, "518", BrocadeSwitchChildThread.mailSource);
                                        LogWriter.log.info("Number Of blades  : " + objBladeList.size());
                                        LogWriter.log.info("objBladeList --> : " + objBladeList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Blade List for Switches : "
                                                + objFabricInstance.getObjectPath(), aoExec);
                                    }
                                } else {
                                    ArrayList objBladeSlotList = new ArrayList();
                                    try {
                                        objBladeSlotList = switchDriverHandle.getAllBladeSlotInChassis(objChassisList,
                                                sanFabString);
                                        oaObj3[2] = objBladeSlotList;
                                        postObjects(oaObj3, "542",
                                                BrocadeSwitchChildThread.mailSource);
                                        LogWriter.log
                                                .info("Number Of blade slots  : " + objBladeSlotList.size());
                                        LogWriter.log.info("objBladeSlotList --> : "
                                                + objBladeSlotList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error(
                                                "Not able to get the Blade slot List for Switches : "
                                                        + objFabricInstance.getObjectPath(), aoExec);
                                    }
                                    try {
                                        // Runs even when the slot query failed, and then receives
                                        // the empty slot list.
                                        objBladeList = switchDriverHandle.getAllBladesInBladeSlot(objBladeSlotList,
                                                sanFabString);
                                        oaObj3[2] = objBladeList;
                                        postObjects(oaObj3, "518",
                                                BrocadeSwitchChildThread.mailSource);
                                        LogWriter.log.info("Number Of blades  : " + objBladeList.size());
                                        LogWriter.log.info("objBladeList --> : " + objBladeList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Blade List for Switches : "
                                                + objFabricInstance.getObjectPath(), aoExec);
                                    }
                                }
                                // End of Blade

                                // Port Module for the Blades
                                ArrayList objPortModuleList = new ArrayList();
                                try {
                                    // Port modules come from the blades, and switch FC ports come
                                    // from the port modules. Each step receives the previous list,
                                    // even when it is empty.
                                    objPortModuleList = switchDriverHandle.getAllPortModuleForBlade(objBladeList, sanFabString);
                                    LogWriter.log
                                            .info("Number Of port modules  : " + objPortModuleList.size());
                                    oaObj3[2] = objPortModuleList;
                                    postObjects(oaObj3, "523",
                                            BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log.info("objPortModuleList --> : "
                                            + objPortModuleList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get the Blade List for Switches : "
                                            + objFabricInstance.getObjectPath(), aoExec);
                                }
                                // End of the port module for the Blades
                                // Switch Fc port on port module
                                try {
                                    ArrayList objSwitchFcportForPortModuleList = switchDriverHandle.getAllSwitchFcportForPortModule(
                                            objPortModuleList, sanFabString);
                                    oaObj3[2] = objSwitchFcportForPortModuleList;
                                    postObjects(oaObj3, "541", BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log
                                            .info("Number Of Fc port for port modules  : " + objSwitchFcportForPortModuleList.size());
                                    LogWriter.log.info("objSwitchFcportForPortModuleList --> : "
                                            + objSwitchFcportForPortModuleList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log
                                            .error("Not able to get the Blade List for Switches : "
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }
                                // End of Switch Fc port on port module

                                // Phsical Chassis component.
                                ArrayList objPhysicalChassisCompList = new ArrayList();
                                try {
                                    // Physical chassis components feed the fan and power supply
                                    // queries, which in turn feed the two temperature sensor
                                    // queries. The fan and power supply lists are declared outside
                                    // their try blocks so the sensor queries can use them; they
                                    // are empty if their query failed.
                                    objPhysicalChassisCompList = switchDriverHandle.getAllPhysicalChassisComponentForChassis(
                                            objChassisList, sanFabString);
                                    oaObj3[2] = objPhysicalChassisCompList;
                                    postObjects(oaObj3, "540", BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log
                                            .info("Number Of physcial Chassis component  : " + objPhysicalChassisCompList.size());
                                    LogWriter.log
                                            .info("objPhysicalChassisComp --> : " + objPhysicalChassisCompList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get the PhysicalChassis List for Switches : "
                                            + objFabricInstance.getObjectPath(), aoExec);
                                }
                                // End of Physical Chassis
                                // Component
                                // Fan Component
                                ArrayList objFanCompList = new ArrayList();
                                try {
                                    objFanCompList = switchDriverHandle.getAllFanForPhysicalChassis(
                                            objPhysicalChassisCompList, sanFabString);
                                    oaObj3[2] = objFanCompList;
                                    postObjects(oaObj3, "536", BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log
                                            .info("Number Of Fan Component list  : " + objFanCompList.size());
                                    LogWriter.log.info("objFanCompList --> : "
                                            + objFanCompList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error(
                                            "Not able to get the Fan List for Switches : "
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }
                                // End of Fan Component
                                // power supply component
                                ArrayList objPowerSupplyCompList = new ArrayList();
                                try {
                                    objPowerSupplyCompList = switchDriverHandle.getAllPowerSupplyForPhysicalChassis(
                                            objPhysicalChassisCompList, sanFabString);
                                    oaObj3[2] = objPowerSupplyCompList;
                                    postObjects(oaObj3, "537", BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log
                                            .info("Number Of power supply component list  : " + objPowerSupplyCompList.size());
                                    LogWriter.log.info("objPowerSupplyCompList --> : "
                                            + objPowerSupplyCompList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get the PowerSupply List for Switches : "
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }
                                // End of power supply component
                                // Temp sensor for fan
                                try {
                                    ArrayList objTempSensorforFanList = switchDriverHandle.getAllTempSensorForFan(
                                            objFanCompList, sanFabString);
                                    oaObj3[2] = objTempSensorforFanList;
                                    postObjects(oaObj3, "538", BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log.info("Number Of temp sensor for fan  : "
                                            + objTempSensorforFanList.size());
                                    LogWriter.log.info("objTempSensorforFanList --> : "
                                            + objTempSensorforFanList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error(
                                            "Not able to get the Temp Sensor List for Switches : "
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }
                                // End of temp sensor fan
                                // Temp sensor for power supply
                                try {
                                    ArrayList objTempSensorforPowerSupplyList = switchDriverHandle.getAllTempSensorForPowerSupply(objPowerSupplyCompList,
                                                    sanFabString);
                                    oaObj3[2] = objTempSensorforPowerSupplyList;
                                    postObjects(oaObj3, "539", BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log.info("Number Of temp sensor for power supply  : "
                                            + objTempSensorforPowerSupplyList.size());
                                    LogWriter.log.info("objTempSensorforFanList --> : "
                                            + objTempSensorforPowerSupplyList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get the Temp Sensor List for Switches : "
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }
                                // End of temp sensor power supply
                                // start switch settings
                                try {
                                    // Settings and capabilities are read for the filtered logical
                                    // switches, including any switch whose own save returned -1 or
                                    // 0.
                                    ArrayList objSwitchSettingsList = switchDriverHandle.getAllSwitchSettings(objSwitchList, sanFabString);
                                    oaObj3[2] = objSwitchSettingsList;
                                    postObjects(oaObj3, "519", BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log.info("Number Of switch settings  : " + objSwitchSettingsList.size());
                                    LogWriter.log.info("objSwitchSettingsList --> : " + objSwitchSettingsList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get the software settings List for Switches : "
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }

                                // End of switch settings
                                // start switch capabilties

                                try {
                                    ArrayList objSwitchCapablitiesList = switchDriverHandle.getAllSwitchCapablities(objSwitchList, sanFabString);
                                    oaObj3[2] = objSwitchCapablitiesList;
                                    postObjects(oaObj3, "520", BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log.info("Number Of switch capabilties  : " + objSwitchCapablitiesList.size());
                                    LogWriter.log.info("objSwitchCapablitiesList --> : " + objSwitchCapablitiesList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get the software capablities List for Switches : "
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }

                                // End of switch capabilities
                                // start of software identitiy
                                try {
                                    ArrayList objSoftwareSwitchList = new ArrayList();
                                    // The software identity input depends on the agent type.
                                    // BRCD_DCFM_AGENT uses the filtered logical switches; any
                                    // other type uses the physical switches, which are empty if
                                    // the physical switch query failed.
                                    if (agentType == SwitchDriver.AgentType.BRCD_DCFM_AGENT) {
                                        objSoftwareSwitchList = objSwitchList;
                                    } else {
                                        objSoftwareSwitchList = objPhysicalSwitchList;
                                    }

                                    ArrayList objSoftwareIdentityList = switchDriverHandle.getAllSoftwareIdentityForSwitch(objSoftwareSwitchList, sanFabString);
                                    oaObj3[2] = objSoftwareIdentityList;
                                    postObjects(oaObj3, "535",
                                            BrocadeSwitchChildThread.mailSource);
                                    LogWriter.log.info("Number Of software identity  : " + objSoftwareIdentityList.size());
                                    LogWriter.log.info("objSoftwareIdentityList --> : "
                                            + objSoftwareIdentityList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get the software Identity List for Switches : "
                                                    + objFabricInstance.getObjectPath(), aoExec);
                                }
                                // Fabric finish post 533. Only
                                // RENVIZODatarcvrConnectionReadException is absorbed here, as a
                                // warning. Any other exception leaves through the SAN catch and
                                // ends the run.
                                try {
                                    // Set the flag for transaction complete
                                    oaObj2[1] = lFabricID;
                                    LogWriter.log.info("Calling finish fabric transaction: " + lFabricID);
                                    postObjects(oaObj2,
                                            "533",
                                            BrocadeSwitchChildThread.mailSource);
                                } catch (RENVIZODatarcvrConnectionReadException e) {
                                    LogWriter.log.warn(
                                            "RENVIZODatarcvrConnectionReadException thrown while storing finish transaction for fabric "
                                                    + e);
                                }
                            }
                        } // End of the Fabric
                        // SAN finish post 532, reached after every fabric of a SAN that got a
                        // valid ID. The same single exception type is absorbed as for 533.
                        try {
                            // Set the flag for transaction complete
                            oaObj2[1] = lSanID;
                            LogWriter.log.info("Calling finish SAN transaction: " + lSanID);
                            postObjects(oaObj2,
                                    "532",
                                    BrocadeSwitchChildThread.mailSource);
                        } catch (RENVIZODatarcvrConnectionReadException e) {
                            LogWriter.log.warn(
                                    "RENVIZODatarcvrConnectionReadException thrown while storing finish transaction for SAN "
                                            + e);
                        }
                    }
                } catch (Exception aoExec) {
                    // The failure is logged for this SAN and then rethrown. The remaining SANs and
                    // the final 531 post are skipped, and process() receives the exception for its
                    // own handling.
                    logErrorForSwitch(switchDriverHandle.getInstanceName(), strSanObjectId, aoExec);
                    LogWriter.log.error("There was an issue while capturing data for SAN from Brocade SMI Agent: "
                            + strSanObjectId
                            + ". Data collection will move on the capture data for the next SAN from Brocade SMI Agent(if any).");
                    throw aoExec;
                } finally {
                    // Runs for every CIMInstance SAN, whether it succeeded, got no ID or failed.
                    // closeCIMOMConnection is called and the MDC key is removed before the next
                    // SAN's queries run on the same driver.
                    switchDriverHandle.closeCIMOMConnection();
                    MDC.remove("mdc_hostnamekey");
                }
            } else {
                try {
                    // A SAN entry that is not a CIMInstance is only reported, with its toString in
                    // the texts. Any exception while reporting is reduced to an info line, so the
                    // loop continues.
                    Object objSanEntry = objSanList.get(aiStgNo);
                    LogWriter.log.info("The Data Collector was unable to retrieve data for SAN from the Brocade SMI Agent: "
                                    + objSanEntry);
                    logGenericMessage("The Data Collector was unable to retrieve data for SAN from the Brocade SMI Agent: "
                                    + objSanEntry, "Please verify that "
                                    + objSanEntry
                                    + " is the correct IP Address/name of the Brocade SMI Agent. Please verify that the data collector server "
                                    + localhost.getHostName() + " can communicate with " + objSanEntry, null);
                } catch (Exception e) {
                    LogWriter.log.info("please verfiy the Brocade SMI Agent ipaddress: "
                            + switchDriverHandle.getInstanceName());
                }

            }
        }
        // Closing post 531 with masterServerId. It is reached only when every SAN finished without
        // a rethrown exception.
        oaObj2[1] = masterServerId;
        postObjects(oaObj2, "531",
                BrocadeSwitchChildThread.mailSource);

        LogWriter.log.debug("Time Taken to capture all ArrayGroups: " + objWatch1.stop());
        LogWriter.log.debug("Time Taken to capture all Data: " + objWatch2.stop());
    }

    @Override
    protected long processReturnString(String sReturnString) throws DbError {
        // Classifies one receiver reply. The reply is trimmed and kept in returnString, then
        // tested for marker substrings in the order written. The first marker found sets status,
        // so when a reply contains several markers the earlier branch wins. SAN, switch and fabric
        // replies also yield an ID. Other success markers return -1, and so does a reply with no
        // known marker, which also leaves status unchanged.
        LogWriter.log.info("Got output from Servlet --> " + sReturnString);
        // Trimming before storing means returnString and every match work on the reply without
        // surrounding whitespace or line ends.
        sReturnString = sReturnString.trim();
        returnString = sReturnString;
        if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SAN) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SAN;
            // The ID is the text after the first bar, trimmed. A reply ending in |42 gives 42, and
            // one ending in | 17 gives 17. With no bar at all, indexOf gives -1, substring(0) is
            // the whole reply, parsing fails and -1 is returned.
            int index = sReturnString.indexOf("|");
            long lSanID = -1;
            try {
                lSanID = (Long.parseLong(sReturnString.substring(index + 1).trim()));
            } catch (NumberFormatException e) {
                lSanID = -1;
            }
            return lSanID;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH;
            int index = sReturnString.indexOf("|");
            long lSwitchID = -1;
            try {
                lSwitchID = (Long.parseLong(sReturnString.substring(index + 1).trim()));
            } catch (NumberFormatException e) {
                lSwitchID = -1;
            }
            return lSwitchID;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_FABRIC) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_FABRIC;
            int index = sReturnString.indexOf("|");
            long lFabricID = -1;
            try {
                lFabricID = (Long.parseLong(sReturnString.substring(index + 1).trim()));
            } catch (NumberFormatException e) {
                lFabricID = -1;
            }
            return lFabricID;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_LOGICAL_SWITCH_FC_PORT_LIST) != -1) {
            // The remaining success markers only set status; that status text is what process()
            // prints in its summary lines.
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_LOGICAL_SWITCH_FC_PORT_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_PHYSICAL_SWITCH_FC_PORT_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_PHYSICAL_SWITCH_FC_PORT_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_STATS_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_STATS_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_RATE_STATS_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_RATE_STATS_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SAN_PROTOCOL_END_POINT_FOR_FC_PORT_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SAN_PROTOCOL_END_POINT_FOR_FC_PORT_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SAN_ACTIVE_CONNECTION_FOR_FC_PORT_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SAN_ACTIVE_CONNECTION_FOR_FC_PORT_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SAN_PROTOCOL_END_POINT_FOR_NODE_FC_PORT_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SAN_PROTOCOL_END_POINT_FOR_NODE_FC_PORT_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_NODE_FC_PORT_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_NODE_FC_PORT_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_NODE_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_NODE_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_PHYSICAL_SWITCH_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_PHYSICAL_SWITCH_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SOFTWARE_IDENTITY_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SOFTWARE_IDENTITY_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_PRODUCT_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_PRODUCT_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_CHASSIS_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_CHASSIS_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_BLADE_SLOT_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_BLADE_SLOT_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_BLADE_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_BLADE_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_PORT_MODULE_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_PORT_MODULE_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_TOPOLOGY_VIEW_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_TOPOLOGY_VIEW_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_SETTING_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_SETTING_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_CAPABILITIES_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_CAPABILITIES_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_FAN_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_FAN_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_POWER_SUPPLY_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_POWER_SUPPLY_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_TEMP_SENSOR_FAN_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_TEMP_SENSOR_FAN_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_TEMP_SENSOR_POWER_SUPPLY_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_TEMP_SENSOR_POWER_SUPPLY_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_PHYSICAL_CHASSIS_COMP_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_PHYSICAL_CHASSIS_COMP_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_FC_PORT_FOR_PORT_MODULE_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_FC_PORT_FOR_PORT_MODULE_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_FC_PORT_FOR_CONN_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_FC_PORT_FOR_CONN_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_SETTING_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_SETTING_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_SWITCH_FC_PORT_CAPABILITIES_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_SWITCH_FC_PORT_CAPABILITIES_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_ZONE_SET_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_ZONE_SET_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_ZONE_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_ZONE_LIST;
        } else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_ZONE_CAP_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_ZONE_CAP_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_ZONE_MEMBER_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_ZONE_MEMBER_LIST;
        } else if (sReturnString
                .indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_ZONE_ALIAS_LIST) != -1) {
            status = StatusProcessor.CODE_SUCCESS_PERSISTING_ZONE_ALIAS_LIST;
        } else if (sReturnString.indexOf("SQLException") != -1) {
            status = "999";
            throw new DbError(status);
        }
        // Reached by every success marker that carries no ID and by every unrecognized reply.
        return -1;
    }

    @Override
    public String getStatus() {
        return status;
    }

    /**
     * No cache is kept: getCache and getCacheFilename return null, and the setter and clear
     * methods ignore their arguments.
     */
    @Override
    synchronized public Object getCache() {
        return null;
    }

    @Override
    synchronized public void setCache(Object serializedCache) {
    }

    @Override
    public void setCacheTimeout(long timeoutInSecs) {
    }

    @Override
    synchronized public void clearCache(String serverName) {
    }

    @Override
    synchronized public void clearCache() {
    }

    @Override
    protected String getCacheFilename() {
        return null;
    }

    /**
     * Stops the process and then closes the indication listeners.
     */
    @Override
    public void stopProcess() throws Exception {
        // super.stopProcess() runs first; if it throws, unsubscribeIndications is not reached.
        // indicationServerMap is static, so stopping any one instance closes the listeners started
        // by every instance of this class.
        super.stopProcess();
        unsubscribeIndications();
    }

    /**
     * Closes the indication listener of every indication thread started for an instance.
     */
    public void unsubscribeIndications() {
        // Only SwitchIndicationThread entries are closed. Every entry is removed from the map.
        LogWriter.log.info("un-subscribe Indications");
        synchronized (BrocadeSwitchChildThread.class) {
        if (indicationServerMap != null) {
            // Entries are removed through the iterator, which avoids
            // ConcurrentModificationException while walking the HashMap. The map is left empty but
            // not null, so a later process() run starts listeners again.
            Iterator itr = indicationServerMap.keySet().iterator();
            while (itr.hasNext()) {
                String key = (String) itr.next();
                LogWriter.log.info("Closing indications for Instance : " + key);
                Runnable objRunnable = indicationServerMap.get(key);
                // Entries that are not SwitchIndicationThread objects are removed without being
                // closed.
                if (objRunnable instanceof SwitchIndicationThread) {
                    SwitchIndicationThread objSwitchIndicationThread = (SwitchIndicationThread) objRunnable;
                    objSwitchIndicationThread.closeIndicationListener();
                }
                itr.remove();
            }
        } else {
            LogWriter.log.info("indicationServerMap is NULL");
        }
        }
    }

    /**
     * Standalone entry point. It sets the validate flag from the arguments and resolves the local
     * host. If processIndividualChildCollector accepts the arguments, one collector is built with
     * args[1] as its ID and args[0] as its parent ID. Otherwise init(null) loads the configuration
     * and one collector is built for each configured entry.
     */
    public static void main(String[] args) {
        ValidateUtil.initValidateFlag(args);
        try {
            BaseMetaDataChildThread.localhost = StandAloneAppStartUtil.getLocalHost();
            if (StandAloneAppStartUtil.processIndividualChildCollector(args)) {
                // init receives args[0], the same value that is passed as the parent ID below.
                init(args[0]);
                LogWriter.log.info("The localhost is --> " + BaseMetaDataChildThread.localhost);
                new BrocadeSwitchChildThread(BaseMetaDataChildThread.appHome, args[1], args[0], false);
            } else {
                init(null);
                LogWriter.log.info("The localhost is --> " + BaseMetaDataChildThread.localhost);
                List collectors = null;
                if (CollectorConf.props.getMetaDataCollectors() != null) {
                    if (CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null) {
                        collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
                        int aiSize = collectors.size();
                        for (int aiNo = 0; aiNo < aiSize; aiNo++) {
                            // The static mainProps is set to each entry before that entry's
                            // collector is built. Its header supplies the ID (the subsystem ID,
                            // turned into a String by the concatenation) and the parent ID (the
                            // header ID).
                            BaseMetaDataChildThread.mainProps = (MetaDataCollectorsType.MetaDataCollectorType) collectors
                                    .get(aiNo);
                            new BrocadeSwitchChildThread(BaseMetaDataChildThread.appHome, BaseMetaDataChildThread.mainProps
                                    .getCollectorHeader().getSubSystemId()
                                    + "", BaseMetaDataChildThread.mainProps.getCollectorHeader().getID(),
                                    false);
                        }
                    }
                }
            }
        } catch (Throwable aoExec) {
            // Any Throwable, errors included, is printed and swallowed. uninit() and
            // System.exit(0) still run, so the exit status is 0 whether or not collection
            // succeeded.
            aoExec.printStackTrace();
        }
        uninit();
        System.exit(0);
    }
}
