package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;

/** Isilon Tier data as collected by the Isilon drivers. */
public interface IsilonTier extends Serializable {
    String getName();
    void setName(String name);
}
