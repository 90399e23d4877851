/*
 * Serializable bean for one node of a snapshot tree: creation time, description, name, snapshot
 * and state as strings, the files the snapshot holds, and the parent snapshot. A node keeps no
 * child references, only a parentSnapshot string, so the tree's shape lives in that link.
 */
package com.renvizo.virtualization.vmware;

import java.util.List;

public class SnapshotTree implements java.io.Serializable, com.renvizo.driver.virtualization.vmware.SnapshotTree {

    private static final long serialVersionUID = 1L;
    /**
     * A string, so no date format or ordering is enforced here.
     */
    private String createTime;
    private String description;
    private String name;
    private String snapshot;
    private String state;
    /**
     * A list of VMFile entries shared with the caller rather than copied; it is null until set.
     */
    private List<com.renvizo.driver.virtualization.vmware.VMFile> snapshotFiles;
    /**
     * A string rather than a SnapshotTree reference, so serializing one node never pulls in its
     * ancestors.
     */
    private String parentSnapshot;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<com.renvizo.driver.virtualization.vmware.VMFile> getSnapshotFiles() {
        return snapshotFiles;
    }

    public void setSnapshotFiles(List<com.renvizo.driver.virtualization.vmware.VMFile> snapshotFiles) {
        this.snapshotFiles = snapshotFiles;
    }

    public String getParentSnapshot() {
        return parentSnapshot;
    }

    public void setParentSnapshot(String parentSnapshot) {
        this.parentSnapshot = parentSnapshot;
    }
}
