/*
 * Holds one medium's report fields, from a pool listing or a session's media listing, as strings
 * and numbers set one at a time. Setters store each value unchecked and toString is the only way
 * fields are read back, so unset text prints null and unset numbers print 0.
 */
package com.zalneren.backupProd.hpdp6;

import java.io.Serializable;

/**
 * A medium of a pool (omnimm) or of a session (omnidb -session -media).
 */
public class HPDPMediaVO implements Serializable {

	private String cellManagerName = null;
	/**
	 * The access, write and overwrite times are kept as the report text, so no date format is
	 * assumed here.
	 */
	private String lastAccess = null;
	private String lastOverwrite = null;
	private String lastWrite = null;
	private String libraryName = null;
	private String mediaDescription = null;
	private String mediaID = null;
	private String mediaLocation = null;
	private String mediaOwner = null;
	private String mediaPool = null;
	private String mediaProtection = null;
	/**
	 * Size, usable space and used space are long to hold values past int range; nothing checks
	 * that used plus usable matches the size.
	 */
	private long mediaSize;
	private String mediaStatus = null;
	private long mediaUsableSpace;
	private String mediaWriteProtection = null;
	private String mediumInitialized = null;
	/**
	 * Error and write counts are ints starting at 0, so a medium whose counts were never set reads
	 * the same as one with no writes or errors.
	 */
	private int noOfErrors;
	private int noOfOverWrites;
	private int noOfWrites;
	/**
	 * The slot is text, so slot labels are kept exactly as reported.
	 */
	private String slot = null;
	private long usedMemInMedia;

	public void setCellManagerName(String cellManagerName) {
		this.cellManagerName = cellManagerName;
	}

	public void setLastAccess(String lastAccess) {
		this.lastAccess = lastAccess;
	}

	public void setLastOverwrite(String lastOverwrite) {
		this.lastOverwrite = lastOverwrite;
	}

	public void setLastWrite(String lastWrite) {
		this.lastWrite = lastWrite;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

	public void setMediaDescription(String mediaDescription) {
		this.mediaDescription = mediaDescription;
	}

	public void setMediaID(String mediaID) {
		this.mediaID = mediaID;
	}

	public void setMediaLocation(String mediaLocation) {
		this.mediaLocation = mediaLocation;
	}

	public void setMediaOwner(String mediaOwner) {
		this.mediaOwner = mediaOwner;
	}

	public void setMediaPool(String mediaPool) {
		this.mediaPool = mediaPool;
	}

	public void setMediaProtection(String mediaProtection) {
		this.mediaProtection = mediaProtection;
	}

	public void setMediaSize(long mediaSize) {
		this.mediaSize = mediaSize;
	}

	public void setMediaStatus(String mediaStatus) {
		this.mediaStatus = mediaStatus;
	}

	public void setMediaUsableSpace(long mediaUsableSpace) {
		this.mediaUsableSpace = mediaUsableSpace;
	}

	public void setMediaWriteProtection(String mediaWriteProtection) {
		this.mediaWriteProtection = mediaWriteProtection;
	}

	public void setMediumInitialized(String mediumInitialized) {
		this.mediumInitialized = mediumInitialized;
	}

	public void setNoOfErrors(int noOfErrors) {
		this.noOfErrors = noOfErrors;
	}

	public void setNoOfOverWrites(int noOfOverWrites) {
		this.noOfOverWrites = noOfOverWrites;
	}

	public void setNoOfWrites(int noOfWrites) {
		this.noOfWrites = noOfWrites;
	}

	public void setSlot(String slot) {
		this.slot = slot;
	}

	public void setUsedMemInMedia(long usedMemInMedia) {
		this.usedMemInMedia = usedMemInMedia;
	}

	/**
	 * All 21 fields are listed in declaration order; e.g. a medium with only mediaID set renders
	 * that value and every other field as null or 0. A new field appears here only if added to
	 * this string.
	 */
	public String toString() {
		return "HPDPMediaVO [" + "cellManagerName=" + cellManagerName + ", lastAccess=" + lastAccess + ", lastOverwrite=" + lastOverwrite + ", lastWrite=" + lastWrite + ", libraryName=" + libraryName + ", mediaDescription=" + mediaDescription + ", mediaID=" + mediaID + ", mediaLocation=" + mediaLocation + ", mediaOwner=" + mediaOwner + ", mediaPool=" + mediaPool + ", mediaProtection=" + mediaProtection + ", mediaSize=" + mediaSize + ", mediaStatus=" + mediaStatus + ", mediaUsableSpace=" + mediaUsableSpace + ", mediaWriteProtection=" + mediaWriteProtection + ", mediumInitialized=" + mediumInitialized + ", noOfErrors=" + noOfErrors + ", noOfOverWrites=" + noOfOverWrites + ", noOfWrites=" + noOfWrites + ", slot=" + slot + ", usedMemInMedia=" + usedMemInMedia + "]";
	}
}
