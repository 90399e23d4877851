package com.renvizo.switchProd.brocade;

import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.util.ArrayList;
import javax.wbem.cim.CIMInstance;

/**
 * Each query pairs a CIM association class with the result class it leads to. List queries go
 * through the batch associator, and index is passed on unchanged.
 */
public class Brocade9Driver implements SwitchDriver {

	@Override
	public ArrayList getAllUndefinedZoningObject(ArrayList zoneSetList,
			String index) throws Exception {
		ArrayList objFCPortList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_UndefinedZoningObjectInZoneSet",
				"Brocade_UndefinedZoningObject", zoneSetList, index);

		return objFCPortList;
	}

	@Override
	public ArrayList getAllPhysicalSwitchForSwitches(ArrayList switchList,
			String index) throws Exception {
		ArrayList objPhysicalSwitchList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_SwitchInPCS",
				"Brocade_PhysicalComputerSystem", switchList, index);

		return objPhysicalSwitchList;
	}

	@Override
	public ArrayList getPhysicalSwitchForSwitch(CIMInstance objSwitchInstance,
			String index) throws Exception {
		// A single switch goes through the per-instance associator rather than the batch one used
		// for switch lists.
		ArrayList objPhysicalSwitchList = getCIMInstanceListAssociator("Brocade_SwitchInPCS",
				"Brocade_PhysicalComputerSystem", objSwitchInstance, index);

		return objPhysicalSwitchList;
	}

	/**
	 * Callers get null here, not an empty list, so they must check for null before iterating.
	 */
	@Override
	public ArrayList getPhysicalSwitchForAdminDomain(CIMInstance objAdminDomainInstance,
			String index) throws Exception {

		// admin domains are not resolved to physical switches by this driver
		return null;
	}

	@Override
	public ArrayList getAllSwitchInChassis(ArrayList switchList,
			String index) throws Exception {
		ArrayList objChassisList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_SwitchInChassis",
				"Brocade_Chassis", switchList, index);

		return objChassisList;
	}

	@Override
	public ArrayList getAllProductForChassis(ArrayList chassisList,
			String index) throws Exception {
		ArrayList objProductList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_ChassisProduct",
				"Brocade_Product", chassisList, index);

		return objProductList;
	}

	@Override
	public ArrayList getAllPhysicalChassisComponentForChassis(
			ArrayList chassisList, String index) throws Exception {
		ArrayList objPhysicalChassisComponentList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_PhysicalChassisComponentInChassis",
				"Brocade_PhysicalChassisComponent", chassisList, index);

		return objPhysicalChassisComponentList;
	}

	@Override
	public ArrayList getAllPowerSupplyForPhysicalChassis(
			ArrayList PhysicalchassisList, String index) throws Exception {
		ArrayList objPowerSupplyList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_PowerSupplyPhysicalChassisComponent",
				"Brocade_PowerSupply", PhysicalchassisList, index);

		return objPowerSupplyList;

	}

	@Override
	public ArrayList getAllTempSensorForPhysicalChassis(
			ArrayList PhysicalchassisList, String index) throws Exception {
		ArrayList objTempSensorList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_TemperatureSensorPhysicalChassisComponent",
				"Brocade_TemperatureSensor", PhysicalchassisList, index);

		return objTempSensorList;

	}

	@Override
	public ArrayList getAllTempSensorForFan(ArrayList fanList, String index)
			throws Exception {
		// Fans use the same association and result class as physical chassis components, so a fan
		// list is handled like a chassis component list here.
		ArrayList objProductList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_TemperatureSensorPhysicalChassisComponent",
				"Brocade_TemperatureSensor", fanList, index);

		return objProductList;
	}

	@Override
	public ArrayList getAllTempSensorForPowerSupply(ArrayList powerSupplyList, String index)
			throws Exception {
		// Power supplies share that same association with chassis components and fans, so all
		// three return Brocade_TemperatureSensor instances.
		ArrayList objProductList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_TemperatureSensorPhysicalChassisComponent",
				"Brocade_TemperatureSensor", powerSupplyList, index);

		return objProductList;
	}

	@Override
	public ArrayList getAllFanForPhysicalChassis(ArrayList PhysicalchassisList,
			String index) throws Exception {
		ArrayList objFanList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_FanPhysicalChassisComponent",
				"Brocade_Fan", PhysicalchassisList, index);

		return objFanList;

	}
}
