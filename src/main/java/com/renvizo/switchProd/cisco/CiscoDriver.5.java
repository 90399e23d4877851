package com.renvizo.switchProd.cisco;

import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.util.ArrayList;
import javax.wbem.cim.CIMInstance;

public class CiscoDriver implements SwitchDriver
{
    /**
     * The alias lookup below checks this to pick its association class.
     */
    private SwitchDriver.AgentType agentType = SwitchDriver.AgentType.CISCO_SWITCH_AGENT;
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getAllZonesInZoneSet(ArrayList zoneSetList, String index) throws Exception
    {
        // The arguments are the association class, result class, the role of the inputs (the zone
        // sets as Collection) and the role of the results (zones as Member).
        ArrayList objZoneList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ZoneMemberOfCollection", "Cisco_Zone", "Collection", "Member", zoneSetList, index);
        return objZoneList;
    }
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getAllZonesMemberShipSettingData(ArrayList zoneList, String index) throws Exception
    {
        ArrayList objZoneMemberShipSettingDataList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ElementSettingData", "CISCO_ZoneMemberSettingData", "ManagedElement", "SettingData", zoneList, index);
        return objZoneMemberShipSettingDataList;
    }
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getAllZonesAliasUsingZone(ArrayList zoneList, String index) throws Exception
    {
        ArrayList objZoneAliasList = null;
        // The DCNM agent exposes zone aliases through its own association class
        if (this.agentType == SwitchDriver.AgentType.CISCO_DCNM_AGENT)
    	{
        	objZoneAliasList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ZoneAliasForZone", "CISCO_ZoneAlias", "Collection", "Member", zoneList, index);
    	}
    	else 
    	{
    		// Other agents reach aliases through the same membership association used for zones in
    		// a zone set, with the result narrowed to the alias class.
    		objZoneAliasList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ZoneMemberOfCollection", "CISCO_ZoneAlias", "Collection", "Member", zoneList, index);
    	}
        return objZoneAliasList;
    }
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getAllZonesMembersUsingZoneAlias(ArrayList zoneAliasList, String index) throws Exception
    {
        // This uses the same association and result class as getAllZonesMemberShipSettingData, so
        // zones and aliases are handled alike here.
        ArrayList objZoneAliasList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ElementSettingData", "CISCO_ZoneMemberSettingData", "ManagedElement", "SettingData", zoneAliasList, index);
        return objZoneAliasList;
    }
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getAllCiscoZonesMembersUsingZoneAlias(ArrayList zoneAliasList, String index) throws Exception
    {
        // Unlike the overridden variant, this follows the alias-specific setting-data association,
        // so it only yields members that are attached to aliases.
        ArrayList objZoneAliasList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ZoneAliasSettingData", "CISCO_ZoneMemberSettingData", "ManagedElement", "SettingData", zoneAliasList, index);
        return objZoneAliasList;
    }
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getAllZonesAlias(ArrayList objZoneMemberShipSettingDataList, String index) throws Exception
    {
        // This walks the alias setting-data association backwards, from member setting data
        // (SettingData role) up to the owning aliases (ManagedElement role).
        ArrayList objZoneAliasList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ZoneAliasSettingData", "CISCO_ZoneAlias", "SettingData", "ManagedElement", objZoneMemberShipSettingDataList, index);
        return objZoneAliasList;
    }
    // Always returns null for this driver
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes", "null" })
	public ArrayList getAllNodeUsingNodeConcreteIdentity(ArrayList zoneMemberShipSettingDataList, String index) throws Exception
    {
        ArrayList objNodeList = null;
        return objNodeList;
    }
    // Always returns null for this driver
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes", "null" })
	public ArrayList getAllSwitchFcportUsingFCPortConcreteIdentity(ArrayList zoneMemberShipSettingDataList, String index) throws Exception
    {
        ArrayList objSwitchFcportList = null;
        return objSwitchFcportList;
    }
    // Always returns null for this driver
    @Override
    @SuppressWarnings({ "rawtypes", "null" })
	public ArrayList getAllUndefinedZoningObject(ArrayList zoneSetList, String index) throws Exception
    {
        ArrayList undefinedZoningObjectList = null;
        return undefinedZoningObjectList;
    }
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getAllPhysicalSwitchForSwitches(ArrayList switchList, String index) throws Exception
    {
        ArrayList objPhysicalSwitchList = getCIMInstanceAssociaterListUsingBatchClient("Cisco_HostedDependency", "Cisco_PhysicalComputerSystem", "Dependent", "Antecedent", switchList, index);
        return objPhysicalSwitchList;
    }
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getPhysicalSwitchForSwitch(CIMInstance objSwitchInstance, String index) throws Exception
    {
        // This is the single-instance form of getAllPhysicalSwitchForSwitches. The switch plays
        // Dependent and its hosting physical system plays Antecedent.
        ArrayList objPhysicalSwitchList = getCIMInstanceListAssociator("Cisco_HostedDependency", "Cisco_PhysicalComputerSystem", "Dependent", "Antecedent", objSwitchInstance, index);
        return objPhysicalSwitchList;
    }
}
