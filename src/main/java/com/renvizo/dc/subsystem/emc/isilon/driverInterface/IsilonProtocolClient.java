package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;

/** Isilon ProtocolClient data as collected by the Isilon drivers. */
public interface IsilonProtocolClient extends Serializable {
    String getClientAddress();
    void setClientAddress(String clientAddress);
    String getNodeGUID();
    void setNodeGUID(String nodeGUID);
    String getProtocolName();
    void setProtocolName(String protocolName);
}
