package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostDatastoreBrowserSearchSpec (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the vSphere API class, this stub has no sortFoldersFirst property, so that search option
 * cannot be set here.
 */
public class HostDatastoreBrowserSearchSpec extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected FileQueryFlags details;
    protected Boolean searchCaseInsensitive;
    protected List<FileQuery> query;
    protected List<String> matchPattern;

    public FileQueryFlags getDetails() {
        return details;
    }

    public void setDetails(FileQueryFlags value) {
        this.details = value;
    }

    public Boolean isSearchCaseInsensitive() {
        return searchCaseInsensitive;
    }

    public void setSearchCaseInsensitive(Boolean value) {
        this.searchCaseInsensitive = value;
    }

    public List<FileQuery> getQuery() {
        if (query == null) {
            query = new ArrayList<FileQuery>();
        }
        return this.query;
    }

    public List<String> getMatchPattern() {
        if (matchPattern == null) {
            matchPattern = new ArrayList<String>();
        }
        return this.matchPattern;
    }
}
