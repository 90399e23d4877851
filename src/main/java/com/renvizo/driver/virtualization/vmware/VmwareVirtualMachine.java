/*
 * Extends the generic VirtualMachine contract with VMware-specific properties, all as get/set
 * pairs. These are the current snapshot, datastore, resource pool, uuid, vm path name and host mor
 * as strings, plus the guest info object. There are also lists of snapshot trees, VMFile entries
 * and per-datastore usage records. It declares no behaviour of its own.
 */
package com.renvizo.driver.virtualization.vmware;

import com.renvizo.driver.virtualization.VirtualMachine;

import java.util.List;

public interface VmwareVirtualMachine extends VirtualMachine {

	public String getCurrentSnapshot();
	public void setCurrentSnapshot(String currentSnapshot);

	public String getDataStore();
	public void setDataStore(String dataStore);

	public List<SnapshotTree> getSnapshotTree();
	public void setSnapshotTree(List<SnapshotTree> snapshotTree);

	public List<VMFile> getVMFile();
	public void setVMFile(List<VMFile> vmFile);

	public VMGuestInfo getVMGuestInfo();
	public void setVMGuestInfo(VMGuestInfo vmGuestInfo);
	
    public String getResourcePoolName();
    public void setResourcePoolName(String resourcePoolName);

	public String getUuid();
	public void setUuid(String uuid);

	public String getVmPathName();
	public void setVmPathName(String vmPathName);

	public String getHostMor();
	public void setHostMor(String hostMor);
	
	/**
	 * Each entry holds one datastore's committed, uncommitted and unshared kilobytes for this
	 * machine.
	 */
	public List<VirtualMachineDataStoreUsage> getVirtualMachineDataStoreUsageList();
	public void setVirtualMachineDataStoreUsageList(List<VirtualMachineDataStoreUsage> virtualMachineDataStoreUsageList);

}
