/*
 * Serializable bean for one physical network adapter, exposed through the driver's PhysicalAdapter
 * interface. It holds a name, a MAC, a speed, a status and the networks bound to the adapter.
 */
package com.renvizo.virtualization;

import java.util.List;

public class PhysicalAdapter implements java.io.Serializable, com.renvizo.driver.virtualization.PhysicalAdapter {

    private static final long serialVersionUID = 1L;
    private String name;
    private String mac;
    /**
     * A primitive int, so an unset speed reads as 0 and can't be told apart from a reported 0.
     */
    private int speedMbps;
    private String status;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through
     * getNetwork; its elements must be serializable for the adapter to serialize.
     */
    private List<com.renvizo.driver.virtualization.Network> network;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getSpeedMbps() {
        return speedMbps;
    }

    public void setSpeedMbps(int speedMbps) {
        this.speedMbps = speedMbps;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<com.renvizo.driver.virtualization.Network> getNetwork() {
        return network;
    }

    public void setNetwork(List<com.renvizo.driver.virtualization.Network> network) {
        this.network = network;
    }
}
