/*
 * Declares the property contract for one media volume: identity, pool and library placement, usage
 * counters, timestamps, capacity figures, vault tracking and optical geometry, each as a getter
 * and setter pair. The interface also extends BURAdaptor, so a Tape can be passed wherever that
 * type is expected, and Serializable, so implementations can be written to an object stream.
 * Getters and setters are not always declared next to each other, but every property has both.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driverInterface;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public interface Tape extends Serializable, BURAdaptor
{

	public abstract String getId();

	public abstract void setId( String id );

	public abstract int getMediaType();

	public abstract void setMediaType( int mediaType );

	@Override
	public abstract int getVendorId();

	public abstract void setVendorId( int vendorId );

	/**
	 * Stored and written sizes are both kilobyte counts held as long, so values beyond the int
	 * range fit.
	 */
	public abstract long getKilobytesStored();

	public abstract void setKilobytesStored( long kilobytesStored );

	public abstract long getWrittenKilobytes();

	public abstract void setWrittenKilobytes( long writtenKilobytes );

	public abstract String getVolumePoolName();

	public abstract void setVolumePoolName( String volumePoolName );

	public abstract String getMediaStatus();

	public abstract void setMediaStatus( String mediaStatus );

	/**
	 * Dates use java.sql.Timestamp, while getTimeZone below returns a Calendar. Interpreting a
	 * Timestamp in a particular zone therefore relies on that Calendar.
	 */
	public abstract Timestamp getExpirationDate();

	public abstract void setExpirationDate( Timestamp expirationDate );

	public abstract int getFull();

	public abstract void setFull( int full );

	public abstract long getNumberOfMounts();

	public abstract void setNumberOfMounts( long numberOfMounts );

	public abstract long getNumberOfRestores();

	public abstract void setNumberOfRestores( long numberOfRestores );

	public abstract Timestamp getDateCreated();

	public abstract void setDateCreated( Timestamp dateCreated );

	public abstract Timestamp getDateAssigned();

	public abstract void setDateAssigned( Timestamp dateAssigned );

	public abstract Timestamp getLastMounted();

	public abstract void setLastMounted( Timestamp lastMounted );

	public abstract Timestamp getLastWritten();

	public abstract void setLastWritten( Timestamp lastWritten );

	public abstract Timestamp getLastRead();

	public abstract void setLastRead( Timestamp lastRead );

	public abstract int getVolumePoolType();

	public abstract void setVolumePoolType( int volumePoolType );

	public abstract int getLibraryRobotType();

	public abstract void setLibraryRobotType( int libraryRobotType );

	/**
	 * The robot number is a long, while the robot type and slot number are ints.
	 */
	public abstract long getLibraryRobotNumber();

	public abstract void setLibraryRobotNumber( long libraryRobotNumber );

	public abstract int getSlotNumber();

	public abstract void setSlotNumber( int slotNumber );

	public abstract String getLibraryCntlServer();

	public abstract void setLibraryCntlServer( String libraryCntlServer );

	public abstract String getVolumeGroupName();

	public abstract void setVolumeGroupName( String volumeGroupName );

	public abstract String getBmServerName();

	public abstract void setBmServerName( String bmServerName );

	/**
	 * getTimeZone returns a Calendar rather than a java.util.TimeZone. The zone itself is read
	 * from the Calendar's own getTimeZone().
	 */
	public abstract Calendar getTimeZone();

	public abstract void setTimeZone( Calendar timeZone );

	public abstract int getDevWrittenOn();

	public abstract void setDevWrittenOn( int devWrittenOn );

	public abstract int getIndex();

	public abstract void setIndex( int index );

	public abstract String getMediaTypeName();

	public abstract void setMediaTypeName( String mediaTypeName );

	public abstract String getLibraryName();

	public abstract void setLibraryName( String libraryName );

	public abstract String getStoragePoolName();

	public abstract void setStoragePoolName( String storagePoolName );

	public abstract Timestamp getLastUpdateDate();

	public abstract void setLastUpdateDate( Timestamp lastUpdateDate );

	public abstract String getAccessType();

	public abstract void setAccessType( String accessType );

	/**
	 * Capacity and percentages are floats, which hold about seven significant decimal digits. Very
	 * large capacities therefore lose their low digits.
	 */
	public abstract float getEstMbyteCapacity();

	public abstract void setEstMbyteCapacity( float estMbyteCapacity );

	public abstract float getPctUtilized();

	public abstract void setPctUtilized( float pctUtilized );

	public abstract float getPctReclaim();

	public abstract void setPctReclaim( float pctReclaim );

	/**
	 * getScratch and getFull are ints rather than booleans, so any value in the int range can be
	 * stored.
	 */
	public abstract int getScratch();

	public abstract void setScratch( int scratch );

	public abstract int getErrorState();

	public abstract void setErrorState( int errorState );

	public abstract long getWritePass();

	public abstract void setWritePass( long writePass );

	public abstract long getWriteErrors();

	public abstract void setWriteErrors( long writeErrors );

	public abstract long getReadErrors();

	public abstract void setReadErrors( long readErrors );

	public abstract String getState();

	public abstract void setState( String state );

	public abstract String getVolumeType();

	public abstract void setVolumeType( String volumeType );

	public abstract String getDeviceClassName();

	public abstract void setDeviceClassName( String deviceClassName );

	/**
	 * The raw ArrayList carries no element type. Readers must cast each element, and a wrong cast
	 * only fails at runtime.
	 */
	public abstract ArrayList getVolumeUsage();

	public abstract void setVolumeUsage( ArrayList volumeUsage );

	public abstract String getLocation();

	public abstract void setLocation( String location );
	
	/**
	 * These four setters take long byte counts. Their matching getters are declared further down,
	 * after the retention members. Declaration order in an interface has no effect, but an
	 * implementation must provide both sides.
	 */
	public abstract void setLastHeaderOffset( long lastHeaderOffset );
	
	public abstract void setOpticalPartitionSizeBytes( long opticalPartitionSizeBytes );
	
	public abstract void setOpticalHeaderSizeBytes( long opticalHeaderSizeBytes );
	
	public abstract void setOpticalSectorSizeBytes( long opticalSectorSizeBytes );

	public abstract Timestamp getFirstMount();
	public abstract void setFirstMount( Timestamp firstMount );
	
	public abstract String getBarCode();
	public abstract void setBarCode( String barCode );
	
	public abstract String getMediaDescription();
	public abstract void setMediaDescription( String mediaDescription );
	
	/**
	 * The six vault getters are grouped together, followed by their six setters, and each setter
	 * takes the same type its getter returns. The sent and return dates are Timestamps; the slot,
	 * session and container ids are Strings.
	 */
	public abstract String getVaultName();
	public abstract Timestamp getVaultSentDate();
	public abstract Timestamp getVaultReturnDate();
	public abstract String getVaultSlot();
	public abstract String getVaultSessionId();
	public abstract String getVaultContainerId();
	
	public abstract void setVaultName( String vaultName );
	public abstract void setVaultReturnDate( Timestamp vaultReturnDate );
	public abstract void setVaultSlot( String vaultSlot );
	public abstract void setVaultSessionId( String vaultSessionId );
	public abstract void setVaultContainerId( String vaultContainerId );
	public abstract void setVaultSentDate( Timestamp vaultSentDate );

	/**
	 * The interface does not require validImages to stay at or below images. Both are plain longs.
	 */
	public abstract void setImages( long images );
	public abstract long getImages();
	
	public abstract void setValidImages( long validImages );
	public abstract long getValidImages();
	
	public abstract void setRetentionLevel( long retentionLevel );
	public abstract long getRetentionLevel();
	
	public abstract long getLastHeaderOffset();
	
	public abstract long getOpticalPartitionSizeBytes();
	
	public abstract long getOpticalHeaderSizeBytes();
	
	public abstract long getOpticalSectorSizeBytes();
	
	/**
	 * Unlike most media flags, the hold state has both its getter and setter declared together, as
	 * an int.
	 */
	public abstract int getMediaOnHold();
	public abstract void setMediaOnHold(int mediaOnHold);
		

}
