/*
 * A container holding typed lists of hosts, host bus adapters, iSCSI adapters, physical adapters
 * and physical storage, plus hardware info as a plain Object that readers must cast. The IBM VIO
 * driver builds one of these for each managed frame.
 */
package com.renvizo.driver.virtualization;

import java.util.List;

public interface VirtualizationSystem extends com.renvizo.driver.virtualization.vmware.VmwareContainer {

    public List<Host> getHost();
    public void setHost(List<Host> host);
    public List<HostBusAdapter> getHostBusAdapter();
    public void setHostBusAdapter(List<HostBusAdapter> hostBusAdapter);
    /**
     * The getter and setter say IscsiBusAdapter, but the list items are IscsiAdapter.
     */
    public List<IscsiAdapter> getIscsiBusAdapter();
    public void setIscsiBusAdapter(List<IscsiAdapter> iscsiBusAdapter);
    public List<PhysicalAdapter> getPhysicalAdapter();
    public void setPhysicalAdapter(List<PhysicalAdapter> physicalAdapter);
    public List<PhysicalStorage> getPhysicalStorage();
    public void setPhysicalStorage(List<PhysicalStorage> physicalStorage);
    public Object getHardwareInfo();
    public void setHardwareInfo(Object hardwareInfo);
}
