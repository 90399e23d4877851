package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.TaskInfo (no registry serves it): only the members this project calls.

public class TaskInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String key;
    protected ManagedObjectReference task;
    protected TaskInfoState state;
    protected Object result;
    protected LocalizedMethodFault error;

    public String getKey() {
        return key;
    }

    public ManagedObjectReference getTask() {
        return task;
    }

    public TaskInfoState getState() {
        return state;
    }

    public Object getResult() {
        return result;
    }

    public LocalizedMethodFault getError() {
        return error;
    }
}
