/*
 * Read-write pair of strings for a guest's host name and IP address.
 */
package com.renvizo.driver.virtualization.vmware;

public interface VMGuestInfo {

    public String getHostName();
    public void setHostName(String hostName);
    public String getIpAddress();
    public void setIpAddress(String ipAddress);
}
