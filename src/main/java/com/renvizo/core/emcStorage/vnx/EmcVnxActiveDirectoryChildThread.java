/*
 * Collects the directory users and groups tied to storage-array quotas and posts them to a
 * receiver servlet. process() takes the inherited driver handle and calls
 * generateActiveDirectoryUserList(). That method probes each configured array through one reused
 * driver instance and folds every quota's security ID into a map from SID to a group flag. If any
 * SIDs were found, it posts a header record, resolves the SIDs through the first subsystem
 * connection, posts the resulting user and group list, and then posts a closing record, each
 * through postObjects(). Replies go through processReturnString(), which sets the shared status
 * and returnString fields and turns an SQLException reply into DbError for process() to record.
 */
package com.renvizo.core.emcStorage.vnx;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionInitException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionWriteException;
import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.MemUsage;
import com.renvizo.dc.util.StandAloneAppStartUtil;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXDriver;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXLDAPUserGroup;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXUserQuota;
import com.renvizo.switchProd.CIMUtil;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*******************************************************************************
 * Collector which gathers Active Directory users for EMC VNX arrays.
 * 
 * Steps taken by this program 1.) Get user quota for all the EMC VNX storage arrays. 2) Get the unique SID from the user quota 3)
 * Get all the AD users against those SIDs.
 *******************************************************************************/
public class EmcVnxActiveDirectoryChildThread extends BaseMetaDataChildThread
{

    /**
     * Used as the post ID for every DataPosterPlugin that postObjects creates.
     */
    public static final String mailSource = "EMCVNX";

    /**
     * Set from the inherited driverHandle at the start of process(). When SIDs were found,
     * generateActiveDirectoryUserList replaces it with the first subsystem connection before the
     * SID lookup.
     */
    private EMCVNXDriver emcVnxDriverHandle = null;

    private boolean overallStatusFailed = false;

    /**
     * Constructor used by main(); both call sites in main pass false for ignoreIsActive.
     */
    public EmcVnxActiveDirectoryChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive) throws Exception
    {
        super(asAppHome, asID, asParentId, ignoreIsActive, EmcVnxActiveDirectoryChildThread.class.getName());
    }
    
    /**
     * @throws Exception
     */
    public EmcVnxActiveDirectoryChildThread(String asAppHome, String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception {
        super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
    }

    /**
     * @throws Exception
     */
    public EmcVnxActiveDirectoryChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception {
        super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getReceiverURL() {
        // Appended to the configured URL in logError's messages; getDataPoster builds its URL from
        // the same path literal, so the two must be changed together.
        return "/servlet/vnxreceiver";
    }

    @Override
    protected void process() throws Exception
    {
        LogWriter.log.debug(ID + " Entering.");
        emcVnxDriverHandle = (EMCVNXDriver) driverHandle;
        long startTime = System.currentTimeMillis();
        boolean caughtException = false;

        // Reset on every run because processReturnString sets status only when a reply carries the
        // success marker or an SQLException.
        status = "";

        // Each caught type is logged and marks the run as failed; any other Exception leaves
        // process() uncaught. ConnectException must be caught before IOException, its superclass,
        // or the later catch would not compile.
        try {
            generateActiveDirectoryUserList();
        } catch (DbError aoDbExec) {
            // logDbError builds its detail from returnString, the last servlet reply, not from the
            // exception passed to it.
            logDbError(new Exception(aoDbExec));
            LogWriter.log.error("Caught a Db Error while saving Active Directory user Details.", aoDbExec);
            caughtException = true;
        } catch (java.net.ConnectException aoConExec) {
            logError(aoConExec);
            LogWriter.log.error("Caught a ConnectException while saving Active Directory user Details.", aoConExec);
            caughtException = true;
        } catch (IOException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a IOException while saving Active Directory user Details.", aoIOExec);
            caughtException = true;
        } catch (RENVIZODatarcvrConnectionWriteException aoIOExec) {
            // logError adds a thread message only for ConnectException or IOException; for any
            // other type it does nothing, leaving only the log line below.
            logError(aoIOExec);
            LogWriter.log.error("Caught a RENVIZODatarcvrConnectionWriteException while saving Active Directory user Details.", aoIOExec);
            caughtException = true;
        } catch (RENVIZODatarcvrConnectionInitException aoIOExec) {
            logError(aoIOExec);
            LogWriter.log.error("Caught a RENVIZODatarcvrConnectionInitException while saving Active Directory user Details.", aoIOExec);
            caughtException = true;
        }

        if (!caughtException) {
            LogWriter.log.info("Done Active Directory user Details Generation!!! " + status);
        } else {
            LogWriter.log.info("The system encountered an issue while generating Active Directory user Details. Will try again later!!! " + status);
            // returnString holds the last trimmed servlet reply stored by processReturnString.
            LogWriter.log.error("Return String if any --> " + returnString);
        }

        // Appends the elapsed run time in milliseconds.
        LogWriter.log.debug(ID + " Exit." + (System.currentTimeMillis() - startTime));

    }

    protected void cleanup()
    {
    }

    /**
     * Failures while reading one array's quotas are caught inside the loop, so one unreachable
     * array does not stop the others. DbError from a rejected post leaves this method and aborts
     * the remaining posts.
     */
    public void generateActiveDirectoryUserList() throws DbError, Exception
    {
        Stopwatch timer1 = new Stopwatch();

        ArrayList<String> emcVnxStorageArrayList = null;

        // Create a new HashMap objSIDMap to store the sids and whether
        // each one belongs to a group.

        HashMap<String, Boolean> objSIDMap = new HashMap<String, Boolean>();

        MemUsage.show("Starting to get all Active Directory Users detail");

        // The configured server address is passed to CIMUtil.getIPAddresses, which returns the
        // array names to probe; the raw address is quoted in the warning if that list is empty.
        String ipAddress = props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress();

        emcVnxStorageArrayList = CIMUtil.getIPAddresses(ipAddress);
        
        // An empty list only warns: the loop does nothing, the SID map stays empty, and the final
        // else branch logs a warning without posting anything.
        if (emcVnxStorageArrayList.size() == 0) {
            logGenericMessage("The Data Collector did not discover any EMC VNX Arrays to probe for User Quotas which has SID. The configured EMC VNX Array list is: " + ipAddress,null,null,MsgConstants.Level.WARN);
        }

        // Based on the ArrayList size, get the User Quota for each individual
        // arrray and add the SID into a HashMap objSIDMap.

        EMCVNXDriver objEMCVNXDriverInstance = null;

        // Get a new instance for the EMC VNX Driver

        objEMCVNXDriverInstance = emcVnxDriverHandle.newInstance();

        // One driver instance serves every array; each pass sets its instance name and the finally
        // block unloads it, so the next pass starts from an unloaded instance.
        for (int aiNo = 0; aiNo < emcVnxStorageArrayList.size(); aiNo++) {

            // Get the InstanceName/IP from the ArrayList and
            // set the Instance variable of the driver.

            String arrayName = emcVnxStorageArrayList.get(aiNo);

            try {

                LogWriter.log.info("Getting the User quota for the VNX Array : " + arrayName);

                // Must come before the quota call, since the instance name selects the array being
                // queried.
                objEMCVNXDriverInstance.setInstanceName(arrayName);

                // Call the getEMCVNXUserQuotas() to get the list of all user quota, associated
                // with a particular VNX Array.
                //
                ArrayList<EMCVNXUserQuota> objUserQuotaList = objEMCVNXDriverInstance.getEMCVNXUserQuotas();

                // If the User List is not null, then for each Quota object, get the SID and
                // add the SID into objSIDMap.
                //
                if (objUserQuotaList != null) {
                    LogWriter.log.info("objUserQuotaList size is : " + objUserQuotaList.size() + " for the Array : " + arrayName);
                    for (EMCVNXUserQuota objUserQuota : objUserQuotaList) {
                        String objSID = objUserQuota.getWinSecurityIds();
                        boolean isGroup = objUserQuota.isGroup();
                        // Keying by SID removes duplicates across arrays, and a later quota's flag
                        // overwrites an earlier one. Example: SID S seen as a user (false) on
                        // array A and then as a group (true) on array B leaves one entry, S mapped
                        // to true.
                        objSIDMap.put(objSID, isGroup);
                    }
                    LogWriter.log.info("objSIDMap size is : " + objSIDMap.size() + " for the Array : " + arrayName);
                }
            } catch (Exception e) {
                // Only the array name is logged. SIDs added from this array before the failure
                // stay in the map.
                LogWriter.log.error("Not able to get User Quota for the VNX Array: " + arrayName);

            } finally {
                // Close the connection and log out.
                // We need to do this irrespective of either we get
                // an exception or not while getting quota for each
                // VNX array.
                LogWriter.log.debug("Unloading the Driver instance for: " + arrayName);
                try
                {
                    // Runs whether or not quota retrieval failed; an unload failure is logged and
                    // swallowed so the loop continues.
                    objEMCVNXDriverInstance.unload();
                } catch (Exception e)
                {
                    LogWriter.log.error("Exception while closing connection for the EMC VNX Array: " + arrayName + e.toString());
                }
            }
        } // End of for loop for each VNX Arrays
        // The map is created above and never set to null, so its size alone decides whether
        // anything is posted.
        if (objSIDMap != null && objSIDMap.size() > 0) {

            LogWriter.log.info("Size of the SID Map is : " + objSIDMap.size());

            HashMap<String, Object> objVNXObjects = new HashMap<String, Object>();

            // postObjects also writes masterServerId ahead of each payload.
            objVNXObjects.put("EMC_VNX_DEV_MGR_ID", masterServerId);

            // Send metadata to the post
            postObjects(objVNXObjects, "554");
            // The same map is reused for all three posts, so it is cleared after each one to keep
            // earlier entries out of the next payload.
            objVNXObjects.clear();

            // Validation mode is on when ValidateUtil.validate is 1 or 2, and only then is console
            // progress printed.
            if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
                System.out.println();
            }
            // Needed extra "\n"
            if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
                System.out.print("\tThis process may take a few minutes...");
                System.out.println();
            }
            // SID resolution uses the first subsystem connection rather than the per-array
            // instance, so subSystemConnections must hold at least one connection.
            emcVnxDriverHandle = (EMCVNXDriver) subSystemConnections.get(0);
            // Call the getEMCVNXADUsersList() to get the list of Users, associated
            // with the SID's as in SID Map.
            objVNXObjects.put("EMC_VNX_DEV_MGR_ID", masterServerId);
            ArrayList<EMCVNXLDAPUserGroup> objUserGrpList = emcVnxDriverHandle.getEMCVNXADUsersList(objSIDMap);
            // The SIDs are no longer needed once the lookup has returned.
            objSIDMap.clear();

            // The list is keyed by the element class name, alongside the manager ID put above.
            objVNXObjects.put(EMCVNXLDAPUserGroup.class.getName(), objUserGrpList);

            // Post the objects
            postObjects(objVNXObjects, "553");
            objVNXObjects.clear();

            // Send metadata to the post
            objVNXObjects.put("EMC_VNX_DEV_MGR_ID", masterServerId);
            // The third post carries only the manager ID, like the first, so the list post sits
            // between two ID-only posts.
            postObjects(objVNXObjects, "555");
            objVNXObjects.clear();
        } else {
            LogWriter.log.warn("objSIDMap is Null or empty. Please check whether Quotas got configured in the VNX arrays or not");
        }

        LogWriter.log.info("Time taken to capture all Active Directory Users: " + timer1.stop());
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
            System.out.print("\nValidation completed for job --> " + this.getClass().getName());//Needed extra "\n"
            if (overallStatusFailed) {
                status = null;
            }
        }       
        MemUsage.show("Done capturing all Active users data");

    }

    @Override
    public String getStatus() {
       // Holds the reply containing the success marker, "999" after an SQLException reply, or the
       // empty string set at the start of process().
       return status;
    }
    
    /**
     * Every message is typed DATA_CAPTURE_FAILURE whatever its level, including the warning for no
     * arrays found. Null parts are left unset. In validation mode it prints FAILED and the message
     * to the console. The message is appended to threadMessages.
     */
    private void logGenericMessage(String summary, String resolution, String detail, MsgConstants.Level level) {
        // masterServerId is unboxed here, so it must be non-null before any message is logged.
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), EmcVnxActiveDirectoryChildThread.class.getName(), driverHandle.getVendorId());
        msgLog.setProbeType(MsgConstants.getProbeTypeName(this.getClass()));
        msgLog.setLevel(level);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        msgLog.setHostName(localhost.getHostName());
        if (summary != null) {
            msgLog.setSummary(summary);
        }     
        if (resolution != null) {
            msgLog.setResolution(resolution);
        }
        if (detail != null) {
            msgLog.setDetail(detail);
        }
        LogWriter.log.info("{}",msgLog);
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
            System.out.print("FAILED\n");
            msgLog.printToConsole();
        }

        threadMessages.add(msgLog);
    }

    private void logError(Exception aoExec)
    {
        // ConnectException is itself an IOException, so the second test covers both; any other
        // exception type than these and the data-receiver connection exceptions produces no message.
        if ((aoExec instanceof java.net.ConnectException) || (aoExec instanceof IOException)
                || (aoExec instanceof RENVIZODatarcvrConnectionInitException) || (aoExec instanceof RENVIZODatarcvrConnectionWriteException))
        {
            String strSummary = "Connection error while trying to connect to the Portal at " + CollectorConf.props.getURL() + getReceiverURL();
            String resolution = "Please ensure that the data collector server " + localhost.getHostName()
                    + " can communicate with the Portal at " + CollectorConf.props.getURL() + getReceiverURL();
            String detail = "Seems like there is a network issue preventing the data collector server " + localhost.getHostName()
                    + " from communicating with the Portal at " + CollectorConf.props.getURL() + getReceiverURL();

            logGenericMessage(strSummary, resolution, detail, MsgConstants.Level.ERROR);
        }
    }

    private void logDbError(Exception aoExec)
    {

        String strSummary = "Caught a database error while saving data";
        String detail;
        String resolution;

        resolution = "There was a database error while saving data. Resolution UNKNOWN";
        // The detail quotes returnString, so it shows whatever reply processReturnString stored
        // before it threw.
        detail = "The Data Collector encountered the following database error \"" + returnString + "\" while saving data";

        logGenericMessage(strSummary, resolution, detail, MsgConstants.Level.ERROR);
    }

    private long postObjects(Object oaData, String objectType) throws DbError, Exception
    {
        long startTime = System.currentTimeMillis();
        DataPosterPlugin post = null;
        try
        {
            // The domain ID is turned into a string with a StringBuilder; compression and the
            // object flag are always on.
            post = getDataPoster(mailSource, true, objectType, true, new StringBuilder().append(headerConfig.getDomainId()).toString());
            
            LogWriter.log.info("Going to POST postObjects. Type: " + objectType);

            // Writes the server ID, then the payload, then finishWrite. The reply is read only
            // after that and is parsed by processReturnString, which may throw DbError.
            post.write(masterServerId);
            ValidateUtil.printObjectContents(oaData);
            post.write(oaData);
            post.finishWrite();

            LogWriter.log.info("Time taken --> " + (System.currentTimeMillis() - startTime));
            LogWriter.log.info("Exit.");
            return processReturnString(post.read());

        }
        catch (Exception aoExec)
        {
            // Rethrown unchanged; the finally block still closes the poster.
            throw aoExec;
        }
        finally
        {
            if (post != null)
            {
                // Closes the poster whether the post succeeded or failed.
                post.close();

                post = null;
            }
        }
    }

    @Override
    protected DataPosterPlugin getDataPoster(String asPostId, boolean asCompressionOn, String asDataType, boolean isObject, String asId) throws Exception {

        // The URL is the configured base plus the same servlet path that getReceiverURL returns;
        // the last argument is passed as it stands.
        return new DataPosterPlugin(CollectorConf.props.getURL() + "/servlet/vnxreceiver", asPostId, asCompressionOn, asDataType, isObject, asId, "THISISTHEMAGICNUMBERTODO");

    }

    @Override
    protected long processReturnString(String sReturnString) throws DbError
    {
        LogWriter.log.info("Got output from Servlet --> " + sReturnString);
        // Trimmed before it is stored and matched, so surrounding whitespace affects neither
        // returnString nor status.
        sReturnString = sReturnString.trim();

        returnString = sReturnString;

        // The checks are substring tests and the success marker is tested first, so a reply
        // holding both the marker and "SQLException" counts as success. A reply holding neither
        // leaves status unchanged.
        if (sReturnString.indexOf("SUCCESS_PERSISTING_START_TRANS_EMC_VNX_LDAP_SUR_GRP") != -1) {
            status = sReturnString;
        }
        else if (sReturnString.indexOf("SQLException") != -1)
        {
            status = "999";
            // Thrown out through postObjects and generateActiveDirectoryUserList to process(),
            // where the DbError catch records it, so any later posts are skipped.
            throw new DbError(status);
        }


        // Always returns -1; postObjects passes it on and no caller in this class uses it.
        return -1;
    }

    /**
     * The cache hooks do nothing: getCache returns null, the setters and clearers are empty, and
     * getCacheFilename returns null.
     */
    public synchronized Object getCache() {
        return null;
    }

    public synchronized void setCache(Object poCache) {
    }

    public void setCacheTimeout(long plTimeoutInSecs) {
    }

    public synchronized void clearCache(String host) {
    }

    public synchronized void clearCache() {
    }

    protected String getCacheFilename() {
        // we don't want a cache
        return null;
    }

    public static void main(String[] args) {

        // Must run first, because every later validation-mode check reads ValidateUtil.validate.
        ValidateUtil.initValidateFlag(args);

        try {
            // Set before any collector is built, since logError and logGenericMessage read
            // localhost.
            localhost = StandAloneAppStartUtil.getLocalHost();
            // On the single-collector path, args[0] is both the init argument and the parent ID,
            // and args[1] is the collector ID.
            if (StandAloneAppStartUtil.processIndividualChildCollector(args)) {
                // if we are here, then it means that we are asked to run
                // only one individual instance of this collector
                init(args[0]);
                LogWriter.log.info("The localhost is --> " + localhost);
                // The new instance is not kept; main relies on the constructor call alone.
                new EmcVnxActiveDirectoryChildThread(appHome, args[1], args[0], false);
            } else {
                // if we are here, then it means that we are asked to
                // run ALL configured collectors
                init(null);
                LogWriter.log.info("The localhost is --> " + localhost);
                List<MetaDataCollectorsType.MetaDataCollectorType> collectors = null;
                // Both levels are null-checked; if no collectors are configured, nothing is
                // constructed.
                if ((CollectorConf.props.getMetaDataCollectors() != null) && (CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null))
                {
                    collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
                    int aiSize = collectors.size();
                    for (int aiNo = 0; aiNo < aiSize; aiNo++)
                    {
                        // The static mainProps is set before each constructor call; each collector
                        // uses its subsystem ID as the ID and its header ID as the parent.
                        mainProps = collectors.get(aiNo);

                        new EmcVnxActiveDirectoryChildThread(appHome, mainProps.getCollectorHeader().getSubSystemId() + "", mainProps.getCollectorHeader().getID(), false);
                    }
                }
            }
        } catch (Throwable aoExec) {
            // Catching Throwable ensures that uninit and exit still run after any failure.
            aoExec.printStackTrace();
        }
        uninit();
        // Exits with status 0 even when a collector failed.
        System.exit(0);
    }
}
