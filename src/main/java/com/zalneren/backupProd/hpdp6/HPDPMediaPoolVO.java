/*
 * Holds one media pool's figures from a cell manager, filled by setters with no checks and read
 * only as text through toString. Numeric fields start at 0, so an unset count cannot be told apart
 * from a real zero.
 */
package com.zalneren.backupProd.hpdp6;

import java.io.Serializable;

/**
 * A media pool of a cell manager (omnimm -list_pool -detail).
 */
public class HPDPMediaPoolVO implements Serializable {

	private String cellManagerName = null;
	private String freePoolSupport = null;
	private String magazineSupport = null;
	private int maximumOverwrites;
	private String mediaPool = null;
	private String mediaPoolDesc = null;
	/**
	 * Size and used space are long, unlike the int counts, so large values are not held to int
	 * range.
	 */
	private long mediaPoolSize;
	private String mediaType = null;
	private int mediumAgeLimit;
	/**
	 * The three media counts are stored independently; nothing here checks that fair and poor
	 * media add up to the total.
	 */
	private int noOfAlltogetherMedia;
	private int noOfFairMedia;
	private int noOfPoorMedia;
	private String usageAllocation = null;
	private String usagePolicy = null;
	private long usedMemInMedia;

	public void setCellManagerName(String cellManagerName) {
		this.cellManagerName = cellManagerName;
	}

	public void setFreePoolSupport(String freePoolSupport) {
		this.freePoolSupport = freePoolSupport;
	}

	public void setMagazineSupport(String magazineSupport) {
		this.magazineSupport = magazineSupport;
	}

	/**
	 * Values are stored as given, so a negative overwrite limit is kept as is.
	 */
	public void setMaximumOverwrites(int maximumOverwrites) {
		this.maximumOverwrites = maximumOverwrites;
	}

	public void setMediaPool(String mediaPool) {
		this.mediaPool = mediaPool;
	}

	public void setMediaPoolDesc(String mediaPoolDesc) {
		this.mediaPoolDesc = mediaPoolDesc;
	}

	public void setMediaPoolSize(long mediaPoolSize) {
		this.mediaPoolSize = mediaPoolSize;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public void setMediumAgeLimit(int mediumAgeLimit) {
		this.mediumAgeLimit = mediumAgeLimit;
	}

	public void setNoOfAlltogetherMedia(int noOfAlltogetherMedia) {
		this.noOfAlltogetherMedia = noOfAlltogetherMedia;
	}

	public void setNoOfFairMedia(int noOfFairMedia) {
		this.noOfFairMedia = noOfFairMedia;
	}

	public void setNoOfPoorMedia(int noOfPoorMedia) {
		this.noOfPoorMedia = noOfPoorMedia;
	}

	public void setUsageAllocation(String usageAllocation) {
		this.usageAllocation = usageAllocation;
	}

	public void setUsagePolicy(String usagePolicy) {
		this.usagePolicy = usagePolicy;
	}

	public void setUsedMemInMedia(long usedMemInMedia) {
		this.usedMemInMedia = usedMemInMedia;
	}

	/**
	 * Fields appear in declaration order, and a new field shows up here only if added to this
	 * string. With nothing set, strings print null and numbers 0, e.g. cellManagerName=null,
	 * maximumOverwrites=0, mediaPoolSize=0.
	 */
	public String toString() {
		return "HPDPMediaPoolVO [" + "cellManagerName=" + cellManagerName + ", freePoolSupport=" + freePoolSupport + ", magazineSupport=" + magazineSupport + ", maximumOverwrites=" + maximumOverwrites + ", mediaPool=" + mediaPool + ", mediaPoolDesc=" + mediaPoolDesc + ", mediaPoolSize=" + mediaPoolSize + ", mediaType=" + mediaType + ", mediumAgeLimit=" + mediumAgeLimit + ", noOfAlltogetherMedia=" + noOfAlltogetherMedia + ", noOfFairMedia=" + noOfFairMedia + ", noOfPoorMedia=" + noOfPoorMedia + ", usageAllocation=" + usageAllocation + ", usagePolicy=" + usagePolicy + ", usedMemInMedia=" + usedMemInMedia + "]";
	}
}
