/*
 * A named adapter kept in VirtualizationSystem's physical adapter list.
 */
package com.renvizo.driver.virtualization;

public interface PhysicalAdapter {

    public String getName();
    public void setName(String name);
}
