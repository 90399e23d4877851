/*
 * A node of the server's container tree, exposed through the driver's VmwareContainer interface.
 * It holds a name, a reference string, a parent name, an object id and its child nodes.
 */
package com.renvizo.virtualization.vmware;

import java.util.List;

public class VmwareContainer implements java.io.Serializable, com.renvizo.driver.virtualization.vmware.VmwareContainer {

    private static final long serialVersionUID = 1L;
    private String name;
    private String mor;
    private String parentName;
    private String managedObjectId;
    /**
     * This is null until setChilds or addChild is called, and getChilds hands out this list itself
     * rather than a copy.
     */
    private List<VmwareContainer> childs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMor() {
        return mor;
    }

    public void setMor(String mor) {
        this.mor = mor;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getManagedObjectId() {
        return managedObjectId;
    }

    public void setManagedObjectId(String managedObjectId) {
        this.managedObjectId = managedObjectId;
    }

    public List<VmwareContainer> getChilds() {
        return childs;
    }

    public void setChilds(List<VmwareContainer> childs) {
        this.childs = childs;
    }

    /**
     * The list is created on first use, so a fresh node can take children without a setChilds
     * call. After setChilds with a caller's list, added children go into that same list. Null or
     * duplicate children are appended as given.
     */
    public void addChild(VmwareContainer child) {
        if (childs == null) {
            childs = new java.util.ArrayList<VmwareContainer>();
        }
        childs.add(child);
    }
}
