package com.renvizo.core.dell.compellent;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.dell.compellent.CompellentTransactionType;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.storageProd.dell.compellent.driver.CompellentDriver;

import java.net.InetAddress;
import java.util.Vector;

/**
 * Sends the volume and port statistics of each array of the Enterprise Manager, under the storage
 * array ID the data receiver holds for the array's serial number.
 */
public class CompellentPerformanceWorkerThread extends CompellentMetaDataBaseWorkerThread {

	public CompellentPerformanceWorkerThread(InetAddress localhost, CompellentDriver driverHandle, long masterServerId,
			String receiverURL, String ID, Vector<MsgLog> threadMessages) {
		super(localhost, driverHandle, masterServerId, receiverURL, ID, threadMessages);
	}

	@Override
	protected void collectDeviceData() throws Exception {
		for (DriverTransferObject array : driver.getStorageArrays()) {
			long systemSN = array.getLong("systemSN");
			Long id = getStorageArrayId(CompellentTransactionType.REQUEST_STORAGE_ID, systemSN, null);
			save(CompellentTransactionType.SAVE_VOLUME_STATISTICS, id, driver.getVolumeStatistics(systemSN));
			save(CompellentTransactionType.SAVE_PORT_STATISTICS, id, driver.getPortStatistics(systemSN));
		}
	}
}
