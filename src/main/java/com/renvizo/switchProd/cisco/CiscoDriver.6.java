package com.renvizo.switchProd.cisco;

import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.util.ArrayList;
import javax.wbem.cim.CIMInstance;

/**
	This class is responsible to process target for CISCO Switch device.
 */
public class CiscoDriver implements SwitchDriver {

	/** Gets all the physical switches in an admin domain. */
	@Override
	public ArrayList getPhysicalSwitchForAdminDomain(CIMInstance objAdminDomainInstance, String index) throws Exception {
		// The admin domain is the GroupComponent and the switches are its PartComponents.
		return getCIMInstanceListAssociator(
				"CISCO_PhysicalComputerSystemsInAdminDomain",
				"Cisco_PhysicalComputerSystem",
				"GroupComponent",
				"PartComponent",
				objAdminDomainInstance, index);
	}

	/** Not supported for Cisco switches; always returns null. */
	@Override
	public ArrayList getAllSwitchInChassis(ArrayList switchList, String index) throws Exception {

		// Callers must allow for a null result here, not an empty list.
		return null;
	}

	/** Gets all the physical packages of a physical computer system. */
	@Override
	public ArrayList getAllPhysicalPackagesForPhysicalComputerSystem(
			CIMInstance physcialComputerSystemInst, String index)
			throws Exception {
		return getCIMInstanceListAssociator(
				"CIM_ComputerSystemPackage",
				"CIM_PhysicalPackage",
				"Dependent",
				"Antecedent",
				physcialComputerSystemInst, index);
	}

	/** Gets all the logical switches for a physical switch. */
	@Override
	public ArrayList getAllLogicalSwitchForPhysicalSwitch(
			CIMInstance physcialComputerSystemInst, String index)
			throws Exception {
		return getCIMInstanceListAssociator(
				"CISCO_LogicalForPhysicalComputerSystem",
				"CISCO_LogicalComputerSystem",
				"Antecedent",
				"Dependent",
				physcialComputerSystemInst, index);
	}

	/** Fetches all Vsan instances for a logical switch instance. */
	@Override
	public ArrayList getAllVsanForLogicalSwitch(CIMInstance logicalSwitchInst, String index) throws Exception {
		return getCIMInstanceListAssociator(
				"CISCO_VsanComputerSystemComponent",
				"CISCO_Vsan",
				"PartComponent",
				"GroupComponent",
				logicalSwitchInst, index);
	}

	/** Gets the products of the given switch packages. */
	@Override
	public ArrayList getAllProductForSwitchPackages(ArrayList switchpkgList,
			String index) throws Exception {
		// The packages play PartComponent and the products GroupComponent; the list variant is
		// used because a whole list of packages is resolved at once.
		return getCIMInstanceAssociaterListUsingBatchClient(
				"Cisco_ProductPhysicalComponent",
				"Cisco_Product",
				"PartComponent",
				"GroupComponent",
				switchpkgList, index);
	}

	/** Gets the physical elements of the given products. */
	@Override
	public ArrayList getAllPhysicalElementForProduct(ArrayList prodList, String index)
			throws Exception {
		// Same association as getAllProductForSwitchPackages but with the roles swapped, so it
		// walks from each product down to its components instead of up to the product.
		return getCIMInstanceAssociaterListUsingBatchClient(
				"Cisco_ProductPhysicalComponent",
				"Cisco_PhysicalElement",
				"GroupComponent",
				"PartComponent",
				prodList, index);
	}

	/** Gets the software identities of the given switches. */
	@Override
	public ArrayList getAllSoftwareIdentityForSwitch(
			ArrayList physicalSwitchList, String index) throws Exception {

		return getCIMInstanceAssociaterListUsingBatchClient(
				"CISCO_ElementSoftwareIdentity",
				"CISCO_SoftwareIdentity",
				"Antecedent",
				"Dependent",
				physicalSwitchList, index);
	}

	/** Gets the installed software identities of a switch. */
	@Override
	public ArrayList getAllSoftwareIdentityForSwitch(
			CIMInstance physicalSwitchInst, String index) throws Exception {

		// This single-switch overload uses a different association and result class than the list
		// overload above, so the two can return different instances.
		return getCIMInstanceListAssociator(
				"CISCO_SwitchInstalledSoftwareIdentity",
				"CISCO_SwitchSoftwareIdentity",
				"System",
				"InstalledSoftware",
				physicalSwitchInst, index);
	}

	/** Gets the logical modules in a physical computer system. */
	public ArrayList getAllLogicalModuleForPhysicalComp(
			CIMInstance physicalSwitchInst, String index) throws Exception {

		// Reaches the same result class as getAllLogicalModuleInSwitch, but through containment in
		// the computer system rather than through realization.
		return getCIMInstanceListAssociator(
				"CISCO_LogicalModulesInPhysicalComputerSystem",
				"CISCO_LogicalModule",
				"GroupComponent",
				"PartComponent",
				physicalSwitchInst, index);
	}

	/** Gets the logical modules realized by the given physical packages. */
	@Override
	public ArrayList getAllLogicalModuleInSwitch(ArrayList physicalPkgList,
			String index) throws Exception {
		// Here the physical package is the Antecedent that realizes the Dependent logical module.
		return getCIMInstanceAssociaterListUsingBatchClient(
				"Cisco_Realizes", "Cisco_LogicalModule",
				"Antecedent",
				"Dependent", physicalPkgList,
				index);
	}

}
