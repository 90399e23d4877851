package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostHostBusAdapter (no registry serves it): only the members this project calls.

public class HostHostBusAdapter extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String key;
    protected String device;
    protected int bus;
    protected String status;
    protected String model;
    protected String driver;
    protected String pci;

    public String getKey() {
        return key;
    }

    public String getDevice() {
        return device;
    }

    public int getBus() {
        return bus;
    }

    public String getStatus() {
        return status;
    }

    public String getModel() {
        return model;
    }

    public String getDriver() {
        return driver;
    }

    public String getPci() {
        return pci;
    }
}
