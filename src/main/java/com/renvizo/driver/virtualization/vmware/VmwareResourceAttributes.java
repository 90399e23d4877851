/*
 * Adds a read-write name and datacenter name, both strings, to the generic ResourceAttributes
 * type.
 */
package com.renvizo.driver.virtualization.vmware;

public interface VmwareResourceAttributes extends com.renvizo.driver.virtualization.ResourceAttributes {

    public String getName();
    public void setName(String name);
    public String getDatacenterName();
    public void setDatacenterName(String datacenterName);
}
