/*
 * Holds one zone record as plain mutable state: name, index, row status, vsanIndex, and two
 * integer lists for aliases and members. Callers fill it through setters and read it back through
 * getters; no method checks, converts or derives any value.
 */
package com.renvizo.dc.subsystem.cisco.cisco.domain;

import com.renvizo.dc.subsystem.cisco.cisco.driverInterface.CiscoSNMPZoneInt;

import java.util.List;

public class CiscoSNMPZone implements CiscoSNMPZoneInt {

    /**
     * Both lists are stored by reference and returned unchanged by the getters, so editing a list
     * passed in or handed back also changes this zone; they stay null until set.
     */
    private List<Integer> zoneAliasList;
    private int zoneIndex;
    private List<Integer> zoneMemberList;
    private String zoneName;
    private int zoneRowStatus;
    private int vsanIndex;


    public void finalize() throws Throwable {

    }

    public List<Integer> getZoneAliasList() {
        return zoneAliasList;
    }

    public void setZoneAliasList(List<Integer> zoneAliasList) {
        this.zoneAliasList = zoneAliasList;
    }

    public int getZoneIndex() {
        return zoneIndex;
    }

    public void setZoneIndex(int zoneIndex) {
        this.zoneIndex = zoneIndex;
    }

    public List<Integer> getZoneMemberList() {
        return zoneMemberList;
    }

    public void setZoneMemberList(List<Integer> zoneMemberList) {
        this.zoneMemberList = zoneMemberList;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getZoneRowStatus() {
        return zoneRowStatus;
    }

    public void setZoneRowStatus(int zoneRowStatus) {
        this.zoneRowStatus = zoneRowStatus;
    }

    public int getVsanIndex() {
        return vsanIndex;
    }

    public void setVsanIndex(int vsanIndex) {
        this.vsanIndex = vsanIndex;
    }

}//end CiscoSNMPZone
