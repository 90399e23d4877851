/*
 * Serializable bean for one virtual network adapter: a name, a MAC and the list of networks it
 * carries, with no logic beyond get and set.
 */
package com.renvizo.virtualization;

import java.util.List;

public class VirtualAdapter implements java.io.Serializable, com.renvizo.driver.virtualization.VirtualAdapter {

    private static final long serialVersionUID = 1L;
    private String name;
    private String mac;
    /**
     * Shared, not copied: getNetwork returns the same list that was given to setNetwork, or null
     * if none was set.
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

    public List<com.renvizo.driver.virtualization.Network> getNetwork() {
        return network;
    }

    public void setNetwork(List<com.renvizo.driver.virtualization.Network> network) {
        this.network = network;
    }
}
