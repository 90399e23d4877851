package com.renvizo.switchProd.cisco;

import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.util.ArrayList;
import javax.wbem.cim.CIMInstance;

public class CiscoDriver implements SwitchDriver {
    /**
     * Defaults to the switch agent, so getAllLogicalPortsUsingSwitch queries Cisco_FcPort unless
     * this field holds CISCO_DCNM_AGENT.
     */
    private SwitchDriver.AgentType              agentType  = AgentType.CISCO_SWITCH_AGENT;

    @Override
    public ArrayList getAllPhysicalComputerSystem(String dataType) throws Exception {
        ArrayList objPhysicalComputerSystemList = getCIMInstanceList("Cisco_PhysicalComputerSystem", dataType);
        return objPhysicalComputerSystemList;
    }

    /**
     * Rate statistics are not collected through this driver; always returns null.
     */
    @Override
    public ArrayList getAllSwitchFcPortRateStats(String dataType) throws Exception {
        return null;
    }

    @Override
    public ArrayList getAllFabricUsingSanInFabric(CIMInstance objSANInstance, String index) throws Exception {
        // Each fabric is a Cisco_Vsan reached from the SAN, which fills the GroupComponent role.
        return getCIMInstanceListAssociator("Cisco_ContainedDomain", "Cisco_Vsan", "GroupComponent", "PartComponent", objSANInstance, index);
    }

    @Override
    public ArrayList getAllSwitchUsingFabric(CIMInstance objFabricInstance, String index) throws Exception {
        return getCIMInstanceListAssociator("CISCO_Component", "Cisco_LogicalComputerSystem", "GroupComponent", "PartComponent", objFabricInstance, index);
    }

    @Override
    public ArrayList getAllSwitchUsingFabricList(ArrayList fabricList, String index) throws Exception {
        // Same association and roles as getAllSwitchUsingFabric, sent for every fabric in the list
        // through the batch client.
        return getCIMInstanceAssociaterListUsingBatchClient("Cisco_Component", "Cisco_LogicalComputerSystem", "GroupComponent", "PartComponent",
                                                            fabricList, index);

    }

    /**
     * DCNM agents expose logical FC ports; other agents expose the switch's FC ports directly.
     */
    @Override
    public ArrayList getAllLogicalPortsUsingSwitch(CIMInstance objSwitchInstance, String index) throws Exception {
        ArrayList objPortList = null;
        if (agentType == AgentType.CISCO_DCNM_AGENT) {
            objPortList = getCIMInstanceListAssociator("Cisco_FcPortsInLogicalComputerSystem", "Cisco_LogicalFcPort", "GroupComponent", "PartComponent",
                                                       objSwitchInstance, index);
        } else {
            objPortList = getCIMInstanceListAssociator("Cisco_SystemDevice", "Cisco_FcPort", "GroupComponent", "PartComponent", objSwitchInstance,
                                                       index);
        }
        return objPortList;
    }

    @Override
    public ArrayList getAllIpAddress(ArrayList switchList, String index) throws Exception {
        return getCIMInstanceAssociaterListUsingBatchClient("Cisco_HostedAccessPoint", "Cisco_RemoteServiceAccessPoint", "Antecedent", "Dependent",
                                                            switchList, index);
    }

    @Override
    public ArrayList getAllIpAddressForCoreSwitch(ArrayList switchList, String index) throws Exception {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public ArrayList getAllIpAddress(CIMInstance objSwitchInstance, String index) throws Exception {
        // The switch is the Antecedent and each Cisco_RemoteServiceAccessPoint the Dependent; the
        // list overload uses the same roles.
        return getCIMInstanceListAssociator("Cisco_HostedAccessPoint", "Cisco_RemoteServiceAccessPoint", "Antecedent", "Dependent",
                                            objSwitchInstance, index);
    }

    @Override
    public ArrayList getAllPhysicalPortsUsingSwitch(ArrayList switchList, String index) throws Exception {
        // Returns null for a switch list; per-switch port lookup goes through the CIMInstance
        // overload below.
        return null;
    }

    @Override
    public ArrayList getAllPhysicalPortsUsingSwitch(CIMInstance objSwitchInstance, String index) throws Exception {
        // Same query as the non-DCNM branch of getAllLogicalPortsUsingSwitch, so for the switch
        // agent both methods issue identical requests.
        ArrayList objPortList = getCIMInstanceListAssociator("Cisco_SystemDevice", "Cisco_FcPort", "GroupComponent", "PartComponent",
                                                             objSwitchInstance, index);
        return objPortList;
    }

    @Override
    public ArrayList getAllSANProtocolEndPointsForSwitchFcport(ArrayList switchFcPortList, String index) throws Exception {
        // Each FC port is the Antecedent and its Cisco_ProtocolEndpoint the Dependent.
        return getCIMInstanceAssociaterListUsingBatchClient("Cisco_DeviceSAPImplementation", "Cisco_ProtocolEndpoint", "Antecedent", "Dependent",
                                                            switchFcPortList, index);

    }

}
