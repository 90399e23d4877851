package com.vmware.vim25;

// Stand-in for the vSphere API port com.vmware.vim25.VimPortType (no registry serves it): only the
// operations this project calls. VimService hands out InventoryVimPort, which answers from a
// stand-in inventory file instead of a vCenter.

import java.util.List;

public interface VimPortType {

    ServiceContent retrieveServiceContent(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    /**
     * The real login also declares InvalidLoginFaultMsg and InvalidLocaleFaultMsg; this stub
     * declares only RuntimeFaultFaultMsg.
     */
    UserSession login(ManagedObjectReference _this, String userName, String password, String locale) throws RuntimeFaultFaultMsg;

    void logout(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    /**
     * The real retrieveProperties also declares InvalidPropertyFaultMsg; this stub declares only
     * RuntimeFaultFaultMsg.
     */
    List<ObjectContent> retrieveProperties(ManagedObjectReference _this, List<PropertyFilterSpec> specSet) throws RuntimeFaultFaultMsg;

    RetrieveResult retrievePropertiesEx(ManagedObjectReference _this, List<PropertyFilterSpec> specSet, RetrieveOptions options) throws RuntimeFaultFaultMsg;

    RetrieveResult continueRetrievePropertiesEx(ManagedObjectReference _this, String token) throws RuntimeFaultFaultMsg;

    void cancelRetrievePropertiesEx(ManagedObjectReference _this, String token) throws RuntimeFaultFaultMsg;

    ManagedObjectReference createFilter(ManagedObjectReference _this, PropertyFilterSpec spec, boolean partialUpdates) throws RuntimeFaultFaultMsg;

    void destroyPropertyFilter(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    UpdateSet checkForUpdates(ManagedObjectReference _this, String version) throws InvalidCollectorVersionFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference searchDatastoreTask(ManagedObjectReference _this, String datastorePath, HostDatastoreBrowserSearchSpec searchSpec) throws FileFaultFaultMsg, InvalidDatastoreFaultMsg, RuntimeFaultFaultMsg;

    List<HostDiskPartitionInfo> retrieveDiskPartitionInfo(ManagedObjectReference _this, List<String> devicePath) throws RuntimeFaultFaultMsg;

    ClusterDasAdvancedRuntimeInfo retrieveDasAdvancedRuntimeInfo(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    List<PerfEntityMetricBase> queryPerf(ManagedObjectReference _this, List<PerfQuerySpec> querySpec) throws RuntimeFaultFaultMsg;
}
