package com.renvizo.switchProd.cisco;

import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.util.ArrayList;
import javax.wbem.cim.CIMInstance;

public class CiscoDriver implements SwitchDriver {

	/**
	 * This decides which association and port class getAllFcPortUsingSANActiveConn queries.
	 */
	private AgentType agentType = AgentType.CISCO_SWITCH_AGENT;

	@Override
	public ArrayList getAllSANProtocolEndPointsUsingSwitchActiveConnection(ArrayList sanProtocolEndPointList, String index) throws Exception {
		// Arguments are the association class, the result class, the role of the given instances,
		// then the role of the results. Here each endpoint is the Antecedent of an active
		// connection and the peer endpoints are returned.
		ArrayList objSANProtocolEndPointsForSANActiveConn = getCIMInstanceAssociaterListUsingBatchClient(
				"Cisco_ActiveConnection", "Cisco_ProtocolEndpoint", "Antecedent", "Dependent", sanProtocolEndPointList,
				index
		);

		return objSANProtocolEndPointsForSANActiveConn;
	}

	@Override
	public ArrayList getAllFcPortUsingSANActiveConn(ArrayList protocolendpointListUsingSanActiveList, String index) throws Exception {
		ArrayList objFcPort = null;

		// DCNM agents model the port behind a protocol endpoint as Cisco_EndPort, reached through
		// Cisco_EndPortSAPImplementation. Other agents use Cisco_DeviceSAPImplementation to
		// Cisco_FcPort. In both cases the endpoint is the Dependent and the port is the
		// Antecedent.
		if (agentType == AgentType.CISCO_DCNM_AGENT) {
			objFcPort = getCIMInstanceAssociaterListUsingBatchClient(
					"Cisco_EndPortSAPImplementation",
					"Cisco_EndPort",
					"Dependent",
					"Antecedent",
					protocolendpointListUsingSanActiveList,
					index
			);
		} else {
			objFcPort = getCIMInstanceAssociaterListUsingBatchClient(
					"Cisco_DeviceSAPImplementation",
					"Cisco_FcPort",
					"Dependent",
					"Antecedent",
					protocolendpointListUsingSanActiveList,
					index
			);
		}

		return objFcPort;
	}

	@Override
	public ArrayList getAllSwitchFcportUsingSANProtocolEndPoints(ArrayList protocolendpointListUsingSanActiveList, String index) throws Exception {
		ArrayList objFcPort = getCIMInstanceAssociaterListUsingBatchClient(
				"CISCO_FCPortSAPImplementation",
				"Cisco_LogicalFcPort",
				"Dependent",
				"Antecedent",
				protocolendpointListUsingSanActiveList,
				index
		);

		return objFcPort;
	}

	@Override
	public ArrayList getAllLogicalGroupForFCPort(ArrayList fcportList, String index) throws Exception {
		ArrayList objLogicalportGroup = getCIMInstanceAssociaterListUsingBatchClient(
				"CISCO_FCNodeMemberOfCollection",
				"CISCO_LogicalPortGroup",
				"Member",
				"Collection",
				fcportList,
				index
		);

		return objLogicalportGroup;
	}

	@Override
	public ArrayList getAllNodeUsingNodePort(ArrayList nodePortList, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllSANProtocolEndPointsUsingSANActiveConnection(ArrayList sanProtocolEndPointList, String index)
			throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllNodeFcPortUsingSANProtocolEndPoints(ArrayList sanProtocolEndPointList, String index) throws Exception {
		return null;
	}

	/**
	 * Get all CISCO_ZoneCapabilities instances associated with the given fabric instances
	 *
	 * @param fabricList
	 *            instances to get the associated CISCO_ZoneCapabilities instances for
	 * @param index
	 *            the agent index
	 * @return list of associated zone capabilities instances
	 */
	public ArrayList getAllZoneCapablitiesInFabric(ArrayList fabricList, String index) throws Exception {
		// This list form runs one batched query over all the fabrics. The single-instance overload
		// below queries one fabric through getCIMInstanceListAssociator.
		ArrayList objZoneCapablitiesList = getCIMInstanceAssociaterListUsingBatchClient(
				"CISCO_ElementCapabilities",
				"CISCO_ZoneCapabilities",
				"ManagedElement",
				"Capabilities",
				fabricList,
				index
		);
		return objZoneCapablitiesList;
	}

	@Override
	public ArrayList getAllZoneSetInFabric(CIMInstance objFabricInstance, String index) throws Exception {
		// Zone sets and aliases are looked up through the generic CIM_ classes, with the fabric as
		// the Antecedent hosting each collection.
		ArrayList objZoneSetList = getCIMInstanceListAssociator(
				"CIM_HostedCollection",
				"CIM_ZoneSet",
				"Antecedent",
				"Dependent",
				objFabricInstance,
				index
		);
		return objZoneSetList;
	}

	@Override
	public ArrayList getAllZoneAliasesInFabric(CIMInstance objFabricInstance, String index) throws Exception {
		ArrayList objZoneAliasInFabricList = getCIMInstanceListAssociator(
				"CIM_HostedCollection",
				"CIM_NamedAddressCollection",
				"Antecedent",
				"Dependent",
				objFabricInstance,
				index
		);
		return objZoneAliasInFabricList;
	}

	@Override
	public ArrayList getAllZoneCapablitiesInFabric(CIMInstance objFabricInstance, String index) throws Exception {
		ArrayList objZoneCapablitiesList = getCIMInstanceListAssociator(
				"Cisco_ElementCapabilities",
				"Cisco_ZoneCapabilities",
				"ManagedElement",
				"Capabilities",
				objFabricInstance,
				index
		);
		return objZoneCapablitiesList;
	}
}
