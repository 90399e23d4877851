/*
 * Adds only a read-write canonical name to the generic PhysicalStorage type.
 */
package com.renvizo.driver.virtualization.vmware;

public interface VmwarePhysicalStorage extends com.renvizo.driver.virtualization.PhysicalStorage {

    public String getCanonicalName();
    public void setCanonicalName(String canonicalName);
}
