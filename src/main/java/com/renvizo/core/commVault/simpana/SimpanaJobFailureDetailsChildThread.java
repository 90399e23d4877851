/*
 * Runs one worker that asks the receiver for the jobs still waiting for their file lists. For each
 * group of at most MAX_ROWS job ids, it asks the driver for each job's client and reads that job's
 * failed files. The worker sends all of them as one skipped-files transaction, for example calling
 * the driver with 1000, 1000 and 500 ids for 2500 jobs.
 */
package com.renvizo.core.commVault.simpana;

import com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriver;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.util.Vector;

/**
 * Collects the files that the CommCell's backup jobs failed to back up, for the jobs whose file lists
 * the data receiver still waits for.
 */
public class SimpanaJobFailureDetailsChildThread extends SimpanaMetaDataBaseChildThread {

	public SimpanaJobFailureDetailsChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoDriverHandle)
			throws Exception {
		super(asID, asParentID, aoConfig, aoHeaderConfig, aoDriverHandle);
	}

	public SimpanaJobFailureDetailsChildThread(String asAppHome, String asID, String asParentID, Object aoConfig, Object aoHeaderConfig,
			Object aoBackupSystemHandle) throws Exception {
		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	public SimpanaJobFailureDetailsChildThread(String asAppHome, String asID, String asDataCollectorId, boolean abIgnoreIsActive,
			String asChildType) throws Exception {
		super(asAppHome, asID, asDataCollectorId, abIgnoreIsActive, asChildType);
	}

	@Override
	protected SimpanaMetaDataBaseWorkerThread[] createWorkerThreads(SimpanaDriver aoDriver, Vector<MsgLog> aoConfigThreadMessages) {
		return new SimpanaMetaDataBaseWorkerThread[] { new SimpanaMetaDataBaseWorkerThread(localhost, aoDriver,
				masterServerId.longValue(), getReceiverURL(), ID, aoConfigThreadMessages) {
			@Override
			protected void performDeviceCollection() throws Exception {
				// This worker collects no jobs, so jobIds stays empty; because it is not
				// independent, the job ids come only from the receiver's remaining-jobs cursor.
				processJobFailures();
			}
		} };
	}
}
