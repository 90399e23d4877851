/*
 * Holds one storage pool's figures as a property bean on top of ParserObject. It stores capacities
 * both in blocks and in GB, subscription and threshold figures, state and status text, the pool's
 * identity, and its member disks and LUNs as single strings. Every field has a getter and a
 * setter, and no setter checks or converts its value beyond Java's own numeric widening.
 * parseLogicalValues does nothing, and toString delegates to ObjectUtil.toDataString.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionStoragePool;

public class EMC6ClariionStoragePool extends ParserObject implements
		EMCClariionStoragePool {

	/**
	 * Each capacity is kept twice, in blocks as a long and in GB as a float; the two are set
	 * separately, and nothing here derives one from the other or keeps them in step.
	 */
	private long availableCapacityInBlocks;
	private float availableCapacityInGb;
	private long consumedCapacityInBlocks;
	private float consumedCapacityInGb;
	private String description;
	private String diskType;
	/**
	 * Unlike the other block counts, this one is a float, so its setter widens a long into it.
	 */
	private float overSubscribedByBlocks;
	private float overSubscribedByGb;
	/**
	 * A whole-number percent, while percentSubscribed is a float.
	 */
	private int percentFullThreshold;
	private float percentSubscribed;
	private String raidType;
	private long rawCapacityInBlocks;
	private float rawCapacityInGb;
	private String state;
	private String status;
	/**
	 * Numeric fields read 0 and string fields read null until they are set, so a 0 here cannot be
	 * told apart from an unset value.
	 */
	private int thinPoolID;
	private String thinPoolName;
	private long totalSubscribedCapacityInBlocks;
	private float totalSubscribedCapacityInGb;
	private long userCapacityInBlocks;
	private float userCapacityInGb;
	/**
	 * Member disks and LUNs are each held as one string rather than a list; any splitting is left
	 * to the code that reads them.
	 */
	private String disks;
	private String luns;
	
	public String getDisks() {
		return disks;
	}

	public void setDisks(String disks) {
		this.disks = disks;
	}

	public String getLuns() {
		return luns;
	}

	public void setLuns(String luns) {
		this.luns = luns;
	}
	
	public long getAvailableCapacityInBlocks() {
		return availableCapacityInBlocks;
	}

	public void setAvailableCapacityInBlocks(long availableCapacityInBlocks) {
		this.availableCapacityInBlocks = availableCapacityInBlocks;
	}

	public float getAvailableCapacityInGb() {
		return availableCapacityInGb;
	}

	public void setAvailableCapacityInGb(float availableCapacityInGb) {
		this.availableCapacityInGb = availableCapacityInGb;
	}

	public long getConsumedCapacityInBlocks() {
		return consumedCapacityInBlocks;
	}

	public void setConsumedCapacityInBlocks(long consumedCapacityInBlocks) {
		this.consumedCapacityInBlocks = consumedCapacityInBlocks;
	}

	public float getConsumedCapacityInGb() {
		return consumedCapacityInGb;
	}

	public void setConsumedCapacityInGb(float consumedCapacityInGb) {
		this.consumedCapacityInGb = consumedCapacityInGb;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDiskType() {
		return diskType;
	}

	public void setDiskType(String diskType) {
		this.diskType = diskType;
	}

	public float getOverSubscribedByBlocks() {
		return overSubscribedByBlocks;
	}

	/**
	 * The setter takes a long but the field is a float, so values above 2^24 round to the nearest
	 * float: 16777217 is stored as 16777216.
	 */
	public void setOverSubscribedByBlocks(long overSubscribedByBlocks) {
		this.overSubscribedByBlocks = overSubscribedByBlocks;
	}

	public float getOverSubscribedByGb() {
		return overSubscribedByGb;
	}

	public void setOverSubscribedByGb(float overSubscribedByGb) {
		this.overSubscribedByGb = overSubscribedByGb;
	}

	public int getPercentFullThreshold() {
		return percentFullThreshold;
	}

	public void setPercentFullThreshold(int percentFullThreshold) {
		this.percentFullThreshold = percentFullThreshold;
	}

	public float getPercentSubscribed() {
		return percentSubscribed;
	}

	public void setPercentSubscribed(float percentSubscribed) {
		this.percentSubscribed = percentSubscribed;
	}

	public String getRaidType() {
		return raidType;
	}

	public void setRaidType(String raidType) {
		this.raidType = raidType;
	}

	public long getRawCapacityInBlocks() {
		return rawCapacityInBlocks;
	}

	public void setRawCapacityInBlocks(long rawCapacityInBlocks) {
		this.rawCapacityInBlocks = rawCapacityInBlocks;
	}

	public float getRawCapacityInGb() {
		return rawCapacityInGb;
	}

	public void setRawCapacityInGb(float rawCapacityInGb) {
		this.rawCapacityInGb = rawCapacityInGb;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getThinPoolID() {
		return thinPoolID;
	}

	public void setThinPoolID(int thinPoolID) {
		this.thinPoolID = thinPoolID;
	}

	public String getThinPoolName() {
		return thinPoolName;
	}

	public void setThinPoolName(String thinPoolName) {
		this.thinPoolName = thinPoolName;
	}

	public long getTotalSubscribedCapacityInBlocks() {
		return totalSubscribedCapacityInBlocks;
	}

	public void setTotalSubscribedCapacityInBlocks(
			long totalSubscribedCapacityInBlocks) {
		this.totalSubscribedCapacityInBlocks = totalSubscribedCapacityInBlocks;
	}

	public float getTotalSubscribedCapacityInGb() {
		return totalSubscribedCapacityInGb;
	}

	public void setTotalSubscribedCapacityInGb(float totalSubscribedCapacityInGb) {
		this.totalSubscribedCapacityInGb = totalSubscribedCapacityInGb;
	}

	public long getUserCapacityInBlocks() {
		return userCapacityInBlocks;
	}

	public void setUserCapacityInBlocks(long userCapacityInBlocks) {
		this.userCapacityInBlocks = userCapacityInBlocks;
	}

	public float getUserCapacityInGb() {
		return userCapacityInGb;
	}

	public void setUserCapacityInGb(float userCapacityInGb) {
		this.userCapacityInGb = userCapacityInGb;
	}

	/**
	 * No derived values are computed; the fields hold only what the setters stored.
	 */
	public void parseLogicalValues() {

	}

	/**
	 * The text form comes entirely from ObjectUtil.toDataString, so its layout follows that
	 * utility rather than anything in this class.
	 */
	@Override
	public String toString() {
		return ObjectUtil.toDataString(this);
	}
}
