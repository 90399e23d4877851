package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ClusterFailoverLevelAdmissionControlPolicy (no registry serves it): only the members this project calls.

public class ClusterFailoverLevelAdmissionControlPolicy extends ClusterDasAdmissionControlPolicy {

    private static final long serialVersionUID = 1L;

    protected int failoverLevel;

    public int getFailoverLevel() {
        return failoverLevel;
    }
}
