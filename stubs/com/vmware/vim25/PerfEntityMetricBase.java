package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.PerfEntityMetricBase (no registry serves it): only the members this project calls.

public class PerfEntityMetricBase extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected ManagedObjectReference entity;

    public ManagedObjectReference getEntity() {
        return entity;
    }
}
