package com.renvizo.switchProd.brocade;

import com.renvizo.dc.util.common.driver.cim.CIMUtils;
import com.renvizo.dc.util.common.utils.Pair;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.wbem.cim.CIMDataType;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;

/**
 * Acquisition Driver for Brocade SMI Agent
 * All methods works on Brocade SAN
 */
public class Brocade9Driver implements SwitchDriver {

    public static Properties props = null;

    private AgentType agentType = AgentType.BRCD_SMI_AGENT;
    
    private Map<String, Set<CIMObjectPath>> nodeFcPortDependencies = null;

    
    @CalledByDriver
    @Override
    public ArrayList getAllSANProtocolEndPointsForSwitchFcport(ArrayList switchFcPortList, String index) throws Exception {
        ArrayList<CIMInstance> objSANProtocolEndPointsForSwitchFcport = null;
        // The DCFM agent exposes a switch-port-specific association. Other agents use the generic
        // FC port one.
        if (agentType == AgentType.BRCD_DCFM_AGENT) {
            objSANProtocolEndPointsForSwitchFcport = this.getCIMInstanceAssociaterListUsingBatchClient(
                    "Brocade_SwitchFCPortSANProtocolEndPoint", "Brocade_SANProtocolEndPoint", switchFcPortList, index);
        } else {
        objSANProtocolEndPointsForSwitchFcport = this.getCIMInstanceAssociaterListUsingBatchClient(
                "Brocade_FCPortSANProtocolEndPoint", "Brocade_SANProtocolEndPoint", switchFcPortList, index);
        }

        // Set -NPIVEnabled to the end point instances
        final Map<String, Boolean> npivEnabled = new HashMap<String, Boolean>();
        for (Object o : switchFcPortList) {
            CIMInstance inst = (CIMInstance) o;
            npivEnabled.put(CIMUtils.getObjectString(inst, "DeviceID"), (Boolean) CIMUtils.getObject(inst, "NPIVEnabled"));
        }
        for (CIMInstance inst : objSANProtocolEndPointsForSwitchFcport) {
            // An endpoint matches a port when its Name equals the port's DeviceID. Unmatched
            // endpoints get no flag.
            Boolean isNpivEnabled = npivEnabled.get(CIMUtils.getObjectString(inst, "Name"));
            if (isNpivEnabled != null) {
                // This local props hides the static field of the same name.
                Vector props = inst.getProperties();
                // Synthetic property marked with a leading dash. Later stages read it to split
                // NPIV from non-NPIV endpoints.
                props.add(new CIMProperty("-NPIVEnabled", new CIMValue(isNpivEnabled, CIMDataType.getPredefinedType(CIMDataType.BOOLEAN))));
                // Re-sort so the list stays ordered by name after the append.
                Collections.sort(props, CIMUtils.PROPERTY_BY_NAME_COMPARATOR);
                inst.setProperties(props);
            }
        }

        return objSANProtocolEndPointsForSwitchFcport;
    }

    @CalledByDriver
    @Override
    public ArrayList getAllSANProtocolEndPointsUsingSANActiveConnection(ArrayList sanProtocolEndPointList, String index) throws Exception {
        // Separate out SANProtocolEndPoint that is not NPIV enabled from those that are.
        ArrayList<CIMInstance> nonNpivEndpoints = new ArrayList<CIMInstance>();
        ArrayList<CIMInstance> npivEndpoints = new ArrayList<CIMInstance>();
        for (Object o : sanProtocolEndPointList) {
            final CIMInstance inst = (CIMInstance) o;
            Boolean npivEnabled = (Boolean) CIMUtils.getObject(inst, "-NPIVEnabled");
            // A missing or null flag counts as non-NPIV.
            if (Boolean.TRUE.equals(npivEnabled)) {
                npivEndpoints.add(inst);
            } else {
                nonNpivEndpoints.add(inst);
            }
        }

        // Grab SANProtocolEndPoints from non-NPIV SANProtocolEndPoints
        ArrayList<CIMInstance> objSANProtocolEndPointsForSANActiveConn = null;
        // Skip the query when nothing qualifies. The result must stay mutable because NPIV results
        // are appended to it at the end.
        if (nonNpivEndpoints.isEmpty()) {
            objSANProtocolEndPointsForSANActiveConn = new ArrayList<CIMInstance>();
        } else {
            objSANProtocolEndPointsForSANActiveConn = this.getCIMInstanceAssociaterListUsingBatchClient(
                    "Brocade_SANActiveConnection", "Brocade_SANProtocolEndPoint", nonNpivEndpoints, index);
        }

        // Grab SANProtocolEndPoints from NPIV SANProtocolEndPoints
        List<CIMInstance> npivSANProtocolEndPointsForSANActiveConn = Collections.emptyList();
        if (!npivEndpoints.isEmpty()) {
            npivSANProtocolEndPointsForSANActiveConn = this.getCIMInstanceAssociaterListUsingBatchClient(
                    "Brocade_SANActiveConnection", "Brocade_SANProtocolEndPoint", npivEndpoints, index);
        }

        // For each NPIV end point, follow its physical node FC port to the dependent NPIV node FC ports
        // and tag their end points with the physical port's WWN and object path.
        Map<String, CIMInstance>  instances = new LinkedHashMap<String, CIMInstance> ();
        Set<String>               npiv      = new HashSet<String>();
        
        for (CIMInstance endPoint : npivSANProtocolEndPointsForSANActiveConn) {
            String name = CIMUtils.getObjectString(endPoint, "Name");
            // Skip endpoints already handled, either found NPIV themselves or reached as a
            // dependent of a physical port, so each is expanded at most once.
            if (npiv.contains(name)) {
                continue;
            }

            ArrayList nodeFCPorts = getAllNodeFcPortUsingSANProtocolEndPoints(new ArrayList(Collections.singletonList(endPoint)), index);
            // With no node port to follow, keep the endpoint unchanged.
            if (nodeFCPorts.isEmpty()) {
                instances.put(name, endPoint);
                continue;
            }
            
            for (CIMInstance  port : (ArrayList<CIMInstance>) nodeFCPorts) {
                // One NPIV node port is enough to class the endpoint as NPIV and stop scanning its
                // ports. An endpoint put in instances by an earlier physical port in this loop
                // stays there.
                if (isNodeFCPortNPIV(port)) {
                    npiv.add(name);
                    break;
                } else {
                    instances.put(name, endPoint);
                    ArrayList npivNodeFCPortNames = getDependentNodeFcPortNamesUsingNodeFcPorts(port, index);
                    if (npivNodeFCPortNames.isEmpty()) {
                        continue;
                    }
                    
                    ArrayList npivEndPoints = getAllSANProtocolEndPointUsingNodeFcPorts(npivNodeFCPortNames, index);
                    CIMObjectPath objPath = port.getObjectPath();
                    // The physical side is recorded by the physical endpoint's Name, not by a WWN
                    // read from the port.
                    CIMProperty npivWwnProp = new CIMProperty("-PhysicalPortWWN", new  CIMValue(name, CIMDataType.getPredefinedType(CIMDataType.STRING)));
                    // The value is typed as a reference to the port's own class, taken from its
                    // object path.
                    CIMProperty npivObjPathProp = new CIMProperty("-PhysicalPortObjectPath", new  CIMValue(objPath, new CIMDataType(objPath.getObjectName())));
                    for (CIMInstance npivEndPoint: (ArrayList<CIMInstance>) npivEndPoints) {
                        Vector props = npivEndPoint.getProperties();
                        props.add(npivWwnProp);
                        props.add(npivObjPathProp);
                        Collections.sort(props, CIMUtils.PROPERTY_BY_NAME_COMPARATOR);
                        npivEndPoint.setProperties(props);
                        String npivName = CIMUtils.getObjectString(npivEndPoint, "Name");
                        // Keyed by Name, so a repeated endpoint replaces the earlier value but
                        // keeps the position of its first insertion.
                        instances.put(npivName, npivEndPoint);
                        npiv.add(npivName);
                    }
                }
            }
        }
        // NPIV results go after the non-NPIV ones. Nothing removes names that appear in both
        // lists.
        objSANProtocolEndPointsForSANActiveConn.addAll(instances.values());
        
        return objSANProtocolEndPointsForSANActiveConn;
    }

    @CalledByDriver
    @Override
    public ArrayList<CIMInstance> getAllNodeFcPortUsingSANProtocolEndPoints(ArrayList sanProtocolEndPointList, String index) throws Exception {

        ArrayList<CIMInstance> objNodeFcPort = null;
        if (agentType == AgentType.BRCD_DCFM_AGENT) {
            objNodeFcPort = this.getCIMInstanceAssociaterListUsingBatchClient(
                    "Brocade_NodeFCPortSANProtocolEndPoint", "Brocade_NodeFCPort", sanProtocolEndPointList, index);
        } else {
        objNodeFcPort = this.getCIMInstanceAssociaterListUsingBatchClient(
                "Brocade_FCPortSANProtocolEndPoint", "Brocade_NodeFCPort", sanProtocolEndPointList, index);
        }

        // Copy the physical-port tags from each endpoint onto the node ports whose DeviceID equals
        // that endpoint's Name.
        Map<String, Pair<CIMProperty, CIMProperty>> physicalPortDetails = new HashMap<String, Pair<CIMProperty,  CIMProperty>>(); 
        for (Object o : sanProtocolEndPointList) {
            final CIMInstance inst = (CIMInstance) o;
            String name = CIMUtils.getObjectString(inst, "Name");
            CIMProperty wwnProp = inst.getProperty("-PhysicalPortWWN");
            CIMProperty objPathProp = inst.getProperty("-PhysicalPortObjectPath");
            if (wwnProp != null) {
                // Checked only when assertions are enabled. The two tags are always added
                // together.
                assert objPathProp != null;
                physicalPortDetails.put(name,  Pair.create(wwnProp, objPathProp));
            }
        }
        
        for (CIMInstance node : objNodeFcPort) {
            Pair<CIMProperty, CIMProperty> physicalPort = physicalPortDetails.get(CIMUtils.getObjectString(node, "DeviceID"));
            if (physicalPort != null) {
                Vector props = node.getProperties();
                props.add(physicalPort.first);
                props.add(physicalPort.second);
                Collections.sort(props, CIMUtils.PROPERTY_BY_NAME_COMPARATOR);
                node.setProperties(props);
            }
        }
        
        return objNodeFcPort;
    }

    @CalledByDriver
    public ArrayList<CIMInstance> getAllSANProtocolEndPointUsingNodeFcPorts(ArrayList<?> nodePortList, String index) throws Exception {

        ArrayList<CIMInstance> objNodeFcPort = null;
        if (agentType == AgentType.BRCD_DCFM_AGENT) {
            objNodeFcPort = this.getCIMInstanceAssociaterListUsingBatchClient(
                    "Brocade_NodeFCPortSANProtocolEndPoint", "Brocade_SANProtocolEndPoint", nodePortList, index);
        } else {
        objNodeFcPort = this.getCIMInstanceAssociaterListUsingBatchClient(
                "Brocade_FCPortSANProtocolEndPoint", "Brocade_SANProtocolEndPoint", nodePortList, index);
        }
        return objNodeFcPort;
    }
    
    /**
     * Loaded once per driver instance and then reused. Synchronized so concurrent callers do not
     * load it twice.
     */
    private synchronized Map<String, Set<CIMObjectPath>> ensureNodeFCPortDependencies() throws Exception {
        if (this.nodeFcPortDependencies == null) {
            nodeFcPortDependencies = getAssociationMapping("Brocade_NodeFCPortDependency", "Antecedent", "Dependent");
        }
        return nodeFcPortDependencies;
    }

    @CalledByDriver
    public ArrayList<CIMObjectPath> getDependentNodeFcPortNamesUsingNodeFcPorts(CIMInstance nodePort, String index) throws Exception {
        // index is not used; the lookup goes through the cached dependency mapping.
        return getAssociaterNamesList("Brocade_NodeFCPortDependency", "Brocade_NodeFCPort", 
                nodePort.getObjectPath(), ensureNodeFCPortDependencies());
    }

    @CalledByDriver
    @Override
    public ArrayList getAllSwitchFcportUsingSANProtocolEndPoints(ArrayList sanProtocolEndPointList, String index) throws Exception {
        ArrayList<CIMInstance> objSwitchFcPort = null;
        if (agentType == AgentType.BRCD_DCFM_AGENT) {
            objSwitchFcPort = this.getCIMInstanceAssociaterListUsingBatchClient(
                    "Brocade_SwitchFCPortSANProtocolEndPoint", "Brocade_SwitchFcPort", sanProtocolEndPointList, index);
        } else {
        objSwitchFcPort = this.getCIMInstanceAssociaterListUsingBatchClient(
                "Brocade_FCPortSANProtocolEndPoint", "Brocade_SwitchFcPort", sanProtocolEndPointList, index);
        }
        return objSwitchFcPort;
    }

    @CalledByDriver
    @Override
    public ArrayList getAllNodeUsingNodePort(ArrayList nodePortList, String index) throws Exception {
        // Only physical (non-NPIV) node FC ports are associated with nodes
        ArrayList nodePhysFCPortList = new ArrayList();
        for (Object o : nodePortList) {
            final CIMInstance inst = (CIMInstance) o;
            if (!isNodeFCPortNPIV(inst)) {
                nodePhysFCPortList.add(inst);
            }
        }
        final ArrayList objSwitchList = this.getCIMInstanceAssociaterListUsingBatchClient(
                "Brocade_PortInNode", "Brocade_Node", nodePhysFCPortList, index);
        return objSwitchList;
    }

    /**
     * PortDiscriminator may be a single value or a list. Any numeric element equal to 7 marks the
     * port as NPIV. Null gives false, and non-numeric elements are ignored.
     */
    private boolean isNodeFCPortNPIV(CIMInstance port) {
        // NPIV node fc port has PortDiscriminator 7
        CIMProperty prop = port.getProperty("PortDiscriminator");
        Object o = CIMUtils.getObject(prop);
        
        if (o == null)
            return false;
        
        if (!(o instanceof List)) {
            o = Collections.singletonList(o);
        }
        List <?> values = (List <?>) o;
        for (Object e: values) {
            if (!(e instanceof Number)) continue;
            Number n = (Number) e;
            // intValue truncates, so a fractional 7.5 would also count.
            if (n.intValue() == 7)
                return true;
        }
        return false;
    }

}
