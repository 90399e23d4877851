/*
 * The base serializable record for a VM disk: its backing file list, device and controller keys,
 * label, and SCSI bus and unit numbers. VmwareRawDisk and VmwareVDisk extend it with their own
 * fields.
 */
package com.renvizo.virtualization.vmware;

import java.util.List;

public class VmwareVirtualDisk implements java.io.Serializable, com.renvizo.driver.virtualization.vmware.VmwareVirtualDisk {

    private static final long serialVersionUID = 1L;
    /**
     * The file list is null until set and is stored by reference, so changes to the caller's list
     * show through the getter.
     */
    private List<com.renvizo.driver.virtualization.vmware.VMFile> vmdkfiles;
    private int deviceKey;
    private String diskLabel;
    private int controllerKey;
    /**
     * The bus and unit numbers are separate ints that default to 0, so an unset disk reads as bus
     * 0, unit 0.
     */
    private int scsiBusNumber;
    private int scsiUnitNumber;

    public List<com.renvizo.driver.virtualization.vmware.VMFile> getVmdkfiles() {
        return vmdkfiles;
    }

    public void setVmdkfiles(List<com.renvizo.driver.virtualization.vmware.VMFile> vmdkfiles) {
        this.vmdkfiles = vmdkfiles;
    }

    public int getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(int deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getDiskLabel() {
        return diskLabel;
    }

    public void setDiskLabel(String diskLabel) {
        this.diskLabel = diskLabel;
    }

    public int getControllerKey() {
        return controllerKey;
    }

    public void setControllerKey(int controllerKey) {
        this.controllerKey = controllerKey;
    }

    public int getScsiBusNumber() {
        return scsiBusNumber;
    }

    public void setScsiBusNumber(int scsiBusNumber) {
        this.scsiBusNumber = scsiBusNumber;
    }

    public int getScsiUnitNumber() {
        return scsiUnitNumber;
    }

    public void setScsiUnitNumber(int scsiUnitNumber) {
        this.scsiUnitNumber = scsiUnitNumber;
    }
}
