/*
 * Extends the generic IscsiAdapter with read-write string device name and name properties.
 */
package com.renvizo.driver.virtualization.vmware;

public interface VmwareIscsiAdapter extends com.renvizo.driver.virtualization.IscsiAdapter {

    public String getDeviceName();
    public void setDeviceName(String deviceName);
    public String getName();
    public void setName(String name);
}
