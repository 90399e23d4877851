/*
 * Serializable bean for one virtualization system that extends VmwareContainer. It gathers the
 * system's hosts, host bus adapters, iSCSI adapters, physical network adapters and physical
 * storage as lists of driver interface types. It also holds untyped hardware info, sets of host
 * aliases and host IPs, and one IP address. All fields start null, and the setters keep the given
 * collections without copying, so a caller that changes a list after setting it changes this
 * object too.
 */
package com.renvizo.virtualization;

import java.util.List;

public class VirtualizationSystem extends com.renvizo.virtualization.vmware.VmwareContainer implements java.io.Serializable, com.renvizo.driver.virtualization.VirtualizationSystem {

    private static final long serialVersionUID = 1L;
    private List<com.renvizo.driver.virtualization.Host> host;
    private List<com.renvizo.driver.virtualization.HostBusAdapter> hostBusAdapter;
    /**
     * The field is named iscsiBusAdapter while its element type is IscsiAdapter; the getter and
     * setter follow the field name, not the element type.
     */
    private List<com.renvizo.driver.virtualization.IscsiAdapter> iscsiBusAdapter;
    private List<com.renvizo.driver.virtualization.PhysicalAdapter> physicalAdapter;
    private List<com.renvizo.driver.virtualization.PhysicalStorage> physicalStorage;
    /**
     * Object-typed, so the compiler checks nothing; the value held at run time must be
     * serializable for the system to serialize.
     */
    private Object hardwareInfo;
    /**
     * A Set, so the same alias added twice keeps one entry; iteration order depends on the Set
     * implementation passed in.
     */
    private java.util.Set<String> hostAliases;
    private java.util.Set<String> hostIps;
    /**
     * A single address held apart from the hostIps set; nothing here keeps it in or out of that
     * set.
     */
    private String ipAddress;

    public List<com.renvizo.driver.virtualization.Host> getHost() {
        return host;
    }

    public void setHost(List<com.renvizo.driver.virtualization.Host> host) {
        this.host = host;
    }

    public List<com.renvizo.driver.virtualization.HostBusAdapter> getHostBusAdapter() {
        return hostBusAdapter;
    }

    public void setHostBusAdapter(List<com.renvizo.driver.virtualization.HostBusAdapter> hostBusAdapter) {
        this.hostBusAdapter = hostBusAdapter;
    }

    public List<com.renvizo.driver.virtualization.IscsiAdapter> getIscsiBusAdapter() {
        return iscsiBusAdapter;
    }

    public void setIscsiBusAdapter(List<com.renvizo.driver.virtualization.IscsiAdapter> iscsiBusAdapter) {
        this.iscsiBusAdapter = iscsiBusAdapter;
    }

    public List<com.renvizo.driver.virtualization.PhysicalAdapter> getPhysicalAdapter() {
        return physicalAdapter;
    }

    public void setPhysicalAdapter(List<com.renvizo.driver.virtualization.PhysicalAdapter> physicalAdapter) {
        this.physicalAdapter = physicalAdapter;
    }

    public List<com.renvizo.driver.virtualization.PhysicalStorage> getPhysicalStorage() {
        return physicalStorage;
    }

    public void setPhysicalStorage(List<com.renvizo.driver.virtualization.PhysicalStorage> physicalStorage) {
        this.physicalStorage = physicalStorage;
    }

    public Object getHardwareInfo() {
        return hardwareInfo;
    }

    public void setHardwareInfo(Object hardwareInfo) {
        this.hardwareInfo = hardwareInfo;
    }

    public java.util.Set<String> getHostAliases() {
        return hostAliases;
    }

    public void setHostAliases(java.util.Set<String> hostAliases) {
        this.hostAliases = hostAliases;
    }

    public java.util.Set<String> getHostIps() {
        return hostIps;
    }

    public void setHostIps(java.util.Set<String> hostIps) {
        this.hostIps = hostIps;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
