/*
 * A serializable description of one host bus adapter, exposed through the driver's
 * VmwareHostBusAdapter interface with plain getters and setters. It holds the device name, node
 * and port WWN, status, model, PCI location and speed.
 */
package com.renvizo.virtualization.vmware;

public class VmwareHostBusAdapter implements java.io.Serializable, com.renvizo.driver.virtualization.vmware.VmwareHostBusAdapter {

    private static final long serialVersionUID = 1L;
    private String deviceName;
    /**
     * Both WWNs are stored as strings exactly as given, and nothing here formats or checks them.
     */
    private String nodeWWN;
    private String portWWN;
    private String status;
    private String model;
    private String pci;
    /**
     * The speed is a long that defaults to 0, so an adapter whose speed was never set reads as 0.
     */
    private long speedMbps;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNodeWWN() {
        return nodeWWN;
    }

    public void setNodeWWN(String nodeWWN) {
        this.nodeWWN = nodeWWN;
    }

    public String getPortWWN() {
        return portWWN;
    }

    public void setPortWWN(String portWWN) {
        this.portWWN = portWWN;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPci() {
        return pci;
    }

    public void setPci(String pci) {
        this.pci = pci;
    }

    public long getSpeedMbps() {
        return speedMbps;
    }

    public void setSpeedMbps(long speedMbps) {
        this.speedMbps = speedMbps;
    }
}
