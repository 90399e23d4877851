/*
 * Declares the status record for one drive: its index and names, library, in-use and status codes,
 * media, start and finish times, and online state. Like Tape, it extends BURAdaptor and
 * Serializable. It holds status as an int code alongside the text forms from getStatusStr and
 * getStateStr, and nothing in the interface keeps those consistent.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driverInterface;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;

public interface TapeStatus extends Serializable, BURAdaptor
{

	public abstract int getDriveIndex();

	public abstract void setDriveIndex( int driveIndex );

	public abstract String getDriveName();

	public abstract void setDriveName( String driveName );

	public abstract String getDeviceName();

	public abstract void setDeviceName( String deviceName );

	public abstract String getLibraryName();

	public abstract void setLibraryName( String libraryName );

	/**
	 * The name is getTimezone with a lowercase z, while Tape uses getTimeZone. A class
	 * implementing both interfaces needs both methods.
	 */
	public abstract Calendar getTimezone();

	public abstract void setTimezone( Calendar timezone );

	public abstract int getInUse();

	public abstract void setInUse( int inUse );

	public abstract int getStatus();

	public abstract void setStatus( int status );

	public abstract String getBmServerName();

	/**
	 * The parameter is named stringValue, but it is stored and read back through getBmServerName.
	 */
	public abstract void setBmServerName( String stringValue );

	public abstract String getDriveType();

	public abstract void setDriveType( String driveType );

	/**
	 * The poll time here is a String, while JobDetail.getPollTime returns a Calendar. Comparing
	 * the two requires parsing this value first.
	 */
	public abstract String getPolltime();

	public abstract void setPolltime( String polltime );

	public abstract String getMediaName();

	public abstract void setMediaName( String mediaName );

	public abstract Timestamp getStartTime();

	public abstract void setStartTime( Timestamp timestamp );

	public abstract Timestamp getFinishTime();

	public abstract void setFinishTime( Timestamp timestamp );

	public abstract String getLastUse();

	public abstract void setLastUse( String lastUse );

	public abstract String getStatusStr();

	public abstract void setStatusStr( String statusStr );

	public abstract String getStateStr();

	public abstract void setStateStr( String stateStr );

	/**
	 * Online is a primitive boolean, so it defaults to false and cannot be null.
	 */
	public abstract boolean isOnline();

	public abstract void setOnline( boolean online );

	public abstract String getPathStatus();

	public abstract void setPathStatus( String pathStatus );

}
