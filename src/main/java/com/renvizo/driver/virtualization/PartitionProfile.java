/*
 * A named profile attached to a Partition through setPartitionProfile.
 */
package com.renvizo.driver.virtualization;

public interface PartitionProfile {

    public String getName();
    public void setName(String name);
}
