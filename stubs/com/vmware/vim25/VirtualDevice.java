package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualDevice (no registry serves it): only the members this project calls.

public class VirtualDevice extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected int key;
    protected Description deviceInfo;
    protected VirtualDeviceBackingInfo backing;
    protected Integer controllerKey;
    protected Integer unitNumber;

    public int getKey() {
        return key;
    }

    public Description getDeviceInfo() {
        return deviceInfo;
    }

    public VirtualDeviceBackingInfo getBacking() {
        return backing;
    }

    public Integer getControllerKey() {
        return controllerKey;
    }

    public Integer getUnitNumber() {
        return unitNumber;
    }
}
