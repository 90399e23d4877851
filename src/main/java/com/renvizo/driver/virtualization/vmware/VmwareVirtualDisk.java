/*
 * Extends AptVirtualDisk with a list of VMFile entries, an int device key and a disk label, each
 * with a getter and a setter.
 */
package com.renvizo.driver.virtualization.vmware;

import java.util.List;

public interface VmwareVirtualDisk extends com.renvizo.driver.virtualization.AptVirtualDisk {

    public List<VMFile> getVmdkfiles();
    public void setVmdkfiles(List<VMFile> vmdkfiles);
    public int getDeviceKey();
    public void setDeviceKey(int deviceKey);
    public String getDiskLabel();
    public void setDiskLabel(String diskLabel);
}
