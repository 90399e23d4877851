package com.renvizo.virtualization.vmware.vim25;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ObjectReportDumper;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.driver.virtualization.AptVirtualDisk;
import com.renvizo.driver.virtualization.Partition;
import com.renvizo.driver.virtualization.ResourceAttributes;
import com.renvizo.driver.virtualization.VirtualAdapter;
import com.renvizo.driver.virtualization.vmware.SnapshotTree;
import com.renvizo.driver.virtualization.vmware.VMGuestInfo;
import com.renvizo.driver.virtualization.vmware.VMwareCluster;
import com.renvizo.driver.virtualization.vmware.VMwareDataCollector;
import com.renvizo.driver.virtualization.vmware.VirtualMachineDataStoreUsage;
import com.renvizo.driver.virtualization.vmware.VmwareUtils;
import com.renvizo.virtualization.vmware.VMFile;
import com.renvizo.virtualization.vmware.VMwareClusterImpl;
import com.renvizo.virtualization.vmware.VirtualMachineDataStoreUsageImpl;
import com.renvizo.virtualization.vmware.VmwarePartitionProfile;
import com.renvizo.virtualization.vmware.VmwarePartitionRuntimeStats;
import com.renvizo.virtualization.vmware.VmwareResourceAttributes;
import com.renvizo.virtualization.vmware.VmwareVirtualMachine;
import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.ManagedEntityStatus;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ResourceAllocationInfo;
import com.vmware.vim25.SharesInfo;
import com.vmware.vim25.VirtualHardware;
import com.vmware.vim25.VirtualMachineFileInfo;
import com.vmware.vim25.VirtualMachineFileLayout;
import com.vmware.vim25.VirtualMachineFileLayoutEx;
import com.vmware.vim25.VirtualMachineFileLayoutSnapshotLayout;
import com.vmware.vim25.VirtualMachineQuickStats;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.VirtualMachineSnapshotInfo;
import com.vmware.vim25.VirtualMachineSnapshotTree;
import com.vmware.vim25.VirtualMachineStorageInfo;
import com.vmware.vim25.VirtualMachineUsageOnDatastore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects VMware virtual machine and cluster details from vim25 responses and fills the driver's
 * partition and cluster objects. Resource pool allocations are gathered into the shared resources
 * list.
 */
public class Vim25DataCollector implements VMwareDataCollector, ObjectReportDumper {
    protected final Vim25Driver driver;
    protected final Map<VMwareCluster, ManagedObjectReference> clusterMorMap;
    protected final Map<String, String> vmHostRelationMap;
    protected final List<ResourceAttributes> resources;

    protected void populateVirtualMachineInformation(Partition virtualMachine, ManagedObjectReference vmor, List<String> nullPropertiesList) throws Exception {
        // Precondition: the caller passes an empty list. Each property that comes back null is
        // appended so the caller can report what was missing.
        assert nullPropertiesList.isEmpty();
        if (vmor == null)
            return;
        String vmDesc = VmwareUtils.toNameMor(virtualMachine.getName(), vmor.getValue());
        if (LogWriter.log.isDebugEnabled())
            LogWriter.log.debug("Getting details for VM: " + vmDesc);

        // Defaults are attached before any response is read, so the partition still carries a
        // profile, stats and an adapter list if a later step throws. GRAY stays as the status
        // unless summary.overallStatus is present.
        VmwarePartitionProfile profile = new VmwarePartitionProfile();
        profile.setName(virtualMachine.getName());
        virtualMachine.setPartitionProfile(profile);
        VmwarePartitionRuntimeStats stats = new VmwarePartitionRuntimeStats();
        stats.setStatus(ManagedEntityStatus.GRAY.value());
        virtualMachine.setPartitionRuntimeStats(stats);
        virtualMachine.setVirtualAdapter(new ArrayList<VirtualAdapter>());
        if (virtualMachine instanceof VmwareVirtualMachine) {
            VmwareVirtualMachine vmwareVm = ((VmwareVirtualMachine) virtualMachine);
            vmwareVm.setHostMor(vmHostRelationMap.get(virtualMachine.getMor()));
            VMGuestInfo guestInfo = vmwareVm.getVMGuestInfo();
            if (guestInfo == null) {
                // Placeholder only. It is replaced by aptGuestInfo near the end of this method.
                guestInfo = new com.renvizo.virtualization.vmware.VMGuestInfo();
                vmwareVm.setVMGuestInfo(guestInfo);
            }
        }

        String[] params = { vmor.getValue() };
        ObjectContent[] objContent = (ObjectContent[]) readResponseFromFile("vminfo", params);
        // Only the first ObjectContent is used. A null or empty response leaves contentObj null.
        ObjectContent contentObj = objContent == null || objContent.length == 0 ? null : objContent[0];
        Map<String, Object> propMap = Vim25Utils.propertiesToMap(contentObj);

        // On an authorization failure, collection still goes on with whatever properties did come
        // back. The message wording depends on whether any came back at all.
        if (Vim25Utils.isAuthFailure(contentObj)) {
            setAuthFailure(vmor.getValue());
            String msg = null;
            if (propMap.isEmpty()) {
                msg = "Security error retrieving details for virtual machine " + vmDesc + ". Permissions to ESX Server with propagate option are not present for the connected user. Please check the privileges.";
            } else {
                msg  = "Security error retrieving some details for virtual machine " + vmDesc + ". Permissions to ESX Server with propagate option are not present for the connected user. Please check the privileges.";
            }
            driver.recordWarning(msg, null);
            LogWriter.log.warn(msg);
        }

        GuestInfo guestInfo = (GuestInfo) propMap.get("guest");
        if (guestInfo == null)
            nullPropertiesList.add("guest");
        com.renvizo.virtualization.vmware.VMGuestInfo aptGuestInfo = new com.renvizo.virtualization.vmware.VMGuestInfo();
        getGuestInfo(virtualMachine, guestInfo, aptGuestInfo);

        VirtualMachineFileLayout layout = (VirtualMachineFileLayout) propMap.get("layout");
        VirtualMachineFileLayoutEx layoutEx = (VirtualMachineFileLayoutEx) propMap.get("layoutEx");
        VirtualMachineFileInfo fileInfo = (VirtualMachineFileInfo) propMap.get("config.files");
        List<com.renvizo.driver.virtualization.vmware.VMFile> files = getVirtualMachineFiles(virtualMachine, layout, layoutEx, fileInfo);

        VirtualHardware hardware = (VirtualHardware) propMap.get("config.hardware");
        if (hardware == null)
            nullPropertiesList.add("config.hardware");
        List<AptVirtualDisk> disks = getVirtualDisks(virtualMachine, layoutEx, hardware);

        List<VirtualAdapter> vadapters = getVirtualAdapters(virtualMachine, guestInfo, hardware);
        virtualMachine.setVirtualAdapter(vadapters);


        // The VM's own name is the fallback when config.name is absent. The profile name also
        // names the resource allocation entries below.
        profile.setName((String) propMap.get("config.name"));
        if (profile.getName() == null)
            profile.setName(virtualMachine.getName());
        profile.setAnnotation((String) propMap.get("config.annotation"));
        // -1 marks "unknown" when config.hardware is absent. Memory goes from MB to KB as a long,
        // e.g. 4096 MB -> 4,194,304 KB, so large sizes do not overflow int.
        profile.setNumCpu(hardware == null ? -1 : hardware.getNumCPU());
        profile.setMemorySizeInKb(hardware == null ? -1 : hardware.getMemoryMB() * 1024L);
        profile.setOs((String) propMap.get("config.guestFullName"));
        profile.setUuid((String) propMap.get("config.uuid"));
        virtualMachine.setPartitionProfile(profile);
        LogWriter.log.info("Operating system information for VM: " + vmDesc
                + StringUtils.EOL + "\tVM Name:          " + propMap.get("config.name")
                + StringUtils.EOL + "\tOperating system: " + propMap.get("config.guestFullName")
                + StringUtils.EOL + "\t    ID:           " + propMap.get("config.guestId"));

        ResourceAllocationInfo cpuInfo = (ResourceAllocationInfo) propMap.get("config.cpuAllocation");
        ResourceAllocationInfo memAllocationInfo = (ResourceAllocationInfo) propMap.get("config.memoryAllocation");
        ManagedObjectReference resourcePool = (ManagedObjectReference) propMap.get("resourcePool");
        if (resourcePool != null) {
            ((VmwareVirtualMachine) virtualMachine).setResourcePoolName(resourcePool.getValue());
            addResourceAllocation(cpuInfo, "cpu", resourcePool.getValue(), profile.getName());
            addResourceAllocation(memAllocationInfo, "memory", resourcePool.getValue(), profile.getName());
        } else {
            // Without a resource pool, the VM name is used both as the resource name and as the
            // owner.
            addResourceAllocation(cpuInfo, "cpu", profile.getName(), profile.getName());
            addResourceAllocation(memAllocationInfo, "memory", profile.getName(), profile.getName());
        }

        VirtualMachineSnapshotInfo snapshotInfo = (VirtualMachineSnapshotInfo) propMap.get("snapshot");
        List<SnapshotTree> snapshotTree = getSnapshotTrees(virtualMachine, snapshotInfo, layout);

        VirtualMachineStorageInfo storageInfo = (VirtualMachineStorageInfo) propMap.get("storage");
        List<VirtualMachineDataStoreUsage> dataStoreUsageList = getVirtualMachineDataStoreUsage(storageInfo);

        ManagedEntityStatus vmStatus = (ManagedEntityStatus) propMap.get("summary.overallStatus");
        VirtualMachineRuntimeInfo runtimeInfo = (VirtualMachineRuntimeInfo) propMap.get("runtime");
        VirtualMachineQuickStats vmstats = (VirtualMachineQuickStats) propMap.get("summary.quickStats");
        if (vmstats != null) {
            // Quick stats report memory in MB, stored here in KB, e.g. 512 -> 524,288. Null fields
            // leave the stats defaults untouched.
            if (vmstats.getGuestMemoryUsage() != null)
                stats.setGuestMemoryUsageInKb(vmstats.getGuestMemoryUsage() * 1024L);
            if (vmstats.getHostMemoryUsage() != null)
                stats.setHostMemoryUsageInKb(vmstats.getHostMemoryUsage() * 1024L);
            if (vmstats.getOverallCpuUsage() != null)
                stats.setOverallCpuUsage(vmstats.getOverallCpuUsage());
        }
        if (runtimeInfo != null) {
            if (runtimeInfo.getBootTime() != null)
                stats.setBootTime(runtimeInfo.getBootTime().toGregorianCalendar().getTime().toString());
            if (runtimeInfo.getSuspendTime() != null)
                stats.setSuspendTime(runtimeInfo.getSuspendTime().toGregorianCalendar().getTime().toString());
            if (runtimeInfo.getConnectionState() != null)
                stats.setConnectionState(runtimeInfo.getConnectionState().value());
            if (runtimeInfo.getPowerState() != null)
                stats.setPowerState(runtimeInfo.getPowerState().value());
        }
        // Stays GRAY from the defaults when the overall status is not returned.
        if (vmStatus != null)
            stats.setStatus(vmStatus.value());
        virtualMachine.setPartitionRuntimeStats(stats);

        if (virtualMachine instanceof VmwareVirtualMachine) {
            VmwareVirtualMachine vmwareVm = ((VmwareVirtualMachine) virtualMachine);
            if (fileInfo != null) {
                vmwareVm.setVmPathName(fileInfo.getVmPathName());
                vmwareVm.setDataStore(Vim25Utils.getDataStore(fileInfo.getVmPathName()));
            }
            vmwareVm.setVMFile(files);
            vmwareVm.setVMGuestInfo(aptGuestInfo);
            vmwareVm.setVirtualMachineDataStoreUsageList(dataStoreUsageList);
            virtualMachine.setAptVirtualDisk(disks);
            vmwareVm.setHostMor(vmHostRelationMap.get(virtualMachine.getMor()));
            if (snapshotInfo != null) {
                if (snapshotInfo.getCurrentSnapshot() != null)
                    vmwareVm.setCurrentSnapshot(snapshotInfo.getCurrentSnapshot().getValue());
                vmwareVm.setSnapshotTree(snapshotTree);
            }
        }

        ManagedObjectReference parentVApp = (ManagedObjectReference) propMap.get("parentVApp");
        // parentVApp only fills the parent name when none was set earlier.
        if (virtualMachine.getParentName() == null && parentVApp != null)
            virtualMachine.setParentName(parentVApp.getValue());
    }

    // Per-datastore storage usage of the VM, in KB
	private List<VirtualMachineDataStoreUsage> getVirtualMachineDataStoreUsage(
			VirtualMachineStorageInfo storageInfo) {
		if(storageInfo == null)
			return null;
		List<VirtualMachineDataStoreUsage> dataStoreUsageList = new ArrayList<VirtualMachineDataStoreUsage>();
    	for (VirtualMachineUsageOnDatastore usageOnDatastore : Sequences.create(storageInfo.getPerDatastoreUsage(), true)) {
    		VirtualMachineDataStoreUsage usage = new VirtualMachineDataStoreUsageImpl();
    		usage.setDatastore(usageOnDatastore.getDatastore().getValue());
    		// vim25 reports these usages in bytes. Integer division truncates to whole KB, e.g.
    		// 1,500,000 bytes -> 1464 KB.
    		usage.setCommittedKb(usageOnDatastore.getCommitted() / 1024);
    		usage.setUncommittedKb(usageOnDatastore.getUncommitted() / 1024);
    		usage.setUnsharedKb(usageOnDatastore.getUnshared() / 1024);
    		dataStoreUsageList.add(usage);
    	}
		return dataStoreUsageList;
	}
    /**
     * This method will collect Resource Pool attributes for VM
     * <br> Cpu
     * <br> memory
     *
     * @param resourceInfo
     * @param resourceType
     * @param resourceName
     * @param vmName
     */
    private void addResourceAllocation(ResourceAllocationInfo resourceInfo, String resourceType, String resourceName, String vmName) {
        // An entry is still added when resourceInfo is null. It then carries only the type and
        // names, with no limit, reservation or shares.
        VmwareResourceAttributes resource = new VmwareResourceAttributes();
        if (resourceInfo != null) {
            // A null limit or reservation is recorded as the text "Unlimited", not as a number.
            if (resourceInfo.getLimit() != null)
                resource.setLimit(resourceInfo.getLimit().toString());
            else
                resource.setLimit("Unlimited");

            if (resourceInfo.getReservation() != null)
                resource.setReserved(resourceInfo.getReservation().toString());
            else
                resource.setReserved("Unlimited");

            SharesInfo info = resourceInfo.getShares();
            if (info != null) {
                if (info.getLevel() != null)
                    resource.setShares(info.getLevel().value());
                resource.setShareValue(info.getShares());
            }
        }
        resource.setResourceType(resourceType);
        resource.setName(resourceName);
        // The datacenter name field holds the VM name here. An entry missing either name is
        // dropped.
        resource.setDatacenterName(vmName);
        if (resource.getName() != null && resource.getDatacenterName() != null)
            resources.add(resource);

    }

    /**
     * Returns null when snapshot info is absent. Otherwise it returns every snapshot in the tree
     * as one flat list.
     */
    private List<SnapshotTree> getSnapshotTrees(Partition virtualMachine, VirtualMachineSnapshotInfo info, VirtualMachineFileLayout layout) {

        String vmDesc = VmwareUtils.toNameMor(virtualMachine);
        if (info == null) {
            LogWriter.log.info("Snapshot information not available for VM - no snapshots will be collected: " + vmDesc);
            return null;
        }

        // map layout.getSnapshot() in a <snapshotMor, snapshotFiles[]>
        Map<String, List<String>> snapshotMorToSnapshotFiles = null;

        // Without a file layout the map stays null, and every snapshot then gets null files rather
        // than an empty list. If a snapshot key appears twice, the last layout entry wins.
        List<VirtualMachineFileLayoutSnapshotLayout> snapshotsLayout = layout == null ? null : layout.getSnapshot();
        if (snapshotsLayout != null) {
            snapshotMorToSnapshotFiles = new LinkedHashMap<String, List<String>>();
            for (VirtualMachineFileLayoutSnapshotLayout snapLayout : snapshotsLayout) {
                List<String> snapshotFiles = snapLayout.getSnapshotFile();
                String snapshotMorValue = snapLayout.getKey().getValue();

                snapshotMorToSnapshotFiles.put(snapshotMorValue, snapshotFiles);
            }
        }
        List<SnapshotTree> snapshots = new ArrayList<SnapshotTree>();
        getSnapshotTree(vmDesc, info.getRootSnapshotList(), snapshotMorToSnapshotFiles, snapshots, null);
        return snapshots;
    }

    private void getSnapshotTree(String vmDesc,
                                 List<VirtualMachineSnapshotTree> treeList, Map<String, List<String>> snapshotMorToSnapshotFiles,
                                 List<SnapshotTree> snapshots, com.renvizo.virtualization.vmware.SnapshotTree parent) {
        // Depth-first walk. Each parent is added to the list before its children, so list order is
        // pre-order.
        for (VirtualMachineSnapshotTree tree : Sequences.create(treeList, true)) {
            com.renvizo.virtualization.vmware.SnapshotTree aptTree = new com.renvizo.virtualization.vmware.SnapshotTree();
            aptTree.setCreateTime(tree.getCreateTime().toGregorianCalendar().getTime().toString());
            aptTree.setDescription(tree.getDescription());
            aptTree.setName(tree.getName());
            String snapshotMor = tree.getSnapshot().getValue();
            aptTree.setSnapshot(snapshotMor);
            aptTree.setState(tree.getState().value());
            // get snapshotFile info
            aptTree.setSnapshotFiles(getSnapshotFiles(vmDesc, snapshotMor, snapshotMorToSnapshotFiles));

            snapshots.add(aptTree);
            // The parent is linked by name, not by MOR. Sibling snapshots with equal names
            // therefore cannot be told apart through this link.
            if (parent != null)
                aptTree.setParentSnapshot(parent.getName());
            getSnapshotTree(vmDesc, tree.getChildSnapshotList(), snapshotMorToSnapshotFiles, snapshots, aptTree);
        }
    }

    private List<com.renvizo.driver.virtualization.vmware.VMFile> getSnapshotFiles(String vmDesc, String snapshotMor, Map<String, List<String>> snapshotMorToSnapshotFiles) {
        if (snapshotMorToSnapshotFiles == null)
            return null;

        List<com.renvizo.driver.virtualization.vmware.VMFile> vmFilesList = new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>();
        // A snapshot with no layout entry yields an empty list.
        for (String f : Sequences.create(snapshotMorToSnapshotFiles.get(snapshotMor), true)) {
            VMFile vmFile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(f));
            if (vmFile != null) {
                // Type 3 tags the file as a snapshot file. The key ties it back to its snapshot
                // MOR.
                vmFile.setType(3);
                vmFile.setKey(snapshotMor);
                vmFilesList.add(vmFile);
            } else {
                // Unparseable paths are logged and skipped, so one bad path does not drop the
                // rest.
                LogWriter.log.warn("Snapshot File format is invalid for VM " + vmDesc + ": " + f);
            }
        }
        return vmFilesList;

    }

    public VMwareCluster getClusterInformation(VMwareCluster domainCluster, ManagedObjectReference mor)
            throws Exception {
        // Built before the try so that the error message can name the cluster.
        String clusterDesc = VmwareUtils.toNameMor(domainCluster.getName(), mor.getValue());
        try {
            // Populates a clone so the caller's cluster object is left untouched. The copy is what
            // gets registered and returned.
            VMwareClusterImpl copy = Vim25Utils.clone((VMwareClusterImpl) domainCluster);
            clusterMorMap.put(copy, mor); // overriding prev entry.
            domainCluster = copy;
            populateClusterInformation(domainCluster, mor);

            LogWriter.log.info("Cluster: Getting Cluster information done for Cluster: " + domainCluster.getName() + " MOR: " + (mor == null ? null : mor.getValue()));
        } catch (Exception e) {
            String msg = "Error collecting cluster details: " + clusterDesc;
            driver.recordError(msg, e);
            LogWriter.log.error(msg, e);
        }

        return domainCluster;
    }

    /**
     * Empty hook. Subclasses may override it to act once all clusters are collected.
     */
    protected void clusterCollectionFinished() {
    }
}
