package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.UserSession (no registry serves it): only the members this project calls.

public class UserSession extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String key;
    protected String userName;

    public String getKey() {
        return key;
    }

    public String getUserName() {
        return userName;
    }
}
