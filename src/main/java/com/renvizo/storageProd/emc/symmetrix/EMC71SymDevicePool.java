package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymDevicePool;

/**
 * Plain holder for the figures parsed for one device pool. Track, MB and GB values are stored
 * independently, and nothing here keeps them in step.
 */
public class EMC71SymDevicePool implements EMCSymDevicePool {
	private String poolName;
	private String devEmulation;
	private String devConfig;
	private long totalTracks;
	/**
	 * Each quantity (total, enabled, used, usable) has a track count, an MB value as long and a GB
	 * value as float.
	 */
	private long totalEnabledTracks;
	private long totalUsedTracks;
	private long totalUsableTracks;
	private long totalTracksMb;
	private long totalEnabledTracksMb;
	private long totalUsableTracksMb;
	private long totalUsedTracksMb;
	private float totalTracksGb;
	private float totalEnabledTracksGb;
	private float totalUsedTracksGb;	
	private float totalUsableTracksGb;
	/**
	 * Whole-number percentages, with no range check. Unset fields read as 0.
	 */
	private int percentFull;
	private int subsPercent;

	public EMC71SymDevicePool() {
		super();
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
	 * @return the devEmulation
	 */
	public String getDevEmulation() {
		return devEmulation;
	}

	/**
	 * @param devEmulation
	 *            the devEmulation to set
	 */
	public void setDevEmulation(String devEmulation) {
		this.devEmulation = devEmulation;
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
	 * @return the totalEnabledTracks
	 */
	public long getTotalEnabledTracks() {
		return totalEnabledTracks;
	}

	/**
	 * @param totalEnabledTracks
	 *            the totalEnabledTracks to set
	 */
	public void setTotalEnabledTracks(long totalEnabledTracks) {
		this.totalEnabledTracks = totalEnabledTracks;
	}

	/**
	 * @return the totalUsedTracks
	 */
	public long getTotalUsedTracks() {
		return totalUsedTracks;
	}

	/**
	 * @param totalUsedTracks
	 *            the totalUsedTracks to set
	 */
	public void setTotalUsedTracks(long totalUsedTracks) {
		this.totalUsedTracks = totalUsedTracks;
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
	 * @return the totalEnabledTracksMb
	 */
	public long getTotalEnabledTracksMb() {
		return totalEnabledTracksMb;
	}

	/**
	 * @param totalEnabledTracksMb
	 *            the totalEnabledTracksMb to set
	 */
	public void setTotalEnabledTracksMb(long totalEnabledTracksMb) {
		this.totalEnabledTracksMb = totalEnabledTracksMb;
	}

	/**
	 * @return the totalUsedTracksMb
	 */
	public long getTotalUsedTracksMb() {
		return totalUsedTracksMb;
	}

	/**
	 * @param totalUsedTracksMb
	 *            the totalUsedTracksMb to set
	 */
	public void setTotalUsedTracksMb(long totalUsedTracksMb) {
		this.totalUsedTracksMb = totalUsedTracksMb;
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
	 * @return the totalEnabledTracksGb
	 */
	public float getTotalEnabledTracksGb() {
		return totalEnabledTracksGb;
	}

	/**
	 * @param totalEnabledTracksGb
	 *            the totalEnabledTracksGb to set
	 */
	public void setTotalEnabledTracksGb(float totalEnabledTracksGb) {
		this.totalEnabledTracksGb = totalEnabledTracksGb;
	}

	/**
	 * @return the totalUsedTracksGb
	 */
	public float getTotalUsedTracksGb() {
		return totalUsedTracksGb;
	}

	/**
	 * @param totalUsedTracksGb
	 *            the totalUsedTracksGb to set
	 */
	public void setTotalUsedTracksGb(float totalUsedTracksGb) {
		this.totalUsedTracksGb = totalUsedTracksGb;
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
	 * @return the subsPercent
	 */
	public int getSubsPercent() {
		return subsPercent;
	}

	/**
	 * @param subsPercent
	 *            the subsPercent to set
	 */
	public void setSubsPercent(int subsPercent) {
		this.subsPercent = subsPercent;
	}

	/**
	 * The text form comes from ObjectUtil.toDataString.
	 */
	public String toString() {
		return ObjectUtil.toDataString(this);
	}

	/**
	 * The usable figures follow the same three-unit pattern as the other totals.
	 */
	public float getTotalUsableTracksGb() {
		return totalUsableTracksGb;
	}

	public void setTotalUsableTracksGb(float totalUsableTracksGb) {
		this.totalUsableTracksGb = totalUsableTracksGb;
	}

	public long getTotalUsableTracksMb() {
		return totalUsableTracksMb;
	}

	public void setTotalUsableTracksMb(long totalUsableTracksMb) {
		this.totalUsableTracksMb = totalUsableTracksMb;
	}

	public long getTotalUsableTracks() {
		return totalUsableTracks;
	}

	public void setTotalUsableTracks(long totalUsableTracks) {
		this.totalUsableTracks = totalUsableTracks;
	}

}
