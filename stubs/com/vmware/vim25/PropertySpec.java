package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.PropertySpec (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class PropertySpec extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String type;
    protected Boolean all;
    protected List<String> pathSet;

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public Boolean isAll() {
        return all;
    }

    public void setAll(Boolean value) {
        this.all = value;
    }

    public List<String> getPathSet() {
        if (pathSet == null) {
            pathSet = new ArrayList<String>();
        }
        return this.pathSet;
    }
}
