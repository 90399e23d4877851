/*
 * A serializable description of one storage device seen by a host, exposed through the driver's
 * VmwarePhysicalStorage interface. It holds names, UUID, model, type, capacity, SCSI addressing,
 * vendor, state, path selection and adapter type, plus target and extent lists. Each setter stores
 * its argument as given and each getter returns it.
 */
package com.renvizo.virtualization.vmware;

import java.util.List;

public class VmwarePhysicalStorage implements java.io.Serializable, com.renvizo.driver.virtualization.vmware.VmwarePhysicalStorage {

    private static final long serialVersionUID = 1L;
    /**
     * The canonical name and the device name are separate fields, and nothing here keeps them
     * equal or derives one from the other.
     */
    private String canonicalName;
    private String deviceName;
    private String uuid;
    private String model;
    private String deviceType;
    /**
     * Capacity is a long, so device sizes beyond the int range fit; it defaults to 0 when unset.
     */
    private long capacityInKb;
    /**
     * The target and extent lists both start null and are stored by reference, so each getter
     * returns the caller's own list, not a copy.
     */
    private List<com.renvizo.driver.virtualization.vmware.Target> target;
    /**
     * The bus number, target number and OS LUN are plain ints that default to 0, so an unset
     * address reads the same as bus 0, target 0, LUN 0.
     */
    private int scsiBusNum;
    private int targetNum;
    private int osLun;
    private String vendor;
    /**
     * Unlike the other numeric fields this is an Integer, so it can be null when never set.
     * Unboxing a null result into an int throws NullPointerException.
     */
    private Integer scsiLevel;
    private String operationalState;
    private List<com.renvizo.driver.virtualization.vmware.Extent> extent;
    private String pathSelection;
    private String adapterType;

    public String getCanonicalName() {
        return canonicalName;
    }

    public void setCanonicalName(String canonicalName) {
        this.canonicalName = canonicalName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public long getCapacityInKb() {
        return capacityInKb;
    }

    public void setCapacityInKb(long capacityInKb) {
        this.capacityInKb = capacityInKb;
    }

    public List<com.renvizo.driver.virtualization.vmware.Target> getTarget() {
        return target;
    }

    public void setTarget(List<com.renvizo.driver.virtualization.vmware.Target> target) {
        this.target = target;
    }

    public int getScsiBusNum() {
        return scsiBusNum;
    }

    public void setScsiBusNum(int scsiBusNum) {
        this.scsiBusNum = scsiBusNum;
    }

    public int getTargetNum() {
        return targetNum;
    }

    public void setTargetNum(int targetNum) {
        this.targetNum = targetNum;
    }

    public int getOsLun() {
        return osLun;
    }

    public void setOsLun(int osLun) {
        this.osLun = osLun;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public Integer getScsiLevel() {
        return scsiLevel;
    }

    public void setScsiLevel(Integer scsiLevel) {
        this.scsiLevel = scsiLevel;
    }

    public String getOperationalState() {
        return operationalState;
    }

    public void setOperationalState(String operationalState) {
        this.operationalState = operationalState;
    }

    public List<com.renvizo.driver.virtualization.vmware.Extent> getExtent() {
        return extent;
    }

    public void setExtent(List<com.renvizo.driver.virtualization.vmware.Extent> extent) {
        this.extent = extent;
    }

    public String getPathSelection() {
        return pathSelection;
    }

    public void setPathSelection(String pathSelection) {
        this.pathSelection = pathSelection;
    }

    public String getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(String adapterType) {
        this.adapterType = adapterType;
    }
}
