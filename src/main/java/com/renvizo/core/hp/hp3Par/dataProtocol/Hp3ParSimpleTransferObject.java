package com.renvizo.core.hp.hp3Par.dataProtocol;

import com.renvizo.dc.framework.common.dataProtocol.Attribute;
import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.dataProtocol.CollectorReceiverObject;

/**
 * One 3PAR transaction of a type for the device manager (host), domain and storage system, whose
 * rows are copied from the driver's transfer objects; the worker sends it in batches of
 * getBatchSize rows, a fresh object (newTransferObject) a batch.
 */
public abstract class Hp3ParSimpleTransferObject extends CollectorReceiverObject {
	private static final int BATCH_SIZE = 1000;

	protected Hp3ParSimpleTransferObject(TransactionState transactionState, String transactionType, Long deviceManagerId,
			Long domainId, Long instanceId, Long storageSystemId) {
		super(transactionState, transactionType, deviceManagerId, domainId, instanceId, storageSystemId);
	}

	public Long getDeviceManagerId() {
		return (Long) getContext("hostID");
	}

	public Long getDomainId() {
		return (Long) getContext("domainID");
	}

	public Long getStorageSystemId() {
		return (Long) getContext("storageSystemID");
	}

	public int getBatchSize() {
		return BATCH_SIZE;
	}

	public int getCount() {
		return getFields().size();
	}

	/** The value of the field of row number row, or null. */
	public Long getLong(int row, String name) {
		Attribute a = getFields().get(row).getAttribute(name);
		return a == null ? null : (Long) a.getValue();
	}

	public abstract Hp3ParSimpleTransferObject newTransferObject();

	public abstract void copyFromDriver(Iterable<DriverTransferObject> data);
}
