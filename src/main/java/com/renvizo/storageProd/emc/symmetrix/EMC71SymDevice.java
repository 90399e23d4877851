package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymDevice;

/**
 * Plain holder for the figures parsed for one device. Nothing here derives one unit from another,
 * so whoever fills it must keep the track, MB and GB values consistent with each other.
 */
public class EMC71SymDevice implements EMCSymDevice {
	private String devName;
	private String devEmul;
	private String devConfig;
	private String poolType;
	private String poolName;
	private String deviceState;
	/**
	 * Sizes are kept three ways: track counts and MB as long, GB as float. A float holds only
	 * about 7 significant digits, so for example 16777217 cannot be stored exactly.
	 */
	private long totalTracks;
	private long usedTracks;
	private long freeTracks;
	private long totalTracksMb;
	private long usedTracksMb;
	private long freeTracksMb;
	private float totalTracksGb;
	private float usedTracksGb;
	private float freeTracksGb;
	/**
	 * The percentages are whole numbers, and no range check is made here.
	 */
	private int percentFull;
	/**
	 * The allocated and written figures follow the same three-unit pattern as total, used and
	 * free.
	 */
	private long allocTracks;
	private long writtenTracks;
	private long allocTracksMb;
	private long writtenTracksMb;
	private float allocTracksGb;
	private float writtenTracksGb;
	/**
	 * These percentages describe the pool the device belongs to, not the device itself.
	 */
	private int poolSubsPercent;
	private int poolAllocPercent;
	private int poolWrittenPercent;
	private String tdevStatus;
	
	/**
	 * All numbers start at 0 and all strings at null, so a figure that was never set cannot be
	 * told apart from a real zero.
	 */
	public EMC71SymDevice() {
		super();
	}

	/**
	 * @return the devName
	 */
	public String getDevName() {
		return devName;
	}

	/**
	 * @param devName
	 *            the devName to set
	 */
	public void setDevName(String devName) {
		this.devName = devName;
	}

	/**
	 * @return the devEmul
	 */
	public String getDevEmul() {
		return devEmul;
	}

	/**
	 * @param devEmul
	 *            the devEmul to set
	 */
	public void setDevEmul(String devEmul) {
		this.devEmul = devEmul;
	}

	/**
	 * @return the devConfig
	 */
	public String getDevConfig() {
		return devConfig;
	}

	/**
	 * @param devConfig
	 *            the devConfig to set
	 */
	public void setDevConfig(String devConfig) {
		this.devConfig = devConfig;
	}

	/**
	 * @return the poolType
	 */
	public String getPoolType() {
		return poolType;
	}

	/**
	 * @param poolType
	 *            the poolType to set
	 */
	public void setPoolType(String poolType) {
		this.poolType = poolType;
	}

	/**
	 * @return the poolName
	 */
	public String getPoolName() {
		return poolName;
	}

	/**
	 * @param poolName
	 *            the poolName to set
	 */
	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	/**
	 * @return the deviceState
	 */
	public String getDeviceState() {
		return deviceState;
	}

	/**
	 * @param deviceState
	 *            the deviceState to set
	 */
	public void setDeviceState(String deviceState) {
		this.deviceState = deviceState;
	}

	/**
	 * @return the totalTracks
	 */
	public long getTotalTracks() {
		return totalTracks;
	}

	/**
	 * @param totalTracks
	 *            the totalTracks to set
	 */
	public void setTotalTracks(long totalTracks) {
		this.totalTracks = totalTracks;
	}

	/**
	 * @return the usedTracks
	 */
	public long getUsedTracks() {
		return usedTracks;
	}

	/**
	 * @param usedTracks
	 *            the usedTracks to set
	 */
	public void setUsedTracks(long usedTracks) {
		this.usedTracks = usedTracks;
	}

	/**
	 * @return the freeTracks
	 */
	public long getFreeTracks() {
		return freeTracks;
	}

	/**
	 * @param freeTracks
	 *            the freeTracks to set
	 */
	public void setFreeTracks(long freeTracks) {
		this.freeTracks = freeTracks;
	}

	/**
	 * @return the totalTracksMb
	 */
	public long getTotalTracksMb() {
		return totalTracksMb;
	}

	/**
	 * @param totalTracksMb
	 *            the totalTracksMb to set
	 */
	public void setTotalTracksMb(long totalTracksMb) {
		this.totalTracksMb = totalTracksMb;
	}

	/**
	 * @return the usedTracksMb
	 */
	public long getUsedTracksMb() {
		return usedTracksMb;
	}

	/**
	 * @param usedTracksMb
	 *            the usedTracksMb to set
	 */
	public void setUsedTracksMb(long usedTracksMb) {
		this.usedTracksMb = usedTracksMb;
	}

	/**
	 * @return the freeTracksMb
	 */
	public long getFreeTracksMb() {
		return freeTracksMb;
	}

	/**
	 * @param freeTracksMb
	 *            the freeTracksMb to set
	 */
	public void setFreeTracksMb(long freeTracksMb) {
		this.freeTracksMb = freeTracksMb;
	}

	/**
	 * @return the totalTracksGb
	 */
	public float getTotalTracksGb() {
		return totalTracksGb;
	}

	/**
	 * @param totalTracksGb
	 *            the totalTracksGb to set
	 */
	public void setTotalTracksGb(float totalTracksGb) {
		this.totalTracksGb = totalTracksGb;
	}

	/**
	 * @return the usedTracksGb
	 */
	public float getUsedTracksGb() {
		return usedTracksGb;
	}

	/**
	 * @param usedTracksGb
	 *            the usedTracksGb to set
	 */
	public void setUsedTracksGb(float usedTracksGb) {
		this.usedTracksGb = usedTracksGb;
	}

	/**
	 * @return the freeTracksGb
	 */
	public float getFreeTracksGb() {
		return freeTracksGb;
	}

	/**
	 * @param freeTracksGb
	 *            the freeTracksGb to set
	 */
	public void setFreeTracksGb(float freeTracksGb) {
		this.freeTracksGb = freeTracksGb;
	}

	/**
	 * @return the percentFull
	 */
	public int getPercentFull() {
		return percentFull;
	}

	/**
	 * @param percentFull
	 *            the percentFull to set
	 */
	public void setPercentFull(int percentFull) {
		this.percentFull = percentFull;
	}

	/**
	 * @return the allocTracks
	 */
	public long getAllocTracks() {
		return allocTracks;
	}

	/**
	 * @param allocTracks
	 *            the allocTracks to set
	 */
	public void setAllocTracks(long allocTracks) {
		this.allocTracks = allocTracks;
	}

	/**
	 * @return the writtenTracks
	 */
	public long getWrittenTracks() {
		return writtenTracks;
	}

	/**
	 * @param writtenTracks
	 *            the writtenTracks to set
	 */
	public void setWrittenTracks(long writtenTracks) {
		this.writtenTracks = writtenTracks;
	}

	/**
	 * @return the allocTracksMb
	 */
	public long getAllocTracksMb() {
		return allocTracksMb;
	}

	/**
	 * @param allocTracksMb
	 *            the allocTracksMb to set
	 */
	public void setAllocTracksMb(long allocTracksMb) {
		this.allocTracksMb = allocTracksMb;
	}

	/**
	 * @return the writtenTracksMb
	 */
	public long getWrittenTracksMb() {
		return writtenTracksMb;
	}

	/**
	 * @param writtenTracksMb
	 *            the writtenTracksMb to set
	 */
	public void setWrittenTracksMb(long writtenTracksMb) {
		this.writtenTracksMb = writtenTracksMb;
	}

	/**
	 * @return the allocTracksGb
	 */
	public float getAllocTracksGb() {
		return allocTracksGb;
	}

	/**
	 * @param allocTracksGb
	 *            the allocTracksGb to set
	 */
	public void setAllocTracksGb(float allocTracksGb) {
		this.allocTracksGb = allocTracksGb;
	}

	/**
	 * @return the writtenTracksGb
	 */
	public float getWrittenTracksGb() {
		return writtenTracksGb;
	}

	/**
	 * @param writtenTracksGb
	 *            the writtenTracksGb to set
	 */
	public void setWrittenTracksGb(float writtenTracksGb) {
		this.writtenTracksGb = writtenTracksGb;
	}

	/**
	 * @return the poolSubsPercent
	 */
	public int getPoolSubsPercent() {
		return poolSubsPercent;
	}

	/**
	 * @param poolSubsPercent
	 *            the poolSubsPercent to set
	 */
	public void setPoolSubsPercent(int poolSubsPercent) {
		this.poolSubsPercent = poolSubsPercent;
	}

	/**
	 * @return the poolAllocPercent
	 */
	public int getPoolAllocPercent() {
		return poolAllocPercent;
	}

	/**
	 * @param poolAllocPercent
	 *            the poolAllocPercent to set
	 */
	public void setPoolAllocPercent(int poolAllocPercent) {
		this.poolAllocPercent = poolAllocPercent;
	}

	/**
	 * @return the poolWrittenPercent
	 */
	public int getPoolWrittenPercent() {
		return poolWrittenPercent;
	}

	/**
	 * @param poolWrittenPercent
	 *            the poolWrittenPercent to set
	 */
	public void setPoolWrittenPercent(int poolWrittenPercent) {
		this.poolWrittenPercent = poolWrittenPercent;
	}

	/**
	 * @return the tdevStatus
	 */
	public String getTdevStatus() {
		return tdevStatus;
	}

	/**
	 * @param tdevStatus the tdevStatus to set
	 */
	public void setTdevStatus(String tdevStatus) {
		this.tdevStatus = tdevStatus;
	}

	/**
	 * The text form comes from ObjectUtil.toDataString, so it follows whatever that utility reads
	 * from the fields.
	 */
	public String toString() {
		return ObjectUtil.toDataString(this);
	}
}
