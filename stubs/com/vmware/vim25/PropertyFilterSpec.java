package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.PropertyFilterSpec (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class PropertyFilterSpec extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected Boolean reportMissingObjectsInResults;
    protected List<PropertySpec> propSet;
    protected List<ObjectSpec> objectSet;

    public Boolean isReportMissingObjectsInResults() {
        return reportMissingObjectsInResults;
    }

    public void setReportMissingObjectsInResults(Boolean value) {
        this.reportMissingObjectsInResults = value;
    }

    public List<PropertySpec> getPropSet() {
        if (propSet == null) {
            propSet = new ArrayList<PropertySpec>();
        }
        return this.propSet;
    }

    public List<ObjectSpec> getObjectSet() {
        if (objectSet == null) {
            objectSet = new ArrayList<ObjectSpec>();
        }
        return this.objectSet;
    }
}
