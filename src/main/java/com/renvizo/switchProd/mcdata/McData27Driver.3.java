package com.renvizo.switchProd.mcdata;

import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.util.ArrayList;

/**
 * McData driver for Mcdata Fabric
 *
 */
public class McData27Driver implements SwitchDriver{
	
	/**
	 * Each getter only passes an association class name, a result class name and its input list to
	 * the batch lookup; the index argument is passed through unchanged.
	 */
	public ArrayList getAllSwitchPackagesForSwitch(ArrayList switchList,String index) throws Exception {
		
		ArrayList objSwitchPkgList = getCIMInstanceAssociaterListUsingBatchClient("McData_SwitchPackageCS","McData_SwitchPackage",switchList, index);
		return objSwitchPkgList;
	}

	
	
	@Override
	public ArrayList getAllSoftwareIdentityForSwitch(
			ArrayList switchList,String index) throws Exception {

		ArrayList objSoftwareIdentityList = getCIMInstanceAssociaterListUsingBatchClient("McData_SoftwareInstalledOnSwitch","McData_SoftwareIdentity",switchList, index);
		return objSoftwareIdentityList;
	}
	public ArrayList getAllSoftwareIdentityForCoreSwitch(
			ArrayList switchList,String index) throws Exception {

		// Uses a core-switch association but the same result class as
		// getAllSoftwareIdentityForSwitch, so both lists hold the same kind of instance.
		ArrayList objSoftwareIdentityList = getCIMInstanceAssociaterListUsingBatchClient("McData_SoftwareInstalledOnCoreSwitch","McData_SoftwareIdentity",switchList, index);
		return objSoftwareIdentityList;
	}

	public ArrayList getAllBladeInSwitch(
			ArrayList switchList,String index) throws Exception {
		// The result class here is a Brocade_ name, not a McData_ one, so the returned blades are
		// of that class.
		ArrayList objBladeSlotList = getCIMInstanceAssociaterListUsingBatchClient("McData_BladeInSwitch","Brocade_Blade",switchList, index);
		return objBladeSlotList;
	}


	// Blades in a chassis are not collected for this switch family.
	@Override
	public ArrayList getAllBladesInChassis(
			ArrayList chassisList,String index) throws Exception {
		// Returns null rather than an empty list, so callers must check for null before iterating.
		ArrayList objBladeList = null;
		return objBladeList;
	}


	public ArrayList getAllPaddlesForBlade(ArrayList bladeList,String index)
	throws Exception {
		// Input is a blade list, not a switch list; the port lookup below also takes blades.
		ArrayList objBladeList = getCIMInstanceAssociaterListUsingBatchClient("McData_PaddleRealizesBlade","McData_Paddles",bladeList, index);
		return objBladeList;
	}	
	
	
	public ArrayList getAllSwitchFcportForBlade(ArrayList bladelist,String index)
	throws Exception {
		ArrayList objSwitchFcportList = getCIMInstanceAssociaterListUsingBatchClient("McData_PortInBlade","McData_FcPort",bladelist, index);
		return objSwitchFcportList;
			}
	

	@Override
	public ArrayList getAllSwitchSettings(ArrayList switchList,String index)
	throws Exception {
		ArrayList objSwitchSettingsList = getCIMInstanceAssociaterListUsingBatchClient(" McDATA_Switch_Settings","McDATA_FCSwitchSettings",switchList, index);
		return objSwitchSettingsList;
	}
	
	@Override
	public ArrayList getAllSwitchCapablities(ArrayList switchList,String index)
	throws Exception {
		ArrayList objSwitchCapablitiesList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_Switch_Capabilities","McDATA_FCSwitchCapabilities",switchList, index);
		return objSwitchCapablitiesList;
	}
	


	@Override
	public ArrayList getAllSwitchFcPortSettings(ArrayList switchFcPortList,String index)
	throws Exception {
		ArrayList objSwitchSettingsList = getCIMInstanceAssociaterListUsingBatchClient(" McDATA_FCPort_Settings","McDATA_FCPortSettings",switchFcPortList, index);
		return objSwitchSettingsList;
	}
	
	@Override
	public ArrayList getAllSwitchFcPortCapablities(ArrayList switchFcPortList,String index)
	throws Exception {
		ArrayList objSwitchCapablitiesList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_FCPort_Capabilities","McDATA_FCPortCapabilities",switchFcPortList, index);
		return objSwitchCapablitiesList;
	}
	@Override
	public ArrayList getAllSwitchFcPortStatistics(ArrayList switchFcPortList,String index)
	throws Exception {
		ArrayList objSwitchFcPortStatsList = getCIMInstanceAssociaterListUsingBatchClient(" McDATA_FCPortStatisticalData","McDATA_FCPortStatistics",switchFcPortList, index);
		return objSwitchFcPortStatsList;
	}
	
}
