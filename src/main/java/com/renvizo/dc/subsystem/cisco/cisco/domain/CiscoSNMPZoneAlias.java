/*
 * Mutable holder for one zone alias: its name, index, row status, vsanIndex and an integer member
 * list. Each value is read and written only through the getter and setter pairs of
 * CiscoSNMPZoneAliasInt, with no checks.
 */
package com.renvizo.dc.subsystem.cisco.cisco.domain;

import com.renvizo.dc.subsystem.cisco.cisco.driverInterface.CiscoSNMPZoneAliasInt;

import java.util.List;

public class CiscoSNMPZoneAlias implements CiscoSNMPZoneAliasInt {

    private int zoneAliasIndex;
    private List<Integer> zoneAliasMemberList;
    private int vsanIndex;
    private String zoneAliasName;
    private int zoneAliasRowStatus;


    public String getZoneAliasName() {
        return this.zoneAliasName;
    }

    public void setZoneAliasName(String zoneAliasName) {
        this.zoneAliasName = zoneAliasName;
    }

    public int getZoneAliasIndex() {
        return this.zoneAliasIndex;
    }

    public void setZoneAliasIndex(int zoneAliasIndex) {
        this.zoneAliasIndex = zoneAliasIndex;
    }

    /**
     * Returns the stored list itself as a raw List, so elements come back typed as Object and
     * callers must cast them.
     */
    public List getZoneAliasMemberList() {
        return this.zoneAliasMemberList;
    }

    /**
     * A raw List parameter still implements the interface's List<Integer> setter after erasure;
     * element types are not checked when the list is stored.
     */
    public void setZoneAliasMemberList(List zoneAliasMemberList) {
        this.zoneAliasMemberList = zoneAliasMemberList;
    }

    public int getZoneAliasRowStatus() {
        return this.zoneAliasRowStatus;
    }

    public void setZoneAliasRowStatus(int zoneAliasRowStatus) {
        this.zoneAliasRowStatus = zoneAliasRowStatus;
    }

    public int getVsanIndex() {
        return vsanIndex;
    }

    public void setVsanIndex(int vsanIndex) {
        this.vsanIndex = vsanIndex;
    }

    public void finalize() throws Throwable {

    }

}//end CiscoSNMPZoneAlias
