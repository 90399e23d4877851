package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualMachineUsageOnDatastore (no registry serves it): only the members this project calls.

public class VirtualMachineUsageOnDatastore extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected ManagedObjectReference datastore;
    protected long committed;
    protected long uncommitted;
    protected long unshared;

    public ManagedObjectReference getDatastore() {
        return datastore;
    }

    public long getCommitted() {
        return committed;
    }

    public long getUncommitted() {
        return uncommitted;
    }

    public long getUnshared() {
        return unshared;
    }
}
