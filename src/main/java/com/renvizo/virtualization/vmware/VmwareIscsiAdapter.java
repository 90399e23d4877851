/*
 * A serializable description of one iSCSI adapter, exposed through the driver's VmwareIscsiAdapter
 * interface. It holds the device and adapter names, the speed, whether it is a software
 * implementation, and its IP, MAC and gateway.
 */
package com.renvizo.virtualization.vmware;

public class VmwareIscsiAdapter implements java.io.Serializable, com.renvizo.driver.virtualization.vmware.VmwareIscsiAdapter {

    private static final long serialVersionUID = 1L;
    private String deviceName;
    private String name;
    /**
     * The speed is an int here, unlike the long speed in VmwareHostBusAdapter; both default to 0
     * when unset.
     */
    private int speedInMbps;
    /**
     * This defaults to false, so an adapter never marked otherwise reads as not a software
     * implementation.
     */
    private boolean softwareImplementation;
    /**
     * The IP, MAC and gateway fields are kept as unchecked strings.
     */
    private String ipAddress;
    private String mac;
    private String defaultGateway;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSpeedInMbps() {
        return speedInMbps;
    }

    public void setSpeedInMbps(int speedInMbps) {
        this.speedInMbps = speedInMbps;
    }

    public boolean isSoftwareImplementation() {
        return softwareImplementation;
    }

    public void setSoftwareImplementation(boolean softwareImplementation) {
        this.softwareImplementation = softwareImplementation;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDefaultGateway() {
        return defaultGateway;
    }

    public void setDefaultGateway(String defaultGateway) {
        this.defaultGateway = defaultGateway;
    }
}
