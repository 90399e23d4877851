/*
 * A host identified by a name and a mor string; VirtualizationSystem lists these.
 */
package com.renvizo.driver.virtualization;

public interface Host {

    public String getMor();
    public void setMor(String mor);
    public String getName();
    public void setName(String name);
}
