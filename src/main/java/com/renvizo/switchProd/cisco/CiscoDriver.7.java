package com.renvizo.switchProd.cisco;

import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.util.ArrayList;
import javax.wbem.cim.CIMInstance;

/**
 * @desc        : This class represents the vendor C driver which provides all the vendor specific implementations.
 */
public class CiscoDriver implements SwitchDriver {

    /**
     * Selects which association class names the methods below query. Only CISCO_DCNM_AGENT
     * switches to the DCNM-specific names.
     */
    private SwitchDriver.AgentType agentType = SwitchDriver.AgentType.CISCO_SWITCH_AGENT;
    
    public ArrayList getAllCIMLogicalModuleInSwitch(ArrayList objPhysicalPackageList, String strWbemPath) throws Exception {
        // Arguments are the association class, the result class, the role of the input instances
        // and the role of the results. Here each physical package is the Antecedent and its
        // logical modules are the Dependent. Swapping the two roles would walk the association in
        // the other direction.
        ArrayList objLogicalModuleList = getCIMInstanceAssociaterListUsingBatchClient("CIM_Realizes", "CIM_LogicalModule", "Antecedent", "Dependent", objPhysicalPackageList, strWbemPath);
        return objLogicalModuleList;
    }

    @Override
    public ArrayList getAllFcportForLogicalModule(ArrayList objLogicalModuleList, String strWbemPath) throws Exception {
        ArrayList objSwitchFcportList = getCIMInstanceAssociaterListUsingBatchClient("CIM_ModulePort", "CIM_FCPort", "GroupComponent", "PartComponent", objLogicalModuleList, strWbemPath);
        return objSwitchFcportList;
    }

    @Override
    public ArrayList getAllSwitchSettings(ArrayList objSwitchList, String strWbemPath) throws Exception {
        // Unlike the single-instance overload, this batch form uses CISCO_ElementSettingDataSys
        // for every agent type.
        ArrayList objSwitchSettingsList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ElementSettingDataSys", "CISCO_FCSwitchSettings", "ManagedElement", "SettingData", objSwitchList, strWbemPath);
        return objSwitchSettingsList;
    }
    
    @Override
    public ArrayList getAllSwitchSettings(CIMInstance objPhysicalSwitchInstance, String strWbemPath) throws Exception {
        ArrayList objSwitchSettingsList = null;
        // DCNM agents link a switch to its settings through CISCO_SwitchSettingData, and all other
        // agents through CISCO_ElementSettingDataSys. The result class and roles stay the same.
        if(agentType == SwitchDriver.AgentType.CISCO_DCNM_AGENT) {
            objSwitchSettingsList = getCIMInstanceListAssociator("CISCO_SwitchSettingData", "CISCO_FCSwitchSettings", "ManagedElement", "SettingData", objPhysicalSwitchInstance, strWbemPath);
        } else {
            objSwitchSettingsList = getCIMInstanceListAssociator("CISCO_ElementSettingDataSys", "CISCO_FCSwitchSettings", "ManagedElement", "SettingData", objPhysicalSwitchInstance, strWbemPath);
        }
        return objSwitchSettingsList;
    }
    
    @Override
    public ArrayList getAllSwitchCapablities(ArrayList objSwitchList, String strWbemPath) throws Exception {
        // Unlike the single-instance overload, this batch form uses CISCO_ElementCapabilities for
        // every agent type.
        ArrayList objSwitchCapablitiesList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ElementCapabilities", "CISCO_FCSwitchCapabilities", "ManagedElement", "Capabilities", objSwitchList, strWbemPath);
        return objSwitchCapablitiesList;
    }
    
    @Override
    public ArrayList getAllSwitchCapablities(CIMInstance objPhysicalSwitchInstance, String strWbemPath) throws Exception {
        ArrayList objSwitchCapablitiesList = null;
        if(agentType == SwitchDriver.AgentType.CISCO_DCNM_AGENT) {
            objSwitchCapablitiesList = getCIMInstanceListAssociator("CISCO_SwitchElementCapabilities", "CISCO_FCSwitchCapabilities", "ManagedElement", "Capabilities", objPhysicalSwitchInstance, strWbemPath);
        } else {
            objSwitchCapablitiesList = getCIMInstanceListAssociator("CISCO_ElementCapabilities", "CISCO_FCSwitchCapabilities", "ManagedElement", "Capabilities", objPhysicalSwitchInstance, strWbemPath);
        }
        return objSwitchCapablitiesList;
    }

    @Override
    public ArrayList getAllLogicalFcPortForPhysicalPort(ArrayList objSwitchFcPortList, String strWbemPath) throws Exception {
        ArrayList objSwitchFcPortSettingsList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_LogicalFCPortForFCPort", "CISCO_LogicalFCPort", "Antecedent", "Dependent", objSwitchFcPortList, strWbemPath);
        return objSwitchFcPortSettingsList;
    }
    
    @Override
    public ArrayList getAllSwitchFcPortSettings(ArrayList objSwitchFcPortList, String strWbemPath) throws Exception {
        ArrayList objSwitchFcPortSettingsList = null;
        // Only the association name depends on the agent type. The result class
        // CISCO_FCPortSettings does not.
        if(agentType == SwitchDriver.AgentType.CISCO_DCNM_AGENT) {
            objSwitchFcPortSettingsList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_FCPortSettingData", "CISCO_FCPortSettings", "ManagedElement", "SettingData", objSwitchFcPortList, strWbemPath);
        } else {
            objSwitchFcPortSettingsList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ElementSettingDataSys", "CISCO_FCPortSettings", "ManagedElement", "SettingData", objSwitchFcPortList, strWbemPath);
        }
        return objSwitchFcPortSettingsList;
    }

    @Override
    public ArrayList getAllSwitchFcPortCapablities(ArrayList objSwitchFcPortList, String strWbemPath) throws Exception {
        ArrayList objSwitchCapablitiesList = null;
        if(agentType == SwitchDriver.AgentType.CISCO_DCNM_AGENT) {
            objSwitchCapablitiesList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_FCPortElementCapabilities", "CISCO_FCPortCapabilities", "ManagedElement", "Capabilities", objSwitchFcPortList, strWbemPath);
        } else {
            objSwitchCapablitiesList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ElementCapabilities", "CISCO_FCPortCapabilities", "ManagedElement", "Capabilities", objSwitchFcPortList, strWbemPath);
        }
        return objSwitchCapablitiesList;
    }

    @Override
    public ArrayList getAllSwitchFcPortStatistics(ArrayList objSwitchFcPortList, String strWbemPath) throws Exception {
        // Statistics are reached through the Stats role rather than SettingData or Capabilities.
        ArrayList objSwitchFcPortStatsList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ElementStatisticalData", "CISCO_FCPortStatistics", "ManagedElement", "Stats", objSwitchFcPortList, strWbemPath);
        return objSwitchFcPortStatsList;
    }

    @Override
    public ArrayList getAllSwitchFcPortRateStatistics(ArrayList objSwitchFcPortList, String strWbemPath) throws Exception {
        // Rate statistics are not collected for this driver.
        ArrayList objSwitchFcPortRateStatsList = null;
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return objSwitchFcPortRateStatsList;
    }
}
