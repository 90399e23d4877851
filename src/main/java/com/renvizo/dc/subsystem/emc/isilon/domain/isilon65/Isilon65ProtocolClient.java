/*
 * Records one client address and protocol name together with the GUID of the reporting node. It
 * implements Isilon65HasNodeKey, as Isilon65ProtocolPerformance does, and both hold a nodeGUID
 * string behind the same getter name, so records of either kind can be grouped by that value.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonProtocolClient;

/** Isilon ProtocolClient bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65ProtocolClient implements IsilonProtocolClient, Isilon65HasNodeKey {
    private String clientAddress;
    public String getClientAddress() {
        return clientAddress;
    }
    public void setClientAddress(String clientAddress) {
        this.clientAddress = clientAddress;
    }
    private String nodeGUID;
    public String getNodeGUID() {
        return nodeGUID;
    }
    public void setNodeGUID(String nodeGUID) {
        this.nodeGUID = nodeGUID;
    }
    private String protocolName;
    public String getProtocolName() {
        return protocolName;
    }
    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }
}
