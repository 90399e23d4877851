/*
 * Mutable holder for one zone member: format, string ID, LUN ID string, index, parent index, type
 * index, row status and vsanIndex. Every value goes in and out through getter and setter pairs
 * with no checks or conversion. Until they are set, int fields read 0 and String fields read null.
 */
package com.renvizo.dc.subsystem.cisco.cisco.domain;

import com.renvizo.dc.subsystem.cisco.cisco.driverInterface.CiscoSNMPZoneInt;
import com.renvizo.dc.subsystem.cisco.cisco.driverInterface.CiscoSNMPZoneMemberInt;

public class CiscoSNMPZoneMember implements CiscoSNMPZoneMemberInt {

    private int zoneMemberFormat;
    private String zoneMemberID;
    private int zoneMemberIndex;
    private String zoneMemberLunID;
    private int zoneMemberParentIndex;
    private int zoneMemberRowStatus;
    private int zoneMemberTypeIndex;
    private int vsanIndex;

    /**
     * Public, and no method here reads or writes it, so it stays null until outside code assigns
     * it directly; its interface type lets any CiscoSNMPZoneInt implementation be linked.
     */
    public CiscoSNMPZoneInt m_CiscoSNMPZone;


    public int getZoneMemberFormat() {
        return zoneMemberFormat;
    }

    public void setZoneMemberFormat(int zoneMemberFormat) {
        this.zoneMemberFormat = zoneMemberFormat;
    }

    public String getZoneMemberID() {
        return zoneMemberID;
    }

    public void setZoneMemberID(String zoneMemberID) {
        this.zoneMemberID = zoneMemberID;
    }

    public int getZoneMemberIndex() {
        return zoneMemberIndex;
    }

    public void setZoneMemberIndex(int zoneMemberIndex) {
        this.zoneMemberIndex = zoneMemberIndex;
    }

    public String getZoneMemberLunID() {
        return zoneMemberLunID;
    }

    public void setZoneMemberLunID(String zoneMemberLunID) {
        this.zoneMemberLunID = zoneMemberLunID;
    }

    public int getZoneMemberParentIndex() {
        return zoneMemberParentIndex;
    }

    public void setZoneMemberParentIndex(int zoneMemberParentIndex) {
        this.zoneMemberParentIndex = zoneMemberParentIndex;
    }

    public int getZoneMemberRowStatus() {
        return zoneMemberRowStatus;
    }

    public void setZoneMemberRowStatus(int zoneMemberRowStatus) {
        this.zoneMemberRowStatus = zoneMemberRowStatus;
    }

    public int getZoneMemberTypeIndex() {
        return zoneMemberTypeIndex;
    }

    public void setZoneMemberTypeIndex(int zoneMemberTypeIndex) {
        this.zoneMemberTypeIndex = zoneMemberTypeIndex;
    }

    public int getVsanIndex() {
        return vsanIndex;
    }

    public void setVsanIndex(int vsanIndex) {
        this.vsanIndex = vsanIndex;
    }

    /**
     * Overrides Object.finalize with an empty body, so no cleanup runs before this object is
     * collected.
     */
    public void finalize() throws Throwable {

    }

}//end CiscoSNMPZoneMember
