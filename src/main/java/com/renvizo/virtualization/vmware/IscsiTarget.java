/*
 * Extends Target with iSCSI details (a target name, an initiator name and a target address) as
 * plain strings; the target number comes from Target.
 */
package com.renvizo.virtualization.vmware;

public class IscsiTarget extends Target implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
    private String targetName;
    private String initiatorName;
    /**
     * Stored as one string; nothing here parses or validates it.
     */
    private String targetAddress;

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public String getTargetAddress() {
        return targetAddress;
    }

    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }
}
