/*
 * Carries file-system-wide capacity figures, the block size and the root path as plain get/set
 * pairs that the parsers fill and callers read through IsilonOneFS. Each field starts null and
 * stays null until its setter runs, so a reader must treat null as not reported rather than as
 * zero.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import java.math.BigInteger;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonOneFS;

/** Isilon OneFS bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65OneFS implements IsilonOneFS {
    /**
     * BigInteger holds kilobyte counts of any size exactly, so even a total of 2^50 kilobytes
     * needs no overflow check.
     */
    private BigInteger oneFsAvailableCapacityKilobytes;
    public BigInteger getOneFsAvailableCapacityKilobytes() {
        return oneFsAvailableCapacityKilobytes;
    }
    public void setOneFsAvailableCapacityKilobytes(BigInteger oneFsAvailableCapacityKilobytes) {
        this.oneFsAvailableCapacityKilobytes = oneFsAvailableCapacityKilobytes;
    }
    /**
     * Integer rather than int lets the block size stay null when the parser found no value.
     */
    private Integer oneFsBlockSizeKilobytes;
    public Integer getOneFsBlockSizeKilobytes() {
        return oneFsBlockSizeKilobytes;
    }
    public void setOneFsBlockSizeKilobytes(Integer oneFsBlockSizeKilobytes) {
        this.oneFsBlockSizeKilobytes = oneFsBlockSizeKilobytes;
    }
    /**
     * Named as a per-disk amount; a cluster-wide figure would need multiplying by a disk count,
     * which this bean does not hold.
     */
    private BigInteger oneFsReservedPerDiskKilobytes;
    public BigInteger getOneFsReservedPerDiskKilobytes() {
        return oneFsReservedPerDiskKilobytes;
    }
    public void setOneFsReservedPerDiskKilobytes(BigInteger oneFsReservedPerDiskKilobytes) {
        this.oneFsReservedPerDiskKilobytes = oneFsReservedPerDiskKilobytes;
    }
    private String oneFsRootPath;
    public String getOneFsRootPath() {
        return oneFsRootPath;
    }
    public void setOneFsRootPath(String oneFsRootPath) {
        this.oneFsRootPath = oneFsRootPath;
    }
    /**
     * The three SSD fields are stored independently and no setter derives one from the others, so
     * with 100 total and 40 used the parser must set 60 free itself.
     */
    private BigInteger oneFsSsdFreeCapacityKilobytes;
    public BigInteger getOneFsSsdFreeCapacityKilobytes() {
        return oneFsSsdFreeCapacityKilobytes;
    }
    public void setOneFsSsdFreeCapacityKilobytes(BigInteger oneFsSsdFreeCapacityKilobytes) {
        this.oneFsSsdFreeCapacityKilobytes = oneFsSsdFreeCapacityKilobytes;
    }
    private BigInteger oneFsSsdTotalCapacityKilobytes;
    public BigInteger getOneFsSsdTotalCapacityKilobytes() {
        return oneFsSsdTotalCapacityKilobytes;
    }
    public void setOneFsSsdTotalCapacityKilobytes(BigInteger oneFsSsdTotalCapacityKilobytes) {
        this.oneFsSsdTotalCapacityKilobytes = oneFsSsdTotalCapacityKilobytes;
    }
    private BigInteger oneFsSsdUsedCapacityKilobytes;
    public BigInteger getOneFsSsdUsedCapacityKilobytes() {
        return oneFsSsdUsedCapacityKilobytes;
    }
    public void setOneFsSsdUsedCapacityKilobytes(BigInteger oneFsSsdUsedCapacityKilobytes) {
        this.oneFsSsdUsedCapacityKilobytes = oneFsSsdUsedCapacityKilobytes;
    }
    private BigInteger oneFsTotalCapacityKilobytes;
    public BigInteger getOneFsTotalCapacityKilobytes() {
        return oneFsTotalCapacityKilobytes;
    }
    public void setOneFsTotalCapacityKilobytes(BigInteger oneFsTotalCapacityKilobytes) {
        this.oneFsTotalCapacityKilobytes = oneFsTotalCapacityKilobytes;
    }
    private BigInteger oneFsUsableCapacityKilobytes;
    public BigInteger getOneFsUsableCapacityKilobytes() {
        return oneFsUsableCapacityKilobytes;
    }
    public void setOneFsUsableCapacityKilobytes(BigInteger oneFsUsableCapacityKilobytes) {
        this.oneFsUsableCapacityKilobytes = oneFsUsableCapacityKilobytes;
    }
    private BigInteger oneFsUsedCapacityKilobytes;
    public BigInteger getOneFsUsedCapacityKilobytes() {
        return oneFsUsedCapacityKilobytes;
    }
    public void setOneFsUsedCapacityKilobytes(BigInteger oneFsUsedCapacityKilobytes) {
        this.oneFsUsedCapacityKilobytes = oneFsUsedCapacityKilobytes;
    }
    /**
     * Held apart from the other capacity fields; nothing here subtracts it from total or usable
     * capacity.
     */
    private BigInteger oneFsVirtualHotSpareCapacityKilobytes;
    public BigInteger getOneFsVirtualHotSpareCapacityKilobytes() {
        return oneFsVirtualHotSpareCapacityKilobytes;
    }
    public void setOneFsVirtualHotSpareCapacityKilobytes(BigInteger oneFsVirtualHotSpareCapacityKilobytes) {
        this.oneFsVirtualHotSpareCapacityKilobytes = oneFsVirtualHotSpareCapacityKilobytes;
    }
}
