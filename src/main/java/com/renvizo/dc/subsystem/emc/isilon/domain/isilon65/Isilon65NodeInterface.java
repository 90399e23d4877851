/*
 * Carries one network interface of a node, with its addresses, link properties and the owning
 * node's GUID. It can be used wherever an IsilonNodeInterface or Isilon65HasNodeKey is expected.
 * Unlike the other fields, addresses has no setter: it starts as an empty list and is filled
 * through addAddress.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import java.math.BigInteger;
import java.net.InetAddress;
import java.util.List;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodeInterface;

/** Isilon NodeInterface bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65NodeInterface implements IsilonNodeInterface, Isilon65HasNodeKey {
    /**
     * Initialized at construction, so getAddresses never returns null; it returns this live list,
     * so callers can also add or remove entries through it.
     */
    private List<InetAddress> addresses = new java.util.ArrayList<InetAddress>();
    public List<InetAddress> getAddresses() {
        return addresses;
    }
    private String deviceName;
    public String getDeviceName() {
        return deviceName;
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    private Boolean ethernet;
    public Boolean getEthernet() {
        return ethernet;
    }
    public void setEthernet(Boolean ethernet) {
        this.ethernet = ethernet;
    }
    private Integer ianaType;
    public Integer getIanaType() {
        return ianaType;
    }
    public void setIanaType(Integer ianaType) {
        this.ianaType = ianaType;
    }
    /**
     * The ethernet and infiniband flags are set independently; nothing stops both being true or
     * both null.
     */
    private Boolean infiniband;
    public Boolean getInfiniband() {
        return infiniband;
    }
    public void setInfiniband(Boolean infiniband) {
        this.infiniband = infiniband;
    }
    private Boolean internal;
    public Boolean isInternal() {
        return internal;
    }
    public void setInternal(Boolean internal) {
        this.internal = internal;
    }
    private Integer mtuOctets;
    public Integer getMtuOctets() {
        return mtuOctets;
    }
    public void setMtuOctets(Integer mtuOctets) {
        this.mtuOctets = mtuOctets;
    }
    private String name;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    private String nodeGUID;
    public String getNodeGUID() {
        return nodeGUID;
    }
    public void setNodeGUID(String nodeGUID) {
        this.nodeGUID = nodeGUID;
    }
    /**
     * BigInteger speed, so values above Integer.MAX_VALUE are held exactly.
     */
    private BigInteger speedMegabitsPerSec;
    public BigInteger getSpeedMegabitsPerSec() {
        return speedMegabitsPerSec;
    }
    public void setSpeedMegabitsPerSec(BigInteger speedMegabitsPerSec) {
        this.speedMegabitsPerSec = speedMegabitsPerSec;
    }
    private String status;
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * Appends in call order with no duplicate or null check; adding the same address twice leaves
     * two entries, since ArrayList accepts both.
     */
    public void addAddress(InetAddress address) {
        addresses.add(address);
    }
}
