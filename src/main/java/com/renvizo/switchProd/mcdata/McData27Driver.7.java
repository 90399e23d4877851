package com.renvizo.switchProd.mcdata;

import com.renvizo.driver.switchAdaptor.SwitchDriver;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Each static field below describes one public method of this driver to the aspect runtime by
 * name, parameter types, parameter names, declared exceptions and return type. If a method is
 * renamed or its signature changes, its descriptor string has to be changed to match.
 */
public class McData27Driver implements SwitchDriver {
    /**
     * There is one static part per advised method execution. The numeric suffix is only an index
     * and says nothing about where the method sits in the class. Every field is null until
     * ajc$preClinit assigns it, so nothing may read these fields before that method has run.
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

    // Builds the static join point descriptors (method signature and source line) for the woven aspects.
    private static void ajc$preClinit() {
        // The factory is tied to the source file name and to this class. Every static part made
        // from it reports that file name as its source location, together with the line number
        // passed to makeSJP.
        Factory factory = new Factory("McData27Driver.java", McData27Driver.class);
        // makeMethodSig takes its arguments in this order: modifiers, declaring type, parameter
        // types, parameter names, declared exceptions, return type. Here "1" is the
        // java.lang.reflect.Modifier.PUBLIC bit. So setDataElementIndex(int index) becomes "int",
        // "index", "" for no declared exceptions, and "void". The trailing 87 is the source line
        // reported for this execution join point. Nothing checks it against the file, so it keeps
        // whatever value is written here.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDataElementIndex", "com.renvizo.switchProd.mcdata.McData27Driver", "int",
                "index", "", "void"), 87);
        // A method with no parameters passes empty strings for both the parameter types and the
        // parameter names. getUserName also declares no exceptions, so the third string is empty
        // as well, and the return type is the fully qualified java.lang.String.
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUserName", "com.renvizo.switchProd.mcdata.McData27Driver", "", "", "",
                "java.lang.String"), 151);
        // The assignments are sorted by the suffix as text, not as a number: 0, 1, 10, 100 and so
        // on, which is why tjp_10 comes before tjp_2. Each assignment stands alone, so reordering
        // them changes nothing at runtime. Keeping the text order just makes an entry easier to
        // find.
        ajc$tjp_10 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDefaultHttpsPort", "com.renvizo.switchProd.mcdata.McData27Driver", "int",
                "defaultHttpsPort", "", "void"), 196);
        // Multiple parameters are joined with ':' in both lists, and the two lists must line up
        // position by position. Here java.util.ArrayList pairs with objSwitchPkgList and
        // java.lang.String pairs with index. ArrayList is written without type arguments, both as
        // a parameter and as the return type. java.lang.Exception is the declared throws clause.
        ajc$tjp_100 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFruCardForSwitchPkg", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "objSwitchPkgList:index", "java.lang.Exception",
                "java.util.ArrayList"), 974);
        ajc$tjp_101 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladesInBladeSlot", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "objPortCardFruPkgList:index", "java.lang.Exception",
                "java.util.ArrayList"), 981);
        ajc$tjp_102 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortModuleForBlade", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "bladeList:index", "java.lang.Exception", "java.util.ArrayList"),
                987);
        ajc$tjp_103 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportForPortModule",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "bladeList:index", "java.lang.Exception", "java.util.ArrayList"), 992);
        ajc$tjp_104 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortStatistics", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "nodeFcPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 998);
        ajc$tjp_105 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllProductForChassis", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "switchPkgList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1003);
        ajc$tjp_106 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceList", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "objectName", "java.lang.Exception", "java.util.ArrayList"), 1046);
        // This is the two-String overload: objectName and strDataType in that order. Swapping the
        // names would not change the type string, but it would mislabel the parameters.
        ajc$tjp_107 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceList", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String:java.lang.String", "objectName:strDataType", "java.lang.Exception",
                "java.util.ArrayList"), 1084);
        // This shows three parameters of the same type: three java.lang.String entries matched
        // with className, strAssoc and resultClass.
        ajc$tjp_108 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAssociaterNamesList", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String:java.lang.String:java.lang.String", "className:strAssoc:resultClass",
                "java.lang.Exception", "java.util.ArrayList"), 1122);
        ajc$tjp_109 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceAssociaterListUsingNormalMode",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.lang.String:java.lang.String:java.util.ArrayList",
                "assocClass:resultClass:objInstanceList", "java.lang.Exception", "java.util.ArrayList"), 1157);
        ajc$tjp_11 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getNameSpace", "com.renvizo.switchProd.mcdata.McData27Driver", "", "", "",
                "java.lang.String"), 201);
        // Library parameter types such as javax.wbem.cim.CIMInstance are written fully qualified,
        // exactly like java.lang types. This descriptor lists four parameters: assocClass,
        // resultClass, objInstance and index.
        ajc$tjp_110 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceListAssociator",
                "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String:java.lang.String:javax.wbem.cim.CIMInstance:java.lang.String",
                "assocClass:resultClass:objInstance:index", "java.lang.Exception", "java.util.ArrayList"), 1201);
        // This sits next to getCIMInstanceAssociaterListUsingNormalMode (tjp_109), which takes
        // three parameters. The batch-client form adds a fourth, the index String, so the two type
        // lists differ in length.
        ajc$tjp_111 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceAssociaterListUsingBatchClient",
                "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String:java.lang.String:java.util.ArrayList:java.lang.String",
                "assocClass:resultClass:objInstanceList:index", "java.lang.Exception", "java.util.ArrayList"), 1247);
        ajc$tjp_112 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceReferencesListUsingBatchClient",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.lang.String:java.lang.String:java.util.ArrayList",
                "refClass:resultClass:objInstanceList", "java.lang.Exception", "java.util.ArrayList"), 1320);
        ajc$tjp_113 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getObjectPathMaps", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String:java.lang.String:java.lang.String", "objectName:relship1:relship2",
                "java.lang.Exception", "java.util.HashMap"), 1380);
        ajc$tjp_12 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setNameSpace", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "nameSpace", "", "void"), 206);
        // Primitive parameter types appear by their keyword, so restartConnection(int retries,
        // long interval) is recorded as "int:long".
        ajc$tjp_13 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "restartConnection", "com.renvizo.switchProd.mcdata.McData27Driver",
                "int:long", "retries:interval", "java.lang.Exception", "void"), 260);
        // readResponseFromFile declares no exceptions, so the exceptions string is empty even
        // though the method takes parameters. Its return type is recorded as java.lang.Object.
        ajc$tjp_14 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "readResponseFromFile", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String:int", "dataType:params", "", "java.lang.Object"), 303);
        // Both the parameter type and the return type come from the javax.wbem.client package and
        // are written fully qualified.
        ajc$tjp_15 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getBatchResult", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.client.BatchHandle", "batchHandle", "java.lang.Exception", "javax.wbem.client.BatchResult"),
                458);
        ajc$tjp_16 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "closeCIMOMConnection", "com.renvizo.switchProd.mcdata.McData27Driver", "",
                "", "java.lang.Exception", "void"), 464);
        // A nested type is written in binary-name form with '$', as in SwitchDriver$AgentType, not
        // with a dot. This is the same form Class.getName returns.
        ajc$tjp_17 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setAgentType", "com.renvizo.switchProd.mcdata.McData27Driver",
                "com.renvizo.driver.switchAdaptor.SwitchDriver$AgentType", "agentType", "", "void"), 472);
        ajc$tjp_18 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAgentInfo", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 476);
        ajc$tjp_19 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSAN", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 483);
        // tjp_2 comes after tjp_19 because of the text ordering of the suffixes.
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserName", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "userName", "", "void"), 156);
        ajc$tjp_20 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTopologyView", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 489);
        ajc$tjp_21 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllCiscoLogicalModules", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 495);
        ajc$tjp_22 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortStats", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 500);
        ajc$tjp_23 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalSwitchFcPort", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "dataType", "java.lang.Exception", "java.util.ArrayList"), 506);
        ajc$tjp_24 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalComputerSystem",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.lang.String", "dataType", "java.lang.Exception",
                "java.util.ArrayList"), 512);
        ajc$tjp_25 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortRateStats", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 517);
        ajc$tjp_26 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFabricUsingSanInFabric",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String", "SanList:index",
                "java.lang.Exception", "java.util.ArrayList"), 524);
        // This is the single-instance overload of getAllFabricUsingSanInFabric (one CIMInstance).
        // tjp_26 is the list overload. They are distinguished only by the first parameter type and
        // by their lines, 530 and 524.
        ajc$tjp_27 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFabricUsingSanInFabric",
                "com.renvizo.switchProd.mcdata.McData27Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objSANInstance:index", "java.lang.Exception", "java.util.ArrayList"), 530);
        ajc$tjp_28 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchUsingFabric", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "fabricList:index", "java.lang.Exception",
                "java.util.ArrayList"), 536);
        ajc$tjp_29 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchUsingFabric", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 542);
        // tjp_3 follows tjp_29 under the same text ordering of suffixes.
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPassword", "com.renvizo.switchProd.mcdata.McData27Driver", "", "", "",
                "java.lang.String"), 161);
        ajc$tjp_30 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchUsingFabricList", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "fabricList:index", "java.lang.Exception",
                "java.util.ArrayList"), 548);
        ajc$tjp_31 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalPortsUsingSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 554);
        ajc$tjp_32 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPortsUsingSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objSwitchInstance:index", "java.lang.Exception", "java.util.ArrayList"), 560);
        ajc$tjp_33 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddress", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 566);
        ajc$tjp_34 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddress", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 572);
        ajc$tjp_35 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddressForCoreSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 578);
        ajc$tjp_36 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPortsUsingSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 585);
        ajc$tjp_37 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalPortsUsingSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objSwitchInstance:index", "java.lang.Exception", "java.util.ArrayList"), 592);
        ajc$tjp_38 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsForSwitchFcport",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 599);
        ajc$tjp_39 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsUsingSwitchActiveConnection",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 605);
        // The descriptor records only the parameter name "password", never a value. A static part
        // carries the signature alone, and argument values belong to the per-call join point.
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setPassword", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "password", "", "void"), 166);
        ajc$tjp_40 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeActiveConnectionUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 612);
        ajc$tjp_41 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortUsingNodeActiveConnection",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "nodeActiveConnectionList:index", "java.lang.Exception", "java.util.ArrayList"), 619);
        ajc$tjp_42 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchActiveConnectionList:index", "java.lang.Exception", "java.util.ArrayList"), 625);
        ajc$tjp_43 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeUsingNodePort", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "nodePortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 632);
        ajc$tjp_44 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsUsingSANActiveConnection",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 638);
        ajc$tjp_45 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 643);
        ajc$tjp_46 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneSetInFabric", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "fabricList:index", "java.lang.Exception",
                "java.util.ArrayList"), 652);
        ajc$tjp_47 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneCapablitiesInFabric",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "fabricList:index", "java.lang.Exception", "java.util.ArrayList"), 658);
        ajc$tjp_48 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneSetInFabric", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 664);
        ajc$tjp_49 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneAliasesInFabric", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 669);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "isUseHttps", "com.renvizo.switchProd.mcdata.McData27Driver", "", "", "",
                "boolean"), 171);
        // getAllZoneCapablitiesInFabric is spelled exactly as the method is declared. The string
        // has to match that spelling, and the list form is tjp_47.
        ajc$tjp_50 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneCapablitiesInFabric",
                "com.renvizo.switchProd.mcdata.McData27Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objFabricInstance:index", "java.lang.Exception", "java.util.ArrayList"), 674);
        ajc$tjp_51 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesInZoneSet", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "zoneSetList:index", "java.lang.Exception",
                "java.util.ArrayList"), 680);
        ajc$tjp_52 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesMemberShipSettingData",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String", "zoneList:index",
                "java.lang.Exception", "java.util.ArrayList"), 687);
        ajc$tjp_53 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesMembersUsingZoneAlias",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "zoneAliasList:index", "java.lang.Exception", "java.util.ArrayList"), 693);
        ajc$tjp_54 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesAliasUsingZone", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "zoneList:index", "java.lang.Exception", "java.util.ArrayList"),
                700);
        ajc$tjp_55 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesAlias", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "objZoneMemberShipSettingDataList:index", "java.lang.Exception",
                "java.util.ArrayList"), 707);
        ajc$tjp_56 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeUsingNodeConcreteIdentity",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "zoneMemberShipSettingDataList:index", "java.lang.Exception", "java.util.ArrayList"), 713);
        ajc$tjp_57 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportUsingFCPortConcreteIdentity",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "zoneMemberShipSettingDataList:index", "java.lang.Exception", "java.util.ArrayList"), 718);
        ajc$tjp_58 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllUndefinedZoningObject", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "zoneSetList:index", "java.lang.Exception",
                "java.util.ArrayList"), 723);
        ajc$tjp_59 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFcPortUsingSANActiveConn",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 728);
        // setUseHttps records the primitive boolean parameter as "boolean" and returns "void". The
        // matching getter, isUseHttps, is tjp_5.
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUseHttps", "com.renvizo.switchProd.mcdata.McData27Driver", "boolean",
                "useHttps", "", "void"), 176);
        ajc$tjp_60 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPackagesForPhysicalComputerSystem",
                "com.renvizo.switchProd.mcdata.McData27Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objPhyCompInstance:index", "java.lang.Exception", "java.util.ArrayList"), 734);
        ajc$tjp_61 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalSwitchForPhysicalSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "physcialComputerSystemInst:index", "java.lang.Exception", "java.util.ArrayList"), 739);
        ajc$tjp_62 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllVsanForLogicalSwitch", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "logicalSwitchInst:index", "java.lang.Exception",
                "java.util.ArrayList"), 744);
        ajc$tjp_63 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalElementForProduct",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 750);
        ajc$tjp_64 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalModuleInSwitch", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "sanProtocolEndPointList:index", "java.lang.Exception",
                "java.util.ArrayList"), 755);
        ajc$tjp_65 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFcportForLogicalModule",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 760);
        ajc$tjp_66 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalGroupForFCPort", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "sanProtocolEndPointList:index", "java.lang.Exception",
                "java.util.ArrayList"), 766);
        ajc$tjp_67 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchSettings", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 771);
        ajc$tjp_68 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchCapablities", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 776);
        ajc$tjp_69 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalFcPortForPhysicalPort",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 781);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDefaultHttpPort", "com.renvizo.switchProd.mcdata.McData27Driver", "", "",
                "", "int"), 181);
        ajc$tjp_70 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSoftwareIdentityForSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objSwitchInstance:index", "java.lang.Exception", "java.util.ArrayList"), 786);
        ajc$tjp_71 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalSwitchForSwitches",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 792);
        ajc$tjp_72 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPhysicalSwitchForSwitch", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 798);
        ajc$tjp_73 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPhysicalSwitchForAdminDomain",
                "com.renvizo.switchProd.mcdata.McData27Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objAdminDomainInstance:index", "java.lang.Exception", "java.util.ArrayList"), 804);
        ajc$tjp_74 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchInChassis", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 815);
        ajc$tjp_75 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllCoreSwitchInChassis", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "coreSwitchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 821);
        ajc$tjp_76 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllProductForSwitchPackages",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchpkgList:index", "java.lang.Exception", "java.util.ArrayList"), 828);
        ajc$tjp_77 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchPackagesForSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 834);
        ajc$tjp_78 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSoftwareIdentityForSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 840);
        ajc$tjp_79 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSoftwareIdentityForCoreSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 846);
        ajc$tjp_8 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDefaultHttpPort", "com.renvizo.switchProd.mcdata.McData27Driver", "int",
                "defaultHttpPort", "", "void"), 186);
        ajc$tjp_80 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladeInSwitch", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 852);
        ajc$tjp_81 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladesInChassis", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "chassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 858);
        ajc$tjp_82 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPaddlesForBlade", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "bladeList:index", "java.lang.Exception", "java.util.ArrayList"),
                864);
        ajc$tjp_83 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportForBlade", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "bladelist:index", "java.lang.Exception", "java.util.ArrayList"),
                870);
        ajc$tjp_84 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchSettings", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 878);
        ajc$tjp_85 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchCapablities", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 884);
        ajc$tjp_86 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortSettings", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "switchFcPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 892);
        ajc$tjp_87 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortCapablities",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 898);
        ajc$tjp_88 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortStatistics",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 906);
        ajc$tjp_89 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortRateStatistics",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 912);
        ajc$tjp_9 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDefaultHttpsPort", "com.renvizo.switchProd.mcdata.McData27Driver", "", "",
                "", "int"), 191);
        ajc$tjp_90 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalChassisComponentForChassis",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "objSwitchPkgList:index", "java.lang.Exception", "java.util.ArrayList"), 919);
        ajc$tjp_91 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPowerSupplyForPhysicalChassis",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "PhysicalchassisList:index", "java.lang.Exception", "java.util.ArrayList"), 925);
        ajc$tjp_92 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForPhysicalChassis",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "PhysicalchassisList:index", "java.lang.Exception", "java.util.ArrayList"), 930);
        ajc$tjp_93 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForFan", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "fanList:index", "java.lang.Exception", "java.util.ArrayList"),
                935);
        ajc$tjp_94 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForPowerSupply",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "powerSupplyList:index", "java.lang.Exception", "java.util.ArrayList"), 940);
        ajc$tjp_95 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFanForPhysicalChassis", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "PhysicalchassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 945);
        ajc$tjp_96 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTrunkForSwitch", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 950);
        ajc$tjp_97 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortsListForTrunk", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "trunkList:index", "java.lang.Exception", "java.util.ArrayList"),
                956);
        ajc$tjp_98 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladeSlotInChassis", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "objSwitchPkgList:index", "java.lang.Exception",
                "java.util.ArrayList"), 962);
        // The source lines from tjp_98 onward rise with the suffix: 962, 968, 974 and on to 1380
        // for tjp_113. A new descriptor placed between them should carry its own method's line.
        ajc$tjp_99 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFruCardForSlot", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "objSlotList:index", "java.lang.Exception",
                "java.util.ArrayList"), 968);
    }
}
