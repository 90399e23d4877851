package com.renvizo.core.dell.compellent;

import com.renvizo.dc.confGen.config.CollectorHeaderType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.dataProtocol.dell.compellent.CompellentTransactionType;
import com.renvizo.dc.util.dataProtocol.CollectorReceiverObject;
import com.renvizo.dc.util.dataProtocol.CollectorTransferObject;
import com.renvizo.dc.util.dataProtocol.ReceiverCollectorObject;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.storageProd.dell.compellent.driver.CompellentDriver;
import com.zalneren.mbs.common.CollectorMetaDataWorkerThread;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Base of the Compellent worker threads. A worker reads the arrays of one Enterprise Manager (the
 * device manager) through the driver and sends them to the data receiver, one transaction a
 * resource: the storage array by its serial number (the answer holds the array's id), then the
 * rows of the array's resources under that id, each row with every field the driver gives.
 */
public abstract class CompellentMetaDataBaseWorkerThread extends CollectorMetaDataWorkerThread {

	protected final CompellentDriver driver;

	public CompellentMetaDataBaseWorkerThread(InetAddress localhost, CompellentDriver driverHandle, long masterServerId,
			String receiverURL, String ID, Vector<MsgLog> threadMessages) {
		super(localhost, driverHandle, driverHandle.getEnterpriseManagerHostname(), masterServerId, receiverURL, ID, threadMessages);
		this.driver = driverHandle;
	}

	/**
	 * The device manager ID is the subsystem ID configured for the Enterprise Manager; it becomes
	 * this worker's server ID and is set on the header and the driver. -1 when none is configured.
	 */
	public Long initDeviceManagerId(CollectorHeaderType headerConfig) {
		Long deviceManagerId = headerConfig.getSubSystemId();
		if (deviceManagerId == null) {
			deviceManagerId = Long.valueOf(-1L);
		}
		headerConfig.setSubSystemId(deviceManagerId);
		driver.setInstanceId(deviceManagerId.longValue());
		collectorServerId = deviceManagerId.longValue();
		LogWriter.log.info("Enterprise Manager " + deviceAddress + ": deviceManagerID=" + deviceManagerId);
		return deviceManagerId;
	}

	/** Reads what the collection needs from the child configuration: the driver's settings. */
	public void initWorkerThread(MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType childConfig) throws Exception {
		driver.initConfig(childConfig);
	}

	/** A transaction of the type for the Enterprise Manager, its domain and the storage array (when not null). */
	protected CollectorReceiverObject newTransaction(CompellentTransactionType type, Long storageArrayId) {
		CollectorReceiverObject tx = new CollectorReceiverObject();
		tx.setTransactionType(type.name());
		tx.setTransactionState(CollectorTransferObject.TransactionState.DO_TRANSACTION);
		tx.addContext("hostID", collectorServerId);
		tx.addContext("domainID", domainId);
		if (storageArrayId != null) {
			tx.addContext("storageArrayID", storageArrayId);
		}
		return tx;
	}

	/** Adds each row of the driver with its fields in name order. */
	protected void addRows(CollectorReceiverObject tx, List<DriverTransferObject> rows) {
		int row = 0;
		for (DriverTransferObject dto : rows) {
			for (Map.Entry<String, Object> field : new TreeMap<String, Object>(dto).entrySet()) {
				tx.addField(row, field.getKey(), field.getValue());
			}
			row++;
		}
	}

	/** Sends the rows of one resource of the storage array. */
	protected ReceiverCollectorObject save(CompellentTransactionType type, Long storageArrayId, List<DriverTransferObject> rows)
			throws Exception {
		CollectorReceiverObject tx = newTransaction(type, storageArrayId);
		addRows(tx, rows);
		LogWriter.log.info("Sending " + rows.size() + " " + type + " rows of " + deviceAddress + " to data receiver...");
		return sendRows(tx);
	}

	/**
	 * Sends the transaction of the type for the storage array of the serial number (with its row
	 * when one is given) and returns the storage array ID the data receiver answers.
	 */
	protected Long getStorageArrayId(CompellentTransactionType type, long systemSN, List<DriverTransferObject> array) throws Exception {
		CollectorReceiverObject tx = newTransaction(type, null);
		tx.addContext("serialNbr", String.valueOf(systemSN));
		if (array != null) {
			addRows(tx, array);
		}
		List<Map<String, Object>> outputs = sendRows(tx).getOutputs();
		if (outputs == null || outputs.isEmpty() || outputs.get(0).get("storageArrayID") == null) {
			throw new Exception("No storage array id returned from data receiver for Compellent array " + systemSN);
		}
		Long storageArrayId = Long.valueOf(String.valueOf(outputs.get(0).get("storageArrayID")));
		LogWriter.log.info("Compellent array " + systemSN + " has storage array id " + storageArrayId);
		return storageArrayId;
	}
}
