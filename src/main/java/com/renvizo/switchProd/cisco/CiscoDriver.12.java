package com.renvizo.switchProd.cisco;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * CiscoDriver implements the SwitchDriver contract. The static fields below each hold one AspectJ
 * join point descriptor for a public method whose execution is woven. Those methods can then hand
 * a prebuilt, shared descriptor to advice instead of building one on every call.
 */
public class CiscoDriver implements SwitchDriver {
    /**
     * Each descriptor is assigned once in ajc$preClinit and is not changed afterwards. The numeric
     * suffix is the only link between a field and the method signature stored in it, so an
     * existing suffix must not be reassigned to a different method.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;
    private static JoinPoint.StaticPart ajc$tjp_14;
    private static JoinPoint.StaticPart ajc$tjp_15;
    private static JoinPoint.StaticPart ajc$tjp_16;
    private static JoinPoint.StaticPart ajc$tjp_17;
    private static JoinPoint.StaticPart ajc$tjp_18;
    private static JoinPoint.StaticPart ajc$tjp_19;
    private static JoinPoint.StaticPart ajc$tjp_20;
    private static JoinPoint.StaticPart ajc$tjp_21;
    private static JoinPoint.StaticPart ajc$tjp_22;
    private static JoinPoint.StaticPart ajc$tjp_23;
    private static JoinPoint.StaticPart ajc$tjp_24;
    private static JoinPoint.StaticPart ajc$tjp_25;
    private static JoinPoint.StaticPart ajc$tjp_26;
    private static JoinPoint.StaticPart ajc$tjp_27;
    private static JoinPoint.StaticPart ajc$tjp_28;
    private static JoinPoint.StaticPart ajc$tjp_29;
    private static JoinPoint.StaticPart ajc$tjp_30;
    private static JoinPoint.StaticPart ajc$tjp_31;
    private static JoinPoint.StaticPart ajc$tjp_32;
    private static JoinPoint.StaticPart ajc$tjp_33;
    private static JoinPoint.StaticPart ajc$tjp_34;
    private static JoinPoint.StaticPart ajc$tjp_35;
    private static JoinPoint.StaticPart ajc$tjp_36;
    private static JoinPoint.StaticPart ajc$tjp_37;
    private static JoinPoint.StaticPart ajc$tjp_38;
    private static JoinPoint.StaticPart ajc$tjp_39;
    private static JoinPoint.StaticPart ajc$tjp_40;
    private static JoinPoint.StaticPart ajc$tjp_41;
    private static JoinPoint.StaticPart ajc$tjp_42;
    private static JoinPoint.StaticPart ajc$tjp_43;
    private static JoinPoint.StaticPart ajc$tjp_44;
    private static JoinPoint.StaticPart ajc$tjp_45;
    private static JoinPoint.StaticPart ajc$tjp_46;
    private static JoinPoint.StaticPart ajc$tjp_47;
    private static JoinPoint.StaticPart ajc$tjp_48;
    private static JoinPoint.StaticPart ajc$tjp_49;
    private static JoinPoint.StaticPart ajc$tjp_50;
    private static JoinPoint.StaticPart ajc$tjp_51;
    private static JoinPoint.StaticPart ajc$tjp_52;
    private static JoinPoint.StaticPart ajc$tjp_53;
    private static JoinPoint.StaticPart ajc$tjp_54;
    private static JoinPoint.StaticPart ajc$tjp_55;
    private static JoinPoint.StaticPart ajc$tjp_56;
    private static JoinPoint.StaticPart ajc$tjp_57;
    private static JoinPoint.StaticPart ajc$tjp_58;
    private static JoinPoint.StaticPart ajc$tjp_59;
    private static JoinPoint.StaticPart ajc$tjp_60;
    private static JoinPoint.StaticPart ajc$tjp_61;
    private static JoinPoint.StaticPart ajc$tjp_62;
    private static JoinPoint.StaticPart ajc$tjp_63;
    private static JoinPoint.StaticPart ajc$tjp_64;
    private static JoinPoint.StaticPart ajc$tjp_65;
    private static JoinPoint.StaticPart ajc$tjp_66;
    private static JoinPoint.StaticPart ajc$tjp_67;
    private static JoinPoint.StaticPart ajc$tjp_68;
    private static JoinPoint.StaticPart ajc$tjp_69;
    private static JoinPoint.StaticPart ajc$tjp_70;
    private static JoinPoint.StaticPart ajc$tjp_71;
    private static JoinPoint.StaticPart ajc$tjp_72;
    private static JoinPoint.StaticPart ajc$tjp_73;
    private static JoinPoint.StaticPart ajc$tjp_74;
    private static JoinPoint.StaticPart ajc$tjp_75;

    /**
     * Builds the static join point descriptors for the woven method executions.
     */
    private static void ajc$preClinit() {
        // The file name and class literal become the source location of every descriptor this
        // factory builds. Both must name this class and its own source file, or reports from
        // advice point at the wrong file.
        Factory factory = new Factory("CiscoDriver.java", CiscoDriver.class);
        // The "1" modifiers string is java.lang.reflect.Modifier.PUBLIC (0x1), which matches the
        // public methods described here. Parameter types and parameter names are colon-separated
        // lists paired by position. The trailing int is stored as the method's source position and
        // has to be kept in step with where the method sits in CiscoDriver.java.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDataElementIndex", "com.renvizo.switchProd.cisco.CiscoDriver", "int",
                "index", "", "void"), 88);
        // getUserName takes no arguments, so its type, name and exception lists are empty. The
        // return type must still be given as a fully qualified name ("java.lang.String").
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUserName", "com.renvizo.switchProd.cisco.CiscoDriver", "", "", "",
                "java.lang.String"), 154);
        // Assignments follow the string order of the suffixes (0, 1, 10, 100, 101, ...) rather
        // than numeric order. Each assignment stands alone, so their order does not change the
        // result.
        ajc$tjp_10 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDefaultHttpsPort", "com.renvizo.switchProd.cisco.CiscoDriver", "int",
                "defaultHttpsPort", "", "void"), 199);
        // Two types ("java.lang.String:java.lang.String") pair with two names
        // ("objectName:strDataType"), describing a two-argument method. The "java.lang.Exception"
        // entry mirrors the method's throws clause. This is the two-argument overload of
        // getCIMInstanceList; the one-argument form is in ajc$tjp_99.
        ajc$tjp_100 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceList", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String:java.lang.String", "objectName:strDataType", "java.lang.Exception",
                "java.util.ArrayList"), 1182);
        ajc$tjp_101 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAssociaterNamesList", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String:java.lang.String:java.lang.String", "className:strAssoc:resultClass",
                "java.lang.Exception", "java.util.ArrayList"), 1220);
        // There are five types and five names here. If a parameter is added to or removed from the
        // method, both lists need the change at the same position. Otherwise the reported argument
        // names shift onto the wrong types.
        ajc$tjp_102 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceAssociaterListUsingNormalMode",
                "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.util.ArrayList",
                "assocClass:resultClass:strRole:strResultRole:objInstanceList", "java.lang.Exception",
                "java.util.ArrayList"), 1255);
        // Types from other packages, such as javax.wbem.cim.CIMInstance, are spelled with their
        // full package name, just like java.lang types. This signature has six types and six
        // names, ending with the CIMInstance and index pair.
        ajc$tjp_103 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceListAssociator", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String:java.lang.String:java.lang.String:java.lang.String:javax.wbem.cim.CIMInstance:java.lang.String",
                "assocClass:resultClass:strRole:strResultRole:objInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 1297);
        ajc$tjp_104 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceAssociaterListUsingBatchClient",
                "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.util.ArrayList:java.lang.String",
                "assocClass:resultClass:strRole:strResultRole:objInstanceList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1340);
        // Three types pair with three names: refClass, resultClass and objInstanceList. The return
        // type is java.util.ArrayList, not a parameterized form, since only the raw class name
        // goes into the signature.
        ajc$tjp_105 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceReferencesListUsingBatchClient",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.lang.String:java.lang.String:java.util.ArrayList",
                "refClass:resultClass:objInstanceList", "java.lang.Exception", "java.util.ArrayList"), 1413);
        // The return type here is java.util.HashMap. It must be written exactly as the method
        // declares it; a different collection name would describe a method that does not exist.
        ajc$tjp_106 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getObjectPathMaps", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String:java.lang.String:java.lang.String", "objectName:relship1:relship2",
                "java.lang.Exception", "java.util.HashMap"), 1473);
        ajc$tjp_11 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getNameSpace", "com.renvizo.switchProd.cisco.CiscoDriver", "", "", "",
                "java.lang.String"), 204);
        ajc$tjp_12 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setNameSpace", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "nameSpace", "", "void"), 209);
        ajc$tjp_13 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "readResponseFromFile", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String:int", "dataType:params", "", "java.lang.Object"), 303);
        // Primitive parameter types are written as Java keywords ("int:long"), not as wrapper
        // class names. Writing java.lang.Integer would describe a different signature.
        ajc$tjp_14 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "restartConnection", "com.renvizo.switchProd.cisco.CiscoDriver", "int:long",
                "retries:interval", "java.lang.Exception", "void"), 486);
        ajc$tjp_15 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getBatchResult", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.client.BatchHandle", "batchHandle", "java.lang.Exception", "javax.wbem.client.BatchResult"),
                539);
        // closeCIMOMConnection takes no arguments but declares java.lang.Exception. This shows
        // that the exception list is filled independently of the parameter lists.
        ajc$tjp_16 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "closeCIMOMConnection", "com.renvizo.switchProd.cisco.CiscoDriver", "", "",
                "java.lang.Exception", "void"), 545);
        // The nested AgentType type is written with "$" (SwitchDriver$AgentType), the binary name.
        // A "." between the outer and inner class would not name the same type.
        ajc$tjp_17 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setAgentType", "com.renvizo.switchProd.cisco.CiscoDriver",
                "com.renvizo.driver.switchAdaptor.SwitchDriver$AgentType", "agentType", "", "void"), 552);
        // This is the first of the methods that take an instanceName String and return an
        // ArrayList. Those that declare a throws clause all list only java.lang.Exception.
        ajc$tjp_18 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAgentInfo", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 556);
        ajc$tjp_19 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSAN", "com.renvizo.switchProd.cisco.CiscoDriver", "java.lang.String",
                "instanceName", "java.lang.Exception", "java.util.ArrayList"), 564);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserName", "com.renvizo.switchProd.cisco.CiscoDriver", "java.lang.String",
                "userName", "", "void"), 159);
        ajc$tjp_20 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllCiscoLogicalModules", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 570);
        ajc$tjp_21 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllCIMLogicalModules", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 576);
        ajc$tjp_22 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTopologyView", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 582);
        ajc$tjp_23 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortStats", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "dataType", "java.lang.Exception", "java.util.ArrayList"), 587);
        ajc$tjp_24 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalSwitchFcPort", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "dataType", "java.lang.Exception", "java.util.ArrayList"), 593);
        ajc$tjp_25 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalComputerSystem", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "dataType", "java.lang.Exception", "java.util.ArrayList"), 600);
        ajc$tjp_26 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortRateStats", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "dataType", "java.lang.Exception", "java.util.ArrayList"), 607);
        // The index argument is typed java.lang.String here, not int, unlike setDataElementIndex
        // in ajc$tjp_0. The type list must follow each method's own declaration.
        ajc$tjp_27 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFabricUsingSanInFabric", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSANInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 613);
        ajc$tjp_28 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchUsingFabric", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 620);
        ajc$tjp_29 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchUsingFabricList", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "fabricList:index", "java.lang.Exception",
                "java.util.ArrayList"), 626);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPassword", "com.renvizo.switchProd.cisco.CiscoDriver", "", "", "",
                "java.lang.String"), 164);
        ajc$tjp_30 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalPortsUsingSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 632);
        ajc$tjp_31 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddress", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 646);
        ajc$tjp_32 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddressForCoreSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 652);
        // getAllIpAddress is overloaded. This descriptor (CIMInstance, String) and ajc$tjp_31
        // (ArrayList, String) differ only in their parameter types. A descriptor must be matched
        // to its method by the full type list, not by name alone.
        ajc$tjp_33 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddress", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 657);
        // This is the list form of getAllPhysicalPortsUsingSwitch. The single-instance overload is
        // in ajc$tjp_35, and the two differ only in the first parameter's type and name.
        ajc$tjp_34 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPortsUsingSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 663);
        ajc$tjp_35 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPortsUsingSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 669);
        ajc$tjp_36 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsForSwitchFcport",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 676);
        ajc$tjp_37 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsUsingSwitchActiveConnection",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 682);
        // The long parameter name protocolendpointListUsingSanActiveList is copied verbatim from
        // the method. Names are kept exactly as declared, including their case.
        ajc$tjp_38 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFcPortUsingSANActiveConn", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "protocolendpointListUsingSanActiveList:index",
                "java.lang.Exception", "java.util.ArrayList"), 690);
        ajc$tjp_39 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "protocolendpointListUsingSanActiveList:index", "java.lang.Exception", "java.util.ArrayList"), 706);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setPassword", "com.renvizo.switchProd.cisco.CiscoDriver", "java.lang.String",
                "password", "", "void"), 169);
        ajc$tjp_40 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalGroupForFCPort", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "fcportList:index", "java.lang.Exception",
                "java.util.ArrayList"), 712);
        ajc$tjp_41 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeUsingNodePort", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "nodePortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 719);
        ajc$tjp_42 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsUsingSANActiveConnection",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 724);
        ajc$tjp_43 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 729);
        // getAllZoneCapablitiesInFabric is overloaded. This is the ArrayList form, and ajc$tjp_47
        // is the CIMInstance form. The method name keeps its declared spelling, which must match
        // the method for the signature to describe it.
        ajc$tjp_44 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneCapablitiesInFabric", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "fabricList:index", "java.lang.Exception",
                "java.util.ArrayList"), 739);
        // This method takes a single fabric instance, while the list-based lookups nearby take an
        // ArrayList. The type list must follow each method's declaration.
        ajc$tjp_45 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneSetInFabric", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 745);
        ajc$tjp_46 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneAliasesInFabric", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 751);
        ajc$tjp_47 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneCapablitiesInFabric", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 757);
        ajc$tjp_48 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesInZoneSet", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "zoneSetList:index", "java.lang.Exception",
                "java.util.ArrayList"), 763);
        ajc$tjp_49 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesMemberShipSettingData",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String", "zoneList:index",
                "java.lang.Exception", "java.util.ArrayList"), 770);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "isUseHttps", "com.renvizo.switchProd.cisco.CiscoDriver", "", "", "",
                "boolean"), 174);
        ajc$tjp_50 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesAliasUsingZone", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "zoneList:index", "java.lang.Exception", "java.util.ArrayList"),
                776);
        ajc$tjp_51 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesMembersUsingZoneAlias",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "zoneAliasList:index", "java.lang.Exception", "java.util.ArrayList"), 789);
        ajc$tjp_52 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllCiscoZonesMembersUsingZoneAlias",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "zoneAliasList:index", "java.lang.Exception", "java.util.ArrayList"), 795);
        ajc$tjp_53 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesAlias", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "objZoneMemberShipSettingDataList:index", "java.lang.Exception",
                "java.util.ArrayList"), 802);
        ajc$tjp_54 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeUsingNodeConcreteIdentity",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "zoneMemberShipSettingDataList:index", "java.lang.Exception", "java.util.ArrayList"), 809);
        ajc$tjp_55 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportUsingFCPortConcreteIdentity",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "zoneMemberShipSettingDataList:index", "java.lang.Exception", "java.util.ArrayList"), 814);
        ajc$tjp_56 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllUndefinedZoningObject", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "zoneSetList:index", "java.lang.Exception",
                "java.util.ArrayList"), 819);
        ajc$tjp_57 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalSwitchForSwitches", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 826);
        ajc$tjp_58 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPhysicalSwitchForSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 832);
        ajc$tjp_59 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPhysicalSwitchForAdminDomain", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objAdminDomainInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 838);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUseHttps", "com.renvizo.switchProd.cisco.CiscoDriver", "boolean",
                "useHttps", "", "void"), 179);
        ajc$tjp_60 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchInChassis", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 844);
        ajc$tjp_61 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPackagesForPhysicalComputerSystem",
                "com.renvizo.switchProd.cisco.CiscoDriver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "physcialComputerSystemInst:index", "java.lang.Exception", "java.util.ArrayList"), 849);
        ajc$tjp_62 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalSwitchForPhysicalSwitch",
                "com.renvizo.switchProd.cisco.CiscoDriver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "physcialComputerSystemInst:index", "java.lang.Exception", "java.util.ArrayList"), 856);
        ajc$tjp_63 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllVsanForLogicalSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "logicalSwitchInst:index", "java.lang.Exception",
                "java.util.ArrayList"), 862);
        ajc$tjp_64 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllProductForSwitchPackages", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchpkgList:index", "java.lang.Exception",
                "java.util.ArrayList"), 868);
        ajc$tjp_65 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalElementForProduct", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "prodList:index", "java.lang.Exception", "java.util.ArrayList"),
                874);
        // getAllSoftwareIdentityForSwitch appears twice: here with an ArrayList and in ajc$tjp_67
        // with a CIMInstance. Each overload needs its own descriptor, since they are separate
        // executions.
        ajc$tjp_66 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSoftwareIdentityForSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "physicalSwitchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 881);
        ajc$tjp_67 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSoftwareIdentityForSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "physicalSwitchInst:index", "java.lang.Exception",
                "java.util.ArrayList"), 887);
        ajc$tjp_68 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalModuleForPhysicalComp",
                "com.renvizo.switchProd.cisco.CiscoDriver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "physicalSwitchInst:index", "java.lang.Exception", "java.util.ArrayList"), 893);
        ajc$tjp_69 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalModuleInSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "physicalPkgList:index", "java.lang.Exception",
                "java.util.ArrayList"), 900);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDefaultHttpPort", "com.renvizo.switchProd.cisco.CiscoDriver", "", "", "",
                "int"), 184);
        ajc$tjp_70 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllCIMLogicalModuleInSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "physicalPkgList:index", "java.lang.Exception",
                "java.util.ArrayList"), 906);
        ajc$tjp_71 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFcportForLogicalModule", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "logicalModuleList:index", "java.lang.Exception",
                "java.util.ArrayList"), 913);
        // getAllSwitchSettings has a list overload here and a single-instance overload in
        // ajc$tjp_73. getAllSwitchCapablities follows the same pattern in ajc$tjp_74 and
        // ajc$tjp_75.
        ajc$tjp_72 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchSettings", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 921);
        ajc$tjp_73 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchSettings", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "physicalSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 927);
        ajc$tjp_74 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchCapablities", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 942);
        ajc$tjp_75 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchCapablities", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "physicalSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 948);
        ajc$tjp_76 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalFcPortForPhysicalPort",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 963);
        ajc$tjp_77 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortSettings", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchFcPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 971);
        ajc$tjp_78 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortCapablities", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchFcPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 986);
        ajc$tjp_79 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortStatistics", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchFcPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1003);
        ajc$tjp_8 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDefaultHttpPort", "com.renvizo.switchProd.cisco.CiscoDriver", "int",
                "defaultHttpPort", "", "void"), 189);
        ajc$tjp_80 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortRateStatistics",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 1009);
        ajc$tjp_81 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalChassisComponentForChassis",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String", "chassisList:index",
                "java.lang.Exception", "java.util.ArrayList"), 1015);
        // The parameter name PhysicalchassisList starts with a capital letter in the method and is
        // reproduced here unchanged.
        ajc$tjp_82 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPowerSupplyForPhysicalChassis",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "PhysicalchassisList:index", "java.lang.Exception", "java.util.ArrayList"), 1020);
        ajc$tjp_83 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForPhysicalChassis",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "PhysicalchassisList:index", "java.lang.Exception", "java.util.ArrayList"), 1025);
        ajc$tjp_84 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForFan", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "fanList:index", "java.lang.Exception", "java.util.ArrayList"),
                1030);
        ajc$tjp_85 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForPowerSupply", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "powerSupplyList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1035);
        ajc$tjp_86 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFanForPhysicalChassis", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "PhysicalchassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1040);
        ajc$tjp_87 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTrunkForSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 1045);
        ajc$tjp_88 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortsListForTrunk", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "objPortChannelList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1051);
        ajc$tjp_89 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortChannelForFCPort", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "objPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1057);
        ajc$tjp_9 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDefaultHttpsPort", "com.renvizo.switchProd.cisco.CiscoDriver", "", "", "",
                "int"), 194);
        ajc$tjp_90 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladeSlotInChassis", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "chassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1064);
        ajc$tjp_91 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladesInChassis", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "chassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1069);
        ajc$tjp_92 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladesInBladeSlot", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "chassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1074);
        ajc$tjp_93 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortModuleForBlade", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "bladeList:index", "java.lang.Exception", "java.util.ArrayList"),
                1079);
        ajc$tjp_94 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportForPortModule", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "portModuleList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1084);
        ajc$tjp_95 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortStatistics", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "nodeFcPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1089);
        ajc$tjp_96 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllProductForChassis", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "physicalPkgList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1094);
        ajc$tjp_97 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeActiveConnectionUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1100);
        ajc$tjp_98 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortUsingNodeActiveConnection",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "nodeActiveConnectionList:index", "java.lang.Exception", "java.util.ArrayList"), 1105);
        // This is the one-argument getCIMInstanceList. It shares its name with the two-argument
        // form in ajc$tjp_100, so the two can only be told apart by their type lists.
        ajc$tjp_99 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceList", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "objectName", "java.lang.Exception", "java.util.ArrayList"), 1147);
    }
}
