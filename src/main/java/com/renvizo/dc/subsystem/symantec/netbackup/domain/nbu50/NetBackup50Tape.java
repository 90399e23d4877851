/*
 * Holds one tape volume's attributes as a mutable bean behind the Tape interface. Callers fill it
 * through setters and read it back through getters, with no validation, parsing or cross-field
 * checks. Attributes the interface defines but this class keeps no field for return fixed values:
 * -1 for int and long, -1.0f for float, and null for String, Timestamp and ArrayList; their
 * setters store nothing. The percent-utilized pair is reused to hold an integer mount limit.
 * toString renders the stored fields one per line.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu50;

import com.renvizo.dc.subsystem.symantec.netbackup.driverInterface.Tape;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * No method here synchronizes, so an instance shared between threads needs outside coordination;
 * every getter returns the field as last set, with no defensive copy.
 */
public class NetBackup50Tape implements Tape
{
	private String id = null;
	/**
	 * Numeric fields initialized to -1 keep that value until their setter runs, so -1 reads as
	 * unset. vendorId, kilobytesStored, writtenKilobytes, the image counts and the header and
	 * optical sizes start at Java's default 0 instead, which cannot be told apart from a real
	 * zero.
	 */
	private int mediaType = -1;
	private int vendorId;
	private long kilobytesStored;
	private long writtenKilobytes;
	private String volumePoolName = null;
	private String mediaStatus = null;
	/**
	 * Exposed through getFull and setFull; any int is accepted, and it starts at 0.
	 */
	private int isFull = 0;
	private long numberOfMounts = 0;
	private long numberOfRestores = 0;
	/**
	 * Timestamp fields start null. Their setters keep the caller's object reference, so a caller
	 * who later mutates that Timestamp changes what this object reports.
	 */
	private Timestamp expirationDate = null;
	private Timestamp dateCreated = null;
	private Timestamp dateAssigned = null;
	private Timestamp lastMounted = null;
	private Timestamp lastWritten = null;
	private Timestamp lastRead = null;
	private int devWrittenOn = -1;
	private int index = -1;
	/**
	 * Reachable only through setPctUtilized and getPctUtilized; toString prints it under this
	 * field name.
	 */
	private int maxMountsAllowed = -1;

	private String bmServerName = null;
	private int volumePoolType = -1;
	private int libraryRobotType = -1;
	private long libraryRobotNumber = -1;
	private int slotNumber = -1;
	private String libraryCntlServer = null;
	private String volumeGroupName = null;
	/**
	 * Holds a whole Calendar, not a TimeZone, stored exactly as given; toString does not print it.
	 */
	private Calendar timeZone = null;
	/**
	 * The String fields from barCode through vaultContainerId start as "" rather than null, so
	 * toString prints an empty value until they are set. Their setters still accept null, after
	 * which "null" is printed.
	 */
	private String barCode = "";
	private String mediaDescription = "";
	private Timestamp firstMount = null;
	private String vaultName = "";
	private Timestamp vaultSentDate = null;
	private Timestamp vaultReturnDate = null;
	private String vaultSlot = "";
	private String vaultSessionId = "";
	private String vaultContainerId = "";
	/**
	 * These long counters default to 0 and are stored as given, with no check that validImages
	 * stays at or below images.
	 */
	private long images;
	private long validImages;
	private long retentionLevel;
	private long lastHeaderOffset;
	private long opticalPartitionSizeBytes;
	private long opticalHeaderSizeBytes;
	private long opticalSectorSizeBytes;
    /**
     * Defaults to 0 and is not included in toString output.
     */
    private int mediaOnHold;

    /**
     * The header-offset and optical-size setters sit here while their getters are at the end of
     * the class; each pair stores and returns one long unchanged.
     */
    @Override
    public void setLastHeaderOffset(long lastHeaderOffset) {
        this.lastHeaderOffset = lastHeaderOffset;
    }

    @Override
    public void setOpticalPartitionSizeBytes(long opticalPartitionSizeBytes) {
        this.opticalPartitionSizeBytes = opticalPartitionSizeBytes;
    }

    @Override
    public void setOpticalHeaderSizeBytes(long opticalHeaderSizeBytes) {
        this.opticalHeaderSizeBytes = opticalHeaderSizeBytes;
    }

    @Override
    public void setOpticalSectorSizeBytes(long opticalSectorSizeBytes) {
        this.opticalSectorSizeBytes = opticalSectorSizeBytes;
    }

	/**
	 * Kept apart from writtenKilobytes; no method derives one from the other.
	 */
	@Override
    public long getKilobytesStored() {
		return kilobytesStored;
	}

	@Override
    public void setKilobytesStored(long kilobytesStored) {
		this.kilobytesStored = kilobytesStored;
	}

	@Override
    public String getId() {
		return id;
	}

	@Override
    public void setId(String id) {
		this.id = id;
	}

	@Override
    public int getMediaType() {
		return mediaType;
	}

	@Override
    public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	@Override
    public int getVendorId() {
		return vendorId;
	}

	@Override
    public void setVendorId(int vendorId) {
		this.vendorId = vendorId;
	}

	@Override
    public long getWrittenKilobytes() {
		return writtenKilobytes;
	}

	@Override
    public void setWrittenKilobytes(long writtenKilobytes) {
		this.writtenKilobytes = writtenKilobytes;
	}

	@Override
    public String getVolumePoolName() {
		return volumePoolName;
	}

	@Override
    public void setVolumePoolName(String volumePoolName) {
		this.volumePoolName = volumePoolName;
	}

	@Override
	public int getMediaOnHold() {
		return this.mediaOnHold;
	}

	@Override
	public void setMediaOnHold(int onHold) {
		this.mediaOnHold = onHold;
	}

	@Override
    public String getMediaStatus() {
		return mediaStatus;
	}

	@Override
    public void setMediaStatus(String mediaStatus) {
		this.mediaStatus = mediaStatus;
	}

	@Override
    public Timestamp getExpirationDate() {
		return expirationDate;
	}

	@Override
    public void setExpirationDate(Timestamp expirationDate) {
		this.expirationDate = expirationDate;
	}

	@Override
    public int getFull() {
		return isFull;
	}

	@Override
    public void setFull(int full) {
		this.isFull = full;
	}

	@Override
    public long getNumberOfMounts() {
		return numberOfMounts;
	}

	@Override
    public void setNumberOfMounts(long numberOfMounts) {
		this.numberOfMounts = numberOfMounts;
	}

	@Override
    public long getNumberOfRestores() {
		return numberOfRestores;
	}

	@Override
    public void setNumberOfRestores(long numberOfRestores) {
		this.numberOfRestores = numberOfRestores;
	}

	@Override
    public Timestamp getDateCreated() {
		return dateCreated;
	}

	@Override
    public void setDateCreated(Timestamp dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Override
    public Timestamp getDateAssigned() {
		return dateAssigned;
	}

	@Override
    public void setDateAssigned(Timestamp dateAssigned) {
		this.dateAssigned = dateAssigned;
	}

	@Override
    public Timestamp getLastMounted() {
		return lastMounted;
	}

	@Override
    public void setLastMounted(Timestamp lastMounted) {
		this.lastMounted = lastMounted;
	}

	@Override
    public Timestamp getLastWritten() {
		return lastWritten;
	}

	@Override
    public void setLastWritten(Timestamp lastWritten) {
		this.lastWritten = lastWritten;
	}

	@Override
    public Timestamp getLastRead() {
		return lastRead;
	}

	@Override
    public void setLastRead(Timestamp lastRead) {
		this.lastRead = lastRead;
	}

	/**
	 * Returns null no matter what was passed to setVolumeUsage, which keeps nothing, so callers
	 * must handle a null list.
	 */
	@Override
    public ArrayList getVolumeUsage() {
		return null;
	}

	@Override
    public void setVolumeUsage(ArrayList volumeUsage) {
	}

	@Override
    public int getVolumePoolType() {
		return volumePoolType;
	}

	@Override
    public void setVolumePoolType(int volumePoolType) {
		this.volumePoolType = volumePoolType;
	}

	/**
	 * Returns null; setVolumeType keeps nothing.
	 */
	@Override
    public String getVolumeType() {
		return null;
	}

	@Override
    public void setVolumeType(String volumeType) {
	}

	@Override
    public int getLibraryRobotType() {
		return libraryRobotType;
	}

	@Override
    public void setLibraryRobotType(int libraryRobotType) {
		this.libraryRobotType = libraryRobotType;
	}

	@Override
    public long getLibraryRobotNumber() {
		return libraryRobotNumber;
	}

	@Override
    public void setLibraryRobotNumber(long libraryRobotNumber) {
		this.libraryRobotNumber = libraryRobotNumber;
	}

	@Override
    public int getSlotNumber() {
		return slotNumber;
	}

	@Override
    public void setSlotNumber(int slotNumber) {
		this.slotNumber = slotNumber;
	}

	/**
	 * Returns null; setDeviceClassName keeps nothing.
	 */
	@Override
    public String getDeviceClassName() {
		return null;
	}

	@Override
    public void setDeviceClassName(String deviceClassName) {
	}

	@Override
    public String getLibraryCntlServer() {
		return libraryCntlServer;
	}

	@Override
    public void setLibraryCntlServer(String libraryCntlServer) {
		this.libraryCntlServer = libraryCntlServer;
	}

	@Override
    public String getVolumeGroupName() {
		return volumeGroupName;
	}

	@Override
    public void setVolumeGroupName(String volumeGroupName) {
		this.volumeGroupName = volumeGroupName;
	}

	/**
	 * Returns -1.0f whatever setEstMbyteCapacity was given, since no field backs it.
	 */
	@Override
    public float getEstMbyteCapacity() {
		return -1.0f;
	}

	@Override
    public void setEstMbyteCapacity(float estMbyteCapacity) {
	}

	// The percent-utilized value carries the maximum number of mounts allowed.
	@Override
    public float getPctUtilized() {
		return maxMountsAllowed;
	}

	/**
	 * The narrowing cast truncates toward zero. For example, 12.9f stores 12 and getPctUtilized
	 * then returns 12.0f, and -0.5f stores 0. Following Java's float-to-int rules, NaN becomes 0
	 * and values beyond int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
	 */
	@Override
    public void setPctUtilized(float pctUtilized) {
		maxMountsAllowed = (int)pctUtilized;
	}

	/**
	 * Returns -1.0f; setPctReclaim keeps nothing.
	 */
	@Override
    public float getPctReclaim() {
		return -1.0f;
	}

	@Override
    public void setPctReclaim(float pctReclaim) {
	}

	/**
	 * getScratch and getErrorState return -1 as an int regardless of their setters.
	 */
	@Override
    public int getScratch() {
		return -1;
	}

	@Override
    public void setScratch(int scratch) {
	}

	@Override
    public int getErrorState() {
		return -1;
	}

	@Override
    public void setErrorState(int errorState) {
	}

	/**
	 * getWritePass, getWriteErrors and getReadErrors return -1 as a long regardless of their
	 * setters.
	 */
	@Override
    public long getWritePass() {
		return -1;
	}

	@Override
    public void setWritePass(long writePass) {
	}

	@Override
    public long getWriteErrors() {
		return -1;
	}

	@Override
    public void setWriteErrors(long writeErrors) {
	}

	@Override
    public long getReadErrors() {
		return -1;
	}

	@Override
    public void setReadErrors(long readErrors) {
	}

	/**
	 * getState, getLocation, getLibraryName and getStoragePoolName return null; their setters keep
	 * nothing.
	 */
	@Override
    public String getState() {
		return null;
	}

	@Override
    public void setState(String state) {
	}

	@Override
    public String getLocation() {
		return null;
	}

	@Override
    public void setLocation(String location) {
	}

	@Override
    public String getLibraryName() {
		return null;
	}

	@Override
    public void setLibraryName(String libraryName) {
	}

	@Override
    public String getStoragePoolName() {
		return null;
	}

	@Override
    public void setStoragePoolName(String storagePoolName) {
	}

	/**
	 * Starts at -1 and is stored exactly as passed.
	 */
	@Override
    public int getDevWrittenOn() {
		return devWrittenOn;
	}

	@Override
    public void setDevWrittenOn(int devWrittenOn) {
		this.devWrittenOn = devWrittenOn;
	}

	/**
	 * Returns null; setLastUpdateDate keeps nothing.
	 */
	@Override
    public Timestamp getLastUpdateDate() {
		return null;
	}

	@Override
    public void setLastUpdateDate(Timestamp lastUpdateDate) {
	}

	@Override
    public String getBmServerName() {
		return bmServerName;
	}

	@Override
    public void setBmServerName(String bmServerName) {
		this.bmServerName = bmServerName;
	}

	@Override
    public int getIndex() {
		return index;
	}

	@Override
    public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Returns the stored Calendar itself, so a caller changing its fields or zone changes this
	 * object's value as well.
	 */
	@Override
    public Calendar getTimeZone() {
		return timeZone;
	}

	@Override
    public void setTimeZone(Calendar calendar) {
		this.timeZone = calendar;
	}

	/**
	 * getAccessType and getMediaTypeName return null; their setters keep nothing.
	 */
	@Override
    public String getAccessType() {
		return null;
	}

	@Override
    public void setAccessType(String accessType) {

	}

	@Override
    public String getMediaTypeName() {
		return null;
	}

	@Override
    public void setMediaTypeName(String mediaTypeName) {
	}

	/**
	 * Builds one "name: value" line per field, labeled with field names rather than accessor
	 * names. For example, getFull's value appears as isFull and pctUtilized's as maxMountsAllowed.
	 * Null references print as "null", and timestamps use Timestamp's own string form. Every
	 * stored field is listed except mediaOnHold and timeZone.
	 */
	@Override
    public String toString(){
		StringBuffer str = new StringBuffer();
		
		str.append("id: " + id + "\n");
		str.append("mediaType: " + mediaType + "\n");
		str.append("vendorId: " + vendorId + "\n");
		str.append("kilobytesStored: " + kilobytesStored + "\n");
		str.append("writtenKilobytes: " + writtenKilobytes + "\n");
		str.append("volumePoolName: " + volumePoolName + "\n");
		str.append("mediaStatus: " + mediaStatus + "\n");
		str.append("isFull: " + isFull + "\n");
		str.append("numberOfMounts: " + numberOfMounts + "\n");
		str.append("numberOfRestores: " + numberOfRestores + "\n");
		str.append("expirationDate: " + expirationDate + "\n");
		str.append("dateCreated: " + dateCreated + "\n");
		str.append("dateAssigned: " + dateAssigned + "\n");
		str.append("lastMounted: " + lastMounted + "\n");
		str.append("lastWritten: " + lastWritten + "\n");
		str.append("lastRead: " + lastRead + "\n");
		str.append("bmServerName: " + bmServerName + "\n");
		str.append("volumePoolType: " + volumePoolType + "\n");
		str.append("libraryRobotType: " + libraryRobotType + "\n");
		str.append("libraryRobotNumber: " + libraryRobotNumber + "\n");
		str.append("slotNumber: " + slotNumber + "\n");
		str.append("libraryCntlServer: " + libraryCntlServer + "\n");
		str.append("volumeGroupName: " + volumeGroupName + "\n");
		str.append("devWrittenOn: " + devWrittenOn + "\n");
		str.append("maxMountsAllowed: " + maxMountsAllowed + "\n");
		str.append("index: " + index + "\n");
        // From here the lines follow the declaration order of the later fields, ending with the
        // optical sizes.
        str.append("barCode: " + barCode + "\n");
        str.append("mediaDescription: " + mediaDescription + "\n");
        str.append("firstMount: " + firstMount + "\n");
        str.append("vaultName: " + vaultName + "\n");
        str.append("vaultSentDate: " + vaultSentDate + "\n");
        str.append("vaultReturnDate: " + vaultReturnDate + "\n");
        str.append("vaultSlot: " + vaultSlot + "\n");
        str.append("vaultSessionId: " + vaultSessionId + "\n");
        str.append("vaultContainerId: " + vaultContainerId + "\n");
        str.append("images: " + images + "\n");
        str.append("validImages: " + validImages + "\n");
        str.append("retentionLevel: " + retentionLevel + "\n");
        str.append("lastHeaderOffset: " + lastHeaderOffset + "\n");
        str.append("opticalPartitionSizeBytes: " + opticalPartitionSizeBytes + "\n");
        str.append("opticalHeaderSizeBytes: " + opticalHeaderSizeBytes + "\n");
        str.append("opticalSectorSizeBytes: " + opticalSectorSizeBytes + "\n");
        
		return str.toString();
	}
	
	@Override
	public Timestamp getFirstMount() {
		return this.firstMount;
	}

	@Override
	public void setFirstMount(Timestamp firstMount) {
		this.firstMount = firstMount;
	}

	/**
	 * Returns "" rather than null until setBarCode is called.
	 */
	@Override
	public String getBarCode() {
		return this.barCode;
	}

	@Override
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	@Override
	public String getMediaDescription() {
		return this.mediaDescription;
	}

	@Override
	public void setMediaDescription(String mediaDescription) {
		this.mediaDescription = mediaDescription;
	}

	/**
	 * The vault getters and setters are grouped separately; each String starts as "" and each
	 * Timestamp as null.
	 */
	@Override
	public String getVaultName() {
		return vaultName;
	}	

	@Override
	public Timestamp getVaultSentDate() {
		return vaultSentDate;
	}

	@Override
	public Timestamp getVaultReturnDate() {
		return vaultReturnDate;
	}

	@Override
	public String getVaultSlot() {
		return vaultSlot;
	}

	@Override
	public String getVaultSessionId() {
		return vaultSessionId;
	}
	
	@Override
	public String getVaultContainerId() {
		return vaultContainerId;
	}

	@Override
	public void setVaultName(String vaultName) {
		this.vaultName = vaultName;
	}

	@Override
	public void setVaultReturnDate(Timestamp vaultReturnDate) {
		this.vaultReturnDate = vaultReturnDate;
	}

	@Override
	public void setVaultSlot(String vaultSlot) {
		this.vaultSlot = vaultSlot;
	}

	@Override
	public void setVaultSessionId(String vaultSessionId) {
		this.vaultSessionId = vaultSessionId;		
	}
	
	@Override
	public void setVaultContainerId(String vaultContainerId) {
		this.vaultContainerId = vaultContainerId;
	}

	@Override
	public void setVaultSentDate(Timestamp vaultSentDate) {
		this.vaultSentDate = vaultSentDate;
	}

	@Override
	public void setImages(long images) {
		this.images = images;
	}

	@Override
	public long getImages() {
		return images;
	}

	@Override
	public void setValidImages(long validImages) {
		this.validImages = validImages;
	}

	@Override
	public long getValidImages() {
		return validImages;
	}

	@Override
	public void setRetentionLevel(long retentionLevel) {
		this.retentionLevel = retentionLevel;
	}

	@Override
	public long getRetentionLevel() {
		return retentionLevel;
	}

	@Override
	public long getLastHeaderOffset() {
		return lastHeaderOffset;
	}

    @Override
    public long getOpticalPartitionSizeBytes() {
        return opticalPartitionSizeBytes;
    }

    @Override
    public long getOpticalHeaderSizeBytes() {
        return opticalHeaderSizeBytes;
    }

    @Override
    public long getOpticalSectorSizeBytes() {
        return opticalSectorSizeBytes;
    }

}
