package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualMachineFileInfo (no registry serves it): only the members this project calls.

public class VirtualMachineFileInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String vmPathName;
    protected String snapshotDirectory;
    protected String suspendDirectory;
    protected String logDirectory;

    public String getVmPathName() {
        return vmPathName;
    }

    public String getSnapshotDirectory() {
        return snapshotDirectory;
    }

    public String getSuspendDirectory() {
        return suspendDirectory;
    }

    public String getLogDirectory() {
        return logDirectory;
    }
}
