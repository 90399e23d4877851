package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.TraversalSpec (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class TraversalSpec extends SelectionSpec {

    private static final long serialVersionUID = 1L;

    protected String type;
    protected String path;
    protected Boolean skip;
    protected List<SelectionSpec> selectSet;

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public Boolean isSkip() {
        return skip;
    }

    public void setSkip(Boolean value) {
        this.skip = value;
    }

    public List<SelectionSpec> getSelectSet() {
        if (selectSet == null) {
            selectSet = new ArrayList<SelectionSpec>();
        }
        return this.selectSet;
    }
}
