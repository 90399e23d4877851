package com.renvizo.driver.storageAdaptor.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.APTStorage;

/**
 * Track usage of one Symmetrix device. Each figure comes as a track count and MB (both long) and
 * as GB (float). Nothing here ties the forms together, so each is set on its own.
 */
public interface EMCSymDevice extends APTStorage
{

	/** The dev name. */
	public String getDevName();

	public void setDevName(String devName);

	/** The dev emul. */
	public String getDevEmul();

	public void setDevEmul(String devEmul);

	/** The dev config. */
	public String getDevConfig();

	public void setDevConfig(String devConfig);

	/** The pool type. */
	public String getPoolType();

	public void setPoolType(String poolType);

	/** The pool name. */
	public String getPoolName();

	public void setPoolName(String poolName);

	/** The device state. */
	public String getDeviceState();

	public void setDeviceState(String deviceState);

	/** The total tracks. */
	public long getTotalTracks();

	public void setTotalTracks(long totalTracks);

	/** The used tracks. */
	public long getUsedTracks();

	public void setUsedTracks(long usedTracks);

	/** The free tracks. */
	public long getFreeTracks();

	public void setFreeTracks(long freeTracks);

	/** The total tracks mb. */
	public long getTotalTracksMb();

	public void setTotalTracksMb(long totalTracksMb);

	/** The used tracks mb. */
	public long getUsedTracksMb();

	public void setUsedTracksMb(long usedTracksMb);

	/** The free tracks mb. */
	public long getFreeTracksMb();

	public void setFreeTracksMb(long freeTracksMb);

	/** The total tracks gb. */
	public float getTotalTracksGb();

	public void setTotalTracksGb(float totalTracksGb);

	/** The used tracks gb. */
	public float getUsedTracksGb();

	public void setUsedTracksGb(float usedTracksGb);

	/** The free tracks gb. */
	public float getFreeTracksGb();

	public void setFreeTracksGb(float freeTracksGb);

	/** The percent full. */
	public int getPercentFull();

	/**
	 * Percentages here are ints and hold whole percents only.
	 */
	public void setPercentFull(int percentFull);

	/** The alloc tracks. */
	public long getAllocTracks();

	/**
	 * Allocated and written tracks are counted apart from used and free tracks. Each is again
	 * given in tracks, MB and GB.
	 */
	public void setAllocTracks(long allocTracks);

	/** The written tracks. */
	public long getWrittenTracks();

	public void setWrittenTracks(long writtenTracks);

	/** The alloc tracks mb. */
	public long getAllocTracksMb();

	public void setAllocTracksMb(long allocTracksMb);

	/** The written tracks mb. */
	public long getWrittenTracksMb();

	public void setWrittenTracksMb(long writtenTracksMb);

	/** The alloc tracks gb. */
	public float getAllocTracksGb();

	public void setAllocTracksGb(float allocTracksGb);

	/** The written tracks gb. */
	public float getWrittenTracksGb();

	public void setWrittenTracksGb(float writtenTracksGb);

	/** The pool subs percent. */
	public int getPoolSubsPercent();

	public void setPoolSubsPercent(int poolSubsPercent);

	/** The pool alloc percent. */
	public int getPoolAllocPercent();

	public void setPoolAllocPercent(int poolAllocPercent);

	/** The pool written percent. */
	public int getPoolWrittenPercent();

	public void setPoolWrittenPercent(int poolWrittenPercent);

	/** The tdev status. */
	public String getTdevStatus();

	/**
	 * Tdev status and device state are both plain Strings.
	 */
	public void setTdevStatus(String tdevStatus);

}
