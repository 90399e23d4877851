/*
 * Unlike the vSphere class, this stub has no setters, so the fields stay null.
 */
package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ClusterDasConfigInfo (no registry serves it): only the members this project calls.

public class ClusterDasConfigInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected Boolean enabled;
    protected Boolean admissionControlEnabled;
    protected Integer failoverLevel;
    protected ClusterDasVmSettings defaultVmSettings;
    protected ClusterDasAdmissionControlPolicy admissionControlPolicy;

    public Boolean isEnabled() {
        return enabled;
    }

    public Boolean isAdmissionControlEnabled() {
        return admissionControlEnabled;
    }

    public Integer getFailoverLevel() {
        return failoverLevel;
    }

    public ClusterDasVmSettings getDefaultVmSettings() {
        return defaultVmSettings;
    }

    public ClusterDasAdmissionControlPolicy getAdmissionControlPolicy() {
        return admissionControlPolicy;
    }
}
