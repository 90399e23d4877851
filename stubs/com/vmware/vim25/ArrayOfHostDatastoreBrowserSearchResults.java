package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ArrayOfHostDatastoreBrowserSearchResults (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class ArrayOfHostDatastoreBrowserSearchResults extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected List<HostDatastoreBrowserSearchResults> hostDatastoreBrowserSearchResults;

    public List<HostDatastoreBrowserSearchResults> getHostDatastoreBrowserSearchResults() {
        if (hostDatastoreBrowserSearchResults == null) {
            hostDatastoreBrowserSearchResults = new ArrayList<HostDatastoreBrowserSearchResults>();
        }
        return this.hostDatastoreBrowserSearchResults;
    }
}
