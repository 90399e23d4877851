/*
 * Declares a serializable IP address record for a node: an InetAddress, an interface name, an
 * internal flag and the node GUID shared with IsilonNode.
 */
package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;
import java.net.InetAddress;

/** Isilon NodeIPAddress data as collected by the Isilon drivers. */
public interface IsilonNodeIPAddress extends Serializable {
    InetAddress getAddress();
    void setAddress(InetAddress address);
    String getInterfaceName();
    void setInterfaceName(String interfaceName);
    Boolean isInternal();
    void setInternal(Boolean internal);
    String getNodeGUID();
    void setNodeGUID(String nodeGUID);
}
