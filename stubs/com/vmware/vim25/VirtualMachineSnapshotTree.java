/*
 * Unlike the vSphere class it lacks setters; only the child list is built, empty, on first get.
 */
package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualMachineSnapshotTree (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;
import javax.xml.datatype.XMLGregorianCalendar;

public class VirtualMachineSnapshotTree extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected ManagedObjectReference snapshot;
    protected String name;
    protected String description;
    protected XMLGregorianCalendar createTime;
    protected VirtualMachinePowerState state;
    protected List<VirtualMachineSnapshotTree> childSnapshotList;

    public ManagedObjectReference getSnapshot() {
        return snapshot;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public XMLGregorianCalendar getCreateTime() {
        return createTime;
    }

    public VirtualMachinePowerState getState() {
        return state;
    }

    public List<VirtualMachineSnapshotTree> getChildSnapshotList() {
        if (childSnapshotList == null) {
            childSnapshotList = new ArrayList<VirtualMachineSnapshotTree>();
        }
        return this.childSnapshotList;
    }
}
