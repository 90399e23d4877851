/*
 * Contract for a zone member record, implemented by CiscoSNMPZoneMember, with one getter and
 * setter pair for each of eight properties: format, ID, LUN ID, index, parent index, type index,
 * row status and vsanIndex. ID and LUN ID are Strings; the other six are ints.
 */
package com.renvizo.dc.subsystem.cisco.cisco.driverInterface;

public interface CiscoSNMPZoneMemberInt {

    public int getZoneMemberFormat();

    public void setZoneMemberFormat(int zoneMemberFormat);

    public String getZoneMemberID();

    public void setZoneMemberID(String zoneMemberID);

    public int getZoneMemberIndex();

    public void setZoneMemberIndex(int zoneMemberIndex);

    public String getZoneMemberLunID();

    public void setZoneMemberLunID(String zoneMemberLunID);

    public int getZoneMemberParentIndex();

    public void setZoneMemberParentIndex(int zoneMemberParentIndex);

    public int getZoneMemberRowStatus();

    public void setZoneMemberRowStatus(int zoneMemberRowStatus);

    public int getZoneMemberTypeIndex();

    public void setZoneMemberTypeIndex(int zoneMemberTypeIndex);

    public int getVsanIndex();

    public void setVsanIndex(int vsanIndex);

}//end CiscoSNMPZoneMemberInt
