/*
 * Lists the queries and connection settings a SAN switch collector uses against one CIMOM. A few
 * queries start from the agent's instance name or from a data type; the rest take instances or
 * lists that earlier queries returned, plus a trailing string that is an index, a comma separated
 * association list or a WBEM path. Credentials, namespace, HTTP and HTTPS ports, the HTTPS flag
 * and the agent type are plain properties. closeCIMOMConnection and restartConnection end or
 * reopen the session the queries share.
 */
package com.renvizo.driver.switchAdaptor;

import com.renvizo.driver.Driver;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.wbem.cim.CIMInstance;

/**
 * Driver contract for SAN switch collection through an SMI-S (CIM) agent. Each query returns an
 * ArrayList of javax.wbem.cim.CIMInstance; associator results carry the parent's object path as
 * their alias. index names the position of the input in the walk (used for recorded files).
 */
public interface SwitchDriver extends Driver {

	/**
	 * Kind of agent answering for the switches: the Brocade SMI agent or DCFM, an embedded Cisco
	 * switch agent or the Cisco DCNM server.
	 */
	public enum AgentType {
		/**
		 * setAgentType takes one of these; the order of the constants fixes their ordinal()
		 * values.
		 */
		BRCD_SMI_AGENT, BRCD_DCFM_AGENT, CISCO_SWITCH_AGENT, CISCO_DCNM_AGENT
	}

	/**
	 * Declared to throw, so shutdown code has to handle a failure while closing as well.
	 */
	public void closeCIMOMConnection() throws Exception;
	/**
	 * Starts from the instance name, not an earlier result, as do getAllCiscoLogicalModules,
	 * getAllSAN and getAllTopologyView.
	 */
	public ArrayList getAgentInfo(String instanceName) throws Exception;
	/**
	 * Each chassis lookup takes a whole chassis list from an earlier query rather than a single
	 * chassis.
	 */
	public ArrayList getAllBladeSlotInChassis(ArrayList chassisList, String index) throws Exception;
	public ArrayList getAllBladesInBladeSlot(ArrayList chassisList, String index) throws Exception;
	public ArrayList getAllBladesInChassis(ArrayList chassisList, String index) throws Exception;
	public ArrayList getAllCiscoLogicalModules(String instanceName) throws Exception;
	/**
	 * Takes one SAN instance, such as an element of getAllSAN's result, with the index naming that
	 * input's place in the walk.
	 */
	public ArrayList getAllFabricUsingSanInFabric(CIMInstance objSANInstance, String index) throws Exception;
	public ArrayList getAllFanForPhysicalChassis(ArrayList PhysicalchassisList, String index) throws Exception;
	public ArrayList getAllFcPortUsingSANActiveConn(ArrayList sanProtocolEndPointList, String index) throws Exception;
	/**
	 * Uses a comma separated association string instead of an index, like the other methods that
	 * declare commaSeparatedAssociationsStr.
	 */
	public ArrayList getAllFcportForLogicalModule(ArrayList sanProtocolEndPointList, String commaSeparatedAssociationsStr) throws Exception;
	/**
	 * Overloaded: the list form takes many switches and the CIMInstance form just one; both return
	 * an ArrayList.
	 */
	public ArrayList getAllIpAddress(ArrayList switchList, String index) throws Exception;
	public ArrayList getAllIpAddress(CIMInstance objSwitchInstance, String index) throws Exception;
	public ArrayList getAllIpAddressForCoreSwitch(ArrayList switchList, String index) throws Exception;
	public ArrayList getAllLogicalFcPortForPhysicalPort(ArrayList switchFcPortList, String index) throws Exception;
	public ArrayList getAllLogicalGroupForFCPort(ArrayList sanProtocolEndPointList, String commaSeparatedAssociationsStr) throws Exception;
	public ArrayList getAllLogicalModuleInSwitch(ArrayList physicalPkgList, String commaSeparatedAssociationsStr) throws Exception;
	/**
	 * The logical and physical ports of a switch come from separate queries.
	 */
	public ArrayList getAllLogicalPortsUsingSwitch(CIMInstance objSwitchInstance, String index) throws Exception;
	/**
	 * Goes from one physical computer system instance to its logical switches;
	 * getAllVsanForLogicalSwitch then takes one of those.
	 */
	public ArrayList getAllLogicalSwitchForPhysicalSwitch(CIMInstance physcialComputerSystemInst, String commaSeparatedAssociationsStr) throws Exception;
	public ArrayList getAllNodeActiveConnectionUsingSANProtocolEndPoints(ArrayList sanProtocolEndPointList, String index) throws Exception;
	public ArrayList getAllNodeFcPortStatistics(ArrayList nodeFcPortList, String commaSeparatedAssociationsStr) throws Exception;
	public ArrayList getAllNodeFcPortUsingNodeActiveConnection(ArrayList nodeActiveConnectionList, String index) throws Exception;
	public ArrayList getAllNodeFcPortUsingSANProtocolEndPoints(ArrayList sanProtocolEndPointList, String index) throws Exception;
	public ArrayList getAllNodeUsingNodeConcreteIdentity(ArrayList zoneMemberShipSettingDataList, String index) throws Exception;
	public ArrayList getAllNodeUsingNodePort(ArrayList nodePortList, String index) throws Exception;
	public ArrayList getAllPhysicalChassisComponentForChassis(ArrayList chassisList, String index) throws Exception;
	/**
	 * getAllPhysicalComputerSystem and getAllPhysicalSwitchFcPort take a data type instead of a
	 * parent, so each begins a walk of its own.
	 */
	public ArrayList getAllPhysicalComputerSystem(String dataType) throws Exception;
	public ArrayList getAllPhysicalElementForProduct(ArrayList sanProtocolEndPointList, String commaSeparatedAssociationsStr) throws Exception;
	public ArrayList getAllPhysicalPackagesForPhysicalComputerSystem(CIMInstance objPhyCompInstance, String commaSeparatedAssociationsStr) throws Exception;
	public ArrayList getAllPhysicalPortsUsingSwitch(ArrayList switchList, String index) throws Exception;
	public ArrayList getAllPhysicalPortsUsingSwitch(CIMInstance objSwitchInstance, String index) throws Exception;
	public ArrayList getAllPhysicalSwitchFcPort(String dataType) throws Exception;
	public ArrayList getAllPhysicalSwitchForSwitches(ArrayList switchList, String index) throws Exception;
	public ArrayList getAllPortModuleForBlade(ArrayList bladeList, String index) throws Exception;
	/**
	 * Takes port channels, such as getAllTrunkForSwitch returns, and lists the ports of each
	 * trunk.
	 */
	public ArrayList getAllPortsListForTrunk(ArrayList objPortChannelList, String index) throws Exception;
	public ArrayList getAllPowerSupplyForPhysicalChassis(ArrayList PhysicalchassisList, String index) throws Exception;
	public ArrayList getAllProductForChassis(ArrayList chassisList, String index) throws Exception;
	public ArrayList getAllProductForSwitchPackages(ArrayList sanProtocolEndPointList, String commaSeparatedAssociationsStr) throws Exception;
	public ArrayList getAllSAN(String instanceName) throws Exception;
	public ArrayList getAllSANProtocolEndPointsForSwitchFcport(ArrayList switchFcPortList, String index) throws Exception;
	public ArrayList getAllSANProtocolEndPointsUsingSANActiveConnection(ArrayList sanProtocolEndPointList, String index) throws Exception;
	public ArrayList getAllSANProtocolEndPointsUsingSwitchActiveConnection(ArrayList sanProtocolEndPointList, String index) throws Exception;
	public ArrayList getAllSoftwareIdentityForSwitch(ArrayList physicalSwitchList, String index) throws Exception;
	public ArrayList getAllSoftwareIdentityForSwitch(CIMInstance objSwitchInstance, String commaSeparatedAssociationsStr) throws Exception;
	/**
	 * Takes a WBEM path string instead of an index, as do the switch settings and the FC port
	 * capability and setting lists.
	 */
	public ArrayList getAllSwitchCapablities(ArrayList objSwitchList, String strWbemPath) throws Exception;
	public ArrayList getAllSwitchCapablities(CIMInstance objSwitchInstance, String index) throws Exception;
	public ArrayList getAllSwitchFcPortCapablities(ArrayList objSwitchFcPortList, String strWbemPath) throws Exception;
	/**
	 * Rate statistics come by two routes: per port list here, or by data type through
	 * getAllSwitchFcPortRateStats.
	 */
	public ArrayList getAllSwitchFcPortRateStatistics(ArrayList switchFcPortList, String commaSeparatedAssociationsStr) throws Exception;
	public ArrayList getAllSwitchFcPortRateStats(String dataType) throws Exception;
	public ArrayList getAllSwitchFcPortSettings(ArrayList objSwitchFcPortList, String strWbemPath) throws Exception;
	/**
	 * As with rates, port statistics can be read per port list or by data type with
	 * getAllSwitchFcPortStats.
	 */
	public ArrayList getAllSwitchFcPortStatistics(ArrayList switchFcPortList, String commaSeparatedAssociationsStr) throws Exception;
	public ArrayList getAllSwitchFcPortStats(String dataType) throws Exception;
	public ArrayList getAllSwitchFcportForPortModule(ArrayList portModuleList, String index) throws Exception;
	public ArrayList getAllSwitchFcportUsingFCPortConcreteIdentity(ArrayList zoneMemberShipSettingDataList, String index) throws Exception;
	public ArrayList getAllSwitchFcportUsingSANProtocolEndPoints(ArrayList sanProtocolEndPointList, String index) throws Exception;
	public ArrayList getAllSwitchInChassis(ArrayList switchList, String index) throws Exception;
	public ArrayList getAllSwitchSettings(ArrayList objSwitchList, String strWbemPath) throws Exception;
	public ArrayList getAllSwitchSettings(CIMInstance objSwitchInstance, String commaSeparatedAssociationsStr) throws Exception;
	public ArrayList getAllSwitchUsingFabric(CIMInstance objFabricInstance, String index) throws Exception;
	public ArrayList getAllSwitchUsingFabricList(ArrayList fabricList, String index) throws Exception;
	/**
	 * Temperature sensors are reached three ways: from fans, from physical chassis and from power
	 * supplies.
	 */
	public ArrayList getAllTempSensorForFan(ArrayList fanList, String index) throws Exception;
	public ArrayList getAllTempSensorForPhysicalChassis(ArrayList PhysicalchassisList, String index) throws Exception;
	public ArrayList getAllTempSensorForPowerSupply(ArrayList powerSupplyList, String index) throws Exception;
	public ArrayList getAllTopologyView(String instanceName) throws Exception;
	public ArrayList getAllTrunkForSwitch(CIMInstance objSwitchInstance, String index) throws Exception;
	public ArrayList getAllUndefinedZoningObject(ArrayList zoneSetList, String index) throws Exception;
	public ArrayList getAllVsanForLogicalSwitch(CIMInstance logicalSwitchInst, String commaSeparatedAssociationsStr) throws Exception;
	public ArrayList getAllZoneAliasesInFabric(CIMInstance objFabricInstance, String index) throws Exception;
	public ArrayList getAllZoneCapablitiesInFabric(CIMInstance objFabricInstance, String index) throws Exception;
	/**
	 * Zoning starts from one fabric instance: its zone sets here, with its zone aliases and zone
	 * capabilities beside it.
	 */
	public ArrayList getAllZoneSetInFabric(CIMInstance objFabricInstance, String index) throws Exception;
	public ArrayList getAllZonesAlias(ArrayList objZoneMemberShipSettingDataList, String index) throws Exception;
	public ArrayList getAllZonesAliasUsingZone(ArrayList zoneList, String index) throws Exception;
	/**
	 * Takes a list of zone sets, such as getAllZoneSetInFabric returns, and its result can feed
	 * getAllZonesMemberShipSettingData.
	 */
	public ArrayList getAllZonesInZoneSet(ArrayList zoneSetList, String index) throws Exception;
	public ArrayList getAllZonesMemberShipSettingData(ArrayList zoneList, String index) throws Exception;
	public ArrayList getAllZonesMembersUsingZoneAlias(ArrayList zoneAliasList, String index) throws Exception;
	/**
	 * The default HTTP and HTTPS ports are separate int properties beside the HTTPS flag, each
	 * with its own setter.
	 */
	public int getDefaultHttpPort();
	public int getDefaultHttpsPort();
	public String getNameSpace();
	public String getPassword();
	/**
	 * Two routes to physical switches: from an admin domain instance or from a switch instance.
	 */
	public ArrayList getPhysicalSwitchForAdminDomain(CIMInstance objAdminDomainInstance, String index) throws Exception;
	public ArrayList getPhysicalSwitchForSwitch(CIMInstance objSwitchInstance, String index) throws Exception;
	public String getUserName();
	public boolean isUseHttps();
	/**
	 * Takes an int count of retries and a long interval, and is declared to throw.
	 */
	public void restartConnection(int retries, long interval) throws Exception;
	public void setAgentType(AgentType agentType);
	public void setDefaultHttpPort(int defaultHttpPort);
	public void setDefaultHttpsPort(int defaultHttpsPort);
	public void setNameSpace(String nameSpace);
	public void setPassword(String password);
	public void setUseHttps(boolean useHttps);
	public void setUserName(String userName);
}
