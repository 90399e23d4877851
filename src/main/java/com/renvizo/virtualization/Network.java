/*
 * Serializable bean that holds one network setting: IP address, host name, subnet mask and
 * gateway, all as plain strings. Nothing here parses or checks their format, and each stays null
 * until set.
 */
package com.renvizo.virtualization;

public class Network implements java.io.Serializable, com.renvizo.driver.virtualization.Network {

    /**
     * Kept constant so that serialized Network objects still match this class; a stream carrying a
     * different value fails to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String ipAddress;
    private String hostName;
    private String subnetMask;
    private String gateway;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }
}
