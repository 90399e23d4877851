package com.renvizo.driver.storageAdaptor.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.APTStorage;

/**
 * Track totals for a Symmetrix device pool. Total, enabled, used and usable tracks each come as a
 * track count and MB (long) and as GB (float). The interface derives no unit from another.
 */
public interface EMCSymDevicePool extends APTStorage
{

	/** The pool name. */
	public String getPoolName();

	public void setPoolName(String poolName);

	/** The dev emulation. */
	public String getDevEmulation();

	public void setDevEmulation(String devEmulation);

	/** The dev config. */
	public String getDevConfig();

	public void setDevConfig(String devConfig);

	/** The total tracks. */
	public long getTotalTracks();

	public void setTotalTracks(long totalTracks);

	/** The total enabled tracks. */
	public long getTotalEnabledTracks();

	public void setTotalEnabledTracks(long totalEnabledTracks);

	/** The total used tracks. */
	public long getTotalUsedTracks();

	public void setTotalUsedTracks(long totalUsedTracks);

	/** The total tracks mb. */
	public long getTotalTracksMb();

	public void setTotalTracksMb(long totalTracksMb);

	/** The total enabled tracks mb. */
	public long getTotalEnabledTracksMb();

	public void setTotalEnabledTracksMb(long totalEnabledTracksMb);

	/** The total used tracks mb. */
	public long getTotalUsedTracksMb();

	public void setTotalUsedTracksMb(long totalUsedTracksMb);

	/** The total tracks gb. */
	public float getTotalTracksGb();

	public void setTotalTracksGb(float totalTracksGb);

	/** The total enabled tracks gb. */
	public float getTotalEnabledTracksGb();

	public void setTotalEnabledTracksGb(float totalEnabledTracksGb);

	/** The total used tracks gb. */
	public float getTotalUsedTracksGb();

	public void setTotalUsedTracksGb(float totalUsedTracksGb);

	/** The percent full. */
	public int getPercentFull();

	/**
	 * Percent full and subscribed percent are ints, so fractional percents cannot be held.
	 */
	public void setPercentFull(int percentFull);

	/** The subs percent. */
	public int getSubsPercent();

	public void setSubsPercent(int subsPercent);

	/** The total usable tracks. */
	public long getTotalUsableTracks();

	/**
	 * Usable tracks are a separate property from enabled tracks. Neither is computed from the
	 * other here.
	 */
	public void setTotalUsableTracks(long totalUsableTracks);

	/** The total usable tracks gb. */
	public float getTotalUsableTracksGb();

	public void setTotalUsableTracksGb(float totalUsableTracksGb);

	/** The total usable tracks mb. */
	public long getTotalUsableTracksMb();

	public void setTotalUsableTracksMb(long totalUsableTracksMb);

}
