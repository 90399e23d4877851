/*
 * A storage driver for Clariion-family arrays that builds one parser per kind of object, passing
 * each the array's address, the CLI home and the credentials, and returns what that parser's
 * parseFormat yields. getAllStorageArrays must run first: it splits the configured addresses,
 * discovers each array and fills three maps keyed by array object ID (address, controller version,
 * model), which every other getAll method reads. Several calls also leave side results in fields
 * that later calls consume: ports feed paths, paths feed logical units and host infos, journal
 * pools feed PDEVs, and the capacity totals feed revalidateArray. Many interface methods simply
 * return null, true or do nothing.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.util.ChildThreadMonitor;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.RawDataWriter;
import com.renvizo.dc.util.StringConv;
import com.renvizo.driver.storageAdaptor.ArrayGroup;
import com.renvizo.driver.storageAdaptor.Port;
import com.renvizo.driver.storageAdaptor.StorageArray;
import com.renvizo.driver.storageAdaptor.StorageDriver;
import com.renvizo.storageProd.emc.EMC6StorageArray;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * Holds the results of one array's collection at a time in instance fields, so collecting a second
 * array overwrites the first one's side results.
 */
public class EMC6ClariionDriver implements StorageDriver {

    public static final int VENDOR_ID = 221;
    public Properties       props     = null;
    private long            domainId;
    private String          pCLIHome  = null;

    private String          pInstanceName                               = null;
    public final String     separator                                   = File.separator;
    /**
     * Set by getAllPorts and read by getAllPaths; it stays null if paths are parsed before any
     * port parse has succeeded.
     */
    private HashMap         pObjPortToPortWWNMap                        = null;
    private String          userName                                    = "root";
    private String          password                                    = "PASSWORD_PLACEHOLDER";
    /**
     * These capacity totals and LUN counts are zero until getAllPDEVs, getAllArrayGroups and
     * getAllLogicalUnits have run, and revalidateArray hands all of them to the array parser.
     */
    private long            plTotalRawCapacityInKB                      = 0;
    private long            plTotalRawFreeCapacityFromArrayGroupInKB    = 0;
    private long            plTotalRawFreeCapacityFromDiskInKB          = 0;
    private long            configureCapacityInKB                       = 0;
    private long            allocatedCapacityInKB                       = 0;
    private long            freeCapacity                                = 0;
    private int             noAllocatedLuns                             = 0;
    private int             noUnallocatedLuns                           = 0;

    /**
     * Replaced by getMetaMembertoMetaLunMap and passed on to the logical unit parser.
     */
    private HashMap             metaLunMap                                  = new HashMap();
    /**
     * Replaced by getAllPaths; until then the logical unit parser receives this empty list.
     */
    private ArrayList           listofAllocatedLuns                         = new ArrayList();
    private int                 piNoOfLun                                   = 0;
    /**
     * Stays null until setChildThreadWatchList is called, and initiateChildThreadShutdown
     * dereferences it without a check.
     */
    private Hashtable           childThreadWatchList                        = null;
    private ArrayList           hostInfoList                                = new ArrayList();
    private long                instanceId;
    /**
     * The three maps use the same key, the object ID reported by array discovery, so one object ID
     * gives an array's address, its controller version string and its model string.
     */
    private HashMap             arrayObjectIdAndAddressesMap                = null;
    private HashMap             arrayObjectIdAndControllerVersion           = null;
    private HashMap             arrayObjectIdAndModel                       = null;
    /**
     * Set only by getAllJournalPools when the model and release qualify; otherwise the PDEV parser
     * receives null or a map left by an earlier array.
     */
    private HashMap             objPdevToThinPoolMap                        = null;
    private                    String[] arrays                             = null;
    private static String             flareVersion                     = null; 
    protected static String            appHome                          = null;

    @Override
    
    public EMC6ClariionDriver newInstance() {
        // The copy gets the same Properties and the same three map objects, not copies of them, so
        // it can look up arrays by object ID without running discovery again.
        final EMC6ClariionDriver driverCopy = new EMC6ClariionDriver();
        driverCopy.setConfig(props);
        driverCopy.arrayObjectIdAndAddressesMap = arrayObjectIdAndAddressesMap;
        driverCopy.arrayObjectIdAndControllerVersion = arrayObjectIdAndControllerVersion;
        driverCopy.arrayObjectIdAndModel = arrayObjectIdAndModel;
                
        return driverCopy;
    }

    @Override
    public void setConfig(final Properties aoProps) {
        this.props = aoProps;
        // pCLIHome is passed to every parser as the location of the vendor CLI.
        this.pCLIHome = props.getProperty("BACKUP_SW_HOME");        
        // userName and password are per instance, so each setConfig sets the credentials used
        // by that instance only.
        userName = StringConv.clearText(props.getProperty("userId"));
        password = StringConv.clearText(props.getProperty("password"));
        // pInstanceName keeps the whole comma-separated string, so getInstanceName returns every
        // address, not a single one.
        this.pInstanceName = props.getProperty("serverAddress");
        // arrays is rebuilt from a comma-separated serverAddress, so "a,b" gives two
        // entries and two parser runs. A missing serverAddress makes split throw.
        arrays = pInstanceName.split(",");
    }

    @Override
    public Properties getConfig() {
        return props;
    }

    @Override
    public void setSubSystemConfig(SubSystemConnection subSystemConnection) {

    }

    @Override
    public SubSystemConnection getSubSystemConfig() {
        return null;
    }

    @Override
    public boolean validate(StringBuffer messages) throws Exception {
        return true;
    }

    public void init() {

    }

    public void unload() {

    }

    @Override
    public long getDomainId() {
        return this.domainId;
    }

    @Override
    public void setDomainId(final long alDomainId) {
        this.domainId = alDomainId;
    }

    @Override
    public String getInstanceName() {
        return pInstanceName;
    }

    @Override
    public void setInstanceName(final String instanceName) {
        // Only the name changes; arrays is not rebuilt, so discovery still uses the addresses
        // split in setConfig or main.
        pInstanceName = instanceName;
    }


    @Override
    public int getVendorId() {
        return VENDOR_ID;
    }

    /**
     * @return the vendor CLI home
     */
    @Override
    public String getVendorSoftwareHome() {
        return pCLIHome;
    }

    @Override
    public ArrayList getFastPolicies(final String storageArrayId) throws Exception {
        return null;
    }

    @Override
    public ArrayList getTier(final String storageArrayId) throws Exception {
        return null;
    }

    @Override
    public ArrayList getSavePool(final String strSymId) throws Exception {

        return null;
    }

    @Override
    public ArrayList getStorageGroup(final String storageArrayId) throws Exception {
        return null;
    }

    @Override
    public ArrayList getAllStorageArrays() {
        EMC6ClariionStorageArrayParser oEMC6ClariionStorageArrayParser = null;

        ArrayList storageArrays = null;

        try {

            // clear() empties the map objects themselves, which any copy made by newInstance also
            // holds, before fresh maps replace them here.
            if (arrayObjectIdAndAddressesMap != null) {
                    arrayObjectIdAndAddressesMap.clear();
            }

            if (arrayObjectIdAndControllerVersion != null) {
                arrayObjectIdAndControllerVersion.clear();
            }
            
            if (arrayObjectIdAndModel != null) {
                arrayObjectIdAndModel.clear();
            }

            arrayObjectIdAndAddressesMap = null;
            arrayObjectIdAndControllerVersion = null;
            arrayObjectIdAndModel = null;

            arrayObjectIdAndAddressesMap = new HashMap();
            arrayObjectIdAndControllerVersion = new HashMap();
            arrayObjectIdAndModel = new HashMap();
            
            // The result holds one entry per configured address: the first parsed array object, or
            // the bare address string when parsing failed or found nothing. With "a,b" where b
            // fails, the list is [array for a, "b"].
            storageArrays = new ArrayList();
            // If arrays is null because neither setConfig nor main set it, arrays.length throws
            // here, the outer catch logs it and the empty list is returned.
            for (int aiNo = 0; aiNo < arrays.length; aiNo++) {
                ArrayList tmpStorageArrayArrayList;
                try {
                    oEMC6ClariionStorageArrayParser = new EMC6ClariionStorageArrayParser(arrays[aiNo], pCLIHome, userName, password);
                    tmpStorageArrayArrayList = oEMC6ClariionStorageArrayParser.parseFormat();
                } catch (Exception aoExec) {
                    // A failing address does not stop the loop; it is logged and recorded as its
                    // string so callers can tell it apart by type.
                    LogWriter.log.error("Caught a error in getAllStorageArrays() for " + arrays[aiNo], aoExec);
                    storageArrays.add(arrays[aiNo]);
                    continue;
                }
                
                if (tmpStorageArrayArrayList.size() > 0) {
                    // Only element 0 of the parser's list is used, and only that array's object ID
                    // is registered in the three maps.
                    storageArrays.add(tmpStorageArrayArrayList.get(0));
                    String flareVersion = ((EMC6ClariionStorageArray) tmpStorageArrayArrayList.get(0)).getControllerVersion();
                    String model = ((EMC6ClariionStorageArray) tmpStorageArrayArrayList.get(0)).getProductName();
                    arrayObjectIdAndAddressesMap.put(((EMC6ClariionStorageArray) tmpStorageArrayArrayList.get(0)).getObjectID(), arrays[aiNo]);
                    arrayObjectIdAndControllerVersion.put(((EMC6ClariionStorageArray) tmpStorageArrayArrayList.get(0)).getObjectID(), flareVersion);
                    arrayObjectIdAndModel.put(((EMC6ClariionStorageArray) tmpStorageArrayArrayList.get(0)).getObjectID(), model);
                } else {
                    storageArrays.add(arrays[aiNo]);
                }
            }
        } catch (Exception aoExec) {
            LogWriter.log.error("Caught a error in getAllStorageArrays()", aoExec);
        }
        return storageArrays;

    }

    @Override
    public ArrayList getAllPorts(final String instanceName) throws Exception {
        EMC6ClariionPortParser oEMC6ClariionPortParser = null;
        ArrayList oPorts = null;

        try {
            // An object ID unknown to discovery gives a null address to the parser; the parser's
            // port WWN map is kept for getAllPaths.
            oEMC6ClariionPortParser = new EMC6ClariionPortParser((String) arrayObjectIdAndAddressesMap.get(instanceName), pCLIHome, userName, password);
            oPorts = oEMC6ClariionPortParser.parseFormat();
            pObjPortToPortWWNMap = oEMC6ClariionPortParser.getPortWWNs();
        } catch (Exception aoExec) {
            LogWriter.log.error("Caught a error in  getAllPorts()", aoExec);
            throw aoExec;
        }
        return oPorts;
    }

    @Override
    public ArrayList getLogicalUnits(final String storageArrayId, final int startElementNum, final int numOfElements) throws Exception {
        return null; // Not used for Clariion
    }

    //
    // getAllLUNPerformanceData
    ////////////////////////////////////////////////////////////////////////
    @Override
    public ArrayList getAllLUNPerformanceData(final String storageArrayId, final String instanceName, final int samplingInterval) throws Exception {
        // The sampling interval is not forwarded; only the address, CLI home, credentials, the
        // fixed value 443 and storageArrayId reach the utility method.
        return EMC6ClariionParserUtil.getLunPerformanceList((String) arrayObjectIdAndAddressesMap.get(instanceName), pCLIHome, userName, password, 443, storageArrayId);
    }

    @Override
    public List getAllPortPerformanceData(final String storageArrayId, final String objectID, final int samplingInterval) throws Exception {
        return null;
    }

    //
    // getAllJournalPools
    ////////////////////////////////////////////////////////////////////////
    @Override
    public ArrayList getAllJournalPools(final String instanceName) throws Exception {
        EMC6ClariionStoragePoolParser oEMC6ClariionStoragePoolParser = null;
        ArrayList oStoragepools = new ArrayList();

        // The release is derived from the controller version saved by discovery and is passed to
        // the pool parser as well.
        Float flarRel = EMC6ClariionParserUtil.getFlareRelease((String) arrayObjectIdAndControllerVersion.get(instanceName));
        String model = (String) arrayObjectIdAndModel.get(instanceName);

        /*
         * Thin pools are collected only for CX and VNX models with Flare release 28.5 or later
         */

        if (model != null && (model.contains("cx") || model.contains("CX") || model.contains("vnx") || model.contains("VNX")) && flarRel >= 28.5f) {
            try {
                oEMC6ClariionStoragePoolParser = new EMC6ClariionStoragePoolParser((String) arrayObjectIdAndAddressesMap.get(instanceName), pCLIHome, userName, password, flarRel);
                oStoragepools = oEMC6ClariionStoragePoolParser.parseFormat();
                // The physical disk to thin pool map built from the pools is what getAllPDEVs
                // later passes to the PDEV parser, so journal pools must be collected before PDEVs
                // for that map to match this array.
                objPdevToThinPoolMap = EMC6ClariionParserUtil.getPhysicalDiskToThinPoolMap(oStoragepools);
            } catch (Exception aoExec) {
                LogWriter.log.error("Caught a error in  getAllStoragePools()", aoExec);
                throw aoExec;
            }
        }
        return oStoragepools;
    }

    //
    // getAllArrayGroups
    ////////////////////////////////////////////////////////////////////////
    @Override
    public ArrayList getAllArrayGroups(final String instanceName) throws Exception {
        EMC6ClariionArrayGroupParser oEMC6ClariionArrayGroupParser = null;
        ArrayList oList = null;

        try {
            oEMC6ClariionArrayGroupParser = new EMC6ClariionArrayGroupParser((String) arrayObjectIdAndAddressesMap.get(instanceName), pCLIHome, instanceName, userName, password);
            oList = oEMC6ClariionArrayGroupParser.parseFormat();
            // The free capacity reported by the RAID group parse is kept for revalidateArray.
            plTotalRawFreeCapacityFromArrayGroupInKB = oEMC6ClariionArrayGroupParser.getPlTotalFreeCapacityInKB();
        } catch (Exception aoExec) {
            LogWriter.log.error("Caught a error in  getAllArrayGroups()", aoExec);
            throw aoExec;
        }
        return oList;
    }

    //
    // getAllPaths
    ////////////////////////////////////////////////////////////////////////
    @Override
    public ArrayList getAllPaths(final String instanceName) throws Exception {
        EMC6ClariionPathParser oEMC6ClariionPathParser = null;
        ArrayList oList = null;
        HashMap  hbaToHostInfoMap = null;

        try {
            // Host info is fetched first because the path parser needs the HBA to host map
            // together with the port WWN map left by getAllPorts; any failure in either step is
            // logged and rethrown.
            hbaToHostInfoMap = this.getAllHbatoHostInfoMap(instanceName);
            oEMC6ClariionPathParser = new EMC6ClariionPathParser((String) arrayObjectIdAndAddressesMap.get(instanceName), pCLIHome, pObjPortToPortWWNMap, hbaToHostInfoMap, userName, password);
            oList = oEMC6ClariionPathParser.parseFormat();
            // The allocated LUN list feeds getAllLogicalUnits and the host info list is what
            // getAllHostInfos returns, so both depend on this call having run.
            listofAllocatedLuns = oEMC6ClariionPathParser.getAllocatedLunList();
            hostInfoList = oEMC6ClariionPathParser.getHostInfoList();
        } catch (Exception aoExec) {
            LogWriter.log.error("Caught a error in  getAllPaths()", aoExec);
            throw aoExec;
        }
        return oList;
    }

    //
    // getMetaMembertoMetaLunMap
    ////////////////////////////////////////////////////////////////////////
    public HashMap getMetaMembertoMetaLunMap(final String instanceName) throws Exception {
        EMC6ClariionMetaLunParser oEMC6ClariionMetaLunParser = null;
        HashMap metaMembertoMetaLunMap = null;

        try {
            oEMC6ClariionMetaLunParser = new EMC6ClariionMetaLunParser((String) arrayObjectIdAndAddressesMap.get(instanceName), pCLIHome, userName, password);
            metaMembertoMetaLunMap = oEMC6ClariionMetaLunParser.getMetaMemberToMetaLunMap();
            metaLunMap = oEMC6ClariionMetaLunParser.getMetaLunMap();
        } catch (Exception aoExec) {
            // Every failure is logged as a warning with the same text and rethrown, so
            // getAllLogicalUnits also fails whenever this parse fails.
            LogWriter.log.warn("No Meta lun configured on this Array");
            throw aoExec;
        }
        return metaMembertoMetaLunMap;
    }

    //
    // getAllLogicalUnits
    ////////////////////////////////////////////////////////////////////////
    @Override
    public ArrayList getAllLogicalUnits(final String instanceName) throws Exception {
        EMC6ClariionLogicalUnitParser oEMC6ClariionLogicalUnitParser = null;
        ArrayList oList = null;
        HashMap metaLunToMetaMemberMap = null;

        try {
            // The meta LUN parse runs first and fills metaLunMap, which is passed alongside the
            // returned map; the allocated LUN list comes from the last getAllPaths.
            metaLunToMetaMemberMap = this.getMetaMembertoMetaLunMap(instanceName);
            oEMC6ClariionLogicalUnitParser = new EMC6ClariionLogicalUnitParser((String) arrayObjectIdAndAddressesMap.get(instanceName), pCLIHome, listofAllocatedLuns, metaLunToMetaMemberMap, metaLunMap, userName,
                    password, (String) arrayObjectIdAndControllerVersion.get(instanceName), (String) arrayObjectIdAndModel.get(instanceName));
            oList = oEMC6ClariionLogicalUnitParser.parseFormat();
            // These counts and capacities overwrite the values from any earlier array and are read
            // only by revalidateArray.
            piNoOfLun = oEMC6ClariionLogicalUnitParser.getNoOfLun();
            configureCapacityInKB = oEMC6ClariionLogicalUnitParser.getConfiguredCapacity();
            allocatedCapacityInKB = oEMC6ClariionLogicalUnitParser.getAllocatedCapacity();
            freeCapacity = oEMC6ClariionLogicalUnitParser.getFreeCapacity();
            noAllocatedLuns = oEMC6ClariionLogicalUnitParser.getNumberOfAllocatedLun();
            noUnallocatedLuns = oEMC6ClariionLogicalUnitParser.getNumberofUnallocatedLun();

        } catch (Exception aoExec) {
            LogWriter.log.error("Caught a error in  getAllLogicalUnits()", aoExec);
            throw aoExec;
        }
        return oList;
    }

    //
    // getAllPDEVs
    ////////////////////////////////////////////////////////////////////////
    @Override
    public ArrayList getAllPDEVs(final String instanceName) throws Exception {
        EMC6ClariionPDEVParser oEMC6ClariionPDEVParser = null;
        ArrayList oList = null;

        try {
            // The controller version comes from discovery and the thin pool map from the last
            // getAllJournalPools, which may be null.
            oEMC6ClariionPDEVParser = new EMC6ClariionPDEVParser((String) arrayObjectIdAndAddressesMap.get(instanceName), pCLIHome, instanceName, userName, password, (String) arrayObjectIdAndControllerVersion.get(instanceName), objPdevToThinPoolMap);
            oList = oEMC6ClariionPDEVParser.parseFormat();
            // Total raw capacity and the capacity not in any RAID group are kept for
            // revalidateArray.
            plTotalRawCapacityInKB = oEMC6ClariionPDEVParser.getTotalRawCapacityInKB();
            plTotalRawFreeCapacityFromDiskInKB = oEMC6ClariionPDEVParser.getPlCapacityNotAllocatedToRaidGroup();
        } catch (Exception aoExec) {
            LogWriter.log.error("Caught a error in  getAllPDEVs()", aoExec);
            throw aoExec;
        }
        return oList;
    }

    //
    // getAllWWNs
    ////////////////////////////////////////////////////////////////////////
    @Override
    public ArrayList getAllWWNs(final String instanceName) throws Exception {
        EMC6ClariionWorldWideNameParser oEMC6ClariionWorldWideNameParser = null;
        ArrayList oList = null;

        try {
            oEMC6ClariionWorldWideNameParser = new EMC6ClariionWorldWideNameParser((String) arrayObjectIdAndAddressesMap.get(instanceName), pCLIHome, userName, password);
            oList = oEMC6ClariionWorldWideNameParser.parseFormat();
        } catch (Exception aoExec) {
            LogWriter.log.error("Caught a error in  getAllWWNs()", aoExec);
            throw aoExec;
        }
        return oList;
    }

    //
    // getAllStorageGroups
    ////////////////////////////////////////////////////////////////////////
    @Override
    public ArrayList getAllStorageGroups(final String instanceName) throws Exception {
        EMC6ClariionStorageGroupParser oEMC6ClariionStorageGroupParser = null;
        ArrayList oList = null;

        try {
            oEMC6ClariionStorageGroupParser = new EMC6ClariionStorageGroupParser((String) arrayObjectIdAndAddressesMap.get(instanceName), pCLIHome, userName, password);
            oList = oEMC6ClariionStorageGroupParser.parseFormat();
        } catch (Exception aoExec) {
            LogWriter.log.error("Caught a error in  getAllStorageGroups()", aoExec);
            throw aoExec;
        }
        return oList;
    }

    public HashMap getAllHbatoHostInfoMap(final String instanceName) throws Exception {
        // This empty map is never returned: the parse result replaces it, and a failure is
        // rethrown instead.
        HashMap hbaToHostInfoMap=new HashMap();
        EMC6ClariionHostInfoParser oEMC6ClariionHostInfoParser = null;

        try {
            oEMC6ClariionHostInfoParser = new EMC6ClariionHostInfoParser((String) arrayObjectIdAndAddressesMap.get(instanceName), pCLIHome, userName, password);
            hbaToHostInfoMap = oEMC6ClariionHostInfoParser.parseFormat();

        } catch (Exception aoExec) {
            LogWriter.log.error("Caught a error in  getAllHbatoHostInfoMap()", aoExec);
            throw aoExec;
        }
        return hbaToHostInfoMap;
    }

    //
    // getAllHostInfos
    ////////////////////////////////////////////////////////////////////////
    @Override
    public ArrayList getAllHostInfos(final String instanceName) {
        // The argument is ignored; the list is whatever the last getAllPaths produced, or the
        // initial empty list.
        return hostInfoList;
    }

    @Override
    public void revalidateArray(StorageArray oStorageArray) {
        EMC6ClariionStorageArrayParser oEMC6ClariionStorageArrayParser = null;

        try {
            // The address is looked up by the array's object ID, so discovery must have seen this
            // array.
            oEMC6ClariionStorageArrayParser = new EMC6ClariionStorageArrayParser((String) arrayObjectIdAndAddressesMap.get(oStorageArray.getObjectID()), pCLIHome, userName, password);
            // Reassigning the parameter changes only the local variable, so the caller sees only
            // what parseFinalFormat does to the object passed in; failures are logged and not
            // rethrown.
            oStorageArray = oEMC6ClariionStorageArrayParser.parseFinalFormat(oStorageArray, plTotalRawCapacityInKB, configureCapacityInKB, allocatedCapacityInKB, freeCapacity, noAllocatedLuns, noUnallocatedLuns,
                    piNoOfLun, plTotalRawFreeCapacityFromArrayGroupInKB, plTotalRawFreeCapacityFromDiskInKB);
        } catch (Exception aoExec) {
            LogWriter.log.error("Caught a error in  revalidateArray()", aoExec);
        }
    }

    @Override
    public ArrayList getAllPorts() {
        return null;
    }

    @Override
    public ArrayList getAllArrayGroups() {
        return null;
    }

    @Override
    public StorageArray getStorageArray(final String storageArrayId) {
        return null;
    }

    @Override
    public Port getPort(final String storageArrayId, final String portId) {
        return null;
    }

    @Override
    public ArrayGroup getArrayGroup(final String storageArrayId, final String arrayGroupId) {
        return null;
    }

    @Override
    public ArrayList getAllLogicalUnits() {
        return null;
    }

    @Override
    public ArrayList getAllPDEVs() {
        return null;
    }

    @Override
    public ArrayList getAllWWNs() {
        return null;
    }

    @Override
    public ArrayList getAllStorageGroups() {
        return null;
    }

    @Override
    public ArrayList getAllPaths() {
        return null;
    }

    @Override
    public ArrayList getAllHostInfos() {
        return null;
    }

    @Override
    public ArrayList getAllSymRAPorts(final String storageArrayId) {
        return null;
    }

    @Override
    public ArrayList getAllSymEFPorts(final String storageArrayId) {
        return null;
    }

    @Override
    public String initiateChildThreadShutdown(final String childThreadClassName) {

        // The name is looked up again for each step below, so all of them act on the same monitor
        // found here.
        ChildThreadMonitor childMonitor = (ChildThreadMonitor)childThreadWatchList.get(childThreadClassName);

        // The stop flag is set before the process monitor is stopped, and the reply joins the
        // command ID and the runtime up to the stop with a pipe, so ID 7 and runtime 1200 give
        // "7|1200".
        if (childMonitor != null) {
            ((ChildThreadMonitor)childThreadWatchList.get(childThreadClassName)).setStopChildThread(true);
            ((ChildThreadMonitor)childThreadWatchList.get(childThreadClassName)).getProcessMonitor().stop();

            // Now, return the child thread's command Runtime
            String childThreadResponse = ((ChildThreadMonitor)childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getProcess().getCommandId() + "|"
                            + ((ChildThreadMonitor)childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getCommandRuntimeTillStop();

            return childThreadResponse;
        } else {
            LogWriter.log.info("No running processes found for ChildThread: "    + childThreadClassName);
            return null;
        }
    }

    @Override
    public Hashtable getChildThreadWatchList() {
        return childThreadWatchList;
    }

    @Override
    public void setChildThreadWatchList(Hashtable childThreadWatchList) {
        this.childThreadWatchList = childThreadWatchList;
    }

    @Override
    public long getInstanceId() {
        return instanceId;
    }

    @Override
    public void setInstanceId(final long alInstanceId) {
        this.instanceId = alInstanceId;
    }

    @Override
    public Object refreshDeviceManagerDbForArray(final Object array) {
        return null;
    }

    @Override
    public ArrayList getAllLDEVs(final String storageArrayId, final int startElementNum, final int numOfElements)
            throws Exception {
        return null;
    }

    @Override
    public Object getRefreshDeviceManagerStatusForArray(final Object arrayID, final Object messageID) {
        return null;
    }

    @Override
    public String getVendorVersion() {
        return null;
    }
    
    @Override
    public ArrayList getArrayGroups(final String storageArrayId, final int startElementNum,
            final int numOfElements) throws Exception {
        return null;
    }
    
    public static void main(String[] args) {
        // appHome is read from a system property and used to build the logger configuration path,
        // so an unset property puts "null" at the start of that path.
        appHome = System.getProperty("RENVIZO_HOME");

        // Exactly four arguments are required; any other count prints usage and exits with status
        // 0.
        if (args.length != 4) {
            System.out.println("Usage: renvizo.[bat|sh] userName password Clariion_IP_Addresses Navi_CLI_Location ");
            System.out.println("Ex: renvizo.[bat|sh] admin pass 172.16.1.22,172.16.1.23 \"C:\\Program Files\\EMC\\Navisphere CLI\"");
            
            System.exit(0);
        }
        
        System.out.println();
        System.out.println();
        System.out.println("Please wait till the data collection completes. This process may take 5 to 10 minutes.");
        System.out.println();
        System.out.println();

        EMC6ClariionDriver objEMC6ClarDriver = new EMC6ClariionDriver();
        // main sets the credentials and the fields directly instead of calling setConfig,
        // so no Properties object exists and getConfig returns null.
        objEMC6ClarDriver.userName =  args[0];
        objEMC6ClarDriver.password =  args[1];
        objEMC6ClarDriver.pInstanceName = args[2];
        objEMC6ClarDriver.pCLIHome = args[3];
        objEMC6ClarDriver.arrays = objEMC6ClarDriver.pInstanceName.split(",");
            
        // Logging is set up only after the arguments are checked and before discovery, which logs
        // per-address failures.
        LogWriter.init(appHome + "/mbs/conf/systemlogger.xml");

        try {
            // RawDataWriter is opened before any collection and closed in the finally block,
            // whether the loop ends or throws.
            RawDataWriter.init("clariion_rawdata");
            // Discovery here fills the object ID maps that every later call in the loop uses to
            // find the array's address.
            ArrayList objclariionList = objEMC6ClarDriver.getAllStorageArrays();
            // Iterate over all clariion array
            for (int i = 0; i < objclariionList.size(); i++) {
                // An address string stands for an array that discovery could not read; it is
                // skipped, as the child threads do, and the loop goes on with the next array.
                if (!(objclariionList.get(i) instanceof EMC6StorageArray)) {
                    continue;
                }
                EMC6StorageArray objEMC6StorageArray = (EMC6StorageArray)objclariionList.get(i);
                String strclariionObjectId = objEMC6StorageArray.getObjectID();

                try {
                    // Each step has its own try so a failure loses only that step. The order keeps
                    // the dependencies: ports before paths, paths before logical units and host
                    // infos. Journal pools are not collected, so the PDEV parser receives a null
                    // thin pool map.
                    objEMC6ClarDriver.getAllPorts(strclariionObjectId);
                } catch (Exception e) {
                    LogWriter.log.error("Not able to get data for objPortList");
                }
                try {
                    objEMC6ClarDriver.getAllArrayGroups(strclariionObjectId);
                } catch (Exception e) {
                    LogWriter.log.error("Not able to get data for objArrayGroupList");

                }
                try {
                    objEMC6ClarDriver.getAllPaths(strclariionObjectId);
                } catch (Exception e) {
                    LogWriter.log.error("Not able to get data for objPathList");

                }
                try {
                    objEMC6ClarDriver.getAllLogicalUnits(strclariionObjectId);
                } catch (Exception e) {
                    LogWriter.log.error("Not able to get data for objLogicalUnitList");

                }
                try {
                    objEMC6ClarDriver.getAllPDEVs(strclariionObjectId);
                } catch (Exception e) {
                    LogWriter.log.error("Not able to get data for objPDEVList");
                }
                try {
                    objEMC6ClarDriver.getAllStorageGroups(strclariionObjectId);
                } catch (Exception e) {
                    LogWriter.log.error("Not able to get data for objStorageGroupList");
                }
                try {
                    objEMC6ClarDriver.getAllWWNs(strclariionObjectId);
                } catch (Exception e) {
                    LogWriter.log.error("Not able to get data for objWWNList");
                }
                try {
                    objEMC6ClarDriver.getAllHostInfos(strclariionObjectId);
                } catch (Exception e) {
                    LogWriter.log.error("Not able to get data for objHostInfoList");
                }
                try {
                    // The first argument is a fixed storage array ID string and the interval of 10
                    // is not used by getAllLUNPerformanceData.
                    objEMC6ClarDriver.getAllLUNPerformanceData("100000", strclariionObjectId, 10);
                } catch (Exception e) {
                    LogWriter.log.error("Not able to get the LUN performance data");
                }

                LogWriter.log.info("Completed capturing raw data for: " + strclariionObjectId);
                System.out.println("\tCompleted capturing raw data for: " + strclariionObjectId);
            }

            LogWriter.log.info("Completed capturing EMC Clariion raw data.");
            System.out.println("Completed capturing EMC Clariion raw data.");
        } catch (Exception e) {
            LogWriter.log.error("Caught an Exception while capturing rawdata.", e);
            e.printStackTrace();
        } finally {
            RawDataWriter.uninit();
        }
        
    }
}
