package com.renvizo.switchProd.cisco;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import com.renvizo.switchProd.CIMUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import javax.wbem.cim.CIMInstance;

/**
 * Raw ArrayList and HashMap are used throughout, so the related compiler warnings are suppressed
 * for the whole class.
 */
@SuppressWarnings({ "unchecked", "rawtypes", "unused" })
public class CiscoDriver implements SwitchDriver {

    // Set from the command line in main before any query is made.
    public String userName;
    public String password;
    public static final String separator;
    public static String appHome;


    // Expects exactly three arguments: user name, password and a comma-separated list of switch
    // addresses. Each failing query is logged and collection carries on with the next step where
    // possible.
    public static void main(String[] args) {
        try {
            // Null when the property is not set. String concatenation then yields a path starting
            // with "null/mbs/conf/".
            appHome = System.getProperty("RENVIZO_HOME");

            // A wrong argument count prints usage and exits with status 0, the same status as a
            // completed run.
            if (args.length != 3) {
                System.out.println("Usage: ciscodetails.[bat|sh] userName password switchIp's");
                System.out.println("Ex: ciscodetails.[bat|sh] admin password 172.16.1.73,172.16.1.83");
                System.exit(0);
            }
            System.out.println();
            System.out.println();
            System.out.println("Please wait till the data collection completes. This process may take 5 to 10 minutes.");
            System.out.println();
            System.out.println();

            CiscoDriver switchDriverHandle = new CiscoDriver();
            switchDriverHandle.userName = args[0];
            switchDriverHandle.password = args[1];
            ValidateUtil.validate  = 2;
            // Two logger configurations are loaded in turn from the same home directory. The first
            // builds its path with "/", the second with File.separator.
            LogWriter.init(appHome + "/mbs/conf/systemlogger.xml");

            long start = System.currentTimeMillis();
            System.out.println("start: " + start);


            LogWriter.init(System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf" + File.separator + "metadatalogger.xml");


            // Getting the IP addresss of the input string
            ArrayList objIPAddressList = CIMUtil.getIPAddresses(args[2]);
            // A null address list ends main quietly, with nothing collected and no message.
            if (objIPAddressList == null)
                return;
            // created a map to store all the vsan's WWVSAN ID, so the data will
            // not be collected more than one time for a VSAN
            HashMap vSanWWNToVSanWWNMap = new HashMap();

            long startTime = System.currentTimeMillis();
            // Addresses are processed in command-line order and share vSanWWNToVSanWWNMap. A
            // fabric reachable from two addresses is collected only through the first.
            for (int i = 0; i < objIPAddressList.size(); i++) {

                try {
                    // Called for each address before getAllSAN, so every query in this iteration
                    // follows it.
                    switchDriverHandle.setInstanceName((String) objIPAddressList.get(i));
                    // Getting all the SANs for the switch address
                    try {

                        ArrayList objSanList = switchDriverHandle.getAllSAN((String) objIPAddressList.get(i));
                        LogWriter.log.error("objSanList.size : " + objSanList.size());
                        for (int isan = 0; isan < objSanList.size(); isan++) {
                            LogWriter.log.info("Inside the isan loop :" + isan);
                            CIMInstance objSanInstance = (CIMInstance) objSanList.get(isan);
                            LogWriter.log.info("objSanInstance.getObjectPath() --> : " + objSanInstance.getObjectPath());

                            String strSANName = CIMUtil.extractString(objSanInstance, "Name");
                            LogWriter.log.info("strName of strSANName --> : " + strSANName);
                            String sanIndexString = strSANName;

                            // String.replace with a CharSequence replaces every occurrence
                            // literally, with no regex. The source literal "\\" is one backslash,
                            // so a name a\b\c becomes a_b_c. This string is the prefix of every
                            // key passed to the getAll* calls for this SAN.
                            sanIndexString = sanIndexString.replace("\\", "_");

                            LogWriter.log.info("objSanInstance --> : " + objSanInstance.toString());

                            ArrayList objFabricList = new ArrayList();
                            ArrayList objSwitchList = new ArrayList();

                            try {
                                objFabricList = switchDriverHandle.getAllFabricUsingSanInFabric(objSanInstance,
                                        sanIndexString);
                                LogWriter.log.error("objFabricList.size : " + objFabricList.size());
                            } catch (Exception aoExec) {
                                LogWriter.log.error("Not able to get the VSAN Instance List for SAN : "
                                        + objSanInstance.getObjectPath(), aoExec);
                            }
                            HashMap LogicalSwitchIdToZones = new HashMap();


                            ArrayList logicalModuleList = new ArrayList();
                            ArrayList LogicalModuleListfromPhy = new ArrayList();

                            for (int ifab = 0; ifab < objFabricList.size(); ifab++) {
                                LogWriter.log.info("Inside the ifab loop :" + ifab);
                                // Reset for each fabric. It is set only when the fabric's Name was
                                // already recorded, or when the Name is null.
                                boolean isVsanPresent = false;
                                CIMInstance objFabricInstance = (CIMInstance) objFabricList.get(ifab);
                                LogWriter.log.info("objFabricInstance.getObjectPath() --> : "
                                        + objFabricInstance.getObjectPath());

                                String strVsanStatus = CIMUtil.extractString(objFabricInstance, "Status");
                                LogWriter.log.info("strVsanStatus of VSAN --> : " + strVsanStatus);

                                String strVsanID = CIMUtil.extractString(objFabricInstance, "VSANId");
                                LogWriter.log.info("iVsan of VSAN --> : " + strVsanID);

                                String strVSANName = CIMUtil.extractString(objFabricInstance, "Name");
                                LogWriter.log.info("strName of VSAN --> : " + strVSANName);
                                String fabIndexString = strVSANName;
                                fabIndexString = fabIndexString.replace("\\", "_");
                                String strElementName = CIMUtil.extractString(objFabricInstance, "ElementName");
                                LogWriter.log.info("strElementName of VSAN --> : " + strElementName);

                                LogWriter.log.info("objFabricInstance --> : " + objFabricInstance.toString());
                                // Fabric-level key used by the switch listing and by every zone
                                // step, e.g. "A_B" + "_" + "V_1" = "A_B_V_1".
                                String sanFabString = sanIndexString + "_" + fabIndexString;
                                // Fabrics are de-duplicated by their Name across every SAN and
                                // every address on the command line, because vSanWWNToVSanWWNMap
                                // is created once before the address loop. Only the first sighting
                                // of a Name gets per-switch port data and zone data. Later
                                // sightings only have their switch list fetched and logged.
                                if (strVSANName != null && !vSanWWNToVSanWWNMap.containsKey(strVSANName)) {
                                    vSanWWNToVSanWWNMap.put(strVSANName, strVSANName);
                                } else {
                                    LogWriter.log
                                            .info("VSAN is ID is already present. No need to collect Logical data Data and Zone Data --> : "
                                                    + strVsanID
                                                    + " "
                                                    + strVSANName
                                                    + " "
                                                    + strElementName);
                                    isVsanPresent = true;
                                }
                                try {
                                    objSwitchList = switchDriverHandle.getAllSwitchUsingFabric(objFabricInstance,
                                            sanFabString);
                                    LogWriter.log.info("objSwitchList.size : " + objSwitchList.size());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get the Switch Instance List for Fabric : "
                                            + objFabricInstance.getObjectPath(), aoExec);
                                }

                                for (int iswitch = 0; iswitch < objSwitchList.size(); iswitch++) {
                                    LogWriter.log.info("Inside the iswitch loop :" + iswitch);
                                    CIMInstance objSwitchInstance = (CIMInstance) objSwitchList.get(iswitch);
                                    LogWriter.log.info("objSwitchInstance.getObjectPath() --> : "
                                            + objSwitchInstance.getObjectPath());


                                    String strLogicalSwitchName = CIMUtil.extractString(objSwitchInstance, "Name");
                                    LogWriter.log.info("strLogicalSwitchName --> : " + strLogicalSwitchName);
                                    LogWriter.log.info("objSwitchInstance --> : " + objSwitchInstance.toString());

                                    strLogicalSwitchName = strLogicalSwitchName.replace("\\", "_");
                                    // Suffixes keep logical and physical switch keys apart. SAN
                                    // "A\B", fabric "V\1" and switch "S" give sanFabSwitchString
                                    // "A_B_V_1_S_LOGICAL". A physical switch on the same SAN gets
                                    // "A_B_<name>_PHYSICAL", with no fabric part.
                                    String switchIndexString = strLogicalSwitchName + "_" + "LOGICAL";
                                    String sanFabSwitchString = sanFabString + "_" + switchIndexString;
                                    // The skip sits after the name strings are built, so names are
                                    // still logged for skipped switches. A switch is skipped when
                                    // its fabric was seen before or its status equals "down" in
                                    // any letter case. The status must be non-null here, because
                                    // equalsIgnoreCase is called on it.
                                    if (isVsanPresent || strVsanStatus.equalsIgnoreCase("down")) {
                                        continue;
                                    }
                                    ArrayList objSwitchFcPortList = new ArrayList();
                                    ArrayList objSanProtocolEndPointList = new ArrayList();
                                    ArrayList objSanProtocolEndPointUsingSwitchActiveConnList = new ArrayList();
                                    ArrayList objFcportFromEndPointActiveConnList = new ArrayList();

                                    // Per-switch chain, where each step takes the previous step's
                                    // list: logical ports -> protocol endpoints -> endpoints with
                                    // active connections -> FC ports. The logical groups of those
                                    // ports then decide which ports are node ports. A failed step
                                    // leaves its list empty, and the later steps run on that empty
                                    // input.
                                    try {
                                        objSwitchFcPortList = switchDriverHandle.getAllLogicalPortsUsingSwitch(
                                                objSwitchInstance, sanFabSwitchString);
                                        LogWriter.log.info("objLogicalSwitchFcPortList.size: "
                                                + objSwitchFcPortList.size());
                                        LogWriter.log
                                                .info("objLogicalSwitchFcPortList --> : "
                                                        + objSwitchFcPortList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Port Instance List for Switch : "
                                                + objSwitchInstance.getObjectPath(), aoExec);

                                    }
                                    try {
                                        objSanProtocolEndPointList = switchDriverHandle
                                                .getAllSANProtocolEndPointsForSwitchFcport(objSwitchFcPortList,
                                                        sanFabSwitchString);
                                        LogWriter.log.info("objSanProtocolEndPointList.size : "
                                                + objSanProtocolEndPointList.size());
                                        LogWriter.log.info("objSanProtocolEndPointList --> : "
                                                + objSanProtocolEndPointList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get SanProtocolEndPoint List for the Switch"
                                                + objSwitchInstance.getObjectPath(), aoExec);

                                    }

                                    try {
                                        objSanProtocolEndPointUsingSwitchActiveConnList = switchDriverHandle
                                                .getAllSANProtocolEndPointsUsingSwitchActiveConnection(
                                                        objSanProtocolEndPointList, sanFabSwitchString);
                                        LogWriter.log.info("objSanProtocolEndPointUsingSwitchActiveConnList.size: "
                                                + objSanProtocolEndPointUsingSwitchActiveConnList.size());
                                        LogWriter.log.info("objSanProtocolEndPointUsingSwitchActiveConnList --> : "
                                                + objSanProtocolEndPointUsingSwitchActiveConnList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("Not able to get SanProtocolEndPoint Using SwitchActiveConnList List for the Switch "
                                                        + objSwitchInstance.getObjectPath(), aoExec);

                                    }

                                    try {
                                        objFcportFromEndPointActiveConnList = switchDriverHandle
                                                .getAllFcPortUsingSANActiveConn(
                                                        objSanProtocolEndPointUsingSwitchActiveConnList,
                                                        sanFabSwitchString);
                                        LogWriter.log.info("objFcportFromEndPointActiveConnList.size: "
                                                + objFcportFromEndPointActiveConnList.size());
                                        LogWriter.log.info("objFcportFromEndPointActiveConnList --> : "
                                                + objFcportFromEndPointActiveConnList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("Not able to get FcPort Using SanProtocolEndpoint got from SanActive Conn List for the Switch "
                                                        + objSwitchInstance.getObjectPath(), aoExec);

                                    }
                                    // Reads the same active-connection endpoint list as the step
                                    // above. Its result stays local to this block.
                                    try {
                                        ArrayList objFCPortSAPImplementationFromActiveConnList = switchDriverHandle
                                                .getAllSwitchFcportUsingSANProtocolEndPoints(
                                                        objSanProtocolEndPointUsingSwitchActiveConnList,
                                                        sanFabSwitchString);
                                        LogWriter.log.info("objFCPortSAPImplementationFromActiveConnList.size: "
                                                + objFCPortSAPImplementationFromActiveConnList.size());
                                        LogWriter.log.info("objFCPortSAPImplementationFromActiveConnList --> : "
                                                + objFCPortSAPImplementationFromActiveConnList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("Not able to get FcPort Using SanProtocolEndpoint got from SanActive Conn List for the Switch "
                                                        + objSwitchInstance.getObjectPath(), aoExec);

                                    }
                                    ArrayList objLogicalGroupList = new ArrayList();
                                    try {
                                        objLogicalGroupList = switchDriverHandle.getAllLogicalGroupForFCPort(
                                                objFcportFromEndPointActiveConnList, sanFabSwitchString);
                                        LogWriter.log.info("objLogicalGroupList.size: " + objLogicalGroupList.size());
                                        LogWriter.log
                                                .info("objLogicalGroupList --> : " + objLogicalGroupList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get logical group for FC Port "
                                                + objSwitchInstance.getObjectPath(), aoExec);

                                    }


                                    HashMap objectPathMap = new HashMap();
                                    ArrayList objSwitchFcportFromEndPointActiveConnList = new ArrayList();
                                    ArrayList objNodeFcportFromEndPointActiveConnList = new ArrayList();


                                    for (int k = 0; k < objLogicalGroupList.size(); k++) {
                                        CIMInstance objLogicalPortGrpInstance = (CIMInstance) objLogicalGroupList.get(k);
                                        // The group's alias is the string compared against each
                                        // port path below. objectPathMap is used as a set, with
                                        // key and value always equal, so duplicate aliases
                                        // collapse to one entry.
                                        String objProtocolEndpointPath = objLogicalPortGrpInstance.getAlias();
                                        objectPathMap.put(objProtocolEndpointPath, objProtocolEndpointPath);
                                    }

                                    // Ports that belong to a logical group are node ports, the rest are switch ports
                                    for (int j = 0; j < objFcportFromEndPointActiveConnList.size(); j++) {
                                        CIMInstance objProtocolEndPointInstance = (CIMInstance) objFcportFromEndPointActiveConnList
                                                .get(j);
                                        String objProtocolEndpointPath = CIMUtil
                                                .getObjectPath(objProtocolEndPointInstance.getObjectPath().toString());
                                        if (objectPathMap.containsKey(objProtocolEndpointPath)) {
                                            objNodeFcportFromEndPointActiveConnList
                                                    .add(objProtocolEndPointInstance);
                                        } else {
                                            objSwitchFcportFromEndPointActiveConnList
                                                    .add(objProtocolEndPointInstance);
                                        }
                                    }
                                    LogWriter.log.info("objSwitchFcportFromEndPointActiveConnList.size: "
                                            + objSwitchFcportFromEndPointActiveConnList.size());
                                    LogWriter.log.info("objNodeFcportFromEndPointActiveConnList.size: "
                                            + objNodeFcportFromEndPointActiveConnList.size());


                                }
                                // Zone collection runs once per fabric, after all its switches,
                                // and only for an up fabric seen for the first time. Each step
                                // feeds the next: zone sets -> zones -> membership data ->
                                // aliases, and zones -> aliases -> members.
                                if (!strVsanStatus.equalsIgnoreCase("down")) {
                                    if (!isVsanPresent) {
                                        ArrayList zoneSetList = new ArrayList();

                                        ArrayList objZoneList = new ArrayList();

                                        ArrayList objZoneMemberShipList = new ArrayList();

                                        // Every list starts empty and is only replaced on success.
                                        // A failed step passes an empty list to the step that
                                        // depends on it instead of stopping the chain.
                                        try {
                                            zoneSetList = switchDriverHandle.getAllZoneSetInFabric(objFabricInstance,
                                                    sanFabString);
                                            LogWriter.log.info("zoneSetList.size : " + zoneSetList.size());
                                            LogWriter.log.info("objZoneSetList --> : " + zoneSetList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get ZoneSet List from the fabric"
                                                    + objFabricInstance.getObjectPath(), aoExec);

                                        }

                                        try {
                                            ArrayList objZoneCapablitiesList = switchDriverHandle
                                                    .getAllZoneCapablitiesInFabric(objFabricInstance, sanFabString);
                                            LogWriter.log.info("objZoneCapablitiesList.size : "
                                                    + objZoneCapablitiesList.size());
                                            LogWriter.log.info("objZoneCapablitiesList --> : "
                                                    + objZoneCapablitiesList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get ZoneCapablities from the Fabric "
                                                    + objFabricInstance.getObjectPath(), aoExec);

                                        }
                                        try {
                                            objZoneList = switchDriverHandle.getAllZonesInZoneSet(zoneSetList,
                                                    sanFabString);
                                            LogWriter.log.info("objZoneList.size : " + objZoneList.size());
                                            LogWriter.log.info("objZoneList --> : " + objZoneList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get zoneList List uisng zoneSet from the Fabric"
                                                    + objFabricInstance.getObjectPath(), aoExec);

                                        }
                                        try {
                                            objZoneMemberShipList = switchDriverHandle.getAllZonesMemberShipSettingData(
                                                    objZoneList, sanFabString);
                                            LogWriter.log.info("objZoneMemberShipList.size : "
                                                    + objZoneMemberShipList.size());
                                            LogWriter.log.info("objZoneMemberShipList --> : "
                                                    + objZoneMemberShipList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log
                                                    .error("Not able to get ZoneMemberShip using zone List from the fabric: "
                                                            + objFabricInstance.getObjectPath(), aoExec);

                                        }
                                        try {
                                            ArrayList objZoneAliasList = switchDriverHandle.getAllZonesAlias(
                                                    objZoneMemberShipList, sanFabString);
                                            LogWriter.log.info("objZoneAliasList.size : " + objZoneAliasList.size());
                                            LogWriter.log.info("objZoneAliasList --> : " + objZoneAliasList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log
                                                    .error("Not able to get ZoneAlias using zoneMemberShip List from the fabric: "
                                                            + objFabricInstance.getObjectPath(), aoExec);

                                        }
                                        ArrayList objZoneAliasUsingZoneList = new ArrayList();
                                        try {
                                            objZoneAliasUsingZoneList = switchDriverHandle.getAllZonesAliasUsingZone(
                                                    objZoneList, sanFabString);
                                            LogWriter.log.info("objZoneAliasUsingZoneList.size : "
                                                    + objZoneAliasUsingZoneList.size());
                                            LogWriter.log.info("objZoneAliasUsingZoneList --> : "
                                                    + objZoneAliasUsingZoneList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log
                                                    .error("Not able to get ZoneAlias using zoneMemberShip List from the fabric: "
                                                            + objFabricInstance.getObjectPath(), aoExec);

                                        }

                                        ArrayList objZoneMemberUsingZoneAliasList = new ArrayList();
                                        try {
                                            objZoneMemberUsingZoneAliasList = switchDriverHandle
                                                    .getAllZonesMembersUsingZoneAlias(objZoneAliasUsingZoneList,
                                                            sanFabString);
                                            LogWriter.log.info("objZoneMemberUsingZoneAliasList.size : "
                                                    + objZoneMemberUsingZoneAliasList.size());
                                            LogWriter.log.info("objZoneMemberUsingZoneAliasList --> : "
                                                    + objZoneMemberUsingZoneAliasList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log
                                                    .error("Not able to get ZoneMember using zone Alias from the fabric: "
                                                            + objFabricInstance.getObjectPath(), aoExec);

                                        }
                                        try {
                                            ArrayList objCiscoZoneMemberUsingZoneAliasList = switchDriverHandle
                                                    .getAllCiscoZonesMembersUsingZoneAlias(objZoneAliasUsingZoneList,
                                                            sanFabString);
                                            LogWriter.log.info("objCiscoZoneMemberUsingZoneAliasList.size : "
                                                    + objCiscoZoneMemberUsingZoneAliasList.size());
                                            LogWriter.log.info("objCiscoZoneMemberUsingZoneAliasList --> : "
                                                    + objCiscoZoneMemberUsingZoneAliasList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log
                                                    .error("Not able to get ZoneMember using zone Alias from the fabric: "
                                                            + objFabricInstance.getObjectPath(), aoExec);

                                        }


                                        // Builds alias path -> list of zone ids from the aliases
                                        // found through zones. An alias reached from several zones
                                        // collects every zone id, in list order, and repeats are
                                        // kept. The second map keeps only the last alias instance
                                        // seen for each path.
                                        HashMap ZoneAliasInstanceIdToZoneInstanceIdToListMap = new HashMap();
                                        HashMap ZoneAliasInstanceIdToZoneAliasInstanceMap = new HashMap();

                                        // One entry per alias-in-zone record. The alias instance's
                                        // own alias is taken to be the id of the zone it was found
                                        // through.
                                        for (int k = 0; k < objZoneAliasUsingZoneList.size(); k++) {
                                            LogWriter.log.info("Inside the objZoneAliasUsingZoneList loop :" + k);
                                            CIMInstance objZoneAlias = (CIMInstance) objZoneAliasUsingZoneList.get(k);

                                            String zoneAliasObjectId = CIMUtil.getObjectPath(objZoneAlias.getObjectPath()
                                                    .toString());
                                            String zoneObjectId = (String) objZoneAlias.getAlias();

                                            ZoneAliasInstanceIdToZoneAliasInstanceMap
                                                    .put(zoneAliasObjectId, objZoneAlias);
                                            if (ZoneAliasInstanceIdToZoneInstanceIdToListMap != null
                                                    && !ZoneAliasInstanceIdToZoneInstanceIdToListMap
                                                    .containsKey(zoneAliasObjectId)) {
                                                ArrayList ZoneList = new ArrayList();
                                                ZoneList.add(zoneObjectId);
                                                ZoneAliasInstanceIdToZoneInstanceIdToListMap.put(zoneAliasObjectId,
                                                        ZoneList);

                                            } else {
                                                // The alias path was seen before, so the zone id is
                                                // added to the existing list. The map already holds
                                                // that same list, so the put below leaves it
                                                // unchanged.
                                                ArrayList ZoneListMap = (ArrayList) ZoneAliasInstanceIdToZoneInstanceIdToListMap
                                                        .get(zoneAliasObjectId);
                                                ZoneListMap.add(zoneObjectId);
                                                ZoneAliasInstanceIdToZoneInstanceIdToListMap.put(zoneAliasObjectId,
                                                        ZoneListMap);

                                            }


                                        }

                                        ArrayList refinedZoneToZoneMemberList = new ArrayList();
                                        ArrayList zoneMemberToZoneAliasList = new ArrayList();
                                        HashMap refinedZoneToZoneMemberMap = new HashMap();

                                        // Expands each member into one instance per zone its alias
                                        // belongs to.
                                        for (int m = 0; m < objZoneMemberUsingZoneAliasList.size(); m++) {
                                            LogWriter.log.info("Inside the objZoneMemberUsingZoneAliasList loop :" + m);
                                            CIMInstance objZoneMember = (CIMInstance) objZoneMemberUsingZoneAliasList
                                                    .get(m);
                                            String zoneMemberObjectId = CIMUtil.getObjectPath(objZoneMember
                                                    .getObjectPath().toString());
                                            String zoneAliasId = (String) objZoneMember.getAlias();


                                            ArrayList zoneObjectIdList = (ArrayList) ZoneAliasInstanceIdToZoneInstanceIdToListMap
                                                    .get(zoneAliasId);


                                            for (int j = 0; j < zoneObjectIdList.size(); j++) {

                                                String zoneObjectId = (String) zoneObjectIdList.get(j);
                                                // Joining member path and zone id with "|" makes one
                                                // key per member-zone pair. For example, member M
                                                // under alias A, where A belongs to zones Z1, Z2 and
                                                // Z1 again, gives keys "M|Z1" and "M|Z2". The
                                                // repeated Z1 adds nothing.
                                                String key = zoneMemberObjectId + "|" + zoneObjectId;

                                                if (!refinedZoneToZoneMemberMap.containsKey(key)) {
                                                    refinedZoneToZoneMemberMap.put(key, key);
                                                    // Cloned so that each zone gets its own instance
                                                    // with its own alias. If the instance were shared,
                                                    // setting the alias for one zone would overwrite it
                                                    // for the zone before.
                                                    CIMInstance objRefinedZoneMemInst = (CIMInstance) objZoneMember
                                                            .clone();


                                                    objRefinedZoneMemInst.setAlias(zoneObjectId);

                                                    refinedZoneToZoneMemberList.add(objRefinedZoneMemInst);
                                                }

                                            }

                                            CIMInstance objZoneAlias = (CIMInstance) ZoneAliasInstanceIdToZoneAliasInstanceMap
                                                    .get(zoneAliasId);

                                            // One clone is made per member record and is not
                                            // de-duplicated. The same member listed twice under
                                            // one alias yields two entries in
                                            // zoneMemberToZoneAliasList. The alias must be present
                                            // in ZoneAliasInstanceIdToZoneAliasInstanceMap, or
                                            // objZoneAlias is null.
                                            CIMInstance objRefinedZoneAlias = (CIMInstance) objZoneAlias.clone();
                                            // The alias is pointed at the member's path, reversing
                                            // the link. The alias instance then refers to the
                                            // member rather than to its zone.
                                            objRefinedZoneAlias.setAlias(zoneMemberObjectId);

                                            zoneMemberToZoneAliasList.add(objRefinedZoneAlias);

                                        }

                                        LogWriter.log.info("Number Of refinedZoneToZoneMemberList  : "
                                                + refinedZoneToZoneMemberList.size());
                                        LogWriter.log.info("Number Of zoneMemberToZoneAliasList  : "
                                                + zoneMemberToZoneAliasList.size());                                    }
                                }
                                else {
                                    LogWriter.log.info("VSAN Down: Trying to get the zone information when VSan is down");

                                    ArrayList zoneSetList = new ArrayList();

                                    ArrayList objZoneList = new ArrayList();

                                    ArrayList objZoneMemberShipList = new ArrayList();

                                    try {
                                        zoneSetList = switchDriverHandle.getAllZoneSetInFabric(objFabricInstance,
                                                sanFabString);
                                        LogWriter.log.info("VSAN Down:zoneSetList.size : " + zoneSetList.size());
                                        LogWriter.log.info("VSAN Down:objZoneSetList --> : " + zoneSetList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("VSAN Down:Not able to get ZoneSet List from the fabric"
                                                + objFabricInstance.getObjectPath(), aoExec);

                                    }

                                    try {
                                        ArrayList objZoneCapablitiesList = switchDriverHandle
                                                .getAllZoneCapablitiesInFabric(objFabricInstance, sanFabString);
                                        LogWriter.log.info("VSAN Down:objZoneCapablitiesList.size : "
                                                + objZoneCapablitiesList.size());
                                        LogWriter.log.info("VSAN Down:objZoneCapablitiesList --> : "
                                                + objZoneCapablitiesList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("VSAN Down:Not able to get ZoneCapablities from the Fabric "
                                                + objFabricInstance.getObjectPath(), aoExec);

                                    }
                                    try {
                                        objZoneList = switchDriverHandle.getAllZonesInZoneSet(zoneSetList,
                                                sanFabString);
                                        LogWriter.log.info("VSAN Down:objZoneList.size : " + objZoneList.size());
                                        LogWriter.log.info("VSAN Down:objZoneList --> : " + objZoneList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("VSAN Down:Not able to get zoneList List uisng zoneSet from the Fabric"
                                                + objFabricInstance.getObjectPath(), aoExec);

                                    }
                                    try {
                                        objZoneMemberShipList = switchDriverHandle.getAllZonesMemberShipSettingData(
                                                objZoneList, sanFabString);
                                        LogWriter.log.info("VSAN Down:objZoneMemberShipList.size : "
                                                + objZoneMemberShipList.size());
                                        LogWriter.log.info("VSAN Down:objZoneMemberShipList --> : "
                                                + objZoneMemberShipList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("VSAN Down:Not able to get ZoneMemberShip using zone List from the fabric: "
                                                        + objFabricInstance.getObjectPath(), aoExec);

                                    }
                                    try {
                                        ArrayList objZoneAliasList = switchDriverHandle.getAllZonesAlias(
                                                objZoneMemberShipList, sanFabString);
                                        LogWriter.log.info("VSAN Down:objZoneAliasList.size : "
                                                + objZoneAliasList.size());
                                        LogWriter.log.info("VSAN Down:objZoneAliasList --> : "
                                                + objZoneAliasList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("VSAN Down:Not able to get ZoneAlias using zoneMemberShip List from the fabric: "
                                                        + objFabricInstance.getObjectPath(), aoExec);

                                    }
                                    ArrayList objZoneAliasUsingZoneList = new ArrayList();
                                    try {
                                        objZoneAliasUsingZoneList = switchDriverHandle.getAllZonesAliasUsingZone(
                                                objZoneList, sanFabString);
                                        LogWriter.log.info("VSAN Down:objZoneAliasUsingZoneList.size : "
                                                + objZoneAliasUsingZoneList.size());
                                        LogWriter.log.info("VSAN Down:objZoneAliasUsingZoneList --> : "
                                                + objZoneAliasUsingZoneList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("VSAN Down:Not able to get ZoneAlias using zoneMemberShip List from the fabric: "
                                                        + objFabricInstance.getObjectPath(), aoExec);

                                    }

                                    ArrayList objZoneMemberUsingZoneAliasList = new ArrayList();
                                    try {
                                        objZoneMemberUsingZoneAliasList = switchDriverHandle
                                                .getAllZonesMembersUsingZoneAlias(objZoneAliasUsingZoneList,
                                                        sanFabString);
                                        LogWriter.log.info("VSAN Down:objZoneMemberUsingZoneAliasList.size : "
                                                + objZoneMemberUsingZoneAliasList.size());
                                        LogWriter.log.info("VSAN Down:objZoneMemberUsingZoneAliasList --> : "
                                                + objZoneMemberUsingZoneAliasList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("Not able to get ZoneMember using zone Alias from the fabric: "
                                                        + objFabricInstance.getObjectPath(), aoExec);

                                    }
                                    try {
                                        ArrayList objCiscoZoneMemberUsingZoneAliasList = switchDriverHandle
                                                .getAllCiscoZonesMembersUsingZoneAlias(objZoneAliasUsingZoneList,
                                                        sanFabString);
                                        LogWriter.log.info("VSAN Down:objCiscoZoneMemberUsingZoneAliasList.size : "
                                                + objCiscoZoneMemberUsingZoneAliasList.size());
                                        LogWriter.log.info("VSAN Down:objCiscoZoneMemberUsingZoneAliasList --> : "
                                                + objCiscoZoneMemberUsingZoneAliasList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("Not able to get ZoneMember using zone Alias from the fabric: "
                                                        + objFabricInstance.getObjectPath(), aoExec);

                                    }


                                    HashMap ZoneAliasInstanceIdToZoneInstanceIdToListMap = new HashMap();
                                    HashMap ZoneAliasInstanceIdToZoneAliasInstanceMap = new HashMap();

                                    for (int k = 0; k < objZoneAliasUsingZoneList.size(); k++) {
                                        CIMInstance objZoneAlias = (CIMInstance) objZoneAliasUsingZoneList.get(k);
                                        String zoneAliasObjectId = CIMUtil.getObjectPath(objZoneAlias.getObjectPath()
                                                .toString());
                                        String zoneObjectId = (String) objZoneAlias.getAlias();

                                        ZoneAliasInstanceIdToZoneAliasInstanceMap.put(zoneAliasObjectId, objZoneAlias);
                                        if (ZoneAliasInstanceIdToZoneInstanceIdToListMap != null
                                                && !ZoneAliasInstanceIdToZoneInstanceIdToListMap
                                                .containsKey(zoneAliasObjectId)) {
                                            ArrayList ZoneList = new ArrayList();
                                            ZoneList.add(zoneObjectId);
                                            ZoneAliasInstanceIdToZoneInstanceIdToListMap.put(zoneAliasObjectId,
                                                    ZoneList);

                                        } else {
                                            ArrayList ZoneListMap = (ArrayList) ZoneAliasInstanceIdToZoneInstanceIdToListMap
                                                    .get(zoneAliasObjectId);
                                            ZoneListMap.add(zoneObjectId);
                                            ZoneAliasInstanceIdToZoneInstanceIdToListMap.put(zoneAliasObjectId,
                                                    ZoneListMap);

                                        }


                                    }
                                    ArrayList refinedZoneToZoneMemberList = new ArrayList();
                                    ArrayList zoneMemberToZoneAliasList = new ArrayList();

                                    HashMap refinedZoneToZoneMemberMap = new HashMap();

                                    for (int m = 0; m < objZoneMemberUsingZoneAliasList.size(); m++) {
                                        CIMInstance objZoneMember = (CIMInstance) objZoneMemberUsingZoneAliasList
                                                .get(m);
                                        String zoneMemberObjectId = CIMUtil.getObjectPath(objZoneMember.getObjectPath()
                                                .toString());
                                        String zoneAliasId = (String) objZoneMember.getAlias();


                                        ArrayList zoneObjectIdList = (ArrayList) ZoneAliasInstanceIdToZoneInstanceIdToListMap
                                                .get(zoneAliasId);


                                        for (int j = 0; j < zoneObjectIdList.size(); j++) {

                                            String zoneObjectId = (String) zoneObjectIdList.get(j);
                                            String key = zoneMemberObjectId + "|" + zoneObjectId;

                                            if (!refinedZoneToZoneMemberMap.containsKey(key)) {
                                                refinedZoneToZoneMemberMap.put(key, key);
                                                CIMInstance objRefinedZoneMemInst = (CIMInstance) objZoneMember.clone();


                                                objRefinedZoneMemInst.setAlias(zoneObjectId);

                                                refinedZoneToZoneMemberList.add(objRefinedZoneMemInst);
                                            }

                                        }

                                        CIMInstance objZoneAlias = (CIMInstance) ZoneAliasInstanceIdToZoneAliasInstanceMap
                                                .get(zoneAliasId);
                                        CIMInstance objRefinedZoneAlias = (CIMInstance) objZoneAlias.clone();

                                        objRefinedZoneAlias.setAlias(zoneMemberObjectId);

                                        zoneMemberToZoneAliasList.add(objRefinedZoneAlias);

                                    }

                                    LogWriter.log.info("VSAN Down:Number Of refinedZoneToZoneMemberList  : "
                                            + refinedZoneToZoneMemberList.size());
                                    LogWriter.log.info("VSAN Down:Number Of zoneMemberToZoneAliasList  : "
                                            + zoneMemberToZoneAliasList.size());
                                }


                            }

                            // Physical Data Collection
                            ArrayList objPhysicalSwitch = new ArrayList();
                            // Physical collection runs once per SAN, after all of its fabrics. Its
                            // keys start from sanIndexString alone, so they do not depend on which
                            // fabrics were seen or skipped.
                            try {
                                objPhysicalSwitch = switchDriverHandle.getPhysicalSwitchForAdminDomain(objSanInstance,
                                        sanIndexString);
                                LogWriter.log.info("objPhysicalSwitch.size: " + objPhysicalSwitch.size());
                                LogWriter.log.info("objPhysicalSwitch --> : " + objPhysicalSwitch.toString());


                            } catch (Exception aoExec) {
                                LogWriter.log.error("Not able to get the Physical Switch Instance List for Switches : ",
                                        aoExec);
                            }
                            for (int k = 0; k < objPhysicalSwitch.size(); k++) {
                                LogWriter.log.info("Inside the objPhysicalSwitch loop :" + k);
                                CIMInstance objPhysicalcompInstance = (CIMInstance) objPhysicalSwitch.get(k);

                                LogWriter.log
                                        .info("objPhysicalcompInstance objectpath --> : Count: " + k + "===>" + objPhysicalcompInstance.getObjectPath());

                                // Unlike the SAN, fabric and logical-switch names, this name is
                                // used without replacing backslashes. A SAN index "A_B" and switch
                                // name "P\2" give "A_B_P\2_PHYSICAL".
                                String strPrimarySwitchName = CIMUtil.extractString(objPhysicalcompInstance, "Name");


                                String phySwitchIndexString = strPrimarySwitchName + "_" + "PHYSICAL";
                                String sanFabPhySwitchString = sanIndexString + "_" + phySwitchIndexString;

                                ArrayList objPhyscialPkgList = new ArrayList();
                                ArrayList objportChannelList = new ArrayList();
                                ArrayList objPhyscialSwitchFcPortList = new ArrayList();
                                ArrayList objLogicalSwitchList = new ArrayList();
                                try {
                                    objLogicalSwitchList = switchDriverHandle.getAllLogicalSwitchForPhysicalSwitch(
                                            objPhysicalcompInstance, sanFabPhySwitchString);
                                    LogWriter.log.info("objLogicalSwitchList.size: " + objLogicalSwitchList.size());
                                    LogWriter.log.info("objLogicalSwitchList --> : " + objLogicalSwitchList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log
                                            .error("Not able to get the Logical Switch for the physical switch : "
                                                    + objPhysicalcompInstance.getObjectPath(), aoExec);
                                }
                                // VSAN lists are fetched per logical switch with the physical
                                // switch's key, not a fabric key.
                                for (int logicalSwi = 0; logicalSwi < objLogicalSwitchList.size(); logicalSwi++) {
                                    LogWriter.log.info("Inside the logicalSwi loop :" + logicalSwi);
                                    CIMInstance objLogicalSwiInstance = (CIMInstance) objLogicalSwitchList.get(logicalSwi);
                                    LogWriter.log.info("objLogicalSwiInstance.getObjectPath" + objLogicalSwiInstance.getObjectPath());
                                    try {
                                        ArrayList objVsanList = switchDriverHandle.getAllVsanForLogicalSwitch(objLogicalSwiInstance, sanFabPhySwitchString);

                                        LogWriter.log.info("objVsanList.size: " + objVsanList.size());
                                        LogWriter.log.info("objVsanList --> : " + objVsanList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("Not able to get the VsanList for the logical switch : "
                                                        + objLogicalSwiInstance.getObjectPath(), aoExec);
                                    }

                                    LogWriter.log.info("End the logicalSwi loop :" + logicalSwi);
                                }

                                try {
                                    objPhyscialPkgList = switchDriverHandle.getAllPhysicalPackagesForPhysicalComputerSystem(objPhysicalcompInstance, sanFabPhySwitchString);
                                    LogWriter.log.info("objPhyscialPkgList: " + objPhyscialPkgList.size());
                                    LogWriter.log.info("objPhyscialPkgList --> : " + objPhyscialPkgList.toString());


                                } catch (Exception aoExec) {
                                    LogWriter.log
                                            .error("Not able to get the Physical package for the physical switch : "
                                                    + objPhysicalcompInstance.getObjectPath(), aoExec);
                                }
                                if (objPhyscialPkgList != null && objPhyscialPkgList.size() > 0) {

                                    try {
                                        objPhyscialSwitchFcPortList = switchDriverHandle.getAllPhysicalPortsUsingSwitch(
                                                objPhysicalcompInstance, sanFabPhySwitchString);
                                        LogWriter.log.info("objPhyscialSwitchFcPortList.size: "
                                                + objPhyscialSwitchFcPortList.size());
                                        LogWriter.log.info("objPhysicalSwitchFcPortList --> : "
                                                + objPhyscialSwitchFcPortList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Port Instance List for Switch : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);

                                    }


                                    try {
                                        ArrayList objLogicalFcPortList = switchDriverHandle
                                                .getAllLogicalFcPortForPhysicalPort(objPhyscialSwitchFcPortList, sanFabPhySwitchString);
                                        LogWriter.log.info("objLogicalFcPortList.size: " + objLogicalFcPortList.size());
                                        LogWriter.log.info("objLogicalFcPortList --> : " + objLogicalFcPortList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Port Settings List for Switch : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);
                                    }

                                    try {
                                        ArrayList objSwitchFcPortSettingsList = switchDriverHandle
                                                .getAllSwitchFcPortSettings(objPhyscialSwitchFcPortList, sanFabPhySwitchString);
                                        LogWriter.log.info("objSwitchFcPortSettingsList.size: "
                                                + objSwitchFcPortSettingsList.size());
                                        LogWriter.log.info("objSwitchFcPortSettingsList --> : "
                                                + objSwitchFcPortSettingsList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Port Settings List for Switch : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);
                                    }


                                    try {
                                        ArrayList objSwitchFcPortCapabilitiesList = switchDriverHandle
                                                .getAllSwitchFcPortCapablities(objPhyscialSwitchFcPortList,
                                                        sanFabPhySwitchString);

                                        LogWriter.log.info("objSwitchFcPortCapabilitiesList.size: "
                                                + objSwitchFcPortCapabilitiesList.size());
                                        LogWriter.log.info("objSwitchFcPortCapabilitiesList --> : "
                                                + objSwitchFcPortCapabilitiesList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Port capabilities List for Switch : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);
                                    }

                                    try {
                                        ArrayList objIpAddressList = switchDriverHandle.getAllIpAddress(objPhysicalcompInstance, sanFabPhySwitchString);
                                        LogWriter.log.info(" objIpAddressList size  --> : " + objIpAddressList.size());
                                        LogWriter.log.info("objIpAddressList --> : " + objIpAddressList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Ip Address for the physical switch : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);
                                    }

                                    // Any exception here is logged as part of the message text
                                    // rather than as the exception argument.
                                    try {
                                        objportChannelList = switchDriverHandle.getAllTrunkForSwitch(objPhysicalcompInstance,
                                                sanFabPhySwitchString);
                                        String switchObjectPath = CIMUtil.getObjectPath(objPhysicalcompInstance.getObjectPath().toString());
                                        LogWriter.log.info("objportChannelList.size: " + objportChannelList.size());
                                        LogWriter.log.info("objportChannelList --> : " + objportChannelList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get port Channel for the Switch: " + aoExec);
                                    }

                                    try {
                                        ArrayList objSwitchSettingsList = switchDriverHandle.getAllSwitchSettings(objPhysicalcompInstance, sanFabPhySwitchString);
                                        LogWriter.log.info("objSwitchSettingsList.size: " + objSwitchSettingsList.size());
                                        LogWriter.log.info("objSwitchSettingsList --> : " + objSwitchSettingsList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the software settings List for Switches : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);
                                    }

                                    try {
                                        ArrayList objSwitchCapablitiesList = switchDriverHandle.getAllSwitchCapablities(objPhysicalcompInstance, sanFabPhySwitchString);
                                        LogWriter.log.info("objSwitchCapablitiesList.size: " + objSwitchCapablitiesList.size());
                                        LogWriter.log.info("objSwitchCapablitiesList --> : " + objSwitchCapablitiesList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the software capablities List for Switches : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);
                                    }

                                    try {
                                        ArrayList objSoftwareIdentityList = switchDriverHandle.getAllSoftwareIdentityForSwitch(objPhysicalcompInstance, sanFabPhySwitchString);
                                        LogWriter.log.info("objSoftwareIdentityList.size: " + objSoftwareIdentityList.size());
                                        LogWriter.log.info("objSoftwareIdentityList --> : " + objSoftwareIdentityList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the software Identity List for Switches : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);
                                    }

                                    try {
                                        ArrayList objPortListForTrunkList = switchDriverHandle.getAllPortsListForTrunk(objportChannelList, sanFabPhySwitchString);
                                        LogWriter.log.info("objPortListForTrunkList.size: " + objPortListForTrunkList.size());
                                        LogWriter.log.info("objPortListForTrunkList --> : " + objPortListForTrunkList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get ports for port Channel : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);
                                    }


                                    ArrayList objProductList = new ArrayList();
                                    try {
                                        objProductList = switchDriverHandle.getAllProductForSwitchPackages(objPhyscialPkgList, sanFabPhySwitchString);
                                        LogWriter.log.info("objProductList.size: " + objProductList.size());
                                        LogWriter.log.info("objProductList --> : " + objProductList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the product for the physical pacakge : ", aoExec);
                                    }

                                    // The map is built from the product list even when the product
                                    // query failed and the list is empty. In that case no alias is
                                    // rewritten, because no elements are fetched.
                                    HashMap objProductToPhysicalPkgMap = CIMUtil
                                            .getParentMap(objProductList);
                                    ArrayList objRefinedPhysicalElementList = new ArrayList();

                                    try {
                                        ArrayList objPhysicalElementList = switchDriverHandle.getAllPhysicalElementForProduct(objProductList, sanFabPhySwitchString);
                                        for (int physcialEle = 0; physcialEle < objPhysicalElementList.size(); physcialEle++) {
                                            CIMInstance objPhyEleInstance = (CIMInstance) objPhysicalElementList.get(physcialEle);
                                            // Replaces each element's alias (a product reference)
                                            // with the parent package path from the map.
                                            // HashMap.get returns null for a product missing from
                                            // the map, so such an element ends up with a null
                                            // alias. The instance is changed in place, not cloned.
                                            String strPhySwitchObjPath = (String) objProductToPhysicalPkgMap.get(objPhyEleInstance.getAlias());
                                            objPhyEleInstance.setAlias(strPhySwitchObjPath);
                                            objRefinedPhysicalElementList.add(objPhyEleInstance);

                                        }
                                        LogWriter.log
                                                .info("objPhysicalElementList.size: " + objPhysicalElementList.size());
                                        LogWriter.log
                                                .info("objPhysicalElementList --> : " + objPhysicalElementList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the physical Element for physical Package : ", aoExec);
                                    }

                                    try {
                                        logicalModuleList = switchDriverHandle.getAllCiscoLogicalModules(sanFabPhySwitchString);

                                        ArrayList refinedLogicalModuleList = new ArrayList();

                                        if (logicalModuleList != null) {
                                            CIMInstance objPhysicalPkg = (CIMInstance) objPhyscialPkgList.get(0);
                                            String phyPkgObjectId = CIMUtil.getObjectPath(objPhysicalPkg.getObjectPath()
                                                    .toString());

                                            for (int logicalModule = 0; logicalModule < logicalModuleList.size(); logicalModule++) {
                                                CIMInstance objLogicalModuleInstance = (CIMInstance) logicalModuleList.get(logicalModule);
                                                objLogicalModuleInstance.setAlias(phyPkgObjectId);
                                                refinedLogicalModuleList.add(objLogicalModuleInstance);


                                            }

                                        }
                                        LogWriter.log.info("logicalModuleList.size: " + logicalModuleList.size());
                                        LogWriter.log.info("logicalModuleList --> : " + logicalModuleList.toString());

                                        LogicalModuleListfromPhy = switchDriverHandle.getAllLogicalModuleForPhysicalComp(
                                                objPhysicalcompInstance, sanFabPhySwitchString);
                                        LogWriter.log.info("LogicalModuleListfromPhy.size: "
                                                + LogicalModuleListfromPhy.size());
                                        LogWriter.log.info("LogicalModuleListfromPhy --> : "
                                                + LogicalModuleListfromPhy.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Logical Module for Physical package : ", aoExec);
                                    }

                                    try {
                                        ArrayList fcPortForLogicalModuleList = switchDriverHandle.getAllFcportForLogicalModule(logicalModuleList, sanFabPhySwitchString);
                                        ArrayList refinednodeParentAssociationList = new ArrayList();
                                        LogWriter.log.info("fcPortForLogicalModuleList.size: " + fcPortForLogicalModuleList.size());
                                        LogWriter.log.info("fcPortForLogicalModuleList --> : " + fcPortForLogicalModuleList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Fc Ports for Logical Module : ", aoExec);
                                    }


                                    try {
                                        ArrayList fcPortForLogicalModulePhysicalList = switchDriverHandle.getAllFcportForLogicalModule(LogicalModuleListfromPhy, sanFabPhySwitchString);
                                        ArrayList refinednodeParentAssociationList = new ArrayList();
                                        LogWriter.log.info("fcPortForLogicalModulePhysicalList.size: " + fcPortForLogicalModulePhysicalList.size());
                                        LogWriter.log.info("fcPortForLogicalModulePhysicalList --> : " + fcPortForLogicalModulePhysicalList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Fc Ports for Logical Module : ", aoExec);
                                    }
                                }
                                LogWriter.log.info("Finsihed looping for physical switch --> : " + k);
                            }
                            LogWriter.log.info("Finsihed looping for isan --> : " + isan);
                        }
                    } catch (Exception aoExec) {
                        LogWriter.log.error("Not able to get the San List", aoExec);

                        System.exit(0);
                    }
                    long end = System.currentTimeMillis();
                    float timeTaken = (end - start) / (1000);
                    System.out.println("end: " + end);
                    System.out.println("Time Taken: " + timeTaken);
                    LogWriter.log.info("Time Taken: " + timeTaken);
                } catch (Exception aoExec) {
                    LogWriter.log.error("Not able to get the San List", aoExec);

                    System.exit(0);
                }
            }
            // Reached only when no address caused an exit. The outer catch ends main without any
            // output.
            LogWriter.log.info("===============Completed Cisco Fabirc Collection=========================");
        } catch (Exception obExec) {

        }
    }

}
