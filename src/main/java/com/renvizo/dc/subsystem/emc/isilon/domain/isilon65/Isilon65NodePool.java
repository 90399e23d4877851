/*
 * Holds a node pool's name and its tier name, plus whatever the superclass keeps; parsers fill it
 * through the setters and callers read it through IsilonNodePool.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodePool;

/** Isilon NodePool bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65NodePool extends Isilon65AbstractHasStoragePoolHealthDetails implements IsilonNodePool {
    private String name;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    private String tierName;
    public String getTierName() {
        return tierName;
    }
    public void setTierName(String tierName) {
        this.tierName = tierName;
    }
}
