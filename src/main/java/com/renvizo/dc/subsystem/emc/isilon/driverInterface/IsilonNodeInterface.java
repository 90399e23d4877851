package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;

/** Isilon NodeInterface data as collected by the Isilon drivers. */
public interface IsilonNodeInterface extends Serializable {
    Boolean isInternal();
    void setInternal(Boolean internal);
    String getName();
    void setName(String name);
    String getNodeGUID();
    void setNodeGUID(String nodeGUID);
}
