package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.PerfMetricId (no registry serves it): only the members this project calls.

public class PerfMetricId extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected int counterId;
    protected String instance;

    public int getCounterId() {
        return counterId;
    }

    public void setCounterId(int value) {
        this.counterId = value;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String value) {
        this.instance = value;
    }
}
