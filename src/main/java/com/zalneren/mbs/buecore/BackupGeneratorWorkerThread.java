/*
 * Posts one backup event captured by a BackupGeneratorChildThread to the data receiver.
 */
package com.zalneren.mbs.buecore;

import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.driver.Driver;
import com.zalneren.mbs.common.BaseBackupGeneratorChildThread;
import com.zalneren.mbs.common.BaseBackupGeneratorWorkerThread;

public class BackupGeneratorWorkerThread extends BaseBackupGeneratorWorkerThread {

	/**
	 * Record type of a backup event at the data receiver.
	 */
	public static final String BACKUP_EVENT_DATA_TYPE = "27";

	private Object[] jobStartParams = null;

	/**
	 * aoJobStartParams are the start parameters of the next capture, posted with the finish
	 * transaction once the last event of the run is sent.
	 */
	public BackupGeneratorWorkerThread(BaseBackupGeneratorChildThread aoParentThreadBase, long asMasterServerId, Object aoItemToProcess,
			Driver aoBackupSystemHandle, boolean abLastJobInRunCycle, Object[] aoJobStartParams) throws Exception {
		super(aoParentThreadBase, asMasterServerId, aoItemToProcess, aoBackupSystemHandle, abLastJobInRunCycle);
		jobStartParams = aoJobStartParams;
	}

	protected void process() throws Exception {
		DataPosterPlugin post = getDataPoster(masterServerId + "|" + "backupevent", BACKUP_EVENT_DATA_TYPE);
		try {
			post.write(itemToProcess);
			post.finishWrite();
			returnString = post.read().trim();
		} finally {
			post.close();
		}
		LogWriter.log.info(masterServerId + " Got output from Servlet --> " + returnString);
		if (returnString.indexOf("SQLException") != -1) {
			dbErrorCnt++;
		} else if (returnString.indexOf("Exception") != -1) {
			errorCnt++;
		}
	}

	protected void cleanup() {
		itemToProcess = null;
	}

	protected Object[] getJobStartParams() {
		return jobStartParams;
	}

	/**
	 * Where a start parameter is missing, the one the receiver gave is kept.
	 */
	protected Object initAndGetDetaultJobStartParams(String asDefaultName) {
		return asDefaultName;
	}
}
