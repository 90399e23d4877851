/*
 * A serializable holder for a cluster's DRS settings: a free-text mode and two flags, each stored
 * and returned unchanged. Both flags read false until they are set.
 */
package com.renvizo.virtualization.vmware;

public class VMwareClusterDRSImpl implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
    private String mode;
    private boolean enabled;
    private boolean autoLevel;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAutoLevel() {
        return autoLevel;
    }

    public void setAutoLevel(boolean autoLevel) {
        this.autoLevel = autoLevel;
    }
}
