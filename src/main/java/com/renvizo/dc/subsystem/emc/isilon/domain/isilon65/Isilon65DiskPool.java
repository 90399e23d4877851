/*
 * Holds one disk pool: its name, the name of the node pool it belongs to, its protection policy
 * and its type. It inherits the health status and flags from
 * Isilon65AbstractHasStoragePoolHealthDetails, so those flags default to false until set.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDiskPool;

/** Isilon DiskPool bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65DiskPool extends Isilon65AbstractHasStoragePoolHealthDetails implements IsilonDiskPool {
    private String name;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Links to the parent pool by name text only. No object reference is kept, so the link holds
     * only while the names match.
     */
    private String nodePoolName;
    public String getNodePoolName() {
        return nodePoolName;
    }
    public void setNodePoolName(String nodePoolName) {
        this.nodePoolName = nodePoolName;
    }
    /**
     * Kept as raw text, and nothing here checks it against a set of allowed policies.
     */
    private String protectionPolicy;
    public String getProtectionPolicy() {
        return protectionPolicy;
    }
    public void setProtectionPolicy(String protectionPolicy) {
        this.protectionPolicy = protectionPolicy;
    }
    private String type;
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
}
