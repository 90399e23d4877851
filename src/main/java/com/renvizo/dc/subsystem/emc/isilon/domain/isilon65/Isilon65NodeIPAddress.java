/*
 * Carries one IP address of a node with its interface name, an internal flag and the owning node's
 * GUID. Implementing Isilon65HasNodeKey lets it go wherever that node-keyed type is expected.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import java.net.InetAddress;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodeIPAddress;

/** Isilon NodeIPAddress bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65NodeIPAddress implements IsilonNodeIPAddress, Isilon65HasNodeKey {
    private InetAddress address;
    public InetAddress getAddress() {
        return address;
    }
    /**
     * Keeps the given InetAddress object as is; no lookup or parsing happens here.
     */
    public void setAddress(InetAddress address) {
        this.address = address;
    }
    private String interfaceName;
    public String getInterfaceName() {
        return interfaceName;
    }
    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }
    private Boolean internal;
    /**
     * Boolean wrapper: null means unset, and unboxing it in a condition throws
     * NullPointerException.
     */
    public Boolean isInternal() {
        return internal;
    }
    public void setInternal(Boolean internal) {
        this.internal = internal;
    }
    private String nodeGUID;
    public String getNodeGUID() {
        return nodeGUID;
    }
    public void setNodeGUID(String nodeGUID) {
        this.nodeGUID = nodeGUID;
    }
}
