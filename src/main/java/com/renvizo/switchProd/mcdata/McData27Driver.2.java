package com.renvizo.switchProd.mcdata;

import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.util.ArrayList;
import javax.wbem.cim.CIMInstance;

/***
 * This is the main Driver Class providing interface for interacting
 * with Mc Data Switches.
 *
 */
public class McData27Driver implements SwitchDriver
{

    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllNodeActiveConnectionUsingSANProtocolEndPoints(java.util.ArrayList, java.lang.String)
     */
    @Override
    public ArrayList getAllNodeActiveConnectionUsingSANProtocolEndPoints(ArrayList sanProtocolEndPointList , final String index)
    throws Exception
    {
        // The pair of class names decides which association is followed and which class comes
        // back. The index is passed through unchanged.
        ArrayList objNodeActiveConnList = getCIMInstanceAssociaterListUsingBatchClient( "McDATA_NodeActiveConnection" , "McDATA_NodeProtocolEndpoint" , sanProtocolEndPointList , index );
        // Whatever the helper returns is handed back as is, including null.
        return(objNodeActiveConnList);
    }
    
    

    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllNodeFcPortUsingNodeActiveConnection(java.util.ArrayList, java.lang.String)
     */
    @Override
    public ArrayList getAllNodeFcPortUsingNodeActiveConnection( ArrayList nodeActiveConnectionList , final String index )
    	throws Exception
    {
        // The input is a list of active connections, but the lookup follows the node port endpoint
        // implementation association.
        ArrayList objNodeFcPort = getCIMInstanceAssociaterListUsingBatchClient("McDATA_NodePortEndpointImplementation" , "McDATA_NodePort" , nodeActiveConnectionList ,  index );
        return(objNodeFcPort);
    }
    
    
    
    
    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllSwitchFcportUsingSANProtocolEndPoints( ArrayList , String )
     */
    @Override
    public ArrayList getAllSwitchFcportUsingSANProtocolEndPoints( ArrayList switchActiveConnectionList , final String index )
    	throws Exception
    {
        ArrayList objNodeFcPort = getCIMInstanceAssociaterListUsingBatchClient("McDATA_FCPortEndpointImplementation" , "McData_FCPort" , switchActiveConnectionList ,  index );
        return(objNodeFcPort);
    }
    
    
    
    
    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllNodeUsingNodePort(java.util.ArrayList, java.lang.String)
     */
    @Override
    public ArrayList getAllNodeUsingNodePort ( ArrayList nodePortList , final String index )
    	throws Exception
    {
        // Nodes are reached from node ports through the node-to-node-port association. The whole
        // list goes to the batch helper in one call.
        ArrayList objNodeList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_NodeToNodePort" , "McDATA_Node" , nodePortList ,  index );
        return(objNodeList);
    }

    
    
    
    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllSANProtocolEndPointsUsingSANActiveConnection(java.util.ArrayList, java.lang.String)
     */
    @Override
    public ArrayList getAllSANProtocolEndPointsUsingSANActiveConnection(ArrayList sanProtocolEndPointList , final String index)
    throws Exception
    {
        // Not implemented for this switch; always returns null.
        return(null);
    }
    
    
    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllNodeFcPortUsingSANProtocolEndPoints(java.util.ArrayList, java.lang.String)
     */
    @Override
    public ArrayList getAllNodeFcPortUsingSANProtocolEndPoints(ArrayList sanProtocolEndPointList , final String index)
    	throws Exception
    {
        // Not implemented for this switch; always returns null.
        return(null);
    }





    /*
     * Returns the zone sets hosted by the given fabrics.
     */
    public ArrayList getAllZoneSetInFabric(ArrayList fabricList , final String index )
    	throws Exception
    {
        // Uses the same association and result class names as the single-instance overload further
        // down, so both forms return the same kind of zone sets. Change the two together.
        ArrayList objZoneSetList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_HostedZoneSet" , "McData_ZoneSet" , fabricList ,  index );
        return(objZoneSetList);
    }





    /*
     * Returns the zone capabilities of the given fabrics.
     */
    public ArrayList getAllZoneCapablitiesInFabric(ArrayList fabricList , final String  index )
    	throws Exception
    {
        // The class names match the single-instance getAllZoneCapablitiesInFabric below. Edit both
        // together.
        ArrayList objZoneCapablitiesList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_FabricZoneCapabilities" , "McDATA_ZoneCapabilities" , fabricList ,  index );
        return(objZoneCapablitiesList);
    }
    
    
    
    
    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllZoneSetInFabric(CIMInstance, java.lang.String)
     */
    @Override
    public ArrayList getAllZoneSetInFabric(CIMInstance objFabricInstance, final String  index )
    	throws Exception
    {
        // This is the single-fabric counterpart of the list overload above. Keep its class names
        // identical to that one.
        ArrayList objZoneSetList = getCIMInstanceListAssociator("McDATA_HostedZoneSet" , "McData_ZoneSet" , objFabricInstance , index );
        return(objZoneSetList);
    }
   
    
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllZoneAliasesInFabric(CIMInstance, java.lang.String)
	 */
    @Override
    public ArrayList getAllZoneAliasesInFabric(CIMInstance objFabricInstance, final String  index )
    	throws Exception
    {
        // Zone aliases are not supported by McData switches.
        return(null);
    }





    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllZoneCapablitiesInFabric(CIMInstance, java.lang.String)
     */
    @Override
    public ArrayList getAllZoneCapablitiesInFabric(CIMInstance objFabricInstance, final String  index )
    	throws Exception
    {
        // This is the single-fabric counterpart of the list overload above. Keep its class names
        // matched.
        ArrayList objZoneCapablitiesList = getCIMInstanceListAssociator("McDATA_FabricZoneCapabilities" , "McDATA_ZoneCapabilities" , objFabricInstance ,  index );
        return(objZoneCapablitiesList);
    }





    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllZonesInZoneSet(java.util.ArrayList, java.lang.String)
     */
    @Override
    public ArrayList getAllZonesInZoneSet(ArrayList zoneSetList , final String  index )
    	throws Exception
    {
        // Zones are reached from zone sets through the zone-in-zone-set association. The whole
        // list goes to the batch helper in one call.
        ArrayList objZoneList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_ZoneInZoneSet" , "McDATA_Zone" , zoneSetList ,  index );
        return(objZoneList);
    }
}
