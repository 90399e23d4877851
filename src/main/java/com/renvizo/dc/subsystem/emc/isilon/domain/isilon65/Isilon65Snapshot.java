/*
 * Describes one snapshot: its ID, name and alias, the path it covers, creation and expiry times,
 * sizes, usage percentages, state and a schedule index. Parsers fill it through setters and
 * callers read through IsilonSnapshot; fields stay null until set.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import java.math.BigInteger;
import java.sql.Timestamp;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSnapshot;

/** Isilon Snapshot bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65Snapshot implements IsilonSnapshot {
    private String alias;
    public String getAlias() {
        return alias;
    }
    public void setAlias(String alias) {
        this.alias = alias;
    }
    /**
     * created and expires are Timestamps; expires stays null when no expiry is set, and no check
     * keeps expires after created.
     */
    private Timestamp created;
    public Timestamp getCreated() {
        return created;
    }
    public void setCreated(Timestamp created) {
        this.created = created;
    }
    private Timestamp expires;
    public Timestamp getExpires() {
        return expires;
    }
    public void setExpires(Timestamp expires) {
        this.expires = expires;
    }
    /**
     * The field is named ID in capitals, so the accessors are getID and setID rather than getId.
     */
    private Integer ID;
    public Integer getID() {
        return ID;
    }
    public void setID(Integer ID) {
        this.ID = ID;
    }
    private String name;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    private String oneFSRootPath;
    public String getOneFSRootPath() {
        return oneFSRootPath;
    }
    public void setOneFSRootPath(String oneFSRootPath) {
        this.oneFSRootPath = oneFSRootPath;
    }
    /**
     * Percentages are whole numbers in an Integer; nothing clamps them to 0 through 100, so
     * whatever the parser set, even 150, is returned.
     */
    private Integer oneFSUsedPercentage;
    public Integer getOneFSUsedPercentage() {
        return oneFSUsedPercentage;
    }
    public void setOneFSUsedPercentage(Integer oneFSUsedPercentage) {
        this.oneFSUsedPercentage = oneFSUsedPercentage;
    }
    private String path;
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    private Integer reserveUsedPercentage;
    public Integer getReserveUsedPercentage() {
        return reserveUsedPercentage;
    }
    public void setReserveUsedPercentage(Integer reserveUsedPercentage) {
        this.reserveUsedPercentage = reserveUsedPercentage;
    }
    /**
     * scheduleIndex is a plain number; this bean holds no reference to an
     * Isilon65SnapshotSchedule, so matching it against that class's index is up to the caller.
     */
    private Integer scheduleIndex;
    public Integer getScheduleIndex() {
        return scheduleIndex;
    }
    public void setScheduleIndex(Integer scheduleIndex) {
        this.scheduleIndex = scheduleIndex;
    }
    /**
     * Shadow and total sizes are separate kilobyte counts held as BigInteger, exact for any size.
     */
    private BigInteger shadowKilobytes;
    public BigInteger getShadowKilobytes() {
        return shadowKilobytes;
    }
    public void setShadowKilobytes(BigInteger shadowKilobytes) {
        this.shadowKilobytes = shadowKilobytes;
    }
    private BigInteger sizeKilobytes;
    public BigInteger getSizeKilobytes() {
        return sizeKilobytes;
    }
    public void setSizeKilobytes(BigInteger sizeKilobytes) {
        this.sizeKilobytes = sizeKilobytes;
    }
    private String state;
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    private Boolean locked;
    public void setLocked(Boolean locked) {
        this.locked = locked;
    }
}
