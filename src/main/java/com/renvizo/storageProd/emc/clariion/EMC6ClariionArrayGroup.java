/*
 * Holds one RAID group's report fields as get/set properties on top of the base array-group data.
 * The group parser's attribute map names these properties for the labelled lines of the RAID group
 * listing. Its parseFormat then reworks the inherited ID, number, name and capacity fields.
 * parseFormat does not touch the fields added here, so they keep whatever value was set, mostly as
 * strings.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionArrayGroup;
import com.renvizo.storageProd.emc.EMC6ArrayGroup;

public class EMC6ClariionArrayGroup extends EMC6ArrayGroup implements EMCClariionArrayGroup {
    private String raidGroupType;
    /**
     * Receives the "Defrag/Expand priority" entry of the parser's attribute map.
     * percentDefragmented, percentExpanded and diskExpandingOnto take the matching defrag and
     * expansion entries.
     */
    private String defragExpandPriority;
    private String diskExpandingOnto;
    private String driveType;
    /**
     * Primitive int, so it reads 0 both when the report says 0 and when nothing was set. The same
     * holds for maxDisk, maxLUN and percentDefragmented.
     */
    private int percentExpanded;
    
    /**
     * Boxed Long, so it stays null until set. It takes the "Free contiguous group of unbound
     * segments" entry and, unlike the inherited capacities, parseFormat does not halve it.
     */
    private Long largestFreeSpaceInKB;

    /**
     * The "Legal RAID types", "List of disks" and "List of luns" entries are each kept as one
     * string; nothing here splits them into items.
     */
    private String legalRaidType;
    private String listOfDisks;
    private String listOfLUN;
    /**
     * Held as a string, not a boolean, so any yes/no test must be made on the reported text.
     */
    private String lunExpansionEnabled;
    private int maxDisk;
    private int maxLUN;
    private int percentDefragmented;
    /**
     * Receives the "RaidGroup State" entry of the parser's attribute map.
     */
    private String raidState;
    /**
     * an accessory method used to get raid group type
     * @return raid group type
     */
    public String getRaidGroupType() {
    	return raidGroupType;
    }
    /**
     * an accessory method used to set raid group type
     * @param raidGroupType raid group type
     */
    public void setRaidGroupType(String raidGroupType) {
    	this.raidGroupType=raidGroupType;
    }
    /**
     * an accessory method used to get the defrag expand Priority
     * @return defrag expand priority
     */
    public String getDefragExpandPriority() {
    	return defragExpandPriority;
    }
    /**
     * an accessory method used to set the defrag expand priority
     * @param dep defrag expand priority
     */
    public void setDefragExpandPriority(String dep) {
    	defragExpandPriority = dep; 
    }

    public String getDiskExpandingOnto() {
        return diskExpandingOnto;
    }

    public void setDiskExpandingOnto(String diskExpandingOnto) {
        this.diskExpandingOnto = diskExpandingOnto;
    }

    public String getDriveType() {
        return driveType;
    }

    public void setDriveType(String driveType) {
        this.driveType = driveType;
    }

    public int getPercentExpanded() {
        return percentExpanded;
    }

    public void setPercentExpanded(int percentExpanded) {
        this.percentExpanded = percentExpanded;
    }

    public Long getLargestFreeSpaceInKB() {
        return largestFreeSpaceInKB;
    }

    public void setLargestFreeSpaceInKB(Long largestFreeSpaceInKB) {
        this.largestFreeSpaceInKB = largestFreeSpaceInKB;
    }

    public String getLegalRaidType() {
        return legalRaidType;
    }

    public void setLegalRaidType(String legalRaidType) {
        this.legalRaidType = legalRaidType;
    }

    public String getListOfDisks() {
        return listOfDisks;
    }

    public void setListOfDisks(String listOfDisks) {
        this.listOfDisks = listOfDisks;
    }

    public String getListOfLUN() {
        return listOfLUN;
    }

    public void setListOfLUN(String listOfLUN) {
        this.listOfLUN = listOfLUN;
    }

    public String getLunExpansionEnabled() {
        return lunExpansionEnabled;
    }

    public void setLunExpansionEnabled(String lunExpansionEnabled) {
        this.lunExpansionEnabled = lunExpansionEnabled;
    }

    public int getMaxDisk() {
        return maxDisk;
    }

    public void setMaxDisk(int maxDisk) {
        this.maxDisk = maxDisk;
    }

    public int getMaxLUN() {
        return maxLUN;
    }

    public void setMaxLUN(int maxLUN) {
        this.maxLUN = maxLUN;
    }

    public int getPercentDefragmented() {
        return percentDefragmented;
    }

    public void setPercentDefragmented(int percentDefragmented) {
        this.percentDefragmented = percentDefragmented;
    }

    public String getRaidState() {
        return raidState;
    }

    public void setRaidState(String raidState) {
        this.raidState = raidState;
    }
}
