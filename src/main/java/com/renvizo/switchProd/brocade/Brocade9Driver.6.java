package com.renvizo.switchProd.brocade;

import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.util.ArrayList;
import javax.wbem.cim.CIMInstance;

/**
 * Brocade driver that collects only switch-port and node-port statistics. Every other SwitchDriver
 * lookup returns null rather than an empty list, so callers must null-check before iterating.
 */
public class Brocade9Driver implements SwitchDriver {

    @Override
    public ArrayList getAllSwitchFcPortStatistics(ArrayList switchFcPortList, String commaSeparatedAssociationsStr) throws Exception {
        // All three statistics lookups share this one batch call and differ only in the two class
        // names. The port list and the association string are passed on as received.
        ArrayList objSwitchFcPortStatsList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_PortStatsForSwitchFcport", "Brocade_SwitchFCPortStats", switchFcPortList, commaSeparatedAssociationsStr); 
        return objSwitchFcPortStatsList;
    }

    @Override
    public ArrayList getAllSwitchFcPortRateStatistics(ArrayList switchFcPortList, String commaSeparatedAssociationsStr) throws Exception {
        // This uses the same call as the plain statistics, but against the rate classes, so both
        // lookups take the same port list and association string.
        ArrayList objSwitchFcPortRateStatsList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_PortRateStatsForSwitchFcport", "Brocade_SwitchFCPortRateStats", switchFcPortList, commaSeparatedAssociationsStr); 
        return objSwitchFcPortRateStatsList;
    }

    /* for NodeFCPort Statistics */
    @Override
    public ArrayList getAllNodeFcPortStatistics(ArrayList nodeFcPortList, String commaSeparatedAssociationsStr) throws Exception {
        // Node ports get only this plain statistics lookup here; this driver defines no rate query
        // for them.
        ArrayList objSwitchFcPortRateStatsList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_PortStatsForNodeFCPort", "Brocade_NodeFCPortStats", nodeFcPortList, commaSeparatedAssociationsStr);
        return objSwitchFcPortRateStatsList;
    }

    /* for PhysicalComputerSystem Packages; not collected by this driver, always null */
    @Override
    public ArrayList getAllPhysicalPackagesForPhysicalComputerSystem(CIMInstance objPhyCompInstance, String commaSeparatedAssociationsStr) throws Exception {
        // The instance and association string are ignored, so a null argument still yields null,
        // never an exception.
        ArrayList objPhyCompPackagesList = null;
        return objPhyCompPackagesList;
    }

    /* for LogicalSwitch within PhysicalSwitch; not collected by this driver, always null */
    @Override
    public ArrayList getAllLogicalSwitchForPhysicalSwitch(CIMInstance physcialComputerSystemInst, String commaSeparatedAssociationsStr) throws Exception {
        ArrayList objPhyCompPackagesList = null;

        return objPhyCompPackagesList;
    }

    /* for Vsans within LogicalSwitch; not collected by this driver, always null */
    @Override
    public ArrayList getAllVsanForLogicalSwitch(CIMInstance logicalSwitchInst, String commaSeparatedAssociationsStr) throws Exception {
        ArrayList objPhyCompPackagesList = null;

        return objPhyCompPackagesList;
    }

    /* for PhysicalElement for Product; not collected by this driver, always null */
    @Override
    public ArrayList getAllPhysicalElementForProduct(ArrayList sanProtocolEndPointList, String commaSeparatedAssociationsStr) throws Exception{
        ArrayList PhysicalElementList = null;
        return PhysicalElementList;
    }

    /*for Logical Module for switch; not collected by this driver, always null */
    @Override
    public ArrayList getAllLogicalModuleInSwitch(ArrayList logicalModuleInSwitum, String commaSeparatedAssociationsStr) throws Exception{
        ArrayList LogicalModuleList = null;
        return LogicalModuleList;
    }
    
    /*for Fcport for Logical Module for switch; not collected by this driver, always null */
    @Override
    public ArrayList getAllFcportForLogicalModule(ArrayList sanProtocolEndPointList, String commaSeparatedAssociationsStr) throws Exception{
        ArrayList FcportForLogicalModuleList = null;
        return FcportForLogicalModuleList;
    }

    /* not collected by this driver, always null */
	@Override
	public ArrayList getAllLogicalGroupForFCPort(ArrayList sanProtocolEndPointList, String commaSeparatedAssociationsStr) throws Exception{
        ArrayList LogicalGroupForFCPortList = null;
        return LogicalGroupForFCPortList;
	}

    /* not collected by this driver, always null */
	@Override
	public ArrayList getAllProductForSwitchPackages(ArrayList sanProtocolEndPointList, String commaSeparatedAssociationsStr) throws Exception{
        ArrayList ProductForSwitchPackagesList = null;
        return ProductForSwitchPackagesList;
	}

    /* for SwitchSettings; not collected by this driver, always null */
    @Override
    public ArrayList getAllSwitchSettings(CIMInstance objSwitchInstance, String commaSeparatedAssociationsStr) throws Exception {
        ArrayList objSwitchSetList = null;

        return objSwitchSetList;
    }

    /* not collected by this driver, always null */
	@Override
	public ArrayList getAllSoftwareIdentityForSwitch(
			CIMInstance objSwitchInstance, String commaSeparatedAssociationsStr) throws Exception{
        ArrayList SoftwareIdentityForSwitchList = null;
        return SoftwareIdentityForSwitchList;
	}
	 
}
