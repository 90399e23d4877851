package com.renvizo.switchProd.brocade;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.switchAdaptor.SwitchDriver;

import java.io.File;
import java.util.ArrayList;
import javax.wbem.cim.CIMInstance;

/**
 * Brocade switch driver. The command-line entry point walks SANs, fabrics, zones,
 * switches, chassis and blades through the driver and logs what each collection returns.
 */
public class Brocade9Driver implements SwitchDriver {
    public static final String separator;
    public static String appHome;

	public String userName;
    public String password;
    /**
     * Entry point. It expects exactly userName, password and the agent address, then walks SAN,
     * fabric, switch and chassis collections, logging each result. Query failures are logged per
     * step, so the run goes on with empty lists.
     */
    public static void main(String[] args) {
        try {
            // If the property is unset, appHome is null and the string concatenation at 41 yields
            // a path starting with "null".
            appHome = System.getProperty("RENVIZO_HOME");
            // Any argument count other than three prints the usage text and exits with status 0
            // before args is indexed.
            if (args.length != 3) {
				System.out.println("Usage: brocadeswitchdetails.[bat|sh] userName password BrocadeSMIAgentIP");
				System.out.println("Ex: brocadeswitchdetails.[bat|sh] admin password 172.16.1.73");
                System.exit(0);
            }
            System.out.println();
            System.out.println();
            System.out.println("Please wait till the data collection completes. This process may take 5 to 10 minutes.");
            System.out.println();
            System.out.println();
            Brocade9Driver obj = new Brocade9Driver();

            // The credentials are stored on the driver object before setInstanceName and the first
            // query.
            obj.userName = args[0];
            obj.password = args[1];

            // This static setting is assigned before logging is set up and before any collection
            // call.
            ValidateUtil.validate = 2;
			// This config is loaded from appHome with '/' separators. The second config at 45
			// rereads the property and uses the platform separator.
			LogWriter.init(appHome + "/mbs/conf/systemlogger.xml");
            // The start time is taken after the first logger init, so only the second init and the
            // collection count toward the elapsed time.
            long start = System.currentTimeMillis();
            System.out.println("start: " + start);

            // This init runs after the start time is taken, so its cost is included in the
            // reported time. It is the last logger setup before any LogWriter.log call.
            LogWriter.init(System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf"
                    + File.separator + "metadatalogger.xml");

            // This starts empty, so the loop does nothing if getAllSAN returns no SANs. An
            // exception from that call goes to the catch at 604 instead.
            ArrayList objSanList = new ArrayList();
            try{
                String strInstanceName = args[2];
                // The instance name is set before any collection call, and the same argument is
                // passed again to getAllSAN and the stats calls. A failure here is outside the
                // inner try, so it reaches the catch at 613, prints a stack trace and skips the
                // timing lines.
                obj.setInstanceName(strInstanceName);
                try{
                    // This is the only collection call whose failure ends the run, because its
                    // catch is the outer one at 604.
                    objSanList = obj.getAllSAN(strInstanceName);
                    LogWriter.log.info("objSanList Size --> : " + objSanList.size());

                    for(int isan = 0; isan < objSanList.size(); isan++){
                        // The index is the position in the list returned by getAllSAN. Keys built
                        // from it depend on the order the driver returns SANs in.
                        String sanIndexString = Integer.toString(isan);

                        // The cast sits outside every per-step try block. A non-CIMInstance
                        // element throws ClassCastException into the catch at 604, which logs and
                        // exits the whole run.
                        CIMInstance objSanInstance = (CIMInstance) objSanList.get(isan);
                        LogWriter.log.info("objSanInstance --> : " + objSanInstance.toString());

                        ArrayList objFabricList = new ArrayList();
                        // Each step has its own try block, so one failed query only logs. Its list
                        // keeps the empty ArrayList it was given, and dependent steps then run on
                        // empty input instead of being skipped.
                        try{
                            // On failure objFabricList stays empty, so this SAN contributes
                            // nothing below.
                            objFabricList = obj.getAllFabricUsingSanInFabric(objSanInstance,sanIndexString);
                            LogWriter.log.info("objFabricList Size --> : " + objFabricList.size());
                        }catch(Exception aoExec){
                            LogWriter.log.error("Not able to get the Fabric Instance List for SAN : " + objSanInstance.getObjectPath(), aoExec);
                        }

                        for(int ifab = 0; ifab < objFabricList.size(); ifab++){
                            // The fabric index is the position in this SAN's fabric list and
                            // restarts at 0 for every SAN.
                            String fabIndexString = Integer.toString(ifab);
                            // The cast sits outside the per-step try blocks. A bad element ends
                            // the whole run through the catch at 604, not just this fabric.
                            CIMInstance objFabricInstance = (CIMInstance) objFabricList.get(ifab);

                            LogWriter.log.info("objFabricInstance --> : " + objFabricInstance.toString());

                            //The _ separates the SAN index and the fabric index in the key
                            String sanFabString = sanIndexString + "_"+ fabIndexString;

                            /**
                             * ***************** Collecting ZoneSet in the fabric *********
                             */

                            ArrayList zoneSetList = new ArrayList();
                            ArrayList objZoneList = new ArrayList();
                            ArrayList objZoneMemberShipList = new ArrayList();
                            try{
                                // The zone set list feeds both the zone query at 113 and the
                                // undefined zoning object query at 205. If this call fails, both
                                // of those get an empty list.
                                zoneSetList = obj.getAllZoneSetInFabric(objFabricInstance,sanFabString);
                                LogWriter.log.info("objZoneSetList Size --> : " + zoneSetList.size());
                                LogWriter.log.info("objZoneSetList --> : " + zoneSetList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get ZoneSet List from the fabric" +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                                /**
                                 * ***************** Collecting ZoneCapablities in the fabric *********
                                 */

                            try{
                                // This result is only logged. No later step reads it.
                                ArrayList objZoneCapablitiesList = obj.getAllZoneCapablitiesInFabric(objFabricInstance,sanFabString);
                                LogWriter.log.info("objZoneCapablitiesList Size --> : " + objZoneCapablitiesList.size());
                                LogWriter.log.info("objZoneCapablitiesList --> : " + objZoneCapablitiesList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get ZoneCapablities from the Fabric " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting Zone using ZoneSet *********
                             */

                            try{
                                // The zone list feeds zone membership at 126 and zone aliases at
                                // 179.
                                objZoneList = obj.getAllZonesInZoneSet(zoneSetList,sanFabString);
                                LogWriter.log.info("objZoneList Size --> : " + objZoneList.size());
                                LogWriter.log.info("objZoneList --> : " + objZoneList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get zoneList List uisng zoneSet from the Fabric" +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting Zone MemberShip using Zone *********
                             */

                            try{
                                // Membership feeds the node, switch port and alias queries at 138,
                                // 151 and 164. All three see an empty list if this call fails.
                                objZoneMemberShipList = obj.getAllZonesMemberShipSettingData(objZoneList,sanFabString);
                                LogWriter.log.info("objZoneMemberShipList Size --> : " + objZoneMemberShipList.size());
                                LogWriter.log.info("objZoneMemberShipList --> : " + objZoneMemberShipList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get ZoneMemberShip using zone List from the fabric: " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }
                            /**
                             * ***************** Collecting Node using ZoneMemberShip List in the Fabric*********
                             */

                            try{
                                ArrayList objNodeUsingNodeConcreteIdentityList = obj.getAllNodeUsingNodeConcreteIdentity(objZoneMemberShipList,sanFabString);
                                LogWriter.log.info("objNodeUsingNodeConcreteIdentityList Size --> : " + objNodeUsingNodeConcreteIdentityList.size());
                                LogWriter.log.info("objNodeUsingNodeConcreteIdentityList --> : " + objNodeUsingNodeConcreteIdentityList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get Node using zoneMemberShip List from the fabric: " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * **** Collecting SwitchPort using ZoneMemberShip List in the Fabric ***
                             */
                            
                            try{
                                ArrayList objSwitchFcportUsingFCPortConcreteIdentity = obj.getAllSwitchFcportUsingFCPortConcreteIdentity(objZoneMemberShipList,sanFabString);
                                LogWriter.log.info("objSwitchFcportUsingFCPortConcreteIdentity Size --> : " + objSwitchFcportUsingFCPortConcreteIdentity.size());
                                LogWriter.log.info("objSwitchFcportUsingFCPortConcreteIdentity --> : " + objSwitchFcportUsingFCPortConcreteIdentity.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get SwitchFcport using zoneMemberShip List from the fabric: " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * **** Collecting ZoneAlias using ZoneMemberShip List in the Fabric ***
                             */
                            
                            try{
                                // This list lives only inside this try block. The zone members at
                                // 192 are read from the alias list built from zones at 179, not
                                // from this one built from zone membership.
                                ArrayList objZoneAliasList = obj.getAllZonesAlias(objZoneMemberShipList,sanFabString);
                                LogWriter.log.info("objZoneAliasList Size --> : " + objZoneAliasList.size());
                                LogWriter.log.info("objZoneAliasList --> : " + objZoneAliasList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get ZoneAlias using zoneMemberShip List from the fabric: " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }


                            /**
                             * **** Collecting ZoneAlias using Zone List in the fabric ***
                             */

                                ArrayList objZoneAliasList = new ArrayList();
                            try{
                                // This alias list is the one passed on to the zone member query at
                                // 192.
                                objZoneAliasList = obj.getAllZonesAliasUsingZone(objZoneList,sanFabString);
                                LogWriter.log.info("objZoneAliasList Size --> : " + objZoneAliasList.size());
                                LogWriter.log.info("objZoneAliasList --> : " + objZoneAliasList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get ZoneAlias using zone list from the fabric: " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }


                            /**
                             * **** Collecting Zonemember using Zone Alias List in the fabric ***
                             */
                            try{
                                ArrayList objZoneMemberListUsingZoneAlias = obj.getAllZonesMembersUsingZoneAlias(objZoneAliasList,sanFabString);
                                LogWriter.log.info("objZoneMemberListUsingZoneAlias Size --> : " + objZoneMemberListUsingZoneAlias.size());
                                LogWriter.log.info("objZoneMemberListUsingZoneAlias --> : " + objZoneMemberListUsingZoneAlias.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get Zonemember using zone Alias list from the fabric: " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }


                            /**
                             * ***************** Collecting UndefinedZoningObject using ZoneSet *********
                             */
                            try{
                                ArrayList objUndefinedZoningObjectList = obj.getAllUndefinedZoningObject(zoneSetList,sanFabString);
                                LogWriter.log.info("objUndefinedZoningObjectList Size --> : " + objUndefinedZoningObjectList.size());
                                LogWriter.log.info("objUndefinedZoningObjectList --> : " + objUndefinedZoningObjectList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get UndefinedZoningObject List Using zone set List form the fabric"+
                                  objFabricInstance.getObjectPath(), aoExec);
                            }
                            /**
                        	 * ***************** Collecting Switches Using Fabric *********
                        	 */

                            ArrayList objSwitchList = new ArrayList();
                            try{
                                // The switch list is used twice: by the per-switch loop below, and
                                // after that loop by the chassis, settings, capabilities, software
                                // identity and physical switch queries. A failure here leaves all
                                // of them with an empty list.
                                objSwitchList = obj.getAllSwitchUsingFabric(objFabricInstance,sanFabString);
                                LogWriter.log.info("objSwitchList Size --> : " + objSwitchList.size());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Switch Instance List for Fabric : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }


                            for(int iswitch = 0; iswitch < objSwitchList.size(); iswitch++){
                                // The switch index restarts at 0 for every fabric, so the full key
                                // comes from the SAN and fabric indexes plus this one.
                                String switchIndexString = Integer.toString(iswitch);
                                // The cast sits outside the per-switch try blocks. A bad element
                                // ends the whole run through the catch at 604.
                                CIMInstance objSwitchInstance = (CIMInstance) objSwitchList.get(iswitch);
                                LogWriter.log.info("objSwitchInstance --> : " + objSwitchInstance.toString());
                                LogWriter.log.info("objSwitchInstance --> : " + objSwitchInstance.toString());

                                //The _ separates the fabric key and the switch index in the key
                                ArrayList objSwitchFcPortList = new ArrayList();
                                ArrayList objSanProtocolEndPointList = new ArrayList();
                                ArrayList objSanProtocolEndPointUsingSanActiveConnList = new ArrayList();
                                ArrayList objTrunkList = new ArrayList();
                                // Keys join the SAN, fabric and switch positions. SAN 0, fabric 1
                                // and switch 2 give "0_1_2".
                                String sanFabSwitchString = sanFabString  + "_" + switchIndexString ;

                                /**
                                 * ***************** Collecting FcPorts Using Switch *********
                                 */
                                try{
                                    // The port list from this call feeds the protocol endpoint,
                                    // port settings and port capabilities queries at 294, 356 and
                                    // 368.
                                    objSwitchFcPortList = obj.getAllLogicalPortsUsingSwitch(objSwitchInstance,sanFabSwitchString);
                                    LogWriter.log.info("objSwitchFcPortList Size --> : " + objSwitchFcPortList.size());
                                    LogWriter.log.info("objSwitchFcPortList --> : " + objSwitchFcPortList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get the Port Instance List for Switch : " +
                                      objSwitchInstance.getObjectPath(), aoExec);
                                }

                                /**
                                 * ***************** Collecting trunk Using Switch *********
                                 */
								try{
                                    // The trunk list is passed to the trunk port query at 281.
                                    objTrunkList = obj.getAllTrunkForSwitch(objSwitchInstance,sanFabSwitchString);
                                    LogWriter.log.info("objTrunkList Size --> : " + objTrunkList.size());
                                    LogWriter.log.info("objTrunkList --> : " + objTrunkList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get the trunk Instance List for Switch : " +
                                      objSwitchInstance.getObjectPath(), aoExec);
                                }
                                /**
                                 * ***************** Collecting  Ip address Using Switch *********
                                 */

                                try{
                                    ArrayList objIpAddressList = obj.getAllIpAddress(objSwitchInstance,sanFabSwitchString);
                                    LogWriter.log.info("objIpAddressList Size --> : " + objIpAddressList.size());
                                    LogWriter.log.info("objIpAddressList --> : " + objIpAddressList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get IpAddress List for the switch"
                                      +objSwitchInstance.getObjectPath(), aoExec);
                                }
                                

                                /**
                                 * ***************** Collecting FcPorts Using Switch Trunk *********
                                 */
								
								try{
                                    // This step depends on the trunk list from 255 and gets an
                                    // empty list if that call failed.
                                    ArrayList objSwitchFcPortListForTrunk = obj.getAllPortsListForTrunk(objTrunkList,sanFabSwitchString);

                                    LogWriter.log.info("objSwitchFcPortListForTrunk Size --> : " + objSwitchFcPortListForTrunk.size());
                                    LogWriter.log.info("objSwitchFcPortListForTrunk --> : " + objSwitchFcPortListForTrunk.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get the Port Instance List for Switch : " +
                                      objSwitchInstance.getObjectPath(), aoExec);
                                }

                                /**
                                 * ***************** Collecting SanProtocolEndpoint Using SwitchFcPort *********
                                 */
                                try{
                                    // This call reads the logical port list from 243, not the
                                    // trunk ports from 281.
                                    objSanProtocolEndPointList = obj.getAllSANProtocolEndPointsForSwitchFcport(objSwitchFcPortList,sanFabSwitchString);
                                    LogWriter.log.info("objSanProtocolEndPointList Size --> : " + objSanProtocolEndPointList.size());
                                    LogWriter.log.info("objSanProtocolEndPointList --> : " + objSanProtocolEndPointList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get SanProtocolEndPoint List for the Switch"
                                      +objSwitchInstance.getObjectPath(), aoExec);
                                }
                                

                                /**
                                 * ***************** Collecting SanProtocolEndpoint Using SanActiveConn *********
                                 */
                                try{
                                    // This step takes the protocol endpoints found through the
                                    // switch ports and looks them up again through active
                                    // connections. Its result, not the list from 294, is what 320
                                    // and 344 read.
                                    objSanProtocolEndPointUsingSanActiveConnList = obj.getAllSANProtocolEndPointsUsingSANActiveConnection(objSanProtocolEndPointList,sanFabSwitchString);
                                    LogWriter.log.info("objSanProtocolEndPointUsingSanActiveConnList Size --> : " + objSanProtocolEndPointUsingSanActiveConnList.size());
                                    LogWriter.log.info("objSanProtocolEndPointUsingSanActiveConnList --> : " + objSanProtocolEndPointUsingSanActiveConnList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get SanProtocolEndPoint Using SanActiveConnList List for the Switch "
                                      +objSwitchInstance.getObjectPath(), aoExec);
                                }

                                /**
                                 * ***************** Collecting NodeFcPort Using SanProtocolEndpoint *********
                                 */
                                ArrayList objNodeFcPortList = new ArrayList();
                                try{
                                    // The node port list from this call is the input to the node
                                    // query at 332.
                                    objNodeFcPortList = obj.getAllNodeFcPortUsingSANProtocolEndPoints(objSanProtocolEndPointUsingSanActiveConnList,sanFabSwitchString);
                                    LogWriter.log.info("objNodeFcPortList Size --> : " + objNodeFcPortList.size());
                                    LogWriter.log.info("objNodeFcPortList --> : " + objNodeFcPortList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get NodeFcPort List Using SanProtocolEndpoint List for the switch"
                                      +objSwitchInstance.getObjectPath(), aoExec);
                                }

                                /**
                                 * ***************** Collecting Node Using NodeFcPort *********
                                 */
                                try{
                                    ArrayList objNodeList = obj.getAllNodeUsingNodePort(objNodeFcPortList,sanFabSwitchString);
                                    LogWriter.log.info("objNodeList Size --> : " + objNodeList.size());
                                    LogWriter.log.info("objNodeList --> : " + objNodeList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get NodeFcPort List Using SanProtocolEndpoint List for the switch"
                                      +objSwitchInstance.getObjectPath(), aoExec);
                                }

                                /**
                                 * ***************** Collecting SwitchFcport Using SanProtocolEndpoint *********
                                 */
                                try{
                                    // This step reads the active-connection endpoint list from
                                    // 307.
                                    ArrayList objSwitchFcSanProtoPortList = obj.getAllSwitchFcportUsingSANProtocolEndPoints(objSanProtocolEndPointUsingSanActiveConnList,sanFabSwitchString);
                                    LogWriter.log.info("objSwitchFcSanProtoPortList Size --> : " + objSwitchFcSanProtoPortList.size());
                                    LogWriter.log.info("objSwitchFcSanProtoPortList --> : " + objSwitchFcSanProtoPortList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get NodeFcPort List Using SanProtocolEndpoint List for the switch"
                                      +objSwitchInstance.getObjectPath(), aoExec);
                                }

                                /**
                                 * ***************** Collecting SwitchFcportSettings Using SwitchFcPort *********
                                 */
                                try{
                                    ArrayList objSwitchFcPortSettingsList = obj.getAllPortSettingsUsingSwitchFcPort(objSwitchFcPortList,sanFabSwitchString);
                                    LogWriter.log.info("objSwitchFcPortSettingsList Size --> : " + objSwitchFcPortSettingsList.size());
                                    LogWriter.log.info("objSwitchFcPortSettingsList --> : " + objSwitchFcPortSettingsList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get the Port Settings List for Switch : " +
                                      objSwitchInstance.getObjectPath(), aoExec);
                                }

                                /**
                                 * ***************** Collecting port capabilities Using SwitchFcPort *********
                                 */
                                try{
                                    ArrayList objSwitchFcPortCapabilitiesList = obj.getAllPortCapabilitiesUsingSwitchFcPort(objSwitchFcPortList,sanFabSwitchString);
                                    LogWriter.log.info("objSwitchFcPortCapabilitiesList Size --> : " + objSwitchFcPortCapabilitiesList.size());
                                    LogWriter.log.info("objSwitchFcPortCapabilitiesList --> : " + objSwitchFcPortCapabilitiesList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get the Port capabilities List for Switch : " +
                                      objSwitchInstance.getObjectPath(), aoExec);
                                }
                            }


							/**
                             * ***************** Collecting Chassis Using Switch *********
                             */

                            ArrayList objChassisList = new ArrayList();
                            try{
                                // The chassis are collected once per fabric from the whole switch
                                // list, after the switch loop has finished. They are keyed by the
                                // SAN and fabric key only.
                                objChassisList = obj.getAllSwitchInChassis(objSwitchList,sanFabString);
                                LogWriter.log.info("objChassisList Size --> : " + objChassisList.size());
                                LogWriter.log.info("objChassisList --> : " + objChassisList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Chassis List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting Product Using Chassis *********
                             */
                            try{
                                // Only the size and contents are logged, and no later step uses
                                // the product list.
                                ArrayList objProductList = obj.getAllProductForChassis(objChassisList,sanFabString);
                                LogWriter.log.info("objProductList Size --> : " + objProductList.size());
                                LogWriter.log.info("objChassisList --> : " + objProductList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Chassis List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting BladeSlot Using Chassis *********
                             */

                            ArrayList objBladeSlotList = new ArrayList();
                            try{
                                // The blade slot list feeds the blade query at 424, which in turn
                                // feeds the port module query at 439.
                                objBladeSlotList = obj.getAllBladeSlotInChassis(objChassisList,sanFabString);
                                LogWriter.log.info("objBladeSlotList Size --> : " + objBladeSlotList.size());
                                LogWriter.log.info("objBladeSlotList --> : " + objBladeSlotList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Blade slot List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting Blades Using BladeSlot *********
                             */

                            ArrayList objBladeList = new ArrayList();
                            try{
                                objBladeList = obj.getAllBladesInBladeSlot(objBladeSlotList,sanFabString);
                                LogWriter.log.info("objBladeList Size --> : " + objBladeList.size());
                                LogWriter.log.info("objBladeList --> : " + objBladeList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Blade List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }


                            /**
                             * ***************** Collecting PortModule Using Blade *********
                             */

                            ArrayList objPortModuleList = new ArrayList();
                            try{
                                objPortModuleList = obj.getAllPortModuleForBlade(objBladeList,sanFabString);
                                LogWriter.log.info("objPortModuleList Size --> : " + objPortModuleList.size());
                                LogWriter.log.info("objPortModuleList --> : " + objPortModuleList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Blade List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting SwitchFcport Using PortModule *********
                             */

                            try{
                                // The port modules come from the blades at 439, so an empty
                                // chassis or blade result leaves this empty too.
                                ArrayList objSwitchFcportForPortModuleList = obj.getAllSwitchFcportForPortModule(objPortModuleList,sanFabString);
                                LogWriter.log.info("objSwitchFcportForPortModuleList Size --> : " + objSwitchFcportForPortModuleList.size());
                                LogWriter.log.info("objSwitchFcportForPortModuleList --> : " + objSwitchFcportForPortModuleList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Blade List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting PhysicalChassis using Chassis *********
                             */

                            ArrayList objPhysicalChassisComp = new ArrayList();
                            try{
                                // The physical chassis components feed the fan, power supply and
                                // temperature sensor queries at 479, 491 and 503.
                                objPhysicalChassisComp = obj.getAllPhysicalChassisComponentForChassis(objChassisList,sanFabString);
                                LogWriter.log.info("objPhysicalChassisComp Size --> : " + objPhysicalChassisComp.size());
                                LogWriter.log.info("objPhysicalChassisComp --> : " + objPhysicalChassisComp.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the PhysicalChassis List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }


                            /**
                             * ***************** Collecting Fan using physical chassis *********
                             */
                            try{
                                ArrayList objFanCompList = obj.getAllFanForPhysicalChassis(objPhysicalChassisComp,sanFabString);
                                LogWriter.log.info("objFanCompList Size --> : " + objFanCompList.size());
                                LogWriter.log.info("objFanCompList --> : " + objFanCompList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Fan List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting PowerSupply using physical chassis *********
                             */
                            try{
                                ArrayList objPowerSupplyCompList = obj.getAllPowerSupplyForPhysicalChassis(objPhysicalChassisComp,sanFabString);
                                LogWriter.log.info("objPowerSupplyCompList Size --> : " + objPowerSupplyCompList.size());
                                LogWriter.log.info("objPowerSupplyCompList --> : " + objPowerSupplyCompList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the PowerSupply List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting Temp Sensor using physical chassis *********
                             */
                            try{
                                ArrayList objTempSensorList = obj.getAllTempSensorForPhysicalChassis(objPhysicalChassisComp,sanFabString);
                                LogWriter.log.info("objTempSensorList Size --> : " + objTempSensorList.size());
                                LogWriter.log.info("objTempSensorList --> : " + objTempSensorList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Temp Sensor List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting switch settings for the switches of the fabric *********
                             */
                            try{
                                ArrayList objSwitchSettingsList = obj.getAllSwitchSettings(objSwitchList,sanFabString);
                                LogWriter.log.info("objSwitchSettingsList Size --> : " + objSwitchSettingsList.size());
                                LogWriter.log.info("objSwitchSettingsList --> : " + objSwitchSettingsList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the software settings List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting switch capablities for the switches of the fabric ************
                             */
                            try{
                                ArrayList objSwitchCapablitiesList = obj.getAllSwitchCapablities(objSwitchList,sanFabString);
                                LogWriter.log.info("objSwitchCapablitiesList Size --> : " + objSwitchCapablitiesList.size());
                                LogWriter.log.info("objSwitchCapablitiesList --> : " + objSwitchCapablitiesList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the software capablities List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting software identity for the switches of the fabric ********
                             */
                            try{
                                ArrayList objSoftwareIdentityList = obj.getAllSoftwareIdentityForSwitch(objSwitchList,sanFabString);
                                LogWriter.log.info("objSoftwareIdentityList Size --> : " + objSoftwareIdentityList.size());
                                LogWriter.log.info("objSoftwareIdentityList --> : " + objSoftwareIdentityList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the software Identity List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting Physical Switch using objSwitchList ************
                             */


                            ArrayList objPhysicalSwitch = new ArrayList();
                            try{
                                // The physical switches found here are the input to the physical
                                // port query at 568.
                                objPhysicalSwitch = obj.getAllPhysicalSwitchForSwitches(objSwitchList,sanFabString);
                                LogWriter.log.info("objPhysicalSwitch Size --> : " + objPhysicalSwitch.size());
                                LogWriter.log.info("objPhysicalSwitch --> : " + objPhysicalSwitch.toString());
                            }catch(Exception aoExec){
                                // Unlike the other steps, this message carries no object path.
                                LogWriter.log.error("Not able to get the Physical Switch Instance List for Switches : ", aoExec);
                            }


                            /**
                             * ***************** Collecting Physical Switch fcport using the Physical Switch ************
                             */


                            try{
                                ArrayList objPhysicalSwitchFcport = obj.getAllPhysicalPortsUsingSwitch(objPhysicalSwitch,sanFabString);
                                LogWriter.log.info("objPhysicalSwitchFcport Size --> : " + objPhysicalSwitchFcport.size());
                                LogWriter.log.info("objPhysicalSwitchFcport --> : " + objPhysicalSwitchFcport.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Physical Switch Fc port Instance List for Switches : ", aoExec);
                            }

                        }
                    }
                    try{
                        // This runs once for the whole instance after all SANs are walked, keyed
                        // by the instance name instead of an index. It still runs when the SAN
                        // list is empty, as long as getAllSAN did not throw.
                        ArrayList objSwitchFcPortStatsList = obj.getAllSwitchFcPortStats(strInstanceName);
                        LogWriter.log.info("objSwitchFcPortStatsList Size --> : " + objSwitchFcPortStatsList.size());
                        LogWriter.log.info("objSwitchFcPortStatsList --> : " + objSwitchFcPortStatsList.toString());
                    }catch(Exception aoExec){
                        LogWriter.log.error("Not able to get the Fc Port stats List for Switches : " +
                          strInstanceName,aoExec);
                    }

                    try{
                        // This runs once per instance, like the port stats above, and is keyed by
                        // the instance name.
                        ArrayList objSwitchFcPortRateStatsList = obj.getAllSwitchFcPortRateStats(strInstanceName);
                        LogWriter.log.info("objSwitchFcPortRateStatsList Size --> : " + objSwitchFcPortRateStatsList.size());
                        LogWriter.log.info("objSwitchFcPortRateStatsList --> : " + objSwitchFcPortRateStatsList.toString());
                    }catch(Exception aoExec){
                        LogWriter.log.error("Not able to get the Fc Port Rate stats List for Switches: " +
                          strInstanceName,aoExec);
                    }

                    try{
                        // This runs once per instance after the SAN loop and takes the instance
                        // name instead of a per-fabric key.
                        ArrayList objTopologyViewList = obj.getAllTopologyView(strInstanceName);
                        LogWriter.log.info("objTopologyViewList Size --> : " + objTopologyViewList.size());
                        LogWriter.log.info("objTopologyViewList --> : " + objTopologyViewList.toString());
                    }catch(Exception aoExec){
                        LogWriter.log.error("Not able to get the Chassis List for Switches : " +
                          strInstanceName,aoExec);
                    }

                }catch(Exception aoExec){
                    // Exiting here skips the port stats, rate stats and topology calls, and the
                    // timing output. The exit status is 0, the same as a normal finish.
                    LogWriter.log.error("Not able to get the San List", aoExec);
                    System.exit(0);
                }

                long end = System.currentTimeMillis();
                // The division is on longs, so milliseconds are cut to whole seconds before the
                // float widening. For example, 2,750 ms prints as 2.0.
                float timeTaken = (end - start) / 1000L;
                System.out.println("end: " + end);
                System.out.println("Time Taken: " + timeTaken);
            }catch(Exception e){
                e.printStackTrace();
            }
        }catch(Exception e){
        }
    }
}
