/*
 * Builds its worker as a SimpanaJobsWorkerThread instead of an anonymous worker like the other
 * Simpana child threads. The constructors pass their arguments unchanged to the base child thread.
 */
package com.renvizo.core.commVault.simpana;

import com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriver;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.util.Vector;

/**
 * Collects the CommCell's backup and restore jobs and their media history (SimpanaJobsWorkerThread).
 */
public class SimpanaJobsChildThread extends SimpanaMetaDataBaseChildThread {

	public SimpanaJobsChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoDriverHandle)
			throws Exception {
		super(asID, asParentID, aoConfig, aoHeaderConfig, aoDriverHandle);
	}

	public SimpanaJobsChildThread(String asAppHome, String asID, String asParentID, Object aoConfig, Object aoHeaderConfig,
			Object aoBackupSystemHandle) throws Exception {
		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	public SimpanaJobsChildThread(String asAppHome, String asID, String asDataCollectorId, boolean abIgnoreIsActive,
			String asChildType) throws Exception {
		super(asAppHome, asID, asDataCollectorId, abIgnoreIsActive, asChildType);
	}

	@Override
	protected SimpanaMetaDataBaseWorkerThread[] createWorkerThreads(SimpanaDriver aoDriver, Vector<MsgLog> aoConfigThreadMessages) {
		// The worker gets the same driver, master server id, receiver URL, thread id and config
		// messages as the other Simpana workers; masterServerId must be set first, since longValue
		// is called on it.
		return new SimpanaMetaDataBaseWorkerThread[] { new SimpanaJobsWorkerThread(localhost, aoDriver,
				masterServerId.longValue(), getReceiverURL(), ID, aoConfigThreadMessages) };
	}
}
