/*
 * Contract for a zone alias record, implemented by CiscoSNMPZoneAlias, with one getter and setter
 * per property; the member list getter returns a raw List even though its setter asks for
 * List<Integer>.
 */
package com.renvizo.dc.subsystem.cisco.cisco.driverInterface;

import java.util.List;

public interface CiscoSNMPZoneAliasInt {

    public String getZoneAliasName();

    public void setZoneAliasName(String zoneAliasName);

    public int getZoneAliasIndex();

    public void setZoneAliasIndex(int zoneAliasIndex);

    public List getZoneAliasMemberList();

    public void setZoneAliasMemberList(List<Integer> zoneAliasMemberList);

    public int getZoneAliasRowStatus();

    public void setZoneAliasRowStatus(int zoneAliasRowStatus);

    public int getVsanIndex();

    public void setVsanIndex(int vsanIndex);

}//end CiscoSNMPZoneAliasInt
