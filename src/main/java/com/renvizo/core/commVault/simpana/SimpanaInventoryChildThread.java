/*
 * Runs one worker that reads the CommCell inventory through the driver, section by section, and
 * sends each non-empty section to the data receiver. The constructors pass their arguments
 * unchanged to the base child thread, and this class keeps no state of its own.
 */
package com.renvizo.core.commVault.simpana;

import com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriver;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.util.Vector;

/**
 * Collects the inventory of a CommCell: clients, agents, instances, backup sets, subclients, storage
 * policies and copies, deduplication stores, libraries, drive pools, drives and media.
 */
public class SimpanaInventoryChildThread extends SimpanaMetaDataBaseChildThread {

	public SimpanaInventoryChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoDriverHandle)
			throws Exception {
		super(asID, asParentID, aoConfig, aoHeaderConfig, aoDriverHandle);
	}

	public SimpanaInventoryChildThread(String asAppHome, String asID, String asParentID, Object aoConfig, Object aoHeaderConfig,
			Object aoBackupSystemHandle) throws Exception {
		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	public SimpanaInventoryChildThread(String asAppHome, String asID, String asDataCollectorId, boolean abIgnoreIsActive,
			String asChildType) throws Exception {
		super(asAppHome, asID, asDataCollectorId, abIgnoreIsActive, asChildType);
	}

	@Override
	protected SimpanaMetaDataBaseWorkerThread[] createWorkerThreads(SimpanaDriver aoDriver, Vector<MsgLog> aoConfigThreadMessages) {
		return new SimpanaMetaDataBaseWorkerThread[] { new SimpanaMetaDataBaseWorkerThread(localhost, aoDriver,
				masterServerId.longValue(), getReceiverURL(), ID, aoConfigThreadMessages) {
			@Override
			protected void performDeviceCollection() throws Exception {
				// processInventory runs in a fixed order: clients down to subclients, then
				// policies, copies, retention periods and dedup stores, then libraries, drive
				// pools, drives and media for tape, disk and optical, and last the
				// copy-to-drive-pool links, once both ends are known.
				processInventory();
			}
		} };
	}
}
