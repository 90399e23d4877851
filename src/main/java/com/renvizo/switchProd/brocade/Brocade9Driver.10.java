package com.renvizo.switchProd.brocade;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Driver for the SwitchDriver adaptor. It holds one static AspectJ join point descriptor per
 * traced public method execution, so advice can see which method ran and where it sits in the
 * source.
 */
public class Brocade9Driver implements SwitchDriver {

    /**
     * There are 76 descriptors, suffixes 0 to 75, and ajc$preClinit fills them. They are static,
     * so all driver instances share them. Each is tied to one method signature and one source
     * line, so renaming, overloading or moving a traced method means updating the matching
     * descriptor too.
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
    /**
     * A descriptor stays null until ajc$preClinit has assigned it, so ajc$preClinit must run
     * before any traced method executes.
     */
    private static JoinPoint.StaticPart ajc$tjp_75;

    // Builds the static join point descriptors for the traced method executions.
    private static void ajc$preClinit() {
        // The file name is reported in each join point's source location. The class is the lexical
        // class, and its class loader resolves the type names given as strings in the signatures
        // below.
        Factory factory = new Factory("Brocade9Driver.java", Brocade9Driver.class);
        // "method-execution" marks the join point as the execution of the method body, not the
        // call site. The final argument is the source line shown for it, here 129 for
        // setDataElementIndex. If the method moves and this number is not updated, traces point at
        // the wrong line.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDataElementIndex", "com.renvizo.switchProd.brocade.Brocade9Driver", "int",
                "index", "", "void"), 129);
        // Assignments run in the text order of the field suffix (0, 1, 10, 11, 12 ... 19, 2, 20
        // ...), not in numeric order. Each assignment stands alone, so reordering them changes
        // nothing. The suffix, not the position, links a descriptor to its method.
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUserName", "com.renvizo.switchProd.brocade.Brocade9Driver", "", "", "",
                "java.lang.String"), 194);
        // Setters list no exception type, which matches methods with no throws clause. The query
        // methods further down declare java.lang.Exception.
        ajc$tjp_10 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDefaultHttpsPort", "com.renvizo.switchProd.brocade.Brocade9Driver", "int",
                "defaultHttpsPort", "", "void"), 239);
        ajc$tjp_100 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsUsingSwitchActiveConnection",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1262);
        ajc$tjp_101 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeActiveConnectionUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1267);
        ajc$tjp_102 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFcPortUsingSANActiveConn",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1272);
        ajc$tjp_103 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortUsingNodeActiveConnection",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "nodeActiveConnectionList:index", "java.lang.Exception", "java.util.ArrayList"), 1278);
        ajc$tjp_104 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceList", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "objectName", "java.lang.Exception", "java.util.ArrayList"), 1284);
        ajc$tjp_105 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceList", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String:java.lang.String", "objectName:strDataType", "java.lang.Exception",
                "java.util.ArrayList"), 1326);
        ajc$tjp_106 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAssociaterNamesList", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String:java.lang.String:java.lang.String", "className:strAssoc:resultClass",
                "java.lang.Exception", "java.util.ArrayList"), 1364);
        ajc$tjp_107 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "closeCimomSession", "com.renvizo.switchProd.brocade.Brocade9Driver", "", "",
                "", "void"), 1468);
        ajc$tjp_108 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceAssociaterListUsingNormalMode",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.lang.String:java.lang.String:java.util.ArrayList",
                "assocClass:resultClass:objInstanceList", "java.lang.Exception", "java.util.ArrayList"), 1482);
        ajc$tjp_109 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceListAssociator",
                "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String:java.lang.String:javax.wbem.cim.CIMInstance:java.lang.String",
                "assocClass:resultClass:objInstance:index", "java.lang.Exception", "java.util.ArrayList"), 1542);
        ajc$tjp_11 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getNameSpace", "com.renvizo.switchProd.brocade.Brocade9Driver", "", "", "",
                "java.lang.String"), 244);
        ajc$tjp_110 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceAssociaterListUsingBatchClient",
                "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String:java.lang.String:java.util.ArrayList:java.lang.String",
                "assocClass:resultClass:objInstanceList:index", "java.lang.Exception", "java.util.ArrayList"), 1599);
        ajc$tjp_111 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getObjectPathMaps", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String:java.lang.String:java.lang.String", "objectName:relship1:relship2",
                "java.lang.Exception", "java.util.HashMap"), 1709);
        ajc$tjp_12 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setNameSpace", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "nameSpace", "", "void"), 249);
        // Parameter types and names are colon-separated lists matched by position. Here "int:long"
        // pairs with "retries:interval", so retries is the int and interval is the long. Both
        // lists must keep the same length and order.
        ajc$tjp_13 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "restartConnection", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "int:long", "retries:interval", "java.lang.Exception", "void"), 303);
        // The declared return type is java.lang.Object, so this signature carries no more specific
        // result type.
        ajc$tjp_14 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "readResponseFromFile", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String:int", "dataType:params", "", "java.lang.Object"), 346);
        // Types from the javax.wbem client API go by fully qualified name, so the lexical class's
        // loader must be able to load them when the signature is resolved.
        ajc$tjp_15 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getBatchResult", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.client.BatchHandle", "batchHandle", "java.lang.Exception", "javax.wbem.client.BatchResult"),
                501);
        ajc$tjp_16 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "closeCIMOMConnection", "com.renvizo.switchProd.brocade.Brocade9Driver", "",
                "", "java.lang.Exception", "void"), 507);
        // The nested enum uses its binary name with '$' (SwitchDriver$AgentType), not the dotted
        // source form. Class loading by name needs this form.
        ajc$tjp_17 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setAgentType", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "com.renvizo.driver.switchAdaptor.SwitchDriver$AgentType", "agentType", "", "void"), 514);
        // Most query methods take a single String and return java.util.ArrayList. The element type
        // is not part of the signature, because generics are erased.
        ajc$tjp_18 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAgentInfo", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 519);
        ajc$tjp_19 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSAN", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 528);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserName", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "userName", "", "void"), 199);
        ajc$tjp_20 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTopologyView", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 534);
        ajc$tjp_21 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllCiscoLogicalModules", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 540);
        ajc$tjp_22 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortStats", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 545);
        ajc$tjp_23 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortRateStats",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.lang.String", "instanceName",
                "java.lang.Exception", "java.util.ArrayList"), 551);
        ajc$tjp_24 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalSwitchFcPort", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "dataType", "java.lang.Exception", "java.util.ArrayList"), 557);
        ajc$tjp_25 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalComputerSystem",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.lang.String", "dataType", "java.lang.Exception",
                "java.util.ArrayList"), 563);
        // This overload and tjp_27 share the name getAllFabricUsingSanInFabric. Only the parameter
        // lists tell them apart: ("java.util.ArrayList", "java.lang.String") here and
        // ("javax.wbem.cim.CIMInstance", "java.lang.String") in tjp_27. Both must stay exact or
        // the two entries describe the same method.
        ajc$tjp_26 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFabricUsingSanInFabric",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String", "SanList:index",
                "java.lang.Exception", "java.util.ArrayList"), 569);
        // This is the single-instance form of the overload in tjp_26. Its source line, 575, comes
        // after the list form's 569.
        ajc$tjp_27 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFabricUsingSanInFabric",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objSANInstance:index", "java.lang.Exception", "java.util.ArrayList"), 575);
        ajc$tjp_28 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchUsingFabricList",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "fabricList:index", "java.lang.Exception", "java.util.ArrayList"), 581);
        ajc$tjp_29 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchUsingFabric", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 587);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPassword", "com.renvizo.switchProd.brocade.Brocade9Driver", "", "", "",
                "java.lang.String"), 204);
        // The list-of-switches overload of getAllLogicalPortsUsingSwitch. tjp_31 is the
        // per-instance form, and the two differ only in the first parameter type.
        ajc$tjp_30 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalPortsUsingSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 595);
        ajc$tjp_31 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalPortsUsingSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objSwitchInstance:index", "java.lang.Exception", "java.util.ArrayList"), 601);
        ajc$tjp_32 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddress", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 607);
        // getAllIpAddressForCoreSwitch has a different name from getAllIpAddress in tjp_32 and
        // tjp_34, so it gets its own descriptor even though its parameters match tjp_32.
        ajc$tjp_33 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddressForCoreSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 613);
        // This is the per-instance overload of getAllIpAddress from tjp_32. The suffixes 32 and 34
        // are not adjacent, because the suffix follows the order the methods appear in the source,
        // and getAllIpAddressForCoreSwitch lies between them.
        ajc$tjp_34 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddress", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 618);
        ajc$tjp_35 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPortsUsingSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 624);
        ajc$tjp_36 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPortsUsingSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objSwitchInstance:index", "java.lang.Exception", "java.util.ArrayList"), 630);
        ajc$tjp_37 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortsStatsUsingSwitchFcPort",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "objPortList:index", "java.lang.Exception", "java.util.ArrayList"), 636);
        ajc$tjp_38 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortsRateStatsUsingSwitchFcPort",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "objPortList:index", "java.lang.Exception", "java.util.ArrayList"), 642);
        ajc$tjp_39 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortSettingsUsingSwitchFcPort",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "objPortList:index", "java.lang.Exception", "java.util.ArrayList"), 648);
        // Recorded parameter names, password included, become part of the signature metadata that
        // advice can read.
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setPassword", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "password", "", "void"), 209);
        ajc$tjp_40 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortCapabilitiesUsingSwitchFcPort",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "objPortList:index", "java.lang.Exception", "java.util.ArrayList"), 654);
        ajc$tjp_41 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortUsingSwitch", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 660);
        ajc$tjp_42 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsForSwitchFcport",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 666);
        ajc$tjp_43 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsUsingSANActiveConnection",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 699);
        ajc$tjp_44 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 806);
        ajc$tjp_45 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointUsingNodeFcPorts",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "nodePortList:index", "java.lang.Exception", "java.util.ArrayList"), 848);
        ajc$tjp_46 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDependentNodeFcPortNamesUsingNodeFcPorts",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "nodePort:index", "java.lang.Exception", "java.util.ArrayList"), 870);
        ajc$tjp_47 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 878);
        ajc$tjp_48 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeUsingNodePort", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "nodePortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 890);
        // Overloads of getAllZoneSetInFabric (tjp_49, tjp_51) and getAllZoneCapablitiesInFabric
        // (tjp_50, tjp_52) interleave by source line: 949, 955, 961, 967. The suffix follows that
        // order.
        ajc$tjp_49 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneSetInFabric", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "fabricList:index", "java.lang.Exception",
                "java.util.ArrayList"), 949);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "isUseHttps", "com.renvizo.switchProd.brocade.Brocade9Driver", "", "", "",
                "boolean"), 214);
        ajc$tjp_50 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneCapablitiesInFabric",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "fabricList:index", "java.lang.Exception", "java.util.ArrayList"), 955);
        ajc$tjp_51 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneSetInFabric", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 961);
        ajc$tjp_52 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneCapablitiesInFabric",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objFabricInstance:index", "java.lang.Exception", "java.util.ArrayList"), 967);
        ajc$tjp_53 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneAliasesInFabric", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 973);
        // The method names in these signatures, including spellings such as "Capablities", must
        // match the declared Java names exactly. Any name-based advice or log filter sees them as
        // written here.
        ajc$tjp_54 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesInZoneSet", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "zoneSetList:index", "java.lang.Exception",
                "java.util.ArrayList"), 979);
        ajc$tjp_55 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesMemberShipSettingData",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "zoneList:index", "java.lang.Exception", "java.util.ArrayList"), 986);
        ajc$tjp_56 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesMembersUsingZoneAlias",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "zoneAliasList:index", "java.lang.Exception", "java.util.ArrayList"), 992);
        ajc$tjp_57 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesAliasUsingZone", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "zoneList:index", "java.lang.Exception", "java.util.ArrayList"),
                999);
        ajc$tjp_58 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesAlias", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "objZoneMemberShipSettingDataList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1006);
        // The parameter name zoneMemberShipSettingDataList differs in case from
        // objZoneMemberShipSettingDataList in tjp_58. Each signature carries its own method's
        // parameter name.
        ajc$tjp_59 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeUsingNodeConcreteIdentity",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "zoneMemberShipSettingDataList:index", "java.lang.Exception", "java.util.ArrayList"), 1012);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUseHttps", "com.renvizo.switchProd.brocade.Brocade9Driver", "boolean",
                "useHttps", "", "void"), 219);
        ajc$tjp_60 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportUsingFCPortConcreteIdentity",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "zoneMemberShipSettingDataList:index", "java.lang.Exception", "java.util.ArrayList"), 1018);
        ajc$tjp_61 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllUndefinedZoningObject",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "zoneSetList:index", "java.lang.Exception", "java.util.ArrayList"), 1025);
        ajc$tjp_62 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalSwitchForSwitches",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 1033);
        // getPhysicalSwitchForSwitch takes one CIMInstance, while getAllPhysicalSwitchForSwitches
        // in tjp_62 takes a list. They are separate methods, not overloads, so they need separate
        // descriptors.
        ajc$tjp_63 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPhysicalSwitchForSwitch", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 1039);
        ajc$tjp_64 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPhysicalSwitchForAdminDomain",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objAdminDomainInstance:index", "java.lang.Exception", "java.util.ArrayList"), 1045);
        ajc$tjp_65 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchInChassis", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1050);
        ajc$tjp_66 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllProductForChassis", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "chassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1056);
        ajc$tjp_67 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalChassisComponentForChassis",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "chassisList:index", "java.lang.Exception", "java.util.ArrayList"), 1062);
        // PhysicalchassisList is recorded with its capital P and lowercase c. This name is shared
        // by tjp_68, tjp_69 and tjp_72.
        ajc$tjp_68 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPowerSupplyForPhysicalChassis",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "PhysicalchassisList:index", "java.lang.Exception", "java.util.ArrayList"), 1068);
        ajc$tjp_69 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForPhysicalChassis",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "PhysicalchassisList:index", "java.lang.Exception", "java.util.ArrayList"), 1074);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDefaultHttpPort", "com.renvizo.switchProd.brocade.Brocade9Driver", "", "",
                "", "int"), 224);
        ajc$tjp_70 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForFan", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "fanList:index", "java.lang.Exception", "java.util.ArrayList"),
                1080);
        ajc$tjp_71 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForPowerSupply",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "powerSupplyList:index", "java.lang.Exception", "java.util.ArrayList"), 1086);
        ajc$tjp_72 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFanForPhysicalChassis",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "PhysicalchassisList:index", "java.lang.Exception", "java.util.ArrayList"), 1092);
        ajc$tjp_73 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSoftwareIdentityForSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 1099);
        // getAllTrunkForSwitch takes a single switch instance, while getAllPortsListForTrunk in
        // tjp_75 takes the resulting trunk list.
        ajc$tjp_74 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTrunkForSwitch", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 1110);
        ajc$tjp_75 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortsListForTrunk", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "trunkList:index", "java.lang.Exception", "java.util.ArrayList"),
                1117);
        ajc$tjp_76 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladeSlotInChassis", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "chassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1124);
        ajc$tjp_77 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladesInBladeSlot", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "slotList:index", "java.lang.Exception", "java.util.ArrayList"),
                1130);
        ajc$tjp_78 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladesInChassis", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "chassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1136);
        ajc$tjp_79 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortModuleForBlade", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "bladeList:index", "java.lang.Exception", "java.util.ArrayList"),
                1142);
        ajc$tjp_8 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDefaultHttpPort", "com.renvizo.switchProd.brocade.Brocade9Driver", "int",
                "defaultHttpPort", "", "void"), 229);
        ajc$tjp_80 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportForPortModule",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "portModuleList:index", "java.lang.Exception", "java.util.ArrayList"), 1148);
        ajc$tjp_81 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchSettings", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1156);
        ajc$tjp_82 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchCapablities", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1162);
        ajc$tjp_83 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortSettings", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "switchFcPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1170);
        ajc$tjp_84 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortCapablities",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 1176);
        ajc$tjp_85 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortStatistics",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 1184);
        ajc$tjp_86 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortRateStatistics",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 1190);
        ajc$tjp_87 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortStatistics", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "nodeFcPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1196);
        ajc$tjp_88 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPackagesForPhysicalComputerSystem",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objPhyCompInstance:index", "java.lang.Exception", "java.util.ArrayList"), 1202);
        ajc$tjp_89 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalSwitchForPhysicalSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "physcialComputerSystemInst:index", "java.lang.Exception", "java.util.ArrayList"), 1207);
        ajc$tjp_9 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDefaultHttpsPort", "com.renvizo.switchProd.brocade.Brocade9Driver", "",
                "", "", "int"), 234);
        ajc$tjp_90 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllVsanForLogicalSwitch", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "logicalSwitchInst:index", "java.lang.Exception",
                "java.util.ArrayList"), 1211);
        ajc$tjp_91 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalElementForProduct",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1217);
        ajc$tjp_92 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalModuleInSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1222);
        ajc$tjp_93 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFcportForLogicalModule",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1227);
        ajc$tjp_94 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalGroupForFCPort",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1233);
        ajc$tjp_95 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllProductForSwitchPackages",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1238);
        ajc$tjp_96 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchSettings", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 1243);
        ajc$tjp_97 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSoftwareIdentityForSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objSwitchInstance:index", "java.lang.Exception", "java.util.ArrayList"), 1248);
        ajc$tjp_98 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchCapablities", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 1253);
        ajc$tjp_99 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalFcPortForPhysicalPort",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 1257);
    }
}
