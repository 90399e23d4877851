package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonTier;

/** Isilon Tier bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65Tier implements IsilonTier {
    private String name;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
}
