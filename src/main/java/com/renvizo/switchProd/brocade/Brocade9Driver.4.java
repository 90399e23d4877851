package com.renvizo.switchProd.brocade;

import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.util.ArrayList;
import javax.wbem.cim.CIMInstance;

/**
 * This is the Brocade based Implementation of the SWITCH CIMI interface
 */
public class Brocade9Driver implements SwitchDriver {

    /**
     * Takes a list of fabrics and goes through the batch client, while the CIMInstance overload
     * below queries one fabric at a time.
     */
    public ArrayList getAllZoneSetInFabric(ArrayList fabricList, String index)
            throws Exception {
        // The first name is the association class to traverse and the second is the class of the
        // instances returned.
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_ZoneSetInFabric", "Brocade_ZoneSet", fabricList, index);
    }

    public ArrayList getAllZoneCapablitiesInFabric(ArrayList fabricList, String index)
            throws Exception {
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_ZoneCapabilitiesInFabric", "Brocade_ZoneCapabilities", fabricList, index);
    }

    @Override
    public ArrayList getAllZoneSetInFabric(CIMInstance objFabricInstance, String index)
            throws Exception {
        return this.getCIMInstanceListAssociator("Brocade_ZoneSetInFabric", "Brocade_ZoneSet", objFabricInstance, index);
    }

    @Override
    public ArrayList getAllZoneCapablitiesInFabric(CIMInstance objFabricInstance, String index)
            throws Exception {
        return this.getCIMInstanceListAssociator("Brocade_ZoneCapabilitiesInFabric", "Brocade_ZoneCapabilities", objFabricInstance, index);
    }

    @Override
    public ArrayList getAllZoneAliasesInFabric(CIMInstance objFabricInstance, String index)
            throws Exception {
        return this.getCIMInstanceListAssociator("Brocade_ZoneAliasInFabric", "Brocade_ZoneAlias", objFabricInstance, index);
    }

    @Override
    public ArrayList getAllZonesInZoneSet(ArrayList zoneSetList, String index)
            throws Exception {
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_ZoneInZoneSet", "Brocade_Zone", zoneSetList, index);
    }

    @Override
    public ArrayList getAllZonesMemberShipSettingData(ArrayList zoneList, String index)
            throws Exception {
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_ZoneMembershipSettingDataInZone", "Brocade_ZoneMembershipSettingData", zoneList, index);
    }

    @Override
    public ArrayList getAllZonesMembersUsingZoneAlias(ArrayList zoneAliasList, String index)
            throws Exception {
        // This and getAllZonesAlias walk the same association class from opposite ends, so the
        // result class is what picks the direction: members from an alias here, aliases from a
        // member there.
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_ZoneMembershipSettingDataInZoneAlias", "Brocade_ZoneMembershipSettingData", zoneAliasList, index);
    }

    @Override
    public ArrayList getAllZonesAliasUsingZone(ArrayList zoneList, String index)
            throws Exception {
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_ZoneAliasInZone", "Brocade_ZoneAlias", zoneList, index);
    }

    @Override
    public ArrayList getAllZonesAlias(ArrayList objZoneMemberShipSettingDataList, String index)
            throws Exception {
        // Same association as getAllZonesMembersUsingZoneAlias, but it asks for Brocade_ZoneAlias,
        // so it returns the aliases that hold each setting-data instance.
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_ZoneMembershipSettingDataInZoneAlias", "Brocade_ZoneAlias", objZoneMemberShipSettingDataList, index);
    }

    @Override
    public ArrayList getAllNodeUsingNodeConcreteIdentity(ArrayList zoneMemberShipSettingDataList, String index)
            throws Exception {
        // The list holds zone membership setting data, and each one maps to the node it
        // identifies.
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_NodeConcreteIdentity", "Brocade_Node", zoneMemberShipSettingDataList, index);
    }

    @Override
    public ArrayList getAllSwitchFcportUsingFCPortConcreteIdentity(ArrayList zoneMemberShipSettingDataList, String index)
            throws Exception {
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_FCPortConcreteIdentity", "Brocade_FCPort", zoneMemberShipSettingDataList, index);
    }
}
