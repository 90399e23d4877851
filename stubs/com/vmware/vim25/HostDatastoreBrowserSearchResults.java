package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostDatastoreBrowserSearchResults (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class HostDatastoreBrowserSearchResults extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected ManagedObjectReference datastore;
    protected String folderPath;
    protected List<FileInfo> file;

    public ManagedObjectReference getDatastore() {
        return datastore;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public List<FileInfo> getFile() {
        if (file == null) {
            file = new ArrayList<FileInfo>();
        }
        return this.file;
    }
}
