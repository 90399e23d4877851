/*
 * A container with a profile, runtime stats held as a plain Object that readers must cast, and
 * lists of virtual disks and virtual adapters. The IBM VIO driver fills in its name, mor, parent
 * name and profile.
 */
package com.renvizo.driver.virtualization;

import java.util.List;

public interface Partition extends com.renvizo.driver.virtualization.vmware.VmwareContainer {

    public PartitionProfile getPartitionProfile();
    public void setPartitionProfile(PartitionProfile partitionProfile);
    public Object getPartitionRuntimeStats();
    public void setPartitionRuntimeStats(Object partitionRuntimeStats);
    public List<AptVirtualDisk> getAptVirtualDisk();
    public void setAptVirtualDisk(List<AptVirtualDisk> aptVirtualDisk);
    public List<VirtualAdapter> getVirtualAdapter();
    public void setVirtualAdapter(List<VirtualAdapter> virtualAdapter);
}
