/*
 * Declares the property contract for one job record as getter and setter pairs: numeric
 * identifiers and codes, policy, schedule and host names, start and end times, and per-job
 * throughput and deduplication metrics. Nested data comes from other types in this package:
 * getTryJobDetails gives one TryJobDetail per attempt, and getBackupEvent gives a BackupEvent.
 * Because the interface extends Serializable, any implementation can be written to an object
 * stream, so its fields need serializable types as well. The interface imposes no order of calls.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driverInterface;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;

public interface JobDetail extends Serializable
{

	/**
	 * The job id is a primitive long, so it can never be null. getParentJobId uses the same type,
	 * which lets a job point at another job's id.
	 */
	public abstract long getJobId();

	public abstract void setJobId( long jobId );

	public abstract int getJobType();

	public abstract void setJobType( int jobType );

	public abstract int getState();

	public abstract void setState( int state );

	public abstract int getStatus();

	public abstract void setStatus( int status );

	public abstract String getPolicyName();

	public abstract void setPolicyName( String policyName );

	public abstract String getScheduleName();

	public abstract void setScheduleName( String scheduleName );

	public abstract String getClient();

	public abstract void setClient( String client );

	public abstract String getServer();

	public abstract void setServer( String server );

	public abstract String getStunit();

	public abstract void setStunit( String stunit );

	/**
	 * Nothing in the interface ties this count to the length of getTryJobDetails or to the
	 * getTryCnt of each TryJobDetail. Keeping them consistent is up to whoever fills the record.
	 */
	public abstract int getTryCnt();

	public abstract void setTryCnt( int tryCnt );

	public abstract String getMasterServer();

	public abstract void setMasterServer( String masterServer );

	public abstract long getFilelistcount();

	public abstract void setFilelistcount( long filelistcount );

	/**
	 * Both getPaths and getTryJobDetails expose arrays. Whether a caller receives the stored array
	 * or a copy depends on the implementation, so mutating a returned array may or may not change
	 * the record.
	 */
	public abstract String[] getPaths();

	public abstract void setPaths( String[] paths );

	public abstract TryJobDetail[] getTryJobDetails();

	public abstract void setTryJobDetails( TryJobDetail[] tryJobDetails );

	/**
	 * The poll time is a Calendar, which carries its own time zone. The start and end times are
	 * java.sql.Timestamp values, which add nanosecond precision to java.util.Date.
	 */
	public abstract Calendar getPollTime();

	public abstract void setPollTime( Calendar pollTime );

	public abstract Timestamp getStarted();

	public abstract void setStarted( Timestamp started );

	public abstract int getSubtype();

	public abstract void setSubtype( int subType );

	public abstract int getPolicyType();

	public abstract void setPolicyType( int policyType );

	public abstract int getScheduleType();

	public abstract void setScheduleType( int scheduleType );

	public abstract Timestamp getEnded();

	public abstract void setEnded( Timestamp ended );

	public abstract String getStream();

	public abstract void setStream( String stream );

	public abstract long getParentJobId();

	public abstract void setParentJobId( long parentJobId );

	public abstract BackupEvent getBackupEvent();

	public abstract void setBackupEvent( BackupEvent backupEvent );
	
	/**
	 * From here on, metrics use wrapper types (Integer, Double, Boolean), so unlike the primitive
	 * getters above they can return null. Unboxing one straight into an int or double then throws
	 * NullPointerException.
	 */
	public abstract Integer getHdrTirScannedKb();

	public abstract void setHdrTirScannedKb(Integer hdrTirScannedKb);

	/**
	 * Each metric from here to getCacheHitsPct comes in a HdrTir-prefixed form and a plain form of
	 * the same type. getHdrTirCrSentKb pairs with getCrSent, whose name lacks the Kb suffix.
	 */
	public abstract Integer getScannedKb();

	public abstract void setScannedKb(Integer scannedKb);

	public abstract Double getHdrTirStreamRateMbSec();

	public abstract void setHdrTirStreamRateMbSec(Double hdrTirStreamRateMbSec);

	public abstract Double getStreamRateMbSec();

	public abstract void setStreamRateMbSec(Double streamRateMbSec);

	public abstract Integer getHdrTirCrSentKb();

	public abstract void setHdrTirCrSentKb(Integer hdrTirCrSentKb);

	public abstract Integer getCrSent();

	public abstract void setCrSent(Integer crSent);

	public abstract Double getHdrTirDedupRatio();

	public abstract void setHdrTirDedupRatio(Double hdrTirDedupRatio);

	public abstract Double getDedupRatio();

	public abstract void setDedupRatio(Double dedupRatio);

	public abstract Integer getHdrTirCacheHits();

	public abstract void setHdrTirCacheHits(Integer hdrTirCacheHits);

	public abstract Double getHdrTirCacheHitsPct();

	public abstract void setHdrTirCacheHitsPct(Double hdrTirCacheHitsPct);

	public abstract Integer getCacheHits();

	public abstract void setCacheHits(Integer cacheHits);

	public abstract Double getCacheHitsPct();

	public abstract void setCacheHitsPct(Double cacheHitsPct);
	
	/**
	 * As a Boolean this has three values: TRUE, FALSE, or null when unset.
	 */
	public abstract Boolean getIsServerDedup();
	
	public abstract void setIsServerDedup(Boolean isServerDedup);

	/**
	 * The backup id is a String, unlike the numeric job id, so the two cannot be compared
	 * directly.
	 */
	public abstract String getBackupId();
	
	public abstract void setBackupId(String backupId);
	
	public abstract String getJobQueuedReason();
	
	public abstract void setJobQueuedReason(String jobQueuedReason);
	

}
