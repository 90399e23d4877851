/*
 * Adds a device name and the node and port WWNs to the generic HostBusAdapter, each as a
 * read-write string.
 */
package com.renvizo.driver.virtualization.vmware;

public interface VmwareHostBusAdapter extends com.renvizo.driver.virtualization.HostBusAdapter {

    public String getDeviceName();
    public void setDeviceName(String deviceName);
    public String getNodeWWN();
    public void setNodeWWN(String nodeWWN);
    public String getPortWWN();
    public void setPortWWN(String portWWN);
}
