package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ServiceContent (no registry serves it): only the members this project calls.

public class ServiceContent extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected ManagedObjectReference rootFolder;
    protected ManagedObjectReference propertyCollector;
    protected ManagedObjectReference perfManager;
    protected ManagedObjectReference sessionManager;
    protected AboutInfo about;

    public ManagedObjectReference getRootFolder() {
        return rootFolder;
    }

    public ManagedObjectReference getPropertyCollector() {
        return propertyCollector;
    }

    public ManagedObjectReference getPerfManager() {
        return perfManager;
    }

    public ManagedObjectReference getSessionManager() {
        return sessionManager;
    }

    public AboutInfo getAbout() {
        return about;
    }
}
