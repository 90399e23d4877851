package com.renvizo.driver.storageAdaptor.emc.clariion;

import com.renvizo.driver.storageAdaptor.APTStorage;

/**
 * Capacity and subscription figures of one Clariion storage pool. Each capacity is a block count
 * (long) and a gigabyte value (float), held as separate properties. Setting one does not update
 * the other in this interface.
 */
public interface EMCClariionStoragePool extends APTStorage
{

	/** The available capacity in blocks. */
	public long getAvailableCapacityInBlocks();

	public void setAvailableCapacityInBlocks(long availableCapacityInBlocks);

	/** The available capacity in gb. */
	public float getAvailableCapacityInGb();

	public void setAvailableCapacityInGb(float availableCapacityInGb);

	/** The consumed capacity in blocks. */
	public long getConsumedCapacityInBlocks();

	public void setConsumedCapacityInBlocks(long consumedCapacityInBlocks);

	/** The consumed capacity in gb. */
	public float getConsumedCapacityInGb();

	public void setConsumedCapacityInGb(float consumedCapacityInGb);

	/** The description. */
	public String getDescription();

	public void setDescription(String description);

	/** The disk type. */
	public String getDiskType();

	public void setDiskType(String diskType);

	/** The over subscribed by blocks. */
	public float getOverSubscribedByBlocks();

	public void setOverSubscribedByBlocks(long overSubscribedByBlocks);

	/** The over subscribed by gb. */
	public float getOverSubscribedByGb();

	public void setOverSubscribedByGb(float overSubscribedByGb);

	/** The percent full threshold. */
	public int getPercentFullThreshold();

	/**
	 * The threshold is an int, so it holds whole percents only. Percent subscribed is a float.
	 */
	public void setPercentFullThreshold(int percentFullThreshold);

	/** The percent subscribed. */
	public float getPercentSubscribed();

	public void setPercentSubscribed(float percentSubscribed);

	/** The raid type. */
	public String getRaidType();

	public void setRaidType(String raidType);

	/** The raw capacity in blocks. */
	public long getRawCapacityInBlocks();

	public void setRawCapacityInBlocks(long rawCapacityInBlocks);

	/** The raw capacity in gb. */
	public float getRawCapacityInGb();

	public void setRawCapacityInGb(float rawCapacityInGb);

	/** The state. */
	public String getState();

	public void setState(String state);

	/** The status. */
	public String getStatus();

	public void setStatus(String status);

	/** The thin pool id. */
	public int getThinPoolID();

	public void setThinPoolID(int thinPoolID);

	/** The thin pool name. */
	public String getThinPoolName();

	public void setThinPoolName(String thinPoolName);

	/** The total subscribed capacity in blocks. */
	public long getTotalSubscribedCapacityInBlocks();

	public void setTotalSubscribedCapacityInBlocks(long totalSubscribedCapacityInBlocks);

	/** The total subscribed capacity in gb. */
	public float getTotalSubscribedCapacityInGb();

	public void setTotalSubscribedCapacityInGb(float totalSubscribedCapacityInGb);

	/** The user capacity in blocks. */
	public long getUserCapacityInBlocks();

	public void setUserCapacityInBlocks(long userCapacityInBlocks);

	/** The user capacity in gb. */
	public float getUserCapacityInGb();

	public void setUserCapacityInGb(float userCapacityInGb);

	/** The disks. */
	public String getDisks();

	/**
	 * Disks and LUNs are each a single String, not a collection. Splitting them into items is left
	 * to the caller.
	 */
	public void setDisks(String disks);

	/** The luns. */
	public String getLuns();

	public void setLuns(String luns);

}
