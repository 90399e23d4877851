/*
 * Walks every array the driver reports and, for each one, obtains an array id from
 * getStorageArrayId, then saves one batch per transaction type under that id. Most lists come
 * straight from the driver by the array's systemSN. Volumes are gathered by looping over the disk
 * folders, and storage paths and replications by looping over those volumes, so each of these
 * depends on the list fetched before it.
 */
package com.renvizo.core.dell.compellent;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.dell.compellent.CompellentTransactionType;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.storageProd.dell.compellent.driver.CompellentDriver;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Sends the inventory of each array of the Enterprise Manager: the array, its controllers, disk
 * folders, disks, volume folders, volumes (of each disk folder), ports, servers, the storage paths
 * and replications of each volume, and its tiers.
 */
public class CompellentInventoryWorkerThread extends CompellentMetaDataBaseWorkerThread {

	public CompellentInventoryWorkerThread(InetAddress localhost, CompellentDriver driverHandle, long masterServerId,
			String receiverURL, String ID, Vector<MsgLog> threadMessages) {
		super(localhost, driverHandle, masterServerId, receiverURL, ID, threadMessages);
	}

	@Override
	protected void collectDeviceData() throws Exception {
		for (DriverTransferObject array : driver.getStorageArrays()) {
			long systemSN = array.getLong("systemSN");
			// The array record itself goes in as a one-element list, and the id returned keys
			// every later save for this array.
			Long id = getStorageArrayId(CompellentTransactionType.SAVE_STORAGE_ARRAY, systemSN, Collections.singletonList(array));

			save(CompellentTransactionType.SAVE_CONTROLLERS, id, driver.getControllers(systemSN));
			// Kept in a local because the volume loop below reads each folder's diskFolderIndex.
			List<DriverTransferObject> diskFolders = driver.getDiskFolders(systemSN);
			save(CompellentTransactionType.SAVE_DISK_FOLDERS, id, diskFolders);
			save(CompellentTransactionType.SAVE_DISKS, id, driver.getDisks(systemSN));
			save(CompellentTransactionType.SAVE_VOLUME_FOLDERS, id, driver.getVolumeFolders(systemSN));

			// Volumes of all folders go out in one SAVE_VOLUMES batch; with no disk folders an
			// empty list is saved.
			List<DriverTransferObject> volumes = new ArrayList<DriverTransferObject>();
			for (DriverTransferObject diskFolder : diskFolders) {
				volumes.addAll(driver.getVolumes(systemSN, diskFolder.getLong("diskFolderIndex")));
			}
			save(CompellentTransactionType.SAVE_VOLUMES, id, volumes);

			save(CompellentTransactionType.SAVE_FC_PORTS, id, driver.getFibreChannelPorts(systemSN));
			save(CompellentTransactionType.SAVE_ISCSI_ENDPOINTS, id, driver.getiScsiEndpoints(systemSN));
			save(CompellentTransactionType.SAVE_SERVER_FOLDERS, id, driver.getServerFolders(systemSN));
			save(CompellentTransactionType.SAVE_SERVERS, id, driver.getServers(systemSN));

			// Paths and replications are gathered per volume of the merged list, and each list is
			// saved once after the loop.
			List<DriverTransferObject> paths = new ArrayList<DriverTransferObject>();
			List<DriverTransferObject> replications = new ArrayList<DriverTransferObject>();
			for (DriverTransferObject volume : volumes) {
				long volumeIndex = volume.getLong("volumeIndex");
				paths.addAll(driver.getStoragePaths(systemSN, volumeIndex));
				replications.addAll(driver.getReplications(systemSN, volumeIndex));
			}
			save(CompellentTransactionType.SAVE_STORAGE_PATHS, id, paths);
			save(CompellentTransactionType.SAVE_REPLICATIONS, id, replications);

			save(CompellentTransactionType.SAVE_TIER_TYPES, id, driver.getTierTypes(systemSN));
			save(CompellentTransactionType.SAVE_TIER_CLASSES, id, driver.getTierClasses(systemSN));
		}
	}
}
