package com.renvizo.driver.virtualization.ibmvio;

/**
 * A virtual target device of a virtual SCSI adapter: the device (disk, logical volume, file)
 * backing it and the LUN the client partition sees.
 */
public class VirtualTargetDevice implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String status;
    private String lun;
    private String backingDevice;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getLun() {
        return lun;
    }
    public void setLun(String lun) {
        this.lun = lun;
    }
    public String getBackingDevice() {
        return backingDevice;
    }
    public void setBackingDevice(String backingDevice) {
        this.backingDevice = backingDevice;
    }
}
