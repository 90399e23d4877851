/*
 * Turns a sequence of driver records for logical disks into numbered rows of five fields each.
 * While copying, it keeps running sums of usable and raw capacity in KB. Each instance belongs to
 * one device manager, domain and storage system, and newTransferObject builds an empty object for
 * the same ids, with both totals back at zero.
 */
package com.renvizo.core.hp.hp3Par.dataProtocol;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.dataProtocol.CollectorTransferObject;

public class LogicalDisksTransferObject extends Hp3ParSimpleTransferObject {
	/**
	 * These running totals are never reset, so every copyFromDriver call on the same instance adds
	 * to them, and copying the same extents twice doubles both sums.
	 */
	Long totalUsableCapacity = 0L;
    Long totalRawCapacity = 0L;
	public LogicalDisksTransferObject(Long deviceManagerId, Long domainId,
			Long storageSystemId) {
		super(CollectorTransferObject.TransactionState.DO_TRANSACTION, "Save_3PAR_LDevs", deviceManagerId, domainId, null, storageSystemId);
	}
	
	@Override
	public LogicalDisksTransferObject newTransferObject() {
		return new LogicalDisksTransferObject(getDeviceManagerId(), getDomainId(), getStorageSystemId());
	}

	@Override
	public void copyFromDriver(Iterable<DriverTransferObject> storageExtents) {
		int cnt = 0;
		for (DriverTransferObject storageExtent : storageExtents) {
			addField(cnt, "ldevDeviceIdExt", storageExtent.getString("ldevDeviceIdExt"));
			addField(cnt, "ldevOperationalStatus", storageExtent.getString("ldevOperationalStatus"));
			addField(cnt, "rawCapacityKb", storageExtent.getLong("rawCapacityKb"));
			addField(cnt, "usableCapacityKb", storageExtent.getLong("usableCapacityKb"));
			addField(cnt, "extentStatus", storageExtent.getString("extentStatus"));
			// The capacities are read back through getLong for row cnt, and a null counts as 0.
			// For example, two extents with 100 and null usable KB give a usable total of 100.
			Long usableCapacityKb = getLong(cnt, "usableCapacityKb");
            Long rawCapacityKb = getLong(cnt, "rawCapacityKb");
            totalUsableCapacity += (usableCapacityKb == null ? 0 : usableCapacityKb);
            totalRawCapacity += (rawCapacityKb == null ? 0 : rawCapacityKb);
			cnt++;
		}
	}
	
	public Long getTotalUsableCapacity() {
        return totalUsableCapacity;
    }

    public Long getTotalRawCapacity() {
        return totalRawCapacity;
    }
}
