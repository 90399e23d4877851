package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.RetrieveResult (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class RetrieveResult extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String token;
    protected List<ObjectContent> objects;

    public String getToken() {
        return token;
    }

    public List<ObjectContent> getObjects() {
        if (objects == null) {
            objects = new ArrayList<ObjectContent>();
        }
        return this.objects;
    }
}
