/*
 * Drives periodic collection of Symmetrix array performance data. process() loops until stopped,
 * and each pass calls generateStorageArrayDetails(), which reads the sampling interval from the
 * collection schedule, gets a driver instance per storage array and hands each array to a worker.
 * In standalone or checkinstall mode the worker runs on the calling thread; otherwise workers go
 * to the thread pool, which process() reinitialises every pass and which is waited on before the
 * pass ends. main builds one instance either for the entity named on the command line or for each
 * configured metadata collector, then uninitialises and exits.
 */
package com.renvizo.core.emcStorage;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionInitException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionWriteException;
import com.renvizo.dc.util.CrontabSchedule;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.MemUsage;
import com.renvizo.dc.util.StandAloneAppStartUtil;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.storageAdaptor.StorageDriver;
import com.renvizo.storageProd.emc.EMC6StorageArray;
import com.renvizo.storageProd.emc.symmetrix.EMC6SymDriver;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/**
 * The <u>EmcSymmetrixStorageArrayPerfChildThread</u> class has all the methods to generate EMC Symmetrix array performance data using the EMC 
 * driver.
 * 
 *  
 */
public class EmcSymmetrixStorageArrayPerfChildThread extends EmcStorageArrayChildThread
{
    public EmcSymmetrixStorageArrayPerfChildThread(String ID, String masterServerId, Object config, Object headerConfig, 
            Object backupSystemHandle) throws Exception
    {
        super(ID, masterServerId, config, headerConfig, backupSystemHandle);
    }

    //Consturctor used for stand alone systems only!
    public EmcSymmetrixStorageArrayPerfChildThread(String appHome, String sEMC6Entity, String masterServerID, boolean runOnce)
        throws Exception
    {
        super(appHome, sEMC6Entity, masterServerID, runOnce, EmcSymmetrixStorageArrayPerfChildThread.class.getName());
    }

    public EmcSymmetrixStorageArrayPerfChildThread(String appHome, String ID, String masterServerId, Object config, Object headerConfig, 
            Object backupSystemHandle) throws Exception
    {
        super(appHome, ID, masterServerId, config, headerConfig, backupSystemHandle);
    }

    @Override
    protected void setProbeTypeInMsgLog(MsgLog msglog)
    {
        msglog.setProbeType("EMC Symmetrix Performance Child Thread");
    }

    @Override
    protected void process() throws Exception
    {
        // The generic driver handle is cast once per call to process() and is then used by
        // generateStorageArrayDetails() as the factory for per-array driver instances.
        storageDriverHandle = (StorageDriver) this.driverHandle;
        while (!stopThread)
        {
            this.setThreadLastActivityTime(System.currentTimeMillis());

            LogWriter.log.debug(ID + " Entering process loop.");

            long startTime = System.currentTimeMillis();
            boolean caughtException = false;
            status = "";

            caughtException = false;
            // initThreadPool() runs on every pass, before any worker is assigned to the pool in
            // generateStorageArrayDetails().
            initThreadPool();

            // Only the five exception types below are caught and logged so that the loop
            // continues; any other exception leaves process() and ends the loop. ConnectException
            // is a subclass of IOException, so its catch must come first for that branch to be
            // reachable.
            try
            {
                generateStorageArrayDetails();
            }
            catch (DbError aoDbExec)
            {
                logDbError(new Exception(aoDbExec));
                LogWriter.log.error("Caught a Db Error while saving EMC Symmetrix performance Details.", aoDbExec);
                caughtException = true;
            }
            catch (ConnectException aoConExec)
            {

                logError(aoConExec);
                LogWriter.log.error("Caught a ConnectException while saving EMC Symmetrix performance Details.", aoConExec);
                caughtException = true;
            }
            catch (IOException aoIOExec)
            {
                logError(aoIOExec);
                LogWriter.log.error("Caught a IOException while saving EMC Symmetrix performance Details.", aoIOExec);
                caughtException = true;
            }
            catch (RENVIZODatarcvrConnectionWriteException aoIOExec)
            {
                logError(aoIOExec);
                LogWriter.log.error("Caught a RENVIZODatarcvrConnectionWriteException while saving EMC Symmetrix performance Details.", aoIOExec);
                caughtException = true;
            }
            catch (RENVIZODatarcvrConnectionInitException aoIOExec)
            {
                logError(aoIOExec);
                LogWriter.log.error("Caught a RENVIZODatarcvrConnectionInitException while saving EMC Symmetrix performance Details.", aoIOExec);
                caughtException = true;
            }
            // status is set to empty at the top of the pass, and generateStorageArrayDetails()
            // copies a worker's status into it only for workers run on the calling thread.
            if (!caughtException)
            {
                LogWriter.log.info("Done EMC Symmetrix performance Details Generation!!! " + status);
            }
            else
            {
                LogWriter.log.info(
                        "The system encountered an issue while generating EMC Symmetrix performance Details. Will try again later!!! " + status);
                LogWriter.log.error("Return String if any --> " + returnString);
            }

            LogWriter.log.debug(ID + " Exiting process loop." + (System.currentTimeMillis() - startTime));

            // With runOnce the loop ends after this single pass instead of repeating.
            if (runOnce)
            {
                stopThread = true;
            }
        }
    }


    /**
     * get all the array related information
     * @throws java.lang.Exception
     */
    @Override
    public void generateStorageArrayDetails() throws DbError, Exception
    {
        int iCnt = 0;
        boolean bOverallStatusFailed = false;
        Stopwatch timer1 = new Stopwatch();

        // to see how much / what kind of memory was consumed ...
        MemUsage.show("Starting to capture all the EMC Symmetrix performance Data");

        CrontabSchedule tab = new CrontabSchedule(this.config.getSchedule());
        // Default in minutes, used whenever the schedule's minutes field cannot be parsed.
        int samplingInterval = 15;
        try
        {
            // we assume that the minutes field of the collection schedule is of format */x
            // where x is the sampling interval in minutes.
            String freq = tab.getMinutes();
            freq = freq.substring(2, freq.length());
            samplingInterval = Integer.parseInt(freq);
        }
        catch (Exception e)
        {
            LogWriter.log.error("Could not extract frequency out of schedule : " + this.config.getSchedule());
            LogWriter.log.error("Will use frequency of : " + samplingInterval);
        }

        ArrayList stgArrList = getAllStorageArrays();
        // A null list ends the call before the timer and closing memory log, while an empty list
        // runs the loop zero times and still waits on the pool.
        if (stgArrList == null) { return; }

        int aiSize = stgArrList.size();
        EMC6StorageArray stgArray = null;
        EMC6SymDriver emc6SymmetrixDriver = null;

        for (iCnt = 0; iCnt < aiSize; iCnt++)
        {
            stgArray = (EMC6StorageArray) stgArrList.get(iCnt);
            // Console output appears only in the two verbose validation modes; the server name is
            // shown before the array name when it is non-blank.
            if ((ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) || (ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE))
            {
                System.out.println();
                if ((stgArray.getServer() != null) && (stgArray.getServer().trim().length() > 0))
                {
                    System.out.print("\tProcessing data for " + stgArray.getServer() + "(" + stgArray.getName() + "): ");
                }
                else
                {
                    System.out.print("\tProcessing data for " + stgArray.getName() + ": ");
                }
            }
            // Each array gets a driver obtained from newInstance() on the shared handle,
            // initialised before the worker is built.
            emc6SymmetrixDriver = (EMC6SymDriver) storageDriverHandle.newInstance();
            emc6SymmetrixDriver.init();

            // Standalone runs, and runs with the checkinstall system property set, process arrays
            // one by one on this thread by calling run() directly rather than through the pool.
            if (standalone || (System.getProperty("checkinstall") != null))
            {
                EmcSymmetrixStorageArrayPerfWorkerThread workerThread = new EmcSymmetrixStorageArrayPerfWorkerThread(emc6SymmetrixDriver,
                        threadMessages, stgArray, this.masterServerId, 
                        headerConfig.getDomainId(), localhost, -1);
                // since -1 has been passed here the worker uses its default sampling interval of 10 seconds
                workerThread.run();
                // Status is overwritten per array, so after the loop it reflects the last array
                // processed, while a failure on any array is remembered in bOverallStatusFailed.
                status = workerThread.getStatus();
                if (workerThread.isOverallStatusFailed())
                {
                    bOverallStatusFailed = true;
                }
            }
            else
            {
                // The schedule's interval is passed in minutes and the worker converts it to
                // seconds, so 15 becomes 900.
                EmcSymmetrixStorageArrayPerfWorkerThread workerThread = new EmcSymmetrixStorageArrayPerfWorkerThread(emc6SymmetrixDriver,
                        threadMessages, stgArray, this.masterServerId, 
                        headerConfig.getDomainId(), localhost, samplingInterval);
                threadPool.assign(workerThread);
            }
        }

        // This is local mode ...
        if (!standalone && (threadPool != null))
        {
            // wait for all the assigned threads to complete their processing
            LogWriter.log.info("The worker threads have been started for collecting array performance information . Wait for completion of all threads before next cycle.");
            // Blocks until every worker assigned in the loop has finished, so one pass's
            // collection completes before process() starts the next.
            threadPool.waitDone();
            LogWriter.log.info("All threads in pool have completed processing.");
        }

        LogWriter.log.info("Time taken to capture performance data for all " + "EMC Symmetrix Storage Systems: " + timer1.stop());

        if ((ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) ||
            (ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE))
        {
            System.out.print("\nValidation completed for job --> " + this.getClass().getName());
            // In validation mode a failed array clears status to null, which process() then
            // appends to its log line as "null".
            if (bOverallStatusFailed)
            {
                status = null;
            }
        }

        MemUsage.show("Done capturing performance data for all EMC Symmetrix Arrays");
    }

    /**
     * ValidateUtil.initValidateFlag runs first so that the verbose modes checked in
     * generateStorageArrayDetails() are set. When the arguments name an individual collector,
     * args[0] is both the init argument and the master server id and args[1] is the entity;
     * otherwise each configured metadata collector supplies its subsystem id and collector id. The
     * constructed objects are not kept.
     */
    public static void main(String args[])
    {
        ValidateUtil.initValidateFlag(args);

        try
        {
            localhost = StandAloneAppStartUtil.getLocalHost();

            if (StandAloneAppStartUtil.processIndividualChildCollector(args))
            {
                init(args[0]);
                LogWriter.log.info("The localhost is --> " + localhost);
                new EmcSymmetrixStorageArrayPerfChildThread(appHome, args[1], args[0], false);
            }
            else
            {
                init(null);
                LogWriter.log.info("The localhost is --> " + localhost);

                List metaDataCollectorList = null;

                if ((CollectorConf.props.getMetaDataCollectors() != null) &&
                    (CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null))
                {
                    metaDataCollectorList = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();

                    int aiSize = metaDataCollectorList.size();

                    for (int iCnt = 0; iCnt < aiSize; iCnt++)
                    {
                        mainProps = (MetaDataCollectorsType.MetaDataCollectorType) metaDataCollectorList.get(iCnt);
                        new EmcSymmetrixStorageArrayPerfChildThread(appHome, mainProps.getCollectorHeader().getSubSystemId() + "", mainProps.getCollectorHeader().getID(), false);
                    }
                }
            }
        }
        catch (Throwable aoExec)
        {
            // Throwables are only printed; uninit() and System.exit(0) run afterwards in every
            // case, so the exit status is 0 even on failure.
            aoExec.printStackTrace();
        }

        uninit();
        System.exit(0);

    }
}
