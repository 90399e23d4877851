/*
 * A named adapter kept in a Partition's virtual adapter list.
 */
package com.renvizo.driver.virtualization;

public interface VirtualAdapter {

    public String getName();
    public void setName(String name);
}
