/*
 * Watches for TSM process-start lines of BACKUP STORAGE POOL operations and hands each one to its
 * own TSM5StgPoolBackupMessageHandler thread. All handlers write into the single stgPoolBackupJobs
 * queue that consumers get from getStgPoolBackupJobs. Handlers come from a pool that is pre-filled
 * and topped up, and each one serves a single process, because a Thread can be started only once.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.tsm5;

import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMMessage;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMMessageNotifier;
import com.renvizo.dc.util.BlockedQueue;
import com.renvizo.dc.util.LogWriter;

import java.util.ArrayList;

/**
 * <p>This class will capture events related to StgPool Backups </p>
 */

public class TSM5StgPoolBackupMessageProcessor extends Thread {

    // ================================================================================
    //  private variables
    // ================================================================================

    private BlockedQueue stgPoolBackupJobs    = null;
    /**
     * Receives every ANR0984I message; a null from remove() ends run.
     */
    private BlockedQueue messageQueue             = null;
    private TSMMessageNotifier messageNotifier    = null;
    /**
     * Unstarted handlers; one is taken for each backup and never returned.
     */
    private ArrayList poolOfHandlers          = null;
    private transient TSM5Driver driver                        = null;

    // ================================================================================
    //  Class Constructors
    // ================================================================================

    /**
     * Constructor.
     */

    public TSM5StgPoolBackupMessageProcessor(TSM5Driver driver) {
        this.driver = driver;
        this.stgPoolBackupJobs    = new BlockedQueue();
        this.messageQueue             = new BlockedQueue();
        this.messageNotifier          = TSMMessageNotifier.getInstance();

        this.poolOfHandlers           = new ArrayList();
        // Handlers are built ahead of time, so the subscriptions in their constructor are active
        // before any process is assigned.
        for (int aiNo = 0; aiNo < 10; aiNo++) {
            this.poolOfHandlers.add(new TSM5StgPoolBackupMessageHandler());
        }

        this.messageNotifier.subscribe(this.messageQueue, "ANR0984I");
    }

    public void run() {

        TSMMessage message = null;
        while (true) {
            try {
                message = (TSMMessage) this.messageQueue.remove();
                if (message != null) {
                    LogWriter.log.info("Got Event --> " + message.getMessage());
                } else {
                    LogWriter.log.info("messageQueue.close().");
                    return;
                }

                // Only real backups pass: the line must begin with ANR0984I, must not be a PREVIEW
                // run, and must name BACKUP STORAGE POOL.
                if (message.getMessage().startsWith("ANR0984I") == false || message.getMessage().indexOf(" (PREVIEW) ") != -1 || message.getMessage().indexOf("BACKUP STORAGE POOL") == -1) {
                    continue;
                }


                int pool_capacity = 5;
                // When fewer than 5 handlers remain, the pool is topped back up to 10, so 4 left
                // adds 6.
                if (this.poolOfHandlers.size() < pool_capacity) {
                    int aiSize = 10 - this.poolOfHandlers.size();
                    for (int aiNo = 0; aiNo < aiSize; aiNo++) {
                        this.poolOfHandlers.add(new TSM5StgPoolBackupMessageHandler());
                    }
                }

                // The handler leaves the pool before setup, so one whose processInitialMessage
                // throws is dropped without being started, and the exception is only logged.
                TSM5StgPoolBackupMessageHandler handler = (TSM5StgPoolBackupMessageHandler) this.poolOfHandlers.remove(0);

                // Setup must come before start because run reads the record that
                // processInitialMessage creates.
                handler.processInitialMessage(message, this.stgPoolBackupJobs, this.driver);
                handler.start();

            } catch (Exception aoExec) {
                LogWriter.log.error("Caught an Exception while Init Capturing of StgPool Backup Details!!!", aoExec);
            }
        }
    }

    /**
     * Method to return blocking queue for StgPool backup jobs.
     */
    public BlockedQueue getStgPoolBackupJobs() {
        // The hash code in the log shows which queue instance a consumer received.
        LogWriter.log.info("Got request for StgPoolBackupJobs Queue --> " + this.stgPoolBackupJobs.hashCode());
        return this.stgPoolBackupJobs;
    }

    /**
     * Method to set blocking queue for StgPool backup jobs.
     */
    public void setStgPoolBackupJobs(BlockedQueue foStgPoolBackupJobs) {
        // Only handlers set up after this call get the new queue; running handlers keep the one
        // they were given.
        this.stgPoolBackupJobs = foStgPoolBackupJobs;
    }
}
