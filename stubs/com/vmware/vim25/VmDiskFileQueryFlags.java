/*
 * Three required flags default to false and three optional ones to null, matching the vSphere
 * class's primitive and boxed fields.
 */
package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VmDiskFileQueryFlags (no registry serves it): only the members this project calls.

public class VmDiskFileQueryFlags extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected boolean diskType;
    protected boolean capacityKb;
    protected boolean hardwareVersion;
    protected Boolean controllerType;
    protected Boolean diskExtents;
    protected Boolean thin;

    public boolean isDiskType() {
        return diskType;
    }

    public void setDiskType(boolean value) {
        this.diskType = value;
    }

    public boolean isCapacityKb() {
        return capacityKb;
    }

    public void setCapacityKb(boolean value) {
        this.capacityKb = value;
    }

    public boolean isHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(boolean value) {
        this.hardwareVersion = value;
    }

    public Boolean isControllerType() {
        return controllerType;
    }

    public void setControllerType(Boolean value) {
        this.controllerType = value;
    }

    public Boolean isDiskExtents() {
        return diskExtents;
    }

    public void setDiskExtents(Boolean value) {
        this.diskExtents = value;
    }

    public Boolean isThin() {
        return thin;
    }

    public void setThin(Boolean value) {
        this.thin = value;
    }
}
