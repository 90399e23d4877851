/*
 * Describes one attempt of a job, and JobDetail.getTryJobDetails returns an array of these. Each
 * attempt records its try count, storage unit, status, kilobytes and file count, with start,
 * finish and writing times kept as unparsed Strings, plus a map of extra data.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driverInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public interface TryJobDetail extends Serializable
{

	/**
	 * This try count is separate from JobDetail.getTryCnt. Nothing in the interface checks that
	 * the two agree.
	 */
	public abstract int getTryCnt();

	public abstract void setTryCnt( int tryCnt );

	public abstract String getTryStunit();

	public abstract void setTryStunit( String tryStunit );

	public abstract String getTryStartTime();

	public abstract void setTryStartTime( String tryStartTime );

	public abstract String getTryFinishTime();

	public abstract void setTryFinishTime( String tryFinishTime );

	public abstract String getTryStartWritingTime();

	public abstract void setTryStartWritingTime( String tryStartWritingTime );

	public abstract String getTryFinishWritingTime();

	public abstract void setTryFinishWritingTime( String tryFinishWritingTime );

	public abstract int getStatus();

	public abstract void setStatus( int status );

	public abstract long getKilobytes();

	public abstract void setKilobytes( long kilobytes );

	public abstract long getNumberOfFiles();

	public abstract void setNumberOfFiles( long numberOfFiles );

	/**
	 * The declared type is the concrete HashMap, so implementations must return a HashMap or a
	 * subclass of it. Its values are raw ArrayLists whose elements need a cast when read.
	 */
	public abstract HashMap<String, ArrayList> getAdditionalData();

	public abstract void setAdditionalData( HashMap<String, ArrayList> additionalData );

}
