/*
 * A Serializable bean for one copy of a schedule with multiple copies. Its four properties each
 * sit beside their getter and setter and are only stored and returned.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu50;

import java.io.Serializable;

/**
 * One copy of a schedule with multiple copies: its residence, retention, volume pool and fail-on-error setting.
 */
public class NetBackup50ScheduleMultipleCopy implements Serializable
{
	/**
	 * Held as an int, not a boolean; the class gives no meaning to its values.
	 */
	private int failOnError;

	public int getFailOnError() {
		return failOnError;
	}

	public void setFailOnError(int failOnError) {
		this.failOnError = failOnError;
	}

	/**
	 * An int that stays 0 until it is set.
	 */
	private int retentionLevel;

	public int getRetentionLevel() {
		return retentionLevel;
	}

	public void setRetentionLevel(int retentionLevel) {
		this.retentionLevel = retentionLevel;
	}

	private String storageUnit;

	public String getStorageUnit() {
		return storageUnit;
	}

	public void setStorageUnit(String storageUnit) {
		this.storageUnit = storageUnit;
	}

	private String volumePool;

	public String getVolumePool() {
		return volumePool;
	}

	public void setVolumePool(String volumePool) {
		this.volumePool = volumePool;
	}
}
