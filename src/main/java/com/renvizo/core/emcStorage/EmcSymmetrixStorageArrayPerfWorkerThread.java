/*
 * Collects and uploads performance data for one Symmetrix array. processArray() first looks up the
 * array's portal id with getStorageArrayID(). If the id is neither -1 nor 0, it starts a LUN task
 * and a port task on two threads, each with its own driver from newInstance(), then handles the
 * port results before the LUN results. Each non-empty result list is sent as three posts, and
 * missing data or an array the portal does not know is reported through logGenericMessage().
 */
package com.renvizo.core.emcStorage;

import com.renvizo.core.DataPostReturn;
import com.renvizo.core.PerfDataPostUtil;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.driver.storageAdaptor.PerformanceData;
import com.renvizo.driver.storageAdaptor.StorageDriver;
import com.renvizo.storageProd.emc.EMC6StorageArray;

import java.net.InetAddress;
import java.util.List;

/**
 * The <u>EmcSymmetrixStorageArrayPerfWorkerThread</u> class has all the methods to generate EMC Symmetrix array performance data using the EMC driver.
 * 
 */
public class EmcSymmetrixStorageArrayPerfWorkerThread extends EmcStorageArrayWorkerThread
{
    /** Sampling interval in seconds. */
    private final int samplingInterval;

    EmcSymmetrixStorageArrayPerfWorkerThread(StorageDriver emcStorageDriverHandle, List threadMessages, EMC6StorageArray stgArray,
            long masterServerID, long domainID, InetAddress localhost, int samplingInterval)
    {
        super(emcStorageDriverHandle, threadMessages, "Symmetrix", stgArray, masterServerID, domainID, localhost);

        /* Nb: sampling interval from DC configuration is in minutes, but the driver expects it in seconds, so multiply the value
        by 60. If sampling interval = -1, a default of 10 seconds is used. */
        this.samplingInterval = (samplingInterval == -1) ? 10 : (samplingInterval * 60);
    }

    /**
     * Sends the array's object id and serial number with code "131" and returns the posted result
     * as the array id; the post status is kept in status, where later posts overwrite it.
     */
    protected long getStorageArrayID() throws Exception, DbError
    {
        final Object[] objectsPayload = new Object[2];
        objectsPayload[0] = this.stgArray.getObjectID();
        objectsPayload[1] = this.stgArray.getSerialNumber();

        LogWriter.log.debug(String.format("Looking storage array id for array object ID:%s, serial Number: %s", 
                this.stgArray.getObjectID(), this.stgArray.getSerialNumber()));

        final DataPostReturn result = PerfDataPostUtil.postObjects(this.domainId, this.masterServerId, objectsPayload, "131");
        this.status = result.getStatus();
        return result.getResult();
    }
    
    /**
     * Each call gets and initialises a driver from its own newInstance() call, so the LUN and port
     * tasks running at the same time are not handed the worker's own handle.
     */
    private EmcSymmetrixArrayPerfTask createPerformanceDataCollectionThread(final long storageArrayID,
            final PerformanceObjectType type) throws Exception
    {
        // open a new driver session for each task.
        final StorageDriver driver = emcStorageDriverHandle.newInstance();
        driver.init();

        // The array id is passed in string form together with the array's object id and the
        // interval already converted to seconds.
        final EmcSymmetrixArrayPerfTask perfTask = new EmcSymmetrixArrayPerfTask(driver, type, String.valueOf(storageArrayID),
                stgArray.getObjectID(), samplingInterval);
        
        return perfTask;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void processArray() throws DbError, Exception
    {
        final long storageArrayID = getStorageArrayID();
        // -1 and 0 are both treated as not found in the portal, which sends control to the else
        // branch that only logs.
        if (storageArrayID != -1 && storageArrayID != 0)
        {
            LogWriter.log.info("Starting collection of LUN performance data for array : " + this.emcStorageDriverHandle.getInstanceName());

            final EmcSymmetrixArrayPerfTask lunPerfTask = createPerformanceDataCollectionThread(storageArrayID,
                    PerformanceObjectType.LUN);
            // Both tasks are started before either is joined, so the two driver calls run
            // concurrently.
            final Thread lunPerfThread = new Thread(lunPerfTask);
            lunPerfThread.start();

            LogWriter.log.info("Starting collection of port performance data for array : " + this.emcStorageDriverHandle.getInstanceName());

            final EmcSymmetrixArrayPerfTask portPerfTask = createPerformanceDataCollectionThread(storageArrayID,
                    PerformanceObjectType.PORT);
            final Thread portPerfThread = new Thread(portPerfTask);
            portPerfThread.start();

            // The port task is joined first; join also makes the task's stored list and exception
            // visible to this thread.
            portPerfThread.join();

            final Exception portPerfException = portPerfTask.getException();
            if (portPerfException != null)
            {
                LogWriter.log.error("An error happened while capturing EMC Symmetrix port performance data...", portPerfException);
            }

            // A port failure discards any list, so the posting branch below is skipped; with no
            // exception, a null or empty list falls to the warning branch.
            final List<? extends PerformanceData> portPerfDataList = (portPerfException == null) ? portPerfTask.getPerformanceDataList() : null;

            LogWriter.log.debug("Finished collecting port performance data. Retrieved "
                    + (portPerfDataList == null ? 0 : portPerfDataList.size()) + " objects.");

            // LUN results are handled after the port results, whatever the port outcome.
            final Object[] objectsPayload = new Object[2];
            DataPostReturn result = null;

            // Port data goes out as three posts with the array id in slot 0: first with a null
            // list under "134", then the list under "137", then null again under "135". Each post
            // overwrites status, so only the last post's status survives.
            if (portPerfDataList != null && !portPerfDataList.isEmpty())
            {
                LogWriter.log.debug("Sending port performance data to the portal.");

                objectsPayload[0] = storageArrayID;
                objectsPayload[1] = null;
                result = PerfDataPostUtil.postObjects(objectsPayload, "134", 
                        this.domainId, this.masterServerId);
                status = result.getStatus();

                objectsPayload[1] = portPerfDataList;
                result = PerfDataPostUtil.postObjects(objectsPayload, "137", 
                        this.domainId, this.masterServerId);
                status = result.getStatus();

                objectsPayload[1] = null;
                result = PerfDataPostUtil.postObjects(objectsPayload, "135", 
                        this.domainId, this.masterServerId);
                status = result.getStatus();

                LogWriter.log.debug("Finished sending port performance data to the portal.");
            }
            else if (portPerfException == null)
            {
                // Reached only when the port task succeeded but returned nothing; a failed port
                // task was already logged and skips both branches.
                LogWriter.log.info("The Data Collector was unable to retrieve port performance data from the Storage Array: "
                        + emcStorageDriverHandle.getInstanceName());

                logGenericMessage("The Data Collector was unable to retrieve port performance data from the Storage Array "
                        + emcStorageDriverHandle.getInstanceName(),
                        "Please verify that "
                                + emcStorageDriverHandle.getInstanceName()
                                + " is the correct IP Address/name:Port Address of the Storage Array. Please verify that the data collector server "
                                + localhost.getHostName() + " can communicate with " + emcStorageDriverHandle.getInstanceName(), null);
            }

            // The LUN task has kept running while the port data was handled; wait for it here.
            lunPerfThread.join();

            // A LUN failure is thrown at once, so if both tasks failed the port exception is only
            // logged and never thrown.
            final Exception lunPerfException = lunPerfTask.getException();
            if (lunPerfException != null)
            {
                LogWriter.log.error("An error happened while capturing EMC Symmetrix LUN performance data...", lunPerfException);
                throw lunPerfException;
            }

            final List<? extends PerformanceData> lunPerfDataList = lunPerfTask.getPerformanceDataList();

            LogWriter.log.debug("Finished collecting LUN performance data. Retrieved "
                    + (lunPerfDataList == null ? 0 : lunPerfDataList.size()) + " objects.");

            // Same three-post sequence as for ports, with codes "132", "136" and "133";
            // objectsPayload is reused, so slots 0 and 1 are reset before each step.
            if (lunPerfDataList != null && !lunPerfDataList.isEmpty())
            {
                LogWriter.log.debug("Sending LUN performance data to the portal.");

                objectsPayload[0] = storageArrayID;
                objectsPayload[1] = null;
                result = PerfDataPostUtil.postObjects(objectsPayload, "132", 
                        this.domainId, this.masterServerId);
                status = result.getStatus();

                objectsPayload[1] = lunPerfDataList;
                result = PerfDataPostUtil.postObjects(objectsPayload, "136", 
                        this.domainId, this.masterServerId);
                status = result.getStatus();

                objectsPayload[1] = null;
                result = PerfDataPostUtil.postObjects(objectsPayload, "133", 
                        this.domainId, this.masterServerId);
                status = result.getStatus();

                LogWriter.log.debug("Finished sending LUN performance data to the portal.");
            }
            else
            {
                // Covers a null or empty LUN list from a task that raised no exception.
                LogWriter.log.info("The Data Collector was unable to retrieve LUN performance data from the Storage Array: "
                        + emcStorageDriverHandle.getInstanceName());

                logGenericMessage("The Data Collector was unable to retrieve LUN performance data from the Storage Array "
                        + emcStorageDriverHandle.getInstanceName(),
                        "Please verify that "
                                + emcStorageDriverHandle.getInstanceName()
                                + " is the correct IP Address/name:Port Address of the Storage Array. Please verify that the data collector server "
                                + localhost.getHostName() + " can communicate with " + emcStorageDriverHandle.getInstanceName(), null);
            }

            // A port failure is rethrown only after the LUN data has been posted, so a port error
            // never prevents the LUN upload.
            if (portPerfException != null)
            {
                throw portPerfException;
            }
        }
        else
        {
            // Nothing is collected for an array the portal does not know, and no exception is
            // thrown, so processArray() returns normally.
            LogWriter.log.error("Unable to find the Storage Array "
                    + emcStorageDriverHandle.getInstanceName()
                    + " in the portal database.");

            logGenericMessage("The Data Collector was unable to find the Storage Array "
                    + emcStorageDriverHandle.getInstanceName() + " in the portal database.", "Please verify that "
                    + emcStorageDriverHandle.getInstanceName()
                    + " is the correct IP Address/name:Port Address of the Storage Array. Please verify that the data collector server "
                    + localhost.getHostName() + " can communicate with " + emcStorageDriverHandle.getInstanceName(), null);
        }
    }
}
