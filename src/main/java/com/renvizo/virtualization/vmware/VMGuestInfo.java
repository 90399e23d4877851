/*
 * Holds one virtual machine's guest details behind the driver's VMGuestInfo interface: host name,
 * IP address, guest and tools state, OS name, tools version and disk list. Each value is stored
 * and returned unchanged, with no logic between them. It is Serializable with a fixed
 * serialVersionUID, so instances can be written out and read back.
 */
package com.renvizo.virtualization.vmware;

import java.util.List;

public class VMGuestInfo implements java.io.Serializable, com.renvizo.driver.virtualization.vmware.VMGuestInfo {

    private static final long serialVersionUID = 1L;
    private String hostName;
    private String ipAddress;
    /**
     * The guest state and tools status are free text, and nothing here checks them against a set
     * of allowed values.
     */
    private String guestState;
    private String toolsStatus;
    /**
     * This list has no initializer, so getGuestDisk returns null until setGuestDisk is called. The
     * setter keeps the caller's list reference, so later changes to that list show through the
     * getter.
     */
    private List<com.renvizo.driver.virtualization.vmware.GuestDisk> guestDisk;
    private String osName;
    private String toolsVersion;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getGuestState() {
        return guestState;
    }

    public void setGuestState(String guestState) {
        this.guestState = guestState;
    }

    public String getToolsStatus() {
        return toolsStatus;
    }

    public void setToolsStatus(String toolsStatus) {
        this.toolsStatus = toolsStatus;
    }

    public List<com.renvizo.driver.virtualization.vmware.GuestDisk> getGuestDisk() {
        return guestDisk;
    }

    public void setGuestDisk(List<com.renvizo.driver.virtualization.vmware.GuestDisk> guestDisk) {
        this.guestDisk = guestDisk;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getToolsVersion() {
        return toolsVersion;
    }

    public void setToolsVersion(String toolsVersion) {
        this.toolsVersion = toolsVersion;
    }
}
