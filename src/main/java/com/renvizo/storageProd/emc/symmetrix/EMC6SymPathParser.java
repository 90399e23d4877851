/*
 * Turns Symmetrix masking data into EMC6SymPath records that link an HBA port WWN, an array port
 * WWN, a device number and a LUN. getSymmetrixPathList picks the source by microcode number. Below
 * 5874 it runs symmaskdb, loads LUN offsets and converts pipe-joined path strings one at a time.
 * For all other versions it runs symaccess and expands each view's ports, initiators and devices.
 * The maps passed to the constructor are read throughout, while objAllocatedLunMap and
 * objOffSetMap are filled during a run, so their contents depend on getSymmetrixPathList having
 * run first.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.util.LogWriter;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class EMC6SymPathParser {
    private String commandHome = null;
    private String strSymId = null;
    private String strMicroCodeVersion = null;
    /**
     * Keyed by "symId|portName|portId" and gives the array port WWN; the constructor replaces this
     * empty map with the caller's map.
     */
    HashMap objDirectorPortToArrayPortWWNMap = new HashMap();
    /**
     * Gives a hex LUN number as text; the legacy conversion keys it by
     * symId|portName|portId|fourth path token, the symaccess conversion by
     * symId|viewPort|deviceName.
     */
    HashMap objLunToDeviceMap = new HashMap();
    /**
     * Used only in the legacy branch, where it is handed to EMC6SymParserUtil.getPath.
     */
    HashMap objPortToVCMMap = new HashMap();
    /**
     * Records each device seen as "symId|device", with the same string as value, so repeats
     * overwrite one entry instead of adding duplicates.
     */
    HashMap objAllocatedLunMap = new HashMap();
    /**
     * Maps port|portId|HBA WWN|fourth path token to an Integer offset that is subtracted from the
     * host LUN; it stays empty until getSymmetrixPathList loads it, so a legacy conversion made
     * before that subtracts nothing.
     */
    HashMap objOffSetMap = new HashMap();
    ArrayList hostInfoList = new ArrayList();    
    private HashMap<String,String> addEnvVars=null;
    
    /**
     * The given maps are stored by reference, not copied, so entries the caller adds later are
     * seen here and the reverse.
     */
    public EMC6SymPathParser(String commandHome, String strSymid, HashMap objDirectorPortToArrayPortWWN,
                             HashMap objLunToDeviceMap, HashMap objPortToVCMMap, String strMicroCodeVersion, HashMap<String,String> addEnvVars) {
        this.commandHome = commandHome;
        this.strSymId = strSymid;
        this.objDirectorPortToArrayPortWWNMap = objDirectorPortToArrayPortWWN;
        this.objLunToDeviceMap = objLunToDeviceMap;
        this.objPortToVCMMap = objPortToVCMMap;
        this.strMicroCodeVersion = strMicroCodeVersion;
        this.addEnvVars=addEnvVars;
    }

    /**
     * Returns a one-element array holding the legacy listing command; String.valueOf turns a null
     * home into the literal text "null" at the start.
     */
    public String[] getCommand() {
        String[] aCommand = new String[1];

        StringBuilder command = new StringBuilder(String.valueOf(commandHome));
        command.append(File.separator).append("symmaskdb");
        command.append(" -sid ").append(strSymId);
        command.append(" list database");
        aCommand[0] = command.toString();

        return aCommand;
    }

    public String getOffsetCommand() {
        // <commandHome>/symmaskdb -sid <id> database list -v
        StringBuilder command = new StringBuilder(String.valueOf(commandHome));
        command.append(File.separator).append("symmaskdb");
        command.append(" -sid ").append(strSymId);
        command.append(" database list -v");
        return command.toString();
    }

    public String getSymAccessCommand() {
        // <commandHome>/symaccess -sid <id> list view -v -detail
        StringBuilder command = new StringBuilder(String.valueOf(commandHome));
        command.append(File.separator).append("symaccess");
        command.append(" -sid ").append(strSymId);
        command.append(" list view -v -detail");
        return command.toString();
    }

    public ArrayList getSymmetrixPathList() throws Exception {
        ArrayList objSymmetrixPathList = new ArrayList();
        EMC6SymPath objEMC6SymPath = null;
        // Throws NumberFormatException when the stored microcode version is not a plain decimal
        // integer.
        int iMicroCodeNumber = Integer.parseInt(this.strMicroCodeVersion);
        // Versions below 5874 read the symmaskdb database listing; every other version reads
        // symaccess views.
        if (iMicroCodeNumber < 5874) {
            String[] objCommand = getCommand();
            String strCommand = objCommand[0];
            HashMap objHashMap = new HashMap();
            // Only the keys of the returned map are used below, each a pipe-joined path string;
            // objAllocatedLunMap is handed to this call as well.
            HashMap objPathMap = EMC6SymParserUtil.getPath(strCommand, objPortToVCMMap, objAllocatedLunMap,addEnvVars);
            // Offsets must be in the field before the loop, because getEMC6SymPath(String,
            // HashMap) reads objOffSetMap rather than taking it as an argument.
            objOffSetMap = getOffsetMap();
            Iterator objPathMapIter = objPathMap.keySet().iterator();

            while (objPathMapIter.hasNext()) {
                String strPath = (String) objPathMapIter.next();
                String s = (String) objPathMap.get(strPath);
                objEMC6SymPath = getEMC6SymPath(strPath, objHashMap);
                // A path that lacks an array port WWN or a LUN entry comes back null and is left
                // out of the result.
                if (objEMC6SymPath != null) {
                    objSymmetrixPathList.add(objEMC6SymPath);
                }
            }
        } else {
            ArrayList objPathMapList = null;
            ArrayList objEMC6SymPathList = null;
            String strCommand = getSymAccessCommand();
            UserConfigurableParam uc = UserConfigurableParam.getInstance();
            String vmax_include_all_maskingviews = uc.getValue("EMC_VMAX_INCLUDE_ALL_MASKINGVIEWS");
            LogWriter.log.info("Value of advanced parameter:EMC_VMAX_INCLUDE_ALL_MASKINGVIEWS is "
                    + vmax_include_all_maskingviews);
            // Only the exact, case-sensitive value "Y" selects the variant that merges extra
            // devices into each view; any other value, including null, takes the plain conversion.
            if ("Y".equals(vmax_include_all_maskingviews)) {
                Map<String, List> viewNameToDevicesMapping = new HashMap<String, List>();
                LogWriter.log
                        .debug("Advanced Parameter to include all the instances of masking view from the o/p of command symaccess list view detail is set.");
                objPathMapList = EMC6SymParserUtil.getEMCSymAccessPath(strCommand, addEnvVars, viewNameToDevicesMapping);
                objEMC6SymPathList = getEMC6SymPath(objPathMapList, viewNameToDevicesMapping);
            } else {
                LogWriter.log
                        .debug("Advanced Parameter to include all the instances of masking view from the o/p of command symaccess list view detail is NOT set.");
                objPathMapList = EMC6SymParserUtil.getEMCSymAccessPath(strCommand,addEnvVars);
                objEMC6SymPathList = getEMC6SymPath(objPathMapList);
            }
            // Both conversion overloads always return a list, empty when there are no views, so
            // addAll never receives null here.
            objSymmetrixPathList.addAll(objEMC6SymPathList);

        }

        return objSymmetrixPathList;
    }

    public HashMap getOffsetMap() throws Exception {
        // The local variable shadows the field, so this method never updates objOffSetMap itself;
        // the caller must assign the returned map, as getSymmetrixPathList does.
        HashMap objOffSetMap = null;
        String strCommand = getOffsetCommand();
        objOffSetMap = EMC6SymParserUtil.getLunOffset(strCommand, addEnvVars);
        return objOffSetMap;
    }

    /**
     * Converts one legacy path string and returns null when either the array port WWN lookup or
     * the LUN lookup finds nothing.
     */
    public EMC6SymPath getEMC6SymPath(String strPath, HashMap objHashMap) {
        LogWriter.log.debug("strPath" + strPath);
        EMC6SymPath objEMC6SymPath = null;

        // Shadows the field, so the keys built below use the Symmetrix id carried in the path
        // string rather than the one given to the constructor.
        String strSymId = null;
        String strPortName = null;
        String portId = null;
        String strLunId = null;
        String strHbaPortWWN = null;
        String strUniquePortKey = null;
        String strArrayPortWWN = null;
        String stroffsetKey = null;

        // The path needs at least seven pipe-separated tokens: symId, port name, port id, a hex
        // number, HBA WWN and two fields that are read and ignored; fewer tokens throw
        // NoSuchElementException.
        StringTokenizer objTokens = new StringTokenizer(strPath, "|");
        strSymId = objTokens.nextToken();
        strPortName = objTokens.nextToken();
        portId = objTokens.nextToken();
        strLunId = objTokens.nextToken();
        strHbaPortWWN = objTokens.nextToken();
        objTokens.nextToken();
        objTokens.nextToken();

        // The port key has no LUN part, and the offset key drops the Symmetrix id and puts the HBA
        // WWN before the hex number, so offset entries only match if they use that exact order.
        strUniquePortKey = strSymId + "|" + strPortName + "|" + portId;
        // get key for offset
        stroffsetKey = strPortName + "|" + portId + "|" + strHbaPortWWN + "|" + strLunId;
        strArrayPortWWN = (String) objDirectorPortToArrayPortWWNMap.get(strUniquePortKey);
        String strUniqueLunKey = strSymId + "|" + strPortName + "|" + portId + "|" + strLunId;
        String lunNbr = (String) objLunToDeviceMap.get(strUniqueLunKey);
        if (lunNbr != null && strArrayPortWWN != null) {
            // The looked-up LUN is hex: "1A" (26) with an offset of 16 gives host LUN 10, and with
            // no offset entry it stays 26.
            int iLunNbr = Integer.parseInt(lunNbr, 16);
            if (objOffSetMap.containsKey(stroffsetKey)) {
                int offsetValue = (Integer) objOffSetMap.get(stroffsetKey);
                iLunNbr = iLunNbr - offsetValue;
            }
            // The fourth path token, not the looked-up value, becomes the device number: "00B3"
            // gives 179, which is also stored as both key and value in objHashMap.
            int iDeviceNbr = Integer.parseInt(strLunId, 16);
            objHashMap.put(iDeviceNbr, iDeviceNbr);
            String StorageGroupName = strSymId + "_" + strPortName + "_" + portId + "_StorageGroup";
            String StorageGroupID = strSymId + "|" + strPortName + "|" + portId;
            // Object id shape is "<sym>_<port>_<portId>_StorageGroup|<hba>|<arrayWWN>|<device in
            // decimal>", and the group id keeps the pipe form of the same port.
            String strObjectId = StorageGroupName + "|" + strHbaPortWWN + "|" + strArrayPortWWN + "|" + iDeviceNbr;
            objEMC6SymPath = new EMC6SymPath();
            objEMC6SymPath.setArrayPortwwn(strArrayPortWWN);
            objEMC6SymPath.setHBAPortWWN(strHbaPortWWN);
            objEMC6SymPath.setDevNum(iDeviceNbr);
            objEMC6SymPath.setLun(iLunNbr);
            objEMC6SymPath.setObjectID(strObjectId);
            objEMC6SymPath.setStrStorageGroupID(StorageGroupID);
        } else {
            LogWriter.log.info("Path got not added ----> " + strPath);
        }
        return objEMC6SymPath;
    }

    /**
     * Builds one path for each view port, initiator and device whose own port matches that view
     * port; a null or empty view list gives an empty result.
     */
    public ArrayList getEMC6SymPath(ArrayList objPathMapList) {

        EMC71SymViewInfo objEMC71SymViewInfo = null;
        ArrayList objEMC6PathList = new ArrayList();

        if (objPathMapList != null && objPathMapList.size() > 0) {
            for (int i = 0; i < objPathMapList.size(); i++) {

                objEMC71SymViewInfo = (EMC71SymViewInfo) objPathMapList.get(i);
                String strViewName = null;
                ArrayList objInitators = null;
                ArrayList objPortInfo = null;
                ArrayList objDeviceInfo = null;

                String strHbaPortWWN = null;
                String strUniquePortKey = null;
                String strArrayPortWWN = null;
                String strObjectId = null;
                String StorageGroupName = null;
                String StorageGroupID = null;

                objInitators = objEMC71SymViewInfo.getInitiators();
                objPortInfo = objEMC71SymViewInfo.getPortInfo();
                objDeviceInfo = objEMC71SymViewInfo.getDevice();
                String strUniquePort = null;

                String objport = null;
                String objDevice = null;
                if (objPortInfo != null && objPortInfo.size() > 0) {
                    for (int j = 0; j < objPortInfo.size(); j++) {
                        objport = (String) objPortInfo.get(j);
                        // View ports use ":" while the WWN and LUN maps use "|", so "FA-7E:0"
                        // becomes the key "<sym>|FA-7E|0".
                        objport = objport.replaceAll(":", "|");
                        strUniquePortKey = strSymId + "|" + objport;
                        // There is no null check here: when a port has no WWN entry, the paths
                        // built for it still carry a null array WWN.
                        strArrayPortWWN = (String) objDirectorPortToArrayPortWWNMap.get(strUniquePortKey);
                        if (objInitators != null && objInitators.size() > 0) {
                            for (int k = 0; k < objInitators.size(); k++) {
                                strHbaPortWWN = (String) objInitators.get(k);

                                if (objDeviceInfo != null && objDeviceInfo.size() > 0) {
                                    for (int m = 0; m < objDeviceInfo.size(); m++) {
                                        objDevice = (String) objDeviceInfo.get(m);
                                        // Each device entry needs at least three pipe-separated
                                        // tokens (device name, hex LUN, port name); fewer throw
                                        // NoSuchElementException.
                                        StringTokenizer objInnerTokens = new StringTokenizer(objDevice, "|");
                                        String objDeviceName = objInnerTokens.nextToken();
                                        // The device is recorded before the port check below, so
                                        // every device of the view lands in objAllocatedLunMap
                                        // even when no path is built for it.
                                        objDeviceName = objDeviceName.trim();
                                        // put in the objAllocatedLunMap
                                        objAllocatedLunMap.put(strSymId + "|" + objDeviceName, strSymId + "|"
                                                + objDeviceName);

                                        String strLunNbr = objInnerTokens.nextToken();
                                        strLunNbr = strLunNbr.trim();
                                        String internalLunNbr = null;

                                        // get the internal lun number from
                                        // objLunToDeviceMap
                                        String deviceLunKey = strSymId + "|" + objport + "|" + objDeviceName;
                                        // The lookup uses the view port, not the device's own
                                        // port, and a value found here is hex-parsed when the
                                        // path is built.
                                        internalLunNbr = (String) objLunToDeviceMap.get(deviceLunKey);
                                        LogWriter.log.debug("Searching for internal device LUN number for key : "
                                                + deviceLunKey);
                                        LogWriter.log.debug("Found internal LUN number : " + strLunNbr);

                                        // strip up to two leading "0" from the port name
                                        // and turn ":" into "|"
                                        String portName = objInnerTokens.nextToken();
                                        portName = portName.trim();
                                        if (portName.startsWith("0"))
                                            portName = portName.substring(1);
                                        if (portName.startsWith("0"))
                                            portName = portName.substring(1);
                                        portName = portName.replace(":", "|");
                                        // For example, device port "07E:0" loses one zero and
                                        // becomes "7E|0", so view port "FA-7E|0" matches; "007E:0"
                                        // loses both zeros and gives the same result.
                                        if (objport.endsWith("-" + portName)) {
                                            // Pipes become underscores for the group name, as in
                                            // "<sym>_FA-7E_0_StorageGroup".
                                            strUniquePort = objport.replace("|", "_");
                                            StorageGroupName = strSymId + "_" + strUniquePort + "_StorageGroup";
                                            StorageGroupID = strSymId + "|" + objport;
                                            strViewName = objEMC71SymViewInfo.getViewName();
                                            // Unlike the legacy id, this one carries the LUN as
                                            // raw hex text and adds the view name, so the same
                                            // device in two views gets two distinct ids.
                                            strObjectId = StorageGroupName + "|" + strHbaPortWWN + "|" + strArrayPortWWN
                                                    + "|" + strLunNbr + "|" + strViewName;
                                            // Both values are hex: LUN "0A" gives 10 and device
                                            // "01F4" gives 500; text that is not hex throws
                                            // NumberFormatException.
                                            int iLunNbr = Integer.parseInt(strLunNbr, 16);
                                            int iDeviceNbr = Integer.parseInt(objDeviceName, 16);

                                            EMC6SymPath objEMC6SymPath = new EMC6SymPath();
                                            objEMC6SymPath.setArrayPortwwn(strArrayPortWWN);
                                            objEMC6SymPath.setHBAPortWWN(strHbaPortWWN);
                                            objEMC6SymPath.setDevNum(iDeviceNbr);
                                            objEMC6SymPath.setLun(iLunNbr);
                                            objEMC6SymPath.setObjectID(strObjectId);
                                            objEMC6SymPath.setStrStorageGroupID(StorageGroupID);
                                            // metadata
                                            objEMC6SymPath.setStrInitGrpName(objEMC71SymViewInfo.getInitGrpname());
                                            objEMC6SymPath.setStrPortGrpName(objEMC71SymViewInfo.getPortGrpname());
                                            objEMC6SymPath.setStrViewName(strViewName);
                                            objEMC6SymPath.setStrStorageGroupName(objEMC71SymViewInfo.getStorGrpname());
                                            // A matched device with no entry under
                                            // symId|viewPort|device keeps its path but leaves
                                            // the internal LUN number unset.
                                            if (internalLunNbr != null)
                                                objEMC6SymPath.setInternalLunNumber(Integer.parseInt(internalLunNbr, 16));
                                            objEMC6PathList.add(objEMC6SymPath);

                                        }
                                    }// devices
                                }
                            } // Initators
                        }
                    } // PortInfo
                }
            } // objEMC71SymViewInfo
        }
        return objEMC6PathList;
    }

    /**
     * Returns the live map, not a copy; it only holds entries after getSymmetrixPathList has run.
     */
    public HashMap getObjAllocatedLunMap() {
        return objAllocatedLunMap;
    }

    /**
     * Replaces the map that later conversions add device entries to.
     */
    public void setObjAllocatedLunMap(HashMap objAllocatedLunMap) {
        this.objAllocatedLunMap = objAllocatedLunMap;
    }

    public ArrayList getHostInfoList() {
        return hostInfoList;
    }

    /**
     * Resolves the name with InetAddress; on any failure it logs the exception and returns null
     * instead of throwing.
     */
    public String getIPAddressForHostname(String nodeName) {
        String ipaddress = null;
        try {
            InetAddress ipAddr = InetAddress.getByName(nodeName);
            ipaddress = ipAddr.getHostAddress();
        } catch (Exception e) {
            LogWriter.log.info("Not able to get the hostname" + e);
        }
        return ipaddress;
    }

    /**
     * Works like getEMC6SymPath(ArrayList), but first merges each view's device list with the
     * devices recorded in viewNameToDevicesMapping.
     */
    public ArrayList getEMC6SymPath(ArrayList objPathMapList, Map<String, List> viewNameToDevicesMapping) {

        EMC71SymViewInfo objEMC71SymViewInfo = null;
        ArrayList objEMC6PathList = new ArrayList();
        if (objPathMapList != null && objPathMapList.size() > 0) {
            for (int i = 0; i < objPathMapList.size(); i++) {

                objEMC71SymViewInfo = (EMC71SymViewInfo) objPathMapList.get(i);
                String strViewName = null;
                ArrayList objInitators = null;
                ArrayList objPortInfo = null;
                ArrayList objDeviceInfoMissing = new ArrayList();
                ArrayList objDeviceInfo = null;
                // collect the devices of the first mapping key that starts with the view name
                Set<String> keys = viewNameToDevicesMapping.keySet();
                Iterator<String> it = keys.iterator();
                String key = null;
                boolean found = false;
                List listOfDevices = new ArrayList();
                while (it.hasNext() && !found) {
                    key = it.next();
                    // This is a prefix match, so view "App" also matches a key "App2"; when
                    // several keys match, HashMap iteration order decides which one is used, and
                    // only that first one is used.
                    if (key.startsWith(objEMC71SymViewInfo.getViewName())) {
                        listOfDevices = viewNameToDevicesMapping.get(key);
                        Iterator listIt = listOfDevices.iterator();
                        while (listIt.hasNext()) {
                            objDeviceInfoMissing.add(listIt.next());
                        }
                        found = true;
                        break;
                    }
                }

                String strHbaPortWWN = null;
                String strUniquePortKey = null;
                String strArrayPortWWN = null;
                String strObjectId = null;
                String StorageGroupName = null;
                String StorageGroupID = null;

                objInitators = objEMC71SymViewInfo.getInitiators();
                objPortInfo = objEMC71SymViewInfo.getPortInfo();
                objDeviceInfo = objEMC71SymViewInfo.getDevice();
                String strUniquePort = null;

                String objport = null;
                String objDevice = null;

                if (objDeviceInfoMissing != null && objDeviceInfoMissing.size() > 0) {
                    LogWriter.log.debug("Bug 21199  objDeviceInfoMissing is created " + objDeviceInfoMissing.size());
                    for (int m = 0; m < objDeviceInfoMissing.size(); m++) {
                        // Appends only entries not already listed, comparing whole device strings;
                        // this adds to the list getDevice returned, which must be non-null
                        // whenever there is something to merge.
                        if (!objDeviceInfo.contains(objDeviceInfoMissing.get(m))) {
                            objDeviceInfo.add(objDeviceInfoMissing.get(m));
                        }// end of if to check duplicate entries
                    }// end of for
                }
                // From here the expansion is the same as in the other overload, but it runs over
                // the merged device list.
                if (objPortInfo != null && objPortInfo.size() > 0) {
                    for (int j = 0; j < objPortInfo.size(); j++) {
                        objport = (String) objPortInfo.get(j);
                        objport = objport.replaceAll(":", "|");
                        strUniquePortKey = strSymId + "|" + objport;
                        strArrayPortWWN = (String) objDirectorPortToArrayPortWWNMap.get(strUniquePortKey);
                        if (objInitators != null && objInitators.size() > 0) {
                            for (int k = 0; k < objInitators.size(); k++) {
                                strHbaPortWWN = (String) objInitators.get(k);

                                if (objDeviceInfo != null && objDeviceInfo.size() > 0) {
                                    for (int m = 0; m < objDeviceInfo.size(); m++) {
                                        objDevice = (String) objDeviceInfo.get(m);
                                        StringTokenizer objInnerTokens = new StringTokenizer(objDevice, "|");


                                        String objDeviceName = objInnerTokens.nextToken();
                                        objDeviceName = objDeviceName.trim();
                                        // put in the objAllocatedLunMap
                                        objAllocatedLunMap.put(strSymId + "|" + objDeviceName, strSymId + "|"
                                                + objDeviceName);

                                        String strLunNbr = objInnerTokens.nextToken();
                                        strLunNbr = strLunNbr.trim();
                                        String internalLunNbr = null;

                                        // get the internal lun number from
                                        // objLunToDeviceMap
                                        String deviceLunKey = strSymId + "|" + objport + "|" + objDeviceName;
                                        internalLunNbr = (String) objLunToDeviceMap.get(deviceLunKey);
                                        LogWriter.log.debug("Searching for internal device LUN number for key : "
                                                + deviceLunKey);
                                        LogWriter.log.debug("Found internal LUN number : " + strLunNbr);


                                        String portName = objInnerTokens.nextToken();
                                        portName = portName.trim();
                                        if (portName.startsWith("0"))
                                            portName = portName.substring(1);
                                        if (portName.startsWith("0"))
                                            portName = portName.substring(1);
                                        portName = portName.replace(":", "|");
                                        if (objport.endsWith("-" + portName)) {
                                            strUniquePort = objport.replace("|", "_");
                                            StorageGroupName = strSymId + "_" + strUniquePort + "_StorageGroup";
                                            StorageGroupID = strSymId + "|" + objport;
                                            strViewName = objEMC71SymViewInfo.getViewName();

                                            strObjectId = StorageGroupName + "|" + strHbaPortWWN + "|" + strArrayPortWWN
                                                    + "|" + strLunNbr + "|" + strViewName;

                                            int iLunNbr = Integer.parseInt(strLunNbr, 16);
                                            int iDeviceNbr = Integer.parseInt(objDeviceName, 16);

                                            EMC6SymPath objEMC6SymPath = new EMC6SymPath();
                                            objEMC6SymPath.setArrayPortwwn(strArrayPortWWN);


                                            objEMC6SymPath.setHBAPortWWN(strHbaPortWWN);
                                            objEMC6SymPath.setDevNum(iDeviceNbr);
                                            objEMC6SymPath.setLun(iLunNbr);
                                            objEMC6SymPath.setObjectID(strObjectId);
                                            objEMC6SymPath.setStrStorageGroupID(StorageGroupID);
                                            // metadata
                                            objEMC6SymPath.setStrInitGrpName(objEMC71SymViewInfo.getInitGrpname());
                                            objEMC6SymPath.setStrPortGrpName(objEMC71SymViewInfo.getPortGrpname());
                                            objEMC6SymPath.setStrViewName(strViewName);
                                            objEMC6SymPath.setStrStorageGroupName(objEMC71SymViewInfo.getStorGrpname());
                                            if (internalLunNbr != null)
                                                objEMC6SymPath.setInternalLunNumber(Integer.parseInt(internalLunNbr, 16));
                                            objEMC6PathList.add(objEMC6SymPath);

                                        }
                                    }// devices
                                }
                            } // Initators
                        }
                    } // PortInfo
                }
            } // objEMC71SymViewInfo
        }
        return objEMC6PathList;
    }
    
}
