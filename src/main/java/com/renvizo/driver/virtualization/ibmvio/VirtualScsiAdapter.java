/*
 * A serializable adapter record with three string attributes set through setters. It also holds a
 * list of target devices that starts empty; because no setter replaces that list, targets are
 * added through the list the getter returns.
 */
package com.renvizo.driver.virtualization.ibmvio;

import java.util.ArrayList;
import java.util.List;

/**
 * A virtual SCSI server adapter (vhostN) of a VIO server, with the target devices mapped to it.
 */
public class VirtualScsiAdapter implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String physLoc;
    private String clientPartitionId;
    /**
     * Created eagerly so getTargets never returns null. The getter hands out this same list, so
     * adding to it changes the adapter itself.
     */
    private List<VirtualTargetDevice> targets = new ArrayList<VirtualTargetDevice>();
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPhysLoc() {
        return physLoc;
    }
    public void setPhysLoc(String physLoc) {
        this.physLoc = physLoc;
    }
    public String getClientPartitionId() {
        return clientPartitionId;
    }
    public void setClientPartitionId(String clientPartitionId) {
        this.clientPartitionId = clientPartitionId;
    }
    public List<VirtualTargetDevice> getTargets() {
        return targets;
    }
}
