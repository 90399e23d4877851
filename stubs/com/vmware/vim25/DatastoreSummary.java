/*
 * No setters, unlike vSphere's class: capacity and freeSpace stay zero, others null.
 */
package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.DatastoreSummary (no registry serves it): only the members this project calls.

public class DatastoreSummary extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected ManagedObjectReference datastore;
    protected String name;
    protected String url;
    protected long capacity;
    protected long freeSpace;
    protected String type;
    protected Boolean multipleHostAccess;

    public ManagedObjectReference getDatastore() {
        return datastore;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getCapacity() {
        return capacity;
    }

    public long getFreeSpace() {
        return freeSpace;
    }

    public String getType() {
        return type;
    }

    public Boolean isMultipleHostAccess() {
        return multipleHostAccess;
    }
}
