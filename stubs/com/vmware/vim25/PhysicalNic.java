package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.PhysicalNic (no registry serves it): only the members this project calls.

public class PhysicalNic extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String key;
    protected String device;
    protected String pci;
    protected String mac;
    protected PhysicalNicLinkInfo linkSpeed;
    protected PhysicalNicSpec spec;

    public String getKey() {
        return key;
    }

    public String getDevice() {
        return device;
    }

    public String getPci() {
        return pci;
    }

    public String getMac() {
        return mac;
    }

    public PhysicalNicLinkInfo getLinkSpeed() {
        return linkSpeed;
    }

    public PhysicalNicSpec getSpec() {
        return spec;
    }
}
