/*
 * Forwards each of its three construction paths unchanged to CompellentMetaDataBaseChildThread.
 * Its only own work is createWorkerThreads, which supplies a one-element worker array holding a
 * CompellentInventoryWorkerThread built for the driver it is given.
 */
package com.renvizo.core.dell.compellent;

import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.storageProd.dell.compellent.driver.CompellentDriver;

import java.util.Vector;

/**
 * Collects the inventory of the arrays of one Enterprise Manager with one
 * CompellentInventoryWorkerThread.
 */
public class CompellentInventoryChildThread extends CompellentMetaDataBaseChildThread {

    public CompellentInventoryChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoDriverHandle)
    throws Exception {
        super(asID, asParentID, aoConfig, aoHeaderConfig, aoDriverHandle);
    }

    public CompellentInventoryChildThread(String asAppHome, String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle)
    throws Exception {
        super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
    }

    public CompellentInventoryChildThread(String asAppHome, String asID, String asDataCollectorId, boolean ignoreIsActive, String childType)
    throws Exception {
        super(asAppHome, asID, asDataCollectorId, ignoreIsActive, childType);
    }

    /**
     * The worker takes this child's localhost, masterServerId, receiver URL and ID, together with
     * the driver and message vector passed in, so its saves go out under this child's receiver and
     * id.
     */
    @Override
    protected CompellentMetaDataBaseWorkerThread[] createWorkerThreads(CompellentDriver driver, Vector<MsgLog> synchedThreadMessages) {
        return new CompellentMetaDataBaseWorkerThread[] {
            new CompellentInventoryWorkerThread(localhost, driver, masterServerId, getReceiverURL(), ID, synchedThreadMessages)
        };
    }
}
