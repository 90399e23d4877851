/*
 * Contract for a zone record with getter and setter pairs for name, index, row status, vsanIndex
 * and two integer lists. It is implemented by CiscoSNMPZone and is the type of
 * CiscoSNMPZoneMember's public field.
 */
package com.renvizo.dc.subsystem.cisco.cisco.driverInterface;

import java.util.List;

public interface CiscoSNMPZoneInt {

    public List getZoneAliasList();

    public void setZoneAliasList(List<Integer>zoneAliasList);

    public int getZoneIndex();

    public void setZoneIndex(int zoneIndex);

    public List getZoneMemberList();

    public void setZoneMemberList(List<Integer>zoneMemberList);

    public String getZoneName();

    public void setZoneName(String zoneName);

    public int getZoneRowStatus();

    public void setZoneRowStatus(int zoneRowStatus);

    public int getVsanIndex();

    public void setVsanIndex(int vsanIndex);

}//end CiscoSNMPZoneInt
