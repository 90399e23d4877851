package com.renvizo.switchProd.cisco;

import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.util.ArrayList;
import javax.wbem.cim.CIMInstance;

/**
 * Only the three port-channel lookups query CIM. Every other method returns null rather than an
 * empty list, so callers must check for null.
 */
public class CiscoDriver implements SwitchDriver
{
	@Override
	public ArrayList getAllPhysicalChassisComponentForChassis(ArrayList chassisList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllPowerSupplyForPhysicalChassis(ArrayList PhysicalchassisList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllTempSensorForPhysicalChassis(ArrayList PhysicalchassisList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllTempSensorForFan(ArrayList fanList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllTempSensorForPowerSupply(ArrayList powerSupplyList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllFanForPhysicalChassis(ArrayList PhysicalchassisList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllTrunkForSwitch(CIMInstance objSwitchInstance, String index) throws Exception
	{
		// A switch's trunks are its Cisco_PortChannel instances. They are reached through
		// CISCO_PortChannelsInSwitch, with the switch as Antecedent and each channel as Dependent.
		ArrayList objTrunkList = getCIMInstanceListAssociator("CISCO_PortChannelsInSwitch",
				"Cisco_PortChannel", "Antecedent", "Dependent", objSwitchInstance, index);
		return objTrunkList;
	}

	@Override
	public ArrayList getAllPortsListForTrunk(ArrayList objPortChannelList, String index) throws Exception
	{
		// All port channels go in one batch call. Each channel is the Collection end, so the
		// returned list holds its member Cisco_FCPort instances, not trunks.
		ArrayList objTrunkList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_FCPortsInPortChannel",
				"Cisco_FCPort", "Collection", "Member", objPortChannelList, index);

		return objTrunkList;
	}

	/**
	 * This method is outside SwitchDriver, so it can be called only through a CiscoDriver
	 * reference. It links FC ports to channels via the Cisco_Component association.
	 */
	public ArrayList getAllPortChannelForFCPort(ArrayList objPortList, String index) throws Exception
	{
		ArrayList objTrunkList = getCIMInstanceAssociaterListUsingBatchClient("Cisco_Component", "Cisco_PortChannel",
				"GroupComponent", "PartComponent", objPortList, index);
		return objTrunkList;
	}

	@Override
	public ArrayList getAllBladeSlotInChassis(ArrayList chassisList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllBladesInChassis(ArrayList chassisList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllBladesInBladeSlot(ArrayList chassisList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllPortModuleForBlade(ArrayList bladeList, String index) throws Exception
	{
		return null;
	}

}
