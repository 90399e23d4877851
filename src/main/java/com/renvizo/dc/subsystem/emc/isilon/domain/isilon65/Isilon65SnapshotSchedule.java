/*
 * Holds one snapshot schedule row: index, name, path, timing text, expiration text and alias.
 * Index, name, path and when have getters for IsilonSnapshotSchedule, while alias and expiration
 * are read back only through toString.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSnapshotSchedule;

/** Isilon SnapshotSchedule bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65SnapshotSchedule implements IsilonSnapshotSchedule {
    private Integer index;
    public Integer getIndex() {
        return index;
    }
    private String name;
    public String getName() {
        return name;
    }
    private String path;
    public String getPath() {
        return path;
    }
    private String when;
    public String getWhen() {
        return when;
    }
    public void setIndex(Integer index) {
        this.index = index;
    }
    public void setName(String name) {
        this.name = name;
    }
    private String alias;
    public void setAlias(String alias) {
        this.alias = alias;
    }
    public void setWhen(String when) {
        this.when = when;
    }
    private String expiration;
    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }
    public void setPath(String path) {
        this.path = path;
    }
    /**
     * Joins all six fields into one line and prints unset ones as null, so index 3 named daily
     * with nothing else set gives SnapshotSchedule 3 daily null when null expires null alias null.
     */
    public String toString() {
        return "SnapshotSchedule " + index + " " + name + " " + path + " when " + when + " expires " + expiration + " alias " + alias;
    }
}
