/*
 * Array group contract with RAID details: free space, RAID type and state, disk and LUN lists,
 * limits, and defragment and expansion progress. Counts and percentages are primitive ints, so
 * they can never be null, while largest free space is a boxed Long that may be null.
 */
package com.renvizo.driver.storageAdaptor.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.EMCArrayGroup;

public abstract interface EMCClariionArrayGroup extends EMCArrayGroup {
	/**
	 * Boxed Long, so unboxing a null result into a long throws NullPointerException; check it
	 * first.
	 */
	public abstract Long getLargestFreeSpaceInKB();

	public abstract void setLargestFreeSpaceInKB(Long largestFreeSpaceInKB);

	public abstract String getLegalRaidType();

	public abstract void setLegalRaidType(String legalRaidType);

	/**
	 * The disk and LUN lists are each one String, so any splitting or parsing is left to callers.
	 */
	public abstract String getListOfDisks();

	public abstract void setListOfDisks(String listOfDisks);

	public abstract String getListOfLUN();

	public abstract void setListOfLUN(String listOfLUN);

	public abstract String getLunExpansionEnabled();

	public abstract void setLunExpansionEnabled(String lunExpansionEnabled);

	public abstract int getMaxDisk();

	public abstract void setMaxDisk(int maxDisk);

	public abstract int getMaxLUN();

	public abstract void setMaxLUN(int maxLUN);

	public abstract int getNumber();

	public abstract void setNumber(int number);

	public abstract int getPercentDefragmented();

	public abstract void setPercentDefragmented(int percentDefragmented);

	public abstract String getRaidState();

	public abstract void setRaidState(String raidState);

	public abstract String getDefragExpandPriority();

	public abstract void setDefragExpandPriority(String defragExpandPriority);

	public abstract String getDiskExpandingOnto();

	public abstract void setDiskExpandingOnto(String diskExpandingOnto);

	public abstract String getDriveType();

	public abstract void setDriveType(String driveType);

	public abstract int getPercentExpanded();

	public abstract void setPercentExpanded(int percentExpanded);

	/**
	 * Declared without public abstract, yet interface methods are implicitly both, so it behaves
	 * like the others.
	 */
	String getRaidGroupType();

	void setRaidGroupType(String raidGroupType);
}
