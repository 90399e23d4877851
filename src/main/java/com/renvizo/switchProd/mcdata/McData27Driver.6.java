package com.renvizo.switchProd.mcdata;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.switchAdaptor.SwitchDriver;

import java.io.File;
import java.util.ArrayList;
import javax.wbem.cim.CIMInstance;

/**
 * Command-line harness that walks SAN, then fabric, then switch for the host given as the third
 * argument. It logs each collection that the SwitchDriver getters return.
 */
public class McData27Driver implements SwitchDriver
{
	private String userName;
	private String password;
	public static final String separator;
	public static String appHome;

	/**
	 * Expects exactly three arguments: user name, password and host. Any other count prints usage
	 * and exits with status 0 before anything is collected.
	 */
	public static void main(String[] args)
	{
		try {
			// If RENVIZO_HOME is unset, this is null and string concatenation turns the logger path
			// into "null/mbs/conf/...".
			appHome = System.getProperty("RENVIZO_HOME");
		if (args.length != 3) {
			System.out.println("Usage: renvizo.[bat|sh] userName password fileHostName_IP");
			System.out.println("Ex: renvizo.[bat|sh] root <password> 172.16.1.73");
			System.exit(0);
		}

		System.out.println();
		System.out.println();
		System.out.println("Please wait till the data collection completes. This process may take 5 to 10 minutes.");
		System.out.println();
		System.out.println();

		McData27Driver driver = new McData27Driver();
		driver.userName =  args[0];
		driver.password =  args[1];
		// Set before the first collection call and left unchanged for the whole run.
		ValidateUtil.validate = 2;
		LogWriter.init(appHome+"/mbs/conf/systemlogger.xml");
		// The clock starts after the first logger init, so the reported time leaves that setup
		// out.
		long start = System.currentTimeMillis();
		System.out.println("start: " +start);
		// Logger init
		LogWriter.init(System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf" + File.separator + "metadatalogger.xml");
		ArrayList objNodeFcPortList = new ArrayList();
		ArrayList objSanList = new ArrayList();
		try {
			// Runs before any collection call. It uses the same host argument that getAllSAN and
			// the run-wide topology and stats queries receive.
			driver.setInstanceName( args[2]);
			try {
				objSanList =  driver.getAllSAN( args[2]);
				LogWriter.log.info("objSanList Size --> : "+objSanList.size());
				for (int isan = 0; isan < objSanList.size(); ++isan) 
				{
					// The SAN index begins the key passed to every getter below. It is extended
					// per fabric and per switch.
					String sanIndexString = Integer.toString(isan);
					CIMInstance objSanInstance = (CIMInstance)objSanList.get(isan);
					LogWriter.log.info("objSanInstance --> : "+objSanInstance.toString());
					/*Fabric Collection*/
					ArrayList objFabricList = new ArrayList();
					// Each collection step has its own try, so a failure is logged and the walk
					// goes on. A failed step leaves its list empty, and the later steps that read
					// that list then get empty input.
					try {
						objFabricList =  driver.getAllFabricUsingSanInFabric(objSanInstance, sanIndexString);
					} catch (Exception aoExec) {
						LogWriter.log.error("Not able to get the Fabric Instance List for SAN : "+objSanInstance.getObjectPath(), aoExec);
					}
					LogWriter.log.info("objFabricList Size --> : "+objFabricList.size());
					for (int ifab = 0; ifab < objFabricList.size(); ++ifab) {
						/*Switches in SAN*/
						ArrayList objCoreSwitchList = new ArrayList();
						ArrayList objLogicalSwitchList = new ArrayList();
						String fabIndexString = Integer.toString(ifab);
						CIMInstance objFabricInstance = (CIMInstance)objFabricList.get(ifab);
						LogWriter.log.info("objFabricInstance --> : "+ objFabricInstance.toString());

						// Fabric-level key. For example, SAN 0 and fabric 1 give "0_1".
						String sanFabString = sanIndexString + "_" + fabIndexString;

						//FC_ZoneSet given fabricInstance
						ArrayList zoneSetList = new ArrayList();
						ArrayList objZoneList = new ArrayList();
						ArrayList objZoneMemberShipList = new ArrayList();
						try {
							zoneSetList =  driver.getAllZoneSetInFabric(objFabricInstance, sanFabString);
							LogWriter.log.info("zoneSetList Size --> : "+zoneSetList.size());
							LogWriter.log.info("objZoneSetList --> : "+zoneSetList.toString());

						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get ZoneSet List from the fabric"+objFabricInstance.getObjectPath(), aoExec);
						}

						try {
							ArrayList objZoneCapablitiesList =  driver.getAllZoneCapablitiesInFabric(objFabricInstance, sanFabString);
							LogWriter.log.info("objZoneCapablitiesList Size --> : "+objZoneCapablitiesList.size());
							LogWriter.log.info("objZoneCapablitiesList --> : "+objZoneCapablitiesList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get ZoneCapablities from the Fabric "+objFabricInstance.getObjectPath(), aoExec);
						}

						try {
							// If the zone-set call failed, zoneSetList is still the empty list
							// made above, so this step gets empty input.
							objZoneList =  driver.getAllZonesInZoneSet(zoneSetList, sanFabString);
							LogWriter.log.info(" objZoneList Size --> : "+objZoneList.size());
							LogWriter.log.info("objZoneList --> : "+objZoneList.toString());

						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get zoneList List uisng zoneSet from the Fabric"+objFabricInstance.getObjectPath(), aoExec);
						}

						try {
							objZoneMemberShipList =  driver.getAllZonesMemberShipSettingData(objZoneList,sanFabString);
							LogWriter.log.info(" objZoneMemberShipList Size --> : "+objZoneMemberShipList.size());
							LogWriter.log.info("objZoneMemberShipList --> : "+objZoneMemberShipList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get ZoneMemberShip using zone List from the fabric: "+objFabricInstance.getObjectPath(), aoExec);
						}

						try {
							ArrayList objZoneAliasList =  driver.getAllZonesAlias(objZoneMemberShipList, sanFabString);
							LogWriter.log.info(" objZoneAliasList Size --> : "+objZoneAliasList.size());
							LogWriter.log.info("objZoneAliasList --> : "+objZoneAliasList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get ZoneAlias using zoneMemberShip List from the fabric: "+objFabricInstance.getObjectPath(), aoExec);
						}

						// Built from zones directly, separate from the membership-based alias call
						// above. Its result feeds the zone-member lookup below.
						ArrayList objZoneAliasUsingZoneList = new ArrayList();
						try {
							objZoneAliasUsingZoneList =  driver.getAllZonesAliasUsingZone(objZoneList, sanFabString);
							LogWriter.log.info("objZoneAliasUsingZoneList Size --> : "+objZoneAliasUsingZoneList.size());
							LogWriter.log.info("objZoneAliasUsingZoneList --> : "+objZoneAliasUsingZoneList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get ZoneAlias using zone list from the fabric: "+objFabricInstance.getObjectPath(), aoExec);
						}

						try {
							ArrayList objZoneMemberUsingZoneAliasList =  driver.getAllZonesMembersUsingZoneAlias(objZoneAliasUsingZoneList, sanFabString);
							LogWriter.log.info("objZoneMemberUsingZoneAliasList Size --> : "+objZoneMemberUsingZoneAliasList.size());
							LogWriter.log.info("objZoneMemberUsingZoneAliasList --> : "+objZoneMemberUsingZoneAliasList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get ZoneMember using zone Alias from the fabric: "+objFabricInstance.getObjectPath(), aoExec);
						}

						/*Switch Collection*/
						ArrayList objSwitchList = new ArrayList();
						try {
							objSwitchList =  driver.getAllSwitchUsingFabric(objFabricInstance, sanFabString);
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the Switch Instance List for Fabric : "+objFabricInstance.getObjectPath(), aoExec);
						}
						LogWriter.log.info(" objSwitchList Size --> : "+objSwitchList.size());
						// Running totals over all switches of this fabric. They are reset for each
						// fabric and logged once after the switch loop. A total grows only when
						// its call returns without throwing.
						int iTotalFcPorts = 0;
						int iSanprotocolendPoints = 0;
						int iSanProtoSwitchActiveConnection = 0;
						int iSanProtoNodeActiveConnection = 0;
						int iNodeFcport = 0;
						int iNodeList = 0;
						// Despite its name, this total adds up the sizes of the port-settings
						// lists.
						int switchFcportusingSanProto = 0;
						for (int iswitch = 0; iswitch < objSwitchList.size(); ++iswitch) 
						{
							String switchIndexString = Integer.toString(iswitch);
							CIMInstance objSwitchInstance = (CIMInstance)objSwitchList.get(iswitch);
							LogWriter.log.info("objSwitchInstance --> : "+objSwitchInstance.toString());
							LogWriter.log.info("objSwitchInstance --> : "+objSwitchInstance.toString());
							ArrayList objSwitchFcPortList  = new ArrayList();

							ArrayList objSanProtocolEndPointList  = new ArrayList();
							ArrayList objSanProtocolEndPointUsingSwitchActiveConnList = new ArrayList();
							ArrayList objSanProtocolEndPointUsingNodeActiveConnList = new ArrayList();
																	ArrayList objSwitchFcSanProtoPortList  = new ArrayList();

							// Switch-level key. For example, SAN 0, fabric 1 and switch 2 give
							// "0_1_2".
							String sanFabSwitchString = sanFabString + "_" + switchIndexString;
							try {
								objSwitchFcPortList =  driver.getAllLogicalPortsUsingSwitch(objSwitchInstance, sanFabSwitchString);
								LogWriter.log.info(" objSwitchFcPortList Size --> : "+objSwitchFcPortList.size());
								LogWriter.log.info("objSwitchFcPortList --> : "+objSwitchFcPortList.toString());
						iTotalFcPorts+=objSwitchFcPortList.size();
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get the Port Instance List for Switch : "+objSwitchInstance.getObjectPath(), aoExec);
							}

							try {
								// The endpoint list feeds both active-connection lookups below. If
								// this call fails, both of them get an empty list.
								objSanProtocolEndPointList =  driver.getAllSANProtocolEndPointsForSwitchFcport(objSwitchFcPortList, sanFabSwitchString);
								LogWriter.log.info("objSanProtocolEndPointList Size --> : "+objSanProtocolEndPointList.size());
								LogWriter.log.info("objSanProtocolEndPointList --> : "+objSanProtocolEndPointList.toString());
                        iSanprotocolendPoints+=objSanProtocolEndPointList.size();
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get SanProtocolEndPoint List for the Switch"+objSwitchInstance.getObjectPath(), aoExec);
							}

							try {
								objSanProtocolEndPointUsingSwitchActiveConnList =  driver.getAllSANProtocolEndPointsUsingSwitchActiveConnection(objSanProtocolEndPointList, sanFabSwitchString);
								LogWriter.log.info(" objSanProtocolEndPointUsingSwitchActiveConnList Size --> : "+objSanProtocolEndPointUsingSwitchActiveConnList.size());
								LogWriter.log.info("objSanProtocolEndPointUsingSwitchActiveConnList --> : "+objSanProtocolEndPointUsingSwitchActiveConnList.toString());
							iSanProtoSwitchActiveConnection+=objSanProtocolEndPointUsingSwitchActiveConnList.size();
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get SanProtocolEndPoint Using SwitchActiveConnList List for the Switch "+objSwitchInstance.getObjectPath(), aoExec);
							}

							try {
								objSanProtocolEndPointUsingNodeActiveConnList =  driver.getAllNodeActiveConnectionUsingSANProtocolEndPoints(objSanProtocolEndPointList, sanFabSwitchString);
								LogWriter.log.info(" objSanProtocolEndPointUsingNodeActiveConnList Size --> : "+objSanProtocolEndPointUsingNodeActiveConnList.size());
								LogWriter.log.info("objSanProtocolEndPointUsingNodeActiveConnList --> : "+objSanProtocolEndPointUsingNodeActiveConnList.toString());
								iSanProtoNodeActiveConnection+=objSanProtocolEndPointUsingNodeActiveConnList.size();
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get SanProtocolEndPoint Using NodeActiveConnList List for the Switch "+objSwitchInstance.getObjectPath(), aoExec);
							}

							try {
								// Consumes the node-side active connections gathered just above.
								objNodeFcPortList =  driver.getAllNodeFcPortUsingNodeActiveConnection(objSanProtocolEndPointUsingNodeActiveConnList, sanFabSwitchString);
								LogWriter.log.info(" objNodeFcPortList Size --> : "+objNodeFcPortList.size());
								LogWriter.log.info("objNodeFcPortList --> : "+objNodeFcPortList.toString());
							iNodeFcport+=objNodeFcPortList.size();
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get NodeFcPort List Using SanProtocolEndpoint List for the switch"+objSwitchInstance.getObjectPath(), aoExec);
							}

							try {
								ArrayList objNodeList =  driver.getAllNodeUsingNodePort(objNodeFcPortList, sanFabSwitchString);
								LogWriter.log.info(" objNodeListSize --> : "+objNodeList.size());
								LogWriter.log.info("objNodeList --> : "+objNodeList.toString());
							iNodeList+=objNodeList.size();
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get NodeFcPort List Using SanProtocolEndpoint List for the switch"+objSwitchInstance.getObjectPath(), aoExec);
							}

							try {
								// Consumes the switch-side active connections, not the raw
								// endpoint list.
								objSwitchFcSanProtoPortList =  driver.getAllSwitchFcportUsingSANProtocolEndPoints(objSanProtocolEndPointUsingSwitchActiveConnList, sanFabSwitchString);
								LogWriter.log.info("objSwitchFcSanProtoPortList Size --> : "+objSwitchFcSanProtoPortList.size());
								LogWriter.log.info("objSwitchFcSanProtoPortList --> : "+objSwitchFcSanProtoPortList.toString());
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get NodeFcPort List Using SanProtocolEndpoint List for the switch"+objSwitchInstance.getObjectPath(), aoExec);
							}


							try {
								// Settings and capabilities both start from this switch's own port
								// list. That list is empty if the port call failed.
								ArrayList objSwitchFcPortSettingsList =  driver.getAllSwitchFcPortSettings(objSwitchFcPortList, sanFabSwitchString);
								LogWriter.log.info("objSwitchFcPortSettingsList Size --> : "+objSwitchFcPortSettingsList.size());
								LogWriter.log.info("objSwitchFcPortSettingsList --> : "+objSwitchFcPortSettingsList.toString());
						switchFcportusingSanProto+=objSwitchFcPortSettingsList.size();
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get the Port Settings List for Switch : "+objSwitchInstance.getObjectPath(), aoExec);
							}

							try {
								ArrayList objSwitchFcPortCapabilitiesList =  driver.getAllSwitchFcPortCapablities(objSwitchFcPortList, sanFabSwitchString);
                                LogWriter.log.info("objSwitchFcPortCapabilitiesList --> : "+objSwitchFcPortCapabilitiesList.toString());
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get the Port capabilities List for Switch : "+objSwitchInstance.getObjectPath(), aoExec);
							}

							try {
								ArrayList objPhysicalSwitch =  driver.getPhysicalSwitchForSwitch(objSwitchInstance, sanFabSwitchString);
								// The core list takes the physical switches before the empty
								// check. So a switch with no physical switch is added to the
								// logical list only, never to the core list. Every switch lands in
								// exactly one of the two.
								objCoreSwitchList.addAll(objPhysicalSwitch);

								// No physical switch found: treat the switch itself as a logical switch
								if (objPhysicalSwitch.size()==0) {
									// Always logs 0, because it runs before the switch itself is
									// added.
									LogWriter.log.info(" Added logical switch to PhysicalSwitch --> : "+objPhysicalSwitch.size());
									objPhysicalSwitch.add(objSwitchInstance);
									objLogicalSwitchList.add(objSwitchInstance);
								}
								LogWriter.log.info(" objPhysicalSwitch Size --> : "+objPhysicalSwitch.size());
								LogWriter.log.info("objPhysicalSwitch --> : "+objPhysicalSwitch.toString());
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get the Physical Switch Instance List for Switches : ", aoExec);
							}
						}
						// Switch loop is done. objCoreSwitchList and objLogicalSwitchList are now
						// complete for this fabric, and the steps below rely on that.
						LogWriter.log.info(" iTotalFcPorts  --> : "+iTotalFcPorts);
						LogWriter.log.info(" iSanprotocolendPoints  --> : "+iSanprotocolendPoints);
						LogWriter.log.info(" iSanProtoSwitchActiveConnection  --> : "+iSanProtoSwitchActiveConnection);
						LogWriter.log.info(" iSanProtoNodeActiveConnection  --> : "+iSanProtoNodeActiveConnection);
						LogWriter.log.info(" iNodeFcport  --> : "+iNodeFcport);
						LogWriter.log.info(" iNodeList  --> : "+iNodeList);
						LogWriter.log.info(" switchFcportusingSanProto  --> : "+switchFcportusingSanProto);
						
						
						
						/*Physical Switch*/
						ArrayList objPhysicalSwitch = new ArrayList();
						try {
							// One call over every switch of the fabric, separate from the
							// per-switch lookup in the loop. Its result feeds the
							// software-identity call right after.
							objPhysicalSwitch =  driver.getAllPhysicalSwitchForSwitches(objSwitchList, sanFabString);
							LogWriter.log.info(" objPhysicalSwitch Size --> : "+objPhysicalSwitch.size());
							LogWriter.log.info("objPhysicalSwitch --> : "+objPhysicalSwitch.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the Physical Switch Instance List for Switches : ", aoExec);
						}

						/*Software Identity*/
						try {
							ArrayList objSoftwareIdentityForCoreList =  driver.getAllSoftwareIdentityForCoreSwitch(objPhysicalSwitch, sanFabString);
							LogWriter.log.info("objSoftwareIdentityForCoreList Size --> : "+objSoftwareIdentityForCoreList.size());
							LogWriter.log.info("objSoftwareIdentityForCoreList --> : "+objSoftwareIdentityForCoreList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the software Identity List for Switches : "+objFabricInstance.getObjectPath(), aoExec);
						}

						/*Switch Chassis Collection*/
						ArrayList objSwitchPkgList = new ArrayList();
						try {
							// Chassis for the switches found in this fabric. Core-switch chassis
							// are collected next and then merged in.
							objSwitchPkgList =  driver.getAllSwitchInChassis(objSwitchList, sanFabString);
							LogWriter.log.info(" objSwitchPkgList Size --> : "+objSwitchPkgList.size());
							LogWriter.log.info("objSwitchPkgList --> : "+objSwitchPkgList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the  Switch package for Switches : ", aoExec);
						}

						/*Core Switch Chassis Collection*/
						ArrayList objCoreSwitchPkgList = new ArrayList();
						try {
							objCoreSwitchPkgList =  driver.getAllCoreSwitchInChassis(objCoreSwitchList, sanFabString);
							LogWriter.log.info(" objCoreSwitchPkgList Size --> : "+objCoreSwitchPkgList.size());
							LogWriter.log.info("objCoreSwitchPkgList --> : "+objCoreSwitchPkgList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the  Switch package for Switches : ", aoExec);
						}
						LogWriter.log.info("Size Before Adding objSwitchPkgList --> : "+objSwitchPkgList.size());
						// Appends the core-switch chassis so that the product, FRU and blade-slot
						// queries below cover both kinds of chassis. The size logs before and
						// after show how many were added.
						objSwitchPkgList.addAll(objCoreSwitchPkgList);
						
						LogWriter.log.info("Size After Adding objSwitchPkgList --> : "+objSwitchPkgList.size());
						/*Product*/
						try {
							ArrayList objProductList =  driver.getAllProductForChassis(objSwitchPkgList, sanFabString);
							LogWriter.log.info("objProductList Size --> : "+objProductList.size());
							LogWriter.log.info("objProductList --> : "+objProductList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the product for switches : ", aoExec);
						}

						try{
							ArrayList objOtherFruList = driver.getAllPhysicalChassisComponentForChassis(objSwitchPkgList, sanFabString);
							LogWriter.log.info(" objOtherFruList Size --> : "+objOtherFruList.size());
							LogWriter.log.info("objOtherFruList --> : "+objOtherFruList.toString());
						}catch(Exception aoExec){
							LogWriter.log.error("Not able to get the other Fru package for chassis : ", aoExec);
						}


						/*Blade*/
						/*Blade Slot*/
						ArrayList objBladeSlotList = new ArrayList();
						// Blade data is a chain: slots in the merged chassis list, then blades in
						// those slots, then FC ports on those blades. A failure leaves the next
						// step with empty input.
						try {
							objBladeSlotList =  driver.getAllBladeSlotInChassis(objSwitchPkgList, sanFabString);
							LogWriter.log.info(" objBladeSlotList Size --> : "+objBladeSlotList.size());
							LogWriter.log.info("objBladeSlotList --> : "+objBladeSlotList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the Blade slot in chassis : ", aoExec);
						}

						/*Blade in slot*/
						ArrayList objBladeList = new ArrayList();
						try {
							objBladeList =  driver.getAllBladesInBladeSlot(objBladeSlotList, sanFabString);
							LogWriter.log.info(" objBladeList Size --> : "+objBladeList.size());
							LogWriter.log.info("objBladeList --> : "+objBladeList.toString());
						} catch (Exception aoExec) {
                            LogWriter.log.error("Not able to get the Blade object for the Blade slot : ", aoExec);
						}

						/*Blade Physical Fc Ports -- Local Port*/
						try {
                            ArrayList objSwitchFcPortForBladeList = driver.getAllSwitchFcportForPortModule(objBladeList, sanFabString);
							LogWriter.log.info(" objSwitchFcPortForBladeList Size --> : "+objSwitchFcPortForBladeList.size());
							LogWriter.log.info("objSwitchFcPortForBladeList --> : "+objSwitchFcPortForBladeList.toString());
                        } catch (Exception aoExec) {
                            LogWriter.log.error("Not able to get the Blade object for the Blade slot : ", aoExec);
						}
						try {
							ArrayList objSwitchSettingsList = driver.getAllSwitchSettings(objSwitchList, sanFabString);
							LogWriter.log.info("objSwitchSettingsList  Size --> : "+objSwitchSettingsList.size());
							LogWriter.log.info("objSwitchSettingsList --> : "+objSwitchSettingsList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the software settings List for Switches : "+objFabricInstance.getObjectPath(), aoExec);
						}

						/*Switch capabilities*/
						try {
							ArrayList objSwitchCapablitiesList = driver.getAllSwitchCapablities(objSwitchList, sanFabString);
							LogWriter.log.info(" objSwitchCapablitiesList Size --> : "+objSwitchCapablitiesList.size());
							LogWriter.log.info("objSwitchCapablitiesList --> : "+objSwitchCapablitiesList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the software capabilities List for Switches : "+objFabricInstance.getObjectPath(), aoExec);
						}
						/*Software Identity for Switches*/
						try {
							// Only switches that had no physical switch reach this call and the
							// logical IP call. Physical (core) switches go through the two core
							// calls below instead.
							ArrayList objLogicalSoftwareIdentityList = driver.getAllSoftwareIdentityForSwitch(
									objLogicalSwitchList, sanFabString);
							LogWriter.log.info("objLogicalSoftwareIdentityList Size --> : "+objLogicalSoftwareIdentityList.size());
							LogWriter.log.info("objLogicalSoftwareIdentityList --> : "+objLogicalSoftwareIdentityList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the logical software Identity List for Switches : "+objFabricInstance.getObjectPath(), aoExec);
						}

						/*IP Address on the logical Switches*/
						try {
							ArrayList objLogicalIpAddressList = driver.getAllIpAddress(objLogicalSwitchList, sanFabString);
							LogWriter.log.info("objLogicalIpAddressList Size --> : "+objLogicalIpAddressList.size());
							LogWriter.log.info("objLogicalIpAddressList --> : "+objLogicalIpAddressList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the logical Ip Address for Switches : "+objFabricInstance.getObjectPath(), aoExec);
						}

						/*Software Identity For core*/
						try {
							// Called a second time with the core list built in the switch loop.
							// The earlier call used the fabric-wide physical-switch result
							// instead.
							ArrayList objCoreSoftwareIdentityList = driver.getAllSoftwareIdentityForCoreSwitch(
									objCoreSwitchList, sanFabString);
							LogWriter.log.info("objCoreSoftwareIdentityList Size --> : "+objCoreSoftwareIdentityList.size());
							LogWriter.log.info("objCoreSoftwareIdentityList --> : "+objCoreSoftwareIdentityList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the core software Identity List for Switches : "+objFabricInstance.getObjectPath(), aoExec);
						}

						/*IP Address on the core Switches*/
						try {
							ArrayList objCoreIpAddressList = driver.getAllIpAddressForCoreSwitch(objCoreSwitchList, sanFabString);
							LogWriter.log.info("objCoreIpAddressList Size --> : "+objCoreIpAddressList.size());
							LogWriter.log.info("objCoreIpAddressList --> : "+objCoreIpAddressList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the Ip Address for core Switches : "+objFabricInstance.getObjectPath(), aoExec);
						}
					}
				}
				/*Topology View*/
				try {
					// Topology and stats run once per run, after all SANs are walked. They are
					// keyed by the host argument, not by SAN or fabric.
					ArrayList objTopologyViewList = driver.getAllTopologyView(args[2]);
					LogWriter.log.info(" objTopologyViewList Size --> : "+objTopologyViewList.size());
					LogWriter.log.info("objTopologyViewList --> : "+objTopologyViewList.toString());
				} catch (Exception aoExec) {
					LogWriter.log.error("Not able to get the Chassis List for Switches : ", aoExec);
				}

				/*Stats:*/
				try {
					// Errors here and in the rate-stats call are logged as text only, with no
					// stack trace attached.
					ArrayList objSwitchFcPortStatsList =  driver.getAllSwitchFcPortStats(args[2]);
					LogWriter.log.info(" objSwitchFcPortStatsList Size --> : "+objSwitchFcPortStatsList.size());
					LogWriter.log.info("objSwitchFcPortStatsList --> : "+objSwitchFcPortStatsList.toString());
				} catch (Exception aoExec) {
					LogWriter.log.error("Not able to get the SwitchFcPort Stats Instances List for McData SMI Agent "+aoExec);
				}

				/*RateStats:*/
				try {
					ArrayList objSwitchFcPortRateStatsList = driver.getAllSwitchFcPortRateStats(args[2]);
					LogWriter.log.info("objSwitchFcPortRateStatsList Size --> : "+objSwitchFcPortRateStatsList.size());
					LogWriter.log.info("objSwitchFcPortRateStatsList --> : "+objSwitchFcPortRateStatsList.toString());
				} catch (Exception aoExec) {
					LogWriter.log.error("Not able to get the SwitchFcPort Rate Stats Instances List for McData SMI Agent : "+aoExec);
				}

			}catch (Exception aoExec) {
				LogWriter.log.error("Not able to get the San List", aoExec);
				System.exit(0);
			}

			// Elapsed time covers everything from just after the first logger init to the end of
			// the collection walk.
			long end = System.currentTimeMillis();
			float timeTaken = ((end - start) / 1000);
			System.out.println("end: "+end);
			System.out.println("Time Taken: "+timeTaken);
		} catch (Exception aoExec) {
		}
		} catch (Exception aoExec) {
		}
	}

}
