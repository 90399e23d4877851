/*
 * Child thread of the Compellent performance collection. Its three constructors pass their
 * arguments unchanged to the base child thread. Its one override supplies the workers for a
 * driver: a single CompellentPerformanceWorkerThread that shares that driver and the synchronized
 * message vector.
 */
package com.renvizo.core.dell.compellent;

import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.storageProd.dell.compellent.driver.CompellentDriver;

import java.util.Vector;

/**
 * Collects the performance of the arrays of one Enterprise Manager with one
 * CompellentPerformanceWorkerThread.
 */
public class CompellentPerformanceChildThread extends CompellentMetaDataBaseChildThread {

    public CompellentPerformanceChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoDriverHandle)
    throws Exception {
        super(asID, asParentID, aoConfig, aoHeaderConfig, aoDriverHandle);
    }

    public CompellentPerformanceChildThread(String asAppHome, String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle)
    throws Exception {
        super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
    }

    public CompellentPerformanceChildThread(String asAppHome, String asID, String asDataCollectorId, boolean ignoreIsActive, String childType)
    throws Exception {
        super(asAppHome, asID, asDataCollectorId, ignoreIsActive, childType);
    }

    /**
     * Returns a one-element array, so the given driver gets exactly one worker. The worker gets
     * this child's localhost, master server ID, receiver URL and ID, so its transactions go to the
     * same data receiver as the child's.
     */
    @Override
    protected CompellentMetaDataBaseWorkerThread[] createWorkerThreads(CompellentDriver driver, Vector<MsgLog> synchedThreadMessages) {
        return new CompellentMetaDataBaseWorkerThread[] {
            new CompellentPerformanceWorkerThread(localhost, driver, masterServerId, getReceiverURL(), ID, synchedThreadMessages)
        };
    }
}
