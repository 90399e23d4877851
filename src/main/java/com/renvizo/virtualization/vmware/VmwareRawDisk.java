/*
 * A virtual disk subtype that adds a LUN name and a mode string to the fields inherited from
 * VmwareVirtualDisk. Both are stored and returned unchanged.
 */
package com.renvizo.virtualization.vmware;

public class VmwareRawDisk extends VmwareVirtualDisk implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
    private String lunName;
    private String mode;

    public String getLunName() {
        return lunName;
    }

    public void setLunName(String lunName) {
        this.lunName = lunName;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
