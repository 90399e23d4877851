/*
 * Adds a name, a mor string and a parent name, all read-write, to the generic Container type.
 */
package com.renvizo.driver.virtualization.vmware;

public interface VmwareContainer extends com.renvizo.driver.virtualization.Container {

    public String getName();
    public void setName(String name);
    public String getMor();
    public void setMor(String mor);
    public String getParentName();
    public void setParentName(String parentName);
}
